/*
 * Walks the hub Wi-Fi wizard through Robolectric. ConnectOobWifiActivity checks that the phone is
 * on an Oob_ network, ConfigurationActivity lists home networks and takes the password, and
 * ReconnectRouterActivity runs the final checks before the dashboard. Each step is built from the
 * intent the previous one started, read through next. onWifi sets the phone's Wi-Fi state in
 * Robolectric's shadows, and Hubs.setupMode is called with the hub's barcode before the wizard
 * starts. Delayed UI work is moved on with later on the main looper's clock, while the router step
 * is awaited with real sleeps inside TestEnv.idleUntil.
 */
package com.melraro.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.lzyzsd.circleprogress.DonutProgress
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.network.MqttClient
import com.melraro.stubs.hub.Hubs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

/** J22: a hub's home Wi-Fi, set in three steps (the hub's own network, the home network and its password, the hub's answer). */
@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {

    /** The phone's radio (Robolectric's Wi-Fi shadow): joined to [ssid], with [seen] in its scan. */
    private fun onWifi(ssid: String, vararg seen: String) {
        // Sets the joined SSID, an empty DhcpInfo and the scan results on WifiManager, plus a
        // connected Wi-Fi NetworkInfo, so both WifiManager and ConnectivityManager report being on
        // Wi-Fi.
        val app = RuntimeEnvironment.getApplication()
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
        wifi.setDhcpInfo(DhcpInfo())
        wifi.setScanResults(seen.map { ScanResult().apply { SSID = it } })
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** The next screen [from] opened (past the system's permission prompts). */
    private fun next(from: android.app.Activity): Intent? {
        // Pops started intents and drops any with no component. It returns the first explicit one,
        // or null once the queue is empty.
        var i: Intent?
        do i = shadowOf(from).nextStartedActivity while (i != null && i.component == null)
        return i
    }

    /**
     * Moves the main looper's clock on by ms and runs whatever became due.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun hubJoinsHomeWifiInThreeStepsThenDashboardOpens() {
        val token = TestEnv.signedIn("9876509101").getString("token")
        TestEnv.post("devices/scan", token, "qr_code" to "SA1002", "room_id" to "4")
        val dash = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestEnv.runApiService()
        onWifi("Oob_SA1002", "HomeNet", "Neighbour")
        // The phone is on Oob_SA1002 with HomeNet and Neighbour in range, and SA1002 was seeded
        // into room 4 above.
        Hubs.setupMode("SA1002")

        dash.findViewById<NavigationView>(R.id.navDrawer).menu.performIdentifierAction(R.id.item_config, 0)
        val oob = Robolectric.buildActivity(ConnectOobWifiActivity::class.java, next(dash)).setup().get()
        oob.findViewById<Button>(R.id.btnNext).performClick()

        val config = Robolectric.buildActivity(ConfigurationActivity::class.java, next(oob)).setup().get()
        // 2100 ms lets the delayed network scan finish before the spinner is read; HomeNet, first
        // in the scan, is the selection.
        later(2100)
        val networks = config.findViewById<Spinner>(R.id.spinSSID)
        assertEquals("HomeNet", networks.selectedItem.toString())
        config.findViewById<EditText>(R.id.edtPassword).setText("home pass")
        config.findViewById<Button>(R.id.btnNext).performClick()
        // 1100 ms lets the delayed move to the router step happen.
        later(1100)

        val router = Robolectric.buildActivity(ReconnectRouterActivity::class.java, next(config)).setup().get()
        assertEquals(router.getString(R.string.connect_home_wifi, "HomeNet"), router.findViewById<TextView>(R.id.textView1).text.toString())
        // Counts MQTT clients before the final step so the end can check that no new connection
        // was made.
        val connections = MqttClient.clients.size
        router.findViewById<Button>(R.id.btnNext).performClick()
        var dashboard: Intent? = null
        // Waits up to 40000 ms for any explicit intent. The lambda stores the intent so it can be
        // checked after the wait.
        TestEnv.idleUntil(40000) { dashboard = next(router); dashboard != null }
        assertEquals(DashboardActivity::class.java.name, dashboard!!.component!!.className)
        // Only the last step opens it: once
        Thread.sleep(300)
        // The real sleep gives worker threads time to post late, and later(0) runs what they
        // posted, so a second dashboard intent would show up here.
        later(0)
        assertEquals(null, next(router))
        // The hub's settings went out on the household's existing connection, not a new one
        assertEquals(connections, MqttClient.clients.size)
    }

    @Test
    fun newDeviceByWifiGoesToChosenRoomThenIsConfirmed() {
        TestEnv.signedIn("9876509102")
        val dash = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestEnv.runApiService()
        onWifi("Oob_SA2003", "HomeNet")
        Hubs.setupMode("SA2003")
        // With no rooms in this account, child 0 of the room list is the add tile, which offers
        // Wi-Fi configuration as a way.
        TestEnv.tap(dash.findViewById<RecyclerView>(R.id.rvRoom).getChildAt(0))
        TestEnv.choose("Wi-Fi configuration")
        val oob = Robolectric.buildActivity(ConnectOobWifiActivity::class.java, next(dash)).setup().get()
        oob.findViewById<Button>(R.id.btnNext).performClick()
        val config = Robolectric.buildActivity(ConfigurationActivity::class.java, next(oob)).setup().get()
        later(2100)
        config.findViewById<EditText>(R.id.edtPassword).setText("home pass")
        config.findViewById<Button>(R.id.btnNext).performClick()
        later(1100)

        val router = Robolectric.buildActivity(ReconnectRouterActivity::class.java, next(config)).setup().get()
        router.findViewById<Button>(R.id.btnNext).performClick()
        // In device-add mode the last step asks for a room. Choosing Office adds the device and
        // toasts before the dashboard opens.
        TestEnv.choose("Office")
        TestEnv.idleUntil { ShadowToast.getTextOfLatestToast() == "Device added successfully" }
        var dashboard: Intent? = null
        TestEnv.idleUntil(40000) { dashboard = next(router); dashboard != null }
        assertEquals(DashboardActivity::class.java.name, dashboard!!.component!!.className)
    }

    @Test
    fun wizardStopsOffTheHubsNetworkWithoutNetworksOrPassword() {
        TestEnv.signedIn("9876509103")
        val dash = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dash.findViewById<NavigationView>(R.id.navDrawer).menu.performIdentifierAction(R.id.item_config, 0)
        // With no hub in the account, the config item only toasts no_record_found.
        assertEquals(dash.getString(R.string.no_record_found), ShadowToast.getTextOfLatestToast())

        onWifi("HomeNet")
        // isDeviceAdd false starts at the first step directly. On HomeNet, Next shows an alert
        // naming the Oob_SAxxxx pattern.
        val oob = Robolectric.buildActivity(ConnectOobWifiActivity::class.java, Intent().putExtra("isDeviceAdd", false)).setup().get()
        oob.findViewById<Button>(R.id.btnNext).performClick()
        val alert = ShadowDialog.getLatestDialog()
        assertEquals("Please connect to your Oob_SAxxxx Wi-Fi", alert.findViewById<TextView>(R.id.tvMessage).text.toString())
        alert.findViewById<Button>(R.id.btnCancel).performClick()
        // Cancel must open Wi-Fi settings. generateSequence drains the started intents until null,
        // and the settings action is looked for among them.
        assertTrue(Settings.ACTION_WIFI_SETTINGS in generateSequence { shadowOf(oob).nextStartedActivity }.map { it.action })

        onWifi("Oob_SA1001")
        val config = Robolectric.buildActivity(ConfigurationActivity::class.java, Intent().putExtra("barcode", "SA1001")).setup().get()
        later(2100)
        config.findViewById<Button>(R.id.btnNext).performClick()
        // On the hub's network but with an empty scan, Next stops with no_wifi_found.
        assertEquals(config.getString(R.string.no_wifi_found), ShadowToast.getTextOfLatestToast())

        onWifi("Oob_SA1001", "HomeNet")
        // Refresh rescans, so after 2100 ms HomeNet is listed. Next with an empty password then
        // sets enter_wifi_password on its layout and opens nothing.
        config.findViewById<View>(R.id.ivRefreshWifi).performClick()
        later(2100)
        config.findViewById<Button>(R.id.btnNext).performClick()
        assertEquals(config.getString(R.string.enter_wifi_password), config.findViewById<TextInputLayout>(R.id.layPassword).error)
        assertEquals(null, next(config))

        // Off the hub's network nothing can reach it: the wizard asks for that network and stays
        onWifi("HomeNet", "HomeNet")
        config.findViewById<EditText>(R.id.edtPassword).setText("home pass")
        config.findViewById<Button>(R.id.btnNext).performClick()
        assertEquals("Please connect to your Oob_SA1001 Wi-Fi", ShadowToast.getTextOfLatestToast())
        // 1100 ms covers the delayed move seen in the first test, so a null next here shows the
        // wizard stayed.
        later(1100)
        assertEquals(null, next(config))
    }

    @Test
    fun hubNotInTheAccountIsNotConfirmed() {
        TestEnv.signedIn("9876509104")
        // Built straight from an intent carrying barcode, ssid and isDeviceAdd. This account holds
        // no devices, so SA1001 is not one of its own.
        val router = Robolectric.buildActivity(ReconnectRouterActivity::class.java,
            Intent().putExtra("barcode", "SA1001").putExtra("ssid", "HomeNet").putExtra("isDeviceAdd", true)).setup().get()
        router.findViewById<Button>(R.id.btnNext).performClick()
        // With the steps' blocks run in batches, as on a busy main thread, each check still runs once:
        // the barcode check's refusal at 25%, "Module not config" at 70%
        TestEnv.idleUntil(30000) { Thread.sleep(1000); ShadowToast.getTextOfLatestToast() == "Module not config" }
        // shownToastCount counts every toast of the test, so 2 means neither message was shown
        // twice.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(null, next(router))
    }

    @Test
    fun nextAgainStartsAFreshCheckThatTheFirstLeavesAlone() {
        TestEnv.signedIn("9876509105")
        val router = Robolectric.buildActivity(ReconnectRouterActivity::class.java,
            Intent().putExtra("barcode", "SA1001").putExtra("ssid", "HomeNet").putExtra("isDeviceAdd", true)).setup().get()
        // Reads the donut progress in the latest dialog, which the router step raises as its
        // checks go on.
        fun progress() = ShadowDialog.getLatestDialog().findViewById<DonutProgress>(R.id.donut_progress).progress
        router.findViewById<Button>(R.id.btnNext).performClick()
        // Waits until the first check has reached 40% before Next is pressed again.
        TestEnv.idleUntil(30000) { Thread.sleep(100); progress() >= 40f }
        router.findViewById<Button>(R.id.btnNext).performClick()
        // Only the second check's own 70% ends it, and the first one's worker is not left spinning
        TestEnv.idleUntil(30000) { Thread.sleep(100); ShadowToast.getTextOfLatestToast() == "Module not config" }
        assertTrue(progress() >= 70f)
        // True when any runnable thread has a stack frame in a class whose name starts with
        // ReconnectRouterActivity's, which includes its nested and anonymous classes.
        val busy = { Thread.getAllStackTraces().any { (t, s) -> t.state == Thread.State.RUNNABLE && s.any { it.className.startsWith(ReconnectRouterActivity::class.java.name) } } }
        // Samples five times, 30 ms apart, and passes as soon as one sample finds no such thread,
        // which allows a thread that runs only briefly.
        assertFalse((1..5).all { Thread.sleep(30); busy() })
    }
}
