/*
 * Binds device records into room tiles. A record with a positive id shows its room name and an
 * image loaded from room_image through Utils.setImageFromUrl, while any other record becomes a
 * tile showing only the add-device icon.
 */
package com.melraro.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.DeviceListModel
import com.melraro.tools.Debug
import com.melraro.tools.Utils

class RoomAdapter(
    val context: Context,
    data: ArrayList<DeviceListModel>
) :
    BaseQuickAdapter<DeviceListModel, BaseViewHolder>(R.layout.row_room_adapter, data) {
    val color = android.R.attr.textColor

    override fun convert(viewHolder: BaseViewHolder, deviceListModel: DeviceListModel) {
        val view = viewHolder.getView<ImageView>(R.id.ivCategoryImage)
        // Entries without a valid id act as the "add device" tile
        if (deviceListModel.id > 0) {
            viewHolder.setText(R.id.tvRoomName, deviceListModel.room_name)
            Debug.trace(deviceListModel.room_image)
            Utils.setImageFromUrl(
                deviceListModel.room_image,
                view,
                480,
                320
            )
            // Visibility is set in both branches because recycled rows keep whatever the previous
            // item set.
            viewHolder.setVisible(R.id.ivAddDevice, false)
            viewHolder.setVisible(R.id.ivCategoryImage, true)
        } else {
            // Ids of 0 or below land here; the empty text clears a room name left over from a
            // recycled row.
            viewHolder.setText(R.id.tvRoomName, "")
            viewHolder.setVisible(R.id.ivAddDevice, true)
            viewHolder.setVisible(R.id.ivCategoryImage, false)
        }
    }
}
