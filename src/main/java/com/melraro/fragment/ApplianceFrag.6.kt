package com.melraro.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melraro.R
import com.melraro.activity.LightingActivity
import com.melraro.database.DbOperation
import com.melraro.model.ApplianceModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.tools.DateFormat
import com.melraro.tools.DialogUtils
import com.melraro.tools.ToastHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ApplianceFrag : Fragment(), View.OnClickListener, View.OnLongClickListener,
    ApiRequestListener, CoroutineScope {

    private val coroutineJob = Job()

    override val coroutineContext: CoroutineContext get() = coroutineJob + Dispatchers.Default

    private lateinit var parent: LightingActivity
    internal lateinit var db : DbOperation
    private lateinit var applianceModel: ApplianceModel

    private lateinit var dialog : BottomSheetDialog
    private lateinit var datesArray : Array<Long>

    private fun setInfoPosition(position: Int) {

        // Progress is set first because the bubble position below is computed from the seek bar's
        // current progress.
        dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer)!!.progress = position
        dialog.findViewById<TextView?>(R.id.tvInfo)!!.text = position.toString() + ""

        val tvTemp = dialog.findViewById<TextView>(R.id.tvInfo)

        tvTemp!!.x = getTimePosition(dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer)!!, dialog.findViewById<TextView>(R.id.tvInfo)!!).toFloat()
    }

    // Keeps the info bubble above the thumb while clamping it inside the seek bar bounds
    private fun getTimePosition(seekBar: SeekBar, viewInfo: View): Int {
        var seekBarThumbPosX = 0
        seekBarThumbPosX = getSeekBarThumbPosX(seekBar)
        val maxWidthSeekBar = seekBar.width
        // With a 500 px bar and a 60 px bubble, a thumb at 250 gives 220, and a thumb at 480 pins
        // the bubble at 440.
        return if (seekBarThumbPosX + viewInfo.width / 2 >= maxWidthSeekBar) {
            maxWidthSeekBar - viewInfo.width
        } else {
            if (seekBarThumbPosX - viewInfo.width / 2 <= seekBar.paddingLeft) {
                seekBar.x.toInt()
            } else {
                seekBarThumbPosX - viewInfo.width / 2
            }
        }
    }

    /**
     * Multiplies before dividing so integer division does not truncate the ratio to zero. Width
     * 500, padding 20 each side, progress 50 of 100: 20 + 460 * 50 / 100 = 250.
     */
    private fun getSeekBarThumbPosX(seekBar: SeekBar): Int {
        val posX =
            seekBar.paddingLeft + (seekBar.width - seekBar.paddingLeft - seekBar.paddingRight) * seekBar.progress / seekBar.max
        return posX
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvSubmit -> {
                db.updateAppliance(applianceModel.contentValuesUpdate)
                dialog.cancel()
            }
            R.id.llCtn1 -> {
                // The callback reads datesArray, so it must run only after showTimePickerDialog
                // has returned and the field is assigned.
                datesArray = DialogUtils.showTimePickerDialog(parent) {
                    DialogUtils.cancel()

                    // Picker values are divided by 1000 before being stored, so 90000 is kept as
                    // "90".
                    applianceModel.timerStart1 = (datesArray[0]/1000).toString()
                    applianceModel.timerEnd1 = (datesArray[1]/1000).toString()

                    // The command is the appliance index, "T2", then start and end as HHmm. Index
                    // 3 with 0730 and 1800 gives "3T207301800".
                    sendData(applianceModel, "${applianceModel.applianceIndex}T2${DateFormat.applyFormat(applianceModel.timerStart1.toLong(), "HHmm")}${DateFormat.applyFormat(applianceModel.timerEnd1.toLong(), "HHmm")}")
                    instantUpdateDevicePointApiCall(arrayListOf(applianceModel.key_timer_start_one, applianceModel.key_timer_end_one), arrayListOf(applianceModel.timerStart1, applianceModel.timerEnd1))
                    setTimer1()
                }
            }
            R.id.llCtn2 -> {
                datesArray = DialogUtils.showTimePickerDialog(parent) {
                    DialogUtils.cancel()

                    applianceModel.timerStart2 = (datesArray[0]/1000).toString()
                    applianceModel.timerEnd2 = (datesArray[1]/1000).toString()
                    applianceModel.weekDaysT1 = getCurrentDays("0000000")!!

                    // Unlike T2, this command also carries a "D" day mask and an "R" repeat flag.
                    sendData(applianceModel, "${applianceModel.applianceIndex}T1${DateFormat.applyFormat(applianceModel.timerStart2.toLong(), "HHmm")}${DateFormat.applyFormat(applianceModel.timerEnd2.toLong(), "HHmm")}D${
                            applianceModel.weekDaysT1}R0")

                    instantUpdateDevicePointApiCall(arrayListOf(applianceModel.key_timer_start_two, applianceModel.key_timer_end_two, applianceModel.key_week_days), arrayListOf(applianceModel.timerStart2, applianceModel.timerEnd2, applianceModel.weekDaysT1))
                    setTimer2()
                }
            }
            R.id.llTimer -> { if (dialog.findViewById<LinearLayout>(R.id.layContainer)!!.childCount < 3) setDynamicTimer(true) else ToastHelper.displayInfo("A maximum of five timers can be added") }
            R.id.btnTimerDeviceDimmer -> { dialog.cancel() }
            R.id.btnRepeat ->{
                // Toggles between 0 and 1. The whole T1 command is resent so the device receives
                // the current times together with the new flag.
                applianceModel.isRepeat = if (applianceModel.isRepeat == 0) 1 else 0

                sendData(applianceModel, "${applianceModel.applianceIndex}T1${DateFormat.applyFormat(applianceModel.timerStart2.toLong(), "HHmm")}${DateFormat.applyFormat(applianceModel.timerEnd2.toLong(), "HHmm")}D${
                        applianceModel.weekDaysT1}R${applianceModel.isRepeat}"
                )
                instantUpdateDevicePointApiCall(applianceModel.key_is_repeat, applianceModel.isRepeat)
                setRepeatMode()
            }
            R.id.btnChildLock -> {
                // Toggles between 0 and 1 and sends it as "CL" after the index, for example
                // "3CL1".
                applianceModel.childLock = if (applianceModel.childLock == 0) 1 else 0

                sendData(applianceModel, "${applianceModel.applianceIndex}CL${applianceModel.childLock}")
                instantUpdateDevicePointApiCall(applianceModel.key_is_child_lock, applianceModel.childLock)
                setChildLock()
            }
        }
    }

    /**
     * Returning true consumes the long press, so onClick does not also fire for the same gesture.
     */
    override fun onLongClick(view: View?): Boolean {
        when(view?.id) {
            R.id.llCtn1 -> {
                DialogUtils.showAlertDialog(parent, "Timer 1", "Are you sure want to reset timer 1 ", "Reset", "Cancel") {
                    DialogUtils.cancel()

                    // Zero is stored rather than an empty string, because the command below parses
                    // these fields with toLong.
                    applianceModel.timerStart1 = "0"
                    applianceModel.timerEnd1 = "0"

                    sendData(applianceModel, "${applianceModel.applianceIndex}T2${DateFormat.applyFormat(applianceModel.timerStart1.toLong(), "HHmm")}${
                        DateFormat.applyFormat(applianceModel.timerEnd1.toLong(), "HHmm")}")

                    instantUpdateDevicePointApiCall(arrayListOf(applianceModel.key_timer_start_two, applianceModel.key_timer_end_two), arrayListOf(applianceModel.timerStart1, applianceModel.timerEnd1))
                    setTimer1()
                }
            }
            R.id.llCtn2 -> {
                DialogUtils.showAlertDialog(parent, "Timer 2", "Are you sure want to reset timer 2 ", "Reset", "Cancel") {
                    DialogUtils.cancel()

                    applianceModel.timerStart2 = "0"
                    applianceModel.timerEnd2 = "0"

                    sendData(applianceModel, "${applianceModel.applianceIndex}T1${DateFormat.applyFormat(applianceModel.timerStart2.toLong(), "HHmm")}${DateFormat.applyFormat(applianceModel.timerEnd2.toLong(), "HHmm")}D0000000R0")
                    instantUpdateDevicePointApiCall(arrayListOf(applianceModel.key_timer_start_two, applianceModel.key_timer_end_two), arrayListOf(applianceModel.timerStart2, applianceModel.timerEnd2))
                    setTimer2()
                }
            }
        }
        return true
    }
}
