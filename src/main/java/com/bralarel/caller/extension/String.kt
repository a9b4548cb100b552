/*
 * Adds String.empty(), which returns an empty string literal.
 */
package com.bralarel.caller.extension

fun String.Companion.empty(): String = ""
