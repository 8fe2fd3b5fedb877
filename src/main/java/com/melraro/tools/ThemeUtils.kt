package com.melraro.tools

import android.app.Activity
import android.content.Intent
import com.melraro.R

/**
 * The theme choice is the index stored under key_change_theme: 0 (the default) is light, any other
 * value dark.
 */
object ThemeUtils {

    /**
     * Sets the stored theme on the activity; called before super.onCreate so every screen is built
     * with it.
     */
    fun onActivityCreateSetTheme(activity: Activity) {
        if (Preferences.getInt("key_change_theme", 0) == 0) {
            activity.setTheme(R.style.AppTheme)
        } else {
            activity.setTheme(R.style.AppTheme_Dark)
        }
    }

    /**
     * Stores the chosen index, so it also holds at the next start, and restarts the activity so it
     * is rebuilt with the new theme.
     */
    fun changeToTheme(activity: Activity, theme: Int) {
        Preferences.setInt("key_change_theme", theme)
        activity.finish()
        activity.startActivity(Intent(activity, activity.javaClass))
    }
}
