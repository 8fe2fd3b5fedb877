/*
 * Shows a two-column grid of device categories for one room, whose row arrives in the "list"
 * argument from the parent pager. init loads one row per product category in that room, leaving
 * out deleted devices and energy monitoring units. It then replaces each hub row with tiles for
 * the appliance types (AC, TV, music system, projector, rope light) that have rows under that hub
 * in their own tables. The resulting list feeds DeviceTypeAdapter, and tapping a tile opens
 * LightingActivity. All of this runs only when arguments are present; without them the grid stays
 * empty.
 */
package com.melraro.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melraro.R
import com.melraro.activity.DashboardActivity
import com.melraro.activity.LightingActivity
import com.melraro.adapter.DeviceTypeAdapter
import com.melraro.database.DbOperation
import com.melraro.model.DeviceListModel

import java.util.ArrayList

class DeviceListFragInFrag : Fragment() {

    private lateinit var parent: DashboardActivity
    private lateinit var db: DbOperation
    private lateinit var rvDeviceList: RecyclerView
    private lateinit var deviceListModel: ArrayList<DeviceListModel>
    /**
     * The room's row from the arguments; supplies room_id for the query and for the launched
     * activity.
     */
    private lateinit var roomListModel: DeviceListModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parent = activity as DashboardActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.frag_frag_in_device_list, container, false)
        init(view)
        return view
    }

    private fun init(view: View) {
        rvDeviceList = view.findViewById(R.id.rvDeviceList)

        db = DbOperation(parent)

        val bundle = arguments
        if (bundle != null) {
            roomListModel = bundle.getSerializable("list") as DeviceListModel
            bundle.getInt("current_pos")

            // GROUP BY product_category gives one tile per category, so a room with four switches
            // and one hub yields two rows.
            val query =
                "SELECT * FROM device_table WHERE room_id==" + roomListModel.room_id +
                        " AND is_deleted ==0" +
                        " AND product_category NOT IN('" + getString(R.string.energy_monitoring_unit) + "')" +
                        " GROUP BY product_category"
            deviceListModel = DeviceListModel().getData(db.getRecordByQuery(query)!!)
            // allData is a snapshot used for the walk, so rows added to deviceListModel during the
            // loop are not scanned again, and removing the hub from deviceListModel does not
            // disturb the walk.
            val allData = ArrayList<DeviceListModel>()
            allData.addAll(deviceListModel)
            // Replace each hub with one entry per appliance type registered under it
            while (allData.size > 0) {
                // Each pass takes the first row and removes it at the end, so the loop runs once
                // per original row.
                val listModel = allData[0]
                if (listModel.product_category == getString(R.string.str_hub)) {
                    // Each lookup counts the rows whose device_api_id equals the hub's id, and use
                    // closes each cursor after its count is read.
                    val hasAc = db.getRecordByKey("ac_table", "device_api_id", listModel.id.toString()).use { it.count } > 0
                    val hasTv = db.getRecordByKey("TVTable", "device_api_id", listModel.id.toString()).use { it.count } > 0
                    val hasMusicSystem = db.getRecordByKey("musicSysTable", "device_api_id", listModel.id.toString()).use { it.count } > 0
                    val hasProjector = db.getRecordByKey("projectorTable", "device_api_id", listModel.id.toString()).use { it.count } > 0
                    val hasRopeLight = db.getRecordByKey("ropeLightTable", "device_api_id", listModel.id.toString()).use { it.count } > 0
                    // New tiles are appended at the end in this order: AC, TV, music system,
                    // projector, rope light. For example, [switch, hub] with a hub that has an AC
                    // and a TV becomes [switch, AC, TV].
                    if (hasAc) {
                        val categoryModel = DeviceListModel()
                        categoryModel.product_category = getString(R.string.ac)
                        categoryModel.category_image = getString(R.string.ic_ac)
                        deviceListModel.add(categoryModel)
                    }

                    if (hasTv) {
                        val categoryModel = DeviceListModel()
                        categoryModel.product_category = getString(R.string.tv)
                        categoryModel.category_image = getString(R.string.ic_tv)
                        deviceListModel.add(categoryModel)
                    }
                    if (hasMusicSystem) {
                        val categoryModel = DeviceListModel()
                        categoryModel.product_category = getString(R.string.music_system)
                        categoryModel.category_image = getString(R.string.ic_music_system)
                        deviceListModel.add(categoryModel)
                    }
                    if (hasProjector) {
                        val categoryModel = DeviceListModel()
                        categoryModel.product_category = getString(R.string.projector)
                        categoryModel.category_image = getString(R.string.ic_projector)
                        deviceListModel.add(categoryModel)
                    }
                    if (hasRopeLight) {
                        val categoryModel = DeviceListModel()
                        categoryModel.product_category = getString(R.string.rope_light)
                        categoryModel.category_image = getString(R.string.ic_rope_light)
                        deviceListModel.add(categoryModel)
                    }
                    // The hub itself never becomes a tile, even when none of its appliance tables
                    // has a match.
                    deviceListModel.remove(listModel)
                }
                // Shrinking the snapshot is what moves the loop forward.
                allData.remove(listModel)
            }

            val deviceTypeAdapter = DeviceTypeAdapter(parent, deviceListModel)
            rvDeviceList.layoutManager = GridLayoutManager(parent, 2)
            rvDeviceList.adapter = deviceTypeAdapter
            rvDeviceList.addOnItemTouchListener(object : OnItemClickListener() {
                override fun SimpleOnItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // position indexes deviceListModel, the same list the adapter draws, so it
                    // points to the row after hub expansion.
                    if (deviceListModel[position].product_category != getString(R.string.energy_monitoring_unit)) {
                        val intent = Intent(parent, LightingActivity::class.java)
                        // Passes the tile's grid index, not a device id, together with the room
                        // id.
                        intent.putExtra("current_pos", position)
                        intent.putExtra("room_id", roomListModel.room_id)
                        startActivity(intent)
                    }
                }
            })
        }
    }
}
