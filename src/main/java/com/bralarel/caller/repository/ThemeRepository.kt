/*
 * Holds the app's theme state: the applied theme, unlocked paid themes and downloaded theme ids,
 * persisted through SPUtils, plus the theme lists from FirebaseRepository. The constructor
 * restores the current theme and the unlocked set, then requests the config. The config callback
 * runs synchronously, builds the "my themes" list and publishes the pro list. Apply, unlock and
 * download calls persist their change first and then push the new value to the matching LiveData,
 * which observers read through read-only getters. Assigning LiveData.value must happen on the main
 * thread.
 */
package com.bralarel.caller.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.bralarel.caller.extension.gifFile
import com.bralarel.caller.model.Config
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.util.GsonUtils
import com.bralarel.caller.util.Resource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ThemeRepository @Inject constructor(
  private val firebaseRepository: FirebaseRepository
) {

  /**
   * Set only by the config callback, which FirebaseRepository calls before fetchConfig returns, so
   * it is ready once init finishes.
   */
  private lateinit var themeConfig: Config

  private val _currentTheme = MutableLiveData<ThemeModel>()
  private val _unlockTheme = MutableLiveData<ThemeModel>()
  private val _myThemes = MutableLiveData<List<ThemeModel>>()
  private val _proThemes = MutableLiveData<List<ThemeModel>>()
  private val _downloadedTheme = MutableLiveData<ThemeModel>()


  private lateinit var spUtils: SPUtils
  /**
   * Each entry is the JSON of one unlocked theme; lookups compare the exact JSON text.
   */
  private lateinit var unlockerJsonSet: Set<String>


  init {
    spUtils = SPUtils.getInstance()
    val json = spUtils.getString(KEY_CURRENT_THEME)
    if (StringUtils.isEmpty(json)) {
      _currentTheme.value = ThemeModel.DefaultTheme
    } else {
      // JSON keeps no subclass: the stored built-in theme is read back as the object with its asset paths
      _currentTheme.value = GsonUtils.fromJson(json, ThemeModel::class.java)
          .let { if (it.id == ThemeModel.DEFAULT_THEME_ID) ThemeModel.DefaultTheme else it }
    }
    unlockerJsonSet = spUtils.getStringSet(KEY_UNLOCK_THEMES, HashSet())
    // Must follow the current theme restore, because the synchronous callback's updateMyTheme
    // reads currentTheme.value!!.
    fetchConfig()
  }

  val currentTheme: LiveData<ThemeModel> get() = _currentTheme

  val myThemes: LiveData<List<ThemeModel>> get() = _myThemes

  val proThemes: LiveData<List<ThemeModel>> get() = _proThemes

  val unlockTheme: LiveData<ThemeModel> get() = _unlockTheme

  val downloadedTheme: LiveData<ThemeModel> get() = _downloadedTheme

  private fun fetchConfig() {
    firebaseRepository.fetchConfig(object : ConfigCallback {
      override fun onSuccessed(config: Resource<Config>) {
        // The Resource handed over here carries the config that FirebaseRepository just parsed.
        themeConfig = config.data!!
        updateMyTheme()
        _proThemes.value = themeConfig.proList
      }
    })
  }

  /**
   * Get the my theme list: current theme + unlocked themes + default theme + free themes
   */
  private fun updateMyTheme() {
    val list = ArrayList<ThemeModel>()
    list.add(currentTheme.value!!)
    list.addAll(unlockerJsonSet.map { json ->
      GsonUtils.fromJson(json, ThemeModel::class.java)
    })
    list.add(ThemeModel.DefaultTheme)
    list.addAll(themeConfig.freeList)
    // distinct() keeps the first of equal entries, so the current theme stays at the head of the
    // list.
    _myThemes.value = list.distinct()
  }

  fun unlock(theme: ThemeModel) {
    // Only paid themes are recorded; free ones already come from the config's free list.
    if (theme.type == ThemeModel.TYPE_PAID) {
      val json = GsonUtils.toJson(theme)
      if (!unlockerJsonSet.contains(json)) {
        // += builds a new set instead of changing the one SharedPreferences returned, so put sees
        // a changed value.
        unlockerJsonSet += json
        spUtils.put(KEY_UNLOCK_THEMES, unlockerJsonSet)
        _unlockTheme.value = theme
      }
    }
  }

  /**
   * Only applied the theme to current display
   */
  fun applyTheme(theme: ThemeModel): Boolean {
    // Without a downloaded GIF the theme is left unapplied and false is returned.
    if (theme.gifFile.exists()) {
      // The stamp is set before serializing so the persisted copy carries it.
      theme.applyTime = System.currentTimeMillis()
      spUtils.put(KEY_CURRENT_THEME, GsonUtils.toJson(theme))
      _currentTheme.value = theme
      return true
    }
    return false
  }

  fun unlockAndApplyTheme(theme: ThemeModel) {
    // The built-in default theme is accepted even when no GIF file exists.
    if (theme.gifFile.exists() || theme.id == ThemeModel.DEFAULT_THEME_ID) {
      if (theme.type == ThemeModel.TYPE_PAID) {
        val json = GsonUtils.toJson(theme)
        if (!unlockerJsonSet.contains(json)) {
          unlockerJsonSet += json
          spUtils.put(KEY_UNLOCK_THEMES, unlockerJsonSet)
          _unlockTheme.value = theme
        }
      }
      theme.applyTime = System.currentTimeMillis()
      spUtils.put(KEY_CURRENT_THEME, GsonUtils.toJson(theme))
      _currentTheme.value = theme
      // The list changes only when a paid theme may have been added.
      if (theme.type == ThemeModel.TYPE_PAID) {
        updateMyTheme()
      }
    }
  }

  fun recordThemeDownload(theme: ThemeModel) {
    // Copy the stored set, otherwise SharedPreferences sees no change and skips persisting it
    val downloadedSet = HashSet(spUtils.getStringSet(KEY_DOWNLOADED_THEME, HashSet<String>()))
    // Ids are stored as strings, so downloading the same theme twice leaves one entry.
    downloadedSet.add(theme.id.toString())
    spUtils.put(KEY_DOWNLOADED_THEME, downloadedSet)
    _downloadedTheme.value = theme
  }

  fun isDownloadedTheme(theme: ThemeModel): Boolean {
    // The stored set is only read here, so no copy is needed.
    val downloadedSet = spUtils.getStringSet(KEY_DOWNLOADED_THEME, HashSet<String>())
    return downloadedSet.contains(theme.id.toString())
  }

  companion object {

    /**
     * Currently applied theme
     */
    const val KEY_CURRENT_THEME = "KEY_CURRENT_THEME"
    /**
     * List of the unlocked themes
     */
    const val KEY_UNLOCK_THEMES = "KEY_UNLOCK_THEMES"
    /**
     * List of the downloaded themes
     */
    const val KEY_DOWNLOADED_THEME = "KEY_DOWNLOADED_THEME"

  }

}
