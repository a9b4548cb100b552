package com.bralarel.rxutils.trans

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * An error ends the stream quietly instead of reaching a subscriber that has no error handler.
 */
class SafeWrapTransformer<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.onErrorResumeNext(Observable.empty<T>())

    companion object {
        fun <T> safe() = SafeWrapTransformer<T>()
    }
}
