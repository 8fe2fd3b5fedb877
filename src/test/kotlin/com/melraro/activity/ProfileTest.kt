/*
 * Exercises the signed-in user's account journeys under Robolectric against the stubbed backend:
 * changing the password, logging out, editing name, e-mail and phone on the profile screen, and
 * listing or ending sessions. Each test signs a user in with a fixed password, opens a screen
 * through a helper, acts through dialogs and clicks, then checks the UI together with stored
 * preferences or the stub's data read back through TestEnv.post. Server results and timed dialogs
 * are waited for with TestEnv.idleUntil conditions or fixed looper advances. loggedOut,
 * afterPassword and verify bundle the steps several tests share, and verify hands the OTP screen's
 * result back by hand.
 */
package com.melraro.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.stubs.backend.Backend
import com.melraro.tools.Constants
import com.melraro.tools.Preferences
import com.melraro.tools.Utils
import com.melraro.tools.Validation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J6-J11: change password, log out, login status, the profile (view, name, e-mail, phone), and the forced logout. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by signIn and read by tests that call the API afterwards; lateinit, so signIn must come
     * first.
     */
    private lateinit var phone: String

    @Before
    fun setUp() = TestEnv.start()

    private fun signIn(phone: String) {
        this.phone = phone
        TestEnv.signedIn(phone, "Secret@123")
    }

    /** The launcher, as a signed-in user starts the app: the login screen hands on to the dashboard (and its first download). */
    private fun dashboard(): DashboardActivity {
        // With a stored login, the login screen starts the dashboard straight away, and the
        // dashboard is built from that queued intent.
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val dash = Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // Runs after setup and before any drawer item is used.
        TestEnv.runApiService()
        return dash
    }

    /**
     * Fires a drawer menu item by id as if tapped, without opening the drawer.
     */
    private fun drawer(dash: DashboardActivity, item: Int) = dash.findViewById<NavigationView>(R.id.navDrawer).menu.performIdentifierAction(item, 0)
    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun type(dialog: Dialog, id: Int, text: String) = dialog.findViewById<EditText>(id).setText(text)
    private fun error(dialog: Dialog, id: Int) = dialog.findViewById<TextInputLayout>(id).error?.toString()
    private fun ok(dialog: Dialog) = dialog.findViewById<View>(R.id.btnOk).performClick()
    private fun seconds(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(s * 1000))

    /** Frames pass (lists lay out) until [done] holds. */
    private fun until(done: () -> Boolean) = TestEnv.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** The profile screen, once its own fetch of the profile has arrived. */
    private fun profile(): UserProfileActivity {
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        // Idles until one second of wall-clock time has passed since the screen was built.
        val settled = System.currentTimeMillis() + 1000
        TestEnv.idleUntil { System.currentTimeMillis() > settled }
        return profile
    }

    private fun loggedOut(from: Activity) {
        // An empty stored token marks the logout as done; only then is the login intent looked
        // for.
        TestEnv.idleUntil { Preferences.getString("key_token") == "" }
        val login = TestEnv.next(from, LoginActivity::class.java)
        // The login screen clears the task, so back cannot return to signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
    }

    @Test
    fun changePasswordLogsOutAndTheNewPasswordLogsIn() {
        signIn("9200000001")
        val dash = dashboard()
        drawer(dash, R.id.item_change_pass)
        val dialog = ShadowDialog.getLatestDialog()
        type(dialog, R.id.edtOldPass, "Secret@123")
        type(dialog, R.id.edtNewPass, "Newpass@123")
        type(dialog, R.id.edtConfirmPass, "Newpass@123")
        ok(dialog)
        // The message must match exactly, including its line break.
        TestEnv.waitFor("Your password has been changed\nPlease Login with new password")
        loggedOut(dash)
        // A direct API login with the new password.
        TestEnv.post("global_users/login", null, "phone_number" to phone, "password" to "Newpass@123")
    }

    @Test
    fun changePasswordChecksTheOldOneARepeatAndTheConfirmation() {
        signIn("9200000002")
        val dash = dashboard()
        drawer(dash, R.id.item_change_pass)
        val dialog = ShadowDialog.getLatestDialog()
        // A wrong current password sets an error on the old-password field and the dialog stays
        // open.
        type(dialog, R.id.edtOldPass, "Secret@12")
        type(dialog, R.id.edtNewPass, "Newpass@123")
        ok(dialog)
        assertEquals("Current password is wrong!", error(dialog, R.id.layOldPass))
        type(dialog, R.id.edtOldPass, "Secret@123")
        // A new password equal to the current one is refused on the new-password field.
        type(dialog, R.id.edtNewPass, "Secret@123")
        ok(dialog)
        assertEquals("New password is same as your existing password!", error(dialog, R.id.layNewPass))
        type(dialog, R.id.edtNewPass, "newpass123")
        ok(dialog)
        // A weak new password shows Validation's rules dialog, which is dismissed before the next
        // check.
        assertTrue(Validation.dialogPass!!.isShowing)
        Validation.dialogPass!!.dismiss()
        type(dialog, R.id.edtNewPass, "Newpass@123")
        type(dialog, R.id.edtConfirmPass, "Newpass@124")
        ok(dialog)
        assertEquals(dash.getString(R.string.confirm_password_not_same_as_new_password), error(dialog, R.id.layConfirmPass))
        assertTrue(dialog.isShowing)
        // After all refusals the dialog is still open and the stored hash is still that of the old
        // password.
        assertEquals(Utils.passwordHash("Secret@123"), Preferences.getString("key_password"))
    }

    @Test
    fun logOutAfterConfirmOpensLogin() {
        signIn("9200000003")
        val dash = dashboard()
        drawer(dash, R.id.item_logout)
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("Are you sure want to Logout?", confirm.findViewById<TextView>(R.id.tvMessage).text.toString())
        ok(confirm)
        loggedOut(dash)
    }

    @Test
    fun settingsProfileShowsTheUserAsTheServerHasIt() {
        signIn("9200000004")
        // The name is changed only on the server, so the profile screen can show it only through
        // its own fetch.
        TestEnv.post("global_users/update_profile", Preferences.getString("key_token"), "first_name" to "Meera", "last_name" to "Iyer")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val rows = settings.findViewById<RecyclerView>(R.id.rvSetting)
        // Waits until the list has laid out rows before tapping the first one, which opens the
        // profile.
        until { rows.childCount > 0 }
        TestEnv.tap(rows.getChildAt(0).findViewById(R.id.tvName))
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, TestEnv.next(settings, UserProfileActivity::class.java)).setup().get()
        TestEnv.idleUntil { text(profile, R.id.tvFirstName) == "Meera Iyer" }
        // The avatar letter is the first letter of the first name.
        assertEquals("M", text(profile, R.id.tvUserChar))
        // The e-mail is the phone number followed by @mail.test.
        assertEquals("9200000004@mail.test", text(profile, R.id.tvEmailId))
        assertEquals("9200000004", text(profile, R.id.tvPhoneNo))
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.tvChildMember).visibility)
    }

    @Test
    fun editNameNeedsBothPartsAndSavesThem() {
        signIn("9200000005")
        val profile = profile()
        click(profile, R.id.tvFirstName)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog opens with the current last name filled in.
        assertEquals("Rao", dialog.findViewById<EditText>(R.id.edtLastName).text.toString())
        type(dialog, R.id.edtUptField, "Meera")
        type(dialog, R.id.edtLastName, "")
        ok(dialog)
        // An empty last name is refused even when the first name is given.
        assertEquals(profile.getString(R.string.field_required), error(dialog, R.id.layLastName))
        type(dialog, R.id.edtLastName, "Iyer")
        ok(dialog)
        TestEnv.idleUntil { text(profile, R.id.tvFirstName) == "Meera Iyer" }
        // The saved first name is read back from the server through get_profile.
        assertEquals("Meera", TestEnv.post("global_users/get_profile", Preferences.getString("key_token")).getJSONObject("data").getString("first_name"))
    }

    /** The second dialog of a change of e-mail or phone: the current password first (a wrong one is refused). */
    private fun afterPassword(profile: UserProfileActivity, field: Int): Dialog {
        click(profile, field)
        val password = ShadowDialog.getLatestDialog()
        // The first dialog asks for the current password, identified by its hint.
        assertEquals("Enter current password", password.findViewById<TextInputLayout>(R.id.layUptField).hint.toString())
        type(password, R.id.edtUptField, "Secret@12")
        ok(password)
        assertEquals(profile.getString(R.string.current_password_is_wrong), error(password, R.id.layUptField))
        type(password, R.id.edtUptField, "Secret@123")
        ok(password)
        // The right password closes the password dialog, and the latest dialog is then the one for
        // the new value.
        assertFalse(password.isShowing)
        return ShadowDialog.getLatestDialog()
    }

    /** The OTP screen the profile opened for its result: the OTP sent to [to] verifies, and the result goes back. */
    private fun verify(profile: UserProfileActivity, to: String, shown: String, verified: String) {
        var started: ShadowActivity.IntentForResult? = null
        // Polls until the profile has started an activity for result; the value is kept in started
        // because reading it removes it from the shadow's queue.
        TestEnv.idleUntil { started = shadowOf(profile).nextStartedActivityForResult; started != null }
        // The profile asks for the OTP screen with Constants.OLD_USER_OTP as its request code.
        assertEquals(Constants.OLD_USER_OTP, started!!.requestCode)
        val intent = started!!.intent
        val otp = Robolectric.buildActivity(VerifyOtpActivity::class.java, intent).setup().get()
        assertEquals(shown, text(otp, R.id.tvSentCodeVia))
        otp.findViewById<EditText>(R.id.edtOtp).setText(Backend.lastOtp(to))
        click(otp, R.id.tvNext)
        TestEnv.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text.toString() == verified }
        seconds(3)
        assertTrue(otp.isFinishing)
        // Robolectric does not deliver results by itself, so the OTP screen's result code and
        // intent are passed back to the profile, which then shows the new value.
        shadowOf(profile).receiveResult(intent, shadowOf(otp).resultCode, shadowOf(otp).resultIntent)
    }

    @Test
    fun changeEmailChecksThePasswordThenVerifiesTheNewAddress() {
        signIn("9200000006")
        val profile = profile()
        click(profile, R.id.tvPhoneNo) // a change of phone begun, then cancelled
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        val email = afterPassword(profile, R.id.tvEmailId)
        // After a cancelled phone change, the e-mail change still asks for the password first and
        // then for a new address.
        assertEquals(profile.getString(R.string.hint_new_email_id), email.findViewById<TextInputLayout>(R.id.layUptField).hint.toString())
        type(email, R.id.edtUptField, "meera.mail.test")
        ok(email)
        // An address without @ is refused in the same field.
        assertEquals(profile.getString(R.string.err_emai_id), error(email, R.id.layUptField))
        type(email, R.id.edtUptField, "meera6@mail.test")
        ok(email)
        verify(profile, "meera6@mail.test", "meera6@mail.test", "Your email address has been verified")
        assertEquals("meera6@mail.test", text(profile, R.id.tvEmailId))
    }

    @Test
    fun changePhoneVerifiesTheNewNumberBySms() {
        signIn("9200000007")
        val profile = profile()
        val number = afterPassword(profile, R.id.tvPhoneNo)
        // Five digits are refused as a phone number.
        type(number, R.id.edtUptField, "92000")
        ok(number)
        assertEquals(profile.getString(R.string.error_enter_valid_mobile), error(number, R.id.layUptField))
        type(number, R.id.edtUptField, "9200000077")
        ok(number)
        // The new number is shown masked on the OTP screen: 9200000077 as 92*****077.
        verify(profile, "9200000077", "92*****077", "Your mobile number has been verified")
        assertEquals("9200000077", text(profile, R.id.tvPhoneNo))
    }

    private fun loginStatus(): Pair<LoginStatusActivity, RecyclerView> {
        val profile = profile()
        click(profile, R.id.tvLoggedInDevices)
        // The logged-in-devices entry on the profile opens the session list, built from its queued
        // intent.
        val status = Robolectric.buildActivity(LoginStatusActivity::class.java, TestEnv.next(profile, LoginStatusActivity::class.java)).setup().get()
        return status to status.findViewById(R.id.rvLoginStatus)
    }

    /**
     * Waits a second, then maps each row to its device name plus the login-time text after its
     * first tab, or nothing when there is no tab; a row named Tablet with no tab gives Tablet.
     */
    private fun rows(list: RecyclerView): List<String> {
        seconds(1)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.tvDeviceName).text.toString() + it.findViewById<TextView>(R.id.tvLoginTime).text.toString().substringAfter("\t", "") }
    }

    @Test
    fun loginStatusListsTheSessionsMarksThisOneAndLogsOutAnother() {
        signIn("9200000008")
        // A second API login named Tablet adds a third session beside the two this user already
        // has.
        TestEnv.post("global_users/login", null, "phone_number" to phone, "password" to "Secret@123", "device_name" to "Tablet")
        val (status, list) = loginStatus()
        until { list.childCount == 3 }
        // the sign-up's session, this phone's login and the tablet's
        assertEquals(listOf("", "(You)", "Tablet"), rows(list))
        // The logout icon on the third row opens a popup menu whose first item logs that session
        // out.
        TestEnv.tap(list.getChildAt(2).findViewById(R.id.ivLogout))
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals("Log out", popup.menu.getItem(0).title.toString())
        // The popup's listener is called directly with its first item.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        until { list.childCount == 2 }
        assertEquals(listOf("", "(You)"), rows(list))
        // Ending another session removes its row and leaves this screen open.
        assertFalse(status.isFinishing)
    }

    @Test
    fun logOutFromAllDevicesEndsThisSessionAndTheScreenInFrontGoesToLogin() {
        signIn("9200000009")
        val (status, list) = loginStatus()
        until { list.childCount == 2 }
        // Logging out everywhere asks for confirmation first.
        click(status, R.id.tvLogoutAllDevices)
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("Are you sure want to log out from all devices", confirm.findViewById<TextView>(R.id.tvMessage).text.toString())
        ok(confirm)
        // The session screen finishes, and the login it starts clears the task.
        TestEnv.idleUntil { status.isFinishing }
        loggedOut(status)
    }
}
