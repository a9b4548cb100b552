package com.bralarel.caller.util

/**
 * Data a repository hands out; loading() is data that a fetch still under way may replace.
 */
class Resource<out T> private constructor(val data: T?) {
    companion object {
        fun <T> loading(data: T?): Resource<T> = Resource(data)
    }
}
