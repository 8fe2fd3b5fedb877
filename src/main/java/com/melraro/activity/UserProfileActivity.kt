/*
 * Shows the signed-in user's profile from values cached in Preferences, then refreshes them from
 * the server and lets the user edit their name, email or phone through one reusable dialog.
 * onCreate runs init, which starts the profile request and fills the fields at once; the
 * get_profile response saves fresh data and fills them again. An email or phone change takes two
 * dialogs: the first checks the current password, and the second takes the new value. The
 * changePhoneNumber and changeEmailID flags decide which second dialog follows, and text keeps the
 * new value until the change endpoint answers and the OTP screen opens.
 */
package com.melraro.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.Constants
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import com.melraro.tools.Validation
import org.json.JSONObject

class UserProfileActivity : BaseActivity(), ApiRequestListener {

    /**
     * Set in onClick just before the password dialog opens, and read and cleared once the password
     * is accepted; onClick always sets this flag and changeEmailID to opposite values.
     */
    var changePhoneNumber: Boolean = false
    var changeEmailID: Boolean = false
    /**
     * Holds the email or phone number the user last submitted; onCompleteResponse passes it on to
     * the OTP screen when the matching change endpoint succeeds.
     */
    var text: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        setToolbar()
        init()
    }

    /*
   ==========initalize views=====
    */
    private fun init() {
        findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.title_profile))

        // The request runs asynchronously, so setFieldValues first shows the cached values, and
        // onCompleteResponse shows the server values later.
        getProfileApi()
        setFieldValues()
    }

    /*
       =============set values to fields============
        */
    private fun setFieldValues() {
        // The stored username must not be empty, because substring(0, 1) throws on an empty
        // string.
        findViewById<TextView>(R.id.tvUserChar).setText(Preferences.getString("key_username").substring(0, 1))
        findViewById<TextView>(R.id.tvFirstName).setText(Preferences.getString("key_firstname") + " " + Preferences.getString("key_lastname"))
        findViewById<TextView>(R.id.tvEmailId).setText(Preferences.getString("key_api_email_id"))
        findViewById<TextView>(R.id.tvPhoneNo).setText(Preferences.getString("key_api_mobile_no"))

        // Child accounts don't get the logged-in devices or child members entries.
        if (Utils.isChild()) {
            findViewById<TextView>(R.id.tvLoggedInDevices).visibility = View.GONE
            findViewById<TextView>(R.id.tvChildMember).visibility = View.GONE
        }
    }

    /*
    =======to verify user after change email-id and mobile number=======
      */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored, so any return from the OTP screen re-reads Preferences and shows
        // whatever is stored there now.
        if (requestCode == Constants.OLD_USER_OTP) {
            setFieldValues()
        }
    }

    /*
    =====fields onclick of click======
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {

            // The displayed text is passed as the preset, but for this key updateFieldDialog
            // replaces it with the stored first and last names.
            R.id.tvFirstName -> {
                val strName = resources.getString(R.string.hint_first_last_name)
                updateFieldDialog(strName, findViewById<TextView>(R.id.tvFirstName).text.toString())
            }

            // Email and phone edits never open their own dialog here; both open the password
            // dialog first, and the flags record which field comes next.
            R.id.tvEmailId -> {
                this.changeEmailID = true
                this.changePhoneNumber = false
                val strEmailId = resources.getString(R.string.str_password)
                updateFieldDialog(strEmailId, "")
            }

            R.id.tvPhoneNo -> {
                this.changePhoneNumber = true
                this.changeEmailID = false
                val strNumber = resources.getString(R.string.str_password)
                updateFieldDialog(strNumber, "")
            }

            // Assigning intent replaces this activity's own intent property before the new screen
            // starts.
            R.id.tvLoggedInDevices -> {
                intent = Intent(this, LoginStatusActivity::class.java)
                startActivity(intent)
            }

            R.id.tvChildMember -> {
                intent = Intent(this, ChildMemberActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /*
       =======update dialog open on edit click========
        */
    private fun updateFieldDialog(key: String, value: String) {
        // The dialog's kind comes from comparing key with string resources, so key must equal one
        // of the four strings compared below; any other key shows a plain dialog whose OK button
        // does nothing.
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_update_profile)
        var edtUptField = dialog.findViewById<TextInputEditText>(R.id.edtUptField)
        var layUptField = dialog.findViewById<TextInputLayout>(R.id.layUptField)
        var edtLastName = dialog.findViewById<TextInputEditText>(R.id.edtLastName)
        var layLastName = dialog.findViewById<TextInputLayout>(R.id.layLastName)

        // A preset value is shown only when given; the name branch below overwrites it anyway.
        if (value.isNotEmpty()) {
            edtUptField.setText(value)
        }

        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)

        if (key.equals(getString(R.string.hint_first_last_name))) {
            edtUptField.inputType = InputType.TYPE_CLASS_TEXT
            layUptField.hint = "FirstName"
            layLastName.visibility = View.VISIBLE
            edtUptField.setText(Preferences.getString("key_firstname"))
            edtLastName.setText(Preferences.getString("key_lastname"))
        } else if (key.equals(getString(R.string.hint_new_email_id))) {
            edtUptField.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            layUptField.hint = (getString(R.string.hint_new_email_id))
        } else if (key.equals(getString(R.string.hint_new_mobile_number))) {
            edtUptField.inputType = InputType.TYPE_CLASS_PHONE
            // Limits the typed phone number to 13 characters; Validation.isValidPhoneNumber does
            // the format check on OK.
            edtUptField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(13))
            layUptField.hint = (getString(R.string.hint_new_mobile_number))
        } else if (key.equals(resources.getString(R.string.str_password))) {
            edtUptField.inputType = InputType.TYPE_CLASS_TEXT
            layUptField.hint = ("Enter current password")
        }
        btnOk.setOnClickListener {
            // Clears the error from an earlier tap so each press of OK validates again from
            // scratch.
            layUptField.setErrorEnabled(false)

            var uptFirstName = ""
            var uptLastName = ""

            // Both names are required, and the first name is checked first, so only one field
            // shows an error at a time.
            if (key.equals(getString(R.string.hint_first_last_name))) {
                layLastName.setErrorEnabled(false)
                if (edtUptField.text.toString().length == 0) {
                    layUptField.setError(getString(R.string.field_required))
                } else if (edtLastName.text.toString().length == 0) {
                    layLastName.setError(getString(R.string.field_required))
                } else {
                    uptFirstName = edtUptField.text.toString()
                    uptLastName = edtLastName.text.toString()
                    updateProfileApi(key, uptFirstName, uptLastName)
                    dialog.cancel()
                }
            } else if (key.equals(getString(R.string.str_password))) {
                if (edtUptField.text.toString().length == 0) {
                    layUptField.error = getString(R.string.password_is_required)
                } else if (Utils.passwordHash(edtUptField.text.toString()) != Preferences.getString("key_password")) {
                    layUptField.error = getString(R.string.current_password_is_wrong)
                } else if(Utils.isNetworkAvailable(this)) {
                    dialog.cancel()
                    if (changePhoneNumber) {
                        changePhoneNumber = false
                        val strNumber = getString(R.string.hint_new_mobile_number)
                        updateFieldDialog(strNumber, "")
                    } else if (changeEmailID) {
                        changeEmailID = false
                        val strEmailId = getString(R.string.hint_new_email_id)
                        updateFieldDialog(strEmailId, "")
                    }
                }else{
                    DialogUtils.showInternetDialog(this)
                }
            } else if (key.equals(getString(R.string.hint_new_email_id))) {
                if (edtUptField.text.toString().length == 0) {
                    layUptField.setError(getString(R.string.email_id_required))
                } else if (!Validation.isValidEmail(edtUptField.text.toString())) {
                    layUptField.setError(getString(R.string.err_emai_id))
                } else {
                    // Saved to text before the request is sent, because the response handler reads
                    // it to start OTP verification.
                    text = edtUptField.text.toString()
                    dialog.cancel()
                    changeEmailIdApi(text)
                }
            } else if (key.equals(getString(R.string.hint_new_mobile_number))) {
                if (edtUptField.text.toString().length == 0) {
                    layUptField.error = getString(R.string.mobile_number_is_required)
                } else if (!Validation.isValidPhoneNumber(edtUptField.text.toString())) {
                    layUptField.error = getString(R.string.error_enter_valid_mobile)
                } else {
                    text = edtUptField.text.toString()
                    dialog.cancel()
                    changeMobileNumberApi(text)
                }
            }
        }
        btnCancel.setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }


    /*
      =============user profile api here===========
       */
    private fun getProfileApi() {
        RestClient.execute(this, RestClient.getEndPoint().getProfile(Preferences.getString("key_token"), Preferences.getString("key_user_id"), Preferences.getString("key_parent_id")), this)
    }

    /*
        ===========update profile api here===========
         */
    private fun updateProfileApi(key: String, value1: String, value2: String) {
        // Does nothing when offline or when internet mode is off, and the caller has already
        // closed the dialog, so the edit is dropped without a message.
        if (Utils.isNetworkAvailable(this) && Utils.isInternetMode()) {
            DialogUtils.loadingDialog(this, "Please wait...")
            // Starts from the cached values, so the request sends all four fields with only the
            // edited ones replaced.
            var firstName: String = Preferences.getString("key_firstname")
            var lastName: String = Preferences.getString("key_lastname")
            var email = Preferences.getString("key_api_email_id")
            var mobile = Preferences.getString("key_api_mobile_no")

            // Only the name key reaches this method in the code shown; the email and mobile
            // branches would replace the single field named by key.
            if (key == this.getString(R.string.hint_first_last_name)) {
                firstName = value1
                lastName = value2
            } else if (key == this.getString(R.string.hint_new_email_id)) {
                email = value1
            } else if (key == this.getString(R.string.hint_new_mobile_number))
                mobile = value1

            RestClient.execute(this, RestClient.getEndPoint().updateUserProfile(
                Preferences.getString("key_token"), Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"), firstName, lastName, email, mobile), this)
        }
    }

    /*
         ==========change mobile number api here==========
          */
    private fun changeMobileNumberApi(mobileNumber: String) {
        // The loading dialog stays open until onCompleteResponse or onFailureResponse calls
        // DialogUtils.cancel.
        DialogUtils.loadingDialog(this, "Sending OTP on your new mobile number")
        RestClient.execute(this, RestClient.getEndPoint().changePhoneNumber(Preferences.getString("key_token"), Preferences.getString("key_user_id"),
            Preferences.getString("key_parent_id"), mobileNumber), this)
    }

    /*
        ========change email id api here======
     */
    private fun changeEmailIdApi(emailId: String) {
        DialogUtils.loadingDialog(this, "Sending OTP on your new email address")
        RestClient.execute(this, RestClient.getEndPoint().changeEmailId(Preferences.getString("key_token"), Preferences.getString("key_user_id"),
            Preferences.getString("key_parent_id"), emailId), this)
    }

    /**
     * Puts fromProfile plus either isPhone or isEmail, holding the new value, into the extras; the
     * OLD_USER_OTP request code is what onActivityResult matches on return.
     */
    private fun redirectOTpVerifyApi(isPhone: Boolean, value: String) {
        val intent = Intent(this, VerifyOtpActivity::class.java)
        intent.putExtra("fromProfile", true)
        if (isPhone) {
            intent.putExtra("isPhone", value)
        } else {
            intent.putExtra("isEmail", value)
        }
        startActivityForResult(intent, Constants.OLD_USER_OTP)
    }

    /*
      ========response for api start let's go and  start=====
       */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        // The endpoint strings must match exactly the names RestClient reports; a response for any
        // other endpoint is ignored.
        when (endpoint) {

            "global_users/change_phone_number" -> {
                DialogUtils.cancel()
                redirectOTpVerifyApi(true, this.text)
            }

            "global_users/change_email_id" -> {
                DialogUtils.cancel()
                redirectOTpVerifyApi(false, this.text)
            }

            "global_users/get_profile" -> {
                // No loading dialog is cancelled here, since getProfileApi never opens one.
                val jsonData = response.optJSONObject("data")
                Utils.saveProfileData(jsonData)
                setFieldValues()
            }

            "global_users/update_profile" -> {
                DialogUtils.cancel()
                // Profile data is saved only when the response has at least one key, but the
                // fields are shown again either way.
                if (response.length() > 0) {
                    val jsonData = response.optJSONObject("data")
                    Utils.saveProfileData(jsonData)
                }
                setFieldValues()
            }

        }
    }

    /**
     * Every failure closes any loading dialog and shows the error text, leaving the fields, flags
     * and text unchanged.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)
    }
}
