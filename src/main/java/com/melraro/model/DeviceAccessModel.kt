/*
 * Turns database query rows into lists of DeviceAccessModel, either switch boards
 * (getDeviceArrayList) or points (getPointsArrayList), and wraps models in DeviceAccessSection
 * items for a sectioned list adapter. Both list builders fill new models and leave the instance
 * they are called on untouched, so any DeviceAccessModel can serve as the caller. A null or empty
 * cursor yields an empty list, and neither method closes the cursor.
 */
package com.melraro.model

import android.database.Cursor
import com.chad.library.adapter.base.entity.SectionEntity

/**
 * is_selected and is_expand are never set by the list builders here, so they stay false until a
 * caller changes them.
 */
data class DeviceAccessModel(var id: Int = 0, var is_selected: Boolean = false, var is_expand: Boolean = false, var device_name: String = "", var device_category: String = "") {

    fun getDeviceArrayList(cursor: Cursor?): ArrayList<DeviceAccessModel> {
        val arrayList = ArrayList<DeviceAccessModel>()
        cursor?.let {
            if (it.count > 0) {
                // moveToFirst rewinds the cursor, so reading starts at the first row whatever
                // position the caller left it at.
                it.moveToFirst()
                do {
                    val deviceAccessModel = DeviceAccessModel()
                    deviceAccessModel.id = it.getInt(cursor.getColumnIndex("device_api_id"))
                    deviceAccessModel.device_name = it.getString(cursor.getColumnIndex("product_name"))
                    // Unnamed boards get a name from their position in the result
                    if (deviceAccessModel.device_name.isEmpty())
                        // position is zero-based, so an unnamed first row becomes "Switch board 1"
                        // and an unnamed third row "Switch board 3".
                        deviceAccessModel.device_name = "Switch board ${it.position + 1}"
                    deviceAccessModel.device_category = it.getString(cursor.getColumnIndex("product_category"))
                    arrayList.add(deviceAccessModel)
                } while (it.moveToNext())
            }
        }
        return arrayList
    }

    fun getPointsArrayList(cursor: Cursor?): ArrayList<DeviceAccessModel> {
        val arrayList = ArrayList<DeviceAccessModel>()
        cursor?.let {
            if (it.count > 0) {
                it.moveToFirst()
                do {
                    val deviceAccessModel = DeviceAccessModel()
                    // Points take their id and name from the appl_api_id and name columns, not the
                    // columns boards use.
                    deviceAccessModel.id = it.getInt(cursor.getColumnIndex("appl_api_id"))
                    deviceAccessModel.device_name = it.getString(cursor.getColumnIndex("name"))
                    deviceAccessModel.device_category = ""
                    arrayList.add(deviceAccessModel)
                } while (it.moveToNext())
            }
        }
        return arrayList
    }

    class DeviceAccessSection : SectionEntity<DeviceAccessModel> {
        /**
         * Header sections also keep the model in TH.
         */
        constructor(isHeader: Boolean, deviceAccessModel: DeviceAccessModel, header: String?) : super(isHeader, header) {
            this.TH = deviceAccessModel
        }

        /**
         * This constructor leaves TH unset, and reading it then throws
         * UninitializedPropertyAccessException.
         */
        constructor(deviceAccessModel: DeviceAccessModel?) : super(deviceAccessModel)

        lateinit var TH: DeviceAccessModel
    }
}
