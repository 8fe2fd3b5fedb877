/*
 * SwitchRoom and settle() are shared by the package's tests. This file's own tests cover a room's
 * Lighting tab: expanding a switchboard, switching a point, renaming board and point, changing a
 * point's type, and the detail screen's switch, dimmer and child lock. SwitchRoom's init does its
 * setup in order: sign in, read the token, scan SA2003 into room 1, read secure_code, run
 * beforeDownload with the token, and only then create Frames. So a test can change backend records
 * after the device exists but before frames are read. Every frame assertion starts with the
 * device's code, and state is then confirmed by polling the backend with TestEnv.idleUntil.
 */
package com.melraro.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.Frames
import com.melraro.TestEnv
import com.melraro.activity.ApplianceNewFunctionActivity
import com.melraro.activity.LightingActivity
import com.melraro.tools.Preferences
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A signed-in user with an 8-point touch module (SA2003: Lights x3, Tube Light, Fan x2, Socket,
 * Night Lamp) in the Living Room, after the app's first download with MQTT connected; [sent] reads
 * the frames the app publishes.
 */
internal class SwitchRoom(phone: String, beforeDownload: (String) -> Unit = {}) {
    // Read from Preferences after sign-in and passed to every backend post.
    val token: String
    // The device's secure_code, which starts every frame the app sends for it.
    val code: String
    private lateinit var frames: Frames

    // The order matters: the code can only be read after the scan, and beforeDownload must change
    // records before Frames is built.
    init {
        TestEnv.signedIn(phone)
        token = Preferences.getString("key_token")
        TestEnv.post("devices/scan", token, "qr_code" to "SA2003", "room_id" to "1")
        code = device().getString("secure_code")
        beforeDownload(token)
        frames = Frames(phone)
    }

    /** The backend's record of the module, and of its point [n] (1-8). */
    fun device(): JSONObject = TestEnv.post("devices/get_list", token, "latest_date" to "0").getJSONObject("data").getJSONArray("device_data").getJSONObject(0)
    // Point n is array index n - 1, so point(1) is the first. An index out of range makes
    // getJSONObject throw a JSONException.
    fun point(n: Int): JSONObject = TestEnv.post("device_points/get_list", token).getJSONArray("data").getJSONObject(n - 1)

    /** The room's screen as the dashboard's device grid opens it, on its only tab (Lighting), once the hub has answered its OOBUPDATE. */
    fun open(): LightingActivity {
        // The room_id of 1 matches the room the scan used.
        val screen = Robolectric.buildActivity(LightingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LightingActivity::class.java).putExtra("current_pos", 0).putExtra("room_id", 1)).setup().get()
        // Opening the room first publishes OOBUPDATE for R01 M01.
        assertEquals("${code}R01M01OOBUPDATE", sent())
        // Returns only after the device_updated toast, so the hub's answer is on screen.
        TestEnv.idleUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.device_updated) }
        settle()
        return screen
    }

    /** The next frame the app published, up to its "Q". */
    fun sent() = frames.sent()

    fun quiet() = frames.quiet()

    fun release() {
        // Delegates to Frames.
        frames.release()
    }
}

/** Lets the main looper's frames and delayed work run (list layout, spinners), past a double tap's timeout. */
internal fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

/** J23-J27: a room's switchboards, switching, names and types, the appliance detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ApplianceFragTest {
    private var room: SwitchRoom? = null

    @After
    fun release() {
        room?.release()
    }

    // Row 0 is the switchboard header, and rows 1 onward are its points.
    private fun list(screen: LightingActivity) = screen.findViewById<RecyclerView>(R.id.rvApplianceList)
    private fun row(screen: LightingActivity, pos: Int) = list(screen).findViewHolderForAdapterPosition(pos)!!.itemView
    private fun text(screen: LightingActivity, pos: Int, id: Int) = row(screen, pos).findViewById<TextView>(id).text.toString()
    // Compares switch state by the drawable's resource id, not by how it looks.
    private fun switchIcon(screen: LightingActivity, pos: Int) = shadowOf(row(screen, pos).findViewById<ImageView>(R.id.ivOnOff).drawable).createdFromResId

    /** Taps a switchboard's header and waits for its points to show. */
    private fun expand(screen: LightingActivity) {
        TestEnv.tap(row(screen, 0))
        settle()
        // A visible row 1 shows the board expanded.
        assertEquals(View.VISIBLE, row(screen, 1).visibility)
    }

    @Test
    fun roomShowsItsSwitchboardAndSwitchesAPointOn() {
        val r = SwitchRoom("9876510001").also { room = it }
        // another switchboard's id, holding this one's digits, stored as expanded
        Preferences.setString("key_expand_device_id", "${r.device().getInt("id")}0")
        val screen = r.open()
        assertEquals("Switch board 1", text(screen, 0, R.id.tvTitle))
        assertEquals(View.GONE, row(screen, 1).visibility)
        expand(screen)
        // Rows 1 to 4 are the module's first four points.
        assertEquals(listOf("Lights", "Lights", "Lights", "Tube Light"), (1..4).map { text(screen, it, R.id.tvText) })
        assertEquals(R.drawable.ic_switch_off, switchIcon(screen, 1))

        TestEnv.tap(row(screen, 1).findViewById(R.id.ivOnOff))
        // Point 01 is sent with state 1.
        assertEquals("${r.code}R01M01011D000", r.sent())
        // The icon flips as soon as the frame is published, before the backend is confirmed below.
        assertEquals(R.drawable.ic_switch_on, switchIcon(screen, 1))
        TestEnv.idleUntil { r.point(1).getInt("status_on_off") == 1 }

        // The header's sync icon asks the hub again, and its answer is announced
        val toasts = ShadowToast.shownToastCount()
        TestEnv.tap(row(screen, 0).findViewById(R.id.ivSync))
        assertEquals("${r.code}R01M01OOBUPDATE", r.sent())
        TestEnv.idleUntil { ShadowToast.shownToastCount() > toasts }
        assertEquals(screen.getString(R.string.device_updated), ShadowToast.getTextOfLatestToast())
        // The hub's answer keeps the point on.
        assertEquals(R.drawable.ic_switch_on, switchIcon(screen, 1))
    }

    @Test
    fun switchboardAndPointRenamedWithEmptyNamesRefused() {
        val r = SwitchRoom("9876510002").also { room = it }
        val screen = r.open()
        // A long press on the header opens the rename dialog.
        TestEnv.tap(row(screen, 0), long = true)
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtUptField).setText("")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        // An empty name is refused by an error on the TextInputLayout, and the dialog stays.
        assertEquals(screen.getString(R.string.device_name_is_required), dialog.findViewById<TextInputLayout>(R.id.layUptField).error)
        dialog.findViewById<EditText>(R.id.edtUptField).setText("Hall board")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        TestEnv.idleUntil { text(screen, 0, R.id.tvTitle) == "Hall board" }
        assertEquals("Hall board", r.device().getString("name"))

        expand(screen)
        // Tapping a point's text opens the same dialog, filled with its current name.
        TestEnv.tap(row(screen, 2).findViewById(R.id.tvText))
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("Lights", dialog.findViewById<EditText>(R.id.edtUptField).text.toString())
        dialog.findViewById<EditText>(R.id.edtUptField).setText("")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(screen.getString(R.string.point_name_is_required), dialog.findViewById<TextInputLayout>(R.id.layUptField).error)
        dialog.findViewById<EditText>(R.id.edtUptField).setText("Reading lamp")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        settle()
        assertEquals("Reading lamp", text(screen, 2, R.id.tvText))
        TestEnv.idleUntil { r.point(2).getString("points_name") == "Reading lamp" }
    }

    @Test
    fun pointTypeChangedFromTheList() {
        val r = SwitchRoom("9876510003").also { room = it }
        val screen = r.open()
        expand(screen)
        // Row 4 is the Tube Light point.
        TestEnv.tap(row(screen, 4).findViewById(R.id.ivImage))
        val choice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("Lights", "Fan", "Socket", "Tube Light", "Night Lamp"), (0 until choice.listView.adapter.count).map { choice.listView.adapter.getItem(it).toString() })
        // Index 1 of the offered list is Fan.
        shadowOf(choice).clickOnItem(1)
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestEnv.idleUntil { r.point(4).getString("main_point_name") == "Fan" }
        // Settling inside the wait lets the list rebind each time before it is read.
        TestEnv.idleUntil { settle(); text(screen, 4, R.id.tvText) == "Fan" }
    }

    @Test
    fun detailScreenSwitchesDimsAndLocksAPoint() {
        val r = SwitchRoom("9876510004").also { room = it }
        val screen = r.open()
        expand(screen)
        // Row 5, the first Fan point, opens the detail screen from its setting icon.
        TestEnv.tap(row(screen, 5).findViewById(R.id.ivSetting))
        val next = shadowOf(screen).nextStartedActivity
        val detail = Robolectric.buildActivity(ApplianceNewFunctionActivity::class.java, next).setup().get()
        settle()
        assertEquals("Fan", detail.findViewById<TextView>(R.id.tvAppliancesName).text.toString())
        assertEquals("Living Room", detail.findViewById<TextView>(R.id.tvRoomName).text.toString())

        detail.findViewById<View>(R.id.ivOnOff).performClick()
        assertEquals("${r.code}R01M01051D000", r.sent())
        assertTrue(detail.findViewById<View>(R.id.ivOnOff).isActivated)
        TestEnv.idleUntil { r.point(5).getInt("status_on_off") == 1 }

        val dimmer = detail.findViewById<SeekBar>(R.id.skDimmer)
        // With max 4, the levels run from 0 to 4 on the bar.
        assertEquals(4, dimmer.max)
        dimmer.progress = 2
        // Setting progress in code doesn't call onStopTrackingTouch, so it is called directly to
        // send the level.
        detail.onStopTrackingTouch(dimmer)
        assertEquals("${r.code}R01M0105XD003", r.sent())
        // Both the label and the frame use progress + 1: progress 2 gives "3" and D003.
        assertEquals("3", detail.findViewById<TextView>(R.id.tvDimmer).text.toString())

        detail.findViewById<View>(R.id.ivChildLock).performClick()
        assertEquals("${r.code}R01M0105CL1", r.sent())
        TestEnv.idleUntil { r.point(5).getInt("is_child_lock") == 1 }
        assertTrue(detail.findViewById<View>(R.id.ivChildLock).isActivated)
        // With child lock on, the dimmer is disabled.
        assertTrue(!dimmer.isEnabled)
        // Under child lock the switch refuses
        detail.findViewById<View>(R.id.ivOnOff).performClick()
        settle()
        assertEquals("Oops!,Child lock enabled", ShadowToast.getTextOfLatestToast())
        // The refused switch publishes nothing.
        assertTrue(r.quiet())
    }
}
