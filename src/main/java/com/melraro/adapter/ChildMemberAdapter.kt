/*
 * Lists child members with their name, phone number and an icon chosen from their access settings.
 */
package com.melraro.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.ChildMemberModel

class ChildMemberAdapter(childMemberModel: ArrayList<ChildMemberModel>) : BaseQuickAdapter<ChildMemberModel, BaseViewHolder>(R.layout.row_child_member_adapter, childMemberModel) {

    override fun convert(holder: BaseViewHolder, data: ChildMemberModel) {

        val fullAccess = data.is_full_access
        // A value of 1 gives the admin icon. A value of 0 gives the full-access icon when any of
        // room_ids, device_ids or appliance_ids is non-empty, for example a single device id, and
        // the no-access icon when all three are empty. Any other value also gives no-access.
        val image = if (fullAccess==1){
            R.drawable.ic_full_access_admin
        }else{
            if (data.is_full_access==0){
                if (data.room_ids.isNotEmpty() || data.device_ids.isNotEmpty() || data.appliance_ids.isNotEmpty()){
                    R.drawable.ic_full_access
                }else{
                    R.drawable.ic_not_access
                }
            }else{
                R.drawable.ic_not_access
            }

        }

        holder.setImageResource(R.id.ivAccessImage,image)
        holder.setText(R.id.tvName, data.first_name)
        holder.setText(R.id.tvPhoneNo, data.phoneNumber)
    }
}
