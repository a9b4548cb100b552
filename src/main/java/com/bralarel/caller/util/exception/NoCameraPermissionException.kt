/*
 * An exception for a missing camera permission, with no message or cause.
 */
package com.bralarel.caller.util.exception

class NoCameraPermissionException : Exception()
