/*
 * Adds placeholder setters and a load(File) that keeps the GlideRequest type on top of Glide's
 * RequestBuilder.
 */
package com.bralarel.caller.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * The request builder that {@link GlideRequests#as} makes. Option calls change this builder in
 * place, so a caller may drop their result and keep using the builder.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    // getMutableOptions returns options this builder may change, copying them when they are still
    // the request manager's defaults, so setting a placeholder here does not alter other requests.
    this.requestOptions = getMutableOptions().placeholder(resourceId);
    return this;
  }

  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
    // Same path as the resource-id overload; a null drawable is passed straight to RequestOptions.
    this.requestOptions = getMutableOptions().placeholder(drawable);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    // The cast holds because super.load returns this same builder, whose runtime type is
    // GlideRequest.
    return (GlideRequest<TranscodeType>) super.load(file);
  }
}
