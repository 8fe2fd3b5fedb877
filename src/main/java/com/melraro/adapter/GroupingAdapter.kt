/*
 * Binds group records into rows with a name, an on/off indicator and a selection checkbox whose
 * visibility follows isEnableMultiSelect. Taps on the checkbox, name, on/off icon and settings
 * icon are registered as child clicks, so the adapter's child-click listener decides what each one
 * does.
 */
package com.melraro.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.GroupingModel

class GroupingAdapter(var arrayList: ArrayList<GroupingModel>) :
    BaseQuickAdapter<GroupingModel, BaseViewHolder>(R.layout.row_grouping_adapter, arrayList) {
    /**
     * Shows the selection checkbox on each row
     */
    var isEnableMultiSelect: Boolean = false

    override fun convert(holder: BaseViewHolder?, groupingModel: GroupingModel?) {
        if (holder == null || groupingModel == null) {
            return
        }
        // The checked state is set in both branches, so a hidden checkbox still matches
        // is_selected when it is shown again; is_selected must be non-null or the !! throws.
        if (isEnableMultiSelect) {
            holder.setVisible(R.id.ckIsSelected, true)
            holder.setChecked(R.id.ckIsSelected, groupingModel.is_selected!!)
        } else {
            holder.setVisible(R.id.ckIsSelected, false)
            holder.setChecked(R.id.ckIsSelected, groupingModel.is_selected!!)
        }
        holder.setText(R.id.tvGroupName, groupingModel.name)
        holder.getView<ImageView>(R.id.ivOnOff).isActivated = groupingModel.on_off_status == 1
        holder.addOnClickListener(R.id.ckIsSelected)
        holder.addOnClickListener(R.id.tvGroupName)
        holder.addOnClickListener(R.id.ivOnOff)
        holder.addOnClickListener(R.id.ivSetting)
    }

    /**
     * Replaces both the arrayList property and the adapter's data with the same list.
     */
    fun updateData(data: ArrayList<GroupingModel>) {
        arrayList = data
        setNewData(data)
    }
}
