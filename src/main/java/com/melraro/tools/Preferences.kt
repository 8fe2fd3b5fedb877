package com.melraro.tools

import android.content.Context
import android.content.SharedPreferences
import com.melraro.BaseApplication

/**
 * The app's stored values, read and written without a Context through the application context.
 * A key never written reads as "", 0 or the default passed in.
 */
object Preferences {

    private val preferences: SharedPreferences
        get() = BaseApplication.appContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun setString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun setInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getBool(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun setBool(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getLong(key: String): Long = preferences.getLong(key, 0)

    fun setLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    /**
     * Used on logout: every key goes, so the next user starts from the defaults.
     */
    fun deleteAllPreferences() {
        preferences.edit().clear().apply()
    }
}
