/*
 * Drives the child-member screens through Robolectric: listing members, adding one through the add
 * dialog, deleting one by long press, and setting what a member may reach in ChildAccessActivity.
 * Each test calls TestEnv.start, then signs in its own phone and keeps the token. It uses that
 * token to read the server's view of the members through global_users/get_child_members after the
 * UI acts. household seeds a touch module, a hub and a member on the server, then runs
 * LoginActivity into DashboardActivity and the API service. Each next screen is built from the
 * intent TestEnv.next returns for the previous one.
 */
package com.melraro.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.fragment.ChildAccessFrag
import com.melraro.model.ChildMemberModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J12-J13: child members (list, add, delete) and what a child may reach. */
@RunWith(RobolectricTestRunner::class)
class ChildMemberTest {
    /**
     * A getter rather than a stored value, so each use reads the application of the test being
     * run.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by signIn. The server helpers post with it, so signIn has to run before them.
     */
    private lateinit var token: String

    @Before
    fun setUp() = TestEnv.start()

    private fun signIn(phone: String) {
        token = TestEnv.signedIn(phone, "Secret@123").getString("token")
    }

    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    /**
     * Each poll first moves the main looper's clock on by 100 ms, so work the app posted with a
     * delay gets to run while idleUntil waits.
     */
    private fun until(done: () -> Boolean) = TestEnv.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }
    /**
     * Gives the drawable resource id the access icon was created from, so a row can be compared
     * against R.drawable values.
     */
    private fun icon(row: View) = shadowOf(row.findViewById<ImageView>(R.id.ivAccessImage).drawable).createdFromResId
    /**
     * Takes entry 0 of the server's member list. Each test that calls it holds a single member, so
     * entry 0 is that member.
     */
    private fun member(): JSONObject = TestEnv.post("global_users/get_child_members", token).getJSONArray("data").getJSONObject(0)

    @Test
    fun addListsTheMemberAndOpensItsAccessThenLongPressDeletesIt() {
        signIn("9300000001")
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        click(profile, R.id.tvChildMember)
        // Tapping tvChildMember on the profile must start ChildMemberActivity; the list screen is
        // built from that very intent.
        val members = Robolectric.buildActivity(ChildMemberActivity::class.java, TestEnv.next(profile, ChildMemberActivity::class.java)).setup().get()
        assertEquals("Member", members.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = members.findViewById<RecyclerView>(R.id.rvChildMember)

        // tvRight in the title bar opens the add dialog, which is then taken as the latest dialog.
        click(members, R.id.tvRight)
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<EditText>(R.id.edtMobileNumber).setText("9300000101")
        add.findViewById<EditText>(R.id.edtConfMobileNumber).setText("9300000101")
        add.findViewById<EditText>(R.id.edtName).setText("Ravi")
        add.findViewById<View>(R.id.btnSignIn).performClick()
        TestEnv.waitFor("Member added successfully")
        // After a successful add, the list screen goes on to ChildAccessActivity with the new
        // member serialised under pos inside the bundle extra.
        val access = TestEnv.next(members, ChildAccessActivity::class.java)
        assertEquals("Ravi", (access.getBundleExtra("bundle")!!.getSerializable("pos") as ChildMemberModel).first_name)
        until { list.childCount == 1 }
        assertEquals("Ravi", text(list.getChildAt(0), R.id.tvName))
        assertEquals("9300000101", text(list.getChildAt(0), R.id.tvPhoneNo))
        // A new member starts with no grants, shown by the ic_not_access icon.
        assertEquals(R.drawable.ic_not_access, icon(list.getChildAt(0)))

        // A long press on the row asks to confirm with the title_delete_user dialog.
        TestEnv.tap(list.getChildAt(0), long = true)
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals(members.getString(R.string.title_delete_user), confirm.findViewById<TextView>(R.id.tvTitle).text.toString())
        confirm.findViewById<View>(R.id.btnOk).performClick()
        TestEnv.waitFor("Member removed successfully")
        until { list.childCount == 0 }
        // The deletion is checked on the server as well as in the list.
        assertEquals(0, TestEnv.post("global_users/get_child_members", token).getJSONArray("data").length())
    }

    @Test
    fun addChecksTheFieldsAndThatBothNumbersAreTheSame() {
        signIn("9300000002")
        val members = Robolectric.buildActivity(ChildMemberActivity::class.java).setup().get()
        click(members, R.id.tvRight)
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<View>(R.id.btnSignIn).performClick()
        // Submitting all fields empty sets the three required errors on their layouts, compared in
        // field order.
        assertEquals(listOf(R.string.mobile_number_is_required, R.string.confim_mobile_number_is_required, R.string.name_is_required).map { members.getString(it) },
            listOf(R.id.layMobileNumber, R.id.layConfMobileNumber, R.id.layName).map { add.findViewById<TextInputLayout>(it).error.toString() })

        // Five digits fill every field but fail the mobile check, which is reported by toast
        // rather than on a layout.
        add.findViewById<EditText>(R.id.edtMobileNumber).setText("93000")
        add.findViewById<EditText>(R.id.edtConfMobileNumber).setText("93000")
        add.findViewById<EditText>(R.id.edtName).setText("Ravi")
        add.findViewById<View>(R.id.btnSignIn).performClick()
        assertEquals(members.getString(R.string.error_enter_valid_mobile), ShadowToast.getTextOfLatestToast())

        // Different numbers in the two fields are refused by toast. The dialog stays open and no
        // member reaches the server.
        add.findViewById<EditText>(R.id.edtMobileNumber).setText("9300000201")
        add.findViewById<EditText>(R.id.edtConfMobileNumber).setText("9300000202")
        add.findViewById<View>(R.id.btnSignIn).performClick()
        assertEquals(members.getString(R.string.error_enter_both_nuber_same), ShadowToast.getTextOfLatestToast())
        assertTrue(add.isShowing)
        assertEquals(0, TestEnv.post("global_users/get_child_members", token).getJSONArray("data").length())
    }

    /** A household with a touch module in the Living Room and a hub in the Bedroom, downloaded by the app, and a member. */
    private fun household(phone: String, child: String) {
        signIn(phone)
        // SA2001 goes to room 1 (Living Room) and SA1001 to room 2 (Bedroom). The member is then
        // added directly on the server, not through the UI.
        TestEnv.post("devices/scan", token, "qr_code" to "SA2001", "room_id" to "1")
        TestEnv.post("devices/scan", token, "qr_code" to "SA1001", "room_id" to "2")
        TestEnv.post("global_users/add_user", token, "phone_number" to child, "first_name" to "Ravi")
        // Starts the launcher intent so the signed-in app passes through login. The dashboard is
        // built from the intent login started, and runApiService follows once the dashboard is up.
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        TestEnv.runApiService()
    }

    /** The page of the Living Room (tabs come in the order of the rooms' names). */
    private fun livingRoom(access: ChildAccessActivity): View {
        // Tab 1 is Living Room because Bedroom sorts first. The wait checks the resumed page's
        // room checkbox, since the pager may still be showing the previous page.
        access.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        until { page(access).findViewById<CheckBox>(R.id.ckRoomAccess).text == "Living Room" }
        return page(access)
    }

    /**
     * Picks the ChildAccessFrag that is resumed, since the pager can keep neighbouring pages'
     * fragments alive. first throws if none is resumed.
     */
    private fun page(access: ChildAccessActivity) = access.supportFragmentManager.fragments.filterIsInstance<ChildAccessFrag>().first { it.isResumed }.requireView()

    @Test
    fun accessGrantsATickedRoomThenFullAccess() {
        household("9300000003", "9300000301")
        val members = Robolectric.buildActivity(ChildMemberActivity::class.java).setup()
        val list = members.get().findViewById<RecyclerView>(R.id.rvChildMember)
        until { list.childCount == 1 }
        TestEnv.tap(list.getChildAt(0))
        val access = Robolectric.buildActivity(ChildAccessActivity::class.java, TestEnv.next(members.get(), ChildAccessActivity::class.java)).setup().get()
        // The list screen is paused and stopped, as it would be behind the access screen, so that
        // the later restart and resume replay coming back to it.
        members.pause().stop()
        val tabs = access.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Bedroom", "Living Room"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        livingRoom(access).findViewById<CheckBox>(R.id.ckRoomAccess).performClick()
        click(access, R.id.btnSubmit)
        until { access.isFinishing }
        // Ticking Living Room and submitting stores room_ids as "1".
        assertEquals("1", member().getString("room_ids"))
        members.restart().resume()
        // Back on the list, after the grant saved above, the row's icon must become
        // ic_full_access.
        until { list.childCount == 1 && icon(list.getChildAt(0)) == R.drawable.ic_full_access }

        TestEnv.tap(list.getChildAt(0))
        val again = Robolectric.buildActivity(ChildAccessActivity::class.java, TestEnv.next(members.get(), ChildAccessActivity::class.java)).setup().get()
        // Reopening access shows the saved grant as a ticked Living Room.
        assertTrue(livingRoom(again).findViewById<CheckBox>(R.id.ckRoomAccess).isChecked)
        // The option menu asks to give full access. Confirming sets is_full_access to 1 and stores
        // room_ids as an empty string.
        click(again, R.id.ivOptionMenu)
        val full = ShadowDialog.getLatestDialog()
        assertEquals("Do you want to give full access?", full.findViewById<TextView>(R.id.tvMessage).text.toString())
        full.findViewById<View>(R.id.btnOk).performClick()
        until { again.isFinishing }
        assertEquals(1, member().getInt("is_full_access"))
        assertEquals("", member().getString("room_ids"))

        // Removed on another phone: back on the list, its row is gone too
        TestEnv.post("global_users/remove_user", token, "id" to member().getString("id"))
        // A full pause, stop, restart and resume cycle replays leaving the list and coming back,
        // which must drop the member removed on the server.
        members.pause().stop().restart().resume()
        until { list.childCount == 0 }
    }

    @Test
    fun ticksAreSavedAsShownWhenPointsOrTheRoomChange() {
        household("9300000004", "9300000401")
        val members = Robolectric.buildActivity(ChildMemberActivity::class.java).setup().get()
        val list = members.findViewById<RecyclerView>(R.id.rvChildMember)
        until { list.childCount == 1 }
        TestEnv.tap(list.getChildAt(0))
        val access = Robolectric.buildActivity(ChildAccessActivity::class.java, TestEnv.next(members, ChildAccessActivity::class.java)).setup().get()
        val page = livingRoom(access)
        val rows = page.findViewById<RecyclerView>(R.id.rvDeviceList)
        until { rows.childCount == 5 } // the module's header and its four points, folded
        // Expanding the header unfolds the four points. The wait is for the last row to get a
        // height, that is, to be laid out open.
        TestEnv.tap(rows.getChildAt(0).findViewById(R.id.ivExpand))
        until { rows.getChildAt(4).height > 0 }
        for (i in 1..4) {
            TestEnv.tap(rows.getChildAt(i).findViewById(R.id.tvAppliancesName))
            // Each tap adds one appliance id, so after tap i the list holds i ids.
            until { access.applianceIds.size == i }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // a tap apart, not a double tap
        }
        // every point ticked ticks the module and the room, and each is granted
        until { rows.getChildAt(0).findViewById<CheckBox>(R.id.ckDeviceAccess).isChecked }
        val room = page.findViewById<CheckBox>(R.id.ckRoomAccess)
        assertTrue(room.isChecked)
        // With all four points ticked, roomIds is ["1"], deviceIds holds one id and applianceIds
        // holds four.
        assertEquals(listOf(listOf("1"), 1, 4), listOf(access.roomIds, access.deviceIds.size, access.applianceIds.size))
        // one point unticked takes back the room and the module; the other points stay granted
        TestEnv.tap(rows.getChildAt(1).findViewById(R.id.tvAppliancesName))
        // Unticking the first point leaves three appliance ids, while roomIds and deviceIds both
        // end up empty.
        until { access.applianceIds.size == 3 }
        assertEquals(emptyList<String>(), access.roomIds + access.deviceIds)
        // the room ticked, then unticked, takes back every grant in it
        room.performClick()
        room.performClick()
        click(access, R.id.btnSubmit)
        until { access.isFinishing }
        assertEquals(listOf("", "", ""), listOf("room_ids", "device_ids", "points_ids").map { member().getString(it) })
    }
}
