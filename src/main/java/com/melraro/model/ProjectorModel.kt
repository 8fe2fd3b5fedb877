/*
 * Maps a projector between server JSON, a database cursor row and ContentValues; the JSON name
 * comes from projector_name, while the database uses projApiId, projName and device_api_id.
 * getArrayList collects every cursor row into a list held by the calling instance, and getData
 * keeps only one model.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import org.json.JSONObject

data class ProjectorModel(
    var id: Int = 0,
    var name: String = "",
    var room_id: Int = 0,
    var device_id: Int = 0,
    var mqtt_client_id: String = "",
    var security_code: String = "",
    var is_active: Int = 0,
    var is_deleted: Int = 0
) {
    /**
     * A body property, so data-class equality and copy ignore it; getArrayList creates it on first
     * use.
     */
    var arrayList: ArrayList<ProjectorModel>? = null

    constructor(jsonObject: JSONObject) : this() {
        this.id = jsonObject.optInt("id")
        this.name = jsonObject.optString("projector_name")
        this.room_id = jsonObject.optInt("room_id")
        this.device_id = jsonObject.optInt("device_id")
        this.mqtt_client_id = jsonObject.optString("mqtt_client_id")
        this.security_code = jsonObject.optString("security_code")
        this.is_active = jsonObject.optInt("is_active")
        this.is_deleted = jsonObject.optInt("is_deleted")
    }

    constructor(cursor: Cursor) : this() {

        this.id = cursor.getInt(cursor.getColumnIndex("projApiId"))
        this.name = cursor.getString(cursor.getColumnIndex("projName"))
        this.room_id = cursor.getInt(cursor.getColumnIndex("room_id"))
        this.device_id = cursor.getInt(cursor.getColumnIndex("device_api_id"))
        this.mqtt_client_id = cursor.getString(cursor.getColumnIndex("mqtt_client_id"))
        this.security_code = cursor.getString(cursor.getColumnIndex("security_code"))
        this.is_active = cursor.getInt(cursor.getColumnIndex("is_active"))
        this.is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
    }

    val contentValues: ContentValues get() {
        val values = ContentValues()
        values.put("projApiId", id)
        values.put("projName", name)
        values.put("room_id", room_id)
        values.put("device_api_id", device_id)
        values.put("mqtt_client_id", mqtt_client_id)
        values.put("security_code", security_code)
        values.put("is_active", is_active)
        values.put("is_deleted", is_deleted)
        return values
    }

    /**
     * Each call appends to the same list, so two calls on one instance with a two-row cursor yield
     * four entries.
     */
    fun getArrayList(cursor: Cursor): ArrayList<ProjectorModel> {
        if (arrayList == null) {
            arrayList = ArrayList()
        }
        if (cursor.count > 0) {
            // Rows are read from the first until moveToNext returns false, which leaves the cursor
            // past the last row; it is not closed here.
            cursor.moveToFirst()
            do {
                if (arrayList != null)
                    arrayList?.add(ProjectorModel(cursor))
            } while (cursor.moveToNext())
        }
        return arrayList!!
    }

    // Returns the model built from the last row of the cursor, or null when it has no row.
    fun getData(cursor: Cursor): ProjectorModel? {
        lateinit var data: ProjectorModel
        // An empty cursor returns here, before the lateinit local could be read while
        // uninitialised.
        if (!cursor.moveToFirst()) return null
        do {
            data = ProjectorModel(cursor)
        } while (cursor.moveToNext())

        return data
    }
}
