package com.melraro.activity

import android.content.Intent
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
import com.melraro.tools.Utils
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
    private var room: SwitchRoom? = null

    @After
    fun release() {
        room?.release()
    }

    private fun timerRow(screen: android.app.Activity, slot: Int) =
        screen.findViewById<RecyclerView>(R.id.rvTimerList).findViewHolderForAdapterPosition(slot)!!.itemView

    private fun setTime(picker: SingleDateAndTimePicker, hour: Int, minute: Int) {
        (picker.getChildAt(1) as Spinner).setSelection(hour)
        settle()
        (picker.getChildAt(2) as Spinner).setSelection(minute)
        settle()
    }

    @Test
    fun pointTimerAddedFromDetailThenDisabledAndDeleted() {
        val r = SwitchRoom("9876511001").also { room = it }
        val screen = r.open()
        val list = screen.findViewById<RecyclerView>(R.id.rvApplianceList)
        TestEnv.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        settle()
        TestEnv.tap(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.ivSetting))
        val detailController = Robolectric.buildActivity(ApplianceNewFunctionActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        val detail = detailController.get()
        settle()
        assertEquals(View.GONE, timerRow(detail, 0).visibility)

        detail.findViewById<View>(R.id.ivAddTimer).performClick()
        val add = shadowOf(detail).nextStartedActivity
        assertEquals(TimerSetupActivity::class.java.name, add.component!!.className)
        assertEquals(0, add.getIntExtra("index", -1))
        val setup = Robolectric.buildActivity(TimerSetupActivity::class.java, add).setup().get()
        settle()
        setTime(setup.findViewById(R.id.dateTimePicker1), 7, 30)
        setTime(setup.findViewById(R.id.dateTimePicker2), 20, 45)
        val days = Utils.getCurrentDays("0000000")
        assertEquals(days, (0 until 7).joinToString("") { setup.findViewById<LinearLayout>(R.id.layWeekdays).getChildAt(it).tag as String })
        setup.findViewById<View>(R.id.ivSetting).performClick()
        assertEquals("${r.code}R01M0101T107302045D${days}R1", r.sent())
        TestEnv.idleUntil { setup.isFinishing }
        assertEquals("1", r.point(1).getString("is_enable_t1"))

        detailController.pause().resume()
        settle()
        val row = timerRow(detail, 0)
        assertEquals(View.VISIBLE, row.visibility)
        assertEquals(listOf("07:30", "AM", "08:45", "PM", detail.getString(R.string.today)),
            listOf(R.id.tvStartTimer, R.id.tvStartTimerAmPm, R.id.tvEndTimer, R.id.tvEndTimerAmPm, R.id.tvWeekdays).map { row.findViewById<TextView>(it).text.toString().trim() })
        assertTrue(row.findViewById<SwitchCompat>(R.id.swTimerOnOff).isChecked)

        // Editing opens the same slot with its stored times
        TestEnv.tap(row)
        val edit = shadowOf(detail).nextStartedActivity
        assertTrue(edit.getBooleanExtra("isUpdate", false))
        val editing = Robolectric.buildActivity(TimerSetupActivity::class.java, edit).setup().get()
        settle()
        assertEquals(7, (editing.findViewById<SingleDateAndTimePicker>(R.id.dateTimePicker1).getChildAt(1) as Spinner).selectedItemPosition)

        TestEnv.tap(timerRow(detail, 0).findViewById(R.id.swTimerOnOff))
        TestEnv.idleUntil { r.point(1).getString("is_enable_t1") == "0" }
        settle()
        assertTrue(!timerRow(detail, 0).findViewById<SwitchCompat>(R.id.swTimerOnOff).isChecked)

        TestEnv.tap(timerRow(detail, 0), long = true)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        assertEquals("${r.code}R01M0101T199999999", r.sent())
        TestEnv.idleUntil { r.point(1).getString("timer_start_one") == "0000" }
        settle()
        assertEquals(View.GONE, timerRow(detail, 0).visibility)
    }

    @Test
    fun sixthTimerRefused() {
        var point = ""
        val r = SwitchRoom("9876511002") { token ->
            point = TestEnv.post("device_points/get_list", token).getJSONArray("data").getJSONObject(0).getString("id")
            val five = listOf("one", "two", "three", "four", "five").flatMap { listOf("timer_start_$it" to "25200", "timer_end_$it" to "28800") }
            TestEnv.post("device_points/instant_update", token, "id" to point, *five.toTypedArray())
        }.also { room = it }
        val detail = Robolectric.buildActivity(ApplianceNewFunctionActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ApplianceNewFunctionActivity::class.java).putExtra("id", point.toInt())).setup().get()
        settle()
        assertTrue((0 until 5).all { timerRow(detail, it).visibility == View.VISIBLE })
        detail.findViewById<View>(R.id.ivAddTimer).performClick()
        assertEquals("A maximum of five timers can be added", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun dashboardTimerButtonListsEveryPointAndOpensItsTimers() {
        room = SwitchRoom("9876511003")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.ivTimer).performClick()
        val listScreen = Robolectric.buildActivity(TimerListActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        settle()
        val first = listScreen.findViewById<RecyclerView>(R.id.rvAppTimerList).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Lights", first.findViewById<TextView>(R.id.tvText).text.toString())
        assertEquals("Switch board 1(Living Room)", first.findViewById<TextView>(R.id.tvRoomName).text.toString())
        TestEnv.tap(first)
        val timers = Robolectric.buildActivity(ApplianceFunctionActivity::class.java, shadowOf(listScreen).nextStartedActivity).setup().get()
        settle()
        assertEquals("Lights", timers.findViewById<TextView>(R.id.tvTitle).text.toString())
        timers.findViewById<View>(R.id.fbAddTimer).performClick()
        val add = shadowOf(timers).nextStartedActivity
        assertEquals(TimerSetupActivity::class.java.name, add.component!!.className)
        assertEquals(0, add.getIntExtra("index", -1))
    }

    /** The settings' "Timer" row, as a user opens the hub clock screen. */
    private fun openClock(): TimerActivity {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settle()
        val rows = settings.findViewById<RecyclerView>(R.id.rvSetting)
        val timerRow = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvName).text == "Timer" }
        TestEnv.tap(timerRow.findViewById(R.id.tvName))
        return Robolectric.buildActivity(TimerActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    @Test
    fun hubClockReadAndSetThroughTheChosenDevice() {
        val r = SwitchRoom("9876511004").also { room = it }
        val clock = openClock()
        val frames = mapOf(R.id.tvReadTimer to "TIMERSYNC", R.id.tvSetTimer to "SETRTC\\d{6}", R.id.tvReadDate to "SYNCDATE", R.id.tvSetDate to "SETDATE\\d{8}[1-7]")
        for ((button, frame) in frames) {
            clock.findViewById<View>(button).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("TM08( Living Room )", dialog.findViewById<Spinner>(R.id.spinDevice).selectedItem)
            dialog.findViewById<View>(R.id.btnOk).performClick()
            val sent = r.sent()
            assertTrue(sent, sent.matches(Regex(r.code + frame)))
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(R.id.btnCancel).performClick()
        }
    }

    @Test
    fun hubClockWithoutDevicesSaysNoRecord() {
        TestEnv.signedIn("9876511005")
        val clock = openClock()
        clock.findViewById<View>(R.id.tvReadTimer).performClick()
        assertEquals(clock.getString(R.string.no_record_found), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
