/*
 * Carries one air-conditioner button setting (mode, image, wind, temperature, button number)
 * between a local database, server JSON and outgoing request parameters. Rows are read from a
 * Cursor one at a time by the secondary constructor or all at once by getArrayList, and JSON from
 * the server is read by the JSON constructor. Rows are written back through ContentValues whose
 * is_sync flag is 1 for inserts and 0 for updates. getHashMapList flattens a list of these objects
 * into indexed form-style keys for upload.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import java.io.Serializable
import org.json.JSONObject

data class AcButtonModel(var acBApiId: Int = 0,
                         var acId: Int = 0,
                         var isSync: Int = 0,
                         var isDeleted: Int = 0,
                         var modeName: String = "",
                         var modeImage: String = "",
                         var windName: String = "",
                         var tempAc: String = "",
                         var buttonNumber: String = "") : Serializable {

    /**
     * Set only by getArrayList, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var arrayList: ArrayList<AcButtonModel>

    constructor(cursor: Cursor) : this() {
        acBApiId = cursor.getInt(cursor.getColumnIndex("acBId"))
        acId = cursor.getInt(cursor.getColumnIndex("acId"))
        isSync = cursor.getInt(cursor.getColumnIndex("is_sync"))
        isDeleted = cursor.getInt(cursor.getColumnIndex("isDeleted"))
        modeName = cursor.getString(cursor.getColumnIndex("modeName"))
        modeImage = cursor.getString(cursor.getColumnIndex("modeImage"))
        windName = cursor.getString(cursor.getColumnIndex("windName"))
        buttonNumber = cursor.getString(cursor.getColumnIndex("buttonNumber"))
        tempAc = cursor.getString(cursor.getColumnIndex("tempAc"))
    }

    /**
     * Missing keys fall back to org.json defaults: 0 for optInt and an empty string for optString.
     */
    constructor(jsonObject: JSONObject) : this() {
        acBApiId = jsonObject.optInt("id")
        acId = jsonObject.optInt("ac_id")
        modeName = jsonObject.optString("ac_mode")
        modeImage = jsonObject.optString("ac_mode_image")
        windName = jsonObject.optString("ac_wind_name")
        buttonNumber = jsonObject.optString("button_number")
        tempAc = jsonObject.optString("ac_temp")
        // Sets the same is_sync value that contentValuesInsert writes.
        isSync = 1
        isDeleted = jsonObject.optInt("is_delete")
    }

    /**
     * Uses the same column names the Cursor readers expect, so a row written here can be read back
     * by them.
     */
    private fun getContentValues(sync: Int): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("acBId", acBApiId)
        contentValues.put("acId", acId)
        contentValues.put("buttonNumber", buttonNumber)
        contentValues.put("modeName", modeName)
        contentValues.put("tempAc", tempAc)
        contentValues.put("modeImage", modeImage)
        contentValues.put("windName", windName)
        contentValues.put("is_sync", sync)
        contentValues.put("isDeleted", isDeleted)
        return contentValues
    }

    val contentValuesInsert: ContentValues get() {
        return getContentValues(1)
    }

    fun  getContentValuesUpdate(): ContentValues {
        return getContentValues(0)
    }


    /**
     * Reuses this instance's fields as a scratch row, so after the call they hold the last row's
     * values. An empty cursor yields an empty list and leaves the fields unchanged. The cursor
     * ends positioned past its last row.
     */
    fun  getArrayList(cursor: Cursor): ArrayList<AcButtonModel> {
        arrayList = ArrayList()
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                acBApiId = cursor.getInt(cursor.getColumnIndex("acBId"))
                acId = cursor.getInt(cursor.getColumnIndex("acId"))
                buttonNumber = cursor.getString(cursor.getColumnIndex("buttonNumber"))
                modeName = cursor.getString(cursor.getColumnIndex("modeName"))
                tempAc = cursor.getString(cursor.getColumnIndex("tempAc"))
                modeImage = cursor.getString(cursor.getColumnIndex("modeImage"))
                windName = cursor.getString(cursor.getColumnIndex("windName"))
                isSync = cursor.getInt(cursor.getColumnIndex("is_sync"))
                isDeleted = cursor.getInt(cursor.getColumnIndex("isDeleted"))
                // store a snapshot of the current row
                arrayList.add(copy())
            } while (cursor.moveToNext())
        }
        return arrayList
    }


    /**
     * Each object contributes six entries under its position. For example, two objects give 12
     * keys, from data[0][button_number] to data[1][is_delete]. acBApiId and acId are not included.
     */
    fun getHashMapList(unsyncData: ArrayList<AcButtonModel>): HashMap<String, Any> {

        val acButtonsData = HashMap<String, Any>()
        var index = 0
        for (obj in unsyncData) {
            acButtonsData["data[" + index + "][button_number]"]= obj.buttonNumber
            acButtonsData["data[" + index + "][ac_mode]"]= obj.modeName
            acButtonsData["data[" + index + "][ac_temp]"]= obj.tempAc
            acButtonsData["data[" + index + "][ac_mode_image]"]= obj.modeImage
            acButtonsData["data[" + index + "][ac_wind_name]"]= obj.windName
            acButtonsData["data[" + index + "][is_delete]"]= obj.isDeleted
            ++index
        }
        return acButtonsData
    }
}
