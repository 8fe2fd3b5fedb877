/*
 * Converts one TV channel between JSON, a database row read through a Cursor, and ContentValues
 * for writing a row. The JSON constructor takes ids and numbers from the JSON but fetches name and
 * image from ChannelAllTable via DbOperation and AllChannelModel. The Cursor constructor and
 * contentValues share column names, so a written row reads back into the same fields.
 */
package com.melraro.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.melraro.database.DbOperation

import org.json.JSONObject

data class ChannelModel(
    var id: Int = 0,
    var tv_id: Int = 0,
    var channel_id: Int = 0,
    var channel_name: String = "",
    var channel_image: String = "",
    var channel_number: Int = 0,
    var channel_group: String = "",
    var category_id: Int = 0,
    var is_deleted: Int = 0
) {
    /**
     * Created on the first getData call; later calls append to the same list, so repeated calls on
     * one instance also return rows from earlier cursors.
     */
    lateinit var arrayList: ArrayList<ChannelModel>

    /**
     * context must be non-null; channel_group and is_deleted are not read from the JSON and keep
     * their defaults, empty string and 0.
     */
    constructor(jsonObject: JSONObject, context: Context?) : this() {
        var dbOperation=DbOperation(context!!)
        this.id = jsonObject.optInt("id")
        this.tv_id = jsonObject.optInt("tv_id")
        this.channel_id = jsonObject.optInt("channel_id")

        // channel_id must be set first because it is the lookup key into ChannelAllTable.
        var cursor=dbOperation.getRecordByKey("ChannelAllTable","ch_all_id",channel_id.toString())
        var channelAllModel:AllChannelModel?=AllChannelModel().getSingleRecord(cursor)
        // With no matching row, name and image stay empty strings.
        if(channelAllModel!=null) {
            this.channel_name = channelAllModel.name
            this.channel_image = channelAllModel.image
        }
        this.channel_number = jsonObject.optInt("channel_number")
        this.category_id = jsonObject.optInt("category_id")
    }

    constructor(mCursor: Cursor) : this(){
        this.id = mCursor.getInt(mCursor.getColumnIndex("ch_id"))
        this.tv_id = mCursor.getInt(mCursor.getColumnIndex("tv_id"))
        this.channel_id = mCursor.getInt(mCursor.getColumnIndex("ch_all_id"))
        this.channel_name = mCursor.getString(mCursor.getColumnIndex("ChannelName"))
        this.channel_image = mCursor.getString(mCursor.getColumnIndex("ChannelImage"))
        this.channel_number = mCursor.getInt(mCursor.getColumnIndex("ChannelNumber"))
        this.channel_group = mCursor.getString(mCursor.getColumnIndex("ChannelGroup"))
        this.category_id = mCursor.getInt(mCursor.getColumnIndex("ChannelCategoryId"))
        this.is_deleted = mCursor.getInt(mCursor.getColumnIndex("is_deleted"))
    }


    constructor(image: String, name: String):this() {
        channel_image = image
        channel_name = name
    }

    val contentValues: ContentValues get() {

        val cv = ContentValues()

        cv.put("ch_id", this.id)
        cv.put("tv_id", this.tv_id)
        cv.put("ch_all_id", this.channel_id)
        cv.put("ChannelName", this.channel_name)
        cv.put("ChannelImage", this.channel_image)
        cv.put("ChannelNumber", this.channel_number)
        cv.put("ChannelGroup", this.channel_group)
        cv.put("ChannelCategoryId", this.category_id)
        cv.put("is_deleted", this.is_deleted)

        return cv
    }

    fun getData(cursor: Cursor):ArrayList<ChannelModel>{

        if(!this::arrayList.isInitialized){
            arrayList= ArrayList()
        }
        // An empty cursor leaves the list as it was; otherwise reading restarts at the first row
        // wherever the cursor was positioned.
        if(cursor.count > 0) {
            cursor.moveToFirst()
            do{
                arrayList.add(ChannelModel(cursor))
            }while(cursor.moveToNext())
        }
        return arrayList
    }
}
