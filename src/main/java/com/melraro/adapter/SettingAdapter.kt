/*
 * Binds settings entries into rows with a label and an image resolved from the entry's drawable
 * name, and registers the label as a child click target.
 */
package com.melraro.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.SettingModel
import com.melraro.tools.Utils

class SettingAdapter(context: Context, settingModel: ArrayList<SettingModel>) :
    BaseQuickAdapter<SettingModel, BaseViewHolder>(
        R.layout.row_setting_adapter,
        settingModel
    ) {

    override fun convert(holder: BaseViewHolder, settingModel: SettingModel) {
        // Only an exact, case-sensitive name of "Timer" gets 5 pixels of padding on each side of
        // its image.
        if (settingModel.name == "Timer") {
            holder.getView<ImageView>(R.id.ivImage).setPadding(5, 5, 5, 5)
        }
        holder.setImageResource(R.id.ivImage, Utils.getImageFromDrawable(settingModel.image))
        holder.setText(R.id.tvName, settingModel.name)
        holder.addOnClickListener(R.id.tvName)
    }
}
