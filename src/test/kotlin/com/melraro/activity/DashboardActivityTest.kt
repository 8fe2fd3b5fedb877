/*
 * Robolectric tests of the dashboard against the test backend. Each test signs a user in, scans
 * devices onto that household through TestEnv and starts the app from its launcher intent. TestEnv
 * then runs the download service before the test checks rooms, locally stored points, dialogs and
 * broadcasts. signIn sets token and the @After cleanup reads it again, so every test must call
 * signIn first. The helpers read state as a person would see it: rooms turns tiles into names or
 * "+", points reads appliance rows from the database, and reports collects the frames broadcast
 * under "reverse_data".
 */
package com.melraro.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.database.DbOperation
import com.melraro.fragment.ApplianceFrag
import com.melraro.fragment.DeviceListFrag
import com.melraro.fragment.DeviceListFragInFrag
import com.melraro.fragment.RoomListFrag
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.network.BaseString
import com.melraro.network.MqttClient
import com.melraro.tools.Preferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    /**
     * Set only by signIn; if a test skips signIn, reading it in removeDevices throws at teardown.
     */
    private lateinit var token: String

    /** A signed-in user whose household has these devices (barcode to room id), added on the backend. */
    private fun signIn(phone: String, vararg devices: Pair<String, Int>) {
        token = TestEnv.signedIn(phone).getString("token")
        // Each pair becomes one scan call: the barcode, then the room id as a string, so "SA2001"
        // to 1 places that device in room 1.
        devices.forEach { TestEnv.post("devices/scan", token, "qr_code" to it.first, "room_id" to it.second.toString()) }
    }

    /** The barcodes are one of a kind for the whole JVM: free them for the other tests. */
    @After
    fun removeDevices() {
        val list = TestEnv.post("devices/get_list", token, "latest_date" to "0").getJSONObject("data").getJSONArray("device_data")
        // Every device still on the account is removed one at a time by its id.
        for (i in 0 until list.length()) TestEnv.post("devices/remove_devices", token, "id" to list.getJSONObject(i).getString("id"))
    }

    /** The launcher, as a signed-in user starts the app: the login screen hands on to the dashboard, which downloads. */
    private fun launchDashboard(): DashboardActivity {
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        var next: Intent?
        do next = shadowOf(login).nextStartedActivity while (next != null && next.component?.className != DashboardActivity::class.java.name)
        return Robolectric.buildActivity(DashboardActivity::class.java, next!!).setup().get()
    }

    /**
     * One second of main-looper time lets posted layout and animation work run before any view is
     * read.
     */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Only children that are laid out are returned, so rows scrolled off screen are missing.
     */
    private fun tiles(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /** The room grid as a person sees it: room names, "+" for the add-device tile. */
    private fun rooms(dash: DashboardActivity): List<String> = frames().let { tiles(dash.findViewById(R.id.rvRoom)) }.map {
        // The add tile is told apart by its visible add icon rather than by its position.
        if (it.findViewById<View>(R.id.ivAddDevice).visibility == View.VISIBLE) "+" else it.findViewById<TextView>(R.id.tvRoomName).text.toString()
    }

    private fun message() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text.toString()

    /**
     * The !! fails the test when the database query gives no result.
     */
    private fun points(context: Context) = ApplianceModel().getData(DbOperation(context).getRecordByQuery(ApplianceModel().getQuery(""))!!)

    private fun mqttUp() {
        // all is true for an empty list, so the isNotEmpty check is what stops the wait from
        // ending before any client exists.
        TestEnv.idleUntil { MqttClient.clients.isNotEmpty() && MqttClient.clients.all { it.isConnected } }
        // The deadline is wall-clock time, so the wait below lasts half a real second however
        // quickly the looper idles.
        val settled = System.currentTimeMillis() + 500
        TestEnv.idleUntil { System.currentTimeMillis() > settled } // the connection's callback subscribes
    }

    /** The frames the router hands the screens (extra "data" of "reverse_data"). */
    private fun reports(): List<String> {
        val heard = ArrayList<String>()
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Frames are appended in arrival order, which lets callers wait on the list's size
                // and index it; the !! fails on a broadcast with no "data" extra.
                heard.add(intent.getStringExtra("data")!!)
            }
        }, IntentFilter("reverse_data"))
        return heard
    }

    @Test
    fun firstDownloadShowsRoomsThenDrawerOpensAndPullToRefreshFetchesAgain() {
        signIn("9876508001", "SA2001" to 1)
        val dash = launchDashboard()
        // The progress dialog must already be showing before the service runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing) // the download's progress
        TestEnv.runApiService()
        // message reads the newest dialog, so the completion alert has to be the latest one shown.
        assertEquals("Download 100% completed.", message())
        assertTrue(Preferences.getBool("key_first_load_api", false))
        assertEquals(listOf("Living Room", "+"), rooms(dash))
        // One device gives four points; its image ids must match the backend's one for one and are
        // compared sorted, so their order does not matter.
        assertEquals(4, points(dash).size)
        val images = TestEnv.post("device_points/get_list", token).getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it).getInt("image_id") } }
        assertEquals(images.sorted(), points(dash).map { it.image_id }.sorted())

        dash.findViewById<View>(R.id.ivNavDrawer).performClick()
        // The drawer slides in as it is drawn: a second of frames
        val root = dash.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // The canvas only serves as a draw target; 60 steps of 16 ms give the slide about 960 ms
        // of frames.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); root.draw(canvas) }
        assertTrue(dash.findViewById<DrawerLayout>(R.id.layDrawer).isDrawerOpen(GravityCompat.START))

        // A device added from another phone: pulling down fetches it, with no second "completed" alert
        TestEnv.post("devices/scan", token, "qr_code" to "SA2002", "room_id" to "2")
        // Kept so that identity can prove the refresh opened no newer dialog.
        val alert = ShadowDialog.getLatestDialog()
        dash.onRefresh()
        TestEnv.runApiService()
        frames()
        assertSame(alert, ShadowDialog.getLatestDialog())
        assertEquals(listOf("Living Room", "Bedroom", "+"), rooms(dash))
        // Eight points: the four from before plus four for the second device.
        assertEquals(8, points(dash).size)
    }

    @Test
    fun longPressRenamesRoomButNotToEmpty() {
        signIn("9876508002", "SA2001" to 1, "SA2002" to 1)
        val dash = launchDashboard()
        TestEnv.runApiService()
        // Long press on the first tile, which is the only room because both devices sit in room 1.
        TestEnv.tap(tiles(dash.findViewById(R.id.rvRoom))[0], long = true)
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<TextInputEditText>(R.id.edtUptField)
        assertEquals("Living Room", field.text.toString())

        field.setText("")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        // An empty name sets the layout's error and leaves the dialog open.
        assertEquals(dash.getString(R.string.field_required), dialog.findViewById<TextInputLayout>(R.id.layUptField).error)
        assertTrue(dialog.isShowing)

        field.setText("Lounge")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        assertFalse(dialog.isShowing)
        frames()
        assertEquals(listOf("Lounge", "+"), rooms(dash))
        // The device rows in the local table take the new room name later, so the test polls
        // rather than asserting at once.
        TestEnv.idleUntil { DeviceListModel().getData(DbOperation(dash).getDataList("device_table")!!).all { it.room_name == "Lounge" } }
        assertEquals("Lounge", TestEnv.post("global_rooms/get_list", token).getJSONArray("data").getJSONObject(0).getString("name"))
    }

    @Test
    fun roomShowsItsCategoriesAndLightingOpensTheRoomsScreen() {
        signIn("9876508003", "SA2001" to 1, "SA1001" to 1, "SA1002" to 2)
        val hubs = TestEnv.post("devices/get_hub_devices", token).getJSONArray("data")
        // The hub is found by room name, so the test does not depend on the order of the list.
        val livingHub = (0 until hubs.length()).map { hubs.getJSONObject(it) }.first { it.getString("room_name") == "Living Room" }
        // Only has_ac is "1", so AC is the one remote added to this room's tiles.
        TestEnv.post("devices/add_hub_devices", token, "device_id" to livingHub.getString("device_id"), "has_ac" to "1",
            "has_tv" to "0", "has_music_system" to "0", "has_projector" to "0", "has_rope_light" to "0")
        val dash = launchDashboard()
        TestEnv.runApiService()
        TestEnv.tap(tiles(dash.findViewById(R.id.rvRoom))[0])
        frames()
        val tabs = dash.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Living Room", "Bedroom"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The room's pages live in the child fragment manager of the single DeviceListFrag, and
        // the resumed page is the one on screen; single() fails if more than one DeviceListFrag
        // exists.
        fun grid() = dash.supportFragmentManager.fragments.filterIsInstance<DeviceListFrag>().single().childFragmentManager.fragments
            .filterIsInstance<DeviceListFragInFrag>().first { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.rvDeviceList)
        // The hub shows as the remotes it has; a hub with none shows nothing
        assertEquals(listOf("Lighting", "AC"), tiles(grid()).map { it.findViewById<TextView>(R.id.tvDeviceName).text.toString() })
        tabs.getTabAt(1)!!.select()
        frames()
        // The second tab holds only the Bedroom hub, so its grid has no items.
        assertEquals(0, grid().adapter!!.itemCount)
        tabs.getTabAt(0)!!.select()
        frames()
        // The dashboard's refresh ends with the room open: the room's pages are built again and shown
        dash.onRefresh()
        TestEnv.runApiService()
        frames()
        // grid() is looked up afresh because the refresh rebuilds the pages; an old reference
        // could point at a detached view.
        assertTrue(grid().isShown)

        TestEnv.tap(tiles(grid())[0])
        // Tapping the first tile, Lighting, must start LightingActivity.
        val open = shadowOf(dash).nextStartedActivity
        assertEquals(LightingActivity::class.java.name, open.component!!.className)
        val screen = Robolectric.buildActivity(LightingActivity::class.java, open).setup()
        val lighting = screen.get()
        assertEquals("Living Room", lighting.findViewById<TextView>(R.id.tvTitle).text.toString())
        val categories = lighting.findViewById<TabLayout>(R.id.tabRooms)
        // The category tabs repeat the tiles the dashboard showed for this room.
        assertEquals(listOf("Lighting", "AC"), (0 until categories.tabCount).map { categories.getTabAt(it)!!.text.toString() })
        assertTrue(lighting.supportFragmentManager.fragments.any { it is ApplianceFrag && it.isResumed })
        // Rebuilt (its pages restored), the screen still takes its toolbar's Back
        val rebuilt = screen.recreate().get()
        rebuilt.findViewById<View>(R.id.iv_Back).performClick()
        assertTrue(rebuilt.isFinishing)

        // Back on the room grid, the room's pages are gone with it
        dash.onBackPressed()
        frames()
        // Only the room grid fragment remains; no DeviceListFrag or page fragment is left behind.
        assertEquals(listOf(RoomListFrag::class.java), dash.supportFragmentManager.fragments.map { it.javaClass })
    }

    @Test
    fun allOffAfterConfirmSwitchesEveryPointOffOnHubBackendAndTable() {
        signIn("9876508004", "SA2002" to 2)
        val dash = launchDashboard()
        TestEnv.runApiService()
        mqttUp()
        val heard = reports()
        // status_on_off is set on this copy before the send, so index 2 reads 1; once the report
        // arrives, the table shows 0, 0, 1, 0.
        val lamp = points(dash)[2].apply { status_on_off = 1 }
        BaseString.sendData(lamp.security_code, lamp.mqtt_client_id, lamp.Hardware().ON_OFF)
        // One broadcast is expected for the single frame sent.
        TestEnv.idleUntil { heard.size == 1 }
        assertEquals(listOf(0, 0, 1, 0), points(dash).map { it.status_on_off })

        dash.findViewById<View>(R.id.tvAllOff).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("Are you sure want to ALL OFF ?", message())
        confirm.findViewById<View>(R.id.btnCancel).performClick() // "No": nothing is sent
        assertFalse(confirm.isShowing)
        dash.findViewById<View>(R.id.tvAllOff).performClick()
        // This time the dialog is confirmed, so the next frame heard is the all-off report.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        TestEnv.idleUntil { heard.size == 2 }
        // The frame must begin with the point's security code followed by R01M01; the rest is
        // parsed per point below.
        assertTrue(heard[1].startsWith("${lamp.security_code}R01M01"))
        // Each match of two digits, a 0 or 1, then D and three digits yields the captured digit;
        // four matches of "0" mean every point is reported off.
        assertEquals(listOf("0", "0", "0", "0"), Regex("\\d{2}([01])D\\d{3}").findAll(heard[1].substringAfter("R01M01")).map { it.groupValues[1] }.toList())
        // The table is updated after the broadcast, so the test waits for it.
        TestEnv.idleUntil { points(dash).all { it.status_on_off == 0 } }
        val backend = TestEnv.post("device_points/get_list", token).getJSONArray("data")
        // The backend's points are off as well, so the all-off reached the hub, the table and the
        // server.
        assertEquals(listOf(0, 0, 0, 0), (0 until backend.length()).map { backend.getJSONObject(it).getInt("status_on_off") })
    }

    @Test
    fun energyUnitsReadingShowsOnDashboardAndItsRoomIsNoTile() {
        // Two devices in two rooms, yet the grid below expects one room plus the add tile.
        signIn("9876508005", "SA2003" to 5, "SA3001" to 6)
        val dash = launchDashboard()
        TestEnv.runApiService()
        assertEquals(listOf("Kids Room", "+"), rooms(dash))
        val today = dash.findViewById<TextView>(R.id.tvTodayWatt)
        // The reading view stays hidden until a value arrives, so the test waits for it to become
        // visible.
        TestEnv.idleUntil { today.visibility == View.VISIBLE }
        // A fresh unit reads zero: current shown with two decimals, energy with three.
        assertEquals("0.00 A", today.text.toString())
        assertEquals("0.000 kWh", dash.findViewById<TextView>(R.id.tvMonthlyWatt).text.toString())
    }
}
