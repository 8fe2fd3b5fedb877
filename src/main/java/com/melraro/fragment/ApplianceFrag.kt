/*
 * Lists a room's appliance points in a RecyclerView, grouped under one header per device, and
 * turns each user action into a command string for the device, a local database update and a REST
 * call. Rows come from a SQL join of appliance_table and device_table and are flattened into
 * applianceSection, whose indexes match adapter positions. A child click stores the chosen row in
 * applianceModel, and every dialog, timer handler and API call then reads and changes that shared
 * model. onCreate must run before onCreateView, because init needs the host activity. onResume
 * registers a local broadcast receiver and rebuilds the list; the receiver's "update" and "device"
 * messages refresh rows while keeping their expand and refresh flags.
 */
package com.melraro.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melraro.BaseApplication
import com.melraro.R
import com.melraro.activity.ApplianceNewFunctionActivity
import com.melraro.activity.LightingActivity
import com.melraro.adapter.ApplianceAdapter
import com.melraro.database.DbOperation
import com.melraro.model.ApplOnOffModel
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.model.PointsModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.Constants
import com.melraro.tools.DateFormat
import com.melraro.tools.Debug
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.json.JSONObject

/**
 * Acts as its own click, long-click and API listener, so view clicks from the bottom sheet and
 * REST results all come back to methods of this fragment. The CoroutineScope comes from
 * coroutineJob together with the Default dispatcher.
 */
class ApplianceFrag : Fragment(), View.OnClickListener, View.OnLongClickListener, CoroutineScope, ApiRequestListener {
    /**
     * Stays 0 when the fragment has no arguments; it filters both the appliance query and the
     * room-wide device lookup.
     */
    private var room_id = 0
    /**
     * The host activity cast in onCreate. It carries every device command through sendData, so
     * hosting this fragment in any other activity throws at the cast.
     */
    private lateinit var parent: LightingActivity
    private lateinit var rvApplianceList: RecyclerView
    /**
     * A flat list mixing header entries (isHeader true, no model) with item entries (model in t).
     * It is rebuilt on each setApplianceSectionList call, and click positions index into it
     * directly.
     */
    private lateinit var applianceSection: ArrayList<ApplianceModel.ApplianceSection>
    /**
     * Holds the previous applianceSection only while refreshDataWithExpandChecking copies per-row
     * flags into the rebuilt list.
     */
    private lateinit var tempSection: ArrayList<ApplianceModel.ApplianceSection>
    private lateinit var applianceAdapter: ApplianceAdapter
    lateinit var db: DbOperation
    private lateinit var applianceList: ArrayList<ApplianceModel>
    /**
     * Filled by DialogUtils.showTimePickerDialog with two millisecond values, start at index 0 and
     * end at index 1. The picker callbacks read it, so it must be assigned before they run.
     */
    private lateinit var datesArray: Array<Long>
    /**
     * True only until the first onResume, so the room-wide request in sendData() goes out once per
     * fragment instance and not on every return to the screen.
     */
    private var isSendData = true
    /**
     * The appliance last chosen by a child click. The dialogs, timer handlers and API helpers all
     * read and change this one instance, so it must be set before any of them run.
     */
    private lateinit var applianceModel: ApplianceModel
    /**
     * The point picked in showPointChangeDialog, kept so onCompleteResponse can copy its name and
     * image once the change endpoint answers.
     */
    private lateinit var pointsModel: PointsModel
    /**
     * Created in init and registered and unregistered in onResume and onPause; both use !!, so
     * init has to run before the first resume.
     */
    private var broadcastReceiver: BroadcastReceiver? = null
    private var unsyncData: ArrayList<ApplianceModel>? = null
    private var unsyncOnOffData: HashMap<String, Any>? = null
    /**
     * The appliance bottom sheet. Nearly every timer, lock and dimmer helper looks up its views
     * with findViewById(...)!!, so the sheet must exist and hold the
     * dialog_appliance_functionality layout.
     */
    private lateinit var dialog: BottomSheetDialog
    private var dialogIndex = 0
    /**
     * Adapter position of the selected item row, used to redraw that row after a rename or a point
     * change.
     */
    private var pos = 0
    /* Fragment Life-Cycle Start */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because init, called from onCreateView, builds DbOperation from it and onCreate
        // runs first.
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
        // Only builds the receiver object; onResume registers it.
        broadcastListener()
        if (arguments != null) {
            // Safe after the null check above; a missing "room_id" key yields 0.
            room_id = requireArguments().getInt("room_id")
        }
        rvApplianceList = view.findViewById(R.id.rvApplianceList)
        // Set on the adapter class itself before any adapter instance is built in setAdapter.
        ApplianceAdapter.isAnim = true
        // Attaches the touch listener before the adapter exists; the handlers read
        // applianceSection when a click happens, so they always see the most recently rebuilt
        // list.
        setAdapterClickListener()
    }
    /* Fragment Life-Cycle End*/

    private fun setApplianceSectionList(isSendData: Boolean) {
        // Filters on device_table columns, so appliance rows with no matching device are dropped
        // even though the join is LEFT. There is no ORDER BY, and the grouping below expects all
        // rows of one device to come back next to each other.
        val query = "SELECT appliance_table.*,device_table.security_code,device_table.product_name,device_table.mqtt_client_id,device_table.is_active FROM appliance_table LEFT JOIN device_table ON device_table.device_api_id= appliance_table.device_id WHERE device_table.room_id= $room_id AND device_table.is_deleted==0"
        // getRecordByQuery must return a cursor; a null result throws here.
        applianceList =
            ApplianceModel().getData(db.getRecordByQuery(query)!!)
        // A new list is made on every call, so a reference kept earlier (tempSection) still holds
        // the previous entries and their models.
        applianceSection = ArrayList()
        if (applianceList.size > 0) {
            if (isSendData) sendData() // Sends an update request to every device in the room
            if (applianceList.size > 0) {
                // A header opens whenever the device id differs from the previous row's. For
                // device ids 12, 12, 15, where 12 has an empty product_name and 15 is named
                // "Hall", the result is [header "Switch board 1", item, item, header "Hall",
                // item].
                var prevDeviceApi = ""
                var swbNo = 0
                for (i in applianceList.indices) {
                    if (applianceList[i].device_id.toString() == prevDeviceApi) applianceSection.add(
                        ApplianceModel.ApplianceSection(applianceList[i])
                    ) else {
                        prevDeviceApi = applianceList[i].device_id.toString()
                        // Counts every new device, named or not. So for a named first board and an
                        // unnamed second one, the second is labelled "Switch board 2".
                        swbNo++
                        val str = if (applianceList[i].product_name.isEmpty()) {
                            "Switch board $swbNo"
                        } else {
                            applianceList[i].product_name
                        }
                        // A header is always added together with the first item of its device, so
                        // any header is directly followed by at least one item. The click handlers
                        // depend on this when they read position + 1.
                        applianceSection.add(ApplianceModel.ApplianceSection(true, str))
                        applianceSection.add(ApplianceModel.ApplianceSection(applianceList[i]))
                    }
                }
            }
        }
    }

    private fun sendData() {
        // Looks up the room's devices by room_id alone, separately from the joined query used for
        // the list rows.
        val list =
            DeviceListModel().getData(db.getRecordByKey("device_table", "room_id", "" + room_id))
        if (list.size > 0) {
            // Runs on a plain background thread, so the one-second pauses do not block the UI and
            // parent.sendData is called off the main thread.
            Thread {
                for (i in list.indices) {
                    val msg = list[i].secure_code + Utils.r01M01 + "OOBUPDATE"
                    parent.sendData(list[i].secure_code, list[i].mqtt_client_id, msg)
                    // With two or more devices, each send is followed by a 1000 ms pause (the last
                    // one too), so three devices take about three seconds. A single device is sent
                    // with no pause.
                    if (list.size > 1) Thread.sleep(1000)
                }
            }.start()
        }
    }

    /**
     * Rebuilds the rows and, only when there is at least one row, a new adapter. For an empty room
     * the RecyclerView keeps whatever adapter it had, and applianceAdapter stays uninitialized
     * until a room with items is loaded.
     */
    private fun setAdapter(isSendData: Boolean) {
        setApplianceSectionList(isSendData)
        if (applianceSection.size > 0) {
            applianceAdapter = ApplianceAdapter(parent, db, applianceSection)
            rvApplianceList.layoutManager = LinearLayoutManager(parent, LinearLayoutManager.VERTICAL, false)
            // With no item animator, the notifyItemChanged and notifyItemRangeChanged calls below
            // redraw rows without the default change animation.
            rvApplianceList.itemAnimator = null
            rvApplianceList.adapter = applianceAdapter
        }
    }

    private fun setAdapterClickListener() {
        rvApplianceList.addOnItemTouchListener(object : OnItemClickListener() {
            // A header tap flips isExpand between 1 and 0 for every item under that header and
            // saves each one. It also keeps a comma-separated list of expanded device ids in the
            // "key_expand_device_id" preference.
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (applianceSection[position].isHeader) {
                    val tempList = ArrayList<String>()
                    var idList = Preferences.getString("key_expand_device_id")
                    if (idList.isNotEmpty()) {
                        tempList.addAll(idList.split(","))
                    }
                    var pointer = position + 1
                    // Walks from the first item after the header until the next header or the end
                    // of the list, so the loop only touches one device's rows.
                    while (pointer < applianceSection.size && applianceSection[pointer].isHeader.not()) {
                        applianceSection[pointer].t!!.isExpand =
                            if (applianceSection[pointer].t!!.isExpand == 1) 0 else 1
                        db.updateAppliance(applianceSection[pointer].t!!.contentValuesUpdate)
                        pointer++
                    }

                    // All items under a header were just flipped together, so the first item's new
                    // isExpand stands for the whole device. For a stored "12,15" with device 15
                    // collapsed, the list becomes ["12"].
                    if (applianceSection[position + 1].t!!.isExpand == 1) {
                        if (tempList.contains(applianceSection[position + 1].t!!.device_id.toString()).not()) {
                            tempList.add(applianceSection[position + 1].t!!.device_id.toString())
                        }
                    } else {
                        if (tempList.contains(applianceSection[position + 1].t!!.device_id.toString())) {
                            tempList.remove(applianceSection[position + 1].t!!.device_id.toString())
                        }
                    }

                    // An empty list stores "". One id is stored as it is; for example ["12","15"]
                    // is stored as "12,15".
                    Preferences.setString(
                        "key_expand_device_id",
                        if (tempList.isEmpty()) "" else if (tempList.size == 1) tempList.joinToString() else tempList.joinToString(
                            ","
                        )
                    )

                    // The count covers the header and its items. With the header at 0 and items at
                    // 1 and 2, pointer ends at 3 and the range is (0, 3).
                    applianceAdapter.notifyItemRangeChanged(position, pointer - position)
                }
            }

            // A long press on a header looks up the device row through the device_id of the first
            // item beneath it and opens the device rename dialog.
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemLongClick(adapter, view, position)
                if (applianceSection[position].isHeader) {
                    val deviceListModel = DeviceListModel()
                    showDeviceRenameDialog(
                        deviceListModel.getSingleData(
                            db.getRecordByKey(
                                "device_table", "device_api_id", applianceSection[position + 1].t!!.device_id.toString()
                            )
                        )
                    )
                }
            }

            // A child view in a header row acts on the first item below that header, so the sync
            // icon in a header targets the device of that first item.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // pos and applianceModel set here are what the rename, point-change and settings
                // paths use later, including after an asynchronous API reply.
                if (applianceSection[position].isHeader.not()) {
                    pos = position
                    applianceModel = applianceSection[position].t!!
                } else {
                    pos = position + 1
                    applianceModel = applianceSection[position + 1].t!!
                }

                //----------------------if product is deactivated---------------------------//
                if (applianceModel.is_active == 0) {
                    DialogUtils.showAlertDialog(
                        parent,
                        "Acme Controls",
                        "Your product has been deactivate\n Contact to acme representative for reactive services\n\nService Number:- +00 00000 00000\n\nEmail:- info@acme.example",
                        "Cancel"
                    )
                    return
                }
                //--------------------------------------------------------------------------//

                when (view?.id) {
                    R.id.ivImage -> {
                        showPointChangeDialog()
                    }

                    R.id.tvText -> {
                        showPointRenameDialog(position)
                    }

                    // Header rows and child-locked items ignore the on/off tap.
                    R.id.ivOnOff -> {
                        if (applianceSection[position].isHeader.not() && applianceModel.childLock != 1) {
                            if (this@ApplianceFrag::applianceModel.isInitialized) {
                                //------------Conditions for ON/OFF-------------------//
                                if (applianceModel.status_on_off == 0)
                                    applianceModel.status_on_off = 1
                                else
                                    applianceModel.status_on_off = 0
                                sendData(
                                    applianceModel,
                                    applianceModel.applianceIndex + applianceModel.status_on_off.toString() + "D" + Constants.getThreeDigit(applianceModel.dimmer)
                                )
                                // Stamps the new status with the current UTC time for the on/off
                                // endpoint; after a successful reply, onCompleteResponse clears
                                // appl_onoff_table.
                                val applOnOffModel = ApplOnOffModel(
                                    applianceModel.status_on_off,
                                    applianceModel.id,
                                    DateFormat.getUtcTime()
                                )
                                pointOnOffApiCall(applOnOffModel.getData(applOnOffModel))

                                // The local row is saved and redrawn straight away, without
                                // waiting for the device or the API.
                                db.updateAppliance(applianceModel.contentValuesUpdate)
                                applianceAdapter.notifyItemChanged(position)
                            }
                        }
                    }

                    R.id.ivSync -> {
                        // Syncing from a header first clears isRefresh on all of that device's
                        // items, so they show as not yet refreshed until an "update" broadcast
                        // marks them again in refreshDataWithExpandChecking.
                        if (applianceSection[position].isHeader) {
                            var pointer = position + 1
                            while (pointer < applianceSection.size && applianceSection[pointer].isHeader.not()) {
                                applianceSection[pointer].t!!.isRefresh = false
                                db.updateAppliance(applianceSection[pointer].t!!.contentValuesUpdate)
                                pointer++
                            }
                            applianceAdapter.notifyItemRangeChanged(position, pointer - position)
                        }
                        // The icon spins for a fixed 10 seconds through a main-looper Handler,
                        // whether or not the device answers.
                        Utils.startAnimation(view, R.anim.rotate)
                        // Sends the same OOBUPDATE command that sendData() sends room-wide, but
                        // only to the selected model's device.
                        sendData(applianceModel, "OOBUPDATE")
                        Handler(Looper.getMainLooper()).postDelayed({
                            Utils.stopAnimation(
                                view
                            )
                        }, 10000)
                    }

                    R.id.ivSetting -> {
                        // Passes only the appliance id; the opened activity gets nothing else from
                        // this fragment.
                        startActivity(
                            Intent(
                                parent,
                                ApplianceNewFunctionActivity::class.java
                            ).putExtra("id", applianceModel.id)
                        )
                    }
                }
            }
        })
    }

    /**
     * Builds the full-screen sheet for the selected appliance and sends all its view clicks to
     * onClick and onLongClick. The device row decides whether the child-lock control appears, and
     * the appliance's is_dimmable flag decides the dimmer section. It does nothing until a child
     * click has set applianceModel.
     */
    private fun showApplFunDialog() {
        if (this::applianceModel.isInitialized) {
            val deviceModel = DeviceListModel().getSingleData(
                db.getRecordByKey(
                    "device_table",
                    "device_api_id",
                    applianceModel.device_id.toString()
                )
            )
            dialog = BottomSheetDialog(parent, R.style.DialogStyleFullScreen)
            dialog.setContentView(R.layout.dialog_appliance_functionality)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener(this)
            dialog.findViewById<TextView>(R.id.tvDone)!!.setOnClickListener(this)

            dialog.findViewById<LinearLayout>(R.id.layTimer1)!!.setOnClickListener(this)
            dialog.findViewById<LinearLayout>(R.id.layTimer2)!!.setOnClickListener(this)
            dialog.findViewById<ImageView>(R.id.ivRepeat)!!.setOnClickListener(this)
            dialog.findViewById<TextView>(R.id.tvAddDynTimer)!!.setOnClickListener(this)

            dialog.findViewById<LinearLayout>(R.id.layTimer1)!!.setOnLongClickListener(this)
            dialog.findViewById<LinearLayout>(R.id.layTimer2)!!.setOnLongClickListener(this)


            // The child-lock icon stays hidden (and gets no listener) unless the device row has
            // is_child_lock 1.
            if (deviceModel.is_child_lock == 1) {
                dialog.findViewById<TextView>(R.id.tvChildLock)!!.visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.ivChildLock)!!.visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.ivChildLock)!!.setOnClickListener(this)
            }
            if (applianceModel.is_dimmable == 1) {
                dialog.findViewById<LinearLayout>(R.id.layDimmer)!!.visibility = View.VISIBLE
                dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer)!!.setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer)!!.progress = progress
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }


                    // The dimmer command goes out only when the finger lifts, not on every
                    // progress step. The value is the applianceIndex, "XD" and the three-digit
                    // progress; setDimmer then moves the value label.
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        applianceModel.dimmer = seekBar!!.progress
                        sendData(applianceModel, applianceModel.applianceIndex + "XD" + Constants.getThreeDigit(applianceModel.dimmer))
                        setDimmer()
                    }

                })
            }
            setDialogApplFun()
            dialog.show()
        }
    }

    /**
     * Fills every section from applianceModel. setDimmer runs last so the seek bar max, chosen by
     * main_name, is set before the label is positioned. It is also called again on refresh while
     * the sheet is showing.
     */
    private fun setDialogApplFun() {
        setTimer1()
        setTimer2()
        setDynamicTimer(false)
        setChildLock()
        setRepeatMode()
        val layWeekdays = dialog.findViewById<LinearLayout>(R.id.layWeekdays)!!
        setDaysSchedule(layWeekdays)
        setDimmer()

    }


    private fun setTimer1() {
        // Timer values are strings of epoch seconds. "0000" means unset and is shown as the text
        // "0000"; any other value is parsed with toLong and formatted as "hh:mm a".
        if (applianceModel.timerStart1 != "0000") {
            dialog.findViewById<TextView>(R.id.tvStartTimer1)!!.text =
                DateFormat.applyFormat(applianceModel.timerStart1.toLong(), "hh:mm a")
        } else {
            dialog.findViewById<TextView>(R.id.tvStartTimer1)!!.text = applianceModel.timerStart1
        }


        if (applianceModel.timerEnd1 != "0000") {
            dialog.findViewById<TextView>(R.id.tvEndTimer1)!!.text =
                DateFormat.applyFormat(
                    applianceModel.timerEnd1.toLong(),
                    "hh:mm a"
                )
        } else {
            dialog.findViewById<TextView>(R.id.tvEndTimer1)!!.text = applianceModel.timerEnd1
        }

    }

    private fun setTimer2() {
        if (applianceModel.timerStart2 != "0000") {
            dialog.findViewById<TextView>(R.id.tvStartTimer2)!!.text =
                DateFormat.applyFormat(
                    applianceModel.timerStart2.toLong(),
                    "hh:mm a"
                )
        } else {
            dialog.findViewById<TextView>(R.id.tvStartTimer2)!!.text = applianceModel.timerStart2
        }

        if (applianceModel.timerEnd2 != "0000") {
            dialog.findViewById<TextView>(R.id.tvEndTimer2)!!.text =
                DateFormat.applyFormat(applianceModel.timerEnd2.toLong(), "hh:mm a")
        } else {
            dialog.findViewById<TextView>(R.id.tvEndTimer2)!!.text = applianceModel.timerEnd2
        }

        // The weekday buttons are rebound after timer 2 changes, because their click handler reads
        // timerEnd2 to decide whether days may be picked.
        val layWeekdays = dialog.findViewById<LinearLayout>(R.id.layWeekdays)!!
        setDaysSchedule(layWeekdays)

    }

    // Timer rows are numbered 3 to 5; a start value of "0000" means the timer is not set.
    private fun setDynamicTimer(isAdd: Boolean) {
        // Record which of slots 3 to 5 already have a row, so a rebuild adds only the missing
        // ones.
        var is3 = false
        var is4 = false
        var is5 = false
        val layout = dialog.findViewById<LinearLayout>(R.id.layContainer)!!
        // An added row takes its number from the labels already present. No rows gives 3; a single
        // "4" row gives 5; rows 3 and 5 give 4; rows 4 and 5 give 3. The row starts with no times
        // until the user picks them.
        if (isAdd) {
            val view = LayoutInflater.from(parent).inflate(R.layout.add_dynamic_timer, null)
            if (layout.childCount == 0) {
                view.findViewById<TextView>(R.id.tvTimer).append(" 3")
            } else if (layout.childCount == 1) {
                if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("3")) {
                    view.findViewById<TextView>(R.id.tvTimer).append(" 4")
                } else if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("4")) {
                    view.findViewById<TextView>(R.id.tvTimer).append(" 5")
                } else if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("5")) {
                    view.findViewById<TextView>(R.id.tvTimer).append(" 3")
                }
            } else if (layout.childCount == 2) {
                if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("3")
                    && layout.getChildAt(1).findViewById<TextView>(R.id.tvTimer).text.contains("4")
                )
                    view.findViewById<TextView>(R.id.tvTimer).append(" 5")
                else if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("3")
                    && layout.getChildAt(1).findViewById<TextView>(R.id.tvTimer).text.contains("5")
                )
                    view.findViewById<TextView>(R.id.tvTimer).append(" 4")
                else if (layout.getChildAt(0).findViewById<TextView>(R.id.tvTimer).text.contains("4")
                    && layout.getChildAt(1).findViewById<TextView>(R.id.tvTimer).text.contains("5")
                )
                    view.findViewById<TextView>(R.id.tvTimer).append(" 3")
            }
            setClickListner(view, layout)
            layout.addView(view, layout.childCount)
        } else {
            // Scans the labels first, so calling this again on refresh does not add a second row
            // for a slot already shown.
            if (layout.childCount > 0) for (i in 0 until layout.childCount) {
                if (layout.getChildAt(i).findViewById<TextView>(R.id.tvTimer).text.contains("3")) {
                    is3 = true
                } else if (layout.getChildAt(i).findViewById<TextView>(R.id.tvTimer).text.contains("4")) {
                    is4 = true
                } else if (layout.getChildAt(i).findViewById<TextView>(R.id.tvTimer).text.contains("5")) {
                    is5 = true
                }
            }
            // Adds a row for each slot whose start time is set, formatting both stored second
            // values as "hh:mm a".
            if (applianceModel.timerStart3 != "0000" && !is3) {
                val view = LayoutInflater.from(parent).inflate(R.layout.add_dynamic_timer, null)
                view.findViewById<TextView>(R.id.tvTimer).append(" 3")
                view.findViewById<TextView>(R.id.tvStartTimer).text =
                    DateFormat.applyFormat(applianceModel.timerStart3.toLong(), "hh:mm a")
                view.findViewById<TextView>(R.id.tvEndTimer).text =
                    DateFormat.applyFormat(applianceModel.timerEnd3.toLong(), "hh:mm a")
                setClickListner(view, layout)
                layout.addView(view, layout.childCount)
            }
            if (applianceModel.timerStart4 != "0000" && !is4) {
                val view = LayoutInflater.from(parent).inflate(R.layout.add_dynamic_timer, null)
                view.findViewById<TextView>(R.id.tvTimer).append(" 4")
                view.findViewById<TextView>(R.id.tvStartTimer).text =
                    DateFormat.applyFormat(applianceModel.timerStart4.toLong(), "hh:mm a")
                view.findViewById<TextView>(R.id.tvEndTimer).text =
                    DateFormat.applyFormat(applianceModel.timerEnd4.toLong(), "hh:mm a")
                setClickListner(view, layout)
                layout.addView(view, layout.childCount)
            }
            if (applianceModel.timerStart5 != "0000" && !is5) {
                val view = LayoutInflater.from(parent).inflate(R.layout.add_dynamic_timer, null)
                view.findViewById<TextView>(R.id.tvTimer).append(" 5")
                view.findViewById<TextView>(R.id.tvStartTimer).text =
                    DateFormat.applyFormat(applianceModel.timerStart5.toLong(), "hh:mm a")
                view.findViewById<TextView>(R.id.tvEndTimer).text =
                    DateFormat.applyFormat(applianceModel.timerEnd5.toLong(), "hh:mm a")
                setClickListner(view, layout)
                layout.addView(view, layout.childCount)
            }
        }
    }

    private fun setClickListner(view: View, layContainer: LinearLayout) {
        // Deleting a row asks for confirmation, resets that slot's start and end to "0000", sends
        // a fixed slot-specific command, pushes both keys to the API, closes the alert and only
        // then removes the row.
        view.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            DialogUtils.showAlertDialog(parent, "" + view.findViewById<TextView>(R.id.tvTimer).text, "Are you sure want to delete timer ", "Delete", "Cancel") {
                if (view.findViewById<TextView>(R.id.tvTimer).text.contains("3")) {
                    applianceModel.timerStart3 = "0000"
                    applianceModel.timerEnd3 = "0000"
                    sendData(applianceModel, applianceModel.applianceIndex + "T399999999")
                    instantUpdateDevicePointApiCall(
                        arrayListOf(
                            applianceModel.key_timer_start_three, applianceModel.key_timer_end_three
                        ),
                        arrayListOf(applianceModel.timerStart3, applianceModel.timerEnd3)
                    )
                } else if (view.findViewById<TextView>(R.id.tvTimer).text.contains("4")) {
                    applianceModel.timerStart4 = "0000"
                    applianceModel.timerEnd4 = "0000"
                    sendData(applianceModel, applianceModel.applianceIndex + "T499999999")
                    instantUpdateDevicePointApiCall(
                        arrayListOf(
                            applianceModel.key_timer_start_four, applianceModel.key_timer_end_four
                        ),
                        arrayListOf(applianceModel.timerStart4, applianceModel.timerEnd4)
                    )
                } else if (view.findViewById<TextView>(R.id.tvTimer).text.contains("5")) {
                    applianceModel.timerStart5 = "0000"
                    applianceModel.timerEnd5 = "0000"
                    sendData(applianceModel, applianceModel.applianceIndex + "T599999999")
                    instantUpdateDevicePointApiCall(
                        arrayListOf(
                            applianceModel.key_timer_start_five, applianceModel.key_timer_end_five
                        ),
                        arrayListOf(applianceModel.timerStart5, applianceModel.timerEnd5)
                    )
                }
                DialogUtils.cancel()
                layContainer.removeView(view)
            }
        }
        // The three branches make the same call; a row whose label holds none of 3, 4 or 5 does
        // nothing when tapped.
        view.findViewById<LinearLayout>(R.id.layTimer).setOnClickListener {
            when {
                view.findViewById<TextView>(R.id.tvTimer).text.contains("3") -> {
                    showTimePickerDialog(view)
                }
                view.findViewById<TextView>(R.id.tvTimer).text.contains("4") -> {
                    showTimePickerDialog(view)
                }
                view.findViewById<TextView>(R.id.tvTimer).text.contains("5") -> {
                    showTimePickerDialog(view)
                }
            }
        }
    }

    // Picks start and end times for the timer slot named in tvTimer, then sends and stores them.
    @SuppressLint("SetTextI18n")
    private fun showTimePickerDialog(view: View) {
        // The callback reads datesArray, which the assignment fills when the picker opens, so the
        // values exist by the time the user confirms. Both values are divided by 1000 before being
        // shown and stored as seconds.
        datesArray = DialogUtils.showTimePickerDialog(parent) {
            DialogUtils.cancel()
            view.findViewById<TextView>(R.id.tvStartTimer).text =
                DateFormat.applyFormat(datesArray[0].div(1000), "hh:mm a")
            view.findViewById<TextView>(R.id.tvEndTimer).text =
                DateFormat.applyFormat(datesArray[1].div(1000), "hh:mm a")
            when {
                view.findViewById<TextView>(R.id.tvTimer).text.contains("3") -> {
                    // Inside apply, the bare timer and key names refer to applianceModel. If
                    // DateFormat renders 07:30 and 18:05 as "0730" and "1805", slot 3's command
                    // ends in "T307301805".
                    applianceModel.apply {
                        timerStart3 = datesArray[0].div(1000).toString()
                        timerEnd3 = datesArray[1].div(1000).toString()
                        val json =
                            applianceModel.applianceIndex + "T3" + DateFormat.applyFormat(
                                timerStart3.toLong(),
                                "HHmm"
                            ) +
                                    DateFormat.applyFormat(
                                        timerEnd3.toLong(),
                                        "HHmm"
                                    )
                        sendData(this, json)
                        // The API gets the stored second values, not the HHmm text sent to the
                        // device.
                        val updateKeyList = arrayListOf(key_timer_start_three, key_timer_end_three)
                        val updateValueList = arrayListOf<Any>(timerStart3, timerEnd3)
                        instantUpdateDevicePointApiCall(
                            key = updateKeyList,
                            value = updateValueList
                        )
                    }
                }
                view.findViewById<TextView>(R.id.tvTimer).text.contains("4") -> {
                    applianceModel.apply {
                        timerStart4 = datesArray[0].div(1000).toString()
                        timerEnd4 = datesArray[1].div(1000).toString()
                        val json =
                            applianceModel.applianceIndex + "T4" + DateFormat.applyFormat(
                                timerStart4.toLong(),
                                "HHmm"
                            ) +
                                    DateFormat.applyFormat(
                                        timerEnd4.toLong(),
                                        "HHmm"
                                    )
                        sendData(this, json)
                        val updateKeyList = arrayListOf(key_timer_start_four, key_timer_end_four)
                        val updateValueList = arrayListOf<Any>(timerStart4, timerEnd4)
                        instantUpdateDevicePointApiCall(
                            key = updateKeyList,
                            value = updateValueList
                        )
                    }
                }
                view.findViewById<TextView>(R.id.tvTimer).text.contains("5") -> {
                    applianceModel.apply {
                        timerStart5 = datesArray[0].div(1000).toString()
                        timerEnd5 = datesArray[1].div(1000).toString()
                        val json =
                            applianceModel.applianceIndex + "T5" + DateFormat.applyFormat(
                                timerStart5.toLong(),
                                "HHmm"
                            ) +
                                    DateFormat.applyFormat(
                                        timerEnd5.toLong(),
                                        "HHmm"
                                    )
                        sendData(this, json)
                        val updateKeyList = arrayListOf(key_timer_start_five, key_timer_end_five)
                        val updateValueList = arrayListOf<Any>(timerStart5, timerEnd5)
                        instantUpdateDevicePointApiCall(
                            key = updateKeyList,
                            value = updateValueList
                        )
                    }
                }
            }
        }
    }

    /**
     * Tints the lock icon in the primary colour when unlocked and red when locked, and sets the
     * other controls to match. It then hands applianceSection back to the adapter so the list rows
     * reflect the lock, which also blocks on/off taps there.
     */
    private fun setChildLock() {
        if (applianceModel.childLock == 0) {
            dialog.apply {
                findViewById<ImageView>(R.id.ivChildLock)!!.setColorFilter(ContextCompat.getColor(parent, R.color.colorPrimary))
                setFunEnaDis(true)
            }
        } else {
            dialog.apply {
                findViewById<ImageView>(R.id.ivChildLock)!!.setColorFilter(ContextCompat.getColor(parent, R.color.red))
                setFunEnaDis(false)
            }
        }
        applianceAdapter.setNewData(applianceSection)
    }

    /**
     * Only these container and control views are toggled. Disabling the layWeekdays LinearLayout
     * does not stop its children's own click listeners, which is why setDaysSchedule checks
     * childLock itself.
     */
    private fun setFunEnaDis(isEnable: Boolean) {
        dialog.apply {
            findViewById<LinearLayout>(R.id.layTimer1)!!.isEnabled = isEnable
            findViewById<LinearLayout>(R.id.layTimer2)!!.isEnabled = isEnable
            findViewById<ImageView>(R.id.ivRepeat)!!.isEnabled = isEnable
            findViewById<LinearLayout>(R.id.layWeekdays)!!.isEnabled = isEnable
            findViewById<TextView>(R.id.tvAddDynTimer)!!.isEnabled = isEnable
            findViewById<AppCompatSeekBar>(R.id.skDimmer)!!.isEnabled = isEnable
        }
    }

    private fun setRepeatMode() {
        // Gray when repeat is 0, the primary colour for any other value.
        if (applianceModel.isRepeat == 0)
            dialog.findViewById<ImageView>(R.id.ivRepeat)!!.setColorFilter(ContextCompat.getColor(parent, R.color.gray1))
        else
            dialog.findViewById<ImageView>(R.id.ivRepeat)!!.setColorFilter(ContextCompat.getColor(parent, R.color.colorPrimary))
    }

    private fun setDimmer() {
        when {
            // The max is 100 only when main_name is exactly "Lights" and 4 when main_name contains
            // "Fan". Any other appliance keeps the seek bar's current max.
            applianceModel.main_name == "Lights" -> dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer)!!.max = 100
            applianceModel.main_name.contains(other = "Fan") -> dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer)!!.max = 4
        }
        setInfoPosition(applianceModel.dimmer)
    }

    private val coroutineJob = Job()

    override val coroutineContext: CoroutineContext get() = coroutineJob + Dispatchers.Default

    /**
     * Sets the progress and the number label, then moves the label horizontally above the thumb.
     */
    private fun setInfoPosition(position: Int) {

        dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer)!!.progress = position
        dialog.findViewById<TextView?>(R.id.tvInfo)!!.text = position.toString() + ""

        val tvTemp = dialog.findViewById<TextView>(R.id.tvInfo)

        tvTemp!!.x = getTimePosition(dialog.findViewById<AppCompatSeekBar>(R.id.skDimmer)!!, dialog.findViewById<TextView>(R.id.tvInfo)!!).toFloat()
    }

    // Keeps the info bubble above the thumb while clamping it inside the seek bar bounds
    private fun getTimePosition(seekBar: SeekBar, viewInfo: View): Int {
        // A thumb near either end pins the label inside the seek bar. With width 400, padding 20
        // on each side and a 40-wide label: progress 50 of 100 gives x 180; progress 100 gives 400
        // - 40 = 360; progress 0 gives the seek bar's own x.
        val seekBarThumbPosX = getSeekBarThumbPosX(seekBar)
        val maxWidthSeekBar = seekBar.width
        return if (seekBarThumbPosX + viewInfo.width / 2 >= maxWidthSeekBar) {
            maxWidthSeekBar - viewInfo.width
        } else {
            if (seekBarThumbPosX - viewInfo.width / 2 <= seekBar.paddingLeft) {
                seekBar.x.toInt()
            } else {
                seekBarThumbPosX - viewInfo.width / 2
            }
        }
    }

    private fun getSeekBarThumbPosX(seekBar: SeekBar): Int {
        val posX =
            seekBar.paddingLeft + (seekBar.width - seekBar.paddingLeft - seekBar.paddingRight) * seekBar.progress / seekBar.max
        return posX
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvSubmit -> {
                // Saves the whole model to the database in one update and closes the sheet.
                db.updateAppliance(applianceModel.contentValuesUpdate)
                dialog.cancel()
            }
            R.id.llCtn1 -> {
                datesArray = DialogUtils.showTimePickerDialog(parent) {
                    DialogUtils.cancel()

                    applianceModel.timerStart1 = (datesArray[0]/1000).toString()
                    applianceModel.timerEnd1 = (datesArray[1]/1000).toString()

                    // Timer 1 goes to the device under the "T2" code with start and end in HHmm;
                    // the API gets the timer-one keys and the second values.
                    sendData(applianceModel, "${applianceModel.applianceIndex}T2${DateFormat.applyFormat(applianceModel.timerStart1.toLong(), "HHmm")}${DateFormat.applyFormat(applianceModel.timerEnd1.toLong(), "HHmm")}")
                    instantUpdateDevicePointApiCall(arrayListOf(applianceModel.key_timer_start_one, applianceModel.key_timer_end_one), arrayListOf(applianceModel.timerStart1, applianceModel.timerEnd1))
                    setTimer1()
                }
            }
            R.id.llCtn2 -> {
                datesArray = DialogUtils.showTimePickerDialog(parent) {
                    DialogUtils.cancel()

                    applianceModel.timerStart2 = (datesArray[0]/1000).toString()
                    applianceModel.timerEnd2 = (datesArray[1]/1000).toString()
                    // A newly set timer 2 selects only today's day, for example "0100000" on a
                    // Monday, and is sent with "R0" however the stored repeat flag is set.
                    applianceModel.weekDaysT1 = getCurrentDays("0000000")!!

                    sendData(applianceModel, "${applianceModel.applianceIndex}T1${DateFormat.applyFormat(applianceModel.timerStart2.toLong(), "HHmm")}${DateFormat.applyFormat(applianceModel.timerEnd2.toLong(), "HHmm")}D${
                            applianceModel.weekDaysT1}R0")

                    instantUpdateDevicePointApiCall(arrayListOf(applianceModel.key_timer_start_two, applianceModel.key_timer_end_two, applianceModel.key_week_days), arrayListOf(applianceModel.timerStart2, applianceModel.timerEnd2, applianceModel.weekDaysT1))
                    setTimer2()
                }
            }
            // layContainer holds at most three added rows (slots 3 to 5); with timers 1 and 2 that
            // makes the five the message mentions.
            R.id.llTimer -> { if (dialog.findViewById<LinearLayout>(R.id.layContainer)!!.childCount < 3) setDynamicTimer(true) else ToastHelper.displayInfo("A maximum of five timers can be added") }
            R.id.btnTimerDeviceDimmer -> { dialog.cancel() }
            R.id.btnRepeat ->{
                // Toggling repeat sends the whole timer 2 command again with the new R value, so
                // times and days go out with it.
                applianceModel.isRepeat = if (applianceModel.isRepeat == 0) 1 else 0

                sendData(applianceModel, "${applianceModel.applianceIndex}T1${DateFormat.applyFormat(applianceModel.timerStart2.toLong(), "HHmm")}${DateFormat.applyFormat(applianceModel.timerEnd2.toLong(), "HHmm")}D${
                        applianceModel.weekDaysT1}R${applianceModel.isRepeat}"
                )
                instantUpdateDevicePointApiCall(applianceModel.key_is_repeat, applianceModel.isRepeat)
                setRepeatMode()
            }
            R.id.btnChildLock -> {
                // The lock is sent as "CL" followed by 0 or 1, then mirrored to the API and
                // applied to the sheet and the list.
                applianceModel.childLock = if (applianceModel.childLock == 0) 1 else 0

                sendData(applianceModel, "${applianceModel.applianceIndex}CL${applianceModel.childLock}")
                instantUpdateDevicePointApiCall(applianceModel.key_is_child_lock, applianceModel.childLock)
                setChildLock()
            }
        }
    }

    /**
     * Every branch and the fall-through return true, so the long press is consumed and no click
     * follows it.
     */
    override fun onLongClick(view: View?): Boolean {
        when(view?.id) {
            R.id.llCtn1 -> {
                DialogUtils.showAlertDialog(parent, "Timer 1", "Are you sure want to reset timer 1 ", "Reset", "Cancel") {
                    DialogUtils.cancel()

                    // This reset stores "0", not "0000", so the setTimer1 call afterwards formats
                    // it as a time.
                    applianceModel.timerStart1 = "0"
                    applianceModel.timerEnd1 = "0"

                    sendData(applianceModel, "${applianceModel.applianceIndex}T2${DateFormat.applyFormat(applianceModel.timerStart1.toLong(), "HHmm")}${
                        DateFormat.applyFormat(applianceModel.timerEnd1.toLong(), "HHmm")}")

                    instantUpdateDevicePointApiCall(arrayListOf(applianceModel.key_timer_start_two, applianceModel.key_timer_end_two), arrayListOf(applianceModel.timerStart1, applianceModel.timerEnd1))
                    setTimer1()
                }
            }
            R.id.llCtn2 -> {
                DialogUtils.showAlertDialog(parent, "Timer 2", "Are you sure want to reset timer 2 ", "Reset", "Cancel") {
                    DialogUtils.cancel()

                    applianceModel.timerStart2 = "0"
                    applianceModel.timerEnd2 = "0"

                    sendData(applianceModel, "${applianceModel.applianceIndex}T1${DateFormat.applyFormat(applianceModel.timerStart2.toLong(), "HHmm")}${DateFormat.applyFormat(applianceModel.timerEnd2.toLong(), "HHmm")}D0000000R0")
                    instantUpdateDevicePointApiCall(arrayListOf(applianceModel.key_timer_start_two, applianceModel.key_timer_end_two), arrayListOf(applianceModel.timerStart2, applianceModel.timerEnd2))
                    setTimer2()
                }
            }
            // Both ids share one handler; confirming sets timer 1 to "0000", sends a fixed
            // command, updates both timer-one keys and redraws the timer row.
            R.id.seekBarOne,
            R.id.iconOne -> {
                DialogUtils.showAlertDialog(
                    parent,
                    getString(R.string.alert)!!,
                    "Do you want to reset timer 1?",
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    { v ->
                        applianceModel.timerStart1 = "0000"
                        applianceModel.timerEnd1 = "0000"

                        sendData(
                            applianceModel,
                            applianceModel.applianceIndex + "T299999999"
                        )

                        instantUpdateDevicePointApiCall(
                            arrayListOf(
                                applianceModel.key_timer_start_one,
                                applianceModel.key_timer_end_one
                            ),
                            arrayListOf(applianceModel.timerStart1, applianceModel.timerEnd1)
                        )

                        setTimer1()

                        DialogUtils.cancel()
                    }
                )
                return true
            }

            R.id.seekBarTwo,
            R.id.iconTwo -> {
                DialogUtils.showAlertDialog(
                    parent,
                    getString(R.string.alert)!!,
                    "Do you want to reset timer 2?",
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    { v ->
                        applianceModel.timerStart2 = "0000"
                        applianceModel.timerEnd2 = "0000"
                        // Resetting timer 2 also clears its weekday string and repeat flag, since
                        // those travel in the same T1 command and all four keys are sent to the
                        // API together.
                        applianceModel.weekDaysT1 = "0000000"
                        applianceModel.isRepeat = 0

                        sendData(
                            applianceModel,
                            applianceModel.applianceIndex + "T199999999"
                        )

                        instantUpdateDevicePointApiCall(
                            arrayListOf(
                                applianceModel.key_timer_start_two,
                                applianceModel.key_timer_end_two,
                                applianceModel.key_week_days,
                                applianceModel.key_is_repeat
                            ),
                            arrayListOf(
                                applianceModel.timerStart2,
                                applianceModel.timerEnd2,
                                applianceModel.weekDaysT1,
                                applianceModel.isRepeat
                            )
                        )

                        setTimer2()

                        DialogUtils.cancel()
                    }
                )
                return true
            }
        }
        return true
    }

    private fun setDaysSchedule(layWeekdays: LinearLayout) {
        // Needs weekDaysT1 to have at least as many characters as layWeekdays has children; a
        // shorter string throws at toCharArray()[i].
        val count = layWeekdays.childCount
        if (count > 0) {
            for (i in 0 until count) {
                val v: View = layWeekdays.getChildAt(i)
                // Each child's tag holds its "0"/"1" flag from the weekday string
                v.tag = applianceModel.weekDaysT1.toCharArray()[i].toString()
                getSelectedDaysDesign(v)

                v.setOnClickListener { view ->
                    if (applianceModel.childLock == 1) {
                        ToastHelper.displayInfo("Child Lock is Enabled")
                    } else {
                        // Day picks are refused while timer 2's end is "0000". The comparison
                        // ignores case.
                        if (applianceModel.timerEnd2.equals("0000", true)) {
                            ToastHelper.displayInfo("Set Timer 2")
                            return@setOnClickListener
                        }

                        // Each tap flips this child's tag and rebuilds the whole string from every
                        // child's tag, so the sent days always match what is shown.
                        when (view.tag) {
                            "0" -> {
                                view.tag = "1"
                                getSelectedDaysDesign(view)

                                applianceModel.weekDaysT1 = getSelectedDaysValue(
                                    layWeekdays
                                )
                            }

                            "1" -> {
                                view.tag = "0"
                                getSelectedDaysDesign(view)

                                applianceModel.weekDaysT1 = getSelectedDaysValue(
                                    layWeekdays
                                )
                            }
                        }

                        // Sends timer 2's times with the new day string and the current repeat
                        // flag, then updates only the week-days key on the API.
                        sendData(
                            applianceModel,
                            applianceModel.applianceIndex + "T1" + DateFormat.applyFormat(
                                applianceModel.timerStart2.toLong(),
                                "HHmm"
                            ) + DateFormat.applyFormat(
                                applianceModel.timerEnd2.toLong(),
                                "HHmm"
                            ) + 'D' + applianceModel.weekDaysT1 + 'R' + applianceModel.isRepeat
                        )

                        instantUpdateDevicePointApiCall(
                            applianceModel.key_week_days,
                            applianceModel.weekDaysT1
                        )
                    }
                }
            }
        }

        // Rebuilds weekDaysT1 from the tags just set, so the model matches the buttons even if
        // nothing is tapped.
        applianceModel.weekDaysT1 = getSelectedDaysValue(layWeekdays)
    }

    /**
     * Children must be TextViews. A tag other than "0" or "1" leaves the view as it is.
     */
    private fun getSelectedDaysDesign(v: View?) {
        when (v?.tag) {
            "0" -> {
                val textView = v as TextView
                textView.setBackgroundResource(R.drawable.bg_gray_round)
                textView.setTextColor(ContextCompat.getColor(parent, R.color.Black))
            }

            "1" -> {
                val textView = v as TextView
                textView.setBackgroundResource(R.drawable.bg_blue_round)
                textView.setTextColor(ContextCompat.getColor(parent, R.color.White))
            }
        }
    }

    private fun getSelectedDaysValue(ll_days: LinearLayout): String {
        val str = StringBuilder()

        val count = ll_days.childCount
        if (count > 0) {
            for (i in 0 until count) {
                val v: View = ll_days.getChildAt(i)

                // Joins tags in child order, skipping null tags; tags 1,0,0,1,0,0,0 give
                // "1001000".
                if (v.tag != null) str.append(v.tag as String)
            }
        }

        return str.toString()
    }

    // Marks today's position (Sunday first) in the seven-character day string
    private fun getCurrentDays(days: String): String {
        // The "E" pattern gives the short day name in the default locale. Only the English
        // three-letter names match, so in other locales no branch applies and the string comes
        // back unchanged.
        val dayOfTheWeek = SimpleDateFormat("E", Locale.getDefault()).format(Calendar.getInstance().time)
        val sb = StringBuilder(days)

        when {
            dayOfTheWeek.equals("sun", ignoreCase = true) -> sb.setCharAt(0, '1')
            dayOfTheWeek.equals("mon", ignoreCase = true) -> sb.setCharAt(1, '1')
            dayOfTheWeek.equals("tue", ignoreCase = true) -> sb.setCharAt(2, '1')
            dayOfTheWeek.equals("wed", ignoreCase = true) -> sb.setCharAt(3, '1')
            dayOfTheWeek.equals("thu", ignoreCase = true) -> sb.setCharAt(4, '1')
            dayOfTheWeek.equals("fri", ignoreCase = true) -> sb.setCharAt(5, '1')
            dayOfTheWeek.equals("sat", ignoreCase = true) -> sb.setCharAt(6, '1')
        }

        return sb.toString()
    }

    /* Data Send */
    private fun sendData(applianceModel: ApplianceModel, json: String) {
        // Every command is the model's security_code, then Utils.r01M01, then the command text. It
        // goes to parent.sendData along with the security code and mqtt_client_id.
        val builder = StringBuilder()
        builder.append(applianceModel.security_code).append(Utils.r01M01).append(json)
        parent.sendData(applianceModel.security_code, applianceModel.mqtt_client_id, builder.toString())
    }

    override fun onResume() {
        super.onResume()

        val filter = IntentFilter("reverse_data")
        // Listens for "reverse_data" local broadcasts only while resumed; the !! relies on init
        // having created the receiver.
        LocalBroadcastManager.getInstance(parent).registerReceiver(broadcastReceiver!!, filter)

        // Rebuilds the list and adapter on every resume, but sends the room-wide request only the
        // first time.
        setAdapter(isSendData)
        isSendData = false
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume; unregistering a receiver that was never
        // registered throws.
        LocalBroadcastManager.getInstance(parent).unregisterReceiver(broadcastReceiver!!)
    }

    private fun broadcastListener() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.getStringExtra("msg")) {
                    "update" -> {
                        ToastHelper.displayInfo(getString(R.string.device_updated))

                        // The "data" extra must be present and at least ten characters long; its
                        // first ten characters are taken as the security code, and a shorter value
                        // throws on substring.
                        val security_id = intent?.getStringExtra("data")!!
                        Debug.trace(security_id)
                        val dbOperation = DbOperation(BaseApplication.appContext)

                        var security = security_id.substring(0, 10)
                        // Quotes are doubled so the code stays a plain SQL literal
                        security = " select appliance_table.*, device_table.* from appliance_table  join device_table  on appliance_table.device_id=device_table.device_api_id  " +
                                " WHERE security_code=='" + security.replace("'", "''") + "'"
                        val cursor: Cursor = dbOperation.getRecordByQuery(security)!!
                        val dataList = ApplianceModel().getData(cursor)
                        // Passes only that device's appliances, so only they are marked as
                        // refreshed; "device" messages rebuild with no marks.
                        refreshDataWithExpandChecking(dataList)
                    }

                    "device" -> {
                        refreshDataWithExpandChecking(null)
                    }
                }
            }
        }
    }

    // Refreshes the appliance list while keeping each item's expand and refresh state, and shows
    // the dialogs that rename devices and points, pick a point, and send point and on/off updates
    // to the API.
    fun refreshDataWithExpandChecking(applianceList: ArrayList<ApplianceModel>?) {
        // Copies isRefresh and isExpand by index, so it needs the rebuilt list to have the same
        // layout as before. If rows were added or removed, an index can land on a header (null t
        // throws on !!) or past the end.
        tempSection = applianceSection
        setApplianceSectionList(false)
        applianceSection.forEachIndexed { index, it ->
            if (!it.isHeader) {
                it.t!!.isRefresh = tempSection[index].t!!.isRefresh
                it.t!!.isExpand = tempSection[index].t!!.isExpand
                // Any appliance whose id is in the given list gets isRefresh true, whatever its
                // previous value was.
                applianceList?.forEach { model ->
                    if (model.id == it.t!!.id) {
                        it.t!!.isRefresh = true
                    }
                }
            }
        }

        applianceAdapter.updateData(applianceSection)
        // While the sheet is showing, the model is reloaded from the rebuilt list at dialogIndex
        // and all sections are filled again.
        if (this::dialog.isInitialized) dialog.let {
            if (it.isShowing) {
                applianceModel = applianceSection[dialogIndex].t!!
                setDialogApplFun()
            }
        }
        // Releases the old rows once their flags have been copied.
        tempSection = ArrayList()
    }
    
    private fun showDeviceRenameDialog(deviceListModel: DeviceListModel) {
        val dialog = Dialog(parent, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_update_profile)
        val edtUptField = dialog.findViewById<TextInputEditText>(R.id.edtUptField)
        val layUptField = dialog.findViewById<TextInputLayout>(R.id.layUptField)
        edtUptField.inputType = InputType.TYPE_CLASS_TEXT
        layUptField.hint = "Device name"
        edtUptField.setText(deviceListModel.product_name)
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)

        // An empty name shows an error, an unchanged name just closes the dialog, and a new name
        // needs a network connection. Offline, the internet dialog appears and this dialog stays
        // open.
        btnOk.setOnClickListener {
            when {
                (edtUptField.text.toString().isEmpty() ) -> {
                    layUptField.error = getString(R.string.device_name_is_required)
                }
                edtUptField.text.toString() == deviceListModel.product_name -> {
                    dialog.cancel()
                }
                else -> {
                    if (Utils.isNetworkAvailable(parent)) {
                        dialog.cancel()
                        val call = RestClient.getEndPoint().updateDeviceName(
                            Preferences.getString("key_token"),
                            Preferences.getString("key_user_id"),
                            Preferences.getString("key_parent_id"),
                            deviceListModel.id,
                            edtUptField.text.toString()
                        )

                        // The rename result goes to DeviceRenameResponseListener, which gets the model and
                        // the field, rather than to this fragment.
                        RestClient.execute(parent, call, DeviceRenameResponseListener(deviceListModel, edtUptField, this))
                    } else {
                        DialogUtils.showInternetDialog(parent)
                    }
                }
            }
        }
        btnCancel.setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    private fun showPointRenameDialog(pos: Int) {
        val dialog = Dialog(parent, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_update_profile)
        val edtUptField = dialog.findViewById<TextInputEditText>(R.id.edtUptField)
        val layUptField = dialog.findViewById<TextInputLayout>(R.id.layUptField)
        edtUptField.inputType = InputType.TYPE_CLASS_TEXT
        layUptField.hint = "Point name"
        // Starts from the selected model's name; the pos parameter, not the field, picks the row
        // to redraw.
        edtUptField.setText(applianceModel.name)

        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)

        btnOk.setOnClickListener {
            when {
                edtUptField.text.toString().isEmpty() -> {
                    layUptField.error = getString(R.string.point_name_is_required)
                }
                edtUptField.text.toString() == applianceModel.name -> {
                    dialog.cancel()
                }
                else -> {
                    if (Utils.isNetworkAvailable(parent)) {
                        dialog.cancel()
                        // The name is saved locally and the row redrawn before the API call, so
                        // the list shows the new name whether or not the request succeeds.
                        applianceModel.name = edtUptField.text.toString()
                        db.updateAppliance(applianceModel.contentValuesUpdate)
                        instantUpdateDevicePointApiCall(applianceModel.key_points_name,applianceModel.name)
                        applianceAdapter.notifyItemChanged(pos)
                    } else {
                        DialogUtils.showInternetDialog(parent)
                    }
                }
            }
        }
        btnCancel.setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    private fun showPointChangeDialog() {
        val model = PointsModel()
        // Lists every row of points_table; no item is checked at first.
        val arrData = model.getData(db.getDataList("points_table")!!)
        val items = arrayOfNulls<String>(arrData.size)
        var selected = intArrayOf(-1)
        arrData.forEachIndexed { index, t -> items[index] = t.point_name }

        val builder = AlertDialog.Builder(parent, R.style.AlertDialogStyles)
        builder.create().window?.setBackgroundDrawableResource( R.color.White)
        builder.setTitle("Select Point").setSingleChoiceItems(items, selected[0]) { dialog, which ->
            selected[0] = which
        }.setPositiveButton("OK") { _, _ ->
            // Nothing is picked until the user taps an item
            if (selected[0] >= 0) {
                // Only a picked point is sent; the row, name and image change later in
                // onCompleteResponse when the endpoint answers.
                setNewPointApi(arrData[selected[0]])
            }
        }.setNegativeButton("CANCEL") { _, _ ->
            builder.create().dismiss()
        }
        builder.create().show()
    }

    private fun setNewPointApi(pointsModel: PointsModel) {
        // Kept in the field because the reply reaches onCompleteResponse without the chosen point.
        this.pointsModel = pointsModel
        val call = RestClient.getEndPoint().device_points_change(
            Preferences.getString("key_token"),
            Preferences.getString("key_user_id"),
            Preferences.getString("key_parent_id"),
            pointsModel.point_id,
            applianceModel.id
        )
        RestClient.execute(parent, call, this)
    }

    /**
     * Sends several keys with matching values for the selected appliance id through
     * getDynamicParam. The lists are paired by position, so both must be in the same order.
     */
    private fun instantUpdateDevicePointApiCall(key: ArrayList<String>, value: ArrayList<Any>) {
        val call = RestClient.getEndPoint().instantUpdateDevicePoint(
            Preferences.getString("key_token"),
            Preferences.getString("key_user_id"),
            Preferences.getString("key_parent_id"),
            applianceModel.id,
            applianceModel.getDynamicParam(key,value)
        )
        RestClient.execute(parent, call, this)
    }

    private
    /**
     * The single key and value form of the call above, used when only one field changes.
     */
    fun instantUpdateDevicePointApiCall(key: String, value: Any) {

        val call = RestClient.getEndPoint().instantUpdateDevicePoint(
            Preferences.getString("key_token"),
            Preferences.getString("key_user_id"),
            Preferences.getString("key_parent_id"),
            applianceModel.id,
            applianceModel.getDynamicParam(key,value)
        )
        RestClient.execute(parent, call, this)
    }

    /**
     * The reply to this call goes to onCompleteResponse; on the "device_points/on_off_status"
     * endpoint the local table is cleared.
     */
    private fun pointOnOffApiCall(unsyncOnOffData: HashMap<String, Any>) {
        val call = RestClient.getEndPoint().points_on_off(
            Preferences.getString("key_token"),
            Preferences.getString("key_user_id"),
            Preferences.getString("key_parent_id"), unsyncOnOffData
        )
        RestClient.execute(parent, call, this)
    }

    /**
     * Reacts to only two endpoint names; replies from the instant-update calls match neither
     * branch and change nothing here.
     */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        if (endpoint.equals("device_points/change")) {
            // Copies the point's name into both main_name and name, takes its image and sets the
            // dimmer to 0, then saves, sends the new name to the API and redraws the row at pos.
            applianceModel.main_name = pointsModel.point_name
            applianceModel.name = pointsModel.point_name
            applianceModel.applianceImage = pointsModel.point_image
            applianceModel.dimmer=0
            // Only fans stay dimmable after a point change
            if (applianceModel.main_name.equals("Fan",true)) {
                applianceModel.is_dimmable = 1
            } else {
                applianceModel.is_dimmable = 0
            }
            db.updateAppliance(applianceModel.contentValuesUpdate)
            instantUpdateDevicePointApiCall(applianceModel.key_points_name, applianceModel.name)
            applianceAdapter.notifyItemChanged(pos)
        } else if (endpoint.equals("device_points/on_off_status")) {
            // The whole appl_onoff_table is deleted once the server accepts an on/off update.
            db.deleteTable("appl_onoff_table")
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        // Any failed call shows the error text and closes whatever dialog DialogUtils is holding;
        // the local model and database changes already made are kept.
        ToastHelper.displayInfo(error)
        DialogUtils.cancel()
    }
}
