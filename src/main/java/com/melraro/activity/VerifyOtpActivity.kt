/*
 * Checks a one-time code sent by SMS or email and, once it is accepted, moves the user on. init
 * reads the launch extras to pick the mode (login, profile or sign-up) and the channel, and
 * setCountDown starts a 30-second timer that controls the resend label. Each click sends a verify
 * or resend request through RestClient, using the token, user id and parent id stored in
 * Preferences. Every reply comes back to onCompleteResponse or onFailureResponse, keyed by
 * endpoint path. In sign-up mode a verified phone leads straight into the email step on the same
 * screen, so codeSentSMS and email can change while the activity is open.
 */
package com.melraro.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import com.melraro.R
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.Constants
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import kotlinx.android.synthetic.main.activity_verify_otp.*
import org.json.JSONObject

/**
 * The activity is its own ApiRequestListener, so each request below passes this as both the
 * context and the callback.
 */
class VerifyOtpActivity : BaseActivity(), ApiRequestListener {
    /**
     * When true, verification goes to the login endpoint and a resend always goes to the phone
     * number.
     */
    private var fromLogin = false
    /**
     * Decides whether success returns a result to the caller or opens the next screen.
     */
    private var fromProfile = false
    private var mobileNumber = ""
    private var email = ""
    private lateinit var countDownTimer: CountDownTimer
    /**
     * True while the phone is the channel being checked. It turns false when the profile flow
     * starts with an email, or when the phone step hands over to email.
     */
    private var codeSentSMS = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_otp)
        init()
        setCountDown()
    }

    /**
     * The isPhone and isEmail extras are read only in profile mode. Otherwise the number arrives
     * under an extra whose key is the str_code_sent_via string resource.
     */
    private fun init() {
        if (intent.getBooleanExtra("fromLogin", false))
            fromLogin = true
        if (intent.getBooleanExtra("fromProfile", false)) {
            fromProfile = true
            if (intent.hasExtra("isPhone")) {
                mobileNumber = intent.getStringExtra("isPhone").toString()
                // Only parts of the number are shown
                tvSentCodeVia.text = mobileNumber.substring(
                    0, 2
                ) + getString(R.string.str_code_sent_via) + mobileNumber.substring(7, 10)
            } else if (intent.hasExtra("isEmail")) {
                email = intent.getStringExtra("isEmail").toString()
                tvSentCodeVia.text = email
                codeSentSMS = false
            }

        } else {
            mobileNumber =
                intent.getStringExtra(getString(R.string.str_code_sent_via)).toString()
            tvSentCodeVia.text = mobileNumber.substring(
                0, 2
            ) + getString(R.string.str_code_sent_via) + mobileNumber.substring(7, 10)
        }
    }

    /**
     * Runs on create and again after each successful resend. Cancelling any running timer first
     * stops two timers from writing the label at once.
     */
    private fun setCountDown() {
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        // Runs 30 s and ticks once a second; millisUntilFinished is the time left, so 29400 becomes 29.
        countDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvResendOtp.text =
                    "00:" + Constants.getTwoDigit((millisUntilFinished / 1000).toInt())
            }

            // Replacing the countdown with the resend text is what lets a tvResendOtp click go
            // through.
            override fun onFinish() {
                cancel()
                tvResendOtp.text = getString(R.string.resend)
            }
        }.start()
    }

    /**
     * Cancelling here stops onTick from touching views after the activity is destroyed.
     */
    override fun onDestroy() {
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tvNext, R.id.ivVerifyOtp -> {
                // Length is checked before trimming, so the typed text must be exactly six
                // characters. The trimmed value is what gets sent.
                if (edtOtp.text.toString().length == 6) {
                    if (fromLogin)
                        login_otp_verify_call(edtOtp.text.toString().trim())
                    else {
                        if (codeSentSMS)
                            sms_otp_verify(edtOtp.text.toString().trim())
                        else
                            email_otp_verify(edtOtp.text.toString().trim())
                    }
                } else {
                    ToastHelper.displayInfo("Enter 6 Digit OTP")
                }
            }
            R.id.tvResendOtp -> {
                val resendOTP = tvResendOtp.text.toString()
                // While counting down the label reads 00:ss, so clicks do nothing until the text
                // is exactly RESEND.
                if (resendOTP == "RESEND") {
                    // Login mode resends to the phone even when codeSentSMS is false.
                    if (fromLogin || codeSentSMS)
                        send_phone_otp(mobileNumber)
                    else
                        send_email_otp(email)
                }
            }
        }
    }

    /**
     * Each request helper shows a loading dialog first. onCompleteResponse and onFailureResponse
     * close it with DialogUtils.cancel.
     */
    private fun login_otp_verify_call(otp: String) {
        DialogUtils.loadingDialog(this@VerifyOtpActivity, "Please wait")
        RestClient.execute(
            this,
            RestClient.getEndPoint().login_otp_verify(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                otp
            ),
            this
        )
    }

    private fun sms_otp_verify(otp: String) {
        DialogUtils.loadingDialog(this@VerifyOtpActivity, "Please wait")
        RestClient.execute(
            this,
            RestClient.getEndPoint().sms_otp_verify(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                otp
            ),
            this
        )
    }

    private fun send_phone_otp(phone: String) {
        DialogUtils.loadingDialog(this@VerifyOtpActivity, "Sending OTP on your mobile number")
        RestClient.execute(
            this,
            RestClient.getEndPoint().send_phone_otp(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                phone
            ),
            this
        )
    }

    private fun send_email_otp(email: String) {
        DialogUtils.loadingDialog(this@VerifyOtpActivity, "Sending OTP on your email address")
        RestClient.execute(
            this,
            RestClient.getEndPoint().send_email_otp(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                email
            ),
            this
        )
    }

    private fun email_otp_verify(otp: String) {
        DialogUtils.loadingDialog(this@VerifyOtpActivity, "Please wait")
        RestClient.execute(
            this,
            RestClient.getEndPoint().email_otp_verify(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                otp
            ),
            this
        )
    }


    private fun redirectDashboard() {
        if (!Preferences.getBool("key_first_load_api", true)) {
            Utils.isNetworkAvailable(this)
        }
        // Finishing after the start keeps this screen out of the back stack.
        startActivity(Intent(this@VerifyOtpActivity, DashboardActivity::class.java))
        finish()
    }

    private fun redirectSubscribePlan() {
        startActivity(
            Intent(
                this@VerifyOtpActivity,
                SubscribePackActivity::class.java
            )
        )
        finish()
    }

    /**
     * Dispatches on the endpoint path. A reply for a path not listed here only closes the dialog.
     */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        DialogUtils.cancel()
        when (endpoint) {
            "global_users/login_otp_verify" -> {
                val data = response.optJSONObject("data")
                Utils.saveProfileData(data!!)
                // Records the login as verified before leaving for the dashboard.
                Preferences.setInt("key_is_login_verify", 1)
                redirectDashboard()
            }
            "global_users/send_phone_otp" -> {
                val data = response.optJSONObject("data")
                if (data != null) {
                    ToastHelper.displayInfo("OTP has been sent to your phone number")
                    Utils.saveProfileData(data)
                    // Restarts the 30-second timer, so the resend label is locked again after each
                    // successful send.
                    setCountDown()
                }
            }
            "global_users/sms_otp_verify" -> {
                val data = response.optJSONObject("data")
                if (data != null) {
                    Utils.saveProfileData(data)
                    // After the data is saved, the phone is treated as verified only when
                    // key_is_phone_verify reads 1. Any other value leaves the user here with
                    // nothing shown.
                    if (Preferences.getString("key_is_phone_verify") == "1") {
                        DialogUtils.showSuccessDialog(
                            this@VerifyOtpActivity,
                            "Your mobile number has been verified",
                            ""
                        )
                        // The success dialog stays up for 2500 ms before the next step runs.
                        Handler().postDelayed({
                            DialogUtils.cancel()
                            if (fromProfile) {
                                finishAndRedirectProfile()
                            } else {
                                // In sign-up mode, an email still at 0 turns this screen into the
                                // email step: the channel flips, the field clears and a code goes
                                // to the stored email address. A value other than 0 or 1 leaves
                                // the user here.
                                if (Preferences.getString("key_is_email_verify") == "0") {
                                    codeSentSMS = false
                                    tvSentCodeVia.text =
                                        Preferences.getString("key_api_email_id")
                                    edtOtp.setText("")
                                    email =
                                        Preferences.getString("key_api_email_id")
                                    send_email_otp(Preferences.getString("key_api_email_id"))
                                } else if (Preferences.getString("key_is_email_verify") == "1") {
                                    redirectCreateAccount()
                                }
                            }
                        }, 2500)
                    }
                }
            }
            "global_users/send_email_otp" -> {
                val data = response.optJSONObject("data")
                if (data != null) {
                    ToastHelper.displayInfo("OTP has been sent to your email address")
                    Utils.saveProfileData(data)
                    setCountDown()
                }
            }
            "global_users/email_otp_verify" -> {
                val data = response.optJSONObject("data")
                if (data != null) {
                    Utils.saveProfileData(data)
                }
                // Unlike the SMS branch, this check runs even when data is null, using whatever
                // Preferences already holds.
                if (Preferences.getString("key_is_email_verify") == "1") {
                    DialogUtils.showSuccessDialog(
                        this@VerifyOtpActivity,
                        "Your email address has been verified",
                        ""
                    )
                    Handler().postDelayed({
                        DialogUtils.cancel()
                        if (fromProfile) {
                            finishAndRedirectProfile()
                        } else {
                            redirectCreateAccount()
                        }
                    }, 2500)
                }
            }
        }
    }

    /**
     * Only verify failures whose message contains OTP, in any letter case, clear the field for
     * retyping. Resend failures just show the message.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)
        if (endpoint == "global_users/login_otp_verify" || endpoint == "global_users/sms_otp_verify" || endpoint == "global_users/email_otp_verify") {
            if (error.contains("OTP", true)) {
                edtOtp.setText("")
            }
        }
    }

    /**
     * Hands Constants.OLD_USER_OTP and the launch intent back to the caller instead of opening a
     * new screen.
     */
    private fun finishAndRedirectProfile() {
        setResult(Constants.OLD_USER_OTP, intent)
        finish()
    }

    private fun redirectCreateAccount() {
        startActivity(Intent(this, CreateProfileActivity::class.java))
        finish()
    }

    /**
     * The body is empty and super is not called, so the back button does nothing on this screen.
     */
    override fun onBackPressed() {
    }
}
