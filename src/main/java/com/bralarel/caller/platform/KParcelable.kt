/*
 * Parcelable that defaults describeContents to 0, leaving only writeToParcel to implement.
 */
package com.bralarel.caller.platform

import android.os.Parcel
import android.os.Parcelable

interface KParcelable : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int)
}
