/*
 * Binds login sessions into rows showing the device name and the login time in the 12-hour pattern
 * dd-MM-yyyy hh:mm:ss a. When the session token equals the one stored under key_token in
 * Preferences, a tab and "(You)" are appended to the time. The logout icon is registered as a
 * child click, so the adapter's listener handles the logout.
 */
package com.melraro.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.LoginStatusModel
import com.melraro.tools.DateFormat
import com.melraro.tools.Preferences

class LoginStatusAdapter(context: Context, userLoginModels: ArrayList<LoginStatusModel>) :
    BaseQuickAdapter<LoginStatusModel, BaseViewHolder>(
        R.layout.row_login_status,
        userLoginModels
    ) {

    override fun convert(viewHolder: BaseViewHolder, loginStatusModel: LoginStatusModel) {
        // Mark the session that belongs to this device
        if (Preferences.getString("key_token") == loginStatusModel.token) {
            viewHolder.setText(
                R.id.tvLoginTime, DateFormat.applyFormat(
                    loginStatusModel.logged_in_time,
                    "dd-MM-yyyy hh:mm:ss a"
                ) + "\t(You)"
            )
        } else {
            viewHolder.setText(
                R.id.tvLoginTime,
                DateFormat.applyFormat(loginStatusModel.logged_in_time, "dd-MM-yyyy hh:mm:ss a")
            )
        }
        viewHolder.setText(R.id.tvDeviceName, loginStatusModel.deviceName)
        viewHolder.addOnClickListener(R.id.ivLogout)
    }
}
