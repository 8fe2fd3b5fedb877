/*
 * Builds and shows the app's dialogs from one singleton: loading, alert, success, countdown,
 * progress, date and time pickers, and a network status sheet. Most show methods first dismiss
 * whatever sits in the shared dialog field. They then inflate a layout into a new Dialog, fill its
 * views and show it, so one of them is visible at a time and cancel() can close it. The progress
 * dialog keeps its own field and a background thread that posts updates to the main looper. The
 * countdown keeps a CountDownTimer whose finish calls cancel(), which closes every slot.
 */
package com.melraro.tools

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.github.lzyzsd.circleprogress.DonutProgress
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.melraro.R
import java.util.Date

/**
 * As a Kotlin object, this state lives in one instance for the whole process, so dialogs opened
 * from different activities replace one another in the same fields.
 */
object DialogUtils {

    /**
     * One shared slot: every show method dismisses the previous dialog before replacing it, so
     * cancel() reaches the one still showing.
     */
    lateinit var dialog: Dialog
    /**
     * Set only by showProgressDialog, which does not dismiss the shared slot, so a progress dialog
     * can sit on top of another dialog; cancel() closes it too.
     */
    lateinit var progressDialog: Dialog
    lateinit var internetDialog: Dialog
    /**
     * Holds the timer of the latest countdown so that the next countdown and cancel() can stop it.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Read by the countdown on every tick, so assigning it while a countdown runs changes the text
     * at the next tick.
     */
    var meessage = ""

    fun loadingDialog(activity: Activity?, message: String?) {
        dismissPrevious()
        // A null activity or message throws NullPointerException from the !! operators here and
        // below, before any dialog is shown.
        dialog = Dialog(activity!!, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_loading)
        dialog.setCancelable(false)
        if (message!!.isNotEmpty())
            dialog.findViewById<TextView>(R.id.ivMessage)?.text = Html.fromHtml(message)
        try {
            if (::dialog.isInitialized && !dialog.isShowing) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A thread raises status from 0 to max, sleeping for sleep milliseconds before each step, and
     * dismisses the dialog when status equals max. For example, max 100 and sleep 50 close it
     * after about 5 seconds. With max of 0 or less the loop never runs, and the dialog stays until
     * cancel() is called.
     */
    fun showProgressDialog(context: Context?, max: Int, sleep: Long) {
        progressDialog = Dialog(context!!, R.style.DialogStyle)
        progressDialog.setContentView(R.layout.dialog_progress_horizontal)
        progressDialog.setCancelable(false)
        try {
            if (::progressDialog.isInitialized && !progressDialog.isShowing) {
                progressDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var status: Int = 0
        // Keeps the identity of this call's dialog so that the posted updates can tell it apart
        // from one created by a later call.
        val shown = progressDialog
        Thread {
            while (status < max) {
                status++
                try {
                    Thread.sleep(sleep)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                // Views may only be changed on the main thread, so each step is posted there
                // rather than applied from the worker thread.
                Handler(Looper.getMainLooper()).post {
                    try {
                        // A later call's dialog is left to its own thread.
                        if (::progressDialog.isInitialized && progressDialog === shown) {
                            if (progressDialog.isShowing) {
                                progressDialog.findViewById<ProgressBar>(R.id.progressH).progress = status
                                progressDialog.findViewById<TextView>(R.id.tvProgressPercentage).text = status.toString()
                                progressDialog.findViewById<TextView>(R.id.tvProgress).text = status.toString()
                                progressDialog.findViewById<DonutProgress>(R.id.donutProgress).progress = status.toFloat()
                                progressDialog.findViewById<DonutProgress>(R.id.donutProgress).text = "$status%"
                                if (status == max) {
                                    progressDialog.dismiss()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }.start()
    }

    /**
     * The OK button only forwards its click to the listener and does not close the dialog, so the
     * listener must call cancel() if it should close. The negative button and a tap outside both
     * cancel it.
     */
    fun showAlertDialog(mContext: Context?, title: String?, message: String?, buttonPositive: String?, buttonNegetive: String?, onClickListener: View.OnClickListener) {
        dismissPrevious()
        dialog = Dialog(mContext!!, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_alert)
        dialog.setCanceledOnTouchOutside(true)
        dialog.findViewById<TextView>(R.id.tvTitle).text = title
        dialog.findViewById<TextView>(R.id.tvMessage).text = message
        dialog.findViewById<MaterialButton>(R.id.btnCancel).text = buttonNegetive
        dialog.findViewById<MaterialButton>(R.id.btnOk).text = buttonPositive
        dialog.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener { onClickListener.onClick(dialog.findViewById<MaterialButton>(R.id.btnOk)) }
        dialog.findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener { dialog.cancel() }
        show()
    }

    /**
     * The layout's cancel button is reused as the single button here and btnOk is hidden. The
     * listener receives that button's view, and the dialog stays open unless the listener closes
     * it.
     */
    fun showAlertDialog(mContext: Context?, title: String?, message: String?, buttonNeutral: String?, onClickListener: View.OnClickListener) {
        dismissPrevious()
        dialog = Dialog(mContext!!, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_alert)
        dialog.setCanceledOnTouchOutside(true)
        dialog.findViewById<TextView>(R.id.tvTitle).text = title
        dialog.findViewById<TextView>(R.id.tvMessage).text = message
        dialog.findViewById<MaterialButton>(R.id.btnCancel).text = buttonNeutral
        dialog.findViewById<MaterialButton>(R.id.btnOk).visibility = View.GONE
        dialog.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener { }
        dialog.findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener { onClickListener.onClick(dialog.findViewById<MaterialButton>(R.id.btnCancel)) }
        show()
    }

    /**
     * This one-button form needs no listener: its button and a tap outside both just cancel the
     * dialog.
     */
    fun showAlertDialog(mContext: Context?, title: String?, message: String?, buttonNeutral: String?) {
        dismissPrevious()
        dialog = Dialog(mContext!!, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_alert)
        dialog.setCanceledOnTouchOutside(true)
        dialog.findViewById<TextView>(R.id.tvTitle).text = title
        dialog.findViewById<TextView>(R.id.tvMessage).text = message
        dialog.findViewById<MaterialButton>(R.id.btnCancel).text = buttonNeutral
        dialog.findViewById<MaterialButton>(R.id.btnOk).visibility = View.GONE
        dialog.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener { }
        dialog.findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener { dialog.cancel() }
        show()
    }

    /**
     * Only the shared dialog field is dismissed here; progressDialog and internetDialog are left
     * as they are. A countdown's timer stops through the dismiss listener it set.
     */
    private fun dismissPrevious() {
        try {
            // A dialog whose screen has gone is no longer attached, and dismissing it throws.
            if (::dialog.isInitialized) dialog.dismiss()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Calling it while the dialog is already showing does nothing. Any exception from show() is
     * printed and swallowed, so the caller cannot tell whether the dialog appeared.
     */
    fun show() {
        try {
            if (::dialog.isInitialized && !dialog.isShowing) dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showCountDownDialog(activity: Activity?, max: Int, sleepSec: Long, meessage: String) {
        this.meessage = meessage
        // Stopping the old timer first keeps its onFinish from later calling cancel() and closing
        // the new dialog.
        countDownTimer?.cancel()
        dismissPrevious()
        dialog = Dialog(activity!!)
        dialog.setContentView(R.layout.dialog_coutdown)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        val donutProgress: DonutProgress = dialog.findViewById(R.id.donutProgress)
        donutProgress.max = max
        donutProgress.progress = max.toFloat()
        donutProgress.text = max.toString()
        val tvMessage: TextView = dialog.findViewById(R.id.tvMessage)
        show()
        // The total time is max seconds and the tick interval is sleepSec in milliseconds. For
        // example, max 10 and sleepSec 1000 run for 10000 ms and tick about once a second. A tick
        // with 7400 ms left sets progress to 7.4 and the text to "7".
        countDownTimer = object : CountDownTimer((max * 1000).toLong(), sleepSec) {
            override fun onTick(millisUntilFinished: Long) {
                tvMessage.text = this@DialogUtils.meessage
                donutProgress.progress = millisUntilFinished / 1000.0f
                donutProgress.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                donutProgress.progress = 0f
                donutProgress.text = "Oops!"
                // This closes the shared dialog, stops the timer, and also cancels any progress or
                // internet dialog.
                this@DialogUtils.cancel()
            }
        }.start()
        // Closing the countdown early, or showing another dialog in its place, stops its timer.
        val timer = countDownTimer
        dialog.setOnDismissListener { timer?.cancel() }
    }

    /**
     * Closes every dialog slot at once. The countdown timer is stopped only inside the first
     * branch, and any failure from a dialog whose window has gone is printed and swallowed.
     */
    fun cancel() {
        try {
            if (::dialog.isInitialized) {
                if (dialog.isShowing) {
                    dialog.cancel()
                }
                if (countDownTimer != null) {
                    countDownTimer!!.cancel()
                }
            }
            if (::progressDialog.isInitialized) {
                progressDialog.cancel()
            }
            if (::internetDialog.isInitialized) {
                internetDialog.cancel()
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays until code calls cancel() or
     * replaces it with another dialog.
     */
    fun showSuccessDialog(activity: Activity?, message: String, gifFile: String) {
        dismissPrevious()
        dialog = Dialog(activity!!, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_success)
        dialog.setCancelable(false)
        val tvMessage: TextView = dialog.findViewById(R.id.tvMessage)
        if (message.isNotEmpty())
            tvMessage.text = Html.fromHtml(message)
        val image = dialog.findViewById<ImageView>(R.id.ivGif)
        @Suppress("NAME_SHADOWING") var gifFile = gifFile
        // An empty gifFile falls back to a GIF bundled in the app's assets; any other value is
        // handed to Glide as given.
        if (gifFile.isEmpty()) {
            Glide.with(activity).clear(image)
            gifFile = "file:///android_asset/gif_done_blue.gif"
            Glide.with(activity).asGif().load(gifFile).into(image)
        } else {
            Glide.with(activity).asGif().load(gifFile).into(image)
        }
        try {
            if (::dialog.isInitialized && !dialog.isShowing) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns an array that starts as two copies of the current time. The two pickers' change
     * listeners overwrite slot 0 and slot 1 in place, so the caller keeps the returned array and
     * reads it inside the OK listener. OK does not close the dialog.
     */
    fun showTimePickerDialog(activity: Activity?, onClickListener: View.OnClickListener): Array<Long> {
        val ls: Array<Long> = arrayOf(Date().time, Date().time)

        dismissPrevious()
        dialog = Dialog(activity!!, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_date_time)

        val btnOk: Button = dialog.findViewById(R.id.btnOk)
        val btnCancel: Button = dialog.findViewById(R.id.btnCancel)
        val dateTimePicker1: SingleDateAndTimePicker = dialog.findViewById(R.id.dateTimePicker1)
        val dateTimePicker2: SingleDateAndTimePicker = dialog.findViewById(R.id.dateTimePicker2)

        dateTimePicker1.addOnDateChangedListener { displayed, date -> ls[0] = date.time }
        dateTimePicker2.addOnDateChangedListener { displayed, date -> ls[1] = date.time }

        btnOk.setOnClickListener(onClickListener)
        // Cancel goes through cancel(), so it also closes any progress or internet dialog.
        btnCancel.setOnClickListener { cancel() }
        dialog.show()
        return ls
    }

    /**
     * Works like showTimePickerDialog, but both pickers show only the day column. The stored
     * values are still full timestamps taken from the picker's date.
     */
    fun showDatePickerDialog(activity: Activity?, onClickListener: View.OnClickListener): Array<Long> {
        val ls: Array<Long> = arrayOf(Date().time, Date().time)

        dismissPrevious()
        dialog = Dialog(activity!!, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_date_time)

        val btnOk: Button = dialog.findViewById(R.id.btnOk)
        val btnCancel: Button = dialog.findViewById(R.id.btnCancel)
        val dateTimePicker1: SingleDateAndTimePicker = dialog.findViewById(R.id.dateTimePicker1)
        val dateTimePicker2: SingleDateAndTimePicker = dialog.findViewById(R.id.dateTimePicker2)

        dateTimePicker1.setDisplayDays(true)
        dateTimePicker1.setDisplayHours(false)
        dateTimePicker1.setDisplayMinutes(false)

        dateTimePicker2.setDisplayDays(true)
        dateTimePicker2.setDisplayHours(false)
        dateTimePicker2.setDisplayMinutes(false)

        dateTimePicker1.addOnDateChangedListener { displayed, date -> ls[0] = date.time }

        dateTimePicker2.addOnDateChangedListener { displayed, date -> ls[1] = date.time }

        btnOk.setOnClickListener(onClickListener)
        btnCancel.setOnClickListener { cancel() }
        dialog.show()
        return ls
    }

    fun showInternetDialog(context: Context) {
        Utils.isNetworkAvailable(context)
    }

    fun showInternetDialog(context: Context, message: String?) {
        // The back-online message shows only while online and any other only while offline; the
        // dialog goes into the shared dialog slot, not internetDialog.
        if (Utils.isNetworkAvailable(context) == (message == context.getString(R.string.back_to_online))) {
            /* No internet connection vrfy your network.  */
            cancel()
            // A BottomSheetDialog is a Dialog, so it fits the shared slot. For example, if the
            // device is online and the message is the back-online string, both sides of the test
            // are true and this branch runs. If it is online and the message is the no-internet
            // string, the sides differ and nothing is shown.
            dialog = BottomSheetDialog(context, R.style.DialogStyle)
            dialog.setContentView(R.layout.dialog_network_checking)
            val tvMessage = dialog.findViewById<TextView>(R.id.tvCheckInternet)
            tvMessage.text = message
            if (message == context.getString(R.string.err_no_internet))
                tvMessage.setBackgroundColor(ContextCompat.getColor(context, R.color.red))
            else if (message == context.getString(R.string.back_to_online)) {
                tvMessage.setBackgroundColor(ContextCompat.getColor(context, R.color.Green))
                // After two seconds cancel() closes whatever then occupies the shared slot,
                // together with any progress or internet dialog, and not only this sheet.
                Handler(Looper.getMainLooper()).postDelayed({ cancel() }, 2000)
            }
            try {
                if (::dialog.isInitialized && !dialog.isShowing) dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
