/*
 * Controls one room's AC from a list of saved presets: it loads the AC row for the "room_id"
 * argument from the local database, shows its on/off state and saved buttons, and sends command
 * strings through the parent LightingActivity prefixed with the AC's security code. Device replies
 * arrive as the local "reverse_data" broadcast and go to startButtonSelection, which sets the
 * on/off state or opens AcBSetupActivity to add or edit a button, with results coming back through
 * onActivityResult. On and off timers are stored in ac_table as epoch seconds, and
 * TimerOnOffService drives the countdown shown in tvOnOff through a second receiver. On every
 * pause, unsynced AC and button rows are sent to the REST api one request at a time, and
 * onCompleteResponse chains the next request.
 */
package com.melraro.fragment

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melraro.R
import com.melraro.activity.AcBSetupActivity
import com.melraro.activity.LightingActivity
import com.melraro.adapter.AcBAdapter
import com.melraro.broadcast_service.TimerOnOffService
import com.melraro.database.DbOperation
import com.melraro.model.AcButtonModel
import com.melraro.model.AcModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DateFormat
import com.melraro.tools.Debug
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils

import java.util.Calendar

import org.json.JSONObject

class AcBFrag : Fragment(), View.OnClickListener, View.OnLongClickListener, ApiRequestListener {

    private lateinit var ivModeAC: ImageView
    private lateinit var tvTempAC: TextView
    private lateinit var tvAirAC: TextView
    private lateinit var ivOffAc: ImageView
    private lateinit var ivOnAc: ImageView
    lateinit var tvOnOff: TextView
    private lateinit var ivplus: ImageView

    private lateinit var list_DynamicAcSetting: RecyclerView
    /**
     * Buttons currently listed, ordered by buttonNumber; item click positions index straight into
     * this list, and setList_DynamicAcSetting replaces it with a fresh one.
     */
    private var acBSettingLists = ArrayList<AcButtonModel>()

    /**
     * Assigned only when setList_DynamicAcSetting finds at least one row, so code that touches it
     * runs only while the list is non-empty.
     */
    private lateinit var dynamicAdapter: AcBAdapter
    lateinit var parent: LightingActivity
    /**
     * Never reassigned here; it goes into every room-scoped command string, unlike roomId, which
     * selects the database row.
     */
    private var roomNo = "R01"
    /**
     * Read from the fragment arguments in init and used only to look up the ac_table row.
     */
    private var roomId = -1

    private val TIME_OUT_VALUE = 20 * 1000L
    /**
     * Degree-Celsius suffix appended to the temperature in acCurrentStatus.
     */
    private val celsius = "\u00B0C"

    var dialog: ProgressDialog? = null

    private var dialogView: Dialog? = null

    // AC records not yet synced with the api
    private lateinit var unSyncAcData: ArrayList<AcModel>

    // UN-SYNC BUTTON data
    private lateinit var unSyncAcButtonData: ArrayList<AcButtonModel>

    lateinit var db: DbOperation

    // Edit Ac button
    private var isEditMode = false
    /**
     * Button picked for editing in deleteDialog; startButtonSelection hands it to
     * AcBSetupActivity, and it is cleared when the edit result returns.
     */
    private var editAcButton: AcButtonModel? = null

    /**
     * The AC row being controlled; each change mutates it in place and writes it back with
     * db.update using contentValuesUpdate, and setNewAcData can replace it.
     */
    lateinit var mEntAC: AcModel

    /**
     * Receives TimerOnOffService countdown ticks; it is built in broadcastListener and registered
     * on the activity in onResume.
     */
    private lateinit var br: BroadcastReceiver
    /**
     * Receives device replies sent as the local "reverse_data" broadcast; it is registered with
     * LocalBroadcastManager in onResume and removed in onPause.
     */
    private lateinit var broadcast: BroadcastReceiver

    /**
     * Number picked for a new button when the plus icon is tapped; it is passed to
     * AcBSetupActivity once the device replies "OK".
     */
    private var newButtonNumer: String? = null

    /**
     * Request codes that tell onActivityResult whether a button was added or edited.
     */
    private val REQUEST_ADD_BUTTON = 2
    private val REQUEST_EDIT_BUTTON = 3


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kotlin's as cast throws ClassCastException unless the host activity is a
        // LightingActivity.
        parent = activity as LightingActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_ac_b, container, false)
        init(view)
        return view
    }

    private fun init(view: View) {
        db = DbOperation(requireContext())

        ivOffAc = view.findViewById(R.id.ivOffAc)
        ivOnAc = view.findViewById(R.id.ivOnAc)
        ivplus = view.findViewById(R.id.ivplus)
        ivModeAC = view.findViewById(R.id.ivModeAC)
        tvTempAC = view.findViewById(R.id.tvTempAC)
        tvAirAC = view.findViewById(R.id.tvAirAC)
        tvOnOff = view.findViewById(R.id.tvOnOff)
        list_DynamicAcSetting = view.findViewById(R.id.list_DynamicAcSetting)

        ivOnAc.setOnClickListener(this)
        ivOffAc.setOnClickListener(this)
        tvOnOff.setOnClickListener(this)
        ivplus.setOnClickListener(this)
        ivOnAc.setOnLongClickListener(this)
        ivOffAc.setOnLongClickListener(this)
        tvOnOff.setOnLongClickListener(this)

        // requireArguments throws if no arguments were set, and getInt returns 0 when the key is
        // missing.
        roomId = requireArguments().getInt("room_id")

        val roomData =
            AcModel().getData(db.getRecordByKey("ac_table", "room_id", "$roomId"))
        // The room needs at least one ac_table row, because indexing an empty result throws.
        mEntAC = roomData[0]
        setAcOnOffStatus(roomData[0].on_off_status)
        setList_DynamicAcSetting()
        acCurrentStatus()

        // Builds both receivers here, so they exist before onResume registers them, since
        // onCreateView always runs first.
        broadcastListener()
        list_DynamicAcSetting.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // A preset is applied only while the AC is recorded as on.
                if (mEntAC.on_off_status == 0) {
                    ToastHelper.displayInfo(getString(R.string.error_on_ac_first))
                    return
                }

                // Takes the first two characters of tempAc as the temperature, so "24°C" gives 24;
                // a shorter or non-numeric value throws NumberFormatException.
                mEntAC.acTemp = acBSettingLists[position].tempAc.substring(0, 2).toInt()
                mEntAC.acMode = acBSettingLists[position].modeName
                mEntAC.acWind = acBSettingLists[position].windName
                // The row is saved and the display redrawn before sending. For example, button
                // "B05" sends "IRAIRCONRR01B05", and sendData prepends the security code.
                db.update("ac_table", "acId", mEntAC.contentValuesUpdate)
                acCurrentStatus()
                sendData("IRAIRCONR$roomNo".plus("${acBSettingLists[position].buttonNumber}"))
            }

            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                super.onItemLongClick(adapter, view, position)
                // Child users cannot delete or edit buttons.
                if (Utils.isChild()) return

                deleteDialog(acBSettingLists[position], position)
            }
        })

    }

    private fun acCurrentStatus() {
        // With no saved buttons, the temperature, mode and wind views keep whatever the layout
        // shows.
        if (acBSettingLists.size > 0) {
            tvTempAC.text = "".plus(mEntAC.acTemp).plus(celsius)
            ivModeAC.setImageResource(Utils.getImageForAcBMode(mEntAC.acMode))
            tvAirAC.text = mEntAC.acWind
        }
    }

    fun sendData(json: String?) {
        parent.buttonPressEvent(null)
        // The security code and MQTT client id are passed separately and also prefixed to the
        // payload; json!! throws on null even though the parameter is nullable.
        parent.sendData(mEntAC.security_code, mEntAC.mqtt_client_id, mEntAC.security_code + json!!)
    }

    private fun setList_DynamicAcSetting() {
        acBSettingLists = ArrayList()
        val model = AcButtonModel()
        // Listed by button number (local ids run below the backend's): a new button follows the last one
        val cursor = db.getRecordByQuery(
            false, "ACBTable", null, "acId=? AND isDeleted=?",
            arrayOf(mEntAC.id.toString(), "0"), null, null, "buttonNumber", null
        )
        acBSettingLists = model.getArrayList(cursor)

        // With no rows, neither a layout manager nor an adapter is attached, which leaves
        // dynamicAdapter uninitialized.
        if (acBSettingLists.size > 0) {
            list_DynamicAcSetting.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            dynamicAdapter = AcBAdapter(acBSettingLists)
            list_DynamicAcSetting.adapter = dynamicAdapter
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivOffAc -> {
                // The local state is set and saved first; the device's "B02" reply later passes
                // through startButtonSelection, which sets the same state again.
                mEntAC.on_off_status = 0
                setAcOnOffStatus(0)
                db.update("ac_table", "acId", mEntAC.contentValuesUpdate)
                sendData("IRAIRCONR$roomNo".plus("B02"))
            }
            R.id.ivOnAc -> {
                mEntAC.on_off_status = 1
                setAcOnOffStatus(1)
                db.update("ac_table", "acId", mEntAC.contentValuesUpdate)
                sendData("IRAIRCONR$roomNo".plus("B01"))
            }
            R.id.ivplus -> {

                // Only non-child users may add buttons.
                if (Utils.isChild()) return

                // Shows a countdown while waiting for the device; DialogUtils.cancel in
                // startButtonSelection or onFailureResponse closes it.
                DialogUtils.showCountDownDialog(activity, 20, 1000L, "")
                // B01 and B02 are taken by on and off, so an empty list starts at B03; otherwise
                // the number is derived from the last entry, which is the highest because the list
                // is ordered by buttonNumber.
                newButtonNumer = if (acBSettingLists.size == 0)
                    "B03"
                else
                    "B".plus(
                        Utils.getButtonNubmer(
                            acBSettingLists[acBSettingLists.size - 1].buttonNumber
                        )
                    )
                // The '*' before the number turns this into a learn request, for example
                // "IRAIRCONRR01*B03".
                sendData("IRAIRCONR$roomNo*$newButtonNumer")
            }

            R.id.tvOnOff -> {
                // A tap sets a timer, and a long press (see onLongClick) resets it.
                showTimerPickerDialog()

            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        when (v!!.id) {
            R.id.ivOnAc -> {

                // Returning false leaves the long press unconsumed for child users.
                if (Utils.isChild()) return false

                DialogUtils.showCountDownDialog(activity, 20, 1000L, "")
                // These on/off learn commands carry no room number, so the payload is just
                // "IRAIRCONR*B01".
                sendData("IRAIRCONR*B01")
                return true
            }
            R.id.ivOffAc -> {
                if (Utils.isChild()) return false

                DialogUtils.showCountDownDialog(activity, 20, 1000L, "")
                sendData("IRAIRCONR*B02")
                return true
            }

            R.id.tvOnOff -> {
                // Shows the reset alert, then falls through to the final return true.
                timerResetAlert("Are you sure want to RESET Timer?", "RESET", "CANCEL", true, 0L)
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_BUTTON) {
                val extras = data?.extras
                // Both !! operators throw if the result carries no "extra_ac_button_data" extra.
                val buttonModel: AcButtonModel =
                    (extras!!.getSerializable("extra_ac_button_data") as AcButtonModel?)!!
                // A non-empty list already has an adapter, so the new button is appended;
                // otherwise a full reload creates the adapter.
                if (acBSettingLists.size > 0) {
                    acBSettingLists.add(buttonModel)
                    dynamicAdapter.notifyDataSetChanged()
                } else {
                    setList_DynamicAcSetting()
                }
            } else if (requestCode == REQUEST_EDIT_BUTTON) {
                // After an edit, the whole list is reloaded from the database, so the change shows
                // without patching the list in place.
                editAcButton = null
                setList_DynamicAcSetting()
            }
        }
    }

    private fun deleteDialog(acButtonModel: AcButtonModel, pos: Int) {

        val alertDialog =
            AlertDialog.Builder(requireActivity(), R.style.AlertDialogStyles)
        alertDialog.setTitle(R.string.title_delete_edit_button)
        alertDialog.setMessage(getString(R.string.msg_delete_edit_button_single, acButtonModel.modeName))
        alertDialog.setPositiveButton(R.string.delete) { dialog, which ->
            dialog.dismiss()
            // pos is the position captured when the dialog opened, and the adapter gets the same
            // list back.
            acBSettingLists.removeAt(pos)
            dynamicAdapter.setNewData(acBSettingLists)
            dynamicAdapter.notifyDataSetChanged()
            // The row stays, marked deleted and unsynced: the list hides it and the next sync
            // sends is_delete.
            acButtonModel.isDeleted = 1
            db.insert("ACBTable", acButtonModel.getContentValuesUpdate())
        }

        alertDialog.setNegativeButton(R.string.edit) { dialog, _ ->
            dialog.cancel()

            DialogUtils.showCountDownDialog(activity, 20, 1000L, "")
            // Edit mode makes the next reply that matches none of the earlier checks in
            // startButtonSelection open the edit screen.
            isEditMode = true
            editAcButton = acBSettingLists[pos]
            // Asks the device to relearn this button, for example "IRAIRCONRR01*B05Q".
            sendData("IRAIRCONR".plus(roomNo).plus('*').plus(editAcButton?.buttonNumber)
                .plus('Q'))
        }

        alertDialog.setCancelable(true)
        alertDialog.show()
    }


    fun startButtonSelection(msg: String) {
        // Also public, so it is skipped when the fragment is detached, because getString and
        // startActivityForResult need an attached fragment.
        if (isAdded) {
            DialogUtils.cancel()
            // The order of checks matters: a reply containing "B01" counts as "on" even if it also
            // contains "*" or "OK", and edit mode is checked before "OK", so an "OK" reply during
            // an edit opens the edit screen rather than the add screen.
            if (msg.contains("B01")) {
                mEntAC.on_off_status = 1
                setAcOnOffStatus(1)
                db.update("ac_table", "acId", mEntAC.contentValuesUpdate)
            } else if (msg.contains("B02")) {
                setAcOnOffStatus(0)
                mEntAC.on_off_status = 0
                db.update("ac_table", "acId", mEntAC.contentValuesUpdate)
            } else if (msg.contains("*")) {

                // Replies containing '*' are only shown to the user as a toast.
                ToastHelper.displayInfo(msg)
            } else if (isEditMode && editAcButton != null) {


                isEditMode = false
                val editIntent = Intent(activity, AcBSetupActivity::class.java)
                editIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                editIntent.putExtra("extra_ac_button", editAcButton)
                startActivityForResult(editIntent, REQUEST_EDIT_BUTTON)
            } else if (msg.contains("OK")) {

                val intent = Intent(activity, AcBSetupActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("extra_ac_id", mEntAC.id)
                intent.putExtra("extra_button_number", newButtonNumer)
                startActivityForResult(intent, REQUEST_ADD_BUTTON)
            }
        }
    }


    /**
     * Only the on/off icons are refreshed; the temperature, mode and wind views are left as they
     * were.
     */
    fun setNewAcData(data: AcModel) {
        mEntAC = data
        setAcOnOffStatus(mEntAC.on_off_status)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter("reverse_data")
        LocalBroadcastManager.getInstance(parent).registerReceiver(broadcast, filter)

        // Registered on the activity context, not LocalBroadcastManager, so it must be
        // unregistered with parent in onPause.
        parent.registerReceiver(br, IntentFilter(TimerOnOffService.COUNTDOWN_BR))

        // Each resume re-evaluates the stored timers and restarts the countdown service if one is
        // still pending.
        startAcTimer(mEntAC)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(parent).unregisterReceiver(broadcast)
        parent.unregisterReceiver(br)
        // Every pause tries to push unsynced rows to the api.
        checkForUpdateOrFinish()
    }

    private fun broadcastListener() {

        broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                println("extras ${intent.extras}")
                val msg = intent.getStringExtra("msg")
                // Only broadcasts whose "msg" extra is "ac" are handled; both !! operators throw
                // if "data" is missing.
                if (msg == "ac") {
                    val bundle = intent.extras
                    val data = bundle!!.getString("data")
                    Debug.trace(data!!)

                    // The first ten characters of the reply are matched against security_code, so
                    // a reply shorter than ten characters throws, and one with no matching row
                    // throws at ent[0].
                    val ent = AcModel().getData(
                        db.getRecordByKey(
                            "ac_table",
                            "security_code", data.substring(0, 10)
                        )
                    )

                    // Replies from other ACs are ignored.
                    if (mEntAC.id == ent[0].id) {

                        // Replies containing "AIRCON" are forwarded only when they also contain
                        // "OK", and are dropped otherwise.
                        if (data.contains("AIRCON")) {

                            if (data.contains("OK"))
                                startButtonSelection(data)
                            return
                        }

                        val data1 = if (data.contains("IRAIRCONTIMER"))
                            data.replace("IRAIRCONTIMER", "")
                        else data.replace("IRAIRCON", "")

                        if (mEntAC.room_id == ent[0].room_id && mEntAC.id == ent[0].id && ent[0].acType == "b")
                            startButtonSelection(data1)
                    }
                }
            }

        }

        br = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // White is the fallback colour when the broadcast carries no "color" extra.
                val def = ContextCompat.getColor(parent, R.color.White)
                // A tick for another AC resets this display to zeros.
                if (mEntAC.id == intent.getIntExtra("acId", 0)) {
                    val initialTime = intent.getStringExtra("initialTime")
                    val color = intent.getIntExtra("color", def)

                    // A countdown that has reached zero goes back to the view's default text
                    // colour.
                    if (initialTime == "00:00:00")
                        tvOnOff.setTextColor(tvOnOff.textColors.defaultColor)
                    else tvOnOff.setTextColor(color)

                    tvOnOff.text = initialTime
                } else {
                    tvOnOff.setTextColor(tvOnOff.textColors.defaultColor)
                    tvOnOff.text = "00:00:00"
                }
            }
        }
    }

    fun setAcOnOffStatus(status: Int) {
        // Status 0 or 1 activates exactly one icon; any other value leaves both inactive.
        ivOnAc.isActivated = status == 1
        ivOffAc.isActivated = status == 0
    }

    private fun startAcTimer(mAc: AcModel) {
        try {
            val intent = Intent(parent, TimerOnOffService::class.java)

            when {
                // A pending on timer takes precedence over an off timer. Timers are epoch seconds:
                // one that is 100 s in the past gives -100, so it is zeroed and saved, and no
                // service is started.
                mAc.acOnTimer != 0L -> {
                    if (mAc.acOnTimer - System.currentTimeMillis()/1000 <= 0) {
                        mAc.acOnTimer = 0L
                        db.update("ac_table", "acId", mAc.contentValuesUpdate)
                        return
                    }

                    // The service gets milliseconds, matching the calendar millis that
                    // timerResetAlert passes.
                    intent.putExtra("initialTime", mAc.acOnTimer * 1000L)
                    intent.putExtra("color", ContextCompat.getColor(parent, R.color.green))
                }
                mAc.acOffTimer != 0L -> {
                    if (mAc.acOffTimer - System.currentTimeMillis()/1000 <= 0) {
                        mAc.acOffTimer = 0L
                        db.update("ac_table", "acId", mAc.contentValuesUpdate)
                        return
                    }

                    intent.putExtra("initialTime", mAc.acOffTimer * 1000L)
                    intent.putExtra("color", ContextCompat.getColor(parent, R.color.red))
                }
                else -> {
                    tvOnOff.text = "00:00:00"
                    tvOnOff.setTextColor(tvOnOff.textColors.defaultColor)
                    return
                }
            }

            intent.putExtra("acId", mAc.id)
            start(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun start(intent: Intent) {
        // Starts the countdown service with whichever timer extras the caller set.
        parent.startService(intent)
    }

    fun stop() {
        try {
            val intent = Intent(parent, TimerOnOffService::class.java)
            // Stops the service itself, not the countdown of a single AC.
            parent.stopService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showTimerPickerDialog() {
        // The calendar starts at the current time, and only the hour and minute are replaced, so
        // the seconds stay and a time earlier than now stays on today's date.
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val min = calendar.get(Calendar.MINUTE)
        TimePickerDialog(
            parent, R.style.AlertDialogStyles,
            { _, hourOfDay, minute ->
                println("$hourOfDay:$minute")
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)

                timerResetAlert(
                    "Select Below Button to Set timer for ON/OFF",
                    "ON",
                    "OFF", false, calendar.timeInMillis
                )
            },
            hour, min,
            false
        ).show()
    }

    /**
     * Used in two modes: with isReset it clears both timers (positive button) or cancels (negative
     * button); otherwise the positive button sets an on timer and the negative button sets an off
     * timer at milliTime.
     */
    private fun timerResetAlert(
        msg: String,
        positiveBtnTitle: String,
        negativeBtnTitle: String,
        isReset: Boolean,
        milliTime: Long
    ) {
        val builder = AlertDialog.Builder(parent, R.style.AlertDialogStyles)
        builder.setTitle("Reset")
        builder.setMessage(msg)
        builder.setCancelable(true)

        builder.setPositiveButton(
            positiveBtnTitle
        ) { _, _ ->
            if (isReset) {
                // Stopping the service first halts countdown broadcasts before the display is
                // zeroed.
                stop()
                tvOnOff.setTextColor(tvOnOff.textColors.defaultColor)
                tvOnOff.text = "00:00:00"

                // updating on and off timer to zero
                mEntAC.acOnTimer = 0
                mEntAC.acOffTimer = 0
                db.update("ac_table", "acId", mEntAC.contentValuesUpdate)

            } else {
                stop()

                // set on timer, clear off timer
                mEntAC.acOnTimer = milliTime / 1000
                mEntAC.acOffTimer = 0L
                db.update("ac_table", "acId", mEntAC.contentValuesUpdate)

                // The digit after room_id marks the kind of timer, "1" for on here and "0" for off
                // in the negative branch, followed by the HHmm-formatted time.
                sendData("IRAIRCONTIMER" + mEntAC.room_id + "1" + DateFormat.applyFormat(
                    milliTime / 1000,
                    "HHmm"
                ))

                val intent = Intent(parent, TimerOnOffService::class.java)
                intent.putExtra("initialTime", milliTime)
                intent.putExtra("color", ContextCompat.getColor(parent, R.color.green))
                intent.putExtra("acId", mEntAC.id)
                start(intent)
            }
        }
        builder.setNegativeButton(
            negativeBtnTitle
        ) { dialog, which ->
            if (isReset) {
                // In reset mode this button only closes the dialog.
                dialog?.cancel()
            } else {
                stop()

                // updating on and off timer
                mEntAC.acOffTimer = milliTime / 1000
                mEntAC.acOnTimer = 0L
                db.update("ac_table", "acId", mEntAC.contentValuesUpdate)

                sendData(
                    "IRAIRCONTIMER" + mEntAC.room_id + "0" + DateFormat.applyFormat(
                        milliTime / 1000,
                        "HHmm"
                    )
                )

                val intent = Intent(parent, TimerOnOffService::class.java)
                intent.putExtra("initialTime", milliTime)
                intent.putExtra("color", ContextCompat.getColor(parent, R.color.red))
                intent.putExtra("acId", mEntAC.id)
                start(intent)
            }
        }
        builder.create().show()
    }

    private fun checkForUpdateOrFinish() {
        // With no network, rows keep is_sync 0 and are retried on a later pause.
        if (!Utils.isNetworkAvailable(parent)) {
            return
        }

        unSyncAcData = ArrayList()
        unSyncAcButtonData = ArrayList()

        // Collects unsynced AC rows from every room, not only this fragment's AC.
        val unSyncAcCursor = db.getRecordByKey("ac_table", "is_sync", "0")
        val acModel = AcModel()

        unSyncAcData = acModel.getData(unSyncAcCursor)
        if (unSyncAcData.size > 0) {
            // Buttons are gathered only for the first unsynced AC; onCompleteResponse sends them
            // after every AC row has gone.
            val query = ("SELECT " + "*" + " FROM " + "ACBTable" + " WHERE "
                    + "acId" + "=" + unSyncAcData[0].id + " AND is_sync" + "= 0")
            unSyncAcButtonData = AcButtonModel().getArrayList(db.getRecordByQuery(query)!!)
            getUnsyncAcData(unSyncAcData[0])
        } else {
            // When every AC row is synced, only this AC's unsynced buttons are sent.
            unSyncAcButtonData = AcButtonModel().getArrayList(db.getRecordByQuery(false, "ACBTable", null,
                "acId=? AND is_sync=?", arrayOf("${mEntAC.id}", "0"), null, null, null, null))
            if (unSyncAcButtonData.size > 0)
                getUnsyncAcButtonData()
        }
    }

    private fun getUnsyncAcData(acModel: AcModel) {
        // The reply comes back to onCompleteResponse as endpoint "ac/update_record", which sends
        // the next row.
        RestClient.execute(
            parent,
            RestClient.getEndPoint().updateAcList(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                acModel.id,
                acModel.on_off_status,
                acModel.acMode,
                acModel.acTemp,
                acModel.acWind,
                acModel.acOnTimer,
                acModel.acOffTimer
            ), this
        )
    }

    private fun getUnsyncAcButtonData() {
        // All gathered buttons go in one request, keyed by the acId of the first.
        RestClient.execute(
            parent,
            RestClient.getEndPoint().addUpdateAcButtonList(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                unSyncAcButtonData[0].acId,
                AcButtonModel().getHashMapList(unSyncAcButtonData)
            ), this
        )
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        // Requests run one at a time: the sent row is rewritten from contentValuesInsert and
        // removed, then the next one is sent; after the last, the buttons are sent if any exist.
        if (endpoint == "ac/update_record") {
            db.update("ac_table", "acId", unSyncAcData[0].contentValuesInsert)
            unSyncAcData.removeAt(0)
            if (unSyncAcData.size > 0) {
                getUnsyncAcData(unSyncAcData[0])
            } else {
                if (unSyncAcButtonData.size > 0)
                    getUnsyncAcButtonData()
            }
        } else if (endpoint == "ac_button/add_update_record") {
            // Every button sent in the batch is rewritten from its contentValuesInsert.
            unSyncAcButtonData.forEach { db.update("ACBTable", "acBId", it.contentValuesInsert) }
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        // A failure ends the chain, so the remaining rows stay unsynced until the next pause.
        DialogUtils.cancel()

        ToastHelper.displayInfo(error)
    }
}
