package com.bralarel.caller.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type; GlideRequests wraps default options in it.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
