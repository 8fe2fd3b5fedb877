/*
 * Robolectric tests of two screens reached from the dashboard's settings. The first is the device
 * report, where a long press removes a device. The second is the move list, where a device goes to
 * a new room or an existing one. settings scans the devices onto a fresh account, runs the
 * dashboard's first download and opens settings from the drawer; open then taps a settings row by
 * its label and builds the screen that tap started. Depending on the screen, dialog text is read
 * either from DialogUtils.dialog or from Robolectric's latest dialog.
 */
package com.melraro.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.tools.DialogUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J39 device report and removing a device, J40 moving a device to another room: both from the dashboard's settings. */
@RunWith(RobolectricTestRunner::class)
class DeviceReportTest {

    /** A household with [devices] (barcode to room id), its dashboard after the first download, and its settings screen. */
    private fun settings(phone: String, vararg devices: Pair<String, Int>): SettingActivity {
        val token = TestEnv.signedIn(phone).getString("token")
        // Devices are scanned on the backend before the dashboard starts, so the first download
        // already includes them.
        for ((qr, room) in devices) TestEnv.post("devices/scan", token, "qr_code" to qr, "room_id" to room.toString())
        val dash = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestEnv.runApiService()
        dash.findViewById<NavigationView>(R.id.navDrawer).menu.performIdentifierAction(R.id.item_setting, 0)
        return Robolectric.buildActivity(SettingActivity::class.java, shadowOf(dash).nextStartedActivity).setup().get()
    }

    private fun <T : Activity> open(from: SettingActivity, item: String, screen: Class<T>): T {
        val list = from.findViewById<RecyclerView>(R.id.rvSetting)
        // Rows are matched by label, and first throws if no laid-out row carries that label.
        val row = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvName) }.first { it.text == item }
        TestEnv.tap(row)
        return Robolectric.buildActivity(screen, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun rows(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    private fun dialogText(id: Int) = DialogUtils.dialog.findViewById<TextView>(id).text.toString()

    @Test
    fun deviceReportListsDevicesAndLongPressRemovesOne() {
        val report = open(settings("9876509201", "SA2001" to 1, "SA1001" to 2), "Device Report", DeviceStatusActivity::class.java)
        val list = report.findViewById<RecyclerView>(R.id.rvDeviceStatus)
        // Each row joins the device's type name and its room in brackets.
        assertEquals(listOf("TM04 (Living Room)", "HUB01 (Bedroom)"), rows(list, R.id.tvDeviceName))
        assertEquals(listOf("SA2001", "SA1001"), rows(list, R.id.tvSerialNumber))

        TestEnv.tap(list.getChildAt(1), long = true)
        // The confirm text puts the room in spaced brackets, unlike the list row.
        assertEquals("Are you sure want to delete HUB01 ( Bedroom )", dialogText(R.id.tvMessage))
        DialogUtils.dialog.findViewById<Button>(R.id.btnOk).performClick()
        // Removal finishes later, so the list is polled until only the first device remains.
        TestEnv.idleUntil { rows(list, R.id.tvDeviceName) == listOf("TM04 (Living Room)") }
    }

    /** Taps a device of the move list, then "New" or "Existing" in the question that follows. */
    private fun moveAsk(list: RecyclerView, row: Int, way: String) {
        // a finger's next tap comes a moment after the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The row itself is tapped, and the question it opens is read as the newest dialog.
        TestEnv.tap(list.getChildAt(row))
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("Move a product in new room or existing room ?", ask.findViewById<TextView>(R.id.tvMessage).text.toString())
        // The button is chosen by its label, because the screen decides whether OK or Cancel reads
        // New or Existing.
        listOf(R.id.btnOk, R.id.btnCancel).map { ask.findViewById<Button>(it) }.first { it.text == way }.performClick()
        TestEnv.idleUntil { true }
    }

    @Test
    fun deviceMovesToNewRoomAndDashboardShowsIt() {
        val move = open(settings("9876509202", "SA2001" to 1), "Move Device", MoveDeviceActivity::class.java)
        val list = move.findViewById<RecyclerView>(R.id.rvDeviceList)
        // The move list spaces its brackets differently from the report, with a space before the
        // room name only.
        assertEquals(listOf("TM04 ( Living Room)"), rows(list, R.id.tvName))
        moveAsk(list, 0, "Existing")
        // With a single room in the household, Existing has no other room to offer and only shows
        // a toast.
        assertEquals("No other rooms are available", ShadowToast.getTextOfLatestToast())

        moveAsk(list, 0, "New")
        TestEnv.choose("Kitchen")
        var next: Intent? = null
        // The dashboard may start only after server calls finish, so the intent queue is polled
        // until an intent appears.
        TestEnv.idleUntil { next = shadowOf(move).nextStartedActivity; next != null }
        // The exact flags clear the task, so the dashboard restarts as the only screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next!!.flags)
        val dash = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        TestEnv.runApiService()
        val rooms = dash.findViewById<RecyclerView>(R.id.rvRoom)
        // dropLast removes the add tile, leaving Kitchen as the one room: the device's old room is
        // gone.
        assertEquals(listOf("Kitchen"), rows(rooms, R.id.tvRoomName).dropLast(1))
    }

    @Test
    fun hubMovesOnlyToChosenRoomWithoutHub() {
        val move = open(settings("9876509203", "SA1001" to 2, "SA1002" to 3), "Move Device", MoveDeviceActivity::class.java)
        val list = move.findViewById<RecyclerView>(R.id.rvDeviceList)
        // Row 1 is the hub in Bedroom; that is the one moved below.
        assertEquals(listOf("HUB01 ( Kitchen)", "HUB01 ( Bedroom)"), rows(list, R.id.tvName))
        moveAsk(list, 1, "Existing")
        // Choosing nothing only shows the toast.
        TestEnv.choose()
        assertEquals("Please select Room", ShadowToast.getTextOfLatestToast())

        moveAsk(list, 1, "Existing")
        TestEnv.choose("Kitchen")
        // Kitchen already holds a hub, so the move is refused with this message.
        assertEquals(move.getString(R.string.hub_already_added), dialogText(R.id.tvMessage))
        // No screen is started, so the hub stays where it was.
        assertEquals(null, shadowOf(move).nextStartedActivity)
    }
}
