/*
 * Stand-in for Firebase Storage's task (not served): work runs off the main thread; progress, success,
 * failure and cancellation reach their listeners on the main thread, those added after the end too.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's StorageTask, this is not a Play services Task: it has no completion
 * listener, result getter, continuation, pause or resume, and no listener overloads taking an
 * Activity or Executor.
 */
public abstract class StorageTask<ResultT> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<OnProgressListener<? super ResultT>> progressListeners = new ArrayList<>();
    private final List<OnSuccessListener<? super ResultT>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnCanceledListener> canceledListeners = new ArrayList<>();

    private volatile boolean cancelRequested;
    // read and written on the main thread only
    private boolean done;
    private boolean canceled;
    private ResultT result;
    private Exception error;

    protected boolean isCancelRequested() {
        return cancelRequested;
    }

    /**
     * Asks the running work to stop; false once the task has ended.
     */
    public boolean cancel() {
        if (done || cancelRequested) return false;
        cancelRequested = true;
        return true;
    }

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        successListeners.add(listener);
        if (done && !canceled && error == null) MAIN.post(() -> listener.onSuccess(result));
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (done && error != null) MAIN.post(() -> listener.onFailure(error));
        return this;
    }

    public StorageTask<ResultT> addOnCanceledListener(OnCanceledListener listener) {
        canceledListeners.add(listener);
        if (done && canceled) MAIN.post(listener::onCanceled);
        return this;
    }

    protected void reportProgress(ResultT snapshot) {
        MAIN.post(() -> {
            if (done) return;
            for (OnProgressListener<? super ResultT> listener : new ArrayList<>(progressListeners)) {
                listener.onProgress(snapshot);
            }
        });
    }

    protected void reportSuccess(ResultT snapshot) {
        MAIN.post(() -> {
            done = true;
            result = snapshot;
            for (OnSuccessListener<? super ResultT> listener : new ArrayList<>(successListeners)) {
                listener.onSuccess(snapshot);
            }
        });
    }

    protected void reportFailure(Exception e) {
        MAIN.post(() -> {
            done = true;
            error = e;
            for (OnFailureListener listener : new ArrayList<>(failureListeners)) {
                listener.onFailure(e);
            }
        });
    }

    protected void reportCanceled() {
        MAIN.post(() -> {
            done = true;
            canceled = true;
            for (OnCanceledListener listener : new ArrayList<>(canceledListeners)) {
                listener.onCanceled();
            }
        });
    }
}
