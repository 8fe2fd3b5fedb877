/*
 * Shows appliances grouped under header rows, where each header reads the appliance directly after
 * it to pick its sync icon tint, enabled state and expand arrow. Expansion lives in the
 * "key_expand_device_id" preference as a comma-separated list of device ids: a listed id gives an
 * up arrow and a laid-out row, any other id collapses the row to zero height. The shared isAnim
 * flag makes the next bind pass spin idle sync icons, and binding the last position clears it.
 */
package com.melraro.adapter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.model.ApplianceModel
import com.melraro.tools.Preferences
import com.melraro.tools.Utils

class ApplianceAdapter(var activity: Activity, var db: DbOperation, var data: ArrayList<ApplianceModel.ApplianceSection>) : BaseSectionQuickAdapter<ApplianceModel.ApplianceSection, BaseViewHolder>(R.layout.row_appliance_adapter, R.layout.rv_header, data) {

    /**
     * Lives in the companion object, so every instance of this adapter shares one isAnim flag.
     */
    companion object{
        var isAnim = false
    }
    var count:Int = 1
    override fun convertHead(viewHolder: BaseViewHolder, applianceSection: ApplianceModel.ApplianceSection) {

        viewHolder.setText(R.id.tvTitle, applianceSection.header)
        count++
        val expandDeviceId: String = Preferences.getString("key_expand_device_id")
        // Assumes each header is directly followed by a row whose t is non-null; a header at the
        // end of the list, or followed by another header, fails here.
        val expand = data[viewHolder.adapterPosition + 1].t!!.device_id

        // Expansion compares whole ids in the stored comma-separated list.
        val isAdd = expandDeviceId.split(",").contains(expand.toString())
        val refresh = data[viewHolder.adapterPosition + 1].t!!.isRefresh
        val viewSync = viewHolder.getView<ImageView>(R.id.ivSync)

        if (refresh) {
            viewSync.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary))
        } else {
            viewSync.setColorFilter(ContextCompat.getColor(mContext, R.color.text_color_hint))
            if (isAnim) {
                val syncView: View = viewHolder.getView(R.id.ivSync)
                Utils.startAnimation(syncView, R.anim.rotate)

                // The rotation is stopped 10000 ms later on the main thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    Utils.stopAnimation(viewHolder.getView(R.id.ivSync))
                }, 10000)

            }
        }
        // A header tied to a refreshing appliance is disabled, matching the appliance row below
        // it.
        viewHolder.itemView.isEnabled = !refresh
        viewHolder.setImageDrawable(R.id.ivExpand, ActivityCompat.getDrawable(activity, if (isAdd) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down))
        viewHolder.addOnClickListener(R.id.ivSync)

    }

    override fun convert(viewHolder: BaseViewHolder, applianceSection: ApplianceModel.ApplianceSection) {
        val appliance = applianceSection.t
        if (appliance!=null) {
            val expandApp = Preferences.getString("key_expand_device_id")
            // For a stored value "3,17" and device_id 7 the split gives ["3","17"], so "7" is
            // absent and the row collapses.
            val isAdd = expandApp.split(",").contains(appliance.device_id.toString())
            if (isAdd) {
                viewHolder.itemView.visibility = View.VISIBLE
                viewHolder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                viewHolder.itemView.visibility = View.GONE
                // Height 0 is set together with GONE so a recycled row takes no space; the visible
                // branch restores WRAP_CONTENT.
                viewHolder.itemView.layoutParams.height = 0
            }
            viewHolder.setText(R.id.tvText, appliance.name)
            val viewImage = viewHolder.getView<ImageView>(R.id.ivImage)
            Utils.setImageFromUrl(appliance.applianceImage, viewImage)
            viewHolder.addOnClickListener(R.id.tvText)
            viewHolder.addOnClickListener(R.id.ivImage)
            viewHolder.addOnClickListener(R.id.ivOnOff)
            viewHolder.addOnClickListener(R.id.ivViewChildLock)
            viewHolder.addOnClickListener(R.id.ivSetting)

            viewHolder.itemView.isEnabled = !appliance.isRefresh

            if (appliance.childLock == 0) {
                viewHolder.setVisible(R.id.ivViewChildLock, false)
            } else {
                viewHolder.setVisible(R.id.ivViewChildLock, true)
            }

            if (appliance.status_on_off == 1) {
                viewHolder.setImageDrawable(R.id.ivOnOff, ContextCompat.getDrawable(activity, R.drawable.ic_switch_on))
                viewImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary))
            } else {
                viewHolder.setImageDrawable(R.id.ivOnOff, ContextCompat.getDrawable(activity, R.drawable.ic_switch_off))
                viewImage.clearColorFilter()
            }

            // Binding the last position ends the animation pass, so later header rebinds no longer
            // start the spin.
            if (data.size - 1 == viewHolder.absoluteAdapterPosition) {
                isAnim = false
            }
        }
    }


    fun updateData(data: ArrayList<ApplianceModel.ApplianceSection>) {
        // The field is replaced as well, because convertHead and the last-row check read data
        // directly.
        this.data = data
        setNewData(data)
    }

}
