/*
 * Sets up Glide for the app: adds a loader for Firebase storage references and turns off reading
 * Glide modules from the manifest.
 */
package com.bralarel.caller.util

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.firebase.ui.storage.images.FirebaseImageLoader
import com.google.firebase.storage.StorageReference

import java.io.InputStream

/**
 * Lets Glide load StorageReference models ("firebase://" urls).
 */
@GlideModule
class CallerGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append adds the loader after the ones already registered, so loaders for other model
        // types are unaffected.
        registry.append(StorageReference::class.java, InputStream::class.java, FirebaseImageLoader.Factory())
    }

    override fun isManifestParsingEnabled() = false
}
