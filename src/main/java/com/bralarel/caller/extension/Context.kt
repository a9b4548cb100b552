/*
 * Context helpers that launch other apps: the Play Store page for a package, an email feedback
 * composer, a text share sheet and a URL viewer, plus toasts. Each launch catches exceptions, so a
 * missing handler app cannot crash the caller. startGooglePlay and gotoFeedback print the stack
 * trace, while shareApp and viewUrl drop the exception silently.
 */
package com.bralarel.caller.extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.annotation.StringRes
import android.widget.Toast

import com.bralarel.caller.R

/**
 * Recipient that gotoFeedback puts into the EXTRA_EMAIL array.
 */
const val FEEDBACK_EMAIL = "feedback@mail.example"

fun Context.toast(message: CharSequence) =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Context.toast(@StringRes message: Int) =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Context.startGooglePlay(pkg: String) {
    // Pinning the intent to the Play Store package means that if the store is absent,
    // startActivity throws and the exception is caught, rather than another app opening the link.
    // NEW_TASK allows the call from a non-activity context.
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setPackage("com.android.vending")
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        data = Uri.parse("market://details?id=$pkg")
    }
    tryStartActivity(intent)
}

fun Context.tryStartActivity(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Context.gotoFeedback() {
    try {
        // The subject is the app name followed by ":feedback", and the body starts empty. The
        // message/rfc822 type narrows the chooser to apps that handle email.
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(FEEDBACK_EMAIL))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ":feedback")
            putExtra(Intent.EXTRA_TEXT, "")
            type = "message/rfc822"
        }
        startActivity(Intent.createChooser(intent, "Choose an Email client :"))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Context.shareApp() {
    try {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            // The shared text is the share_app_content string formatted with the app name,
            // followed directly by this app's store page link.
            putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content, getString(R.string.app_name)) + "https://play.google.com/store/apps/details?id=com.bralarel.caller")
            type = "text/plain"
        }
        startActivity(Intent.createChooser(intent, getString(R.string.select_app_share_title)))
    } catch (ignored: Exception) {
    }
}

fun Context.viewUrl(url: String) {
    try {
        // Any failure, such as no app able to open the URI, is swallowed without telling the user.
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
        startActivity(intent)
    } catch (ignored: Exception) {
    }
}
