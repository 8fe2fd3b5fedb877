/*
 * Robolectric tests of grouping: making named groups of appliance points, switching them, and
 * keeping the backend's group list in step. GroupingActivity starts ApplianceSelectionActivity for
 * a result. pick builds that screen from the started intent, taps its rows, and passes its result
 * back by hand with receiveResult, since the test builds each activity itself. After sign-in the
 * token is read from Preferences, and groups() uses it to check the backend after each step.
 */
package com.melraro.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.database.DbOperation
import com.melraro.model.ApplianceModel
import com.melraro.model.GroupingModel
import com.melraro.network.MqttClient
import com.melraro.tools.Preferences
import org.json.JSONArray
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

@RunWith(RobolectricTestRunner::class)
class GroupingTest {
    private var token = ""

    private fun signedIn(phone: String) {
        TestEnv.signedIn(phone)
        // The token is read back from preferences, where sign-in stored it.
        token = Preferences.getString("key_token")
    }

    private fun groups(): JSONArray = TestEnv.post("groups/get_list", token).getJSONArray("data")

    private fun rows(activity: Activity): List<View> {
        // One helper serves both screens, reading the group list or the appliance list depending
        // on the activity's type.
        val rv = activity.findViewById<RecyclerView>(if (activity is GroupingActivity) R.id.rvGroupList else R.id.rvApplianceList)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun names(grouping: GroupingActivity) = rows(grouping).map { it.findViewById<TextView>(R.id.tvGroupName).text.toString() }

    /** The name dialog: [name] typed and saved. */
    private fun nameDialog(name: String): android.app.Dialog {
        // Takes the newest dialog, so it must be called right after the action that opens the
        // dialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtUptField).setText(name)
        dialog.findViewById<View>(R.id.btnOk).performClick()
        return dialog
    }

    /** The FAB's new group: its name, then its points. */
    private fun createGroup(grouping: GroupingActivity, name: String, vararg picks: Int) {
        grouping.findViewById<View>(R.id.fbAddGroup).performClick()
        nameDialog(name)
        // The FAB opens the name dialog first, and saving a name then starts the selection screen.
        pick(grouping, *picks)
    }

    /** The selection screen [grouping] opened: the points at [picks] tapped, then its check icon. */
    private fun pick(grouping: GroupingActivity, vararg picks: Int) {
        // The intent is popped once, so the selection screen must be the grouping screen's latest
        // start for a result.
        val started = shadowOf(grouping).nextStartedActivityForResult
        assertEquals(ApplianceSelectionActivity::class.java.name, started.intent.component!!.className)
        val selection = Robolectric.buildActivity(ApplianceSelectionActivity::class.java, started.intent).setup().get()
        picks.forEach { TestEnv.tap(rows(selection)[it]) }
        selection.findViewById<View>(R.id.ivSetting).performClick()
        assertTrue(selection.isFinishing)
        // The started intent doubles as the request key, so the grouping screen handles the
        // selection's result code and data as if the selection had returned normally.
        shadowOf(grouping).receiveResult(started.intent, shadowOf(selection).resultCode, shadowOf(selection).resultIntent)
    }

    private fun awaitGroupReport(): () -> Boolean {
        var heard = false
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only reports tagged "grouping" count; other frames broadcast on the same action
                // are ignored.
                if (intent.getStringExtra("msg") == "grouping") heard = true
            }
        }, IntentFilter("reverse_data"))
        // The closure reads the current value of heard each time it runs, so idleUntil can poll
        // it.
        return { heard }
    }

    @Test
    fun groupOfChosenPointsIsCreatedAndSwitchedFromDashboard() {
        signedIn("9876531001")
        // The hub is scanned into room 2 and set up through TestEnv before the dashboard
        // downloads.
        TestEnv.post("devices/scan", token, "qr_code" to "SA2002", "room_id" to "2")
        TestEnv.hubSetUp("SA2002")
        val dash = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        TestEnv.runApiService()
        // Switching needs live MQTT clients, so the test waits until all of them are connected.
        TestEnv.idleUntil { MqttClient.clients.isNotEmpty() && MqttClient.clients.all { it.isConnected } }

        dash.findViewById<View>(R.id.tvGroupingOff).performClick()
        val screen = Robolectric.buildActivity(GroupingActivity::class.java, shadowOf(dash).nextStartedActivity).setup()
        val grouping = screen.get()
        grouping.findViewById<View>(R.id.fbAddGroup).performClick()
        // With an empty name the dialog stays open showing this error, so it is cancelled by hand
        // below.
        val dialog = nameDialog("")
        assertEquals(grouping.getString(R.string.group_name_is_required), dialog.findViewById<TextInputLayout>(R.id.layUptField).error)
        dialog.cancel()
        // Points 0 and 2 are picked, which matches the 1, 0, 1, 0 state checked after switching
        // the group on.
        createGroup(grouping, "Evening", 0, 2)
        TestEnv.idleUntil { names(grouping) == listOf("Evening") }
        val group = groups().getJSONObject(0)
        // The first group takes index GR01.
        assertEquals("GR01", group.getString("group_index"))

        // Switched on: the hub switches the group's points and reports the group's state back
        val reported = awaitGroupReport()
        TestEnv.tap(rows(grouping)[0].findViewById(R.id.ivOnOff))
        TestEnv.idleUntil { reported() }
        val db = DbOperation(grouping)
        val points = { ApplianceModel().getData(db.getRecordByQuery(ApplianceModel().getQuery(""))!!) }
        assertEquals(listOf(1, 0, 1, 0), points().map { it.status_on_off })
        assertTrue(rows(grouping)[0].findViewById<View>(R.id.ivOnOff).isActivated)

        // Leaving the screen sends the new state to the backend, so the list shows it again
        grouping.onBackPressed()
        // The controller is walked through pause, stop and destroy to finish the screen's
        // lifecycle.
        screen.pause().stop().destroy()
        TestEnv.idleUntil { groups().getJSONObject(0).getInt("group_on_off") == 1 }
        val again = Robolectric.buildActivity(GroupingActivity::class.java).setup().get()
        // A new screen, built with no intent, lists the group as switched on from the backend.
        TestEnv.idleUntil { rows(again).size == 1 && rows(again)[0].findViewById<View>(R.id.ivOnOff).isActivated }

        // The group's setting icon changes its points to 1 and 2; switching it then switches those
        TestEnv.tap(rows(again)[0].findViewById(R.id.ivSetting))
        pick(again, 0, 1)
        // The ids of points 1 and 2 are joined with a comma: ids 7 and 8 would give "7,8".
        val ids = points().let { "${it[1].id},${it[2].id}" }
        TestEnv.idleUntil { GroupingModel().getData(db.getDataList("groupTable")!!)[0].appliance_ids == ids }
        // The backend holds exactly the same string.
        assertEquals(ids, groups().getJSONObject(0).getString("group_points_ids"))
        TestEnv.tap(rows(again)[0].findViewById(R.id.ivOnOff))
        // Switching the group off turns points 1 and 2 off, and point 0 stays on from before: 1,
        // 0, 0, 0.
        TestEnv.idleUntil { points().map { it.status_on_off } == listOf(1, 0, 0, 0) }
        TestEnv.tap(rows(again)[0].findViewById(R.id.ivOnOff))
        // Switching back on lights points 1 and 2 beside point 0: 1, 1, 1, 0.
        TestEnv.idleUntil { points().map { it.status_on_off } == listOf(1, 1, 1, 0) }
    }

    @Test
    fun renameDeleteOneThenAllAndNextIndexFollowsTheLastGroup() {
        signedIn("9876531002")
        for ((index, name) in listOf("GR01" to "Hall", "GR02" to "Porch", "GR03" to "Garden"))
            // Groups are created on the backend with explicit indexes, so the screen only has to
            // load them.
            TestEnv.post("groups/create_group_by_index", token, "group_name" to name, "group_points_ids" to "", "group_on_off" to "0", "group_index" to index)
        val grouping = Robolectric.buildActivity(GroupingActivity::class.java).setup().get()
        TestEnv.idleUntil { names(grouping) == listOf("Hall", "Porch", "Garden") }

        // Rename: the same name only closes the dialog; a new one is saved
        TestEnv.tap(rows(grouping)[0].findViewById(R.id.tvGroupName))
        // Saving the unchanged name closes the dialog.
        assertFalse(nameDialog("Hall").isShowing)
        TestEnv.tap(rows(grouping)[0].findViewById(R.id.tvGroupName))
        nameDialog("Lobby")
        TestEnv.idleUntil { names(grouping)[0] == "Lobby" }
        assertEquals("Lobby", groups().getJSONObject(0).getString("group_name"))

        // A tap outside multi-select selects nothing; a long press selects a row; the FAB deletes it
        TestEnv.tap(rows(grouping)[0].findViewById(R.id.ckIsSelected))
        // The long press on the second row starts multi-select, and the check boxes then show on
        // every row, the first included.
        TestEnv.tap(rows(grouping)[1], long = true)
        assertEquals(View.VISIBLE, rows(grouping)[0].findViewById<View>(R.id.ckIsSelected).visibility)
        // In multi-select the FAB deletes the selected rows instead of adding a group.
        grouping.findViewById<View>(R.id.fbAddGroup).performClick()
        TestEnv.idleUntil { names(grouping) == listOf("Lobby", "Garden") }
        assertEquals(2, groups().length())

        // The next index follows the last group's number (GR03), not the count
        createGroup(grouping, "Night")
        TestEnv.idleUntil { names(grouping).size == 3 }
        assertEquals("GR04", groups().getJSONObject(2).getString("group_index"))

        // Select all, then the FAB removes every group at once
        TestEnv.tap(rows(grouping)[0], long = true)
        grouping.findViewById<View>(R.id.ivSetting).performClick()
        grouping.findViewById<View>(R.id.fbAddGroup).performClick()
        // All three groups are removed in one step, and the backend list ends up empty.
        TestEnv.idleUntil { names(grouping).isEmpty() }
        assertEquals(0, groups().length())
    }
}
