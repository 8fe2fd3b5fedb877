/*
 * Robolectric tests drive the AC tab of a hub room's LightingActivity. They cover learning preset
 * buttons through a learn frame and AcBSetupActivity, saving presets and AC state to the backend
 * when the screen pauses, editing or deleting a preset, and the on/off timer that starts
 * TimerOnOffService. setUpButton plays the start-for-result round trip by hand: it waits for the
 * request, builds that activity, lets the caller choose, saves, and feeds the result code and
 * intent back with receiveResult. Backend checks go through ac(), which posts ac/index and reads
 * the room's first AC record. Frames and backend writes are polled with TestEnv.idleUntil, because
 * they land after the screen's calls return.
 */
package com.melraro.fragment

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.activity.AcBSetupActivity
import com.melraro.activity.LightingActivity
import com.melraro.broadcast_service.TimerOnOffService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

/** J32: the AC tab of a hub's room. */
@RunWith(RobolectricTestRunner::class)
class AcTest {
    private var room: HubRoom? = null

    @After
    fun release() {
        room?.release()
    }

    private fun presets(screen: LightingActivity) = screen.findViewById<RecyclerView>(R.id.list_DynamicAcSetting)

    /**
     * Reads the text of view id in preset row i. The !! fails the test if that row isn't laid out.
     */
    private fun preset(screen: LightingActivity, i: Int, id: Int) =
        presets(screen).findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id).text.toString()

    /** The hub's "OK" to a learn frame opens AcBSetupActivity for result; the user's choices there come back to the AC tab. */
    private fun setUpButton(screen: LightingActivity, choose: (AcBSetupActivity) -> Unit) {
        // Peeking leaves the request in the queue, so the next line can still take it.
        TestEnv.idleUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AcBSetupActivity::class.java.name, request.intent.component!!.className)
        val setup = Robolectric.buildActivity(AcBSetupActivity::class.java, request.intent).setup().get()
        // The caller's choices run before the helper's own save, so a caller that saves early sees
        // that save's toasts.
        choose(setup)
        setup.findViewById<View>(R.id.btnSave).performClick()
        // The setup screen finishes only when the save is accepted.
        assertTrue(setup.isFinishing)
        // receiveResult delivers the setup's result code and intent to the tab, matched by the
        // request's intent.
        shadowOf(screen).receiveResult(request.intent, shadowOf(setup).resultCode, shadowOf(setup).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The backend's record of the room's AC. */
    private fun ac(r: HubRoom) = TestEnv.post("ac/index", r.token).getJSONArray("data").getJSONObject(0)

    /**
     * The AC record's ac_button array holds the saved presets.
     */
    private fun buttons(r: HubRoom) = ac(r).getJSONArray("ac_button")

    /** The dashboard's refresh (its download again), then the room's AC tab opened anew. */
    private fun refreshed(r: HubRoom): LightingActivity {
        r.refresh()
        // open(0) returns the controller, and get() returns the activity opened on the AC tab.
        return r.open(0).get()
    }

    /**
     * One list of mode, air and temperature texts per preset row. The adapter!! assumes a list
     * with an adapter.
     */
    private fun presetTexts(screen: LightingActivity) = (0 until presets(screen).adapter!!.itemCount)
        .map { i -> listOf(R.id.tvModeACB, R.id.tvAirACB, R.id.tvTempACB).map { preset(screen, i, it) } }

    /**
     * Two flags, [on activated, off activated].
     */
    private fun power(screen: LightingActivity) = listOf(R.id.ivOnAc, R.id.ivOffAc).map { screen.findViewById<View>(it).isActivated }

    @Test
    fun learnedButtonsSyncOnPauseOnceEachAndApply() {
        val r = HubRoom("9876512001").also { room = it }
        val first = r.open(0)
        val screen = first.get()
        assertEquals(screen.getString(R.string.ac), screen.findViewById<TabLayout>(R.id.tabRooms).getTabAt(0)!!.text)
        // ivplus sends a learn frame and shows a countdown dialog until the result comes back.
        screen.findViewById<View>(R.id.ivplus).performClick()
        val countdown = ShadowDialog.getLatestDialog()
        assertTrue(countdown.isShowing)
        // The first learned button is B03, and the next is B04.
        assertEquals("${r.code}IRAIRCONRR01*B03", r.sent())
        setUpButton(screen) { setup ->
            setup.findViewById<View>(R.id.btnSave).performClick()
            assertEquals("Please Select Mode !", ShadowToast.getTextOfLatestToast())
            setup.findViewById<View>(R.id.ivCool).performClick()
            setup.findViewById<View>(R.id.btnSave).performClick()
            assertEquals("Please Select Wind(Air)", ShadowToast.getTextOfLatestToast())
            setup.findViewById<View>(R.id.tvLow).performClick()
            val bar = setup.findViewById<SeekBar>(R.id.skSetTemp)
            // Eight right steps move the bar from 16°C to 24°C, one degree per step; the untouched
            // second button stays at 16°C.
            repeat(8) { bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
            assertEquals("24°C", setup.findViewById<TextView>(R.id.tvSetTemp).text.toString())
        }
        // Delivering the result closes the countdown dialog.
        assertTrue(!countdown.isShowing)
        screen.findViewById<View>(R.id.ivplus).performClick()
        assertEquals("${r.code}IRAIRCONRR01*B04", r.sent())
        setUpButton(screen) { setup ->
            setup.findViewById<View>(R.id.ivHot).performClick()
            setup.findViewById<View>(R.id.tvHigh).performClick()
        }
        val learned = listOf(listOf("Cool", "Low", "24°C"), listOf("Heat", "High", "16°C"))
        assertEquals(learned, presetTexts(screen))

        // The AC's own row is synced: the pause sends the buttons alone
        first.pause().stop().destroy()
        TestEnv.idleUntil { buttons(r).length() == 2 }
        // Compared as sets, because the order of the backend array isn't checked.
        assertEquals(learned.toSet(), (0..1).map { i -> buttons(r).getJSONObject(i).let { b -> listOf("ac_mode", "ac_wind_name", "ac_temp").map { b.getString(it) } } }.toSet())
        val again = r.open(0)
        // A reopened tab lists the presets in the order they were learned.
        assertEquals(learned, presetTexts(again.get()))

        again.get().findViewById<View>(R.id.ivOnAc).performClick()
        // Turning the AC on sends B01.
        assertEquals("${r.code}IRAIRCONRR01B01", r.sent())
        assertEquals(listOf(true, false), power(again.get()))
        // Tapping a preset sends its button number without the *, and copies its temperature and
        // wind to the main display.
        TestEnv.tap(presets(again.get()).findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("${r.code}IRAIRCONRR01B03", r.sent())
        assertEquals("24°C", again.get().findViewById<TextView>(R.id.tvTempAC).text.toString())
        assertEquals("Low", again.get().findViewById<TextView>(R.id.tvAirAC).text.toString())
        again.get().findViewById<View>(R.id.ivOffAc).performClick()
        // Turning off only flips the activated flags here; no frame is read for it.
        assertEquals(listOf(false, true), power(again.get()))

        // This pause saves the AC's own state: off (on_off_stat 0), 24 and Low from the last
        // preset applied, and mode Cool.
        again.pause().stop().destroy()
        TestEnv.idleUntil { ac(r).getString("ac_mode") == "Cool" }
        assertEquals(listOf(0, 24, "Low"), ac(r).run { listOf(getInt("on_off_stat"), getInt("ac_temp"), getString("ac_wind_name")) })
        // After refresh and a fresh open, the presets still match.
        assertEquals(learned, presetTexts(refreshed(r)))
    }

    /** A preset from the download: it needs the AC on; a long press edits it (learning again) or deletes it. */
    @Test
    fun presetNeedsTheAcOnAndIsEditedOrDeleted() {
        // Before the first download, adds a B03 preset through ac_button/add_update_record with
        // data[0] fields.
        val r = HubRoom("9876512002") { token ->
            val ac = TestEnv.post("ac/index", token).getJSONArray("data").getJSONObject(0).getString("id")
            TestEnv.post("ac_button/add_update_record", token, "ac_id" to ac, "data[0][button_number]" to "B03", "data[0][ac_mode]" to "Cool",
                "data[0][ac_mode_image]" to "ac_cool", "data[0][ac_wind_name]" to "Low", "data[0][ac_temp]" to "24°C", "data[0][is_delete]" to "0")
        }.also { room = it }
        val controller = r.open(0)
        val screen = controller.get()
        val row = presets(screen).findViewHolderForAdapterPosition(0)!!.itemView
        TestEnv.tap(row)
        // A tap while the AC is off gives an error toast and publishes nothing.
        assertEquals(screen.getString(R.string.error_on_ac_first), ShadowToast.getTextOfLatestToast())
        assertTrue(r.quiet())

        // The long-press dialog edits with its negative button (learning again) and deletes with
        // its positive button.
        TestEnv.tap(row, long = true)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Editing learns again under the same button number, B03.
        assertEquals("${r.code}IRAIRCONRR01*B03", r.sent())
        setUpButton(screen) { setup ->
            assertEquals("24°C", setup.findViewById<TextView>(R.id.tvSetTemp).text.toString())
            setup.findViewById<View>(R.id.tvHigh).performClick()
        }
        // The edited preset replaces the old one in the list rather than being added beside it.
        assertEquals(listOf(listOf("Cool", "High", "24°C")), presetTexts(screen))

        TestEnv.tap(presets(screen).findViewHolderForAdapterPosition(0)!!.itemView, long = true)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the list drop the deleted row.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, presets(screen).adapter!!.itemCount)
        controller.pause().stop().destroy()
        // The pause sends the deletion, which leaves the backend with no buttons.
        TestEnv.idleUntil { buttons(r).length() == 0 }
        // After refresh, a room with no presets gets no adapter at all.
        assertEquals(null, presets(refreshed(r)).adapter)
    }

    /** The on/off timer: a time and ON send the timer frame and start TimerOnOffService, whose countdown shows in green; a long press resets it. */
    @Test
    fun onTimerCountsDownAndResets() {
        val r = HubRoom("9876512003").also { room = it }
        val controller = r.open(0)
        val screen = controller.get()
        // A phone's clock tells the date: Robolectric's starts at boot (1970), while Calendar reads the host's
        ShadowSystemClock.advanceBy(Duration.ofMillis(Calendar.getInstance().timeInMillis - SystemClock.uptimeMillis()))
        val label = screen.findViewById<TextView>(R.id.tvOnOff)
        // Clicking the label opens a TimePickerDialog.
        label.performClick()
        // Two minutes ahead of now.
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, 2) }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the time, an AlertDialog asks for the action; the positive button is taken.
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The frame ends in the chosen HHmm; for example, 14:07 gives "1407".
        assertEquals("${r.code}IRAIRCONTIMER11" + String.format("%02d%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), r.sent())

        // The host's part: the service the app started runs its countdown
        val started = { generateSequence { shadowOf(screen).nextStartedService }.first { it.component!!.className == TimerOnOffService::class.java.name } }
        // The startId is 1 here and 2 later, as successive commands to one service.
        val service = Robolectric.buildService(TimerOnOffService::class.java, started()).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The screen's resume starts it again: the running service takes the second command
        controller.pause().resume()
        // The same built service takes the second command.
        service.withIntent(started()).startCommand(0, 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After about two seconds, the label shows 00:01 or 00:02 minutes left.
        assertTrue(label.text.toString(), Regex("00:0[12]:\\d\\d").matches(label.text))
        assertEquals(ContextCompat.getColor(screen, R.color.green), label.currentTextColor)

        // performLongClick returns true only if a long-click listener handled it.
        assertTrue(label.performLongClick())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the reset sets the label to zero at once.
        assertEquals("00:00:00", label.text.toString())
        service.destroy() // the host's part again: the app stopped the service
        // Two more seconds with the service gone must leave the label at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("00:00:00", label.text.toString())
    }
}
