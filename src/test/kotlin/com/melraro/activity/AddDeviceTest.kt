/*
 * Drives the dashboard through Robolectric to add devices, either through the last tile of the
 * room list or through the navigation drawer's add-IR item. Each test signs in its own phone
 * number with TestEnv and builds a fresh DashboardActivity. Some tests first seed the account with
 * TestEnv.post to devices/scan, so it already holds a hub before the dashboard loads. Lists are
 * answered with TestEnv.choose only after waitForList has seen a showing dialog with the expected
 * title. Results are read from toasts, dialog texts, and the room and device tiles.
 */
package com.melraro.activity

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.tools.DialogUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J18, J20, J21: adding devices and a hub's IR remotes from the dashboard. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {

    /**
     * setup runs the activity through create, start and resume and returns the live instance, so
     * each caller gets a new dashboard.
     */
    private fun dashboard() = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

    private fun rooms(dash: DashboardActivity) = dash.findViewById<RecyclerView>(R.id.rvRoom)

    /**
     * Skips the last child because it is the add-device tile that addDeviceVia taps. For example,
     * with one room plus the tile, childCount is 2 and only child 0 is read. Only children the
     * RecyclerView has laid out are seen.
     */
    private fun roomNames(dash: DashboardActivity) = rooms(dash).let { rv ->
        (0 until rv.childCount - 1).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvRoomName).text.toString() }
    }

    /** The trailing "add device" tile, then a way from "Device Setup Via". */
    private fun addDeviceVia(dash: DashboardActivity, way: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a finger's next tap comes a moment later
        // The add tile is the last child, so its index is childCount - 1.
        rooms(dash).let { TestEnv.tap(it.getChildAt(it.childCount - 1)) }
        TestEnv.choose(way)
    }

    /**
     * Polls until the latest AlertDialog has this title and is showing. While no dialog exists,
     * the safe call yields null, which is not true, so the wait goes on instead of failing.
     */
    private fun waitForList(title: String) = TestEnv.idleUntil {
        ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == title && it.isShowing } == true
    }

    /**
     * Acts on whatever dialog was shown last, so it must follow the step that opened the barcode
     * dialog. It returns that dialog so the caller can read the error left on it.
     */
    private fun typeBarcode(text: String): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtUptField).setText(text)
        dialog.findViewById<Button>(R.id.btnOk).performClick()
        return dialog
    }

    @Test
    fun addTileScansQrCodeIntoChosenRoomThenGoesToDashboard() {
        TestEnv.signedIn("9876509001")
        val dash = dashboard()
        addDeviceVia(dash, "Scan QR code")
        waitForList("Select Room")
        TestEnv.choose("Kitchen")

        // Choosing the room starts the scanner for a result. The test takes that recorded request,
        // checks that it targets ScanQrcodeActivity, and answers it later with receiveResult.
        val scan = shadowOf(dash).nextStartedActivityForResult
        assertEquals(ScanQrcodeActivity::class.java.name, scan.intent.component!!.className)
        Robolectric.buildActivity(ScanQrcodeActivity::class.java, scan.intent).setup()
        // The camera reads the code; the scan screen hands it back as its result
        shadowOf(dash).receiveResult(scan.intent, ScanQrcodeActivity.RESULT_QR_CODE, Intent().putExtra(ScanQrcodeActivity.QR_CODE_VALUE, "SA2001"))

        // Once the code is accepted, a success toast has been shown and a list of setup ways
        // follows. Goto Dashboard ends the flow.
        waitForList("Select Device Setup Way")
        assertEquals("Device added successfully", ShadowToast.getTextOfLatestToast())
        TestEnv.choose("Goto Dashboard")
        // Kitchen must be the only room shown, so the device went into the room picked before the
        // scan.
        TestEnv.idleUntil { roomNames(dash) == listOf("Kitchen") }
    }

    @Test
    fun typedBarcodeIsVerifiedThenAddedToChosenRoom() {
        TestEnv.signedIn("9876509002")
        val dash = dashboard()
        addDeviceVia(dash, "Enter barcode manually")
        // An empty code is stopped in place: the field_required error is set on the input layout,
        // and the returned dialog is the one checked.
        val field = typeBarcode("")
        assertEquals(dash.getString(R.string.field_required), field.findViewById<TextInputLayout>(R.id.layUptField).error)

        // A filled-in code moves on to the room list, which waitForList then awaits.
        typeBarcode("SA2002")
        waitForList("Select Room")
        TestEnv.choose("Office")
        waitForList("Select Device Setup Way")
        TestEnv.choose("Goto Dashboard")
        TestEnv.idleUntil { roomNames(dash) == listOf("Office") }
    }

    @Test
    fun knownBarcodeIsRefusedAndSecondHubInRoomGetsAlert() {
        val token = TestEnv.signedIn("9876509003").getString("token")
        // Seeds SA1001 into room 1 on the server before the dashboard loads, so typing SA1001
        // later meets a code the account already has.
        TestEnv.post("devices/scan", token, "qr_code" to "SA1001", "room_id" to "1")
        val dash = dashboard()
        addDeviceVia(dash, "Enter barcode manually")
        typeBarcode("SA1001")
        TestEnv.idleUntil { ShadowToast.getTextOfLatestToast() == "This device is already added" }

        // A second code passes the scan, but placing it in Living Room ends in the
        // hub_already_added message in the shared DialogUtils dialog.
        addDeviceVia(dash, "Enter barcode manually")
        typeBarcode("SA1002")
        waitForList("Select Room")
        TestEnv.choose("Living Room")
        // tvTitle is looked up with a safe call because the shared dialog may be showing while its
        // title view is not there, and the wait must not throw.
        TestEnv.idleUntil { DialogUtils.dialog.isShowing && DialogUtils.dialog.findViewById<TextView>(R.id.tvTitle)?.text == "Add Device" }
        assertEquals(dash.getString(R.string.hub_already_added), DialogUtils.dialog.findViewById<TextView>(R.id.tvMessage).text.toString())
    }

    @Test
    fun drawerAddsIrRemotesToHubAndTheirTilesAppearAfterDownload() {
        val token = TestEnv.signedIn("9876509004").getString("token")
        // Seeds hub SA1001 into room 2, which the hub list offers as Hub(Bedroom).
        TestEnv.post("devices/scan", token, "qr_code" to "SA1001", "room_id" to "2")
        val dash = dashboard()
        // Fires the drawer item straight on its menu, without opening the drawer.
        dash.findViewById<NavigationView>(R.id.navDrawer).menu.performIdentifierAction(R.id.item_add_ir_device, 0)
        waitForList("Select Hub")
        TestEnv.choose("Hub(Bedroom)")
        // Ticks two remote types in one list. TestEnv.runApiService then runs the app's API
        // service, after which the new tiles are read.
        TestEnv.choose("Ac", "Tv")
        TestEnv.runApiService()
        // No dialog that has an ivMessage view may be left showing.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(R.id.ivMessage) != null })

        TestEnv.tap(rooms(dash).getChildAt(0))
        val tiles = dash.findViewById<RecyclerView>(R.id.rvDeviceList)
        // The remotes picked as Ac and Tv show as AC and TV, in that order.
        assertEquals(listOf("AC", "TV"), (0 until tiles.childCount).map { tiles.getChildAt(it).findViewById<TextView>(R.id.tvDeviceName).text.toString() })
    }

    @Test
    fun choicesLeftEmptyAreToldAndNothingGoesOn() {
        val token = TestEnv.signedIn("9876509005").getString("token")
        val dash = dashboard()
        val drawer = dash.findViewById<NavigationView>(R.id.navDrawer).menu
        drawer.performIdentifierAction(R.id.item_add_ir_device, 0)
        // With no hub in the account, the drawer item ends in the hub_not_found toast.
        TestEnv.idleUntil { ShadowToast.getTextOfLatestToast() == dash.getString(R.string.hub_not_found) }

        addDeviceVia(dash, "Scan QR code")
        waitForList("Select Room")
        // choose() with no arguments confirms the list with nothing ticked. The app toasts and
        // starts no scanner.
        TestEnv.choose()
        assertEquals("Select first Room", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(dash).nextStartedActivity)

        // Seeding a hub after the dashboard is up is enough for the drawer item to show the hub
        // list instead of the not-found toast.
        TestEnv.post("devices/scan", token, "qr_code" to "SA1002", "room_id" to "3")
        drawer.performIdentifierAction(R.id.item_add_ir_device, 0)
        waitForList("Select Hub")
        TestEnv.choose()
        assertEquals("Select hub", ShadowToast.getTextOfLatestToast())
    }
}
