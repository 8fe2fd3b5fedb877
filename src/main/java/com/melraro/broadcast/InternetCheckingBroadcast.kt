/*
 * Shows the device's connectivity state on the current screen each time this receiver gets a
 * broadcast. Two seconds after each receive it checks Utils.isNetworkAvailable. When offline, it
 * clears the shared isFirst flag and pins an indefinite snackbar holding an inflated layout. When
 * back online after an offline pass, it sets the flag and shows a toast plus a short snackbar. The
 * context must be an Activity, since both branches cast it to reach the window's root view.
 */
package com.melraro.broadcast

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import android.widget.LinearLayout
import com.google.android.material.snackbar.Snackbar
import com.melraro.R
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils

class InternetCheckingBroadcast : BroadcastReceiver() {
    lateinit var tvCheckInternet: TextView

    lateinit var mWindowManager: WindowManager
    lateinit var mFloatingView: LinearLayout

    override fun onReceive(context: Context?, intent: Intent?) {
        // Posting to the main looper runs the check and all view work on the main thread, 2000 ms
        // after the broadcast arrives.
        Handler(Looper.getMainLooper()).postDelayed({
            // isFirst is shared by all instances and starts true, so the back-online message
            // appears once after each offline state that has been seen.
            if (Utils.isNetworkAvailable(context!!) && !isFirst) {
                isFirst = true
                ToastHelper.displayInfo(context.getString(R.string.back_to_online))
                val snackBar = Snackbar.make(
                    (context as Activity).window.decorView.rootView,
                    context.getString(R.string.back_to_online),
                    Snackbar.LENGTH_SHORT
                )
                snackBar.show()
            } else if (!Utils.isNetworkAvailable(context)) {
                isFirst = false
                val inflater = LayoutInflater.from(context)
                // A new layout is inflated on every offline pass and replaces the one held before
                // in mFloatingView.
                mFloatingView = inflater.inflate(R.layout.dialog_network_checking, null) as LinearLayout
                val snackBar = Snackbar.make(
                    (context as Activity).window.decorView.rootView,
                    "", Snackbar.LENGTH_INDEFINITE
                )
                // A transparent background, zero padding and empty text leave only the inflated
                // layout visible inside the snackbar.
                snackBar.view.setBackgroundColor(Color.TRANSPARENT)
                val snackBarLayout = snackBar.view as Snackbar.SnackbarLayout
                snackBarLayout.setPadding(0, 0, 0, 0)
                snackBarLayout.addView(mFloatingView)
                snackBar.show()
            }
        }, 2000)
    }

    companion object {

        var isFirst = true
    }
}
