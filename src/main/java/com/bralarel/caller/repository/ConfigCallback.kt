/*
 * Callback through which a fetched Config, wrapped in a Resource, is handed back.
 */
package com.bralarel.caller.repository

import com.bralarel.caller.model.Config
import com.bralarel.caller.util.Resource

interface ConfigCallback {

    fun onSuccessed(config: Resource<Config>)

}
