/*
 * Represents one service chat message. Gson fills it from JSON through the SerializedName keys,
 * and it is stored in and read from a database under separate column names. The JSON key
 * "admin_name" lands in reply_from, which is stored under the column "reply_from". getData gathers
 * every cursor row into the arrayList held by the instance it is called on.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ServiceChatModel(@SerializedName("id") var id: Int= 0,
                       @SerializedName("comment") var comment: String="",
                       @SerializedName("type") var type: String="",
                       @SerializedName("created_by") var created_by: Int= 0,
                       @SerializedName("admin_name") var reply_from: String="",
                       @SerializedName("created_on") var created_on: Long= 0,
                       @SerializedName("is_deleted") var is_deleted: Int= 0) {

    lateinit var arrayList: ArrayList<ServiceChatModel>

    /**
     * Returns a new instance mapped by the SerializedName keys; the receiver's own fields are left
     * unchanged.
     */
    fun parseJson(jsonObject: JSONObject): ServiceChatModel {
        return Gson().fromJson(jsonObject.toString(), ServiceChatModel::class.java)
    }

    /**
     * Reads only the current row, so the caller must position the cursor first.
     */
    constructor(cursor: Cursor) : this() {
        this.id = cursor.getInt(cursor.getColumnIndex("chatId"))
        this.comment = cursor.getString(cursor.getColumnIndex("chatComment"))
        this.type = cursor.getString(cursor.getColumnIndex("chatType"))
        this.created_by = cursor.getInt(cursor.getColumnIndex("created_by"))
        this.reply_from = cursor.getString(cursor.getColumnIndex("reply_from"))
        this.created_on = cursor.getLong(cursor.getColumnIndex("created_on"))
        this.is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
    }
    /**
     * Uses the same keys the cursor constructor reads. created_on is stored as a long, matching
     * getLong on the way back.
     */
    val contentValues: ContentValues get() {
        val values = ContentValues()
        values.put("chatId",id)
        values.put("chatComment",comment)
        values.put("chatType",type)
        values.put("created_by",created_by)
        values.put("reply_from",reply_from)
        values.put("created_on",created_on)
        values.put("is_deleted",is_deleted)
        return values
    }

    fun getData(cursor: Cursor): ArrayList<ServiceChatModel>
    {
        // The lateinit list is created on the first call only, so repeated calls on one instance
        // append to the same list.
        if (!::arrayList.isInitialized) {
            arrayList = ArrayList<ServiceChatModel>()
        }
        // The count check skips an empty cursor, so no model is built from a row that does not
        // exist.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                arrayList.add(ServiceChatModel(cursor))
            } while (cursor.moveToNext())
        }

        return arrayList
    }
}
