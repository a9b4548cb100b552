/*
 * Base AndroidViewModel that publishes failures through the failure LiveData. handleFailure sets
 * its value directly, so it must be called on the main thread.
 */
package com.bralarel.caller.platform

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.bralarel.caller.exception.Failure

abstract class BaseViewModel(app: Application) : AndroidViewModel(app) {

    var failure: MutableLiveData<Failure> = MutableLiveData()

    protected fun handleFailure(failure: Failure) {
        this.failure.value = failure
    }
}
