/*
 * Drives the sign-in and sign-up journeys end to end under Robolectric against a stubbed backend.
 * Each test starts from the package's launch intent, types into fields, clicks, then builds the
 * next activity from the intent the previous one started, because Robolectric records started
 * intents but does not launch them. TestEnv.start runs before every test, Backend.lastOtp supplies
 * the code to type on OTP screens, and Preferences is read afterwards to check what a finished
 * flow stored. Helpers build the shared starting points (a registered but logged-out user, a
 * submitted login, a submitted sign-up, a filled profile form), so each test adds only its own
 * steps and assertions.
 */
package com.melraro.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.stubs.backend.Backend
import com.melraro.tools.Preferences
import com.melraro.tools.Utils
import com.melraro.tools.Validation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** J1-J5: log in, forgot password, sign up, the OTP screen, create profile; from the launcher. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    /**
     * A getter rather than a stored value, so each use asks Robolectric for the application of the
     * test being run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestEnv.start()

    private fun launcher(): LoginActivity {
        // With no stored login, setup leaves the login form showing, and the screen's first
        // started intent is the overlay-permission request.
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Consuming that request here means later nextStartedActivity calls on this screen see
        // only what the test's own clicks start.
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(login).nextStartedActivity.action)
        return login
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)
    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()
    /**
     * Gives the layout's error as a string, or null when none is set, so it compares directly with
     * getString results.
     */
    private fun error(screen: Activity, id: Int) = screen.findViewById<TextInputLayout>(id).error?.toString()
    /**
     * Advances the main looper's clock by s seconds, running delayed work such as countdowns and
     * dialogs that close on a timer; seconds(3) idles 3000 ms.
     */
    private fun seconds(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(s * 1000))

    /** A registered user who is logged out (no stored login). */
    private fun registered(phone: String, password: String = "Secret@123") {
        TestEnv.signedIn(phone, password)
        // The account stays on the backend while the stored token and flags are dropped, which is
        // what separates this from signedIn.
        Preferences.deleteAllPreferences()
    }

    /**
     * The default password matches the one registered uses, so logIn(phone) after
     * registered(phone) submits valid credentials.
     */
    private fun logIn(phone: String, password: String = "Secret@123"): LoginActivity {
        val login = launcher()
        type(login, R.id.edtUsername, phone)
        type(login, R.id.edtPassword, password)
        click(login, R.id.ivLogin)
        return login
    }

    /**
     * Built by hand from the intent the previous screen started.
     */
    private fun otpScreen(intent: Intent) = Robolectric.buildActivity(VerifyOtpActivity::class.java, intent).setup().get()

    private fun signUp(phone: String, email: String): SignupActivity {
        val login = launcher()
        click(login, R.id.tvSignUp)
        // The sign-up link only queues an intent; TestEnv.next supplies it so the sign-up screen
        // can be built.
        val signup = Robolectric.buildActivity(SignupActivity::class.java, TestEnv.next(login, SignupActivity::class.java)).setup().get()
        type(signup, R.id.edtPhoneNumber, phone)
        type(signup, R.id.edtEmailId, email)
        click(signup, R.id.tvSubmit)
        // Returned after submit so callers can check either field errors or the intent of the OTP
        // screen.
        return signup
    }

    @Test
    fun logInWithPasswordThenOtpOpensDashboard() {
        registered("9100000001")
        val login = logIn("9100000001")
        val otp = otpScreen(TestEnv.next(login, VerifyOtpActivity::class.java))
        // The login screen finishes once it hands over to the OTP screen.
        assertTrue(login.isFinishing)
        // The number is shown masked, keeping the first two and last three digits with five
        // asterisks between: 9100000001 becomes 91*****001.
        assertEquals("91*****001", otp.findViewById<TextView>(R.id.tvSentCodeVia).text.toString())
        type(otp, R.id.edtOtp, Backend.lastOtp("9100000001"))
        click(otp, R.id.tvNext)
        TestEnv.next(otp, DashboardActivity::class.java)
        // After OTP verification the verified flag is 1 and the stored password is the
        // Utils.passwordHash value, not the plain text.
        assertEquals(1, Preferences.getInt("key_is_login_verify", 0))
        assertEquals(Utils.passwordHash("Secret@123"), Preferences.getString("key_password"))
    }

    @Test
    fun loginChecksPasswordLengthAndShowsTheServersRefusal() {
        registered("9100000002")
        // A six-character password is refused on the screen with the length error, and no dialog
        // appears.
        val login = logIn("9100000002", "Secret")
        assertEquals(login.getString(R.string.err_password_length), error(login, R.id.layPassword))
        assertNull(ShadowDialog.getLatestDialog())

        // A well-formed but wrong password goes to the server; its refusal text is awaited and no
        // screen starts.
        type(login, R.id.edtPassword, "Wrong@1234")
        click(login, R.id.ivLogin)
        TestEnv.waitFor("Invalid phone number or password")
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun forgotPasswordSetsANewOneThatLogsIn() {
        registered("9100000003")
        val login = launcher()
        click(login, R.id.tvForgotPass)
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(login.getString(R.string.forgot_password), ask.findViewById<TextView>(R.id.tvHeader).text.toString())
        // A five-digit number is refused in the dialog, which stays open with the phone error.
        ask.findViewById<EditText>(R.id.edtUptField).setText("91000")
        ask.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(login.getString(R.string.err_phone_number), ask.findViewById<TextInputLayout>(R.id.layUptField).error)
        ask.findViewById<EditText>(R.id.edtUptField).setText("9100000003")
        ask.findViewById<View>(R.id.btnOk).performClick()
        // After a valid number an OTP is sent and the reset dialog becomes the latest dialog.
        TestEnv.waitFor("OTP has been sent to your phone number")

        val reset = ShadowDialog.getLatestDialog()
        // The reset dialog carries the same field ids as the change-password dialog in
        // ProfileTest, with the current-password row hidden because the OTP proves the user here.
        assertEquals(View.GONE, reset.findViewById<View>(R.id.layOldPass).visibility)
        reset.findViewById<EditText>(R.id.edtOTP).setText(Backend.lastOtp("9100000003"))
        reset.findViewById<EditText>(R.id.edtNewPass).setText("Newpass@123")
        // The confirmation differs by one character, so the error lands on the confirm field.
        reset.findViewById<EditText>(R.id.edtConfirmPass).setText("Newpass@12")
        reset.findViewById<View>(R.id.btnOk).performClick()
        assertEquals("Confirm password is not same as your new password!", reset.findViewById<TextInputLayout>(R.id.layConfirmPass).error)
        reset.findViewById<EditText>(R.id.edtConfirmPass).setText("Newpass@123")
        reset.findViewById<View>(R.id.btnOk).performClick()
        TestEnv.waitFor("Your password has been reset")

        // The same login screen is used again; the new password is accepted, shown by login
        // starting the OTP screen.
        type(login, R.id.edtUsername, "9100000003")
        type(login, R.id.edtPassword, "Newpass@123")
        click(login, R.id.ivLogin)
        TestEnv.next(login, VerifyOtpActivity::class.java)
    }

    @Test
    fun signUpOpensTheOtpScreenForThePhone() {
        val signup = signUp("9100000004", "asha4@mail.test")
        val otp = otpScreen(TestEnv.next(signup, VerifyOtpActivity::class.java))
        assertEquals("91*****004", otp.findViewById<TextView>(R.id.tvSentCodeVia).text.toString())
        // The stub recorded a six-digit code for the new phone.
        assertTrue(Backend.lastOtp("9100000004")!!.length == 6)
    }

    @Test
    fun signUpChecksPhoneAndEmailAndRefusesATakenNumber() {
        // Five digits fail the phone check, and its error is set on the phone layout.
        val signup = signUp("91000", "asha@mail.test")
        assertEquals(signup.getString(R.string.error_enter_valid_mobile), error(signup, R.id.layPhoneNumber))
        type(signup, R.id.edtPhoneNumber, "9100000005")
        // An address without @ fails the e-mail check; no dialog means nothing was sent to the
        // server.
        type(signup, R.id.edtEmailId, "asha.mail.test")
        // The icon and the text both submit the form; this check uses the icon.
        click(signup, R.id.ivSubmit)
        assertEquals(signup.getString(R.string.err_emai_id), error(signup, R.id.layEmailId))
        assertNull(ShadowDialog.getLatestDialog())

        // Registering the number in mid-test makes it taken on the stub, so the server refuses it
        // and no OTP screen starts.
        registered("9100000006")
        type(signup, R.id.edtPhoneNumber, "9100000006")
        type(signup, R.id.edtEmailId, "other6@mail.test")
        click(signup, R.id.ivSubmit)
        TestEnv.waitFor("Phone number is already registered")
        assertNull(shadowOf(signup).nextStartedActivity)
    }

    @Test
    fun signUpOtpsVerifyThePhoneThenTheEmailThenOpenCreateProfile() {
        val signup = signUp("9100000007", "asha7@mail.test")
        val otp = otpScreen(TestEnv.next(signup, VerifyOtpActivity::class.java))
        type(otp, R.id.edtOtp, Backend.lastOtp("9100000007"))
        click(otp, R.id.ivVerifyOtp)
        // Phone verification shows a confirmation dialog; three seconds later the screen switches
        // to e-mail and an e-mail OTP is sent.
        TestEnv.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text.toString() == "Your mobile number has been verified" }
        seconds(3)
        TestEnv.waitFor("OTP has been sent to your email address")
        // Unlike the phone, the e-mail address is shown unmasked.
        assertEquals("asha7@mail.test", otp.findViewById<TextView>(R.id.tvSentCodeVia).text.toString())

        type(otp, R.id.edtOtp, Backend.lastOtp("asha7@mail.test"))
        click(otp, R.id.tvNext)
        TestEnv.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text.toString() == "Your email address has been verified" }
        seconds(3)
        // After the e-mail confirmation and its three-second wait, the OTP screen starts
        // CreateProfileActivity and finishes.
        TestEnv.next(otp, CreateProfileActivity::class.java)
        assertTrue(otp.isFinishing)
    }

    @Test
    fun otpScreenNeedsSixDigitsClearsAWrongOneAndResendsOnlyAfterTheCountdown() {
        registered("9100000008")
        val otp = otpScreen(TestEnv.next(logIn("9100000008"), VerifyOtpActivity::class.java))
        type(otp, R.id.edtOtp, "12345")
        click(otp, R.id.tvNext)
        // A five-digit code is refused on the screen with a toast.
        assertEquals("Enter 6 Digit OTP", ShadowToast.getTextOfLatestToast())

        val sent = Backend.lastOtp("9100000008")!!
        // A wrong code of the right length: one added to the sent code modulo 1000000, padded to
        // six digits, so 999999 becomes 000000.
        type(otp, R.id.edtOtp, "%06d".format((sent.toInt() + 1) % 1000000))
        click(otp, R.id.tvNext)
        TestEnv.waitFor("Invalid OTP")
        // A refused code clears the field.
        assertEquals("", otp.findViewById<EditText>(R.id.edtOtp).text.toString())

        seconds(1)
        // One second after opening, the resend label shows a countdown in 00:ss form.
        assertTrue(otp.findViewById<TextView>(R.id.tvResendOtp).text.startsWith("00:"))
        click(otp, R.id.tvResendOtp) // during the countdown: nothing is sent
        seconds(30)
        // Thirty-one seconds later the last code is unchanged, so the click during the countdown
        // sent nothing, and the label now reads RESEND.
        assertEquals(sent, Backend.lastOtp("9100000008"))
        assertEquals("RESEND", otp.findViewById<TextView>(R.id.tvResendOtp).text.toString())
        click(otp, R.id.tvResendOtp)
        TestEnv.waitFor("OTP has been sent to your phone number")
        // The freshly sent code verifies and opens the dashboard.
        type(otp, R.id.edtOtp, Backend.lastOtp("9100000008"))
        click(otp, R.id.tvNext)
        TestEnv.next(otp, DashboardActivity::class.java)
    }

    /** The profile that ends sign-up: a user whose phone and e-mail are verified, on CreateProfileActivity. */
    private fun createProfileScreen(phone: String): CreateProfileActivity {
        // Signs up through the stub API without the screens and saves the returned profile, which
        // puts the token in preferences for the next call.
        val up = TestEnv.post("global_users/sign_up", null, "phone_number" to phone, "email_id" to "$phone@mail.test", "country_id" to "91")
        Utils.saveProfileData(up.getJSONObject("data"))
        // Verifying the phone OTP with that token leaves only the profile step of sign-up.
        TestEnv.post("global_users/sms_otp_verify", Preferences.getString("key_token"), "otp" to Backend.lastOtp(phone))
        val profile = Robolectric.buildActivity(CreateProfileActivity::class.java).setup().get()
        type(profile, R.id.edtFirstName, "Asha")
        type(profile, R.id.edtLastName, "Rao")
        type(profile, R.id.edtPassword, "Secret@123")
        // Every field is valid but terms are left unaccepted, so each test decides whether to tick
        // them.
        type(profile, R.id.edtConfPass, "Secret@123")
        return profile
    }

    @Test
    fun createProfileOpensDashboardAndTheNextStartGoesStraightOn() {
        val profile = createProfileScreen("9100000009")
        click(profile, R.id.ckTermsNdConditions)
        click(profile, R.id.tvSignUp)
        // The success dialog is awaited, then three seconds pass before the dashboard starts.
        TestEnv.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text.toString() == "Your account has been created successfully" }
        seconds(3)
        val dash = TestEnv.next(profile, DashboardActivity::class.java)
        assertTrue(dash.getBooleanExtra("fromSignup", false))
        // The dashboard intent is marked fromSignup and clears the task, so back cannot return to
        // sign-up.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, dash.flags)
        assertEquals(Utils.passwordHash("Secret@123"), Preferences.getString("key_password"))

        // With the login now stored, a fresh login screen starts the dashboard at once and
        // finishes.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun createProfileChecksPasswordStrengthConfirmationAndTerms() {
        val profile = createProfileScreen("9100000010")
        // Lowercase letters and digits with no capital or symbol fail the strength rule: the
        // layout shows an error and Validation shows its rules dialog.
        type(profile, R.id.edtPassword, "secret1234")
        click(profile, R.id.ivSignup)
        assertEquals(profile.getString(R.string.password_not_valid), error(profile, R.id.layPassword))
        assertTrue(Validation.dialogPass!!.isShowing)
        Validation.dialogPass!!.dismiss()
        // Over sixteen characters the length rule shows unmet
        type(profile, R.id.edtPassword, "Secret@123456789x")
        click(profile, R.id.ivSignup)
        // The password here has seventeen characters; the rules dialog shows the unmet length rule
        // by colouring its text red.
        assertEquals(Color.RED, Validation.dialogPass!!.findViewById<TextView>(R.id.tvPassLength).currentTextColor)
        Validation.dialogPass!!.dismiss()

        type(profile, R.id.edtPassword, "Secret@123")
        type(profile, R.id.edtConfPass, "Secret@124")
        // A confirmation differing in the last digit sets the mismatch error on the confirm
        // layout.
        click(profile, R.id.ivSignup)
        assertEquals(profile.getString(R.string.confirm_password_not_same_as_password), error(profile, R.id.layConfPass))

        type(profile, R.id.edtConfPass, "Secret@123")
        click(profile, R.id.ivSignup)
        // With all fields valid but terms unticked, a toast appears and no screen starts.
        assertEquals(profile.getString(R.string.please_accept_terms_and_conditions), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(profile).nextStartedActivity)

        // The example under the password passes the same rule
        repeat(20) {
            val example = Robolectric.buildActivity(CreateProfileActivity::class.java).setup().get().findViewById<TextInputLayout>(R.id.layPassword).helperText
            assertTrue("$example", Validation.isValidPassword(example!!.removePrefix("e.g. ")))
        }
    }
}
