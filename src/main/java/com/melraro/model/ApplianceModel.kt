/*
 * Holds one appliance's state and converts it into the forms the app moves it through: rows for
 * appliance_table, form parameters for the server, and command strings built by the inner Hardware
 * class. Models come in through the JSONObject constructor for server responses or the Cursor
 * constructor for local rows. They go out through getContentValuesInsert, contentValuesUpdate or
 * getHashMapList. The is_sync column ties these paths together: insert values store 1, update
 * values store 0, and unSyncDataQuery selects the rows holding 0. Hardware reads the outer model's
 * fields, so create it only after those fields hold the wanted values.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import com.chad.library.adapter.base.entity.SectionEntity
import com.melraro.tools.Constants
import com.melraro.tools.DateFormat
import com.melraro.tools.Utils
import java.io.Serializable
import org.json.JSONObject

/**
 * Only the primary-constructor properties take part in the generated equals, hashCode, copy and
 * componentN functions. The body fields below, such as room_name and the is_deleted_t flags, are
 * left out of them, so copy() gives those fields their defaults. Each of the five timers is held
 * as parallel start, end, weekdays, enable and repeat fields. The repeat flags default to 1, while
 * every other Int defaults to 0.
 */
data class ApplianceModel(var id: Int = 0,
                       var applianceIndex: String = "",
                       var appl_id: Int = 0,            // appliance id
                       var user_id: Int = 0,            // user id
                       var device_id: Int = 0,
                       var image_id: Int = 0,
                       var status_on_off: Int = 0,
                       var is_dimmable: Int = 0,
                       var dimmer: Int = 0,
                       var timerStart1: String = "",
                       var timerEnd1: String = "",
                       var timerStart2: String = "",
                       var timerEnd2: String = "",
                       var timerStart3: String = "",
                       var timerEnd3: String = "",
                       var timerStart4: String = "",
                       var timerEnd4: String = "",
                       var timerStart5: String = "",
                       var timerEnd5: String = "",
                       var childLock: Int = 0, //lock
                       var weekDaysT1: String = "",
                       var weekDaysT2: String = "",
                       var weekDaysT3: String = "",
                       var weekDaysT4: String = "",
                       var weekDaysT5: String = "",
                       var isEnableTimer1: Int = 0,
                       var isEnableTimer2: Int = 0,
                       var isEnableTimer3: Int = 0,
                       var isEnableTimer4: Int = 0,
                       var isEnableTimer5: Int = 0,
                       var allOnOff: Int = 0,
                       var groupOnOff: Int = 0,
                       var position: Int = 0,
                       var isRepeat: Int = 1,
                       var isRepeatT2: Int = 1,
                       var isRepeatT3: Int = 1,
                       var isRepeatT4: Int = 1,
                       var isRepeatT5: Int = 1,
                       var isHidden: Int = 0,
                       var name: String = "",
                       var main_name: String = "",
                       var applianceImage: String = "",
                       var product_name: String = "",
                       var security_code: String = "",
                       var is_active: Int = 0,
                       var mqtt_client_id: String = "",
                       var is_sync: Int = 0,  // either 0 or 1; 0=not sync and 1=synced
                       var isExpand: Int = 0,
                       var isRefresh: Boolean = false,
                       var is_deleted: Int = 0
) : Serializable {

    // getData creates this list on first use and keeps it, so each later getData call adds to the
    // same list. Reading it before any getData call throws UninitializedPropertyAccessException.
    lateinit var arrayList: ArrayList<ApplianceModel>
    var is_selected: Boolean = false
    // room_name and room_id are filled only by the Cursor constructor, and only when the query
    // returns a room_name column. getContentValues writes neither of them.
    var room_name: String = ""
    var room_id: Int = 0

    // These five flags start at 1. Neither constructor sets them, and getContentValues and
    // getHashMapList do not write them; within this class only toString reads them.
    var is_deleted_t1: Int = 1
    var is_deleted_t2: Int = 1
    var is_deleted_t3: Int = 1
    var is_deleted_t4: Int = 1
    var is_deleted_t5: Int = 1

    // These are server field names kept as per-instance vals. The JSONObject constructor and
    // getHashMapList spell the same names as string literals rather than reading these vals, so a
    // renamed field has to change in both places as well as here.
    val key_status_on_off: String = "status_on_off"
    val key_timer_start_one: String = "timer_start_one"
    val key_timer_end_one: String = "timer_end_one"
    val key_dimmer: String = "dimmer"
    val key_timer_start_two: String = "timer_start_two"
    val key_timer_end_two: String = "timer_end_two"
    val key_is_child_lock: String = "is_child_lock"
    val key_timer_start_three: String = "timer_start_three"
    val key_timer_end_three: String = "timer_end_three"
    val key_timer_start_four: String = "timer_start_four"
    val key_timer_end_four: String = "timer_end_four"
    val key_timer_start_five: String = "timer_start_five"
    val key_timer_end_five: String = "timer_end_five"
    val key_points_name: String = "points_name"
    val key_week_days: String = "week_days"
    val key_week_days_t2: String = "week_days_t2"
    val key_week_days_t3: String = "week_days_t3"
    val key_week_days_t4: String = "week_days_t4"
    val key_week_days_t5: String = "week_days_t5"
    val key_is_enable_t1: String = "is_enable_t1"
    val key_is_enable_t2: String = "is_enable_t2"
    val key_is_enable_t3: String = "is_enable_t3"
    val key_is_enable_t4: String = "is_enable_t4"
    val key_is_enable_t5: String = "is_enable_t5"
    val key_all_on_off: String = "all_on_off"
    val key_group_on_off: String = "group_on_off"
    val key_position_number: String = "position_number"
    val key_is_repeat: String = "is_repeat"
    val key_is_repeat_t2: String = "is_repeat_t2"
    val key_is_repeat_t3: String = "is_repeat_t3"
    val key_is_repeat_t4: String = "is_repeat_t4"
    val key_is_repeat_t5: String = "is_repeat_t5"
    val key_is_hidden: String = "is_hidden"

    // Wraps an appliance for a sectioned list. The first constructor makes a header row carrying
    // only a title string; the second makes an item row carrying the model.
    class ApplianceSection : SectionEntity<ApplianceModel> {
        constructor(isHeader: Boolean, header: String) : super(isHeader, header){
            // header
        }
        constructor(applianceModel: ApplianceModel): super(applianceModel){
            // item
        }
    }

    // Being an inner class, each Hardware reads the fields of the ApplianceModel that created it.
    // PREFIX, ON_OFF, DIMMER, CHILD_LOCK and the RESET_TIMER values are computed once, when
    // Hardware is constructed, so changing status_on_off, dimmer or childLock afterwards needs a
    // new Hardware. The SET_TIMER values are getters and always follow the current fields.
    inner class Hardware: Serializable{

        /**
         * Every command starts with security_code followed by Utils.r01M01. security_code is
         * filled only by the Cursor constructor, and only when the row includes a product_name
         * column; otherwise it keeps its default.
         */
        val PREFIX = "$security_code${Utils.r01M01}"

        /**
         * Appends applianceIndex, the on/off state, the letter D and the dimmer passed through
         * Constants.getThreeDigit. For applianceIndex "2", status_on_off 1 and dimmer 40, it
         * yields PREFIX + "21D" + getThreeDigit(40), so the dimmer level travels with every on/off
         * command.
         */
        val ON_OFF = "$PREFIX$applianceIndex$status_on_off${"D"}${Constants.getThreeDigit(dimmer)}"
        /**
         * Follows the same layout as ON_OFF, but the marker XD replaces the state and the D. It
         * therefore carries only the dimmer level.
         */
        val DIMMER = "$PREFIX${applianceIndex}${"XD"}${Constants.getThreeDigit(dimmer)}"
        /**
         * childLock is appended as its plain Int, so a value of 1 gives PREFIX + applianceIndex +
         * "CL1".
         */
        val CHILD_LOCK = "$PREFIX${applianceIndex}${"CL"}$childLock"

        /**
         * Each timer is formatted when it is read, so only the timer asked for needs its two
         * strings to parse as Long; ON_OFF and the rest are built whatever the timers hold.
         */
        val SET_TIMER_T1 : String get() = setTimer("T1", timerStart1, timerEnd1,weekDaysT1,isRepeat)
        val SET_TIMER_T2 : String get() = setTimer("T2", timerStart2, timerEnd2,weekDaysT2,isRepeatT2)
        val SET_TIMER_T3 : String get() = setTimer("T3", timerStart3, timerEnd3,weekDaysT3,isRepeatT3)
        val SET_TIMER_T4 : String get() = setTimer("T4", timerStart4, timerEnd4,weekDaysT4,isRepeatT4)
        val SET_TIMER_T5 : String get() = setTimer("T5", timerStart5, timerEnd5,weekDaysT5,isRepeatT5)

        /**
         * Parses the stored timer string as a Long and formats it with the HHmm pattern through
         * DateFormat.applyFormat. A string that is empty or not a whole number throws
         * NumberFormatException here.
         */
        private fun getTimerPattern(timer: String): String {
            return DateFormat.applyFormat(timer.toLong(), "HHmm")
        }

        /**
         * Joins PREFIX, applianceIndex, the timer tag, the start and end times in HHmm, D plus the
         * weekdays string, and R plus the repeat flag. For index "T2", weekDays "0111110" and
         * isRepeat 1, the tail is "T2" + start + end + "D0111110R1". The weekdays string is copied
         * as stored, without checking its length.
         */
        private fun setTimer(index:String, startTimer:String, endTimer:String, weekDays:String,isRepeat:Int):String{
            return "$PREFIX$applianceIndex$index"+getTimerPattern(startTimer)+
                    getTimerPattern(endTimer)+"D"+weekDays+"R"+isRepeat
        }

        /**
         * Builds the reset command for one timer: the tag followed by a fixed string of eight
         * nines. It has no start, end, weekdays or repeat parts, so it does not depend on the
         * timer fields.
         */
        private fun resetTimer(index:String):String{
            return "$PREFIX$applianceIndex$index${"99999999"}"
        }

        /**
         * These are built at construction, like ON_OFF. Because resetTimer reads only PREFIX and
         * applianceIndex, they are built even when the timer strings would not parse.
         */
        val RESET_TIMER_T1 : String = resetTimer("T1")
        val RESET_TIMER_T2 : String = resetTimer("T2")
        val RESET_TIMER_T3 : String = resetTimer("T3")
        val RESET_TIMER_T4 : String = resetTimer("T4")
        val RESET_TIMER_T5 : String = resetTimer("T5")

    }

    companion object{
        /**
         * Selects the rows whose is_sync is 0, which are the rows last written with
         * contentValuesUpdate. Rows written with getContentValuesInsert store 1 and are not
         * returned.
         */
        val unSyncDataQuery = "SELECT * FROM appliance_table WHERE is_sync==0"   //get data whose is_sync=0

    }

    // Maps a server JSON object onto the model. optInt and optString return 0 and an empty string
    // for missing keys, so a missing is_repeat sets isRepeat to 0 even though the
    // primary-constructor default is 1. A null jsonObject leaves every field at its default.
    // product_name, security_code, mqtt_client_id, is_active, is_sync and isExpand are not read
    // here.
    constructor(jsonObject: JSONObject?, points_image_url: String):this(){
        if (jsonObject != null) {
            this.id = jsonObject.optInt("id")
            this.applianceIndex = jsonObject.optString("auto_index")
            this.appl_id = jsonObject.optInt("points_id")
            this.user_id = jsonObject.optInt("global_customer_id")
            this.device_id = jsonObject.optInt("device_id")
            this.image_id = jsonObject.optInt("image_id")
            this.status_on_off = jsonObject.optInt("status_on_off")
            this.is_dimmable = jsonObject.optInt("is_dimmable")
            this.dimmer = jsonObject.optInt("dimmer")
            this.timerStart1 = jsonObject.optString("timer_start_one")
            this.timerEnd1 = jsonObject.optString("timer_end_one")
            this.timerStart2 = jsonObject.optString("timer_start_two")
            this.timerEnd2 = jsonObject.optString("timer_end_two")
            this.timerStart3 = jsonObject.optString("timer_start_three")
            this.timerEnd3 = jsonObject.optString("timer_end_three")
            this.timerStart4 = jsonObject.optString("timer_start_four")
            this.timerEnd4 = jsonObject.optString("timer_end_four")
            this.timerStart5 = jsonObject.optString("timer_start_five")
            this.timerEnd5 = jsonObject.optString("timer_end_five")
            this.childLock = jsonObject.optInt("is_child_lock")
            this.weekDaysT1 = jsonObject.optString("week_days")
            this.weekDaysT2 = jsonObject.optString("week_days_t2")
            this.weekDaysT3 = jsonObject.optString("week_days_t3")
            this.weekDaysT4 = jsonObject.optString("week_days_t4")
            this.weekDaysT5 = jsonObject.optString("week_days_t5")
            this.allOnOff = jsonObject.optInt("all_on_off")
            this.groupOnOff = jsonObject.optInt("group_on_off")
            this.position = jsonObject.optInt("position_number")
            this.isRepeat = jsonObject.optInt("is_repeat")
            this.isRepeatT2 = jsonObject.optInt("is_repeat_t2")
            this.isRepeatT3 = jsonObject.optInt("is_repeat_t3")
            this.isRepeatT4 = jsonObject.optInt("is_repeat_t4")
            this.isRepeatT5 = jsonObject.optInt("is_repeat_t5")
            this.isEnableTimer1 = jsonObject.optInt("is_enable_t1")
            this.isEnableTimer2 = jsonObject.optInt("is_enable_t2")
            this.isEnableTimer3 = jsonObject.optInt("is_enable_t3")
            this.isEnableTimer4 = jsonObject.optInt("is_enable_t4")
            this.isEnableTimer5 = jsonObject.optInt("is_enable_t5")
            this.isHidden = jsonObject.optInt("is_hidden")
            this.name = jsonObject.optString("points_name")
            this.main_name = jsonObject.optString("main_point_name")
            // The image URL is the given base followed by image_file. When image_file is absent,
            // the URL is just the base.
            this.applianceImage = points_image_url + jsonObject.optString("image_file")
            this.is_deleted = jsonObject.optInt("is_deleted")
        }
    }

    // Reads the row the cursor currently points at and does not move the cursor, so callers
    // position it first, as getData and getSingleData do. Column names follow getContentValues,
    // including appl_api_id for id and weekDays for weekDaysT1.
    constructor(cursor:Cursor):this(){

        this.id = cursor.getInt(cursor.getColumnIndex("appl_api_id"))
        this.applianceIndex = cursor.getString(cursor.getColumnIndex("applianceIndex"))
        this.appl_id = cursor.getInt(cursor.getColumnIndex("appl_id"))         // appliance id
        this.user_id = cursor.getInt(cursor.getColumnIndex("user_id"))          // user id
        this.device_id = cursor.getInt(cursor.getColumnIndex("device_id"))
        this.image_id = cursor.getInt(cursor.getColumnIndex("image_id"))
        this.status_on_off = cursor.getInt(cursor.getColumnIndex("status_on_off"))
        this.is_dimmable = cursor.getInt(cursor.getColumnIndex("is_dimmable"))
        this.dimmer = cursor.getInt(cursor.getColumnIndex("dimmer"))
        // The !! makes a NULL timer column throw NullPointerException, so stored rows must hold
        // timer strings rather than NULL.
        this.timerStart1 = cursor.getString(cursor.getColumnIndex("timerStart1"))!!
        this.timerEnd1 = cursor.getString(cursor.getColumnIndex("timerEnd1"))!!
        this.timerStart2 = cursor.getString(cursor.getColumnIndex("timerStart2"))!!
        this.timerEnd2 = cursor.getString(cursor.getColumnIndex("timerEnd2"))!!
        this.timerStart3 = cursor.getString(cursor.getColumnIndex("timerStart3"))!!
        this.timerEnd3 = cursor.getString(cursor.getColumnIndex("timerEnd3"))!!
        this.timerStart4 = cursor.getString(cursor.getColumnIndex("timerStart4"))!!
        this.timerEnd4 = cursor.getString(cursor.getColumnIndex("timerEnd4"))!!
        this.timerStart5 = cursor.getString(cursor.getColumnIndex("timerStart5"))!!
        this.timerEnd5 = cursor.getString(cursor.getColumnIndex("timerEnd5"))!!
        this.childLock = cursor.getInt(cursor.getColumnIndex("childLock"))
        this.weekDaysT1 = cursor.getString(cursor.getColumnIndex("weekDays"))
        this.weekDaysT2 = cursor.getString(cursor.getColumnIndex("weekDaysT2"))
        this.weekDaysT3 = cursor.getString(cursor.getColumnIndex("weekDaysT3"))
        this.weekDaysT4 = cursor.getString(cursor.getColumnIndex("weekDaysT4"))
        this.weekDaysT5 = cursor.getString(cursor.getColumnIndex("weekDaysT5"))

        this.isEnableTimer1 = cursor.getInt(cursor.getColumnIndex("isEnableT1"))
        this.isEnableTimer2 = cursor.getInt(cursor.getColumnIndex("isEnableT2"))
        this.isEnableTimer3 = cursor.getInt(cursor.getColumnIndex("isEnableT3"))
        this.isEnableTimer4 = cursor.getInt(cursor.getColumnIndex("isEnableT4"))
        this.isEnableTimer5 = cursor.getInt(cursor.getColumnIndex("isEnableT5"))

        this.allOnOff = cursor.getInt(cursor.getColumnIndex("allOnOff"))
        this.groupOnOff = cursor.getInt(cursor.getColumnIndex("groupOnOff"))
        this.position = cursor.getInt(cursor.getColumnIndex("position"))
        this.isRepeat = cursor.getInt(cursor.getColumnIndex("isRepeat"))
        this.isRepeatT2 = cursor.getInt(cursor.getColumnIndex("isRepeatT2"))
        this.isRepeatT3 = cursor.getInt(cursor.getColumnIndex("isRepeatT3"))
        this.isRepeatT4 = cursor.getInt(cursor.getColumnIndex("isRepeatT4"))
        this.isRepeatT5 = cursor.getInt(cursor.getColumnIndex("isRepeatT5"))

        this.isHidden = cursor.getInt(cursor.getColumnIndex("isHidden"))
        this.name = cursor.getString(cursor.getColumnIndex("name"))
        this.main_name = cursor.getString(cursor.getColumnIndex("main_name"))
        this.applianceImage = cursor.getString(cursor.getColumnIndex("applianceImage"))
        // The device fields are read only when the query returns a product_name column, as a query
        // that also selects device_table columns does. For plain appliance_table queries they keep
        // their defaults.
        if (cursor.getColumnIndex("product_name")> 0) {
            this.product_name = cursor.getString(cursor.getColumnIndex("product_name"))
            this.security_code = cursor.getString(cursor.getColumnIndex("security_code"))
            this.mqtt_client_id = cursor.getString(cursor.getColumnIndex("mqtt_client_id"))
            this.is_active = cursor.getInt(cursor.getColumnIndex("is_active"))
        }

        // room_name and room_id come only from a query that adds room columns; otherwise they stay
        // empty and 0.
        if (cursor.getColumnIndex("room_name")>0) {
            this.room_name = cursor.getString(cursor.getColumnIndex("room_name"))!!
            this.room_id = cursor.getInt(cursor.getColumnIndex("room_id"))
        }
        // isExpand is read from the is_expand column, the same name getContentValues writes.
        this.isExpand = cursor.getInt(cursor.getColumnIndex("is_expand"))
        this.is_sync = cursor.getInt(cursor.getColumnIndex("is_sync"))
        this.is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
    }

    /**
     * get ContentValues for Insert or Update
     * @param is_sync value stored in the is_sync column (1 for insert, 0 for update)
     * @return the contentValues
     * **/
    private fun getContentValues(is_sync: Int): ContentValues {
        // The is_sync parameter shadows the property of the same name, so the stored column takes
        // the argument and ignores the model's own is_sync. The device fields, room fields,
        // isRefresh, is_selected and the is_deleted_t flags are not written.
        val values = ContentValues()
        values.put("appl_api_id", id)
        values.put("applianceIndex", applianceIndex)
        values.put("appl_id", appl_id)
        values.put("user_id", user_id)
        values.put("device_id", device_id)
        values.put("image_id", image_id)
        values.put("status_on_off", status_on_off)
        values.put("is_dimmable", is_dimmable)
        values.put("dimmer", dimmer)
        values.put("timerStart1", timerStart1)
        values.put("timerEnd1", timerEnd1)
        values.put("timerStart2", timerStart2)
        values.put("timerEnd2", timerEnd2)
        values.put("timerStart3", timerStart3)
        values.put("timerEnd3", timerEnd3)
        values.put("timerStart4", timerStart4)
        values.put("timerEnd4", timerEnd4)
        values.put("timerStart5", timerStart5)
        values.put("timerEnd5", timerEnd5)
        values.put("childLock", childLock)
        values.put("weekDays", weekDaysT1)
        values.put("weekDaysT2", weekDaysT2)
        values.put("weekDaysT3", weekDaysT3)
        values.put("weekDaysT4", weekDaysT4)
        values.put("weekDaysT5", weekDaysT5)
        values.put("isEnableT1", isEnableTimer1)
        values.put("isEnableT2", isEnableTimer2)
        values.put("isEnableT3", isEnableTimer3)
        values.put("isEnableT4", isEnableTimer4)
        values.put("isEnableT5", isEnableTimer5)
        values.put("allOnOff", allOnOff)
        values.put("groupOnOff", groupOnOff)
        values.put("position", position)
        values.put("isRepeat", isRepeat)
        values.put("isRepeatT2", isRepeatT2)
        values.put("isRepeatT3", isRepeatT3)
        values.put("isRepeatT4", isRepeatT4)
        values.put("isRepeatT5", isRepeatT5)
        values.put("isHidden", isHidden)
        values.put("name", name)
        values.put("main_name", main_name)
        values.put("applianceImage", applianceImage)
        values.put("is_expand", isExpand)
        values.put("is_sync", is_sync)
        values.put("is_deleted", is_deleted)

        return values
    }
    // Stores is_sync 1, so a freshly inserted row is not picked up by unSyncDataQuery.
    fun getContentValuesInsert(): ContentValues{
        return this.getContentValues(1)
    }
    // This is a getter, so each read builds fresh values from the current fields. It stores
    // is_sync 0, which marks the row for unSyncDataQuery.
    val contentValuesUpdate: ContentValues get() {
        return this.getContentValues(0)
    }
    // Flattens the list into form-style keys indexed by position; two items give data[0][id]
    // through data[1][is_hidden]. It reads only the passed list, not this object, and an empty
    // list yields an empty map. It sends all five start and end strings, but only the first
    // timer's weekdays and repeat flag, and none of the enable flags.
    fun getHashMapList(applianceList: ArrayList<ApplianceModel>):  HashMap<String, Any>{
        val params=HashMap<String, Any>()
        var i=0
        for (item in applianceList){
            params["data[$i][id]"] = item.id
            params["data[$i][status_on_off]"] = item.status_on_off
            params["data[$i][timer_start_one]"] = item.timerStart1
            params["data[$i][timer_end_one]"] = item.timerEnd1
            params["data[$i][timer_start_two]"] = item.timerStart2
            params["data[$i][timer_end_two]"] = item.timerEnd2
            params["data[$i][timer_start_three]"] = item.timerStart3
            params["data[$i][timer_end_three]"] = item.timerEnd3
            params["data[$i][timer_start_four]"] = item.timerStart4
            params["data[$i][timer_end_four]"] = item.timerEnd4
            params["data[$i][timer_start_five]"] = item.timerStart5
            params["data[$i][timer_end_five]"] = item.timerEnd5
            params["data[$i][dimmer]"] = item.dimmer
            params["data[$i][is_child_lock]"] = item.childLock
            params["data[$i][points_name]"] = item.name
            params["data[$i][week_days]"] = item.weekDaysT1
            params["data[$i][all_on_off]"] = item.allOnOff
            params["data[$i][group_on_off]"] = item.groupOnOff
            params["data[$i][position_number]"] = item.position
            params["data[$i][is_repeat]"] = item.isRepeat
            params["data[$i][is_hidden]"] = item.isHidden
            i++
        }
        return params
    }
    // Wraps one key and its value in a new single-entry map.
    fun getDynamicParam(key: String, value: Any): HashMap<String, Any>{
        val map=HashMap<String,Any>()
        map[key]=value
        return map
    }
    // Pairs key[i] with value[i] by position. value must have at least as many entries as key, and
    // any extra values are dropped. A repeated key keeps the value of its last occurrence.
    fun getDynamicParam(key: ArrayList<String>, value: ArrayList<Any>): HashMap<String, Any>{
        val map=HashMap<String,Any>()
        var i=0
        for (item in key){
            map[key[i]]=value[i]
            i++
        }
        return map
    }

    // Appends one model per row to arrayList and returns that same list, so a second call returns
    // the earlier rows plus the new ones. moveToFirst starts at the first row wherever the cursor
    // stood, and the loop ends when moveToNext returns false after the last row. An empty cursor
    // returns the list unchanged, and the cursor is not closed here.
    fun getData(cursor: Cursor): ArrayList<ApplianceModel> {

        if (!this::arrayList.isInitialized) {
            arrayList = ArrayList()
        }

        if (cursor.count>0) {
            cursor.moveToFirst()
            do {
                arrayList.add(ApplianceModel(cursor))

            } while (cursor.moveToNext())
        }
        return arrayList
    }

    // Builds a model from the first row only. When the cursor has no rows, it returns this object
    // itself rather than a new model.
    fun getSingleData(cursor: Cursor):ApplianceModel{
        if (cursor.count>0) {
            cursor.moveToFirst()
            return ApplianceModel(cursor)
        }
        return this
    }
    /**
     * appliances joined with their device, skipping deleted devices
     * **/
   fun getQuery(whereClause:String):String{
        var query=whereClause
        if (query.isNotEmpty()) query+=" AND "
        query+=" device_table.is_deleted==0"
        query="SELECT appliance_table.*,device_table.* FROM appliance_table " +
                "LEFT JOIN device_table ON device_table.device_api_id= appliance_table.device_id WHERE $query"
        return query
    }


    // Replaces the generated data class version. It leaves out isRepeatT2 to isRepeatT5,
    // room_name, room_id, is_selected, arrayList and the key names, and it adds the five
    // is_deleted_t flags.
    override fun toString(): String {
        return "ApplianceModel(id=$id, applianceIndex='$applianceIndex', appl_id=$appl_id, user_id=$user_id, " +
                "device_id=$device_id, image_id=$image_id, status_on_off=$status_on_off, is_dimmable=$is_dimmable, " +
                "dimmer=$dimmer, timerStart1='$timerStart1', timerEnd1='$timerEnd1', timerStart2='$timerStart2', " +
                "timerEnd2='$timerEnd2', timerStart3='$timerStart3', timerEnd3='$timerEnd3', " +
                "timerStart4='$timerStart4', timerEnd4='$timerEnd4', timerStart5='$timerStart5', " +
                "timerEnd5='$timerEnd5', childLock=$childLock, weekDaysT1='$weekDaysT1', weekDaysT2='$weekDaysT2', " +
                "weekDaysT3='$weekDaysT3', weekDaysT4='$weekDaysT4', weekDaysT5='$weekDaysT5', " +
                "isEnableTimer1=$isEnableTimer1, isEnableTimer2=$isEnableTimer2, isEnableTimer3=$isEnableTimer3, " +
                "isEnableTimer4=$isEnableTimer4, isEnableTimer5=$isEnableTimer5, allOnOff=$allOnOff, " +
                "groupOnOff=$groupOnOff, position=$position, isRepeat=$isRepeat, isHidden=$isHidden, " +
                "name='$name', main_name='$main_name', applianceImage='$applianceImage', " +
                "product_name='$product_name', security_code='$security_code', is_active=$is_active, " +
                "mqtt_client_id='$mqtt_client_id', is_sync=$is_sync, isExpand=$isExpand, isRefresh=$isRefresh, " +
                "is_deleted=$is_deleted, is_deleted_t1=$is_deleted_t1, is_deleted_t2=$is_deleted_t2, " +
                "is_deleted_t3=$is_deleted_t3, is_deleted_t4=$is_deleted_t4, is_deleted_t5=$is_deleted_t5)"
    }
}
