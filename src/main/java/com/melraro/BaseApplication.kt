/*
 * Application singleton that applies the saved day/night theme at startup and watches connectivity
 * broadcasts to show an offline/online banner. Each connectivity broadcast is handled 2 seconds
 * later on the main thread. With overlay permission, the banner is a bottom overlay window that is
 * built once and reused; without it, only the offline message appears, as a toast. Process
 * lifecycle callbacks keep ON_BACKGROUND current and hide or restore the banner, so it shows only
 * while the app is visible, and onDestroy undoes the overlay and the receiver.
 */
package com.melraro

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.melraro.tools.Debug
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils

class BaseApplication : MultiDexApplication(), LifecycleObserver {
    /**
     * The overlay's view, window manager and label are set together on first display; the other
     * methods check whether mWindowManager is initialized before touching them.
     */
    lateinit var mFloatingView: View
    lateinit var mWindowManager: WindowManager
    lateinit var tvCheckInternet: TextView
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    var receiver: BroadcastReceiver? = null

    companion object {
        private var mInstance: BaseApplication? = null
        /**
         * True between the process ON_STOP and the next ON_START; read when deciding whether the
         * offline banner may be shown.
         */
        var ON_BACKGROUND = false

        fun getApp(): BaseApplication {
            if (mInstance == null) {
                mInstance = BaseApplication()
                mInstance!!.onCreate()
            }
            return mInstance!!
        }

        val appContext: Context get() = if (mInstance != null) mInstance!! else mInstance!!.applicationContext

        /** The screen in front (set by BaseActivity.onResume): a forced logout finishes it. */
        var appActivity: Activity? = null
    }

    init {
        // The system-created application registers itself here, so getApp returns it instead of
        // building a new one.
        mInstance = this
    }

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // A stored 0, which is also the default when the key is unset, means light mode; any other
        // value means dark mode.
        if (Preferences.getInt("key_change_theme", 0) == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        checkConnection()
    }

    private fun checkConnection() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    // The check runs 2000 ms after the broadcast, so both branches see the network
                    // state at that later moment.
                    Handler(Looper.getMainLooper()).postDelayed({
                        when {
                            !Utils.isNetworkAvailable(context) -> {
                                showInternetDialog(context, getString(R.string.err_no_internet))
                            }

                            Utils.isNetworkAvailable(context) -> {
                                showInternetDialog(context, getString(R.string.back_to_online))
                            }
                        }
                    }, 2000)
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(receiver, filter)
    }

    private fun showInternetDialog(context: Context, message: String) {

        // The overlay needs API 23+ and draw-over-other-apps permission; otherwise the toast
        // branch below is used.
        if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)) {
            // Builds and adds the overlay only on the first call; later calls reuse the same view.
            if (!::mWindowManager.isInitialized) {
                mFloatingView =
                    LayoutInflater.from(context).inflate(R.layout.dialog_network_checking, null)
                // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; older
                // versions use TYPE_PHONE.
                val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else WindowManager.LayoutParams.TYPE_PHONE
                // Full width and content height; FLAG_NOT_FOCUSABLE leaves key input with the app
                // underneath.
                val params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
                )
                params.gravity = Gravity.BOTTOM
                mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                mWindowManager.addView(mFloatingView, params)
                tvCheckInternet = mFloatingView.findViewById(R.id.tvCheckInternet)
                // Starts hidden; the when below decides visibility for each message.
                tvCheckInternet.visibility = View.GONE
            }
            if (::tvCheckInternet.isInitialized && ::mFloatingView.isInitialized && ::mWindowManager.isInitialized) {
                tvCheckInternet.text = message
                // The state is recognised by comparing the message with the two resource strings,
                // and setVisibility compares the stored label text the same way.
                when (message) {
                    // Example: if the network drops while the app is in the background, the label
                    // turns red but stays GONE until ON_START calls setVisibility(true), which
                    // shows it.
                    context.getString(R.string.err_no_internet) -> {
                        tvCheckInternet.visibility =
                            if (!ON_BACKGROUND) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        tvCheckInternet.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.red
                            )
                        )
                    }

                    // Turns the banner green without changing its visibility, then hides it 2000
                    // ms later.
                    context.getString(R.string.back_to_online) -> {
                        tvCheckInternet.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.Green
                            )
                        )
                        Handler(Looper.getMainLooper()).postDelayed({
                            tvCheckInternet.visibility = View.GONE
                        }, 2000)
                    }
                }
            }
        } else {
            // Without an overlay, only going offline is reported; coming back online shows
            // nothing.
            if (message == context.getString(R.string.err_no_internet))
                ToastHelper.displayInfo(message)
        }
    }

    fun removeView() {
        // mFloatingView is assigned before mWindowManager, so this guard also covers the view.
        if (::mWindowManager.isInitialized)
            mWindowManager.removeView(mFloatingView)
    }


    /**
     * In the foreground, the banner is shown for the offline text and hidden for the online text;
     * in the background it is always hidden.
     */
    private fun setVisibility(isCheck: Boolean) {
        if (::mWindowManager.isInitialized) {
            if (isCheck) {
                if (tvCheckInternet.text.toString() == getString(R.string.err_no_internet)) {
                    tvCheckInternet.visibility = View.VISIBLE
                } else if (tvCheckInternet.text.toString() == getString(R.string.back_to_online)) {
                    tvCheckInternet.visibility = View.GONE
                }
            } else {
                tvCheckInternet.visibility = View.GONE
            }
        }
    }

    /**
     * Fires when the whole process moves to the foreground, not for each individual activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        Debug.trace("OnForeground")
        ON_BACKGROUND = false
        setVisibility(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        Debug.trace("OnBackground")
        ON_BACKGROUND = true
        setVisibility(false)
    }

    /**
     * Undoes both things set up by onCreate: the overlay, if it was ever added, and the
     * connectivity receiver.
     */
    fun onDestroy() {
        removeView()
        unregisterReceiver(receiver)
    }

}
