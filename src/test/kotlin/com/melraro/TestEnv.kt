package com.melraro

import android.app.Activity
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import androidx.core.app.JobIntentService
import com.melraro.network.MqttClient
import com.melraro.service.ApiService
import com.squareup.picasso.PicassoProvider
import com.melraro.stubs.backend.Backend
import com.melraro.tools.Preferences
import com.melraro.tools.Utils
import com.melraro.stubs.hub.Broker
import com.melraro.stubs.hub.Hubs
import org.eclipse.paho.android.service.MqttService
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.Socket
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue
import java.time.Duration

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
        phone()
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
        Preferences.setString("key_password", Utils.passwordHash(password))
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

    /** The next screen [screen] starts, once it does; it must be of [screenClass]. */
    fun next(screen: Activity, screenClass: Class<*>): Intent {
        var next: Intent? = null
        idleUntil { next = shadowOf(screen).nextStartedActivity; next != null }
        assertEquals(screenClass.name, next!!.component!!.className)
        return next!!
    }

    /** Waits for the toast that shows [message]. */
    fun waitFor(message: String) = idleUntil { ShadowToast.getTextOfLatestToast() == message }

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

    /**
     * The host's part of JobIntentService (Robolectric runs no job): takes the ApiService job the app
     * enqueued (ApiService.enqueueWork) and runs its work until its closing broadcast. The job
     * scheduler keeps no work item, so the intent is rebuilt with [fromSignup], its only extra.
     */
    fun runApiService(fromSignup: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        // JobIntentService keeps its enqueuer, with the job scheduler of the app it first saw, for the
        // whole JVM: read the job there, then drop the enqueuer so the next test's app gets its own
        val enqueuers = JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>
        val enqueuer = enqueuers.remove(ComponentName(app, ApiService::class.java))
        val scheduler = enqueuer?.javaClass?.getDeclaredField("mJobScheduler")?.apply { isAccessible = true }?.get(enqueuer) as JobScheduler?
        val job = scheduler?.allPendingJobs?.firstOrNull { it.service.className == ApiService::class.java.name }
            ?: throw AssertionError("the app enqueued no ApiService job")
        scheduler.cancel(job.id)
        var done = false
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) { done = true }
        }
        app.registerReceiver(receiver, IntentFilter("download_all_data").apply { addAction("download_some_data") }, Context.RECEIVER_NOT_EXPORTED)
        val service = Robolectric.buildService(ApiService::class.java).create().get()
        ApiService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, Intent(app, ApiService::class.java).putExtra("fromSignup", fromSignup))
        idleUntil(20000) { done }
        app.unregisterReceiver(receiver)
    }

    /**
     * What a phone has and Robolectric's host lacks: a validated network (the app counts only that as
     * online), a device id (ANDROID_ID, whose start marks this phone's own MQTT frames) and the
     * manifest's content provider that Android creates at the app's start (Picasso's, for its context);
     * and its VM's name, by which Retrofit hands replies to the main thread as on a phone (not OkHttp's).
     */
    fun phone() {
        System.setProperty("java.vm.name", "Dalvik")
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d3e48")
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * A hub set up earlier (the configuration job): the stand-in of [barcode] takes the set-up line
     * ConfigurationActivity sends on its socket, with the signed-in household's topics.
     */
    fun hubSetUp(barcode: String) {
        val code = Preferences.getString("key_security_code")
        Hubs.setupMode(barcode)
        Socket(System.getProperty("melraro.hub.ip"), System.getProperty("melraro.hub.port").toInt()).use {
            it.getOutputStream().write("JSON=automationWIFI*ssid*pass*${code}PB*${code}SB*\n".toByteArray())
            it.getInputStream().bufferedReader().readLine()
        }
    }

    /** A finger's tap (or long press) on [view] inside a list: the touch goes through the RecyclerView's item-touch listeners. */
    fun tap(view: View, long: Boolean = false) {
        var list = view.parent as View
        while (list !is RecyclerView) list = list.parent as View
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val base = IntArray(2).also { list.getLocationOnScreen(it) }
        val x = (at[0] - base[0] + view.width / 2).toFloat()
        val y = (at[1] - base[1] + view.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        if (long) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ticks rows of the latest AlertDialog's list by their text (none: nothing ticked), then presses its OK. */
    fun choose(vararg items: String) {
        val alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        val list = alert.listView
        for (item in items) {
            val pos = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }
            list.performItemClick(list.adapter.getView(pos, null, list), pos, pos.toLong())
        }
        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * The app's first download (as the dashboard enqueues it) with MQTT connected, and a listener on the
 * household's topic: [sent] reads each frame the app publishes.
 */
class Frames(phone: String) {
    private val frames = LinkedBlockingQueue<String>()
    private val listener: org.eclipse.paho.client.mqttv3.MqttClient

    init {
        val app = RuntimeEnvironment.getApplication()
        ApiService.enqueueWork(app, Intent(app, ApiService::class.java))
        TestEnv.runApiService()
        TestEnv.idleUntil { MqttClient.clients.isNotEmpty() && MqttClient.clients.all { it.isConnected } }
        val mqtt = Backend.seed().getAsJsonObject("mqtt")
        listener = org.eclipse.paho.client.mqttv3.MqttClient(MqttClient.clients[0].serverURI, "listener$phone", MemoryPersistence())
        listener.connect(MqttConnectOptions().apply { userName = mqtt["username"].asString; password = mqtt["password"].asString.toCharArray() })
        listener.subscribe(MqttClient.publishTopic) { _, m -> frames.add(String(m.payload).substringBefore("Q")) }
    }

    /** The next frame the app published, up to its "Q". */
    fun sent(): String {
        TestEnv.idleUntil { frames.isNotEmpty() }
        return frames.poll()!!
    }

    /** Nothing more was published. */
    fun quiet() = frames.isEmpty().also { Thread.sleep(300) } && frames.isEmpty()

    fun release() {
        listener.disconnect()
        listener.close()
    }
}
