/*
 * Converts a rope light record between three forms: a JSON object, a cursor row and a
 * ContentValues set for writing. The JSON name key is "rope_light_name", but the cursor reader and
 * the ContentValues writer share the column names ropeLightApiId, ropeLightName and device_api_id,
 * so those two lists must stay matched. The list reader and the single-row reader both build one
 * model per row through the cursor constructor.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor

import org.json.JSONObject

data class RopeLightModel(var id: Int = 0, var name: String = "", var room_id: Int = 0,
                          var device_id: Int = 0, var mqtt_client_id: String = "",
                          var security_code: String = "", var is_active: Int = 0, var is_deleted: Int = 0) {

    var arrayList: ArrayList<RopeLightModel>? = null

    /**
     * Uses optInt and optString, so a missing key gives a default value instead of throwing, and a
     * partial object still yields a model.
     */
    constructor(jsonObject: JSONObject) : this() {
        this.id = jsonObject.optInt("id")
        this.name = jsonObject.optString("rope_light_name")
        this.room_id = jsonObject.optInt("room_id")
        this.device_id = jsonObject.optInt("device_id")
        this.mqtt_client_id = jsonObject.optString("mqtt_client_id")
        this.security_code = jsonObject.optString("security_code")
        this.is_active = jsonObject.optInt("is_active")
        this.is_deleted = jsonObject.optInt("is_deleted")
    }

    /**
     * Reads only the row the cursor is on now; the caller or a reader below moves the cursor.
     */
    constructor(cursor: Cursor) : this() {
        id = cursor.getInt(cursor.getColumnIndex("ropeLightApiId"))
        name = cursor.getString(cursor.getColumnIndex("ropeLightName"))
        room_id = cursor.getInt(cursor.getColumnIndex("room_id"))
        device_id = cursor.getInt(cursor.getColumnIndex("device_api_id"))
        mqtt_client_id = cursor.getString(cursor.getColumnIndex("mqtt_client_id"))
        security_code = cursor.getString(cursor.getColumnIndex("security_code"))
        is_active = cursor.getInt(cursor.getColumnIndex("is_active"))
        is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
    }

    /**
     * Builds a new ContentValues on each access. Its keys are the ones the cursor constructor
     * reads, so a row written from it reads back into an equal model.
     */
    val contentValues: ContentValues get() {
        val values = ContentValues()
        values.put("ropeLightApiId", id)
        values.put("ropeLightName", name)
        values.put("room_id", room_id)
        values.put("device_api_id", device_id)
        values.put("mqtt_client_id", mqtt_client_id)
        values.put("security_code", security_code)
        values.put("is_active", is_active)
        values.put("is_deleted", is_deleted)
        return values
    }

    /**
     * Moves to the first row and adds one model per row to arrayList, which is created on the
     * first call. Later calls on the same instance append to that list and return it.
     */
    fun getArrayList(cursor: Cursor): ArrayList<RopeLightModel> {
        if (arrayList == null) {
            arrayList = ArrayList()
        }

        cursor.moveToFirst()
        do {
            arrayList?.add(RopeLightModel(cursor))
        } while (cursor.moveToNext())

        return arrayList!!
    }

    // Reads every row and returns the model built from the last one, or null when there is none
    fun getData(cursor: Cursor): RopeLightModel? {
        if (!cursor.moveToFirst()) return null
        var model: RopeLightModel
        do {
            model = RopeLightModel(cursor)
        } while (cursor.moveToNext())
        return model
    }


}
