/*
 * Declares an empty marker interface with no members.
 */
package com.bralarel.caller.di

interface Injectable
