/*
 * Holds one on/off status for an appl_id with a time stamp. The model is read from a cursor row,
 * turned into ContentValues for storage, or flattened into a form-style map for posting.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import com.melraro.tools.Utils

data class ApplOnOffModel(var onOffStatus: Int = 0,
                          var applId: Int = 0,
                          var utctime: Long = 0,
                          var is_deleted: Int = 0) {


    /**
     * Reads the cursor's current row. time_stamp is read as a long to match utctime.
     */
    constructor(cursor: Cursor) : this() {

        this.applId = cursor.getInt(cursor.getColumnIndex("appl_id"))
        this.onOffStatus = cursor.getInt(cursor.getColumnIndex("onoff_status"))
        this.utctime = cursor.getLong(cursor.getColumnIndex("time_stamp"))
        this.is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
    }

    fun getContentValues(): ContentValues {

        var contentValues = ContentValues()

        contentValues.put("appl_id", this.applId)
        contentValues.put("onoff_status", this.onOffStatus)
        contentValues.put("time_stamp", this.utctime)
        // rows are always written as not deleted
        contentValues.put("is_deleted", 0)

        return contentValues
    }

    /**
     * Builds the map from the argument, not from this instance. Every key uses index 0, so one map
     * carries exactly one status entry, and is_deleted is not sent.
     */
    fun getData(applOnOffModel: ApplOnOffModel): HashMap<String, Any> {
        var postData: HashMap<String, Any> = HashMap()

        postData["on_off_status[0][points_id]"] = applOnOffModel.applId
        postData["on_off_status[0][status]"] = applOnOffModel.onOffStatus
        postData["on_off_status[0][time]"] = applOnOffModel.utctime
        // device_name comes from Utils.getDeviceName() at call time, not from the stored record.
        postData["on_off_status[0][device_name]"] = Utils.getDeviceName()

        return postData
    }


}
