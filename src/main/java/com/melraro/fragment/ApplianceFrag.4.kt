package com.melraro.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melraro.R
import com.melraro.activity.LightingActivity
import com.melraro.model.ApplianceModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.tools.DateFormat
import com.melraro.tools.DialogUtils
import kotlinx.coroutines.CoroutineScope

class ApplianceFrag : Fragment(), View.OnClickListener, View.OnLongClickListener,
    CoroutineScope, ApiRequestListener {

    private lateinit var parent: LightingActivity


    private lateinit var applianceModel: ApplianceModel
    private lateinit var dialog: BottomSheetDialog

    // Timer rows are numbered 3 to 5; a start value of "0000" means the timer is not set.
    private fun setDynamicTimer(isAdd: Boolean) {
        var is3 = false
        var is4 = false
        var is5 = false
        // The !! throws if the dialog content has no layContainer, so the bottom sheet must
        // already hold that layout.
        val layout = dialog.findViewById<LinearLayout>(R.id.layContainer)!!
        if (isAdd) {
            // The row is inflated with a null root, so addView later gives it the container's
            // default layout params.
            val view = LayoutInflater.from(parent).inflate(R.layout.add_dynamic_timer, null)
            // The new row takes the next free number: with none shown it gets 3, with one shown it
            // gets the next in the cycle 3→4→5→3, and with two shown it gets the one left over.
            if (layout.childCount == 0) {
                view.findViewById<TextView>(R.id.tvTimer).append(" 3")
            } else if (layout.childCount == 1) {
                if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("3")) {
                    view.findViewById<TextView>(R.id.tvTimer).append(" 4")
                } else if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("4")) {
                    view.findViewById<TextView>(R.id.tvTimer).append(" 5")
                } else if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("5")) {
                    view.findViewById<TextView>(R.id.tvTimer).append(" 3")
                }
            } else if (layout.childCount == 2) {
                if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("3")
                    && layout.getChildAt(1).findViewById<TextView>(R.id.tvTimer).text.contains("4")
                )
                    view.findViewById<TextView>(R.id.tvTimer).append(" 5")
                else if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("3")
                    && layout.getChildAt(1).findViewById<TextView>(R.id.tvTimer).text.contains("5")
                )
                    view.findViewById<TextView>(R.id.tvTimer).append(" 4")
                else if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("4")
                    && layout.getChildAt(1).findViewById<TextView>(R.id.tvTimer).text.contains("5")
                )
                    view.findViewById<TextView>(R.id.tvTimer).append(" 3")
            }
            // The listeners read the row label when clicked, so they see the number appended
            // above.
            setClickListner(view, layout)
            layout.addView(view, layout.childCount)
        } else {
            // This records which timer numbers already have rows, so rebuilding from the model
            // never adds a duplicate row.
            if (layout.childCount > 0) for (i in 0 until layout.childCount) {
                if (layout.getChildAt(i).findViewById<TextView>(R.id.tvTimer).text.contains("3")) {
                    is3 = true
                } else if (layout.getChildAt(i).findViewById<TextView>(R.id.tvTimer).text.contains("4")) {
                    is4 = true
                } else if (layout.getChildAt(i).findViewById<TextView>(R.id.tvTimer).text.contains("5")) {
                    is5 = true
                }
            }
            // A timer gets a row only when its start is not "0000". toLong throws
            // NumberFormatException if the start or end string is not numeric.
            if (applianceModel.timerStart3 != "0000" && !is3) {
                val view = LayoutInflater.from(parent).inflate(R.layout.add_dynamic_timer, null)
                view.findViewById<TextView>(R.id.tvTimer).append(" 3")
                view.findViewById<TextView>(R.id.tvStartTimer).text =
                    DateFormat.applyFormat(applianceModel.timerStart3.toLong(), "hh:mm a")
                view.findViewById<TextView>(R.id.tvEndTimer).text =
                    DateFormat.applyFormat(applianceModel.timerEnd3.toLong(), "hh:mm a")
                setClickListner(view, layout)
                layout.addView(view, layout.childCount)
            }
            if (applianceModel.timerStart4 != "0000" && !is4) {
                val view = LayoutInflater.from(parent).inflate(R.layout.add_dynamic_timer, null)
                view.findViewById<TextView>(R.id.tvTimer).append(" 4")
                view.findViewById<TextView>(R.id.tvStartTimer).text =
                    DateFormat.applyFormat(applianceModel.timerStart4.toLong(), "hh:mm a")
                view.findViewById<TextView>(R.id.tvEndTimer).text =
                    DateFormat.applyFormat(applianceModel.timerEnd4.toLong(), "hh:mm a")
                setClickListner(view, layout)
                layout.addView(view, layout.childCount)
            }
            if (applianceModel.timerStart5 != "0000" && !is5) {
                val view = LayoutInflater.from(parent).inflate(R.layout.add_dynamic_timer, null)
                view.findViewById<TextView>(R.id.tvTimer).append(" 5")
                view.findViewById<TextView>(R.id.tvStartTimer).text =
                    DateFormat.applyFormat(applianceModel.timerStart5.toLong(), "hh:mm a")
                view.findViewById<TextView>(R.id.tvEndTimer).text =
                    DateFormat.applyFormat(applianceModel.timerEnd5.toLong(), "hh:mm a")
                setClickListner(view, layout)
                layout.addView(view, layout.childCount)
            }
        }
    }

    private fun setClickListner(view: View, layContainer: LinearLayout) {
        view.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            // Nothing is changed until the user confirms the deletion.
            DialogUtils.showAlertDialog(parent, "" + view.findViewById<TextView>(R.id.tvTimer).text, "Are you sure want to delete timer ", "Delete", "Cancel") {
                // A row is identified by the digit in its label, the same test used when rows are
                // built, so the label text decides which timer is cleared.
                if (view.findViewById<TextView>(R.id.tvTimer).text.contains("3")) {
                    // "0000" marks the timer unset, which is the test setDynamicTimer uses, so a
                    // rebuild from the model will not add this row again.
                    applianceModel.timerStart3 = "0000"
                    applianceModel.timerEnd3 = "0000"
                    // This sends the appliance index followed by the fixed clear suffix for timer
                    // 3.
                    sendData(applianceModel, applianceModel.applianceIndex + "T399999999")
                    // It also pushes the cleared start and end values under this timer's keys.
                    instantUpdateDevicePointApiCall(
                        arrayListOf(
                            applianceModel.key_timer_start_three, applianceModel.key_timer_end_three
                        ),
                        arrayListOf(applianceModel.timerStart3, applianceModel.timerEnd3)
                    )
                } else if (view.findViewById<TextView>(R.id.tvTimer).text.contains("4")) {
                    applianceModel.timerStart4 = "0000"
                    applianceModel.timerEnd4 = "0000"
                    sendData(applianceModel, applianceModel.applianceIndex + "T499999999")
                    instantUpdateDevicePointApiCall(
                        arrayListOf(
                            applianceModel.key_timer_start_four, applianceModel.key_timer_end_four
                        ),
                        arrayListOf(applianceModel.timerStart4, applianceModel.timerEnd4)
                    )
                } else if (view.findViewById<TextView>(R.id.tvTimer).text.contains("5")) {
                    applianceModel.timerStart5 = "0000"
                    applianceModel.timerEnd5 = "0000"
                    sendData(applianceModel, applianceModel.applianceIndex + "T599999999")
                    instantUpdateDevicePointApiCall(
                        arrayListOf(
                            applianceModel.key_timer_start_five, applianceModel.key_timer_end_five
                        ),
                        arrayListOf(applianceModel.timerStart5, applianceModel.timerEnd5)
                    )
                }
                DialogUtils.cancel()
                // The row is removed only after both updates are sent, so a later add can reuse
                // this number.
                layContainer.removeView(view)
            }
        }
        view.findViewById<LinearLayout>(R.id.layTimer).setOnClickListener {
            when {
                view.findViewById<TextView>(R.id.tvTimer).text.contains("3") -> {
                    // Timers 3, 4 and 5 map to timerPosition 1, 2 and 3 and to alarmType 6, 7 and
                    // 8.
                    setAlarm(timerObjectOff = applianceModel.key_timer_end_three, timerObjectONLY = applianceModel.key_timer_start_three, timerPosition = 1, timerObject = applianceModel.key_timer_days_three, bOXONCount = applianceModel.boxONCount, bOXOFFCount = applianceModel.boxOFFCount, alarmType = 6)
                    // This clears the activity's start and end lists once setAlarm returns.
                    parent.startObject.clear()
                    parent.endObject.clear()
                }
                view.findViewById<TextView>(R.id.tvTimer).text.contains("4") -> {
                    setAlarm(timerObjectOff = applianceModel.key_timer_end_four, timerObjectONLY = applianceModel.key_timer_start_four, timerPosition = 2, timerObject = applianceModel.key_timer_days_four, bOXONCount = applianceModel.boxONCount, bOXOFFCount = applianceModel.boxOFFCount, alarmType = 7)
                    parent.startObject.clear()
                    parent.endObject.clear()
                }
                view.findViewById<TextView>(R.id.tvTimer).text.contains("5") -> {
                    setAlarm(timerObjectOff = applianceModel.key_timer_end_five, timerObjectONLY = applianceModel.key_timer_start_five, timerPosition = 3, timerObject = applianceModel.key_timer_days_five, bOXONCount = applianceModel.boxONCount, bOXOFFCount = applianceModel.boxOFFCount, alarmType = 8)
                    parent.startObject.clear()
                    parent.endObject.clear()
                }
            }
        }
    }
}
