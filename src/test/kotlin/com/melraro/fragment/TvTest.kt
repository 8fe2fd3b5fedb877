/*
 * Drives the TV page of the room screen and its channel group screen, each test building a HubRoom
 * with its own phone number and releasing it afterwards. Key presses are checked by the frame the
 * app publishes: the hub's code, "IRSTBR01", then a key such as B11, or CH and the number when a
 * channel is tuned; a learn frame puts "*" before the key. The channel tests open
 * TVControlGroupChannelActivity from the page's "more" list and check both the list on screen and
 * the backend's tv/index record.
 */
package com.melraro.fragment

import android.app.Activity
import android.content.ContentValues
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.activity.LightingActivity
import com.melraro.activity.TVControlGroupChannelActivity
import com.melraro.activity.TvChannelSelectionActivity
import com.melraro.database.DbOperation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J33 the TV / set-top box keys and learning, J34 its channel groups. */
@RunWith(RobolectricTestRunner::class)
class TvTest {
    private var room: HubRoom? = null

    @After
    fun release() {
        room?.release()
    }

    /**
     * Idles the main looper after the click, so work the click posts there has run before the
     * caller reads sent() or a dialog.
     */
    private fun press(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The channel group screen as the TV's "more" list opens it: the list's item [item] (0-2 are keys, then the groups). */
    private fun openGroup(screen: LightingActivity, item: Int): TVControlGroupChannelActivity {
        press(screen, R.id.ivMore)
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvMoreFunList)
        // Thirteen rows: three keys, then ten groups. A group row's page on the group screen is
        // its row minus 3, so row 6 opens page 3 (SPORTS) and row 7 opens page 4 (NEWS), as the
        // tests' channels calls show.
        assertEquals(13, list.adapter!!.itemCount)
        TestEnv.tap(list.findViewHolderForAdapterPosition(item)!!.itemView.findViewById(R.id.button1))
        // Robolectric records the start instead of launching it, so the activity is built here
        // from the recorded intent and its extras.
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(TVControlGroupChannelActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(TVControlGroupChannelActivity::class.java, intent).setup().get()
    }

    /** The channels on the group page [pos]. */
    private fun channels(groups: TVControlGroupChannelActivity, pos: Int): RecyclerView =
        groups.supportFragmentManager.fragments.first { it.arguments?.getInt("pos") == pos && it.view != null }.requireView().findViewById(R.id.rvFavChannel)

    /**
     * Reads every position's holder, so each row must be laid out; no adapter or no items gives an
     * empty list, which is how a deletion is checked.
     */
    private fun names(list: RecyclerView) =
        (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString() }

    /** The backend's channels of the room's TV. */
    private fun saved(r: HubRoom) = TestEnv.post("tv/index", r.token).getJSONArray("data").getJSONObject(0).getJSONArray("channel_data")

    /**
     * Fills the latest dialog's field and taps OK without idling; an empty entry sets the
     * field_required error on layUptField and leaves the dialog open for the next call.
     */
    private fun typeNumber(number: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.edtUptField).text = number
        dialog.findViewById<View>(R.id.btnOk).performClick()
    }

    @Test
    fun keysNumberPadAndLearningAKey() {
        val r = HubRoom("9876512201").also { room = it }
        val screen = r.open(1).get()
        assertEquals(screen.getString(R.string.tv), screen.findViewById<TabLayout>(R.id.tabRooms).getTabAt(1)!!.text)
        press(screen, R.id.ivOff)
        assertEquals("${r.code}IRSTBR01B01", r.sent())
        press(screen, R.id.ivChUp)
        assertEquals("${r.code}IRSTBR01B11", r.sent())
        press(screen, R.id.ivNumber)
        val pad = ShadowDialog.getLatestDialog()
        pad.findViewById<View>(R.id.pin_code_button_5).performClick()
        assertEquals("${r.code}IRSTBR01B21", r.sent())
        pad.dismiss()
        press(screen, R.id.ivMore)
        // Row 1 of the more list is one of its three keys, so it publishes a frame instead of
        // opening a group.
        TestEnv.tap(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvMoreFunList).findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.button1))
        assertEquals("${r.code}IRSTBR01B27", r.sent())
        ShadowDialog.getLatestDialog().dismiss()

        // The learn helper's steps, inline: the countdown shows, the frame carries "*" before B13,
        // and the test waits until the countdown closes.
        screen.findViewById<View>(R.id.ivVolUp).performLongClick()
        val countdown = ShadowDialog.getLatestDialog()
        assertTrue(countdown.isShowing)
        assertEquals("${r.code}IRSTBR01*B13", r.sent())
        TestEnv.idleUntil { !countdown.isShowing }
    }

    /** The TV's record stored under another room: the room's TV page still opens, its keys idle. */
    @Test
    fun tvPageOfARoomWithNoTvRecordOpensIdle() {
        val r = HubRoom("9876512204").also { room = it }
        // Changes only the local TVTable rows holding the hub's code; the backend keeps them in
        // room 1.
        DbOperation(RuntimeEnvironment.getApplication()).update("TVTable", "security_code", ContentValues().apply { put("security_code", r.code); put("room_id", 2) })
        press(r.open(1).get(), R.id.ivOff)
        assertTrue(r.quiet())
    }

    /** A downloaded channel in SPORTS: tuned by a tap, renumbered, then deleted. */
    @Test
    fun groupChannelIsTunedRenumberedAndDeleted() {
        // Runs inside HubRoom's setup after the remotes are added and before Frames is created.
        // Category 4 is the group on page 3, SPORTS, one above its page, as category 5 on NEWS
        // page 4 in the add test shows.
        val r = HubRoom("9876512202") { token ->
            val tv = TestEnv.post("tv/index", token).getJSONArray("data").getJSONObject(0).getString("id")
            TestEnv.post("tv/add_update_tv_channel", token, "id" to "0", "tv_id" to tv, "category_id" to "4", "channel_id" to "2", "channel_number" to "201")
        }.also { room = it }
        val groups = openGroup(r.open(1).get(), 6)
        assertEquals("SPORTS", groups.findViewById<TabLayout>(R.id.tabs).run { getTabAt(selectedTabPosition)!!.text })
        val list = channels(groups, 3)
        assertEquals(listOf("Sports One"), names(list))
        TestEnv.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        // Tuning sends CH and the seeded number 201, not a key code.
        assertEquals("${r.code}IRSTBR01CH201", r.sent())

        TestEnv.tap(list.findViewHolderForAdapterPosition(0)!!.itemView, long = true)
        // Item 0 of the long-press menu renumbers the channel; item 1, used below, deletes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        typeNumber("")
        assertEquals(groups.getString(R.string.field_required), ShadowDialog.getLatestDialog().findViewById<TextInputLayout>(R.id.layUptField).error)
        typeNumber("202")
        // The toast marks the end of the save; after it, a tap must send CH202 and tv/index must
        // hold 202.
        TestEnv.idleUntil { ShadowToast.getTextOfLatestToast() == "Channel saved successfully" }
        TestEnv.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("${r.code}IRSTBR01CH202", r.sent())
        assertEquals(202, saved(r).getJSONObject(0).getInt("channel_number"))

        TestEnv.tap(list.findViewHolderForAdapterPosition(0)!!.itemView, long = true)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        TestEnv.idleUntil { ShadowToast.getTextOfLatestToast() == "Channel removed successfully" }
        assertEquals(emptyList<String>(), names(list))
        assertEquals(0, saved(r).length())
    }

    /** "Add Channel" picks from the app's channel catalogue and saves the channel in the group on screen. */
    private fun add(groups: TVControlGroupChannelActivity, name: String, number: String) {
        // The option menu is a popup window whose ListView row 0 is Add Channel; idling after the
        // click lets the selection activity's start be recorded.
        press(groups, R.id.ivOptionMenu)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        menu.performItemClick(menu.getChildAt(0), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(groups).nextStartedActivityForResult
        assertEquals(4, request.requestCode)
        val pick = Robolectric.buildActivity(TvChannelSelectionActivity::class.java, request.intent).setup().get()
        val catalogue = pick.findViewById<RecyclerView>(R.id.rvFavChannel)
        assertEquals("NEWS", catalogue.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The catalogue is taken to be a NEWS header at row 0 followed by the sorted all_channels
        // names, so a name that sorts first lands at row 1. A name missing from the array gives
        // indexOf -1 and row 0, the header, and the name check after the scroll then fails.
        val at = 1 + pick.resources.getStringArray(R.array.all_channels).sorted().indexOf(name)
        catalogue.scrollToPosition(at)
        // The 100 ms idle after scrolling lets the row be laid out, so it has a view holder to
        // read and tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(name, catalogue.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString())
        TestEnv.tap(catalogue.findViewHolderForAdapterPosition(at)!!.itemView)
        assertTrue(pick.isFinishing)
        // Robolectric does not deliver the result itself, so the picker's code and intent are
        // handed back to the group screen, which then shows the number dialog.
        shadowOf(groups).receiveResult(request.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        typeNumber("") // no number: refused, the dialog waits for one
        assertEquals(groups.getString(R.string.field_required), ShadowDialog.getLatestDialog().findViewById<TextInputLayout>(R.id.layUptField).error)
        typeNumber(number)
        TestEnv.waitFor("Channel add successfully.")
        // Clears toasts, so the next add's wait starts without this add's toast already showing.
        ShadowToast.reset()
    }

    /** Two channels added to NEWS take the backend's ids: each tunes, is renumbered or deleted on its own record, and shows once after a refresh. */
    @Test
    fun channelsAreAddedFromTheCatalogue() {
        val r = HubRoom("9876512203").also { room = it }
        val groups = openGroup(r.open(1).get(), 7)
        add(groups, "News One", "105")
        add(groups, "News Two", "106")
        TestEnv.idleUntil { names(channels(groups, 4)).size == 2 }
        val list = channels(groups, 4)
        assertEquals(listOf("News One", "News Two"), names(list))
        TestEnv.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("${r.code}IRSTBR01CH105", r.sent())
        TestEnv.tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("${r.code}IRSTBR01CH106", r.sent())
        val first = saved(r).getJSONObject(0)
        // The first backend record is News One: category 5 for NEWS page 4, channel_id 4 and
        // number 105.
        assertEquals(listOf(5, 4, 105), listOf(first.getInt("category_id"), first.getInt("channel_id"), first.getInt("channel_number")))

        TestEnv.tap(list.findViewHolderForAdapterPosition(0)!!.itemView, long = true)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        typeNumber("107")
        TestEnv.waitFor("Channel saved successfully")
        // Renumbering to 107 must change the first record in place: both ids stay, and the second
        // record keeps 106.
        assertEquals(listOf(first.getInt("id") to 107, saved(r).getJSONObject(1).getInt("id") to 106),
            (0..1).map { saved(r).getJSONObject(it).run { getInt("id") to getInt("channel_number") } })
        TestEnv.tap(list.findViewHolderForAdapterPosition(1)!!.itemView, long = true)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        TestEnv.waitFor("Channel removed successfully")
        assertEquals(listOf("News One"), names(list))
        // The local ChannelTable must drop the deleted row as well, leaving one.
        assertEquals(1, DbOperation(groups).getRecordByQuery("SELECT * FROM ChannelTable")!!.count)
        assertEquals(1, saved(r).length())

        // A fresh download and a newly opened screen must show News One once, not doubled, and
        // tune it with the renumbered 107.
        r.refresh()
        val again = channels(openGroup(r.open(1).get(), 7), 4)
        assertEquals(listOf("News One"), names(again))
        TestEnv.tap(again.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("${r.code}IRSTBR01CH107", r.sent())
    }
}
