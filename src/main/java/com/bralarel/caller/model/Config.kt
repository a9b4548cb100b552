/*
 * Gson-mapped config holding a version plus free and pro theme lists.
 */
package com.bralarel.caller.model

import com.google.gson.annotations.SerializedName

data class Config(
    val version: Int,
    @SerializedName("free")
    val freeList: List<ThemeModel>,
    @SerializedName("pro")
    val proList: List<ThemeModel>
)
