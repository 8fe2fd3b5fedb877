/*
 * Robolectric tests drive a signed-in user's timer screens: a point's timer slots on the appliance
 * detail screen, the dashboard route through TimerListActivity into ApplianceFunctionActivity, and
 * the hub clock screen reached from the settings list. Each test that needs a module builds a
 * SwitchRoom and keeps it in a field, so the @After hook can release it. Helpers find timer rows
 * by adapter position, turn the picker wheels, and follow an add button into TimerSetupActivity
 * for slot 0. Each action is checked twice: once by the frame the app publishes, read with
 * r.sent(), and once by polling the backend's point record with TestEnv.idleUntil until the change
 * lands.
 */
package com.melraro.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.activity.appliancefun.timer.timersetup.TimerSetupActivity
import com.melraro.fragment.SwitchRoom
import com.melraro.fragment.settle
import com.melraro.tools.DateFormat
import com.melraro.tools.Utils
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J28 a point's timers, J29 every point's timers, J30 a hub's clock and date. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class TimerTest {
    /**
     * Stays null in tests that never build a room, such as the no-device clock test, which only
     * signs in.
     */
    private var room: SwitchRoom? = null

    @After
    fun release() {
        // The ?. skips the release when no room was assigned.
        room?.release()
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that isn't laid out, so the !!
     * turns a missing row into a test failure rather than a later null error.
     */
    private fun timerRow(screen: android.app.Activity, slot: Int) =
        screen.findViewById<RecyclerView>(R.id.rvTimerList).findViewHolderForAdapterPosition(slot)!!.itemView

    /**
     * Children 1 and 2 of the picker are cast to Spinner and used as the hour and minute wheels;
     * setSelection takes a position, so hour 20 and minute 45 are selected by index and read back
     * later as 08:45 PM.
     */
    private fun setTime(picker: SingleDateAndTimePicker, hour: Int, minute: Int) {
        (picker.getChildAt(1) as Spinner).setSelection(hour)
        // Settling between wheels lets the picker react to the hour before the minute moves.
        settle()
        (picker.getChildAt(2) as Spinner).setSelection(minute)
        settle()
    }

    /** [screen]'s add button [id] opens the set-up screen for the first free slot, 0. */
    private fun newTimer(screen: android.app.Activity, id: Int): TimerSetupActivity {
        screen.findViewById<View>(id).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so each started screen
        // can be taken only once.
        val add = shadowOf(screen).nextStartedActivity
        assertEquals(TimerSetupActivity::class.java.name, add.component!!.className)
        // The -1 default tells a missing "index" extra apart from slot 0.
        assertEquals(0, add.getIntExtra("index", -1))
        // setup() runs create, start and resume, and settle() then lets the pickers lay out before
        // the caller reads them.
        return Robolectric.buildActivity(TimerSetupActivity::class.java, add).setup().get().also { settle() }
    }

    @Test
    fun pointTimerAddedFromDetailThenDisabledAndDeleted() {
        val r = SwitchRoom("9876511001").also { room = it }
        val screen = r.open()
        val list = screen.findViewById<RecyclerView>(R.id.rvApplianceList)
        // Tapping the switchboard header expands it, so row 1 becomes the first point.
        TestEnv.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        settle()
        TestEnv.tap(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.ivSetting))
        // The controller is kept so pause and resume can later make the detail screen reload its
        // timers.
        val detailController = Robolectric.buildActivity(ApplianceNewFunctionActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        val detail = detailController.get()
        settle()
        // With no stored timer, slot 0's row is hidden.
        assertEquals(View.GONE, timerRow(detail, 0).visibility)

        val setup = newTimer(detail, R.id.ivAddTimer)
        setTime(setup.findViewById(R.id.dateTimePicker1), 7, 30)
        setTime(setup.findViewById(R.id.dateTimePicker2), 20, 45)
        // The days string from Utils.getCurrentDays is what the set-up screen preselects; the
        // seven weekday views carry it one character per tag, and the tags are joined in child
        // order.
        val days = Utils.getCurrentDays("0000000")
        assertEquals(days, (0 until 7).joinToString("") { setup.findViewById<LinearLayout>(R.id.layWeekdays).getChildAt(it).tag as String })
        setup.findViewById<View>(R.id.ivSetting).performClick()
        // After T1 come the start 0730 and the end 2045 from the wheels, in 24-hour HHmm, then D
        // and the day string.
        assertEquals("${r.code}R01M0101T107302045D${days}R1", r.sent())
        // The backend is checked only after the set-up screen has finished.
        TestEnv.idleUntil { setup.isFinishing }
        assertEquals("1", r.point(1).getString("is_enable_t1"))

        // The new timer appears in row 0 only after the detail screen is paused and resumed.
        detailController.pause().resume()
        settle()
        val row = timerRow(detail, 0)
        assertEquals(View.VISIBLE, row.visibility)
        // The stored 20:45 is shown as 08:45 with PM, and a day set made of today alone reads as
        // the "today" string.
        assertEquals(listOf("07:30", "AM", "08:45", "PM", detail.getString(R.string.today)),
            listOf(R.id.tvStartTimer, R.id.tvStartTimerAmPm, R.id.tvEndTimer, R.id.tvEndTimerAmPm, R.id.tvWeekdays).map { row.findViewById<TextView>(it).text.toString().trim() })
        assertTrue(row.findViewById<SwitchCompat>(R.id.swTimerOnOff).isChecked)

        // Editing opens the same slot with its stored times
        TestEnv.tap(row)
        // Tapping an existing row starts the set-up screen with isUpdate true.
        val edit = shadowOf(detail).nextStartedActivity
        assertTrue(edit.getBooleanExtra("isUpdate", false))
        val editing = Robolectric.buildActivity(TimerSetupActivity::class.java, edit).setup().get()
        settle()
        // The hour wheel opens at position 7, the stored start hour.
        assertEquals(7, (editing.findViewById<SingleDateAndTimePicker>(R.id.dateTimePicker1).getChildAt(1) as Spinner).selectedItemPosition)

        // Under child lock, then offline, a tap leaves the switch showing the timer's state
        val cm = detail.getSystemService(ConnectivityManager::class.java)
        // The first pass turns child lock on and leaves the network alone. The second pass turns
        // the lock off again and then clears the network capabilities. Because ivChildLock
        // toggles, the order of the passes decides which state each click sends.
        for ((lock, blocked) in listOf("1" to { }, "0" to { shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null) })) {
            detail.findViewById<View>(R.id.ivChildLock).performClick()
            assertEquals("${r.code}R01M0101CL$lock", r.sent())
            // Each pass waits for the backend to record the lock before tapping the timer switch.
            TestEnv.idleUntil { r.point(1).getString("is_child_lock") == lock }
            blocked()
            settle()
            TestEnv.tap(timerRow(detail, 0).findViewById(R.id.swTimerOnOff))
            settle()
            // In both passes the switch must still show the timer as enabled after the tap.
            assertTrue(timerRow(detail, 0).findViewById<SwitchCompat>(R.id.swTimerOnOff).isChecked)
        }
        // After TestEnv.phone(), the same tap on the switch goes through.
        TestEnv.phone()

        TestEnv.tap(timerRow(detail, 0).findViewById(R.id.swTimerOnOff))
        // Disabling slot 1 shows up on the backend as is_enable_t1 "0".
        TestEnv.idleUntil { r.point(1).getString("is_enable_t1") == "0" }
        settle()
        assertTrue(!timerRow(detail, 0).findViewById<SwitchCompat>(R.id.swTimerOnOff).isChecked)
        // The hub's report on reopening the room keeps it disabled
        r.open()
        detailController.pause().resume()
        settle()
        assertTrue(!timerRow(detail, 0).findViewById<SwitchCompat>(R.id.swTimerOnOff).isChecked)

        // A long press asks for confirmation, and btnOk deletes the timer.
        TestEnv.tap(timerRow(detail, 0), long = true)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        // The delete frame carries 99999999 after T1, where the start and end times go.
        assertEquals("${r.code}R01M0101T199999999", r.sent())
        // After the delete, timer_start_one reads "0000" on the backend, and the row hides again.
        TestEnv.idleUntil { r.point(1).getString("timer_start_one") == "0000" }
        settle()
        assertEquals(View.GONE, timerRow(detail, 0).visibility)
    }

    @Test
    fun fiveTimersListedWithTheirDaysAndASixthRefused() {
        // Assigned inside the beforeDownload lambda, which SwitchRoom runs in its init, so the id
        // is set before the detail screen is built from it.
        var point = ""
        // Slot n runs only n days after today: slot 1 reads "Tomorrow", the others their day
        val day = { n: Int -> (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 + n) % 7 }
        val r = SwitchRoom("9876511002") { token ->
            point = TestEnv.post("device_points/get_list", token).getJSONArray("data").getJSONObject(0).getString("id")
            // All five slots get the same start and end values.
            val five = listOf("one", "two", "three", "four", "five").flatMap { listOf("timer_start_$it" to "25200", "timer_end_$it" to "28800") } +
                (1..5).map { (if (it == 1) "week_days" else "week_days_t$it") to "0000000".replaceRange(day(it), day(it) + 1, "1") }
            // Written through instant_update before the app's first download, so the app finds
            // five timers already stored.
            TestEnv.post("device_points/instant_update", token, "id" to point, *five.toTypedArray())
        }.also { room = it }
        // Opened directly with the point's id as the "id" extra, with no room screen in between.
        val detail = Robolectric.buildActivity(ApplianceNewFunctionActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ApplianceNewFunctionActivity::class.java).putExtra("id", point.toInt())).setup().get()
        settle()
        assertTrue((0 until 5).all { timerRow(detail, it).visibility == View.VISIBLE })
        // Row 0 must read the tommorow string. Rows 1 to 4 must read the short name of the weekday
        // at day(2) to day(5), from a Sunday-first list.
        assertEquals(listOf(detail.getString(R.string.tommorow)) + (2..5).map { listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")[day(it)] },
            (0 until 5).map { timerRow(detail, it).findViewById<TextView>(R.id.tvWeekdays).text.toString().trim() })
        // With all five slots taken, the add button only shows the limit toast and starts no
        // screen.
        detail.findViewById<View>(R.id.ivAddTimer).performClick()
        assertEquals("A maximum of five timers can be added", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun timerWithoutAnEndTimeListedAndOpened() {
        var point = ""
        val r = SwitchRoom("9876511006") { token ->
            point = TestEnv.post("device_points/get_list", token).getJSONArray("data").getJSONObject(0).getString("id")
            // The end time is stored as an empty string.
            TestEnv.post("device_points/instant_update", token, "id" to point, "timer_start_one" to "25200", "timer_end_one" to "")
        }.also { room = it }
        val detail = Robolectric.buildActivity(ApplianceNewFunctionActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ApplianceNewFunctionActivity::class.java).putExtra("id", point.toInt())).setup().get()
        settle()
        // A missing end is shown as "0000".
        assertEquals("0000", timerRow(detail, 0).findViewById<TextView>(R.id.tvEndTimer).text.toString())
        TestEnv.tap(timerRow(detail, 0))
        // The check is that the set-up screen gets through setup() for such a timer without
        // throwing.
        Robolectric.buildActivity(TimerSetupActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
    }

    @Test
    fun dashboardTimerButtonListsEveryPointAndAddsATimerAtTheShownTime() {
        val r = SwitchRoom("9876511003").also { room = it }
        // The dashboard is built with no intent, as at launch.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.ivTimer).performClick()
        val listScreen = Robolectric.buildActivity(TimerListActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        settle()
        // The first row of the list of every point is the module's first point.
        val first = listScreen.findViewById<RecyclerView>(R.id.rvAppTimerList).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Lights", first.findViewById<TextView>(R.id.tvText).text.toString())
        // The room name is shown as the device name followed by the room in parentheses.
        assertEquals("Switch board 1(Living Room)", first.findViewById<TextView>(R.id.tvRoomName).text.toString())
        TestEnv.tap(first)
        val timersController = Robolectric.buildActivity(ApplianceFunctionActivity::class.java, shadowOf(listScreen).nextStartedActivity).setup()
        val timers = timersController.get()
        settle()
        assertEquals("Lights", timers.findViewById<TextView>(R.id.tvTitle).text.toString())

        // Confirmed without moving the wheels: sent, stored and listed at the time they show
        val setup = newTimer(timers, R.id.fbAddTimer)
        // Reads the start wheels where they open, without moving them, as hour h and minute m
        // positions.
        val (h, m) = (1..2).map { (setup.findViewById<SingleDateAndTimePicker>(R.id.dateTimePicker1).getChildAt(it) as Spinner).selectedItemPosition }
        // For example, h = 9 and m = 5 give "0905".
        val hm = "%02d%02d".format(h, m)
        setup.findViewById<View>(R.id.ivSetting).performClick()
        // With the wheels untouched, both start and end carry the same hm.
        assertEquals("${r.code}R01M0101T1$hm${hm}D${Utils.getCurrentDays("0000000")}R1", r.sent())
        TestEnv.idleUntil { setup.isFinishing }
        // The stored start, formatted with DateFormat as HHmm, must equal the shown hm.
        assertEquals(hm, DateFormat.applyFormat(r.point(1).getString("timer_start_one").toLong(), "HHmm"))
        timersController.pause().resume()
        settle()
        // (h + 11) % 12 + 1 maps 24-hour to 12-hour: 0 becomes 12, 12 stays 12, and 13 becomes 1.
        assertEquals("%02d:%02d".format((h + 11) % 12 + 1, m), timerRow(timers, 0).findViewById<TextView>(R.id.tvStartTimer).text.toString())
        // The hub stand-in outlives the test: its timer is deleted again for the others
        TestEnv.tap(timerRow(timers, 0), long = true)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        // Reads the delete frame off so the test's own frames are all consumed.
        r.sent()
    }

    /** The settings' "Timer" row, as a user opens the hub clock screen. */
    private fun openClock(): TimerActivity {
        // A fresh settings screen, settled so its rows are laid out before they are searched.
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settle()
        val rows = settings.findViewById<RecyclerView>(R.id.rvSetting)
        // Takes the first child row whose tvName reads "Timer"; first() throws if no such row
        // exists.
        val timerRow = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvName).text == "Timer" }
        // The tap goes to the name view, not to the row itself.
        TestEnv.tap(timerRow.findViewById(R.id.tvName))
        return Robolectric.buildActivity(TimerActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    @Test
    fun hubClockReadAndSetThroughTheChosenDevice() {
        val r = SwitchRoom("9876511004").also { room = it }
        val clock = openClock()
        // Each button maps to the regex tail that follows r.code: SETRTC is followed by six
        // digits, and SETDATE by eight digits and one digit from 1 to 7.
        val frames = mapOf(R.id.tvReadTimer to "TIMERSYNC", R.id.tvSetTimer to "SETRTC\\d{6}", R.id.tvReadDate to "SYNCDATE", R.id.tvSetDate to "SETDATE\\d{8}[1-7]")
        for ((button, frame) in frames) {
            clock.findViewById<View>(button).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            // The device spinner starts on the module, shown as its name with the room in
            // parentheses.
            assertEquals("TM08( Living Room )", dialog.findViewById<Spinner>(R.id.spinDevice).selectedItem)
            dialog.findViewById<View>(R.id.btnOk).performClick()
            val sent = r.sent()
            // The sent frame is the failure message, so a mismatch shows what was published.
            assertTrue(sent, sent.matches(Regex(r.code + frame)))
            // The dialog stays open after sending, so Cancel closes it before the next button is
            // tried.
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(R.id.btnCancel).performClick()
        }
    }

    @Test
    fun hubClockWithoutDevicesSaysNoRecord() {
        // Signs in without scanning any device, so no room exists to release.
        TestEnv.signedIn("9876511005")
        val clock = openClock()
        clock.findViewById<View>(R.id.tvReadTimer).performClick()
        assertEquals(clock.getString(R.string.no_record_found), ShadowToast.getTextOfLatestToast())
        // Without devices, no device dialog opens.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
