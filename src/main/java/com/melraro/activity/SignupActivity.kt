/*
 * Drives a sign-up screen that collects a phone number, an email address and a calling code,
 * checks them, and registers the user through the REST client. Focus changes and Enter presses run
 * the same check without submitting, and only a click on the submit text or icon can send the
 * request. The request shows a loading dialog that both response callbacks dismiss. A successful
 * reply stores the returned profile and moves on to OTP verification, closing this screen.
 */
package com.melraro.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker
import com.melraro.R
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.Debug
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import com.melraro.tools.Validation
import org.json.JSONObject

class SignupActivity : BaseActivity(), ApiRequestListener, View.OnKeyListener,
    View.OnFocusChangeListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        init()
    }

    /**
     * Only focus listeners are attached here, and the activity handles both fields itself, so
     * onFocusChange tells them apart by view id.
     */
    private fun init() {
        findViewById<TextInputEditText>(R.id.edtEmailId).onFocusChangeListener = this
        findViewById<TextInputEditText>(R.id.edtPhoneNumber).onFocusChangeListener = this
    }

    /**
     * Both submit views run the same validation with submission allowed; other ids get only the
     * base class handling.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tvSubmit, R.id.ivSubmit -> isValidate(true, v!!.id)
        }
    }

    /**
     * Checks after the both-empty case form an if-else chain, so at most one of them reports per
     * pass, phone first. For example, an empty phone with a malformed email shows only the phone
     * error. The request is sent only when isFromSubmit is true and no branch fails.
     */
    private fun isValidate(isFromSubmit: Boolean, id: Int?) {

        // Errors from the previous pass are cleared first so that only this pass's messages
        // remain.
        findViewById<TextInputLayout>(R.id.layEmailId).isErrorEnabled = false
        findViewById<TextInputLayout>(R.id.layPhoneNumber).isErrorEnabled = false

        Debug.trace(findViewById<CountryCodePicker>(R.id.spCallingCode).selectedCountryCodeAsInt)

        // When both fields are blank, both layouts get their required message, and the chain below
        // then sets the phone message again.
        if (findViewById<TextInputEditText>(R.id.edtPhoneNumber).text.toString()
                .isEmpty() && findViewById<TextInputEditText>(R.id.edtEmailId).text.toString()
                .isEmpty()
        ) {
            findViewById<TextInputLayout>(R.id.layPhoneNumber).error =
                getString(R.string.mobile_number_is_required)

            findViewById<TextInputLayout>(R.id.layEmailId).error =
                getString(R.string.email_id_required)

        }

        // The format check of the field given by id is skipped
        if (findViewById<TextInputEditText>(R.id.edtPhoneNumber).text.toString().isEmpty()) {
            findViewById<TextInputLayout>(R.id.layPhoneNumber).error =
                getString(R.string.mobile_number_is_required)
        } else if (id != R.id.edtPhoneNumber && !Validation.isValidPhoneNumber(
                findViewById<TextInputEditText>(R.id.edtPhoneNumber).text.toString()
            )
        ) {
            findViewById<TextInputLayout>(R.id.layPhoneNumber).error =
                getString(R.string.error_enter_valid_mobile)


        } else if (id != R.id.edtEmailId && findViewById<TextInputEditText>(R.id.edtEmailId).text.toString()
                .isEmpty()
        ) {
            findViewById<TextInputLayout>(R.id.layEmailId).error =
                getString(R.string.email_id_required)
        } else if (id != R.id.edtEmailId && !Validation.isValidEmail(
                findViewById<TextInputEditText>(R.id.edtEmailId).text.toString()
            )
        ) {
            findViewById<TextInputLayout>(R.id.layEmailId).error =
                getString(R.string.err_emai_id)

        } else {
            // From a submit click the id is a submit view, so no check above was skipped on the
            // way here.
            if (isFromSubmit) {
                signUpApiCall()
            }
        }
    }

    /**
     * The dialog shown first stays up until onCompleteResponse or onFailureResponse cancels it.
     * The device is reported as "android", along with its name, the stored FCM id and the calling
     * code as an integer.
     */
    private fun signUpApiCall() {
        DialogUtils.loadingDialog(this, "Registering..")
        val call = RestClient.getEndPoint().signup(
            findViewById<TextInputEditText>(R.id.edtPhoneNumber).text.toString(),
            findViewById<TextInputEditText>(R.id.edtEmailId).text.toString(),
            "android", Utils.getDeviceName(),
            Preferences.getString("key_fcm_id"),
            findViewById<CountryCodePicker>(R.id.spCallingCode).getSelectedCountryCodeAsInt()
        )
        RestClient.execute(this, call, this@SignupActivity)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the sign-up endpoint is handled. An empty JSON reply dismisses the dialog but keeps the
     * user on this screen.
     */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        when (endpoint) {

            "global_users/sign_up" -> {
                DialogUtils.cancel()
                if (response.length() > 0) {
                    Utils.saveProfileData(response.optJSONObject("data") as JSONObject)
                    redirectOtpVerify()
                }
            }
        }
    }

    private fun redirectOtpVerify() {
        // Assigning intent replaces this activity's own intent, which is then reused to launch
        // verification. The phone text travels under a key taken from a string resource, and
        // finish afterwards removes the sign-up screen from the back stack.
        intent = Intent(this, VerifyOtpActivity::class.java)
        intent.putExtra(
            getString(R.string.str_code_sent_via), findViewById<TextInputEditText>(
                R.id.edtPhoneNumber
            ).text.toString()
        )
        startActivity(intent)
        finish()
    }

    /**
     * Any failed endpoint shows its error text and dismisses the loading dialog so the form can be
     * sent again.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        ToastHelper.displayInfo(error)
        DialogUtils.cancel()
    }

    /**
     * Only an Enter key-down validates, without submitting. Returning false leaves the key event
     * to normal handling.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    isValidate(false, v?.id)
                }
            }
        }
        return false
    }

    /**
     * A field other than the phone that gains focus is validated with its own id. The phone field
     * instead just hides its error while focused.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        Log.d("TAG", v.toString() + "__" + hasFocus)
        if (hasFocus) {
            if (v?.id != R.id.edtPhoneNumber) {
                isValidate(false, v?.id)
            }
        }
        if (hasFocus && v?.id == R.id.edtPhoneNumber) {
            findViewById<TextInputLayout>(R.id.layPhoneNumber).isErrorEnabled = false
        }

    }
}
