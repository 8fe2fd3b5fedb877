package com.melraro.tools

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.melraro.BaseApplication

object ToastHelper {

    /**
     * Shows a short toast with the application context, so it also works from the Application
     * and outside any screen. Call it on the main thread.
     */
    fun displayInfo(message: String) {
        Toast.makeText(BaseApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Like displayInfo, but posted to the main looper, so it can be called from a worker thread.
     */
    fun showDeveloperToast(message: String) {
        Handler(Looper.getMainLooper()).post { displayInfo(message) }
    }
}
