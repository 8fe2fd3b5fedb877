/*
 * Shows the five timer slots of one appliance and lets the user add, edit, delete or switch them
 * on and off. The appliance row is read from the local database, joined with its device row, and
 * that one model backs every list entry and every handler. Adding or tapping opens
 * TimerSetupActivity with a slot index, while deleting and toggling change the model in memory and
 * then push the changed points to the server through RestClient; deleting also sends a reset
 * command to the device through BaseString. The database is written only when the instant_update
 * reply arrives, and onResume reloads from it, so a user coming back from the setup screen sees
 * what was saved there.
 */
package com.melraro.activity.appliancefun.timer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melraro.R
import com.melraro.activity.appliancefun.timer.timersetup.TimerSetupActivity
import com.melraro.database.DbOperation
import com.melraro.databinding.FragTimerBinding
import com.melraro.model.ApplianceModel
import com.melraro.network.BaseString
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import org.json.JSONObject

class TimerFragment : Fragment(), View.OnClickListener,
    ApiRequestListener {

    /**
     * Set once in onCreate and used for the database, intents, dialogs, network checks and REST
     * calls.
     */
    private lateinit var parent: Context
    private var _binding: FragTimerBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, which is why the server callback tests
     * _binding instead of using this getter.
     */
    private val binding: FragTimerBinding get() = _binding!!
    private var datesArray: Array<Long>? = null
    /**
     * Holds the navigation argument at first, then the database row loaded by setAdapter; every
     * click handler reads and mutates this same instance.
     */
    private lateinit var applianceModel: ApplianceModel
    private var timerViewModel: TimerViewModel? = null
    private lateinit var db: DbOperation
    private  var fbAddTimer: FloatingActionButton?=null
    private var adapter: TimerAdapter? = null
    /**
     * Holds five references to one model, so changing a field on applianceModel changes what every
     * row shows after the next redraw.
     */
    private lateinit var arrayList: ArrayList<ApplianceModel>
    private val timer = arrayOf("T1", "T2", "T3", "T4", "T5")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext throws if the fragment is not attached, which cannot happen during
        // onCreate.
        parent = requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragTimerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the default value declared for the "pos" argument on the current navigation
        // destination, not the fragment's arguments bundle; a missing destination or argument
        // throws here, and setAdapter below replaces this model using only its id.
        applianceModel = Navigation.findNavController(view)
            .currentDestination!!.arguments["pos"]!!.defaultValue as ApplianceModel

        // When true, the floating button is hidden and the image button in layApplFun becomes the
        // add control; either way the tap reaches onClick.
        val isFromAppliance =
            Navigation.findNavController(view).currentDestination!!.arguments["fromAppliance"]!!.defaultValue as Boolean

        if (isFromAppliance) {
            binding.fbAddTimer.visibility = View.GONE
            binding.layApplFun.visibility = View.VISIBLE
            binding.ivAddTimer.setOnClickListener(this)
        } else {
            binding.fbAddTimer.setOnClickListener(this)
        }

        // Must be created before setAdapter, which queries it straight away.
        db = DbOperation(parent)
        setAdapter()
        setAdapterClickListener()
    }


    //Creating Adapter
    private fun setAdapter() {
        arrayList = ArrayList()
        // The is_deleted test sits in WHERE, so an appliance with no matching device row gets NULL
        // there and is left out just as a deleted device is.
        val query =
            "SELECT appliance_table.*,device_table.security_code,device_table.product_name,device_table.mqtt_client_id,device_table.is_active" +
                    " FROM appliance_table LEFT JOIN device_table ON device_table.device_api_id= appliance_table.device_id" +
                    " WHERE appliance_table.appl_api_id= " + applianceModel.id + " AND device_table.is_deleted==0"

        // The !! throws if the query gives no record; the joined security_code and mqtt_client_id
        // columns are the ones sendData later reads from this model.
        applianceModel = ApplianceModel().getSingleData(db.getRecordByQuery(query)!!)
        // One list entry per timer slot (T1..T5), all backed by the same model
        for (i in 0 until 5) {
            // A start time of "0000" marks an empty slot: for example, timerStart1 "0730" gives
            // is_deleted_t1 = 0, and "0000" gives 1.
            if (applianceModel.timerStart1 != "0000") applianceModel.is_deleted_t1 = 0
            else applianceModel.is_deleted_t1 = 1

            if (applianceModel.timerStart2 != "0000") applianceModel.is_deleted_t2 = 0
            else applianceModel.is_deleted_t2 = 1

            if (applianceModel.timerStart3 != "0000") applianceModel.is_deleted_t3 = 0
            else applianceModel.is_deleted_t3 = 1

            if (applianceModel.timerStart4 != "0000") applianceModel.is_deleted_t4 = 0
            else applianceModel.is_deleted_t4 = 1

            if (applianceModel.timerStart5 != "0000") applianceModel.is_deleted_t5 = 0
            else applianceModel.is_deleted_t5 = 1

            arrayList.add(applianceModel)
        }
        // A new adapter replaces the old one on each reload, while the touch listener below stays
        // on the RecyclerView and so keeps working.
        adapter = TimerAdapter(arrayList)
        binding.rvTimerList.adapter = adapter

    }

    private fun setAdapterClickListener() {
        //Adapter Click Listener
        binding.rvTimerList.let {
            // Registered once in onViewCreated; list position 0 to 4 is the slot number T1 to T5
            // in every callback below.
            it.addOnItemTouchListener(object : OnItemClickListener() {
                override fun SimpleOnItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    pos: Int
                ) {
                    // When Utils.isChildLock reports the lock as on, the tap does nothing.
                    if (Utils.isChildLock(applianceModel.childLock)) return
                    val i = Intent(parent, TimerSetupActivity::class.java)
                    i.putExtra("pos", applianceModel)
                    // Uses the same 0-based slot index as onClick; isUpdate marks an edit, while
                    // onClick leaves it out when adding.
                    i.putExtra("index", pos)
                    i.putExtra("isUpdate", true)
                    startActivity(i)
                }

                override fun onItemLongClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    super.onItemLongClick(adapter, view, position)
                    // The child lock is checked only after the base long-click handling has run.
                    if (Utils.isChildLock(applianceModel.childLock)) return

                    DialogUtils.showAlertDialog(
                        parent,
                        getString(R.string.delete),
                        "Are you sure want to delete timer",
                        buttonPositive = "Delete",
                        buttonNegetive = "Cancel"
                    ) {

                        // The network check runs only after the user confirms; when offline,
                        // nothing in the model changes.
                        if (!Utils.isNetworkAvailable(parent)) {
                            ToastHelper.displayInfo(getString(R.string.err_no_internet))
                            return@showAlertDialog
                        } else {

                            // Each branch resets one slot: the start and end become "0000", the
                            // week days become seven zeros, and the repeat and enable flags become
                            // 0; slot 0 uses isRepeat and key_week_days without a suffix. For
                            // example, position 2 clears the timerStart3 group and sends
                            // RESET_TIMER_T3.
                            when (position) {
                                0 -> {
                                    applianceModel.timerStart1 = "0000"
                                    applianceModel.timerEnd1 = "0000"
                                    applianceModel.weekDaysT1 = "0000000"
                                    applianceModel.isEnableTimer1 = 0
                                    applianceModel.isRepeat = 0
                                    applianceModel.is_deleted_t1 = 1
                                    // The command is taken after the fields are reset, on the
                                    // model instance whose security code and client id sendData
                                    // uses.
                                    val command = applianceModel.Hardware().RESET_TIMER_T1
                                    val key = arrayListOf<String?>(
                                        applianceModel.key_timer_start_one,
                                        applianceModel.key_timer_end_one,
                                        applianceModel.key_week_days,
                                        applianceModel.key_is_repeat,
                                        applianceModel.key_is_enable_t1
                                    )
                                    // Values are listed in the same order as the keys, since the
                                    // two lists are paired by index, and they are read after the
                                    // reset so they carry the cleared values.
                                    val value = arrayListOf<Any?>(
                                        applianceModel.timerStart1,
                                        applianceModel.timerEnd1,
                                        applianceModel.weekDaysT1,
                                        applianceModel.isRepeat,
                                        applianceModel.isEnableTimer1
                                    )
                                    sendingData(command, key, value)
                                }
                                1 -> {
                                    applianceModel.timerStart2 = "0000"
                                    applianceModel.timerEnd2 = "0000"
                                    applianceModel.weekDaysT2 = "0000000"
                                    applianceModel.isEnableTimer2 = 0
                                    applianceModel.isRepeatT2 = 0
                                    applianceModel.is_deleted_t2 = 1
                                    val command = applianceModel.Hardware().RESET_TIMER_T2
                                    val key = arrayListOf<String?>(
                                        applianceModel.key_timer_start_two,
                                        applianceModel.key_timer_end_two,
                                        applianceModel.key_week_days_t2,
                                        applianceModel.key_is_repeat_t2,
                                        applianceModel.key_is_enable_t2
                                    )
                                    val value = arrayListOf<Any?>(
                                        applianceModel.timerStart2,
                                        applianceModel.timerEnd2,
                                        applianceModel.weekDaysT2,
                                        applianceModel.isRepeatT2,
                                        applianceModel.isEnableTimer2
                                    )
                                    sendingData(command, key, value)
                                }
                                2 -> {
                                    applianceModel.timerStart3 = "0000"
                                    applianceModel.timerEnd3 = "0000"
                                    applianceModel.weekDaysT3 = "0000000"
                                    applianceModel.isEnableTimer3 = 0
                                    applianceModel.isRepeatT3 = 0
                                    applianceModel.is_deleted_t3 = 1
                                    val command = applianceModel.Hardware().RESET_TIMER_T3
                                    val key = arrayListOf<String?>(
                                        applianceModel.key_timer_start_three,
                                        applianceModel.key_timer_end_three,
                                        applianceModel.key_week_days_t3,
                                        applianceModel.key_is_repeat_t3,
                                        applianceModel.key_is_enable_t3
                                    )
                                    val value = arrayListOf<Any?>(
                                        applianceModel.timerStart3,
                                        applianceModel.timerEnd3,
                                        applianceModel.weekDaysT3,
                                        applianceModel.isRepeatT3,
                                        applianceModel.isEnableTimer3
                                    )
                                    sendingData(command, key, value)

                                }
                                3 -> {
                                    applianceModel.timerStart4 = "0000"
                                    applianceModel.timerEnd4 = "0000"
                                    applianceModel.weekDaysT4 = "0000000"
                                    applianceModel.isEnableTimer4 = 0
                                    applianceModel.isRepeatT4 = 0
                                    applianceModel.is_deleted_t4 = 1
                                    val command = applianceModel.Hardware().RESET_TIMER_T4
                                    val key = arrayListOf<String?>(
                                        applianceModel.key_timer_start_four,
                                        applianceModel.key_timer_end_four,
                                        applianceModel.key_week_days_t4,
                                        applianceModel.key_is_repeat_t4,
                                        applianceModel.key_is_enable_t4
                                    )
                                    val value = arrayListOf<Any?>(
                                        applianceModel.timerStart4,
                                        applianceModel.timerEnd4,
                                        applianceModel.weekDaysT4,
                                        applianceModel.isRepeatT4,
                                        applianceModel.isEnableTimer4
                                    )
                                    sendingData(command, key, value)

                                }
                                4 -> {
                                    applianceModel.timerStart5 = "0000"
                                    applianceModel.timerEnd5 = "0000"
                                    applianceModel.weekDaysT5 = "0000000"
                                    applianceModel.isEnableTimer5 = 0
                                    applianceModel.isRepeatT5 = 0
                                    applianceModel.is_deleted_t5 = 1
                                    val command = applianceModel.Hardware().RESET_TIMER_T5
                                    val key = arrayListOf<String?>(
                                        applianceModel.key_timer_start_five,
                                        applianceModel.key_timer_end_five,
                                        applianceModel.key_week_days_t5,
                                        applianceModel.key_is_repeat_t5,
                                        applianceModel.key_is_enable_t5
                                    )
                                    val value = arrayListOf<Any?>(
                                        applianceModel.timerStart5,
                                        applianceModel.timerEnd5,
                                        applianceModel.weekDaysT5,
                                        applianceModel.isRepeatT5,
                                        applianceModel.isEnableTimer5
                                    )
                                    sendingData(command, key, value)
                                }


                            }

                            // Closes the confirmation dialog once both requests have been started;
                            // the database write waits for the server reply.
                            DialogUtils.cancel()
                        }
                    }
                }

                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View?,
                    position: Int
                ) {
                    super.onItemChildClick(adapter, view, position)
                    // The switch has moved already: redraw it from the model, which may stay as it is
                    adapter.notifyItemChanged(position)
                    // The child lock and network checks come after the redraw, so a blocked toggle
                    // snaps back to the model's current state.
                    if (Utils.isChildLock(applianceModel.childLock)) return
                    if (!Utils.isNetworkAvailable(parent)) {
                        ToastHelper.displayInfo(getString(R.string.err_no_internet))
                        return
                    }
                    // Only the on/off switch is handled; any other child view falls through
                    // without action.
                    when (view?.id) {
                        R.id.swTimerOnOff -> {
                            when (position) {

                                0 -> {
                                    // The flag is flipped in memory before the request, so the row
                                    // shows the new state at once, but the database changes only
                                    // when the server replies.
                                    applianceModel.isEnableTimer1 =
                                        enableDisableTimer(applianceModel.isEnableTimer1)
                                    instantUpdateDevicePointApiCall(
                                        applianceModel.key_is_enable_t1,
                                        applianceModel.isEnableTimer1
                                    )
                                }
                                1 -> {
                                    applianceModel.isEnableTimer2 =
                                        enableDisableTimer(applianceModel.isEnableTimer2)
                                    instantUpdateDevicePointApiCall(
                                        applianceModel.key_is_enable_t2,
                                        applianceModel.isEnableTimer2
                                    )
                                }
                                2 -> {
                                    applianceModel.isEnableTimer3 =
                                        enableDisableTimer(applianceModel.isEnableTimer3)
                                    instantUpdateDevicePointApiCall(
                                        applianceModel.key_is_enable_t3,
                                        applianceModel.isEnableTimer3
                                    )
                                }
                                3 -> {
                                    applianceModel.isEnableTimer4 =
                                        enableDisableTimer(applianceModel.isEnableTimer4)
                                    instantUpdateDevicePointApiCall(
                                        applianceModel.key_is_enable_t4,
                                        applianceModel.isEnableTimer4
                                    )
                                }
                                4 -> {
                                    applianceModel.isEnableTimer5 =
                                        enableDisableTimer(applianceModel.isEnableTimer5)
                                    instantUpdateDevicePointApiCall(
                                        applianceModel.key_is_enable_t5,
                                        applianceModel.isEnableTimer5
                                    )
                                }

                            }
                            // Feeds the same list back so every row redraws from the model that
                            // was just mutated.
                            this@TimerFragment.adapter?.setNewData(arrayList)
                        }

                    }

                }


            })
        }

    }

    /**
     * Sends the device command first and then the server update; only the server reply leads to a
     * database write, through onCompleteResponse.
     */
    private fun sendingData(command: String, key: ArrayList<String?>, value: ArrayList<Any?>) {
        sendData(applianceModel, command)
        instantUpdateDevicePointApiCall(key, value)

    }

    override fun onResume() {
        super.onResume()
        // Reloads from the database, so edits saved in TimerSetupActivity appear on return; on
        // first display this runs right after onViewCreated, so the list is built a second time.
        setAdapter()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; later server replies then skip the list reload.
        _binding = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.ivAddTimer, R.id.fbAddTimer -> {
                if (Utils.isChildLock(applianceModel.childLock)) return
                // Picks the first empty slot, scanning T1 to T5 in order. For example, with T1 and
                // T2 set and T3 at "0000" it gives 2; with T1 at "0000" it gives 0 whatever the
                // others hold; with all five set it shows a toast and gives -1.
                val intPosition: Int = if (applianceModel.timerStart1 != "0000" && applianceModel.timerStart2 == "0000") 1 else
                    if (applianceModel.timerStart1 != "0000" && applianceModel.timerStart2 != "0000" && applianceModel.timerStart3 == "0000") 2 else
                        if (applianceModel.timerStart1 != "0000" && applianceModel.timerStart2 != "0000" && applianceModel.timerStart3 != "0000" && applianceModel.timerStart4 == "0000") 3 else
                            if (applianceModel.timerStart1 != "0000" && applianceModel.timerStart2 != "0000" && applianceModel.timerStart3 != "0000" && applianceModel.timerStart4 != "0000" && applianceModel.timerStart5 == "0000") 4 else if (applianceModel.timerStart1 != "0000" && applianceModel.timerStart2 != "0000" && applianceModel.timerStart3 != "0000" && applianceModel.timerStart4 != "0000" && applianceModel.timerStart5 != "0000") {
                            ToastHelper.displayInfo("A maximum of five timers can be added"); -1
                        } else 0
                // -1 means the slots are full, so no screen opens; an add carries no isUpdate
                // extra.
                if (intPosition >= 0) {
                    startActivity(Intent(parent, TimerSetupActivity::class.java).putExtra("pos", applianceModel).putExtra("index", intPosition))
                }

            }

        }
    }

    /**
     * Used by the switch toggle for a single point; the session values come from Preferences, and
     * the reply comes back to this fragment's onCompleteResponse or onFailureResponse.
     */
    private fun instantUpdateDevicePointApiCall(key: String, value: Any?) {

        RestClient.execute(
            parent, RestClient.getEndPoint().instantUpdateDevicePoint(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                applianceModel.id,
                applianceModel.getDynamicParam(key, value!!)
            ), this
        )
    }

    /**
     * Used by delete to send several points in one request; the key and value lists must have the
     * same length and order.
     */
    private fun instantUpdateDevicePointApiCall(key: ArrayList<String?>, value: ArrayList<Any?>) {

        RestClient.execute(
            parent, RestClient.getEndPoint().instantUpdateDevicePoint(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                applianceModel.id,
                applianceModel.getDynamicParam(key as ArrayList<String>, value as ArrayList<Any>)
            ), this
        )
    }

    /**
     * The command (ApplianceModel.Hardware) already starts with the security code and Utils.r01M01.
     * It goes to the appliance's MQTT client id.
     */
    private fun sendData(applianceModel: ApplianceModel, json: String) {
        BaseString.sendData(
            applianceModel.security_code,
            applianceModel.mqtt_client_id,
            json
        )

    }

    /**
     * Only the instant_update reply persists the in-memory model and reloads it from the database.
     * So the stored state changes only after the server accepts. The host may have replaced this
     * fragment meanwhile (ApplianceNewFunctionActivity.refreshCurrentFragment): then its view is gone.
     */
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        // Replies for any other endpoint are ignored here.
        if (endpoint == "device_points/instant_update") {
            db.updateAppliance(applianceModel.contentValuesUpdate)
            if (_binding != null) setAdapter()
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        // Only a toast is shown; the in-memory change stays, but the next reload from the
        // database, such as in onResume, brings back the stored state.
        ToastHelper.displayInfo(error)
    }

    /**
     * Flips the flag: 1 gives 0, and any other value, such as 0, gives 1.
     */
    private fun enableDisableTimer(isEnableTimer: Int) = if (isEnableTimer == 1) 0 else 1


}
