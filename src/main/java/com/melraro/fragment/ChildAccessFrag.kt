/*
 * Shows one room's access tick and a list of that room's devices, with point rows under
 * touch-module devices, for one child member. It records the choices in the host activity's
 * roomIds, deviceIds and applianceIds string lists. init reads the room and member from the
 * arguments, and setUpDeviceType builds deviceSectionModel. That list is shared: the adapter draws
 * it, and the room checkbox, the row listeners and saveDeviceData all change it in place. onCreate
 * must run before onCreateView, because init uses parent.
 */
package com.melraro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.checkbox.MaterialCheckBox
import com.melraro.R
import com.melraro.activity.ChildAccessActivity
import com.melraro.adapter.ChildAccessAdapter
import com.melraro.database.DbOperation
import com.melraro.model.ChildMemberModel
import com.melraro.model.DeviceAccessModel
import com.melraro.model.DeviceListModel

class ChildAccessFrag : Fragment() {

    /**
     * Cast from the host in onCreate, so this fragment only works inside ChildAccessActivity; any
     * other host throws ClassCastException.
     */
    private lateinit var parent: ChildAccessActivity
    private lateinit var db: DbOperation
    private lateinit var ckRoomAccess: MaterialCheckBox
    private lateinit var deviceListModel: DeviceListModel
    /**
     * Starts true, so the device list is visible when the view is first built.
     */
    private var isRoomExpand = true
    private lateinit var rvDeviceList: RecyclerView
    private lateinit var childMemberModel: ChildMemberModel
    //device list
    private lateinit var childAccessAdapter: ChildAccessAdapter
    private lateinit var deviceAccessModel: ArrayList<DeviceAccessModel>
    /**
     * A flat list with one header per device, followed directly by that device's point rows. The
     * expand, tick and save loops depend on this order, because each finds a device's points by
     * walking forward until the next header.
     */
    private lateinit var deviceSectionModel: ArrayList<DeviceAccessModel.DeviceAccessSection>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parent = activity as ChildAccessActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.frag_child_access, container, false)
        init(view)
        return view
    }

    fun init(view: View) {
        db = DbOperation(parent)
        ckRoomAccess = view.findViewById(R.id.ckRoomAccess)
        rvDeviceList = view.findViewById(R.id.rvDeviceList)

        val bundle = this.arguments
        if (bundle != null) {
            // The arguments hold the room under "pos_type" and the member under "pos". If either
            // is missing or has another type, the cast throws.
            deviceListModel = bundle.getSerializable("pos_type") as DeviceListModel
            childMemberModel = bundle.getSerializable("pos") as ChildMemberModel
            ckRoomAccess.text = deviceListModel.room_name
            val isChecked: Boolean
            // A full-access member sees the room ticked even when its id is not in parent.roomIds.
            // The list itself is not changed here.
            if (childMemberModel.is_full_access == 1) {
                isChecked = true
            } else {
                isChecked = parent.roomIds.contains(deviceListModel.room_id.toString())
            }
            ckRoomAccess.isChecked = isChecked
            setRoomExpand(view)
            ckRoomAccess.setOnClickListener {
                val isRoomChecked = ckRoomAccess.isChecked
                ckRoomAccess.isChecked = isRoomChecked
                // By the time this listener runs, the click has already toggled the box, so
                // isChecked is the new state. Each id is added only if absent, which keeps roomIds
                // free of duplicates.
                if (ckRoomAccess.isChecked) {
                    if (!parent.roomIds.contains(deviceListModel.room_id.toString()))
                        parent.roomIds.add(deviceListModel.room_id.toString())
                } else {
                    if (parent.roomIds.contains(deviceListModel.room_id.toString()))
                        parent.roomIds.remove(deviceListModel.room_id.toString())
                }
                // device section: an unticked room takes back the grants of its devices and points
                for (model in deviceSectionModel) {
                    if (model.isHeader) {
                        // Ticking the room marks every row selected but adds only the room id.
                        // setUpDeviceType and the host lists treat the room id as covering all of
                        // its devices and points.
                        model.TH.is_selected = isRoomChecked
                        if (!isRoomChecked) parent.deviceIds.remove(model.TH.id.toString())
                    } else {
                        model.t.is_selected = isRoomChecked
                        if (!isRoomChecked) parent.applianceIds.remove(model.t.id.toString())
                    }
                }
                // Every row's flag may have changed, so the whole list is redrawn.
                childAccessAdapter.notifyDataSetChanged()
            }
            val ivExpandRoom = view.findViewById<ImageView>(R.id.ivExpandRoom)
            ivExpandRoom.setOnClickListener {
                isRoomExpand = !isRoomExpand
                setRoomExpand(view)
            }
            // Gives "SELECT * FROM device_table WHERE room_id=<id> ORDER BY product_category" in
            // setUpDeviceType.
            val where = " WHERE room_id=" + deviceListModel.room_id
            setUpDeviceType("device_table", where)
        }
    }

    private fun setRoomExpand(view: View) {
        if (isRoomExpand) {
            rvDeviceList.visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.ivExpandRoom).setImageResource(R.drawable.ic_arrow_down)
        } else {
            rvDeviceList.visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivExpandRoom).setImageResource(R.drawable.ic_arrow_right)
        }
    }

    private fun setUpDeviceType(tableName: String, where: String) {

        val query = "SELECT * FROM $tableName $where ORDER BY product_category"
        val accessModel = DeviceAccessModel()
        deviceAccessModel = accessModel.getDeviceArrayList(db.getRecordByQuery(query))

        /* Add The Device Data into Section Model  */
        deviceSectionModel = ArrayList<DeviceAccessModel.DeviceAccessSection>()

        // Holds the id of the latest header seen while walking the list, so each point row can
        // check whether its own device is granted.
        var deviceId = ""
        var i = 0
        val size = deviceAccessModel.size
        // The guard is needed because a do-while runs its body once even when the list is empty,
        // and deviceAccessModel[0] would then throw.
        if (size > 0) {
            do {
                val model1 = deviceAccessModel[i]
                // The header title is the name, then the category in brackets. For example, "Hall"
                // with category "Switch" gives "Hall(Switch)".
                val result = deviceAccessModel[i].device_name + "(" + deviceAccessModel[i].device_category + ")"
                val TH = DeviceAccessModel.DeviceAccessSection(true, model1, result)
                deviceSectionModel.add(TH)
                // Only devices whose category equals the touch_moudles string get point rows,
                // loaded from appliance_table by device id. Other devices appear as headers alone.
                if (deviceAccessModel[i].device_category == getString(R.string.touch_moudles)) {
                    val pointQuery = "SELECT * FROM appliance_table WHERE device_id= " + deviceAccessModel[i].id
                    val pointList = accessModel.getPointsArrayList(db.getRecordByQuery(pointQuery))
                    for (type in pointList) {
                        deviceSectionModel.add(DeviceAccessModel.DeviceAccessSection(type))
                    }
                }
                i++
            } while (i < size)
        }

        // A header is marked selected if its own id or its room is granted. A point is marked
        // selected if its own id, its device or its room is granted. This loop only sets flags to
        // true and never clears them.
        for (it in deviceSectionModel) {
            if (it.isHeader) {
                deviceId = it.TH.id.toString()
                if (parent.deviceIds.contains(it.TH.id.toString()) || parent.roomIds.contains(deviceListModel.room_id.toString())) {
                    it.TH.is_selected = true
                }
            } else {
                if (parent.applianceIds.contains(it.t.id.toString()) || parent.deviceIds.contains(deviceId) || parent.roomIds.contains(
                        deviceListModel.room_id.toString()
                    )
                ) {
                    it.t.is_selected = true
                }
            }
        }
        setAdapter()
    }

    /* Set Adapter */
    private fun setAdapter() {
        /* Provide SectionModel List to BaseQuickAdapter */
        childAccessAdapter = ChildAccessAdapter(deviceSectionModel,childMemberModel.is_full_access)
        rvDeviceList.layoutManager = LinearLayoutManager(parent)
        rvDeviceList.adapter = childAccessAdapter
        /* Set Device click Listener  */
        rvDeviceList.addOnItemTouchListener(object : OnItemClickListener() {
            // Taps on a row outside its clickable child views do nothing.
            override fun SimpleOnItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                pos: Int
            ) {
            }

            // pos is the index in deviceSectionModel. The branch is chosen by which child view was
            // tapped.
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                pos: Int
            ) {
                super.onItemChildClick(adapter, view, pos)
                when (view?.id) {
                    R.id.ivExpand -> {
                        //Head model
                        // Flips the header, then flips each point's own flag up to the next
                        // header. Points are not set to the header's state.
                        deviceSectionModel[pos].TH.is_expand = !deviceSectionModel[pos].TH.is_expand
                        var i = pos + 1
                        while (i < deviceSectionModel.size) {
                            if (deviceSectionModel[i].isHeader) {
                                break
                            }
                            deviceSectionModel[i].t.is_expand = !deviceSectionModel[i].t.is_expand
                            i++
                        }
                        childAccessAdapter.notifyItemRangeChanged(pos, i)
                        return
                    }
                    /*On Device appliances Click */
                    R.id.tvAppliancesName -> {
                        // The point's new state is mirrored into applianceIds without duplicates.
                        // saveDeviceData then recomputes the header and room ticks from all the
                        // point rows.
                        deviceSectionModel[pos].t.is_selected = !deviceSectionModel[pos].t.is_selected
                        if (deviceSectionModel[pos].t.is_selected) {
                            if (!parent.applianceIds.contains(deviceSectionModel[pos].t.id.toString())) {
                                parent.applianceIds.add(deviceSectionModel[pos].t.id.toString())
                            }
                        } else {
                            if (parent.applianceIds.contains(deviceSectionModel[pos].t.id.toString())) {
                                parent.applianceIds.remove(deviceSectionModel[pos].t.id.toString())
                            }
                        }

                        saveDeviceData()
                        childAccessAdapter.setNewData(deviceSectionModel)
                        return
                    }
                    /*On Device Check Box Click */
                    R.id.ckDeviceAccess -> {

                        //Head model
                        // Ticking a device sets its points to match; saveDeviceData then saves
                        // every tick shown.
                        deviceSectionModel[pos].TH.is_selected = !deviceSectionModel[pos].TH.is_selected
                        // The device's new state is mirrored into deviceIds without duplicates.
                        if (deviceSectionModel[pos].TH.is_selected) {
                            if (!parent.deviceIds.contains(deviceSectionModel[pos].TH.id.toString())) {
                                parent.deviceIds.add(deviceSectionModel[pos].TH.id.toString())
                            }
                        } else {
                            if (parent.deviceIds.contains(deviceSectionModel[pos].TH.id.toString())) {
                                parent.deviceIds.remove(deviceSectionModel[pos].TH.id.toString())
                            }
                        }
                        // device section
                        var i = pos + 1
                        while (i < deviceSectionModel.size) {
                            if (deviceSectionModel[i].isHeader) {
                                break
                            }
                            // Every point takes the header's new state. After that,
                            // saveDeviceData's all-points rule leaves the header as the user set
                            // it.
                            deviceSectionModel[i].t.is_selected = deviceSectionModel[pos].TH.is_selected

                            i++
                        }
                        childAccessAdapter.setNewData(deviceSectionModel)
                        saveDeviceData()
                        return
                    }
                    else -> return
                }
            }
        })
    }

    /**
     * Recomputes the ticks from the point rows. A header that has points ends up selected only if
     * all of its points are selected. A single unselected point clears the header, and
     * isAnyPointUnChecked keeps it cleared for the rest of that group. A header with no points
     * keeps its own state. The host's lists then take the ticks shown, so what is saved is what
     * the screen shows.
     */
    private fun saveDeviceData() {
        // Counts point rows that are selected in the first loop and header rows that are selected
        // in the second. Each row is counted at most once, so the total never exceeds
        // deviceSectionModel.size.
        var checkedCount = 0
        var positionTo = 0
        var headerPos = 0
        var isAnyPointUnChecked = false
        for (model in deviceSectionModel) {
            if (model.isHeader) {
                // positionTo is the index of the row being read, so headerPos always points at the
                // header that owns the points that follow.
                headerPos = positionTo
                isAnyPointUnChecked = false
            } else {
                if (model.t.is_selected)
                    checkedCount++
                else {
                    isAnyPointUnChecked = true
                    // Worked example: header H at 0, then P1 selected, P2 unselected, P3 selected.
                    // P1 sets H true. P2 sets the flag and H false. P3 leaves H false because the
                    // flag stays set. checkedCount ends at 2.
                    deviceSectionModel[headerPos].TH.is_selected = false
                }
                if (!isAnyPointUnChecked) {
                    deviceSectionModel[headerPos].TH.is_selected = true
                }
            }
            positionTo++
        }
        // The host's lists take each tick shown; headers are counted once their points have set them
        for (model in deviceSectionModel) {
            val selected = if (model.isHeader) model.TH.is_selected else model.t.is_selected
            val ids = if (model.isHeader) parent.deviceIds else parent.applianceIds
            val id = if (model.isHeader) model.TH.id.toString() else model.t.id.toString()
            // Removing the id before the conditional add drops rows that are now unselected and
            // stops repeats of selected ones.
            ids.remove(id)
            if (selected) ids.add(id)
            if (selected && model.isHeader) checkedCount++
        }

        //Check if all devices OR any device is unchecked/checked
        parent.roomIds.remove(deviceListModel.room_id.toString())
        if (checkedCount < deviceSectionModel.size) {
            ckRoomAccess.isChecked = false
        } else if (checkedCount == deviceSectionModel.size) {
            ckRoomAccess.isChecked = true
            parent.roomIds.add(deviceListModel.room_id.toString())
        }
    }

}
