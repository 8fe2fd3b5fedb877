/*
 * TvModel holds one TV record and converts it between a server JSON object, SQLite ContentValues
 * and Cursor rows. The JSON keys (on_off_stat, timer_on) differ from the database columns (tv_id,
 * tv_status, device_api_id), so each mapping keeps its own names. Insert values mark a row is_sync
 * 1, while update values mark it 0.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import java.io.Serializable
import org.json.JSONObject

data class TvModel(
    var id: Int = 0,
    var tv_name:String = "",
    var on_off_status:Int = 0,
    var tv_on_timer:Long = 0L,
    var tv_off_timer:Long = 0L,
    var device_id:Int = 0,
    var room_id:Int = 0,
    var mqtt_client_id:String = "",
    var security_code:String = "",
    var is_active:Int = 0,
    var is_deleted:Int= 0,
    var is_sync: Int = 0
    ):Serializable {

    /**
     * Keys missing from the JSON fall back to zero or an empty string; is_sync is never read here,
     * so it keeps its default of 0.
     */
    constructor(jsonObject: JSONObject) : this() {
        this.id = jsonObject.optInt("id")
        this.on_off_status = jsonObject.optInt("on_off_stat")
        this.tv_name = jsonObject.optString("tv_name")
        this.tv_on_timer = jsonObject.optLong("timer_on")
        this.tv_off_timer = jsonObject.optLong("timer_off")
        this.device_id = jsonObject.optInt("device_id")
        this.room_id = jsonObject.optInt("room_id")
        this.mqtt_client_id = jsonObject.optString("mqtt_client_id")
        this.security_code = jsonObject.optString("security_code")
        this.is_active = jsonObject.optInt("is_active")
        this.is_deleted = jsonObject.optInt("is_deleted")
    }

    /**
     * The is_sync argument is written instead of this object's own is_sync field.
     */
    private fun getContentValues(is_sync: Int): ContentValues{
        val values = ContentValues()
        values.put("tv_id", this.id)
        values.put("tv_status", this.on_off_status)
        values.put("tv_name", this.tv_name)
        values.put("timer_on", this.tv_on_timer)
        values.put("timer_off", this.tv_off_timer)
        values.put("device_api_id", this.device_id)
        values.put("room_id", this.room_id)
        values.put("mqtt_client_id", this.mqtt_client_id)
        values.put("security_code", this.security_code)
        values.put("is_active", this.is_active)
        values.put("is_deleted", this.is_deleted)
        values.put("is_sync", is_sync)
        return values
    }

    val contentValuesInsert: ContentValues get() {
        return getContentValues(1)
    }

    fun getContentValuesUpdate(): ContentValues {
        return getContentValues(0)
    }

    /**
     * Declared in the class body, so copy() and equals leave it out; reading it before getData
     * runs throws.
     */
    lateinit var arrayList:ArrayList<TvModel>

    /**
     * This instance serves as a scratch buffer: each row is loaded into its fields, then copied.
     * Afterwards the fields hold the last row's values, and an empty cursor returns an empty list
     * with the fields unchanged.
     */
    fun getData(cursor: Cursor): ArrayList<TvModel> {
        arrayList= ArrayList<TvModel>()

        if (cursor.count > 0) {
            // moveToFirst positions the cursor before the do-while reads, since each pass reads
            // before calling moveToNext.
            cursor.moveToFirst()

            do {
                this.id = cursor.getInt(cursor.getColumnIndex("tv_id"))
                this.tv_name = cursor.getString(cursor.getColumnIndex("tv_name"))
                this.on_off_status = cursor.getInt(cursor.getColumnIndex("tv_status"))
                this.tv_on_timer = cursor.getLong(cursor.getColumnIndex("timer_on"))
                this.tv_off_timer = cursor.getLong(cursor.getColumnIndex("timer_off"))
                this.device_id = cursor.getInt(cursor.getColumnIndex("device_api_id"))
                this.room_id = cursor.getInt(cursor.getColumnIndex("room_id"))
                this.mqtt_client_id = cursor.getString(cursor.getColumnIndex("mqtt_client_id"))
                this.security_code = cursor.getString(cursor.getColumnIndex("security_code"))
                this.is_active = cursor.getInt(cursor.getColumnIndex("is_active"))
                this.is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
                this.is_sync =  cursor.getInt(cursor.getColumnIndex("is_sync"))

                // add a snapshot of this row so later rows don't overwrite it
                arrayList.add(copy())

            } while (cursor.moveToNext())
        }

        return arrayList
    }
}
