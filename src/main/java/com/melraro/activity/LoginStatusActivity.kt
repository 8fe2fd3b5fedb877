/*
 * Shows the sessions where the current account is logged in and lets the user end one of them or
 * all of them. onCreate opens a loading dialog, requests the list and registers a child-click
 * listener on the rows. onCompleteResponse rebuilds userLoginModels from the response's "data"
 * array and passes it to setAdapter. Both logout requests report back through the same listener,
 * which requests the list again, so the screen is redrawn from server state after every logout.
 */
package com.melraro.activity

import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melraro.R
import com.melraro.adapter.LoginStatusAdapter
import com.melraro.model.LoginStatusModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import org.json.JSONObject

class LoginStatusActivity : BaseActivity(), ApiRequestListener {

    /**
     * Null until the first list response arrives, so the setAdapter call in onCreate builds
     * nothing.
     */
    private var userLoginModels: ArrayList<LoginStatusModel>? = null
    private var adapter: LoginStatusAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_status)

        setToolbar()
        findViewById<TextView>(R.id.tvTitle).text = "Login Status"
        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        setAdapter()
        getLoggedInDevices()
        adapterClickListener()
    }

    private fun setAdapter() {
        if (userLoginModels != null) {
            // The adapter is built once; later list responses reach it through setNewData instead
            // of a new adapter.
            if (adapter == null) {
                adapter = LoginStatusAdapter(this, userLoginModels!!)
                findViewById<RecyclerView>(R.id.rvLoginStatus).layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rvLoginStatus).adapter = adapter
            } else {
                adapter!!.setNewData(userLoginModels!!)
            }
        }
    }

    private fun adapterClickListener() {
        findViewById<RecyclerView>(R.id.rvLoginStatus).addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view != null) {
                    if (view.id == R.id.ivLogout) {
                        // position indexes userLoginModels, which is the same list the adapter was
                        // given, so the token belongs to the tapped row.
                        showPopupMenu(view, userLoginModels!![position].token)
                    }
                }
            }
        })
    }

    private fun showPopupMenu(v: View, token: String) {
        val popup = PopupMenu(this, v)
        // The menu has one item, and the listener below does not check which item was chosen, so
        // any selection logs out.
        popup.menu.add(0, 1, 1, "Log out")
        popup.show()
        popup.setOnMenuItemClickListener {
            logoutDeviceApi(token)
            true
        }
    }

    private fun getLoggedInDevices() {
        // The list request sends the stored session token, while logout_device sends the token of
        // the chosen row.
        RestClient.execute(this, RestClient.getEndPoint().login_device_list(Preferences.getString("key_token"), Preferences.getString("key_user_id"), Preferences.getString("key_parent_id")), this)
    }

    private fun logoutDeviceApi(token: String) {
        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        RestClient.execute(this, RestClient.getEndPoint().logout_device(token, Preferences.getString("key_user_id"), Preferences.getString("key_parent_id")), this)
    }

    private fun logoutAllDevices() {
        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        RestClient.execute(this, RestClient.getEndPoint().logout_all_devices(Preferences.getString("key_token"), Preferences.getString("key_user_id"), Preferences.getString("key_parent_id")), this)
    }

    /**
     * A tap on the log-out-all view first asks for confirmation, and logoutAllDevices runs only on
     * "Yes".
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            if (v.id == R.id.tvLogoutAllDevices) {
                DialogUtils.showAlertDialog(this, "Log out", "Are you sure want to log out from all devices", "Yes", "No") {
                    logoutAllDevices()
                }
            }
        }
    }

    /**
     * Responses are routed by endpoint string. For example, a logout response triggers
     * getLoggedInDevices, and that request's get_list response closes the loading dialog opened in
     * logoutDeviceApi.
     */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        if (endpoint == "activity_status/get_list") {
            DialogUtils.cancel()
            userLoginModels = arrayListOf()
            val data = response.optJSONArray("data")
            // Each array element becomes one model in the same order. An empty array still reaches
            // setAdapter and clears the rows.
            for (i in 0 until data.length()) {
                userLoginModels!!.add(LoginStatusModel(data.optJSONObject(i)))
            }
            setAdapter()
        } else if (endpoint == "global_users/logout" || endpoint == "global_users/all_device_logout") {
            // Refresh the list after a device has been logged out
            getLoggedInDevices()
        }
    }

    /**
     * The loading dialog closes and the server's error text is shown. The list is not refreshed.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)
    }
}
