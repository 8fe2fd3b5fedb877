/*
 * Runs a sign-up screen that checks a first name, password and confirmation, then sends them with
 * the last name to the account-creation endpoint. Three triggers call isValidate: the sign-up
 * controls pass isClick true, while Enter in the confirm field or focus on the password or confirm
 * field passes false, so only a click can start the request. The result arrives through
 * onCompleteResponse or onFailureResponse, and both close the loading dialog. On success the
 * password hash and profile data are stored, a success dialog shows for 2.5 seconds, and
 * redirectDashboard then replaces the task with the dashboard.
 */
package com.melraro.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View

import com.melraro.R
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DateFormat
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import com.melraro.tools.Validation

import kotlinx.android.synthetic.main.activity_create_profile.*

import org.json.JSONObject

class CreateProfileActivity : BaseActivity(), ApiRequestListener, View.OnKeyListener, View.OnFocusChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_profile)
        init()
    }

    private fun init() {
        edtConfPass.setOnKeyListener(this)
        edtFirstName.onFocusChangeListener = this
        edtPassword.onFocusChangeListener = this
        edtConfPass.onFocusChangeListener = this
        // The helper text shows an eight-character sample from Utils.generatePassword as a format
        // hint.
        layPassword.helperText = "e.g. " + Utils.generatePassword(8)

        val span = SpannableString(getString(R.string.terms_and_conditions))
        var clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/terms-and-conditions/"))
                startActivity(browserIntent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // ClickableSpan underlines its text by default, so the underline is turned off
                // after the base styling.
                ds.isUnderlineText = false
            }
        }

        // The span starts at character index 9, so the first nine characters stay plain and only
        // the rest opens the browser; the string resource needs at least nine characters or
        // setSpan throws.
        span.setSpan(clickableSpan, 9, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        ckTermsNdConditions.text = span
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        ckTermsNdConditions.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.tvSignUp, R.id.ivSignup -> {
                    isValidate(true, v.id)
                }
            }
        }
    }

    /**
     * Only the first failing check in the else-if chain reports an error. buttonId names the field
     * that triggered the check, and checks on that field are skipped so it is not flagged while
     * being typed in. For example, if focus moves to edtConfPass while the password is "abc",
     * first name and password are present, the length-8 check fails, buttonId is not edtPassword,
     * and err_password_length is shown.
     */
    private fun isValidate(isClick: Boolean, buttonId: Int?) {
        /*check all fields are validate*/
        layFirstName.isErrorEnabled = false
        layPassword.isErrorEnabled = false
        layConfPass.isErrorEnabled = false

        // When every field is empty, all three errors are set together, and the chain below then
        // sets the first-name error again.
        if ((edtFirstName.text.toString().isEmpty() && edtFirstName.text.toString().isEmpty() && edtPassword.text.toString().isEmpty() && edtConfPass.text.toString().isEmpty())) {
            layFirstName.error = getString(R.string.first_name_required)
            layPassword.error = getString(R.string.password_is_required)
            layConfPass.error = getString(R.string.confirm_password_required)
        }

        if ((edtFirstName.text.toString().isEmpty())) {
            layFirstName.error = getString(R.string.first_name_required)
        } else if (buttonId != R.id.edtPassword && (edtPassword.text.toString().isEmpty())) {
            layPassword.error = getString(R.string.password_is_required)
            layPassword.clearFocus()
        } else if (!Validation.checkMinLength(edtPassword.text.toString(), 8)) {
            if (buttonId != R.id.edtPassword) {
                layPassword.error = getString(R.string.err_password_length)
                layPassword.clearFocus()
            }
        } else if (!Validation.isValidPassword(edtPassword.text.toString())) {
            if (buttonId != R.id.edtPassword) {
                layPassword.error = getString(R.string.password_not_valid)
                layPassword.clearFocus()
                Validation.showPasswordVerificationDialog(this, edtPassword.text.toString(), edtPassword)
            }
        } else if (buttonId != R.id.edtConfPass && (edtConfPass.text.toString().isEmpty())) {
            layConfPass.error = getString(R.string.confirm_password_required)
            layConfPass.clearFocus()
        } else if (buttonId != R.id.edtConfPass && edtPassword.text.toString() != edtConfPass.text.toString()) {
            layConfPass.error = getString(R.string.confirm_password_not_same_as_password)
            layConfPass.clearFocus()
        } else if (isClick) {
            if (!ckTermsNdConditions.isChecked) {
                ToastHelper.displayInfo(getString(R.string.please_accept_terms_and_conditions))
            } else {
                createAccountApiCall()
            }
        }
    }

    private fun createAccountApiCall() {
        DialogUtils.loadingDialog(this, "Registering..")
        // Token, user id and parent id come from Preferences, followed by the typed fields, the
        // value 1, the current UTC time and a fixed string; this activity receives the result.
        RestClient.execute(
            this, RestClient.getEndPoint().create_account(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                edtFirstName.text.toString(),
                edtLastName.text.toString(),
                edtPassword.text.toString(),
                1,
                DateFormat.getUtcTime(),
                "vendor_smarthome"
            ), this
        )
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        if (endpoint == "global_users/create_account") {
            DialogUtils.cancel()
            if (response.length() > 0) {
                // A non-empty response must contain a "data" object, because the cast fails on
                // null.
                val data = response.optJSONObject("data") as JSONObject
                // Stores the value from Utils.passwordHash, not the typed password itself.
                Preferences.setString("key_password", Utils.passwordHash(edtPassword.text.toString()))
                Utils.saveProfileData(data)
                DialogUtils.showSuccessDialog(
                    this@CreateProfileActivity,
                    "Your account has been created successfully",
                    ""
                )

                // The Handler posts to the main thread, so after 2500 ms the success dialog closes
                // and the dashboard opens.
                Handler().postDelayed({
                    DialogUtils.cancel()
                    redirectDashboard()
                }, 2500)
            }
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        ToastHelper.displayInfo(error)
        DialogUtils.cancel()
    }

    private fun redirectDashboard() {
        /*Mark the login as verified*/
        Preferences.setInt("key_is_login_verify", 1)
        intent = Intent(this, DashboardActivity::class.java)
        // CLEAR_TASK with NEW_TASK removes this screen and any earlier ones, so Back cannot return
        // to sign-up.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("fromSignup", true)
        startActivity(intent)
        finish()
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of Enter triggers a check, so one press validates once.
        if ((event != null) && (event.keyCode == KeyEvent.KEYCODE_ENTER) && (event.action == KeyEvent.ACTION_DOWN)) {
            isValidate(false, v?.id)
        }
        // Returning false lets the default key handling proceed.
        return false
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        Log.d("TAG", "${v}__${hasFocus}")
        if (hasFocus) {
            // Gaining focus on the first-name field triggers no check.
            if (v?.id != R.id.edtFirstName) {
                isValidate(false, v?.id)
            }
        }
    }
}
