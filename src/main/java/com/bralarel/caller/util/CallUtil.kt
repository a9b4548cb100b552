package com.bralarel.caller.util

import android.content.Context
import android.os.Build
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.support.v4.app.NotificationManagerCompat
import android.telecom.TelecomManager
import android.telephony.TelephonyManager

import com.bralarel.caller.model.ContactModel

object CallUtil {

    /**
     * True when the user has enabled this app among the notification listeners.
     */
    fun hasNotificationListenerPermission(context: Context): Boolean =
            NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /**
     * Every contact with a phone number, each with all of its numbers (spaces, dashes and brackets
     * removed, as the phone reports an incoming number).
     */
    fun readContact(context: Context): List<ContactModel> {
        val contacts = LinkedHashMap<String, ContactModel>()
        context.contentResolver.query(Phone.CONTENT_URI,
                arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val contactId = cursor.getString(0) ?: continue
                val number = cursor.getString(2)?.replace(Regex("[\\s()-]"), "") ?: continue
                contacts.getOrPut(contactId) { ContactModel(contactId, cursor.getString(1) ?: "") }
                        .addPhoneNumber(number)
            }
        }
        return contacts.values.toList()
    }

    /**
     * Answers the ringing call: TelecomManager from Android O, the telephony service before.
     */
    fun acceptCall(context: Context) = tryCall {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            telecomManager(context).acceptRingingCall()
        } else {
            callTelephony(context, "answerRingingCall")
        }
    }

    /**
     * Rejects the ringing call or ends the current one: TelecomManager from Android P, the
     * telephony service before.
     */
    fun ignoreCall(context: Context) = tryCall {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            telecomManager(context).endCall()
        } else {
            callTelephony(context, "endCall")
        }
    }

    private fun telecomManager(context: Context) =
            context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager

    private fun callTelephony(context: Context, method: String) {
        val getITelephony = TelephonyManager::class.java.getDeclaredMethod("getITelephony")
        getITelephony.isAccessible = true
        val telephony = getITelephony.invoke(context.getSystemService(Context.TELEPHONY_SERVICE))
        telephony.javaClass.getMethod(method).invoke(telephony)
    }

    /**
     * A missing permission or an unsupported device leaves the call as it is.
     */
    private inline fun tryCall(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
