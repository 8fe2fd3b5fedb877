/*
 * Holds one device record and converts it between a server JSON object, a database Cursor row and
 * ContentValues for writing that row. The Cursor constructor and the contentValues getter use the
 * same column names, so a saved row reads back through the Cursor constructor. getData and
 * getSingleData walk a cursor and build instances through that constructor. arrayList and
 * isSelected are declared in the body, so the data class's equals, hashCode, toString and copy
 * ignore them.
 */
package com.melraro.model

import android.content.ContentValues
import android.database.Cursor
import java.io.Serializable
import org.json.JSONObject

data class DeviceListModel(
    var id: Int = 0,
    var product_code: String = "",
    var secure_code: String = "",
    var product_id: Int = 0,
    var room_id: Int = 0,
    var product_main_name: String = "",
    var product_name: String = "",
    var is_child_lock: Int = 0,
    var product_category: String = "",
    var category_image: String = "",
    var room_name: String = "",
    var room_image: String = "",
    var mqtt_url: String = "",
    var mqtt_port: String = "",
    var mqtt_client_id: String = "",
    var mqtt_username: String = "",
    var mqtt_password: String = "",
    var barcode: String = "",
    var activated_on: Long = 0,
    var expired_on: Long = 0,
    var is_config: Int = 0,

    var is_active: Int = 0,
    var is_deleted: Int = 0


) : Serializable {
    /**
     * getData creates this list on its first call and only appends afterward, so a second call on
     * the same instance returns rows from both cursors.
     */
    lateinit var arrayList: ArrayList<DeviceListModel>

    /**
     * Neither secondary constructor sets this, so every built instance starts unselected.
     */
    var isSelected: Boolean = false

    constructor(
        jsonObject: JSONObject?,
        room_image_url: String,
        category_image_url: String
    ) : this() {
        // A null object leaves every field at its primary-constructor default.
        if (jsonObject != null) {
            // The opt getters give 0 or an empty string for a missing key instead of throwing, so
            // an absent field looks the same as a default.
            id = jsonObject.optInt("id")
            product_code = jsonObject.optString("product_code")
            secure_code = jsonObject.optString("secure_code")
            product_id = jsonObject.optInt("product_id")
            is_child_lock= jsonObject.optInt("is_child_lock")
            room_id = jsonObject.optInt("room_id")
            // The JSON keys cross over: "product_name" fills product_main_name and "name" fills
            // product_name.
            product_main_name = jsonObject.optString("product_name")
            product_name = jsonObject.optString("name")
            product_category = jsonObject.optString("category_name")
            // The base URL is always prepended, so a missing "category_image" key leaves just the
            // base URL here; room_image below works the same way.
            category_image = category_image_url + jsonObject.optString("category_image")
            room_name = jsonObject.optString("room_name")
            room_image = room_image_url + jsonObject.optString("room_image")
            mqtt_url = jsonObject.optString("mqtt_url")
            mqtt_port = jsonObject.optString("mqtt_port")
            mqtt_client_id = jsonObject.optString("mqtt_client_id")
            mqtt_username = jsonObject.optString("mqtt_username")
            mqtt_password = jsonObject.optString("mqtt_password")

            barcode = jsonObject.optString("barcode")
            activated_on = jsonObject.optLong("activated_on")
            expired_on = jsonObject.optLong("expired_on")

            // is_config has no key here, so it stays 0 from JSON.
            is_active = jsonObject.optInt("is_active")
            is_deleted = jsonObject.optInt("is_deleted")
        }
    }

    /**
     * The cursor must already sit on a row and contain every column read below; the id comes from
     * "device_api_id" and secure_code from "security_code".
     */
    constructor(cursor: Cursor) : this() {
        id = cursor.getInt(cursor.getColumnIndex("device_api_id"))
        product_code = cursor.getString(cursor.getColumnIndex("product_code"))
        secure_code = cursor.getString(cursor.getColumnIndex("security_code"))
        product_id = cursor.getInt(cursor.getColumnIndex("product_id"))
        is_child_lock = cursor.getInt(cursor.getColumnIndex("is_child_lock"))
        room_id = cursor.getInt(cursor.getColumnIndex("room_id"))
        // Both names are stored in the single product_name column
        product_main_name = cursor.getString(cursor.getColumnIndex("product_name"))
        product_name = cursor.getString(cursor.getColumnIndex("product_name"))
        product_category = cursor.getString(cursor.getColumnIndex("product_category"))
        category_image = cursor.getString(cursor.getColumnIndex("category_image"))
        room_name = cursor.getString(cursor.getColumnIndex("room_name"))
        room_image = cursor.getString(cursor.getColumnIndex("room_image"))
        mqtt_url = cursor.getString(cursor.getColumnIndex("mqtt_url"))
        mqtt_port = cursor.getString(cursor.getColumnIndex("mqtt_port"))
        mqtt_client_id = cursor.getString(cursor.getColumnIndex("mqtt_client_id"))
        mqtt_username = cursor.getString(cursor.getColumnIndex("mqtt_username"))
        mqtt_password = cursor.getString(cursor.getColumnIndex("mqtt_password"))

        barcode = cursor.getString(cursor.getColumnIndex("barcode"))
        activated_on = cursor.getLong(cursor.getColumnIndex("activated_on"))
        expired_on = cursor.getLong(cursor.getColumnIndex("expired_on"))

        is_active = cursor.getInt(cursor.getColumnIndex("is_active"))
        is_deleted = cursor.getInt(cursor.getColumnIndex("is_deleted"))
    }

    /**
     * Builds a fresh ContentValues on each read, using the column names the Cursor constructor
     * expects; is_config and product_main_name are not written.
     */
    val contentValues: ContentValues
        get() {
            val contentValues = ContentValues()

            contentValues.put("device_api_id", id)
            contentValues.put("product_code", product_code)
            contentValues.put("security_code", secure_code)
            contentValues.put("product_id", product_id)
            contentValues.put("is_child_lock", is_child_lock)
            contentValues.put("room_id", room_id)
            // Only product_name is stored, so after a save and reload product_main_name equals
            // product_name.
            contentValues.put("product_name", product_name)
            contentValues.put("product_category", product_category)
            contentValues.put("category_image", category_image)
            contentValues.put("room_name", room_name)
            contentValues.put("room_image", room_image)
            contentValues.put("mqtt_url", mqtt_url)
            contentValues.put("mqtt_port", mqtt_port)
            contentValues.put("mqtt_client_id", mqtt_client_id)
            contentValues.put("mqtt_username", mqtt_username)
            contentValues.put("mqtt_password", mqtt_password)

            contentValues.put("barcode", barcode)
            contentValues.put("activated_on", activated_on)
            contentValues.put("expired_on", expired_on)

            contentValues.put("is_active", is_active)
            contentValues.put("is_deleted", is_deleted)

            return contentValues
        }

    /**
     * Reads every row from the first on, using a do-while because moveToFirst has already placed
     * the cursor on row one; an empty cursor returns the list unchanged. The cursor is not closed
     * here.
     */
    fun getData(cursor: Cursor): ArrayList<DeviceListModel> {
        if (!::arrayList.isInitialized) {
            arrayList = ArrayList()
        }
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                arrayList.add(DeviceListModel(cursor))
            } while (cursor.moveToNext())
        }
        return arrayList
    }

    /**
     * Only the first row is read; an empty cursor returns this instance itself rather than a new
     * one.
     */
    fun getSingleData(cursor: Cursor): DeviceListModel {

        if (cursor.count > 0) {
            cursor.moveToFirst()
            return DeviceListModel(cursor)
        }
        return this
    }
}
