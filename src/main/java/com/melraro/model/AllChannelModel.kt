/*
 * Converts one channel row between a database cursor and ContentValues, and wraps channels for
 * sectioned lists. The cursor constructor and getContentValues use the same column names, except
 * that ch_all_id is only read and never written. getSingleRecord builds a model from a cursor's
 * first row, or returns all defaults when the cursor is empty.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import com.chad.library.adapter.base.entity.SectionEntity

data class AllChannelModel(var id: Int = 0,
                           var name: String = "",
                           var image: String = "",
                           var gtpl_code: Int = 0,
                           var airtel_code: Int = 0,
                           var dishtv_code: Int = 0,
                           var videocon_code: Int = 0,
                           var tatasky_code: Int = 0,
                           var reliance_code: Int = 0,
                           var jio_code: Int = 0,
                           var is_deleted: Int = 0) {

    /**
     * Header entries carry only a title string and item entries wrap one AllChannelModel, through
     * the two SectionEntity constructors.
     */
    class ChannelSection : SectionEntity<AllChannelModel> {
        constructor(isHeader: Boolean, header: String) : super(isHeader, header)
        constructor(channelModel: AllChannelModel) : super(channelModel)
    }

    /**
     * Sets only image and name, so id and all seven code fields stay 0.
     */
    constructor(image: String, name: String) : this() {
        this.name = name
        this.image = image
    }

    /**
     * Reads whatever row the cursor is on now, so the caller must move it first, and every named
     * column must be in the query's projection.
     */
    constructor(cursor: Cursor) : this() {

        this.id = cursor.getInt(cursor.getColumnIndex("ch_all_id"))
        this.name = cursor.getString(cursor.getColumnIndex("ChannelName"))
        this.image = cursor.getString(cursor.getColumnIndex("ChannelImage"))
        this.gtpl_code = cursor.getInt(cursor.getColumnIndex("ch_gtpl"))
        this.airtel_code = cursor.getInt(cursor.getColumnIndex("ch_airtel"))
        this.dishtv_code = cursor.getInt(cursor.getColumnIndex("ch_dishtv"))
        this.videocon_code = cursor.getInt(cursor.getColumnIndex("ch_videocon"))
        this.tatasky_code = cursor.getInt(cursor.getColumnIndex("ch_tatasky"))
        this.reliance_code = cursor.getInt(cursor.getColumnIndex("ch_reliance"))
        this.jio_code = cursor.getInt(cursor.getColumnIndex("ch_jio"))
        this.is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
    }

    /**
     * id is left out, so these values identify no row by themselves.
     */
    fun getContentValues(): ContentValues {

        val contentValues = ContentValues()

        contentValues.put("ChannelName", this.name)
        contentValues.put("ChannelImage", this.image)
        contentValues.put("ch_gtpl", this.gtpl_code)
        contentValues.put("ch_airtel", this.airtel_code)
        contentValues.put("ch_dishtv", this.dishtv_code)
        contentValues.put("ch_videocon", this.videocon_code)
        contentValues.put("ch_tatasky", this.tatasky_code)
        contentValues.put("ch_reliance", this.reliance_code)
        contentValues.put("ch_jio", this.jio_code)
        // rows are always written as not deleted
        contentValues.put("is_deleted", 0)

        return contentValues
    }


    /**
     * Ignores this instance's fields and does not close the cursor.
     */
    fun getSingleRecord(cursor: Cursor): AllChannelModel {

        var allChannelModel = AllChannelModel()

        // An empty cursor gives a model with id 0 and empty strings. Otherwise only the first row
        // is read.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            allChannelModel = AllChannelModel(cursor)
        }

        return allChannelModel
    }

}
