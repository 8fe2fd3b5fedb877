/*
 * Binds function models to a layout chosen by the caller, which must contain button1; the button
 * shows the function name and passes clicks and long clicks to the adapter's child listeners.
 */
package com.melraro.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.FunctionModel

class CustomAdapter(layoutResId: Int, arrayList: ArrayList<FunctionModel>) : BaseQuickAdapter<FunctionModel, BaseViewHolder>(layoutResId, arrayList) {

    override fun convert(holder: BaseViewHolder, functionModel: FunctionModel) {
        holder.setText(R.id.button1,functionModel.name)
        holder.addOnClickListener(R.id.button1)
        holder.addOnLongClickListener(R.id.button1)
    }
}
