/*
 * Stand-in for Crashlytics' core kit (not served): an uncaught exception leaves a marker file in the
 * app's files folder before the previous handler runs; the next start finds it, removes it and tells
 * the listener. Nothing is sent anywhere.
 */
package com.crashlytics.android.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {
    private final CrashlyticsListener listener;

    private CrashlyticsCore(CrashlyticsListener listener) {
        this.listener = listener;
    }

    @Override
    public void start(Context context) {
        File marker = new File(context.getFilesDir(), "crashlytics_crash_marker");
        if (marker.delete() && listener != null) {
            listener.crashlyticsDidDetectCrashDuringPreviousExecution();
        }
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            try {
                marker.createNewFile();
            } catch (IOException ignored) {
            }
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }

    public static class Builder {
        private CrashlyticsListener listener;

        public Builder listener(CrashlyticsListener listener) {
            this.listener = listener;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(listener);
        }
    }
}
