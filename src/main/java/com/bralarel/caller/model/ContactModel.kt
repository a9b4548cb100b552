/*
 * Contact id and name, where addPhoneNumber appends to the phone list and keeps duplicates.
 */
package com.bralarel.caller.model

data class ContactModel(
    val contactId: String,
    val name: String = "",
    val phoneList: MutableList<String> = mutableListOf()
){
    fun addPhoneNumber(number: String){
        phoneList.add(number)
    }
}
