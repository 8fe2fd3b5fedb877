/*
 * Shows channels in titled sections, reusing the appliance list's header layout with its sync and
 * expand icons hidden.
 */
package com.melraro.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.AllChannelModel
import com.melraro.model.AllChannelModel.ChannelSection
import com.melraro.tools.Utils

class ChannelSelectionAdapter(data: MutableList<ChannelSection>?) : BaseSectionQuickAdapter<ChannelSection, BaseViewHolder>(R.layout.raw_channel, R.layout.rv_header, data) {

    override fun convertHead(holder: BaseViewHolder, item: ChannelSection) {

        holder.setText(R.id.tvTitle,item.header)
        holder.setVisible(R.id.ivSync,false)
        holder.setVisible(R.id.ivExpand,false)

    }

    override fun convert(holder: BaseViewHolder, item: ChannelSection) {
        // Each non-header section must carry an AllChannelModel in t; anything else, including
        // null, makes this cast throw.
        val data = item.t as AllChannelModel
        holder.setText(R.id.tvName, data.name)
        holder.setImageResource(R.id.ivLogo,Utils.getImageFromDrawable(data.image))
    }
}
