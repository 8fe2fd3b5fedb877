package com.melraro.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.rentavan.tools.GpsUtils
import com.melraro.BaseApplication
import com.melraro.R
import com.melraro.broadcast.InternetCheckingBroadcast
import com.melraro.databinding.ToolbarBinding
import com.melraro.network.BaseString
import com.melraro.service.GpsTracker
import com.melraro.tools.Debug
import com.melraro.tools.ThemeUtils
import com.melraro.tools.ToastHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Holds the click sound, loaded on an IO coroutine in onCreate, so it stays null until loading
     * finishes and buttonPressEvent plays nothing before then.
     */
    private var mp: MediaPlayer? = null
    private var onResumeCalled = false
    private var isStartChecking = false
    lateinit var toolbar_binding: ToolbarBinding
    var toolbar : Toolbar ?= null
    var isGPS : Boolean = false
    companion object{
        /**
         * Lives in the companion object, so one value is shared by every instance of BaseActivity
         * and its subclasses.
         */
        var isRegister : Boolean = false
    }
    private var internetCheckingBroadcast: InternetCheckingBroadcast? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that views inflated during creation pick
        // it up.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        // Load the click sound off the main thread
        GlobalScope.launch(Dispatchers.IO) {
            mp = MediaPlayer.create(this@BaseActivity, R.raw.beep)
        }
    }

    /**
     * isGPS is set by the GpsUtils callback here, and again by onActivityResult when the request
     * comes back with GpsUtils.GPS_REQUEST.
     */
    fun gpsAlertDialog() {
        GpsUtils(this).turnGPSOn(object : GpsUtils.onGpsListener {
            override fun gpsStatus(isGPSEnable: Boolean) {
                this@BaseActivity.isGPS = isGPSEnable
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == GpsUtils.GPS_REQUEST) {
            // Only RESULT_OK counts as enabled, so a cancelled request sets isGPS to false and
            // shows the info toast.
            isGPS = resultCode == RESULT_OK
            Debug.trace("isGPS"+isGPS)
            if (isGPS) {
                GpsTracker().setCanGetLocation(true)
            } else {
                ToastHelper.displayInfo("Gps is not enabled")
            }
        }
    }

    override fun onResume() {
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onResume()
        // Registers this activity as the current one in BaseApplication each time it comes to the
        // foreground.
        BaseApplication.appActivity = this
    }

    fun setToolbar(){
        toolbar = findViewById(R.id.toolbar)
    }

    fun setDrawerVisible()
    {
        findViewById<ImageView>(R.id.ivNavDrawer).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_Back).visibility = View.GONE
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
    }

    /**
     * Plays the sound if loaded, then turns the text red and posts a reset to colorPrimary 500 ms
     * later on the main looper; with a null textView only the sound plays.
     */
    open fun buttonPressEvent(textView: TextView?) {
        mp?.start()
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.Red))
            Handler(Looper.getMainLooper()).postDelayed({
                textView.setTextColor(
                    ContextCompat.getColor(
                        this@BaseActivity, R.color.colorPrimary
                    )
                )
            }, 500)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the back icon is handled here; subclasses must override onClick for their own
            // views.
            R.id.iv_Back -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onDestroy() {
        // When BaseApplication.ON_BACKGROUND is set, the application's own onDestroy runs before
        // this activity releases its player.
        if (BaseApplication.ON_BACKGROUND){
            Debug.trace("onDestroy")
            BaseApplication.getApp().onDestroy()
        }
        // Releasing and clearing the player means a later buttonPressEvent call skips the sound.
        mp?.release()
        mp = null
        super.onDestroy()
    }

    fun sendData(topic: String, clientId: String, string: String) {
        BaseString.sendData(topic, clientId, string)
    }

    /**
     * This overload and the two below pass "" for whichever of topic or clientId they omit, then
     * forward to BaseString.sendData.
     */
    fun sendData(clientId: String, string: String) {
        BaseString.sendData("", clientId, string)
    }

    fun sendData(string: String) {
        BaseString.sendData("", "", string)
    }

    fun sendOfflineData(topic: String, string: String) {
        BaseString.sendData(topic, "", string)
    }
}
