/*
 * Runs the sign-in screen: it checks the username and password fields, posts them with device
 * details to the login endpoint, and on success moves to OTP verification. All network calls go
 * through RestClient with this activity as the listener, and replies come back to
 * onCompleteResponse, which branches on the endpoint string. The forgot-password flow takes three
 * steps: a phone-number dialog, the forgot_password call, and then a dialog for the OTP and new
 * password that calls verify_forgot_password. The mobile_number field carries the phone number
 * from the first dialog to the last call, so the steps must run in that order. On launch, stored
 * preferences can send the user straight to the dashboard.
 */
package com.melraro.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.network.WifiUtils
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.Endpoint
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import com.melraro.tools.Validation

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

class LoginActivity : BaseActivity(), View.OnClickListener, View.OnKeyListener, ApiRequestListener, View.OnFocusChangeListener,
    TextWatcher {
    /**
     * Collection is switched on in onCreate, and setCrashReportData attaches the stored user id
     * and name as custom keys on this instance.
     */
    private var crashlytics: FirebaseCrashlytics? = null
    /**
     * Set only when the phone-number dialog passes its checks, and read when the verify dialog
     * submits, so the verify dialog must only open after that assignment.
     */
    private lateinit var mobile_number: String
    private var db: DbOperation? = null
    /**
     * Request code passed with the overlay-settings intent in askPermission.
     */
    val SYSTEM_ALERT_WINDOW_PERMISSION = 2084
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics?.setCrashlyticsCollectionEnabled(true)
        setContentView(R.layout.activity_login)
        // The overlay check and the dashboard redirect run before the field listeners are
        // attached. Because finish() does not end onCreate, the remaining lines still run after a
        // redirect.
        askPermission()
        redirectDashboard()
        Utils.fetchFcmId()
        db = DbOperation(this)
        // Enter on the password field and focus changes on either field run a non-submitting
        // validation through onKey and onFocusChange.
        edtPassword.setOnKeyListener(this)
        edtUsername.onFocusChangeListener = this
        edtPassword.onFocusChangeListener = this
    }

    /**
     * From API 23 on, if drawing over other apps is not allowed, the system settings page for this
     * package opens. Older versions skip the check.
     */
    private fun askPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val myIntent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + packageName)
                )
                startActivityForResult(myIntent, SYSTEM_ALERT_WINDOW_PERMISSION)
            } else {

                Settings.canDrawOverlays(this)
            }
        }
    }

    /**
     * Both ivLogin and tvLogin submit the form, so either one can start the login call.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivLogin -> isValidate(true, v.id)

            R.id.tvForgotPass -> {
                showPhoneNumberDialog()
            }
            R.id.tvSignUp -> {
                // setIntent replaces the activity's own intent, so the startActivity(intent) that
                // follows launches this new intent.
                setIntent(Intent(this, SignupActivity::class.java))
                startActivity(intent)
            }
            R.id.tvLogin -> {
                isValidate(true, v.id)
            }

            R.id.tvOobWebsite -> {
                val url = "https://www.company.example/"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                setIntent(i)
                startActivity(intent)
            }
        }
    }

    /**
     * Reuses the profile-update dialog layout as a phone-number prompt with a forgot-password
     * header.
     */
    private fun showPhoneNumberDialog() {
        val dialogUpdateProfile = Dialog(this, R.style.DialogStyle)
        dialogUpdateProfile.setContentView(R.layout.dialog_update_profile)
        val edtPhoneNumber = dialogUpdateProfile.findViewById<TextInputEditText>(R.id.edtUptField)
        val layPhoneNumber = dialogUpdateProfile.findViewById<TextInputLayout>(R.id.layUptField)
        val tvHeader = dialogUpdateProfile.findViewById<TextView>(R.id.tvHeader)
        tvHeader.text = getString(R.string.forgot_password)
        tvHeader.visibility = View.VISIBLE
        edtPhoneNumber.inputType = InputType.TYPE_CLASS_PHONE
        // Input is capped at 10 characters before Validation.isValidPhoneNumber checks it.
        edtPhoneNumber.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(10)))
        layPhoneNumber.hint = getString(R.string.hint_mobile_number)
        val btnCancel = dialogUpdateProfile.findViewById<Button>(R.id.btnCancel)
        val btnOkay = dialogUpdateProfile.findViewById<Button>(R.id.btnOk)

        // The dialog stays open while the field is empty or invalid and shows the matching error.
        // Only a number that passes closes it and sends the request.
        btnOkay.setOnClickListener {
            if (edtPhoneNumber.text.toString().isEmpty()) {
                layPhoneNumber.error = getString(R.string.mobile_number_is_required)
            } else if (!Validation.isValidPhoneNumber(edtPhoneNumber.text.toString())) {
                layPhoneNumber.error = getString(R.string.err_phone_number)
            } else {
                dialogUpdateProfile.cancel()
                // Stored here because the reset dialog opened later needs the same number for
                // verify_forgot_password.
                mobile_number = edtPhoneNumber.text.toString()
                forgotPasswordApi(edtPhoneNumber.text.toString())
            }
        }

        btnCancel.setOnClickListener {
            dialogUpdateProfile.cancel()
        }
        dialogUpdateProfile.show()
    }

    /**
     * Opened only after forgot_password succeeds. It reuses the change-password layout, showing
     * the OTP field and hiding the old-password field.
     */
    private fun showVerifyForgotPassDialog() {
        val dialogVerifyOtp = Dialog(this, R.style.DialogStyle)
        dialogVerifyOtp.setContentView(R.layout.dialog_change_password)
        dialogVerifyOtp.findViewById<TextView>(R.id.tv_title).text = getString(R.string.forgot_password)
        val edtOTP = dialogVerifyOtp.findViewById<TextInputEditText>(R.id.edtOTP)
        val layOTP = dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layOTP)
        layOTP.visibility = View.VISIBLE
        dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layOldPass).visibility = View.GONE
        val btnCancel = dialogVerifyOtp.findViewById<Button>(R.id.btnCancel)
        val btnOkay = dialogVerifyOtp.findViewById<Button>(R.id.btnOk)

        // Focusing any of the three fields clears the error on that field alone.
        edtOTP.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layOTP).isErrorEnabled = false
            }
        }

        dialogVerifyOtp.findViewById<TextInputEditText>(R.id.edtNewPass).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layNewPass).isErrorEnabled = false
                }
            }

        dialogVerifyOtp.findViewById<TextInputEditText>(R.id.edtConfirmPass).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layConfirmPass).isErrorEnabled = false
                }
            }


        // Existing errors are cleared first, so each press shows only the errors from the current
        // check.
        btnOkay.setOnClickListener {
            layOTP.isErrorEnabled = false
            dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layNewPass).isErrorEnabled = false
            dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layConfirmPass).isErrorEnabled = false
            val isValidOTp = edtOTP.text.toString().isNotEmpty()
            val newPass = dialogVerifyOtp.findViewById<TextInputEditText>(R.id.edtNewPass).text.toString()
            val confirmPass = dialogVerifyOtp.findViewById<TextInputEditText>(R.id.edtConfirmPass).text.toString()

            // The first matching branch wins, so only one problem is reported unless all three
            // fields are empty. For example, with an OTP of "123" and empty passwords, only the
            // OTP length error shows.
            when {
                !isValidOTp && newPass.isEmpty() && confirmPass.isEmpty() -> {
                    dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layOTP).error = "OTP is required!"
                    dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layNewPass).error = "New password is required!"
                    dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layConfirmPass).error = "Confirm password is required!"
                }
                edtOTP.text.toString().isEmpty() -> {
                    layOTP.error = getString(R.string.field_required)
                }
                !Validation.checkMinLength(edtOTP.text.toString(), 6) -> {
                    layOTP.error = "6 digit Required!"
                }
                newPass.isEmpty() -> {
                    dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layNewPass).error = "New password is required!"

                }
                // A password that Validation.isValidPassword rejects opens its explanation dialog
                // instead of setting a field error.
                !Validation.isValidPassword(newPass) -> {
                    Validation.showPasswordVerificationDialog(
                            this, newPass,
                            dialogVerifyOtp.findViewById<TextInputEditText>(R.id.edtNewPass)
                    )
                }
                confirmPass.isNullOrEmpty() -> {
                    dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layConfirmPass).error = "Confirm password is required!"
                }
                // The comparison is case-sensitive, so "Secret1" and "secret1" count as different.
                !confirmPass.equals(newPass, ignoreCase = false) -> {
                    dialogVerifyOtp.findViewById<TextInputLayout>(R.id.layConfirmPass).error = "Confirm password is not same as your new password!"
                }
                else -> {
                    dialogVerifyOtp.cancel()
                    // The dialog closes before the call, so a failure only shows a toast through
                    // onFailureResponse.
                    verifyForgotPasswordApi(mobile_number, edtOTP.text.toString(), newPass)
                }
            }
        }

        btnCancel.setOnClickListener {
            dialogVerifyOtp.cancel()
        }
        dialogVerifyOtp.show()
    }


    /**
     * Validates the login fields. When id names a field, that field's own checks are skipped, so
     * the field that just gained focus is not flagged. For example, focusing the password field
     * with an empty username flags only the username. A submit passes a button id, so every check
     * applies.
     */
    private fun isValidate(fromSubmit: Boolean, id: Int?) {
        layUsername.isErrorEnabled = false
        layPassword.isErrorEnabled = false
        // Both errors at once appear only on submit with both fields empty.
        if (fromSubmit && edtUsername.text.toString().isEmpty() && edtPassword.text.toString().isEmpty()) {
            layUsername.error = getString(R.string.mobile_number_is_required)
            layPassword.error = getString(R.string.password_is_required)
            layUsername.clearFocus()
            layPassword.clearFocus()
        } else if ((id == null || id != R.id.edtUsername) && edtUsername.text.toString().isEmpty()) {
            layUsername.error = getString(R.string.mobile_number_is_required)
            layUsername.clearFocus()
        } else if ((id == null || id != R.id.edtPassword) && edtPassword.text.toString().isEmpty()) {
            layPassword.error = getString(R.string.password_is_required)
            layPassword.clearFocus()
        } else if ((id == null || id != R.id.edtPassword) && edtPassword.text.toString().length < 8) {
            layPassword.error = getString(R.string.err_password_length)
            layPassword.clearFocus()
        } else {
            // Focus and Enter checks never reach this line with fromSubmit true, so only a button
            // press shows the loading dialog and calls login.
            if (fromSubmit) {
                DialogUtils.loadingDialog(this, getString(R.string.please_wait))
                loginApiCall()
            }
        }
    }

    /**
     * Sends the credentials with the fixed device type "android", the Wi-Fi IP address, the stored
     * FCM id and the device name.
     */
    private fun loginApiCall() {
        val apiService: Endpoint = RestClient.getEndPoint()
        val username = edtUsername.text.toString()
        val password = edtPassword.text.toString()
        val deviceType = "android"
        val ipAddress = WifiUtils.getIPAddress(true)!!
        val fcmId = Preferences.getString("key_fcm_id")
        val deviceName = Utils.getDeviceName()
        val call = apiService.login(username, password, deviceType, ipAddress, fcmId, deviceName)
        // The reply arrives in onCompleteResponse under "global_users/login", or in
        // onFailureResponse.
        RestClient.execute(this, call, this)
    }

    private fun forgotPasswordApi(phoneNumber: String) {
        val apiService: Endpoint = RestClient.getEndPoint()
        val call = apiService.forgotPassword(phoneNumber)
        RestClient.execute(this, call, this)
    }

    private fun verifyForgotPasswordApi(phoneNumber: String, otp: String, newPassword: String) {
        val apiService: Endpoint = RestClient.getEndPoint()
        val call = apiService.verifyForgotPassword(phoneNumber, otp, newPassword)
        RestClient.execute(this, call, this)
    }

    /**
     * Gaining focus on the username only clears its error. Gaining focus on any other view runs a
     * non-submitting validation with that view's id.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        Log.e("TAG", "" + v?.id)
        if (hasFocus && v?.id != R.id.edtUsername) {
            isValidate(false, v?.id)
        } else if (hasFocus && v?.id == R.id.edtUsername) {
            layUsername.isErrorEnabled = false
        }
    }

    /**
     * Only an Enter key-down triggers validation. Because the id passed is the password field's,
     * only the username emptiness check can fire.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        println("_" + event?.action)
        if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            isValidate(false, v?.id)
        }
        // Returning false leaves the key event unconsumed, so the view's normal handling still
        // runs.
        return false
    }

    /**
     * Dispatches on the endpoint string that RestClient passes back, so these literals must match
     * the paths it reports.
     */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        when (endpoint) {
            "global_users/login" -> {
                DialogUtils.cancel()
                // The loading dialog is already closed, so an empty response simply leaves the
                // user on this screen.
                if (response.length() > 0) {
                    val profileData = response.optJSONObject("data") as JSONObject
                    // Only a hash of the typed password is saved, under key_password.
                    Preferences.setString("key_password", Utils.passwordHash(edtPassword.text.toString()))
                    Utils.saveProfileData(profileData)
                    // Runs after saveProfileData, so the crash keys read the preferences as
                    // saveProfileData leaves them.
                    setCrashReportData()
                    setIntent(Intent(this, VerifyOtpActivity::class.java))
                    intent.putExtra("fromLogin", true)
                    intent.putExtra(getString(R.string.str_code_sent_via), edtUsername.text.toString())
                    startActivity(intent)
                    // Finishing removes the login screen from the back stack, so Back from OTP
                    // verification does not return here.
                    finish()
                }
            }
            "global_users/forgot_password" -> {
                ToastHelper.displayInfo(response.optString("message"))
                // The reset dialog opens only after this reply, after the number was stored in
                // mobile_number.
                showVerifyForgotPassDialog()
            }
            "global_users/verify_forgot_password" -> {
                ToastHelper.displayInfo(response.optString("message"))
            }
        }
    }


    /**
     * Skips login when key_is_registered is "1" and key_is_login_verify is 1. If either check
     * fails, the login screen stays.
     */
    private fun redirectDashboard() {
        setCrashReportData()

        if (Preferences.getString("key_is_registered") == "1" && Preferences.getInt("key_is_login_verify", 0) == 1) {

            setIntent(Intent(this, DashboardActivity::class.java))
            startActivity(intent)
            finish()
        }
    }

    /**
     * Copies the stored user id and username into Crashlytics custom keys. It is called both on
     * launch and after a successful login.
     */
    private fun setCrashReportData() {
        crashlytics?.setCustomKey("user_id", Preferences.getString("key_user_id"))
        crashlytics?.setCustomKey("user_name", Preferences.getString("key_username"))
    }


    /**
     * Shared by all three endpoints. It shows the error and closes the loading dialog, so after a
     * failed login the form can be submitted again.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        ToastHelper.displayInfo(error)
        DialogUtils.cancel()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }


}
