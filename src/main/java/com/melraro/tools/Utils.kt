/*
 * Shared helpers used across the app, grouped in one stateless object: Picasso image loading that
 * tries the cache first and falls back to the network, device and account values read from or
 * written to Preferences, logout teardown, connectivity checks, expand and collapse animations for
 * views, MQTT log cleanup, and small formatters for AC modes, button and group indexes, durations,
 * weekday flags and dimmer values. State is shared only through Preferences keys. saveProfileData
 * writes key_user_id, key_parent_id and key_security_code, and isChild and getSecurityCode later
 * read them, so a profile must be saved before those checks mean anything. logOutUser clears all
 * of it at once.
 */
package com.melraro.tools

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.melraro.BaseApplication
import com.melraro.R
import com.melraro.activity.LoginActivity
import com.melraro.network.MqttClient
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import org.json.JSONObject
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object Utils {

    /**
     * With an empty URL the themed logo from getLogo is shown at 100x100. Otherwise the OFFLINE
     * policy lets Picasso answer only from its cache. On a miss, onError starts a background fetch
     * and then loads the same URL from the network into the view.
     */
    fun setImageFromUrl(applianceImage: String, imageView: ImageView) {
        if (applianceImage.isEmpty()) {
            Picasso.get().load(getLogo()).resize(100, 100).into(imageView)
        } else {
            Picasso.get().load(applianceImage)
                .networkPolicy(NetworkPolicy.OFFLINE).into(imageView, object : Callback {
                    override fun onSuccess() {}

                    override fun onError(e: Exception?) {
                        Picasso.get()
                            .load(applianceImage).fetch()
                        Picasso.get()
                            .load(applianceImage).into(imageView)
                    }
                })
        }

    }

    /**
     * Same cache-first flow as the overload above, but both the cached load and the network
     * fallback are resized to width x height, so the view gets the same size either way.
     */
    fun setImageFromUrl(
        applianceImage: String,
        imageView: ImageView,
        width: Int,
        height: Int
    ) {
        if (applianceImage.isEmpty()) {
            Picasso.get().load(getLogo()).resize(100, 100).into(imageView)
        } else {
            Picasso.get().load(applianceImage)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .resize(width, height)
                .into(imageView, object : Callback {

                    override fun onSuccess() {}

                    override fun onError(e: Exception?) {
                        Picasso.get()
                            .load(applianceImage).fetch()
                        Picasso.get()
                            .load(applianceImage).resize(width, height).into(imageView)
                    }
                })
        }

    }

    /**
     * Warms Picasso's cache without a target, so a later setImageFromUrl can succeed under its
     * OFFLINE policy. Empty URLs are skipped.
     */
    fun fetchImageFromUrl(applianceImage: String) {
        if (applianceImage.isNotEmpty()) {
            Picasso.get()
                .load(applianceImage).fetch()
        }
    }

    /**
     * Same warm-up as the unsized fetch, but the request carries the resize to width x height.
     */
    fun fetchImageFromUrl(
        applianceImage: String,
        width: Int,
        height: Int
    ) {
        if (applianceImage.isNotEmpty()) {
            Picasso.get()
                .load(applianceImage).resize(width, height).fetch()
        }
    }

    /**
     * Gives manufacturer and model, e.g. a manufacturer "Acme" and model "X1" give "Acme(X1)".
     */
    fun getDeviceName(): String {
        return Build.MANUFACTURER + "(" + Build.MODEL + ")"
    }

    /**
     * The code is stored under key_security_code by saveProfileData from the profile's
     * device_token field.
     */
    fun getSecurityCode(): String? {
        return Preferences.getString("key_security_code")
    }

    /**
     * Returns only the first five characters of ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    fun getUDID(context: Context): String {
        val udid =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return udid.substring(0, 5)
    }

    /**
     * Asynchronous: the token lands in key_fcm_id some time after this returns, and a failed task
     * leaves the stored value unchanged.
     */
    fun fetchFcmId() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) {
                val token: String = it.result
                Preferences.setString("key_fcm_id", token)
            }
        }
    }

    /**
     * Teardown order: preferences and the local database are wiped and MQTT is stopped before
     * LoginActivity opens. NEW_TASK with CLEAR_TASK removes every existing activity from the back
     * stack, and NEW_TASK also allows starting from a non-Activity context.
     */
    fun logOutUser(context: Context) {
        Preferences.deleteAllPreferences()
        context.deleteDatabase("oob_global.db")
        MqttClient.stopMqtt()
        val intent = Intent(context, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    /**
     * On API 23 and later, a network counts only if it is validated and runs over cellular, Wi-Fi
     * or Ethernet. Other transports, or no active network, fall through to false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED
                    ) -> {
                        return true
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED
                    ) -> {
                        return true
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) && networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED
                    ) -> {
                        return true
                    }
                }
            }
        } else {
            // Before API 23 there is no validation check, so a connected mobile or Wi-Fi link is
            // enough.
            val mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if ((mobile != null && mobile.isConnected) || (wifi != null && wifi.isConnected)) {
                return true
            }
        }
        return false
    }

    /**
     * An unset or empty key_data_transfer_mode counts as internet mode, as does the value "2". Any
     * other value means it is not.
     */
    fun isInternetMode(): Boolean {
        return TextUtils.isEmpty(Preferences.getString("key_data_transfer_mode")) || Preferences.getString(
            "key_data_transfer_mode"
        ) == "2"
    }

    /**
     * Looks up a drawable by resource name at run time. getIdentifier returns 0 when no drawable
     * has that name, so callers get 0 rather than an exception.
     */
    fun getImageFromDrawable(item_image: String): Int {
        return BaseApplication.appContext.resources.getIdentifier(
            item_image,
            "drawable", BaseApplication.appContext.packageName
        )
    }

    fun getImageUri(path: String): Uri {
        return Uri.fromFile(File(path))
    }

    /**
     * This is a toggle with SHOW_FORCED, so calling it while the keyboard is already up can hide
     * it rather than show it.
     */
    fun showKeyboard(v: View) {
        val inputMethodManager =
            BaseApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInputFromWindow(
            v.applicationWindowToken,
            InputMethodManager.SHOW_FORCED,
            0
        )
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the hide to reach
     * the right window.
     */
    fun hideKeyboard(v: View) {
        val inputMethodManager =
            BaseApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * optString yields an empty string for absent fields, so missing values overwrite earlier ones
     * with "". The token is the exception, kept unless the response carries one.
     */
    fun saveProfileData(data: JSONObject) {

        Preferences.setString("key_user_id", data.optString("id"))
        Preferences.setString("key_firstname", data.optString("first_name"))
        Preferences.setString("key_lastname", data.optString("last_name"))
        Preferences.setString("key_username", data.optString("first_name") + " " + data.optString("last_name"))
        // A parent_id of "0" marks a top-level account, which is stored as its own parent. That
        // makes user id equal parent id, the test isChild relies on.
        if (data.optString("parent_id") == "0") {
            Preferences.setString("key_parent_id", data.optString("id"))
        } else {
            Preferences.setString("key_parent_id", data.optString("parent_id"))
        }
        if (data.has("token"))
            Preferences.setString("key_token", data.optString("token"))
        Preferences.setString("key_api_mobile_no", data.optString("phone_number"))
        Preferences.setString("key_is_phone_verify", data.optString("is_phone_verified"))
        Preferences.setString("key_api_email_id", data.optString("email_id"))
        Preferences.setString("key_is_email_verify", data.optString("is_email_verified"))
        Preferences.setString("key_is_registered", data.optString("is_registered"))
        Preferences.setString(
            "key_has_subscription",
            data.optString("has_subscription")
        )
        Preferences.setString("key_has_subscribed", data.optString("has_subscribed"))
        Preferences.setString(
            "key_subscription_start_date",
            data.optString("subscription_date")
        )
        Preferences.setString("key_subscription_end_date", data.optString("subscription_end_date"))
        Preferences.setString("key_security_code", data.optString("device_token"))
    }

    @JvmOverloads
    fun isChild(displayMessage: Boolean = true): Boolean {
        if (Preferences.getString("key_user_id") != Preferences.getString("key_parent_id")) {
            if (displayMessage)
                Handler(Looper.getMainLooper()).post {
                    ToastHelper.displayInfo("Oops!,You are child user")
                }
            return true
        }
        return false
    }

    /**
     * Measures the natural height, then grows the view from 1 px to it while the animation runs.
     */
    fun expand(v: View) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val targetHeight = v.measuredHeight

        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val a: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the height switches to WRAP_CONTENT instead of the measured
                // pixels, so the view can still resize if its content changes later.
                v.layoutParams.height = if (interpolatedTime == 1f) LinearLayout.LayoutParams.WRAP_CONTENT
                else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            // Returning true tells the framework the animation changes layout bounds, so the
            // parent relayouts each frame.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Expansion speed of 1dp/ms
        a.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        // Example: a target height of 300 px at density 2.0 gives a 150 ms animation.
        v.startAnimation(a)
    }

    /**
     * Starts from the height measured in the last layout and shrinks it toward 0. On the final
     * frame it sets GONE instead of a height, so the layout param keeps its last shrunken value
     * until expand resets it.
     */
    fun collapse(v: View) {
        val initialHeight = v.measuredHeight
        val a: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    v.layoutParams.height =
                        (initialHeight - (initialHeight * interpolatedTime).toInt())
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Collapse speed of 1dp/ms
        a.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        // Example: 240 px at density 3.0 collapses in 80 ms.
        v.startAnimation(a)
    }

    /**
     * key_change_theme defaults to 0 when unset, which selects the black logo. Any other stored
     * value selects the white one.
     */
    fun getLogo(): Int {
        return when (Preferences.getInt("key_change_theme", 0)) {
            0 -> R.drawable.logo_black
            else -> R.drawable.logo_white
        }
    }

    /**
     * Loads an animation resource and runs it with the duration defined in that resource.
     */
    fun startAnimation(view: View, anim: Int) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.appContext, anim))
    }

    /**
     * Same as the overload above, but the resource's duration is replaced with the given
     * milliseconds.
     */
    fun startAnimation(view: View, anim: Int, duration: Long) {
        val animation = AnimationUtils.loadAnimation(BaseApplication.appContext, anim)
        animation.duration = duration
        view.startAnimation(animation)
    }

    /**
     * Both calls are needed: clearAnimation stops view Animations such as those from expand and
     * startAnimation, and animate().cancel() stops property animations.
     */
    fun stopAnimation(view: View) {
        view.clearAnimation()
        view.animate().cancel()
    }

    /**
     * The log tree has two levels, MqttConnection/<store>/<clientLog>. Files go first, then each
     * store folder, then the root, because File.delete removes only empty directories. Any
     * exception is logged and swallowed, so callers never see a failure.
     */
    fun deleteMqttLog() {
        try {
            val mqttPath = Environment.getExternalStorageDirectory()
                .toString() + "/Android/data/" + BaseApplication.appContext.packageName + "/files/MqttConnection"
            Debug.trace(mqttPath)
            val mqttFolder = File(mqttPath)
            if (mqttFolder.length() > 0) {
                val files = mqttFolder.list()
                for (store in files) {
                    val storeFolder = File("$mqttPath/$store")
                    Debug.trace(mqttFolder.path)
                    val clientLogs = storeFolder.list()
                    for (clientLog in clientLogs) {
                        Debug.trace("$mqttPath/$store/$clientLog")
                        File("$mqttPath/$store/$clientLog").delete()
                    }
                    storeFolder.delete()
                }

                Debug.trace("Mqtt File deleted " + mqttFolder.delete())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Debug.trace("Mqtt File not deleted")
        }
    }

    /**
     * Matching ignores case. An unrecognised mode returns 0, which is not a valid drawable id.
     */
    fun getImageForAcBMode(mode: String): Int {
        var image = 0
        if (mode.equals("auto", true)) {
            image = R.drawable.ac_auto
        } else if (mode.equals("cool", true)) {
            image = R.drawable.ac_cool
        } else if (mode.equals("dry", true)) {
            image = R.drawable.ac_dry
        } else if (mode.equals("fan", true)) {
            image = R.drawable.ac_fan
        } else if (mode.equals("heat", true)) {
            image = R.drawable.ac_heat
        } else if (mode.equals("turbo", true)) {
            image = R.drawable.ac_turbo
        } else if (mode.equals("swing vertical", true)) {
            image = R.drawable.v_swing_auto
        } else if (mode.equals("swing horizontal", true)) {
            image = R.drawable.h_swing_auto
        }
        return image
    }

    /**
     * Turns a zero-based label into the next number, e.g. "B3" becomes "3", then 3 + 1 = 4, which
     * is passed to Constants.getTwoDigit. A label with anything non-numeric besides "B" throws
     * NumberFormatException.
     */
    fun getButtonNubmer(buttonNumber: String): String {
        return Constants.getTwoDigit((buttonNumber.replace("B", "").toInt()) + 1)
    }

    /**
     * Example: 3,723,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3723 % 60 = 3. Hours do
     * not wrap at 24, so 90,000,000 ms gives 25 hours.
     */
    fun convertToHourMinutSecond(millis: Long): String {
        val hours = (millis / (1000 * 60 * 60)).toInt()
        val minutes: Long = (millis / (1000 * 60) % 60)
        val second = (millis / 1000 % 60).toInt()
        return Constants.getTwoDigit(hours) + ":" + Constants.getTwoDigit(minutes.toInt()) + ":" + Constants.getTwoDigit(second)
    }

    /**
     * True until key_first_load_api has been stored as true, and an unset key counts as a first
     * setup.
     */
    fun isFirstSetup(): Boolean {
        return !(Preferences.getBool("key_first_load_api", false))
    }

    /**
     * Null or empty gives 0. Any other non-numeric text throws NumberFormatException.
     */
    fun getNumber(s: String?): Int {
        return if (s.isNullOrEmpty()) {
            0
        } else {
            s.toInt()
        }
    }

    /**
     * The 71 allowed characters (10 digits, 52 letters, 9 symbols) are shuffled with SecureRandom
     * and the first length taken, so no character repeats and length must not exceed 71. A
     * candidate rejected by Validation.isValidPassword triggers a new attempt by recursion until
     * one passes.
     */
    fun generatePassword(length: Int): String {
        val upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val lower = upper.lowercase()
        val digits = "0123456789"
        val punctuation = "@#\$%^&+=_"
        val allowed = "$digits$upper$lower$punctuation"
        val pwd = StringBuilder(length)
        val items = allowed.toMutableList()
        items.shuffle(SecureRandom())
        val prepPass = items.joinToString("").substring(0, length)
        pwd.append(prepPass)
        if (!Validation.isValidPassword(pwd))
            return generatePassword(length)
        return pwd.toString()
    }

    /** The form a password is kept in on the phone (key_password): its SHA-256, in hex; never the text. */
    fun passwordHash(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Any importance other than FOREGROUND counts as background, including a process that is
     * visible but not in front.
     */
    fun isAppInBackground(): Boolean {
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo)
        return appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * days is a flag string indexed 0 = Sunday through 6 = Saturday, and today's position is set
     * to '1'. Example: "0000000" on a Wednesday becomes "0001000". It must be at least seven
     * characters long, and if the locale's short weekday name is not one of the English forms
     * matched here, it is returned unchanged.
     */
    fun getCurrentDays(days: String): String {
        val cal = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("E", Locale.getDefault())
        val dayOfTheWeek = simpleDateFormat.format(cal.time)
        val stringBuilder = StringBuilder(days)
        when {
            dayOfTheWeek.equals("sun", true) -> {
                stringBuilder.setCharAt(0, '1')
            }
            dayOfTheWeek.equals("mon", true) -> {
                stringBuilder.setCharAt(1, '1')
            }
            dayOfTheWeek.equals("tue", true) -> {
                stringBuilder.setCharAt(2, '1')
            }
            dayOfTheWeek.equals("wed", true) -> {
                stringBuilder.setCharAt(3, '1')
            }
            dayOfTheWeek.equals("thu", true) -> {
                stringBuilder.setCharAt(4, '1')
            }
            dayOfTheWeek.equals("fri", true) -> {
                stringBuilder.setCharAt(5, '1')
            }
            dayOfTheWeek.equals("sat", true) -> {
                stringBuilder.setCharAt(6, '1')
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Sets tomorrow's flag, by the same index rules as getCurrentDays.
     */
    fun getNextDays(days: String): String {
        // Adding one to DAY_OF_MONTH rolls over month and year ends, so on a Saturday the Sunday
        // flag at index 0 is set.
        val simpleDateFormat = SimpleDateFormat("E", Locale.getDefault())
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, 1)
        val dayOfTheWeek = simpleDateFormat.format(cal.time)
        val stringBuilder = StringBuilder(days)
        when {
            dayOfTheWeek.equals("sun", true) -> {
                stringBuilder.setCharAt(0, '1')
            }
            dayOfTheWeek.equals("mon", true) -> {
                stringBuilder.setCharAt(1, '1')
            }
            dayOfTheWeek.equals("tue", true) -> {
                stringBuilder.setCharAt(2, '1')
            }
            dayOfTheWeek.equals("wed", true) -> {
                stringBuilder.setCharAt(3, '1')
            }
            dayOfTheWeek.equals("thu", true) -> {
                stringBuilder.setCharAt(4, '1')
            }
            dayOfTheWeek.equals("fri", true) -> {
                stringBuilder.setCharAt(5, '1')
            }
            dayOfTheWeek.equals("sat", true) -> {
                stringBuilder.setCharAt(6, '1')
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Skips the two-character prefix and advances the number, e.g. "GR05" gives 5, then 6, which
     * is passed to Constants.getTwoDigit after "GR".
     */
    fun getGroupIndex(groupIndex: String): String {
        val number = groupIndex.substring(2).toInt()
        return "GR" + Constants.getTwoDigit(number + 1)
    }

    /**
     * The result depends only on lock being 1. displayMessage only controls whether a toast is
     * posted on the main thread.
     */
    @JvmOverloads
    fun isChildLock(lock: Int, displayMessage: Boolean = true): Boolean {
        if (lock == 1 && displayMessage) {
            Handler(Looper.getMainLooper()).post {
                ToastHelper.displayInfo("Oops!,Child lock enabled")
            }
        }
        return lock == 1
    }

    /**
     * Fan dimmers show progress shifted by one with no unit, e.g. 2 becomes "3". Others show a
     * percentage, e.g. 40 becomes "40 %".
     */
    fun getDimmerExtension(string: String, progress: Int): String {
        return when {
            string.contains("fan", true) -> {
                (progress + 1).toString()
            }
            else -> {
                "$progress %"
            }
        }
    }

    /**
     * A fan's control runs 0 to 4, which getDimmerValue maps to 1 to 5. Other dimmers run 0 to
     * 100.
     */
    fun getDimmerMaxValue(string: String): Int {
        return when {
            string.contains("fan", true) -> {
                4
            }
            else -> {
                100
            }
        }
    }

    /**
     * Uses the same shift as getDimmerExtension, so the displayed value and the sent value agree.
     */
    fun getDimmerValue(string: String, progress: Int): Int {
        return when {
            string.contains("fan", true) -> {
                progress + 1
            }
            else -> {
                progress
            }
        }
    }

    /**
     * A computed getter that returns the same fixed string on every read.
     */
    val r01M01: String get() {
        return "R01M01"
    }
}
