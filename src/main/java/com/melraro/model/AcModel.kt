/*
 * AcModel holds one air conditioner's record and moves it between three forms: a JSON object
 * parsed by the secondary constructor, a database row written through contentValuesInsert or
 * contentValuesUpdate, and rows read back from a Cursor by getData. The JSON keys, the database
 * column names and the property names differ, so each field's mapping is spelled out separately in
 * each direction. getData stores its result in arrayList, which must not be read before getData
 * has run.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import org.json.JSONObject

data class AcModel(
    var id: Int = 0,
    var on_off_status : Int = 0,
    var acName: String = "",
    var acType: String = "",
    var device_id: Int = 0,
    var room_id: Int = 0,
    var mqtt_client_id: String = "",
    var security_code: String = "",
    var acOnTimer: Long = 0,
    var acOffTimer: Long = 0,
    var acMode: String = "",
    var acWind: String = "",
    var acTemp: Int = 0,
    var is_active: Int = 0,
    var is_sync: Int = 0,
    var is_deleted: Int = 0
) {
    /**
     * Missing JSON keys fall back to optInt's 0 and optString's empty string. is_sync is never
     * read here, so it keeps its default of 0.
     */
    constructor(jsonObject: JSONObject) : this() {
        id = jsonObject.optInt("id")
        on_off_status = jsonObject.optInt("on_off_stat")
        acName = jsonObject.optString("ac_name")
        acType = jsonObject.optString("ac_type")
        device_id = jsonObject.optInt("device_id")
        room_id = jsonObject.optInt("room_id")
        mqtt_client_id = jsonObject.optString("mqtt_client_id")
        security_code = jsonObject.optString("security_code")
        acOnTimer = jsonObject.optLong("timer_on")
        acOffTimer = jsonObject.optLong("timer_off")
        acMode = jsonObject.optString("ac_mode")
        acWind = jsonObject.optString("ac_wind_name")
        acTemp = jsonObject.optInt("ac_temp")
        is_active = jsonObject.optInt("is_active")
        is_deleted = jsonObject.optInt("is_deleted")
    }

    // Database row values; is_sync is passed in rather than taken from the model
    private fun getContentValues(is_sync: Int): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("acId", id)
        contentValues.put("acName", acName)
        contentValues.put("acType", acType)
        contentValues.put("on_off_status", on_off_status)
        contentValues.put("timer_on", acOnTimer)
        contentValues.put("timer_off", acOffTimer)
        contentValues.put("acMode", acMode)
        contentValues.put("acWind", acWind)
        contentValues.put("acTemp", acTemp)
        contentValues.put("device_api_id", device_id)
        contentValues.put("room_id", room_id)
        contentValues.put("mqtt_client_id", mqtt_client_id)
        contentValues.put("security_code", security_code)
        contentValues.put("is_active", is_active)
        contentValues.put("is_sync", is_sync)
        contentValues.put("is_deleted", is_deleted)
        return contentValues
    }

    /**
     * This is declared in the class body, not the primary constructor, so equals, hashCode and
     * copy ignore it. Reading it before getData assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var arrayList: ArrayList<AcModel>
    /**
     * Inserts write is_sync as 1 and updates write it as 0, whatever the model's own is_sync
     * holds.
     */
    val contentValuesInsert: ContentValues get() {
        return  getContentValues(1)
    }

    val contentValuesUpdate: ContentValues get() {
        return   getContentValues(0)
    }
    /**
     * Each call replaces arrayList with a new list. A cursor with no rows returns that empty list.
     * moveToFirst is needed because a cursor starts before the first row, and the do-while loop
     * reads every row until moveToNext returns false.
     */
    fun getData(cursor: Cursor): ArrayList<AcModel> {
        arrayList = ArrayList()
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                with(cursor) {
                    val acModel = AcModel()
                    acModel.id = getInt(getColumnIndex("acId"))
                    acModel.acName = getString(getColumnIndex("acName"))
                    acModel.acType = getString(getColumnIndex("acType"))
                    acModel.on_off_status = getInt(getColumnIndex("on_off_status"))
                    acModel.acOnTimer = getLong(getColumnIndex("timer_on"))
                    acModel.acOffTimer = getLong(getColumnIndex("timer_off"))
                    acModel.acMode = getString(getColumnIndex("acMode"))
                    acModel.acWind = getString(getColumnIndex("acWind"))
                    acModel.acTemp = getInt(getColumnIndex("acTemp"))
                    acModel.device_id = getInt(getColumnIndex("device_api_id"))
                    acModel.room_id = getInt(getColumnIndex("room_id"))
                    acModel.mqtt_client_id = getString(getColumnIndex("mqtt_client_id"))
                    acModel.security_code = getString(getColumnIndex("security_code"))
                    acModel.is_active = getInt(getColumnIndex("is_active"))
                    acModel.is_sync = getInt(getColumnIndex("is_sync"))
                    acModel.is_deleted = getInt(getColumnIndex("is_deleted"))
                    arrayList.add(acModel)
                }
            }while (cursor.moveToNext())

        }
        return arrayList
    }



}
