/*
 * Lets the user pick a device stored in the local database and move it to another room through the
 * server. onCreate reads device_table ordered by device_api_id, newest first. Tapping a row opens
 * a dialog that offers either an "Existing" room, meaning one that already holds devices, or any
 * "New" room from room_table. The chosen room goes through a single-choice list and a
 * one-hub-per-room check, and then moveDeviceApiCall sends it. On success the app restarts at
 * DashboardActivity with a cleared task.
 */
package com.melraro.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.button.MaterialButton
import com.melraro.R
import com.melraro.adapter.DeviceAdapter
import com.melraro.database.DbOperation
import com.melraro.model.DeviceListModel
import com.melraro.model.RoomListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import org.json.JSONObject

class MoveDeviceActivity : BaseActivity(), ApiRequestListener {

    private var db: DbOperation? = null
    private var deviceAdapter: DeviceAdapter? = null
    /**
     * Kept in the same order as the adapter, so click positions index straight into it.
     */
    private var deviceListModel: ArrayList<DeviceListModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_move_device)

        setToolbar()
        findViewById<TextView>(R.id.tvTitle).text = "Move device"
        this.db = DbOperation(this)
        deviceListModel = DeviceListModel().getData((db!!.getRecordByOrder("device_table", "device_api_id", "DESC")!!))
        // The click listener is attached only when there are rows; otherwise a "no record" toast
        // is shown.
        if (deviceListModel!!.size > 0) {
            setAdapter()
            adapterClickListener()
        } else {
            ToastHelper.displayInfo(getString(R.string.no_record_found))
        }
    }

    fun setAdapter() {
        deviceAdapter = DeviceAdapter(this, deviceListModel!!)
        findViewById<RecyclerView>(R.id.rvDeviceList).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.rvDeviceList).setAdapter(deviceAdapter)
    }

    private fun adapterClickListener() {
        findViewById<RecyclerView>(R.id.rvDeviceList).addOnItemTouchListener(object : OnItemClickListener() {
            // Tapping anywhere on a row opens the move dialog for that row's position.
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                showDeviceMoveDialog(position)
            }
        })
    }

    fun showDeviceMoveDialog(pos: Int) {
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_alert)
        dialog.setCancelable(true)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)!!
        tvTitle.text = "Move Device"
        val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)!!
        tvMessage.text = "Move a product in new room or existing room ?"
        val btnCancel = dialog.findViewById<MaterialButton>(R.id.btnCancel)!!
        // btnCancel is relabelled "New" and btnOk "Existing". The click handlers below follow
        // these labels, not the view ids.
        btnCancel.text = "New"
        val btnOk = dialog.findViewById<MaterialButton>(R.id.btnOk)!!
        btnOk.text = "Existing"
        dialog.findViewById<ImageView>(R.id.ivCancel)!!.visibility = View.VISIBLE
        dialog.findViewById<MaterialButton>(R.id.btnOk)!!.setOnClickListener {
            dialog.cancel()
            // Rooms that already hold devices, other than the device's current room
            val strQuery = "SELECT * FROM device_table WHERE room_id NOT IN (" + deviceListModel!!.get(pos).room_id + ")GROUP BY room_id"
            val data = RoomListModel().getData(db!!.getRecordByQuery(strQuery)!!)
            // With no other occupied room, a toast is shown and no list opens.
            if (data.size > 0) {
                showRoomListDialog(data, pos)
            } else {
                ToastHelper.displayInfo("No other rooms are available")
            }
        }

        dialog.findViewById<MaterialButton>(R.id.btnCancel)!!.setOnClickListener {
            dialog.cancel()
            // Lists every room in room_table except the current one, keyed by room_api_id. There
            // is no empty check, so the list dialog opens even with no entries.
            val strQuery = "SELECT * FROM room_table WHERE room_api_id NOT IN (" + deviceListModel!!.get(pos).room_id + ")GROUP BY room_api_id"
            val data = RoomListModel().getData(db!!.getRecordByQuery(strQuery)!!)
            showRoomListDialog(data, pos)
        }
        dialog.findViewById<ImageView>(R.id.ivCancel)!!.setOnClickListener {
            dialog.cancel()
        }
        // If showing the dialog throws, the error is printed and the dialog stays hidden.
        try {
            if (!dialog.isShowing) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showRoomListDialog(roomListModels: ArrayList<RoomListModel>, pos: Int) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyles)
        builder.setCancelable(false)
        // The names follow roomListModels' order, so the index `which` picks the matching room id.
        val arrRoomName = Array<CharSequence>(roomListModels.size) {
            roomListModels[it].room_name
        }
        // Holds -1 until a row is picked, and the OK handler treats any negative value as no
        // selection.
        val selectedRoomId = intArrayOf(-1)
        builder.setTitle("Select Room")
                .setSingleChoiceItems(arrRoomName, -1) { _, which ->
                    selectedRoomId[0] = roomListModels[which].room_id;
                }
                .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, which ->
                    if (selectedRoomId[0] >= 0) {
                        // A room may hold only one hub
                        if(deviceListModel!![pos].product_code.contains("hub",true)){
                            // The check runs only when the moved device's product_code contains
                            // "hub", ignoring case, and it looks only at the locally loaded
                            // devices. For example, moving "HUB-2" into room 7 while "hub-1" sits
                            // there shows an alert and returns without any API call.
                            if (deviceListModel!!.any {
                                        it.product_code.contains("hub",true)  && it.room_id==selectedRoomId[0]
                                    }) {
                                DialogUtils.showAlertDialog(this, "Move Device", getString(R.string.hub_already_added), getString(R.string.cancel));
                                return@OnClickListener
                            }
                        }
                        builder.create().cancel()
                        // Sends the device's id field, not device_api_id, together with the chosen
                        // room id.
                        moveDeviceApiCall(deviceListModel!![pos].id, selectedRoomId[0])
                    } else {
                        ToastHelper.displayInfo("Please select Room")
                    }
                })
                .setNegativeButton(getString(R.string.cancel)) { dialog, id -> dialog.dismiss() }
        builder.create().show()
    }

    private fun moveDeviceApiCall(device_id: Int, room_id: Int) {
        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        RestClient.execute(this, RestClient.getEndPoint().moveDevice(Preferences.getString("key_token"), Preferences.getString("key_user_id"), Preferences.getString("key_parent_id"), device_id, room_id), this)
    }

    /**
     * Only the move endpoint is handled. NEW_TASK together with CLEAR_TASK removes this activity
     * and every earlier one from the back stack before the dashboard opens.
     */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        if (endpoint == "global_rooms/move_device_by_room") {
            DialogUtils.cancel()
            startActivity(Intent(this, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    /**
     * The loading dialog closes and the server's error text is shown, and the user stays on the
     * device list.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)

    }
}
