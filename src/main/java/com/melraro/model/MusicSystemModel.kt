/*
 * Moves one music system record between three forms: server JSON, a database Cursor row and
 * ContentValues for writing. The cursor constructor and contentValues share one set of column
 * names, so a stored model reads back field for field, and getData builds from a query result.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import org.json.JSONObject

data class MusicSystemModel(
    var id: Int = 0,
    var name: String = "",
    var room_id: Int = 0,
    var device_id: Int = 0,
    var mqtt_client_id : String = "",
    var security_code : String = "",
    var is_active: Int = 0,
    var is_deleted: Int = 0
) {
    /**
     * JSON keys differ from the column names; for example music_system_name fills name, which is
     * stored under musicSysName. Missing keys give 0 or an empty string.
     */
    constructor(jsonObject: JSONObject) : this() {
        this.id = jsonObject.optInt("id")
        this.name = jsonObject.optString("music_system_name")
        this.room_id = jsonObject.optInt("room_id")
        this.device_id = jsonObject.optInt("device_id")
        this.mqtt_client_id = jsonObject.optString("mqtt_client_id")
        this.security_code = jsonObject.optString("security_code")
        this.is_active = jsonObject.optInt("is_active")
        this.is_deleted = jsonObject.optInt("is_deleted")
    }

    /**
     * Reads only the current row and does not move the cursor, so the caller must position it
     * first; column names must match those written by contentValues.
     */
    constructor(cursor: Cursor) : this() {
        this.id = cursor.getInt(cursor.getColumnIndex("musicApiId"))
        this.name = cursor.getString(cursor.getColumnIndex("musicSysName"))
        this.room_id = cursor.getInt(cursor.getColumnIndex("room_id"))
        this.device_id = cursor.getInt(cursor.getColumnIndex("device_api_id"))
        this.mqtt_client_id = cursor.getString(cursor.getColumnIndex("mqtt_client_id"))
        this.security_code = cursor.getString(cursor.getColumnIndex("security_code"))
        this.is_active = cursor.getInt(cursor.getColumnIndex("is_active"))
        this.is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
    }

    /**
     * Built anew on each read, so field changes show up in the next call; id is written as
     * musicApiId and device_id as device_api_id.
     */
    val contentValues: ContentValues get() {
        val value = ContentValues()
        value.put("musicApiId", id)
        value.put("musicSysName", name)
        value.put("room_id", room_id)
        value.put("device_api_id", device_id)
        value.put("mqtt_client_id", mqtt_client_id)
        value.put("security_code", security_code)
        value.put("is_active", is_active)
        value.put("is_deleted", is_deleted)

        return value
    }

    // Returns the model built from the last row of the cursor
    fun getData(cursor: Cursor): MusicSystemModel? {
        var model: MusicSystemModel
        // Rewinds first, so the scan covers every row whatever position the cursor was left at;
        // no row gives null.
        if (!cursor.moveToFirst()) return null
        // Each pass replaces model, so a three-row cursor builds three models and returns the
        // third, leaving the cursor past the last row.
        do {
            model = MusicSystemModel(cursor)
        } while (cursor.moveToNext())
        return model
    }
}
