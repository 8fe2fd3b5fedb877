package com.melraro.fragment

import android.content.BroadcastReceiver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melraro.R
import com.melraro.activity.LightingActivity
import com.melraro.adapter.ApplianceAdapter
import com.melraro.database.DbOperation
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.model.PointsModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.tools.Utils
import kotlinx.coroutines.CoroutineScope

class ApplianceFrag : Fragment(), View.OnClickListener, View.OnLongClickListener, CoroutineScope, ApiRequestListener {
    private var room_id = 0
    private lateinit var parent: LightingActivity
    private lateinit var rvApplianceList: RecyclerView
    private lateinit var applianceSection: ArrayList<ApplianceModel.ApplianceSection>
    private var tempSection: ArrayList<ApplianceModel.ApplianceSection>? = null
    private lateinit var applianceAdapter: ApplianceAdapter
    lateinit var db: DbOperation
    private lateinit var applianceList: ArrayList<ApplianceModel>
    private var datesArray: Array<Long>? = null
    private var isSendData = true
    private var applianceModel: ApplianceModel? = null
    private var pointsModel: PointsModel? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    private var unsyncData: ArrayList<ApplianceModel>? = null
    private var unsyncOnOffData: HashMap<String, Any>? = null
    private var dialog: BottomSheetDialog? = null
    private var dialogIndex = 0
    private var pos = 0
    /* Fragment Life-Cycle Start */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be a LightingActivity, or this cast throws.
        parent = activity as LightingActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.frag_appliance, container, false)
        init(view)
        return view
    }

    private fun init(view: View) {
        db = DbOperation(parent)
        broadcastListener()
        if (arguments != null) {
            // Without arguments room_id stays 0.
            room_id = requireArguments().getInt("room_id")
        }
        rvApplianceList = view.findViewById(R.id.rvApplianceList)
        ApplianceAdapter.setAnim(true)
        setAdapterClickListener()
    }
    /* Fragment Life-Cycle End*/

    private fun setApplianceSectionList(isSendData: Boolean) {
        // The WHERE on device_table drops appliance rows with no matching device, as well as rows
        // of deleted devices.
        val query = "SELECT appliance_table.*,device_table.security_code,device_table.product_name,device_table.mqtt_client_id,device_table.is_active FROM appliance_table LEFT JOIN device_table ON device_table.device_api_id= appliance_table.device_id WHERE device_table.room_id= $room_id AND device_table.is_deleted==0"
        applianceList =
            ApplianceModel().getData(db.getRecordByQuery(query)!!)
        applianceSection = ArrayList()
        if (applianceList.size > 0) {
            if (isSendData) sendData() // Sends an update request to every device in the room
            if (applianceList.size > 0) {
                var prevDeviceApi = ""
                var swbNo = 0
                for (i in applianceList.indices) {
                    // Rows are grouped only by comparing with the previous row, so all rows of one
                    // device must come consecutively; otherwise that device gets a second header.
                    if (applianceList[i].device_id.toString() == prevDeviceApi) applianceSection.add(
                        ApplianceModel.ApplianceSection(applianceList[i])
                    ) else {
                        prevDeviceApi = applianceList[i].device_id.toString()
                        // Counts devices, not unnamed ones: if the third device has no product
                        // name it is titled "Switch board 3" even when the first two had names.
                        swbNo++
                        val str = if (applianceList[i].product_name.isEmpty()) {
                            "Switch board $swbNo"
                        } else {
                            applianceList[i].product_name
                        }
                        // Each device contributes one header entry followed by its appliance rows.
                        applianceSection.add(ApplianceModel.ApplianceSection(true, str))
                        applianceSection.add(ApplianceModel.ApplianceSection(applianceList[i]))
                    }
                }
            }
        }
    }

    private fun sendData() {
        val list =
            DeviceListModel().getData(db.getRecordByKey("device_table", "room_id", "" + room_id))
        if (list.size > 0) {
            // Runs off the main thread so the sleeps never block the UI.
            Thread {
                for (i in list.indices) {
                    val msg = list[i].secure_code + Utils.r01M01 + "OOBUPDATE"
                    parent.sendData(list[i].secure_code, list[i].mqtt_client_id, msg)
                    // Spaces the messages one second apart when there are several devices; the
                    // pause also follows the last one, so three devices take about three seconds.
                    if (list.size > 1) Thread.sleep(1000)
                }
            }.start()
        }
    }

    private fun setAdapter(isSendData: Boolean) {
        setApplianceSectionList(isSendData)
        // With no rows no adapter is attached, so the list keeps whatever adapter it had before.
        if (applianceSection.size > 0) {
            applianceAdapter = ApplianceAdapter(parent, db, applianceSection)
            rvApplianceList.layoutManager = LinearLayoutManager(parent, LinearLayoutManager.VERTICAL, false)
            rvApplianceList.itemAnimator = null
            rvApplianceList.adapter = applianceAdapter
        }
    }

}
