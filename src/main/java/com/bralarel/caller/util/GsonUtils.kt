/*
 * Converts objects to and from JSON through one Gson instance shared by all calls.
 */
package com.bralarel.caller.util

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

    fun toJson(any: Any): String = gson.toJson(any)
}
