/*
 * Lists appliances for timer screens with name, product and room, and image. In multi-select mode
 * each row shows a checkbox mirroring is_selected. Otherwise the row shows a timer icon telling
 * whether any timer slot is set.
 */
package com.melraro.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.ApplianceModel
import com.melraro.tools.Utils

class ApplianceTimerListAdapter(var activity: Activity, var data: ArrayList<ApplianceModel>, var isEnableMultiSelect: Boolean) : BaseQuickAdapter<ApplianceModel, BaseViewHolder>(R.layout.row_appliance_timer_list_adapter, data) {

    override fun convert(viewHolder: BaseViewHolder?, applianceModel: ApplianceModel?) {
        if (viewHolder!=null && applianceModel !=null){
            if (isEnableMultiSelect){
                viewHolder.setVisible(R.id.ckIsSelected,true)
                viewHolder.setChecked(R.id.ckIsSelected,applianceModel.is_selected)
            }else{
                val viewImageTimer = viewHolder.getView<ImageView>(R.id.ivImageTimer)
                // The icon is hidden only when all five start slots equal "0000"; any other value
                // in a single slot shows it.
                if (applianceModel.timerStart1=="0000" && applianceModel.timerStart2=="0000" && applianceModel.timerStart3=="0000" && applianceModel.timerStart4=="0000" && applianceModel.timerStart5=="0000"){
                    viewImageTimer.visibility = View.INVISIBLE
                }else{
                    viewImageTimer.visibility = View.VISIBLE
                }
            }


            viewHolder.setText(R.id.tvText, applianceModel.name)
            // Product "Fan" in room "Hall" shows as "Fan(Hall)", with no space before the
            // parenthesis.
            viewHolder.setText(R.id.tvRoomName, applianceModel.product_name+"("+applianceModel.room_name+")")
            val viewImage = viewHolder.getView<ImageView>(R.id.ivImage)
            Utils.setImageFromUrl(applianceModel.applianceImage, viewImage)

        }
    }
}
