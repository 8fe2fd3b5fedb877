/*
 * Lets the user edit one of an appliance's five timer slots, picked by an index from the intent,
 * as a start time, an end time and a seven-day repeat mask. init reads the ApplianceModel and the
 * slot from the intent and seeds two date-time pickers and the weekday row. Every picker change or
 * day toggle is then written straight into that slot's fields on the model. Confirming while
 * online marks the slot enabled and repeating, sends the slot's hardware command, then posts the
 * same values to the REST device-point endpoint. Only when that request completes is the model
 * saved to the local database and the screen closed.
 */
package com.melraro.activity.appliancefun.timer.timersetup

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.melraro.R
import com.melraro.activity.BaseActivity
import com.melraro.database.DbOperation
import com.melraro.databinding.ActivityTimerSetupBinding
import com.melraro.model.ApplianceModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_timer_setup.*

import org.json.JSONObject

/**
 * Acts as its own ApiRequestListener, so the REST result of instantUpdateDevicePointApiCall comes
 * back to onCompleteResponse or onFailureResponse below.
 */
class TimerSetupActivity : BaseActivity() , ApiRequestListener {

    lateinit var binding: ActivityTimerSetupBinding
    /**
     * Created in updateToolbar, which onCreate runs before anything can reach onCompleteResponse,
     * the only place it is used.
     */
    private lateinit var db: DbOperation
    /**
     * Filled from the intent in init; every picker change and day toggle is written into it, and
     * onCompleteResponse saves it.
     */
    lateinit var applianceModel: ApplianceModel
    // Timer start and end, in epoch seconds
    private lateinit var datesArray: Array<Long>
    /**
     * True when the caller passed isUpdate, so init starts from the slot's stored times and days
     * instead of now and today.
     */
    private var fromUpdate = false
    private val timer = arrayOf("T1", "T2", "T3", "T4", "T5")
    /**
     * Slot being edited, 0 to 4. Any other value, including the -1 default when the extra is
     * absent, makes every when on it a no-op, so no slot field changes and confirming sends
     * nothing.
     */
    var index = -1

    /**
     * The layout must be set before updateToolbar and init, whose view lookups and synthetic
     * references to the pickers and layWeekdays resolve against it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_setup)
        updateToolbar()
        init()
    }

    /**
     * Reuses the shared toolbar with a close icon on iv_Back and a check icon on ivSetting, which
     * onClick treats as cancel and confirm; the layout's own Cancel and OK buttons are hidden.
     */
    private fun updateToolbar() {
        db = DbOperation(this)
        findViewById<TextView>(R.id.tvTitle).text = "set a timer"
        findViewById<ImageView>(R.id.iv_Back).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_close))
        findViewById<ImageView>(R.id.ivSetting).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivSetting).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check))
        findViewById<MaterialButton>(R.id.btnCancel).visibility = View.GONE
        findViewById<MaterialButton>(R.id.btnOk).visibility = View.GONE
    }

    /**
     * Copies start and end seconds as decimal strings into the slot chosen by index, e.g. [3600,
     * 7200] at index 2 sets timerStart3 to "3600" and timerEnd3 to "7200"; both ends are rewritten
     * on every call.
     */
    private fun setTimer(datesArray: Array<Long>) {
        when (index) {
            0 -> {
                applianceModel.timerStart1 = datesArray[0].toString()
                applianceModel.timerEnd1 = datesArray[1].toString()
            }
            1 -> {
                applianceModel.timerStart2 = datesArray[0].toString()
                applianceModel.timerEnd2 = datesArray[1].toString()
            }
            2 -> {
                applianceModel.timerStart3= datesArray[0].toString()
                applianceModel.timerEnd3 = datesArray[1].toString()
            }
            3 -> {
                applianceModel.timerStart4= datesArray[0].toString()
                applianceModel.timerEnd4 = datesArray[1].toString()
            }
            4 -> {
                applianceModel.timerStart5= datesArray[0].toString()
                applianceModel.timerEnd5 = datesArray[1].toString()
            }
        }
    }

    private fun init() {
        // The caller must supply pos as an ApplianceModel; if it is absent the cast fails and the
        // screen cannot open.
        applianceModel = intent.getSerializableExtra("pos") as ApplianceModel
        index = intent.getIntExtra("index", -1)
        fromUpdate = intent.getBooleanExtra("isUpdate", false)

        // When updating, the slot's stored start and end strings are read as epoch seconds; one
        // that is empty or not numeric reads as 0, as the list shows it "0000". A new timer, or
        // an index outside 0..4, starts both ends at the current time, e.g. 12345678 ms becomes
        // 12345 s. The slot takes them at once, so confirming untouched wheels sends the shown time.
        datesArray = if (fromUpdate) {
            when (index) {
                0 -> arrayOf(applianceModel.timerStart1.toLongOrNull() ?: 0L, applianceModel.timerEnd1.toLongOrNull() ?: 0L)
                1 -> arrayOf(applianceModel.timerStart2.toLongOrNull() ?: 0L, applianceModel.timerEnd2.toLongOrNull() ?: 0L)
                2 -> arrayOf(applianceModel.timerStart3.toLongOrNull() ?: 0L, applianceModel.timerEnd3.toLongOrNull() ?: 0L)
                3 -> arrayOf(applianceModel.timerStart4.toLongOrNull() ?: 0L, applianceModel.timerEnd4.toLongOrNull() ?: 0L)
                4 -> arrayOf(applianceModel.timerStart5.toLongOrNull() ?: 0L, applianceModel.timerEnd5.toLongOrNull() ?: 0L)
                else -> arrayOf(Date().time / 1000L, Date().time / 1000L)
            }
        } else {
            arrayOf(Date().time / 1000L, Date().time / 1000L)
        }
        setTimer(datesArray)

        val date = (Date())
        // Pickers work in milliseconds, so the stored seconds are scaled back, e.g. 12345 s shows
        // as 12345000 ms; a slot read as 0 opens the picker at the epoch origin.
        date.time = datesArray[0] * 1000L
        dateTimePicker1.setDefaultDate(date)

        val date1 = (Date())
        date1.time = datesArray[1] * 1000L
        dateTimePicker2.setDefaultDate(date1)


        // Each change keeps whole seconds only, dropping the milliseconds, and rewrites the slot
        // at once, so the model holds what the wheels show.
        dateTimePicker1.addOnDateChangedListener { displayed, date ->
            datesArray[0] = date.time / 1000L
            setTimer(datesArray)
        }

        dateTimePicker2.addOnDateChangedListener { displayed, date ->
            datesArray[1] = date.time / 1000L
            setTimer(datesArray)
        }

        // Updates restore the slot's stored mask; a new timer starts with only today's day
        // selected, built by getCurrentDays from an all-clear mask.
        when (index) {
            0 -> if (fromUpdate) setDaysSchedule(applianceModel.weekDaysT1) else setDaysSchedule(
                getCurrentDays("0000000")
            )
            1 -> {
                if (fromUpdate) setDaysSchedule(applianceModel.weekDaysT2) else {
                    setDaysSchedule(
                        getCurrentDays("0000000")
                    )
                }
            }
            2 -> {
                if (fromUpdate) setDaysSchedule(applianceModel.weekDaysT3) else {
                    setDaysSchedule(getCurrentDays("0000000"))
                }
            }
            3 -> {
                if (fromUpdate) setDaysSchedule(applianceModel.weekDaysT4) else {
                    setDaysSchedule(getCurrentDays("0000000"))
                }
            }
            4 -> {
                if (fromUpdate) setDaysSchedule(applianceModel.weekDaysT5) else {
                    setDaysSchedule(getCurrentDays("0000000"))
                }
            }
        }
    }

    /**
     * Expects weekDays to have at least one character per child of layWeekdays, read in child
     * order. Each child's tag becomes that character and drives both its styling and the mask
     * saved to the model.
     */
    private fun setDaysSchedule(weekDays: String) {

        val childCount = layWeekdays.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                layWeekdays.getChildAt(i).tag = weekDays.toCharArray()[i].toString()
                getSelectedDaysDesign(layWeekdays.getChildAt(i))
                // Each tap flips the tag between "0" and "1", restyles the view and rewrites the
                // whole mask into the slot; tags with any other value are left alone.
                layWeekdays.getChildAt(i).setOnClickListener { v ->
                    if(applianceModel.childLock == 1){
                        ToastHelper.displayInfo("Child Lock is Enabled")
                    }
                    else {
                        if (v.tag == "0") {
                            v.tag = "1"
                            getSelectedDaysDesign(v)
                            getSelectedDaysTimerIndex()
                        } else if (v.tag == "1") {
                            v.tag = "0"
                            getSelectedDaysDesign(v)
                            getSelectedDaysTimerIndex()
                        }
                    }
                }
            }
        }
        // Writes the starting mask into the slot even if the user never taps a day, so a new
        // timer's default of today is what gets sent.
        getSelectedDaysTimerIndex()
    }

    /**
     * Authenticates with the token, user id and parent id from Preferences and posts the appliance
     * id plus the params getDynamicParam builds from the parallel key and value lists.
     * onCompleteResponse acts only when the reported endpoint is device_points/instant_update.
     */
    private fun instantUpdateDevicePointApiCall(key : ArrayList<String>,value : ArrayList<Any>) {

        RestClient.execute(
            this, RestClient.getEndPoint().instantUpdateDevicePoint(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),applianceModel.id ,applianceModel.getDynamicParam(key,value)
            ), this
        )
    }

    /**
     * Passes the model's security_code and mqtt_client_id along with the command to the
     * three-argument sendData.
     */
    private fun sendData(applianceModel: ApplianceModel, json : String) {
        // The command (ApplianceModel.Hardware) already starts with the security code and
        // Utils.r01M01.
        sendData(applianceModel.security_code, applianceModel.mqtt_client_id, json)
    }

    /**
     * Stores the row's current mask in the weekDays field of the slot at index, weekDaysT1 for
     * index 0 through weekDaysT5 for index 4.
     */
    private fun getSelectedDaysTimerIndex() {
        when (index) {
            0 -> applianceModel.weekDaysT1 = getSelectedDaysValue(layWeekdays)
            1 -> applianceModel.weekDaysT2 = getSelectedDaysValue(layWeekdays)
            2 -> applianceModel.weekDaysT3 = getSelectedDaysValue(layWeekdays)
            3 -> applianceModel.weekDaysT4 = getSelectedDaysValue(layWeekdays)
            4 -> applianceModel.weekDaysT5 = getSelectedDaysValue(layWeekdays)
        }
    }

    /**
     * Gray with black text for "0", blue with white text for "1"; any other tag leaves the view as
     * it is. Each child passed here is cast to TextView.
     */
    private fun getSelectedDaysDesign(v: View?) {
        if (v?.tag == "0") {
            (v as TextView).setBackgroundResource(R.drawable.bg_gray_round)
            v.setTextColor(ContextCompat.getColor(this, R.color.Black))
        } else if (v?.tag == "1") {
            (v as TextView).setBackgroundResource(R.drawable.bg_blue_round)
            v.setTextColor(ContextCompat.getColor(this, R.color.White))
        }
    }

    /**
     * Concatenates child tags in order, e.g. tags 1,0,0,0,0,0,1 give "1000001". A child with no
     * tag is skipped, so the result can be shorter than the child count.
     */
    private fun getSelectedDaysValue(ll_days: LinearLayout): String {
        val sb = StringBuilder()
        val childCount = ll_days.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childAt = ll_days.getChildAt(i)
                if (childAt.tag != null) {
                    sb.append(childAt.tag as String)
                }
            }
        }
        return sb.toString()
    }

    /**
     * Marks today's position in days, Sunday at 0 through Saturday at 6; on a Wednesday "0000000"
     * becomes "0001000". The day name is formatted in the default locale but matched against
     * English abbreviations ignoring case, so when none matches, days comes back unchanged.
     */
    private fun getCurrentDays(days: String): String {
        val currentTime = SimpleDateFormat("E", Locale.getDefault()).format(Calendar.getInstance().time)
        val sb = StringBuilder(days)
        when {
            currentTime.equals("sun", true) -> {
                sb.setCharAt(0, '1')
            }
            currentTime.equals("mon", true) -> {
                sb.setCharAt(1, '1')
            }
            currentTime.equals("tue", true) -> {
                sb.setCharAt(2, '1')
            }
            currentTime.equals("wed", true) -> {
                sb.setCharAt(3, '1')
            }
            currentTime.equals("thu", true) -> {
                sb.setCharAt(4, '1')
            }
            currentTime.equals("fri", true) -> {
                sb.setCharAt(5, '1')
            }
            currentTime.equals("sat", true) -> {
                sb.setCharAt(6, '1')
            }
        }
        return sb.toString()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Closes without sending anything or writing to the database.
            R.id.iv_Back -> finish()

            R.id.ivSetting -> {
                // Without network the tap does nothing and shows no message.
                if (Utils.isNetworkAvailable(this)) {
                    when (index) {
                        // Each branch sets the slot's repeat and enable flags to 1 before building
                        // the lists, so the values sent carry those 1s. Keys and values are
                        // matched by position; slot 0 uses the unsuffixed isRepeat and
                        // key_week_days fields.
                        0 -> {
                            applianceModel.isRepeat = 1
                            applianceModel.isEnableTimer1 = 1
                            sendingData(applianceModel.Hardware().SET_TIMER_T1,
                                arrayListOf(applianceModel.key_timer_start_one, applianceModel.key_timer_end_one, applianceModel.key_week_days, applianceModel.key_is_repeat, applianceModel.key_is_enable_t1),
                                arrayListOf(applianceModel.timerStart1, applianceModel.timerEnd1, applianceModel.weekDaysT1, applianceModel.isRepeat, applianceModel.isEnableTimer1))
                        }
                        1 -> {
                            applianceModel.isRepeatT2 = 1
                            applianceModel.isEnableTimer2 = 1
                            sendingData(applianceModel.Hardware().SET_TIMER_T2,
                                arrayListOf(applianceModel.key_timer_start_two, applianceModel.key_timer_end_two, applianceModel.key_week_days_t2, applianceModel.key_is_repeat_t2, applianceModel.key_is_enable_t2),
                                arrayListOf(applianceModel.timerStart2, applianceModel.timerEnd2, applianceModel.weekDaysT2, applianceModel.isRepeatT2, applianceModel.isEnableTimer2))
                        }
                        2 -> {
                            applianceModel.isRepeatT3 = 1
                            applianceModel.isEnableTimer3 = 1
                            sendingData(applianceModel.Hardware().SET_TIMER_T3,
                                arrayListOf(applianceModel.key_timer_start_three, applianceModel.key_timer_end_three, applianceModel.key_week_days_t3, applianceModel.key_is_repeat_t3, applianceModel.key_is_enable_t3),
                                arrayListOf(applianceModel.timerStart3, applianceModel.timerEnd3, applianceModel.weekDaysT3, applianceModel.isRepeatT3, applianceModel.isEnableTimer3))
                        }
                        3 -> {
                            applianceModel.isRepeatT4 = 1
                            applianceModel.isEnableTimer4 = 1
                            sendingData(applianceModel.Hardware().SET_TIMER_T4,
                                arrayListOf(applianceModel.key_timer_start_four, applianceModel.key_timer_end_four, applianceModel.key_week_days_t4, applianceModel.key_is_repeat_t4, applianceModel.key_is_enable_t4),
                                arrayListOf(applianceModel.timerStart4, applianceModel.timerEnd4, applianceModel.weekDaysT4, applianceModel.isRepeatT4, applianceModel.isEnableTimer4))
                        }
                        4 -> {
                            applianceModel.isRepeatT5 = 1
                            applianceModel.isEnableTimer5 = 1
                            sendingData(applianceModel.Hardware().SET_TIMER_T5,
                                arrayListOf(applianceModel.key_timer_start_five, applianceModel.key_timer_end_five, applianceModel.key_week_days_t5, applianceModel.key_is_repeat_t5, applianceModel.key_is_enable_t5),
                                arrayListOf(applianceModel.timerStart5, applianceModel.timerEnd5, applianceModel.weekDaysT5, applianceModel.isRepeatT5, applianceModel.isEnableTimer5))

                        }
                    }

                }
            }


        }

    }
    /**
     * The device command goes out first and the REST update second; the local save and close
     * depend only on the REST response.
     */
    private fun sendingData(json : String, key :ArrayList<String>, value : ArrayList<Any>) {
        sendData(applianceModel, json)
        instantUpdateDevicePointApiCall(key, value)
    }
    /**
     * Saves contentValuesUpdate from the model, whose slot fields this screen has already set, to
     * the local database, then closes; responses for other endpoints are ignored.
     */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        if (endpoint == "device_points/instant_update") {
            db.updateAppliance(applianceModel.contentValuesUpdate)
            finish()
        }
    }
    /**
     * On failure the screen stays open and nothing is saved locally, though sendingData has
     * already sent the device command.
     */
    override fun onFailureResponse(endpoint: String, error: String) {

    }


}
