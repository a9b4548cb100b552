/*
 * Narrows Glide's RequestManager so that every loading entry point returns the app's GlideRequest
 * subtype and default options become GlideOptions. The as method is the single place requests are
 * built. The other overrides call the superclass, whose implementations route through as, and then
 * cast the result. Option setters keep returning this manager typed as GlideRequests for chaining.
 */
package com.bralarel.caller.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * You can use generated class `GlideRequest` for complex Glide settings.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call creates a new request bound to this manager's Glide instance and context, with
        // the requested resource class; for example, as(Bitmap.class) gives a
        // GlideRequest<Bitmap>.
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }
    @Override
    public @NonNull
    GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Returns this, so the cast only restores the subtype for chained calls. The options merge
        // into the current defaults, unlike setDefaultRequestOptions below, which replaces them.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }
    @Override
    public @NonNull GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }
    @SuppressWarnings("CheckResult")
    @CheckResult
    @Override
    public @NonNull GlideRequest<Bitmap> asBitmap() {
        // The cast holds because the superclass builds a bitmap request through as, overridden
        // above. If as returned another type, this cast would throw ClassCastException.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull
    GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload starts from asDrawable in the superclass, so each yields a
        // GlideRequest<Drawable>. A null argument is accepted and passed on unchanged.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull
    GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull
    GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull
    GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull
    GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull
    GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer integer) {
        // The Integer is read as a drawable or raw resource id, as its annotations mark.
        return (GlideRequest<Drawable>) super.load(integer);
    }

    @SuppressWarnings("CheckResult")
    @CheckResult
    @Deprecated
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }
    @SuppressWarnings("CheckResult")
    @CheckResult
    @Override
    public @NonNull
    GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull
    GlideRequest<Drawable> load(@Nullable Object object) {
        return (GlideRequest<Drawable>) super.load(object);
    }
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull GlideRequest<File> downloadOnly() {
        // Download requests are built with as(File.class), so they yield file handles rather than
        // decoded images. download(object) loads the given model into such a request.
        return (GlideRequest<File>) super.downloadOnly();
    }
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull
    GlideRequest<File> download(@Nullable Object object) {
        return (GlideRequest<File>) super.download(object);
    }
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public @NonNull GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * Sets the default {@link com.bumptech.glide.request.RequestOptions} that will be applied to all requests started with
     * this RequestManager, wrapping them in {@link GlideOptions} if needed.
     *
     * @param toSet The RequestOptions to apply.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as given. Anything else is copied onto
        // a fresh GlideOptions, so later reads of the defaults can be cast to the app's options
        // type. For example, a plain RequestOptions with a placeholder becomes a GlideOptions
        // carrying that same placeholder.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
