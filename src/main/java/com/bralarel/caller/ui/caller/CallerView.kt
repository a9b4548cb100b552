/*
 * Builds the incoming-call overlay: init inflates the layout, loads the theme animation into
 * img_preview, pulses the accept icon and wires the accept and reject buttons. show adds the view
 * through ShowWindowManager and then fills in the number and avatar, while dismiss removes it;
 * both print and swallow exceptions. The avatar is a contact photo read from the contacts provider
 * on an io scheduler and circle-cropped. Without a photo it becomes an initial-letter disc, and
 * without a contact a blank coloured disc.
 */
package com.bralarel.caller.ui.caller

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bralarel.caller.R
import com.bralarel.caller.extension.gifFile
import com.bralarel.caller.extension.loadFromUrlNoAnim
import com.bralarel.caller.model.ContactModel
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.serivce.CallerService
import com.bralarel.caller.serivce.ShowWindowManager
import com.bralarel.caller.util.CallUtil
import com.bralarel.caller.util.GlideApp
import com.bralarel.rxutils.SchedulersCompat
import io.reactivex.Observable

class CallerView(context: Context, themeModel: ThemeModel) : FrameLayout(context) {

    private var showWindowManager: ShowWindowManager? = null

    init {
        showWindowManager = ShowWindowManager(context)
        LayoutInflater.from(context).inflate(R.layout.view_caller, this, true)

        // The default theme id marks a theme whose gif is loaded from source, with bg_theme as
        // placeholder.
        if (themeModel.id == ThemeModel.DEFAULT_THEME_ID) {
            GlideApp.with(this).asGif().apply(RequestOptions().placeholder(R.drawable.bg_theme)).load(themeModel.source).into(findViewById(R.id.img_preview))
        } else {
            // Both requests target img_preview; the gif request is issued last, after the still
            // preview.
            findViewById<ImageView>(R.id.img_preview).loadFromUrlNoAnim(themeModel.preview)
            GlideApp.with(this).asGif().load(themeModel.gifFile).into(findViewById(R.id.img_preview))
        }

        findViewById<ImageView>(R.id.accept_icon).startAnimation(AnimationUtils.loadAnimation(context, R.anim.accepticon_anima))

        findViewById<ImageView>(R.id.accept_icon).setOnClickListener { CallUtil.acceptCall(context) }
        // Reject both ignores the call and asks CallerService to dismiss; accept only answers the
        // call.
        findViewById<ImageView>(R.id.reject_icon).setOnClickListener {
            CallUtil.ignoreCall(context)
            CallerService.dismissAction(context)
        }
    }

    /**
     * A null number shows the platform's unknown-name string; the avatar is then loaded for the
     * contact.
     */
    fun setPhoneNumber(phoneNumber: String?, contact: ContactModel?) {
        findViewById<TextView>(R.id.number).apply {
            phoneNumber?.let {
                text = it
            } ?: let {
                text = context.getString(android.R.string.unknownName)
            }
        }

        loadContactAvatar(contact)
    }

    @SuppressLint("CheckResult")
    private fun loadContactAvatar(contact: ContactModel?) {
        if (contact == null) {
            // With no contact the drawable has empty text, giving a plain disc in a random colour.
            val drawable = TextDrawable.builder().buildRound("", ColorGenerator.DEFAULT.randomColor)
            findViewById<ImageView>(R.id.avatar_icon).setImageDrawable(drawable)
            return
        }

        // Reads the contact photo on an io thread; falls back to an initial-letter avatar on error.
        Observable.create<Drawable> { emitter ->
            var bitmap: Bitmap? = null
            // Selects the photo row's DATA15 blob for this contact id; only the first row is read.
            val cursor = context.contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.DATA15), "${ContactsContract.Data.CONTACT_ID}=? AND ${ContactsContract.Data.MIMETYPE}='vnd.android.cursor.item/photo'", arrayOf(contact.contactId), null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val bytes = cursor.getBlob(cursor.getColumnIndex(ContactsContract.Data.DATA15))
                if (bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                }
            }
            // Closed before emitting, so the cursor is released on both the success and the error
            // path.
            cursor?.close()

            if (bitmap!= null) {
                emitter.onNext(BitmapDrawable(bitmap))
                emitter.onComplete()
            } else {
                // A null cursor, no rows, a null blob or an undecodable blob all end here, which
                // sends control to the initial-letter fallback.
                emitter.onError(Throwable())
            }
        }.compose(SchedulersCompat.applyIoSchedulers()).subscribe({
            Glide.with(context).load(it).apply(RequestOptions.circleCropTransform()).into(findViewById<ImageView>(R.id.avatar_icon))
        }, {
            // The fallback uses the first character of the trimmed name; a blank name
            // leaves the avatar unchanged.
            contact.name.trim().let {
                if (!TextUtils.isEmpty(it)) {
                    // For a name of "  Ocean View " the trimmed text is "Ocean View" and the disc
                    // shows "O".
                    val drawable = TextDrawable.builder().buildRound(it.substring(0, 1), ColorGenerator.DEFAULT.randomColor)
                    findViewById<ImageView>(R.id.avatar_icon).setImageDrawable(drawable)
                }
            }
        })
    }

    fun show(phoneNumber: String?, contact: ContactModel?) {
        try {
            // If attaching fails, the exception skips setPhoneNumber, so the view is never
            // populated.
            showWindowManager?.showCallShow(this)
            setPhoneNumber(phoneNumber, contact)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismiss() {
        try {
            // An Exception from hide is printed here and does not reach the caller.
            showWindowManager?.hide(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
