/*
 * Checks three model rules without any screen. The first is how ContactRepository resolves a
 * number that two contacts share, and what a second save does to the first. The second is that a
 * ThemeModel survives a Parcel unchanged, and which of its fields take part in equality and
 * hashing. The third is how FlashMode turns a stored int back into a mode.
 */
package com.bralarel.caller

import android.os.Parcel
import com.bralarel.caller.model.ContactModel
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.repository.ContactRepository
import com.bralarel.caller.setting.FlashMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {

    @Test
    fun `a number shared by two contacts belongs to the later one`() {
        val repository = ContactRepository()
        // Both contacts list 5551234. The lookup must return Bob, the later entry in the list.
        repository.saveContactList(listOf(ContactModel("1", "Alice", mutableListOf("5551234")),
                ContactModel("2", "Bob", mutableListOf("5551234", "5559876"))))
        assertEquals("Bob", repository.getContact("5551234")!!.name)
        // This save omits Bob, and Bob's other number must then resolve to null. A save therefore
        // replaces the earlier contacts instead of adding to them.
        repository.saveContactList(listOf(ContactModel("1", "Alice", mutableListOf("5551234"))))
        assertEquals(null, repository.getContact("5559876"))
    }

    @Test
    fun `a theme survives a parcel, and equality ignores title, buttons and apply time`() {
        // The arguments are id, title, path, custom-button flag, type, category and apply time, in
        // the order the read-back list below uses. TYPE_PAID reads back as 1.
        val theme = ThemeModel(3, "Sunset", "theme3", true, ThemeModel.TYPE_PAID, 2, 99)
        val parcel = Parcel.obtain()
        theme.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0)
        val copy = ThemeModel.CREATOR.createFromParcel(parcel)
        // The apply time is written as 99L because a Long only equals a Long inside List.equals.
        assertEquals(listOf(3, "Sunset", "theme3", true, 1, 2, 99L),
                listOf(copy.id, copy.title, copy.themePath, copy.isCustomButton, copy.type, copy.category, copy.applyTime))
        // This model differs only in title, custom-button flag and apply time, yet it must be
        // equal and hash alike. The path comparison below shows that path does count.
        assertEquals(ThemeModel(3, "Other", "theme3", false, ThemeModel.TYPE_PAID, 2, 5), theme)
        assertEquals(theme.hashCode(), ThemeModel(3, "Other", "theme3", false, ThemeModel.TYPE_PAID, 2, 5).hashCode())
        assertNotEquals(ThemeModel(3, "Sunset", "theme4", true, ThemeModel.TYPE_PAID, 2, 99), theme)
    }

    @Test
    fun `an unknown stored flash speed falls back to the first mode`() {
        // 100 maps to FLASH_MODE_4. 123 matches no mode and falls back to FLASH_MODE_1.
        assertEquals(FlashMode.FLASH_MODE_4, FlashMode.flashMode(100))
        assertEquals(FlashMode.FLASH_MODE_1, FlashMode.flashMode(123))
    }
}
