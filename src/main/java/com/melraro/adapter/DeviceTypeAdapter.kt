/*
 * Binds device records into category rows, picking each row's label and icon from the product
 * category. Records whose category equals the touch_moudles string are shown with the lighting
 * label and the ic_lighting drawable. Every other record shows its own category name and an icon
 * chosen from category_image, with the logo used when that value is empty.
 */
package com.melraro.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.DeviceListModel
import com.melraro.tools.Utils

class DeviceTypeAdapter(context: Context, data: ArrayList<DeviceListModel>) :
    BaseQuickAdapter<DeviceListModel, BaseViewHolder>(
        R.layout.row_device_type_list,
        data
    ) {

    override fun convert(viewHolder: BaseViewHolder, deviceListModel: DeviceListModel) {
        // The test is an exact string comparison against the localized resource, so a category in
        // a different case or language takes the else branch.
        if (deviceListModel.product_category == mContext.getString(R.string.touch_moudles)) {
            viewHolder.setText(R.id.tvDeviceName, mContext.getString(R.string.lighting))
            viewHolder.setImageResource(
                R.id.ivCategoryImage,
                Utils.getImageFromDrawable(mContext.getString(R.string.ic_lighting))
            )

        } else {
            viewHolder.setText(R.id.tvDeviceName, deviceListModel.product_category)
            // Local drawable names are used directly; remote URLs fall back to the logo
            if (deviceListModel.category_image.isNotEmpty() && !deviceListModel.category_image.contains(
                    "https"
                )
            ) {
                viewHolder.setImageResource(
                    R.id.ivCategoryImage,
                    Utils.getImageFromDrawable(deviceListModel.category_image)
                )
            } else
                viewHolder.setImageResource(R.id.ivCategoryImage, Utils.getLogo())
        }
    }
}
