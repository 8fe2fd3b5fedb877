/*
 * Shows the user's rooms as a two-column grid built from the local device table, with a trailing
 * blank entry after the rooms. Tapping a room opens DeviceListFrag with that grid index, and
 * tapping the blank entry opens the setup dialog unless Utils.isChild() is true. Long-pressing a
 * room opens a rename dialog that updates the grid, sends the new name to the server and, on
 * success, writes it to every device_table row of that room. The long press stores its index in
 * the position field, which the server callback reads later, so that field must still point at the
 * edited room.
 */
package com.melraro.fragment

import android.app.Dialog
import android.content.ContentValues
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.activity.DashboardActivity
import com.melraro.adapter.RoomAdapter
import com.melraro.database.DbOperation
import com.melraro.model.DeviceListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import org.json.JSONObject
import java.util.ArrayList

class RoomListFrag : Fragment(), View.OnClickListener, ApiRequestListener {
    private lateinit var rvRoom: RecyclerView
    private lateinit var parent: DashboardActivity
    private lateinit var roomAdapter: RoomAdapter
    private lateinit var deviceListModel: ArrayList<DeviceListModel>
    private lateinit var db: DbOperation
    /**
     * Index of the room last long-pressed; read again in the rename dialog and in
     * onCompleteResponse.
     */
    private var position: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast means this fragment can only be hosted by DashboardActivity; any other host
        // throws ClassCastException here.
        parent = activity as DashboardActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_room_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    private fun init(view: View) {
        rvRoom = view.findViewById(R.id.rvRoom)
        // db must exist before setRoomAdapter runs, because the grid is filled from it.
        db = DbOperation(parent)
        setRoomAdapter()
    }

    override fun onResume() {
        super.onResume()
        // The refresh layout belongs to the activity, so it is looked up there and re-enabled
        // every time this fragment resumes.
        val laySwipeRefresh = parent.findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh)
        laySwipeRefresh.isEnabled = true
    }

    private fun setRoomAdapter() {
        // Energy monitoring units and deleted rows are skipped, and GROUP BY room_id collapses
        // each room's devices into one row, so three devices in room 4 give a single grid item.
        val queryStr = "SELECT * FROM device_table " +
                "WHERE product_category NOT IN('" + getString(R.string.energy_monitoring_unit) + "') " +
                " AND is_deleted ==0" +
                " GROUP BY room_id"
        // The !! makes a null query result throw rather than produce an empty grid.
        deviceListModel = DeviceListModel().getData(db.getRecordByQuery(queryStr)!!)
        // Trailing item with id 0 opens the setup dialog instead of a room
        deviceListModel.add(DeviceListModel())
        // The appended entry keeps the size at one or more, so the grid is set up even when there
        // are no rooms.
        if (deviceListModel.size > 0) {
            roomAdapter = RoomAdapter(parent, deviceListModel)
            rvRoom.layoutManager = GridLayoutManager(parent, 2)
            rvRoom.adapter = roomAdapter
            rvRoom.addOnItemTouchListener(object : OnItemClickListener() {
                override fun SimpleOnItemClick(
                    adapter: BaseQuickAdapter<*, *>, view: View, position: Int
                ) {
                    val data = deviceListModel[position]
                    // Real rooms have an id above 0; the trailing blank entry has id 0 and goes to
                    // the setup branch.
                    if (data.id > 0) {
                        val frag = DeviceListFrag()
                        val bundle = Bundle()
                        // The grid index is passed, not the room_id.
                        bundle.putInt("current_pos", position)
                        frag.arguments = bundle
                        parent.addFragment(frag, true)
                    } else {
                        // For child users a tap on the blank entry does nothing.
                        if (!Utils.isChild()) {
                            parent.showSetUpViaDialog()
                        }
                    }
                }

                override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    super.onItemLongClick(adapter, view, position)
                    if (deviceListModel[position].id > 0) {
                        // Qualified so the fragment's field is set, not the listener's position
                        // parameter.
                        this@RoomListFrag.position = position
                        showRoomUpdateDialog(position)
                    }
                }
            })
        }
    }

    private fun showRoomUpdateDialog(pos: Int) {
        val dialog = Dialog(parent, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_update_profile)
        val edtUptField = dialog.findViewById<TextInputEditText>(R.id.edtUptField)
        val layUptField = dialog.findViewById<TextInputLayout>(R.id.layUptField)
        edtUptField.inputType = InputType.TYPE_CLASS_TEXT
        layUptField.hint = "RoomName"
        edtUptField.setText(deviceListModel[pos].room_name)

        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        btnOk.setOnClickListener {
            // Empty input shows an error and keeps the dialog open; an unchanged name just closes
            // it without a request.
            if (edtUptField.text.toString().isEmpty()) {
                layUptField.error = getString(R.string.field_required)
            } else if (edtUptField.text.toString() == deviceListModel[pos].room_name) {
                dialog.cancel()
            } else if (Utils.isNetworkAvailable(parent)) {
                dialog.cancel()
                // The list and grid take the new name before the server answers; position equals
                // pos here because the long press set both.
                deviceListModel[pos].room_name = edtUptField.text.toString()
                roomAdapter.notifyItemChanged(position)
                RestClient.execute(
                    parent,
                    RestClient.getEndPoint().updateRoomName(
                        Preferences.getString("key_token"),
                        Preferences.getString("key_user_id"),
                        Preferences.getString("key_parent_id"),
                        deviceListModel[pos].room_id.toString(),
                        edtUptField.text.toString()
                    ), this
                )
            } else {
                // Offline, the name stays as it was and only the internet dialog is shown.
                DialogUtils.showInternetDialog(parent)
            }
        }
        btnCancel.setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    override fun onClick(view: View?) {
        when (view?.id) {

        }
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        // Only the rename endpoint is handled; responses from any other endpoint are ignored.
        when (endpoint) {
            "devices/update_room_name" -> {
                // Persists the item at the stored position, so that position must still be the one
                // that was edited. Every row of the room takes the new name.
                db.update(
                    "device_table",
                    "room_id",
                    ContentValues().apply {
                        put("room_id", deviceListModel[position].room_id)
                        put("room_name", deviceListModel[position].room_name)
                    }
                )
            }
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        // Closes the shared progress dialog and shows the error text; the grid keeps the name it
        // already took.
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)
    }
}
