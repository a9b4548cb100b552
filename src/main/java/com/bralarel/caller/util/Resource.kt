package com.bralarel.caller.util

/**
 * Data handed out by a repository, marked as still loading while a refresh may follow.
 */
class Resource<out T> private constructor(val data: T?) {
    companion object {
        fun <T> loading(data: T?): Resource<T> = Resource(data)
    }
}
