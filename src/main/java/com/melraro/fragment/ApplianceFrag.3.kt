package com.melraro.fragment

import android.view.View
import android.widget.ImageView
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
import com.melraro.model.DeviceListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.tools.Constants
import com.melraro.tools.DateFormat
import kotlinx.coroutines.CoroutineScope

class ApplianceFrag : Fragment(), View.OnClickListener, View.OnLongClickListener,
    CoroutineScope, ApiRequestListener {

    private lateinit var parent: LightingActivity
    private lateinit var applianceModel: ApplianceModel
    private lateinit var dialog: BottomSheetDialog
    lateinit var db: DbOperation


    private fun showApplFunDialog() {
        // Without this guard, opening the dialog before applianceModel is assigned would throw; as
        // written it just does nothing.
        if (this::applianceModel.isInitialized) {
            // The owning device row is found by matching device_api_id against the appliance's
            // device_id.
            val deviceModel = DeviceListModel().getSingleData(
                db.getRecordByKey(
                    "device_table",
                    "device_api_id",
                    applianceModel.device_id.toString()
                )
            )
            // Each call builds a new dialog and replaces the field, so listeners always act on the
            // dialog currently shown.
            dialog = BottomSheetDialog(parent, R.style.DialogStyleFullScreen)
            dialog.setContentView(R.layout.dialog_appliance_functionality)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
            dialog.findViewById<TextView>(R.id.tvDone).setOnClickListener(this)

            dialog.findViewById<LinearLayout>(R.id.layTimer1).setOnClickListener(this)
            dialog.findViewById<LinearLayout>(R.id.layTimer2).setOnClickListener(this)
            dialog.findViewById<ImageView>(R.id.ivRepeat).setOnClickListener(this)
            dialog.findViewById<TextView>(R.id.tvAddDynTimer).setOnClickListener(this)

            dialog.findViewById<LinearLayout>(R.id.layTimer1).setOnLongClickListener(this)
            dialog.findViewById<LinearLayout>(R.id.layTimer2).setOnLongClickListener(this)


            // Child-lock controls appear, and get a click listener, only when the device reports
            // is_child_lock == 1.
            if (deviceModel.is_child_lock == 1) {
                dialog.findViewById<TextView>(R.id.tvChildLock).visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.ivChildLock).visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.ivChildLock).setOnClickListener(this)
            }
            if (applianceModel.is_dimmable == 1) {
                dialog.findViewById<LinearLayout>(R.id.layDimmer).visibility = View.VISIBLE
                dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer).setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer).progress = progress
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }


                    // The command goes out only when the drag ends, so one drag sends one command
                    // rather than one per progress step.
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        // The model is updated before sending, so the payload and setDimmer() both
                        // use the new level.
                        applianceModel.dimmer = seekBar!!.progress
                        // The payload is the appliance index, then "XD", then
                        // Constants.getThreeDigit() of the dimmer level.
                        sendData(applianceModel, applianceModel.applianceIndex.toString() + "XD" + Constants.getThreeDigit(applianceModel.dimmer))
                        setDimmer()
                    }

                })
            }
            // The views are filled after setContentView() and before show(), so the dialog opens
            // with the model's current values.
            setDialogApplFun()
            dialog.show()
        }
    }

    private fun setDialogApplFun() {
        setTimer1()
        setTimer2()
        setDynamicTimer(false)
        setChildLock()
        setRepeatMode()
        val layWeekdays = dialog.findViewById<LinearLayout>(R.id.layWeekdays)
        setDaysSchedule(layWeekdays)
        setDimmer()

    }


    private fun setTimer1() {
        // "0000" marks an unset timer and is shown as is. Any other value is parsed with toLong(),
        // so non-numeric text throws NumberFormatException.
        if (applianceModel.timerStart1 != "0000") {
            dialog.findViewById<TextView>(R.id.tvStartTimer1).text =
                DateFormat.applyFormat(applianceModel.timerStart1.toLong(), "hh:mm a")
        } else {
            dialog.findViewById<TextView>(R.id.tvStartTimer1).text = applianceModel.timerStart1
        }


        if (applianceModel.timerEnd1 != "0000") {
            dialog.findViewById<TextView>(R.id.tvEndTimer1).text =
                DateFormat.applyFormat(
                    applianceModel.timerEnd1.toLong(),
                    "hh:mm a"
                )
        } else {
            dialog.findViewById<TextView>(R.id.tvEndTimer1).text = applianceModel.timerEnd1
        }

    }

    private fun setTimer2() {
        if (applianceModel.timerStart2 != "0000") {
            dialog.findViewById<TextView>(R.id.tvStartTimer2).text =
                DateFormat.applyFormat(
                    applianceModel.timerStart2.toLong(),
                    "hh:mm a"
                )
        } else {
            dialog.findViewById<TextView>(R.id.tvStartTimer2).text = applianceModel.timerStart2
        }

        if (applianceModel.timerEnd2 != "0000") {
            dialog.findViewById<TextView>(R.id.tvEndTimer2).text =
                DateFormat.applyFormat(applianceModel.timerEnd2.toLong(), "hh:mm a")
        } else {
            dialog.findViewById<TextView>(R.id.tvEndTimer2).text = applianceModel.timerEnd2
        }

        val layWeekdays = dialog.findViewById<LinearLayout>(R.id.layWeekdays)
        setDaysSchedule(layWeekdays)

    }


}
