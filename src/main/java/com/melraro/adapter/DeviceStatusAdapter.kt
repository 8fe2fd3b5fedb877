/*
 * Binds each device record into a status row showing its product code with the room name, its
 * barcode, and its activation and expiry dates, both passed through DateFormat.applyFormat with
 * the pattern dd-MM-yyyy.
 */
package com.melraro.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.DeviceListModel
import com.melraro.tools.DateFormat

class DeviceStatusAdapter(arrayList: ArrayList<DeviceListModel>) :
    BaseQuickAdapter<DeviceListModel, BaseViewHolder>(R.layout.row_device_status, arrayList) {

    override fun convert(holder: BaseViewHolder?, item: DeviceListModel?) {
        // A null holder or item leaves the row as it was.
        if (holder == null || item == null) {
            return
        }
        // Product code P1 in room Hall gives the label "P1 (Hall)".
        holder.setText(R.id.tvDeviceName, item.product_code + " (" + item.room_name + ")")

        holder.setText(R.id.tvSerialNumber, item.barcode)
        holder.setText(
            R.id.tvActiveDate,
            "Activated on " + DateFormat.applyFormat(item.activated_on, "dd-MM-yyyy")
        )

        holder.setText(
            R.id.tvExpiryDate,
            "Expired on " + DateFormat.applyFormat(item.expired_on, "dd-MM-yyyy")
        )
    }
}
