/*
 * Renders device-access choices as checkable section headers with expandable appliance rows under
 * them. An isFullAccess value of 1 shows every header and row as checked, whatever their own
 * is_selected flags hold. Headers pass checkbox and arrow clicks, and rows pass name clicks, to
 * the adapter's child click listener.
 */
package com.melraro.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.DeviceAccessModel

class ChildAccessAdapter(arrayList: ArrayList<DeviceAccessModel.DeviceAccessSection>, var isFullAccess:Int) : BaseSectionQuickAdapter<DeviceAccessModel.DeviceAccessSection, BaseViewHolder>(R.layout.row_child_access_device,R.layout.row_child_access_header, arrayList) {

    override fun convertHead(viewHolder: BaseViewHolder, item: DeviceAccessModel.DeviceAccessSection) {

        viewHolder.setText(R.id.ckDeviceAccess, item.header)
        viewHolder.setVisible(R.id.ckDeviceAccess, true)
        viewHolder.addOnClickListener(R.id.ckDeviceAccess)
        viewHolder.addOnClickListener(R.id.ivExpand)
        if (!item.TH.is_selected && isFullAccess!=1) {
            viewHolder.setChecked(R.id.ckDeviceAccess,false)
        } else {
            viewHolder.setChecked(R.id.ckDeviceAccess,true)
        }

        if (item.TH.is_expand) {
            viewHolder.setImageResource(R.id.ivExpand, R.drawable.ic_arrow_down)
        } else {
            viewHolder.setImageResource(R.id.ivExpand, R.drawable.ic_arrow_right)
        }
    }

    override fun convert(baseViewHolder: BaseViewHolder, item: DeviceAccessModel.DeviceAccessSection) {
        val data = item.t
        baseViewHolder.setText(R.id.tvAppliancesName, data.device_name)
        baseViewHolder.addOnClickListener(R.id.tvAppliancesName)
        // Row visibility follows the row's own is_expand flag, not the header's TH flag, so the
        // header arrow and its rows agree only when both flags change together.
        if (data.is_expand) {
            baseViewHolder.itemView.visibility = View.VISIBLE
            baseViewHolder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            baseViewHolder.itemView.visibility = View.GONE
            // Height 0 alongside GONE keeps a collapsed row from leaving an empty gap.
            baseViewHolder.itemView.layoutParams.height = 0
        }

        // With isFullAccess 0 and is_selected false the row is unchecked; isFullAccess 1 checks it
        // whatever is_selected holds.
        if (!data.is_selected && isFullAccess!=1) {
            baseViewHolder.setChecked(R.id.tvAppliancesName,false)
        } else {
            baseViewHolder.setChecked(R.id.tvAppliancesName,true)
        }

    }

}
