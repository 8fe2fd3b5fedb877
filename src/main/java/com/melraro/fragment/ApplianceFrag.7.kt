package com.melraro.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melraro.BaseApplication
import com.melraro.R
import com.melraro.activity.LightingActivity
import com.melraro.database.DbOperation
import com.melraro.model.ApplianceModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.tools.DateFormat
import com.melraro.tools.Debug
import com.melraro.tools.DialogUtils
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

class ApplianceFrag : Fragment(), View.OnClickListener, View.OnLongClickListener, CoroutineScope,
    ApiRequestListener {

    private var isSendData = true
    private lateinit var applianceModel: ApplianceModel
    private lateinit var parent: LightingActivity

    private var broadcastReceiver: BroadcastReceiver? = null

    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
            R.id.seekBarOne,
            R.id.iconOne -> {
                DialogUtils.showOneButtonWarningDialogEverywhere(
                    parent as AppCompatActivity,
                    getString(R.string.alert)!!,
                    "Do you want to reset timer 1?",
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    { v ->
                        applianceModel.timerStart1 = "0000"
                        applianceModel.timerEnd1 = "0000"

                        // The timer 1 reset goes out under "T2". The "T1" frame carries the timer
                        // 2 fields, as in setDaysSchedule.
                        sendData(
                            applianceModel,
                            applianceModel.applianceIndex + "T299999999"
                        )

                        // Keys and values are paired by position, so both lists must keep the same
                        // order.
                        instantUpdateDevicePointApiCall(
                            arrayListOf(
                                applianceModel.key_timer_start_one,
                                applianceModel.key_timer_end_one
                            ),
                            arrayListOf(applianceModel.timerStart1, applianceModel.timerEnd1)
                        )

                        setTimer1()

                        DialogUtils.cancel()
                    }, false
                )
                return true
            }

            R.id.seekBarTwo,
            R.id.iconTwo -> {
                DialogUtils.showOneButtonWarningDialogEverywhere(
                    parent as AppCompatActivity,
                    getString(R.string.alert)!!,
                    "Do you want to reset timer 2?",
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    { v ->
                        applianceModel.timerStart2 = "0000"
                        applianceModel.timerEnd2 = "0000"
                        // The day schedule and the repeat flag belong to timer 2, so they are
                        // cleared with it.
                        applianceModel.weekDaysT1 = "0000000"
                        applianceModel.isRepeat = 0

                        sendData(
                            applianceModel,
                            applianceModel.applianceIndex + "T199999999"
                        )

                        instantUpdateDevicePointApiCall(
                            arrayListOf(
                                applianceModel.key_timer_start_two,
                                applianceModel.key_timer_end_two,
                                applianceModel.key_week_days,
                                applianceModel.key_is_repeat
                            ),
                            arrayListOf(
                                applianceModel.timerStart2,
                                applianceModel.timerEnd2,
                                applianceModel.weekDaysT1,
                                applianceModel.isRepeat
                            )
                        )

                        setTimer2()

                        DialogUtils.cancel()
                    }, false
                )
                return true
            }
        }
        return false
    }

    private fun setDaysSchedule(layWeekdays: LinearLayout) {
        val count = layWeekdays.childCount
        if (count > 0) {
            // weekDaysT1 must have at least as many characters as there are children, or the
            // indexing below throws.
            for (i in 0 until count) {
                val v: View = layWeekdays.getChildAt(i)
                // Each child's tag holds its "0"/"1" flag from the weekday string
                v.tag = applianceModel.weekDaysT1.toCharArray()[i].toString()
                getSelectedDaysDesign(v)

                v.setOnClickListener { view ->
                    if (applianceModel.childLock == 1) {
                        ToastHelper.displayInfo("Child Lock is Enabled")
                    } else {
                        // An end time of "0000" means timer 2 is unset, and days cannot be chosen
                        // without it.
                        if (applianceModel.timerEnd2.equals("0000", true)) {
                            ToastHelper.displayInfo("Set Timer 2")
                            return@setOnClickListener
                        }

                        // Toggling flips one tag, then the whole string is rebuilt from every
                        // child's tag.
                        when (view.tag) {
                            "0" -> {
                                view.tag = "1"
                                getSelectedDaysDesign(view)

                                applianceModel.weekDaysT1 = getSelectedDaysValue(
                                    layWeekdays
                                )
                            }

                            "1" -> {
                                view.tag = "0"
                                getSelectedDaysDesign(view)

                                applianceModel.weekDaysT1 = getSelectedDaysValue(
                                    layWeekdays
                                )
                            }
                        }

                        // The frame is the index, "T1", the timer 2 start and end formatted as
                        // "HHmm", 'D', the day flags, 'R' and the repeat flag. For example, index
                        // "2", 0630 to 0800, days "0100010" and repeat 0 give
                        // "2T106300800D0100010R0".
                        sendData(
                            applianceModel,
                            applianceModel.applianceIndex + "T1" + DateFormat.applyFormat(
                                applianceModel.timerStart2.toLong(),
                                "HHmm"
                            ) + DateFormat.applyFormat(
                                applianceModel.timerEnd2.toLong(),
                                "HHmm"
                            ) + 'D' + applianceModel.weekDaysT1 + 'R' + applianceModel.isRepeat
                        )

                        instantUpdateDevicePointApiCall(
                            applianceModel.key_week_days,
                            applianceModel.weekDaysT1
                        )
                    }
                }
            }
        }

        // This rebuilds the string from the tags just set. Children with a null tag are skipped,
        // which shortens the result.
        applianceModel.weekDaysT1 = getSelectedDaysValue(layWeekdays)
    }

    private fun getSelectedDaysDesign(v: View?) {
        // Tags other than "0" or "1" leave the view as it is. Any tagged child must be a TextView,
        // or the cast throws.
        when (v?.tag) {
            "0" -> {
                val textView = v as TextView
                textView.setBackgroundResource(R.drawable.bg_gray_round)
                textView.setTextColor(ContextCompat.getColor(parent, R.color.Black))
            }

            "1" -> {
                val textView = v as TextView
                textView.setBackgroundResource(R.drawable.bg_blue_round)
                textView.setTextColor(ContextCompat.getColor(parent, R.color.White))
            }
        }
    }

    private fun getSelectedDaysValue(ll_days: LinearLayout): String {
        val str = java.lang.StringBuilder()

        val count = ll_days.childCount
        if (count > 0) {
            for (i in 0 until count) {
                val v: View = ll_days.getChildAt(i)

                if (v.tag != null) str.append(v.tag as String)
            }
        }

        return str.toString()
    }

    // Marks today's position (Sunday first) in the seven-character day string
    private fun getCurrentDays(days: String): String {
        // "E" follows the default locale. Outside English-style abbreviations no branch matches,
        // and the days are returned unchanged.
        val dayOfTheWeek = SimpleDateFormat("E", Locale.getDefault()).format(Calendar.getInstance().time)
        // days must have at least seven characters, or setCharAt throws.
        val sb = StringBuilder(days)

        when {
            dayOfTheWeek.equals("sun", ignoreCase = true) -> sb.setCharAt(0, '1')
            dayOfTheWeek.equals("mon", ignoreCase = true) -> sb.setCharAt(1, '1')
            dayOfTheWeek.equals("tue", ignoreCase = true) -> sb.setCharAt(2, '1')
            dayOfTheWeek.equals("wed", ignoreCase = true) -> sb.setCharAt(3, '1')
            dayOfTheWeek.equals("thu", ignoreCase = true) -> sb.setCharAt(4, '1')
            dayOfTheWeek.equals("fri", ignoreCase = true) -> sb.setCharAt(5, '1')
            dayOfTheWeek.equals("sat", ignoreCase = true) -> sb.setCharAt(6, '1')
        }

        return sb.toString()
    }

    /* Data Send */
    private fun sendData(applianceModel: ApplianceModel, json: String) {
        val builder = StringBuilder()
        // The payload is the security code, then Utils.r01M01, then the frame.
        builder.append(applianceModel.security_code).append(Utils.r01M01).append(json)
        parent.sendData(applianceModel.security_code, applianceModel.mqtt_client_id, builder.toString())
    }

    override fun onResume() {
        super.onResume()

        val filter = IntentFilter("reverse_data")
        // broadcastListener must have set broadcastReceiver before the first resume, or this
        // throws. The receiver is unregistered in onPause, so updates arrive only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(parent).registerReceiver(broadcastReceiver!!, filter)

        setAdapter(isSendData)
        // Only the first resume after creation passes true to setAdapter; later resumes pass
        // false.
        isSendData = false
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(parent).unregisterReceiver(broadcastReceiver!!)
    }

    private fun broadcastListener() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.getStringExtra("msg")) {
                    "update" -> {
                        ToastHelper.displayInfo(getString(R.string.device_updated))

                        val security_id = intent?.getStringExtra("data")!!
                        Debug.trace(security_id)
                        val dbOperation = DbOperation(BaseApplication.getAppContext())

                        // The first ten characters of the data are used as the security code.
                        // Shorter data throws here.
                        var security = security_id.substring(0, 10)
                        // Quotes are doubled so the code stays a plain SQL literal
                        security = " select appliance_table.*, device_table.* from appliance_table  join device_table  on appliance_table.device_id=device_table.device_api_id  " +
                                " WHERE security_code=='" + security.replace("'", "''") + "'"
                        // A null cursor throws here. The reload covers only the rows for this
                        // security code.
                        val cursor: Cursor = dbOperation.getRecordByQuery(security)!!
                        val dataList = ApplianceModel().getData(cursor)
                        refreshDataWithExpandChecking(dataList)
                    }

                    "device" -> {
                        // A null list is passed to refreshDataWithExpandChecking on a general
                        // device change.
                        refreshDataWithExpandChecking(null)
                    }
                }
            }
        }
    }


}
