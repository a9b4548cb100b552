/*
 * Keeps an in-memory lookup from each phone number to the contact that owns it, rebuilt in full by
 * every saveContactList call.
 */
package com.bralarel.caller.repository

import android.support.v4.util.ArrayMap
import com.bralarel.caller.model.ContactModel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContactRepository @Inject constructor() {

    private val contactMap = ArrayMap<String, ContactModel>()

    fun saveContactList(contactList: List<ContactModel>) {
        contactMap.clear()
        // A number listed under two contacts maps to whichever contact comes later in the list.
        contactList.forEach { contact ->
            contact.phoneList.forEach { phone ->
                contactMap[phone] = contact
            }
        }
    }

    fun getContact(phoneNumber: String?): ContactModel? {
        // A null or unknown number finds no entry and returns null.
        return contactMap[phoneNumber]
    }

}
