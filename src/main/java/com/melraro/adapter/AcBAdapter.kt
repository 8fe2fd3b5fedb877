/*
 * Binds air-conditioner button models to rows showing a mode icon, mode name, wind name and
 * temperature, and starts the icon's frame animation when the mode name contains "Swing". Each
 * bind stores its holder, so getView reads views from whichever row was bound last.
 */
package com.melraro.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.AcButtonModel
import com.melraro.tools.Utils

class AcBAdapter( arrayList: ArrayList<AcButtonModel>) : BaseQuickAdapter<AcButtonModel, BaseViewHolder>(R.layout.row_ac_b_layout, arrayList){
    private var rowItem: BaseViewHolder? = null
    override fun convert(holder: BaseViewHolder, item: AcButtonModel) {
        rowItem = holder
        holder.setImageResource(R.id.ivModeACB,Utils.getImageFromDrawable(item.modeImage))
        holder.setText(R.id.tvModeACB,item.modeName)
        holder.setText(R.id.tvAirACB,item.windName)
        holder.setText(R.id.tvTempACB,item.tempAc)
        val viewSwing = holder.getView<ImageView>(R.id.ivModeACB)
        if (item.modeName.contains("Swing")) {
            viewSwing.drawable.clearColorFilter()
            try {
                // A drawable that is not animated makes this cast throw; the exception is only
                // printed and the icon stays still.
                val animation = viewSwing.drawable as AnimationDrawable
                animation.start()
            } catch (e: Exception) {
                println(e.toString())
            }
        }
    }
    /**
     * Throws a NullPointerException when no row has been bound yet, because rowItem is still null
     * then.
     */
    fun getView(id: Int): View {
        return rowItem!!.getView(id)
    }
}
