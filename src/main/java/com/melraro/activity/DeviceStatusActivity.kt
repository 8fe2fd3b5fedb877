/*
 * Lists the devices in the local device_table not marked deleted, and lets non-child users delete
 * one with a long press. setAdapter turns the cursor rows into DeviceListModel items for
 * DeviceStatusAdapter. A confirmed delete is sent to the remove endpoint only when a network is
 * available, and a successful response reloads the list. arrayList is shared between the adapter
 * and the long-click handler, so adapter positions index directly into it.
 */
package com.melraro.activity

import android.database.Cursor
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melraro.R
import com.melraro.adapter.DeviceStatusAdapter
import com.melraro.database.DbOperation
import com.melraro.model.DeviceListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils

import kotlinx.android.synthetic.main.activity_device_status.*
import kotlinx.android.synthetic.main.toolbar.*

import org.json.JSONObject

class DeviceStatusActivity : BaseActivity(),ApiRequestListener {

    private lateinit var db: DbOperation
    private var adapter: DeviceStatusAdapter?=null
    /**
     * Reassigned on every reload; the long-click handler reads the current list.
     */
    private lateinit var arrayList: ArrayList<DeviceListModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_status)
        tvTitle.text = "Device Report"
        init()
    }

    private fun init() {
        db = DbOperation(this)
        setAdapter()
        adapterClickListener()
    }

    private fun setAdapter() {
        val data = DeviceListModel()

        // The !! requires getRecordByQuery to return a cursor.
        val cursor: Cursor = db.getRecordByQuery("SELECT * FROM device_table WHERE is_deleted = 0")!!
        arrayList = data.getData(cursor)
        // The first call creates the adapter; later calls after a delete swap the data with
        // setNewData and keep the same adapter.
        if (adapter == null) {
            adapter = DeviceStatusAdapter(arrayList)
            rvDeviceStatus.setHasFixedSize(true)
            rvDeviceStatus.adapter = adapter
        } else {
            adapter!!.setNewData(arrayList)
        }
    }

    private fun adapterClickListener() {
        rvDeviceStatus.addOnItemTouchListener(object : OnItemClickListener() {
            // Plain taps do nothing.
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemLongClick(adapter, view, position)
                // Child users get no delete dialog.
                if (!Utils.isChild()) {
                    DialogUtils.showAlertDialog(this@DeviceStatusActivity, getString(R.string.delete), "Are you sure want to delete ${arrayList[position].product_code} ( ${arrayList[position].room_name} )", getString(R.string.delete), getString(R.string.cancel)
                    ) {
                        // The device is removed only while a network is available, using the id of
                        // the item at the long-pressed position.
                        if (Utils.isNetworkAvailable(this@DeviceStatusActivity)) {
                            DialogUtils.cancel()
                            removeDeviceApi(arrayList[position].id)
                        }
                    }
                }
            }
        })
    }

    private fun removeDeviceApi(id: Int) {
        RestClient.execute(this, RestClient.getEndPoint().removeDevice(Preferences.getString("key_token"),Preferences.getString("key_user_id"), Preferences.getString("key_parent_id"), id), this)
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        if (endpoint == "devices/remove_devices") {
            // Re-queries the database and refreshes the list.
            setAdapter()
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        // On failure only the error text is shown and the list stays as it was.
        ToastHelper.displayInfo(error)
    }
}
