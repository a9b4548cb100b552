package com.bralarel.caller.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Random

open class ThemeModel(
    val id : Int,
    @SerializedName("name")
    val title: String? = "",
    @SerializedName("path")
    val themePath: String?,
    @SerializedName("custom_button")
    val isCustomButton: Boolean = false,
    @SerializedName("tag")
    val type: Int,         //0 normal theme, 1 payment theme
    val category: Int = 0,
    var applyTime: Long = 0
) : Parcelable {

    companion object {
        /**
         * DefaultTheme is built with this id.
         */
        const val DEFAULT_THEME_ID = Int.MAX_VALUE
        val USER_ARRAY = arrayOf("Anlog", "Grace", "Join", "Emmma", "Nobad", "Jackson")
        const val TYPE_FREE = 0
        const val TYPE_PAID = 1

        @JvmField
        val CREATOR: Parcelable.Creator<ThemeModel> = object : Parcelable.Creator<ThemeModel> {
            override fun createFromParcel(source: Parcel): ThemeModel = ThemeModel(source)
            override fun newArray(size: Int): Array<ThemeModel?> = arrayOfNulls(size)
        }
    }

    open val preview get() = "firebase://$themePath/bg.jpg"

    /**
     * Unlike preview, this has no scheme prefix, e.g. themePath "t1" gives "t1/bg.gif".
     */
    open val source get() = "$themePath/bg.gif"

    open fun getAcceptImage() = if (isCustomButton) {
        "firebase://$themePath/btn_accept.png"
    } else {
        "file:///android_asset/$themePath/btn_accept.png"
    }

    open fun getRejectImage() = if (isCustomButton) {
        "firebase://$themePath/btn_reject.png"
    } else {
        "file:///android_asset/$themePath/btn_reject.png"
    }

    /**
     * Picks a random name on every read, so two reads may differ.
     */
    val userName get() = USER_ARRAY[Random().nextInt(USER_ARRAY.size)]

    /**
     * Gives avatar1.png to avatar5.png at random on every read, since nextInt(5) returns 0–4 and 1
     * is added.
     */
    val avatar get() = "file:///android_asset/avatar/avatar" + (Random().nextInt(5) + 1) + ".png"

    override fun toString(): String {
        return "ThemeModel(id=$id, title='$title', themePath='$themePath', isCustomButton=$isCustomButton, type=$type, category=$category)"
    }

    /**
     * Only id, themePath, type and category count, so title, isCustomButton and applyTime are
     * ignored, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeModel) return false

        if (this.id != other.id) return false
        if (this.themePath != other.themePath) return false
        if (this.type != other.type) return false
        if (this.category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // themePath is nullable, and hashCode on null gives 0.
        result = 31 * result + themePath.hashCode()
        result = 31 * result + type
        result = 31 * result + category
        return result
    }

    /**
     * Singleton fallback theme whose button images come from the shared caller asset folder rather
     * than its own themePath.
     */
    object DefaultTheme :
        ThemeModel(DEFAULT_THEME_ID, "Annihilation", "theme0", false, 0) {
        override val preview get() = "file:///android_asset/$themePath/bg.jpg"

        override val source get() = "file:///android_asset/$themePath/bg.gif"

        override fun getAcceptImage() = "file:///android_asset/caller/btn_accept.png"

        override fun getRejectImage() = "file:///android_asset/caller/btn_reject.png"
    }

    ////////////////////////
    //for Parcelable
    ////////////////////////

    constructor(source: Parcel) : this(
        id = source.readInt(),
        title = source.readString(),
        themePath = source.readString(),
        isCustomButton = 1 == source.readInt(),
        type = source.readInt(),
        category = source.readInt(),
        applyTime = source.readLong()
    )

    /**
     * Writes must follow the Parcel constructor's read order exactly, with isCustomButton sent as
     * 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeString(title)
            writeString(themePath)
            writeInt((if (isCustomButton) 1 else 0))
            writeInt(type)
            writeInt(category)
            writeLong(applyTime)
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0
}
