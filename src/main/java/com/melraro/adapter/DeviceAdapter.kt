/*
 * Lists devices in the settings row layout, with the image hidden and a label made of product code
 * plus room.
 */
package com.melraro.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.DeviceListModel

class DeviceAdapter(context: Context, arrayList: ArrayList<DeviceListModel>) : BaseQuickAdapter<DeviceListModel, BaseViewHolder>(R.layout.row_setting_adapter, arrayList) {
    override fun convert(holder: BaseViewHolder, deviceListModel: DeviceListModel) {
        holder.setVisible(R.id.ivImage, false)
        // Code "X1" in room "Hall" reads "X1 ( Hall)", with a space after the opening parenthesis.
        holder.setText(R.id.tvName,deviceListModel.product_code +" ( ${deviceListModel.room_name})")
    }
}
