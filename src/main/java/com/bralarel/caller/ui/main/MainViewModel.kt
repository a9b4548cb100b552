/*
 * An empty view model whose App dependency comes from Dagger constructor injection.
 */
package com.bralarel.caller.ui.main

import com.bralarel.caller.App
import com.bralarel.caller.platform.BaseViewModel

import javax.inject.Inject

class MainViewModel @Inject constructor(private val app: App) : BaseViewModel(app) {

}
