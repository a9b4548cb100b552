/*
 * Supplies the app's Config from Firebase Remote Config, falling back to a bundled asset file when
 * the stored JSON fails to parse. fetchConfig parses the currently active value at once and hands
 * it to the callback synchronously as a loading Resource. It then starts a background fetch whose
 * result is only activated, not delivered, so newer values are seen on the next call.
 */
package com.bralarel.caller.repository

import com.blankj.utilcode.util.ResourceUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.bralarel.caller.model.Config
import com.bralarel.caller.util.Resource
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FirebaseRepository @Inject constructor(
  private val remoteConfig: FirebaseRemoteConfig
) {

  /**
   * Last parsed config, replaced on each fetchConfig call.
   */
  private lateinit var config: Config

  /**
   * Get the cached config or fallback to config file
   */
  fun fetchConfig(callback: ConfigCallback? = null) {
    // Developer mode uses a zero expiration so each fetch goes to the server; otherwise cached
    // values up to 900 seconds old are reused.
    val cacheExpiration = if (remoteConfig.info.configSettings.isDeveloperModeEnabled) 0L else CONFIG_CACHE_EXPIRATION

    val json = remoteConfig.getString(KEY_THEME_CONFIG)
    config = parseConfig(json)
    if (callback != null) {
      callback.onSuccessed(Resource.loading(config))
    }

    remoteConfig.fetch(cacheExpiration)
      .addOnCompleteListener(object : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
          if (task.isSuccessful) {
            // Activation makes the fetched values visible to later getString calls; the config
            // already delivered stays as it was.
            remoteConfig.activateFetched()
          }
        }
      })

  }

  private fun parseConfig(json: String): Config {
    return try {
      Gson().fromJson(json, Config::class.java)
    } catch (ex: Exception) {
      // Any parse exception falls back to the bundled config/config.json asset.
      val assetsJson = ResourceUtils.readAssets2String("config/config.json")
      Gson().fromJson(assetsJson, Config::class.java)
    }
  }

  companion object {

    const val KEY_THEME_CONFIG = "theme_config"
    val CONFIG_CACHE_EXPIRATION = TimeUnit.MINUTES.toSeconds(15)

  }

}
