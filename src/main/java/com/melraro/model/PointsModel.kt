/*
 * Maps a point between a JSON object, a database cursor row and ContentValues, reading and writing
 * the same points_id, points_name, points_image and is_deleted columns so a stored row reads back
 * unchanged. getData turns every cursor row into a model and collects them in a list held by the
 * calling instance.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import org.json.JSONObject

data class PointsModel(
    var point_id: Int = 0,
    var point_name: String = "",
    var point_image: String = "",
    var is_deleted: Int = 0
) {
    /**
     * Declared in the body, so the data-class equals, hashCode and copy ignore it; getData creates
     * it on first use.
     */
    lateinit var arrayList: ArrayList<PointsModel>

    constructor(jsonObject: JSONObject?,image_path:String) : this() {
        if (jsonObject != null) {
            this.point_id = jsonObject.optInt("id")
            this.point_name = jsonObject.optString("name")
            // The path is joined directly to image_file with no separator, so "img/" plus "a.png"
            // gives "img/a.png".
            this.point_image = image_path+jsonObject.optString("image_file")
            this.is_deleted = jsonObject.optInt("is_deleted")
        }
    }

    constructor(cursor: Cursor) : this(){
        this.point_id = cursor.getInt(cursor.getColumnIndex("points_id"))
        this.point_name = cursor.getString(cursor.getColumnIndex("points_name"))
        this.point_image = cursor.getString(cursor.getColumnIndex("points_image"))
        this.is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
    }

    val contentValues: ContentValues get() {
        val values = ContentValues()
        values.put("points_id", point_id)
        values.put("points_name", point_name)
        values.put("points_image", point_image)
        values.put("is_deleted", is_deleted)
        return values
    }

    fun getData(cursor: Cursor): ArrayList<PointsModel> {
        if (!::arrayList.isInitialized) {
            arrayList = ArrayList()
        }
        if (cursor.count > 0) {
            cursor.moveToFirst()
            // Each call appends to the same list, so rows from earlier calls on this instance stay
            // in it.
            do {
                arrayList.add(PointsModel(cursor))
            } while (cursor.moveToNext())
        }
        return arrayList
    }

}
