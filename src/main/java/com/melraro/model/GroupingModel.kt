/*
 * Maps a device group between a JSON object, a database row and ContentValues for writing back.
 * Rows are read through the Cursor constructor, which both getData and getSingleData use. Rows are
 * written through getContentValuesInsert and getContentValuesUpdate, which differ only in the
 * is_sync value they store. getData appends to the instance's arrayList, so one instance keeps
 * gathering rows across calls.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import java.io.Serializable
import org.json.JSONObject

data class GroupingModel(var id: Int = 0, var name: String = "", var appliance_ids: String = "", var on_off_status: Int = 0, var group_number: String = "", var is_sync: Int = 0) : Serializable {
    lateinit var arrayList: ArrayList<GroupingModel>
    var is_selected: Boolean = false

    /**
     * A null object leaves every field at its default. Missing keys give 0 from optInt and "" from
     * optString. is_sync is not read from JSON, so it stays 0.
     */
    constructor(jsonObject: JSONObject?) : this() {
        jsonObject?.let {
            this.id = jsonObject.optInt("id")
            this.name = jsonObject.optString("group_name")
            this.appliance_ids = jsonObject.optString("group_points_ids")
            this.group_number = jsonObject.optString("group_index")
            this.on_off_status = jsonObject.optInt("group_on_off")
        }
    }

    /**
     * Reads the row the cursor points at now without moving it, so callers must position the
     * cursor first.
     */
    constructor(cursor: Cursor) : this() {
        this.id = cursor.getInt(cursor.getColumnIndex("id"))
        this.name = cursor.getString(cursor.getColumnIndex("Name"))
        this.appliance_ids = cursor.getString(cursor.getColumnIndex("ApplianceIds"))
        this.group_number = cursor.getString(cursor.getColumnIndex("group_number"))
        this.on_off_status = cursor.getInt(cursor.getColumnIndex("Status"))
        this.is_sync = cursor.getInt(cursor.getColumnIndex("is_sync"))
    }

    // Drops the two-character prefix of the group number
    fun hardware_group_number(group_number: String): String {
        // For "0105" this returns "05". A string shorter than two characters makes substring
        // throw.
        return group_number.substring(2)
    }

    /**
     * The is_sync argument decides the stored flag, not the model's field: inserts write 1 and
     * updates write 0.
     */
    private fun getContentValues(is_sync: Int): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("id", this.id)
        contentValues.put("Name", this.name)
        contentValues.put("ApplianceIds", this.appliance_ids)
        contentValues.put("group_number", this.group_number)
        contentValues.put("Status", this.on_off_status)
        contentValues.put("is_sync", is_sync)
        return contentValues
    }

    fun getContentValuesInsert(): ContentValues {
        return getContentValues(1)
    }


    fun getContentValuesUpdate(): ContentValues {
        return getContentValues(0)
    }

    fun getData(cursor: Cursor): ArrayList<GroupingModel> {
        if (!::arrayList.isInitialized) {
            arrayList = ArrayList<GroupingModel>()
        }
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                val groupingModel = GroupingModel(cursor)
                arrayList.add(groupingModel)
            } while (cursor.moveToNext())
        }
        return arrayList
    }

    override fun toString(): String {
        return "GroupingModel(id=$id, name='$name', appliance_ids='$appliance_ids', on_off_status=$on_off_status, is_sync=$is_sync)"
    }

    /**
     * With no rows this returns the instance it was called on, unchanged, rather than a new empty
     * model.
     */
    fun getSingleData(cursor: Cursor): GroupingModel {
        if (cursor.count > 0) {
            cursor.moveToFirst()
            return GroupingModel(cursor)
        }
        return this
    }
}
