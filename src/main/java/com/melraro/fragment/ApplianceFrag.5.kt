package com.melraro.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melraro.R
import com.melraro.activity.LightingActivity
import com.melraro.adapter.ApplianceAdapter
import com.melraro.model.ApplianceModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.tools.DateFormat
import com.melraro.tools.DialogUtils
import kotlinx.coroutines.CoroutineScope

class ApplianceFrag : Fragment(), View.OnClickListener, View.OnLongClickListener, CoroutineScope, ApiRequestListener {
    private lateinit var applianceAdapter: ApplianceAdapter
    private lateinit var applianceSection: ArrayList<ApplianceModel.ApplianceSection>
    private lateinit var parent: LightingActivity
    private lateinit var dialog: BottomSheetDialog
    private lateinit var applianceModel: ApplianceModel
    private lateinit var datesArray: Array<Long>

    // Picks start and end times for the timer slot named in tvTimer, then sends and stores them.
    @SuppressLint("SetTextI18n")
    private fun showTimePickerDialog(view: View) {
        // The callback reads datesArray, which is assigned only when this call returns, so it
        // relies on the picker invoking it later. Both entries are milliseconds; dividing by 1000
        // turns 90000 into 90 seconds.
        datesArray = DialogUtils.showTimePickerDialog(parent) {
            DialogUtils.cancel()
            view.findViewById<TextView>(R.id.tvStartTimer).text =
                DateFormat.applyFormat(datesArray[0].div(1000), "hh:mm a")
            view.findViewById<TextView>(R.id.tvEndTimer).text =
                DateFormat.applyFormat(datesArray[1].div(1000), "hh:mm a")
            when {
                // The first branch whose digit appears in the label wins, so a label holding both
                // "3" and "4" updates slot 3, and a label with none of 3, 4 or 5 sends and stores
                // nothing.
                view.findViewById<TextView>(R.id.tvTimer).text.contains("3") -> {
                    applianceModel.apply {
                        timerStart3 = datesArray[0].div(1000).toString()
                        timerEnd3 = datesArray[1].div(1000).toString()
                        // The device command is index, slot tag, then start and end as 24-hour
                        // HHmm. For example, index 2 with 07:30 to 18:45 gives "2T307301845". The
                        // display above uses 12-hour "hh:mm a" instead.
                        val json =
                            applianceModel.applianceIndex.toString() + "T3" + DateFormat.applyFormat(
                                timerStart3.toLong(),
                                "HHmm"
                            ) +
                                    DateFormat.applyFormat(
                                        timerEnd3.toLong(),
                                        "HHmm"
                                    )
                        // The command goes to the device first, and the same start and end seconds
                        // are then saved as strings under the matching slot keys.
                        sendData(this, json)
                        val updateKeyList = arrayListOf(key_timer_start_three, key_timer_end_three)
                        val updateValueList = arrayListOf<Any>(timerStart3, timerEnd3)
                        instantUpdateDevicePointApiCall(
                            key = updateKeyList,
                            value = updateValueList
                        )
                    }
                }
                view.findViewById<TextView>(R.id.tvTimer).text.contains("4") -> {
                    applianceModel.apply {
                        timerStart4 = datesArray[0].div(1000).toString()
                        timerEnd4 = datesArray[1].div(1000).toString()
                        val json =
                            applianceModel.applianceIndex.toString() + "T4" + DateFormat.applyFormat(
                                timerStart4.toLong(),
                                "HHmm"
                            ) +
                                    DateFormat.applyFormat(
                                        timerEnd4.toLong(),
                                        "HHmm"
                                    )
                        sendData(this, json)
                        val updateKeyList = arrayListOf(key_timer_start_four, key_timer_end_four)
                        val updateValueList = arrayListOf<Any>(timerStart4, timerEnd4)
                        instantUpdateDevicePointApiCall(
                            key = updateKeyList,
                            value = updateValueList
                        )
                    }
                }
                view.findViewById<TextView>(R.id.tvTimer).text.contains("5") -> {
                    applianceModel.apply {
                        timerStart5 = datesArray[0].div(1000).toString()
                        timerEnd5 = datesArray[1].div(1000).toString()
                        val json =
                            applianceModel.applianceIndex.toString() + "T5" + DateFormat.applyFormat(
                                timerStart5.toLong(),
                                "HHmm"
                            ) +
                                    DateFormat.applyFormat(
                                        timerEnd5.toLong(),
                                        "HHmm"
                                    )
                        sendData(this, json)
                        val updateKeyList = arrayListOf(key_timer_start_five, key_timer_end_five)
                        val updateValueList = arrayListOf<Any>(timerStart5, timerEnd5)
                        instantUpdateDevicePointApiCall(
                            key = updateKeyList,
                            value = updateValueList
                        )
                    }
                }
            }
        }
    }

    private fun setChildLock() {
        // Only 0 leaves the controls usable; any other value tints the icon red and disables them.
        if (applianceModel.childLock == 0) {
            dialog.apply {
                findViewById<ImageView>(R.id.ivChildLock)!!.setColorFilter(ContextCompat.getColor(parent, R.color.colorPrimary))
                setFunEnaDis(true)
            }
        } else {
            dialog.apply {
                findViewById<ImageView>(R.id.ivChildLock)!!.setColorFilter(ContextCompat.getColor(parent, R.color.red))
                setFunEnaDis(false)
            }
        }
        // The list is rebuilt so it shows the changed lock state as well as the dialog.
        applianceAdapter.setNewData(applianceSection)
    }

    /**
     * Each lookup uses !!, so this throws unless the dialog's content view contains all six views.
     */
    private fun setFunEnaDis(isEnable: Boolean) {
        dialog.apply {
            findViewById<LinearLayout>(R.id.layTimer1)!!.isEnabled = isEnable
            findViewById<LinearLayout>(R.id.layTimer2)!!.isEnabled = isEnable
            findViewById<ImageView>(R.id.ivRepeat)!!.isEnabled = isEnable
            findViewById<LinearLayout>(R.id.layWeekdays)!!.isEnabled = isEnable
            findViewById<TextView>(R.id.tvAddDynTimer)!!.isEnabled = isEnable
            findViewById<AppCompatSeekBar>(R.id.skDimmer)!!.isEnabled = isEnable
        }
    }

    private fun setRepeatMode() {
        // Only 0 shows repeat as off; any other value is tinted as on.
        if (applianceModel.isRepeat == 0)
            dialog.findViewById<ImageView>(R.id.ivRepeat)!!.setColorFilter(ContextCompat.getColor(parent, R.color.gray1))
        else
            dialog.findViewById<ImageView>(R.id.ivRepeat)!!.setColorFilter(ContextCompat.getColor(parent, R.color.colorPrimary))
    }

    private fun setDimmer() {
        when {
            // "Lights" must match exactly and gets a 0–100 range, while any name containing "Fan"
            // gets 4 steps. Other names keep the seek bar's current max.
            applianceModel.main_name == "Lights" -> dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer)!!.max = 100
            applianceModel.main_name.contains(other = "Fan") -> dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer)!!.max = 4
        }
        setInfoPosition(applianceModel.dimmer)
    }
}
