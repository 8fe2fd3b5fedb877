/*
 * Binds each channel model to a row showing its channel_name and a logo whose drawable resource
 * Utils.getImageFromDrawable resolves from channel_image.
 */
package com.melraro.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.ChannelModel
import com.melraro.tools.Utils

class ChannelAdapter(var arrayList: ArrayList<ChannelModel>) : BaseQuickAdapter<ChannelModel, BaseViewHolder>(R.layout.raw_channel, arrayList) {

    override fun convert(holder: BaseViewHolder, channelModel: ChannelModel) {

        holder.setText(R.id.tvName, channelModel.channel_name)
        holder.setImageResource(R.id.ivLogo,Utils.getImageFromDrawable(channelModel.channel_image))
    }
}
