package com.melraro.tools

import android.util.Log
import com.melraro.BuildConfig

/**
 * Logcat output for debug builds only; a release build logs nothing through here.
 */
object Debug {
    private const val TAG = "Debug"

    // Logcat cuts a single entry at about 4 KB.
    private const val MAX_LOG_LENGTH = 4000

    fun trace(msg: String) {
        trace(TAG, msg)
    }

    fun trace(msg: Int) {
        trace(TAG, msg.toString())
    }

    fun trace(tag: String, msg: String) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg)
        }
    }

    /**
     * For messages longer than one logcat entry, such as whole response bodies: logged in chunks.
     */
    fun longTrace(tag: String, msg: String) {
        if (BuildConfig.DEBUG) {
            msg.chunked(MAX_LOG_LENGTH).forEach { Log.d(tag, it) }
        }
    }
}
