/*
 * Hosts ThemePreviewFragment in a single container and hands it the ThemeModel from the launching
 * intent as its argument. The companion builds that intent under KEY_THEME_MODEL, and onCreate
 * reads the same key, so the two must stay in step.
 */
package com.bralarel.caller.ui.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.bralarel.caller.R
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.platform.Fragments
import com.bralarel.caller.ui.common.DaggerInjectActivity

class ThemePreviewActivity : DaggerInjectActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        // Runs on every onCreate, including recreation, so a fresh fragment replaces any restored
        // one; commitAllowingStateLoss does not throw if the state was already saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, Fragments.newInstance(ThemePreviewFragment::class.java, intent.getParcelableExtra<Parcelable>(KEY_THEME_MODEL)))
                .commitAllowingStateLoss()
    }


    companion object {
        const val KEY_THEME_MODEL = "KEY_THEME_MODEL"
        fun callingIntent(context: Context,themeModel: ThemeModel) = Intent(context,ThemePreviewActivity::class.java).putExtra(KEY_THEME_MODEL,themeModel)

        fun start(context: Context,themeModel: ThemeModel){
            context.startActivity(callingIntent(context,themeModel))
        }
    }
}
