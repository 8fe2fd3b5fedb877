package com.melraro

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.melraro.stubs.backend.Backend
import com.melraro.tools.Preferences
import com.melraro.tools.Utils
import com.melraro.stubs.hub.Broker
import com.melraro.stubs.hub.Hubs
import org.eclipse.paho.android.service.MqttService
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * What the tests (and the start) need around the app: the backend replacement, the broker and the
 * hub stand-ins on 127.0.0.1, the app pointed at them, and the host's part of binding MqttService.
 */
object TestEnv {
    private var started = false

    fun start() {
        if (!started) {
            System.setProperty("melraro.base_url", "http://127.0.0.1:${Backend.start(0)}/apis/")
            Hubs.start(Broker.start())
            started = true
        }
        bindMqttService()
    }

    /** Robolectric binds no service by itself: hand MqttAndroidClient the manifest's MqttService. */
    private fun bindMqttService() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(MqttService::class.java).create()
        val binder = controller.get().onBind(Intent(app, MqttService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MqttService::class.java), binder)
    }

    /**
     * A registered user (sign-up, OTP, profile through the backend replacement), stored in the
     * app's preferences the way the app stores a verified login. Returns the profile JSON.
     */
    fun signedIn(phone: String = "9876500001", password: String = "secret123"): JSONObject {
        start()
        val up = post("global_users/sign_up", null, "phone_number" to phone, "email_id" to "$phone@mail.test", "country_id" to "91")
        val token = up.getJSONObject("data").getString("token")
        post("global_users/sms_otp_verify", token, "otp" to Backend.lastOtp(phone))
        post("global_users/create_account", token, "first_name" to "Asha", "last_name" to "Rao", "password" to password, "is_accepted_terms" to "1", "user_type" to "1")
        val login = post("global_users/login", null, "phone_number" to phone, "password" to password).getJSONObject("data").getString("token")
        val data = post("global_users/login_otp_verify", login, "otp" to Backend.lastOtp(phone)).getJSONObject("data")
        Utils.saveProfileData(data)
        Preferences.setString("key_password", password)
        Preferences.setInt("key_is_login_verify", 1)
        return data
    }

    /** One call to the backend replacement, as the app makes it (a form POST with the token header). */
    fun post(path: String, token: String?, vararg form: Pair<String, String>): JSONObject {
        val c = URL(System.getProperty("melraro.base_url") + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        token?.let { c.setRequestProperty("token", it) }
        val profile = listOf("user_id" to Preferences.getString("key_user_id"), "parent_id" to Preferences.getString("key_parent_id"))
        c.outputStream.use { out -> out.write((form.toList() + profile).joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }.toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText()).also { check(it.optString("status") == "1") { "$path: $it" } }
    }

    /** Runs the main looper until [done] holds: the app's REST and MQTT replies arrive from other threads. */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting")
    }
}
