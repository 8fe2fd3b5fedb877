/*
 * Maps a room between JSON, a database cursor row and ContentValues. contentValues writes the id
 * under room_api_id, and the cursor constructor reads it from that column whenever the cursor has
 * no room_id column.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import org.json.JSONObject

data class RoomListModel(var room_id: Int = 0, var room_name: String = "", var is_deleted: Int = 0) {
    lateinit var arrayList: ArrayList<RoomListModel>

    /**
     * A null object leaves the defaults: id 0, empty name, is_deleted 0.
     */
    constructor(jsonObject: JSONObject?) : this() {
        if (jsonObject != null) {
            this.room_id = jsonObject.optInt("id")
            this.room_name = jsonObject.optString("name")
            this.is_deleted = jsonObject.optInt("is_deleted")
        }
    }

    constructor(cursor: Cursor) : this() {

        // Falls back to the API id column when the cursor has no room_id column
        var room_id = if (cursor.getColumnIndex("room_id") == -1) {
            cursor.getInt(cursor.getColumnIndex("room_api_id"))
        } else {
            cursor.getInt(cursor.getColumnIndex("room_id"))
        }

        this.room_id = room_id
        // Only the id has a fallback; room_name and is_deleted columns are looked up with no
        // check.
        this.room_name = cursor.getString(cursor.getColumnIndex("room_name"))
        this.is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
    }

    val contentValues: ContentValues get() {
        val values = ContentValues()
        values.put("room_api_id", room_id)
        values.put("room_name", room_name)
        values.put("is_deleted", is_deleted)
        return values
    }

    /**
     * Each call appends cursor rows to the list on this instance, so results of earlier calls stay
     * in it.
     */
    fun getData(cursor: Cursor): ArrayList<RoomListModel> {
        if (!::arrayList.isInitialized) {
            arrayList = ArrayList()
        }
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                arrayList.add(RoomListModel(cursor))
            } while (cursor.moveToNext())
        }
        return arrayList
    }
}
