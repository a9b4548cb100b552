/*
 * Gives the app one singleton set of executors for disk, network and main-thread work. The
 * injected no-argument constructor supplies them, while the primary one accepts any three
 * executors.
 */
package com.bralarel.caller.platform

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppExecutors
constructor (
    private val diskIO: Executor,
    private val networkIO: Executor,
    private val mainThread: Executor
) {

    @Inject constructor(): this (
        Executors.newSingleThreadExecutor(),
        Executors.newFixedThreadPool(3),
        MainThreadExecutor())

    fun diskIO() = diskIO
    fun networkIO() = networkIO
    fun mainThread() = mainThread

    // Runs every command on the main looper.
    private class MainThreadExecutor: Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }
}
