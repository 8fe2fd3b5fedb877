/*
 * Shows one appliance's controls and pushes user changes to on/off, child lock and dimmer; the
 * appliance is loaded from the local database using the "id" intent extra. Each change flips or
 * sets a field on the shared applianceModel, sends it through sendData with a Hardware flag, and
 * then persists it to the database or to a REST endpoint, whose success is handled in
 * onCompleteResponse. A nested navigation host shows the timer screen, which receives the current
 * model as its "pos" argument and is re-created by refreshCurrentFragment whenever the lock design
 * is redrawn. A "reverse_data" local broadcast, listened to only between onResume and onPause,
 * reloads the model when the message's security code matches and redraws the view.
 */
package com.melraro.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.melraro.BaseApplication
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.databinding.ActivityApplianceNewFunctionBinding
import com.melraro.databinding.ToolbarBinding
import com.melraro.model.ApplOnOffModel
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DateFormat
import com.melraro.tools.Debug
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import java.util.HashMap
import org.json.JSONObject

// This one controls the function of each appliance(turn on/off, dimmer, child lock, timer)
class ApplianceNewFunctionActivity : BaseActivity(), NavController.OnDestinationChangedListener, ApiRequestListener,SeekBar.OnSeekBarChangeListener {

    lateinit var binding: ActivityApplianceNewFunctionBinding
    private lateinit var navController: NavController
    /**
     * Single mutable state read by every handler; the broadcast receiver replaces it with a
     * freshly loaded instance.
     */
    private lateinit var applianceModel: ApplianceModel
    private lateinit var db: DbOperation
    /**
     * Parent device row, used only to check whether the device supports child lock.
     */
    private lateinit var deviceModel: DeviceListModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApplianceNewFunctionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar_binding = ToolbarBinding.bind(binding.root)
        // Order matters: init loads applianceModel, addFragment creates navController, and
        // setDesign needs both because setChildLockDesign calls refreshCurrentFragment.
        init()
        addFragment()
        setDesign()
        // Must run here so that broadcastReceiver is set before onResume dereferences it with !!.
        broadcastListener()
    }

    private fun init() {
        db = DbOperation(this)
        // A missing extra gives 0, and the query then looks for appl_api_id 0; the !! on the next
        // line throws if no record comes back.
        val id = intent.getIntExtra("id", 0)
        val query = ApplianceModel().getQuery("appliance_table.appl_api_id== $id ")
        applianceModel = ApplianceModel().getSingleData(db.getRecordByQuery(query)!!)
        toolbar_binding.tvTitle.text = applianceModel.name

        //get deviceModel full row data
        val recordByKey = db.getRecordByKey("device_table", "device_api_id", applianceModel.device_id.toString())
        // The device is matched by applianceModel.device_id against device_table.device_api_id.
        deviceModel = DeviceListModel().getSingleData(recordByKey)

        // applianceModel is not null so we can set these element indirectly.
        applianceModel?.let {
            binding.apply {
                skDimmer.setOnSeekBarChangeListener(this@ApplianceNewFunctionActivity)
                // The seek bar range depends on the appliance type given by main_name.
                skDimmer.max=Utils.getDimmerMaxValue(it.main_name)
            }
        }
    }

    // work for timer function
    fun addFragment() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.frameLayTimer) as NavHostFragment
        navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.mobile_navigation)
        // Overrides the graph's own start so the host always opens the timer screen.
        navGraph.startDestination = R.id.navigation_timer
        navController.graph = navGraph

        // The listener is where the timer destination gets its arguments, through setArgument.
        navController.addOnDestinationChangedListener(this)
    }

    override fun onDestinationChanged(
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
    ) {
        when (destination.id) {
            R.id.navigation_timer -> setArgument(destination)
            else -> {
            }
        }
    }

    /**
     * Arguments are attached as default values on the destination itself, so the timer fragment
     * reads the whole ApplianceModel from "pos" and true from "fromAppliance".
     */
    private fun setArgument(destination: NavDestination) {
        destination.addArgument(
                "pos",
                NavArgument.Builder().setDefaultValue(applianceModel).build()
        )
        destination.addArgument(
                "fromAppliance",
                NavArgument.Builder().setDefaultValue(true).build()
        )
    }

    /**
     * Also fires when setDimmerDesign sets progress in code; the repeated call sets the same
     * value, so no further callback follows, and fromDB=false keeps the fan offset from being
     * applied twice.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        setDimmerDesign(progress,false)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Data is sent only once the drag ends, not for every intermediate progress value.
        setDimmerData(seekBar!!)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // if not loaded yet so return here and not execute below code
        if (!::applianceModel.isInitialized) return

        when (v?.id) {
            R.id.ivOnOff -> setOnOffData()
            R.id.ivChildLock -> setChildLockData()
            R.id.tvDimmer -> {
                // The dimmer label only reports a missing feature; for dimmable appliances a tap
                // does nothing.
                if(applianceModel.is_dimmable==0){
                    ToastHelper.displayInfo(getString(R.string.this_feature_is_not_available_for_this_product))
                }
            }

        }
    }

    private fun setDesign() {
        binding.apply {
            tvRoomName.text = applianceModel.room_name
            tvAppliancesName.text = applianceModel.name
            setOnOffDesign()
            setChildLockDesign()
            setDimmerDesign(applianceModel.dimmer,true)
        }

    }

    private fun setChildLockDesign() {
        binding.ivChildLock.isActivated =
            applianceModel.childLock == 1   // 1 child lock is enable , 0 means disable child lock
        // if childLock is true so disable dimmer means can't slide it
        if (Utils.isChildLock(applianceModel.childLock,false)) {
            binding.skDimmer.isEnabled = false
            // Both branches re-create the timer fragment so it receives the model with the new
            // lock value.
            refreshCurrentFragment()
        } else {
            // Open Dimmer lock
            binding.skDimmer.isEnabled = applianceModel.is_dimmable==1
            refreshCurrentFragment()
        }
    }


    private fun setOnOffDesign() {
        binding.ivOnOff.isActivated = applianceModel.status_on_off == 1
    }

    /**
     * Example: a fan with a stored dimmer of 6 and fromDB=true shows and sets 5, while a value
     * coming from the seek bar is shown unchanged.
     */
    private fun setDimmerDesign(progress:Int,fromDB: Boolean) {
        // for fan dimmer i cannot add min value on design so i add logic here.
        var dimmer=progress
        if(applianceModel.is_dimmable==1) {
            if (applianceModel.main_name.equals("fan", true)&& fromDB) {
                // i need to show 5 if dimmer value 6 upon me
               dimmer-=1 // dimmer -1 means if dimmer 6 so it's show 5 but not effect on my api. just cosmetic change.
            }
            // all are dimmable with equal condition
            binding.tvDimmer.text = Utils.getDimmerExtension(applianceModel.main_name,dimmer)
            binding.skDimmer.progress = dimmer
        }else{
            binding.skDimmer.isEnabled=false
        }

    }


    private fun setOnOffData() {
        // Returns early, before any change, when Utils.isChildLock reports the lock as set.
        if(Utils.isChildLock(applianceModel.childLock)){return}
        // Toggle: 0 becomes 1 and any other value becomes 0; the model is flipped before sendData,
        // so the new state is what gets sent.
        if (applianceModel.status_on_off == 0) {
            applianceModel.status_on_off = 1
        } else {
            applianceModel.status_on_off = 0
        }
        sendData(
                applianceModel.security_code,
                applianceModel.mqtt_client_id, applianceModel.Hardware().ON_OFF
        )

        // Records the new status with a UTC timestamp; getData turns it into the map sent to the
        // on/off endpoint.
        val onOffModel = ApplOnOffModel(
                applianceModel.status_on_off,
                applianceModel.id,
                DateFormat.getUtcTime()
        )
        pointOnOffApiCall(onOffModel.getData(onOffModel))
        // The database is written right away, without waiting for the API; a successful on/off
        // call later clears appl_onoff_table.
        db.updateAppliance(applianceModel.contentValuesUpdate)
        setOnOffDesign()

    }

    // Child Lock Click Listener
    // 1. auto refresh appliance page
    private fun setChildLockData() {
        // Support is decided by the parent device row, not by the appliance.
        if (deviceModel.is_child_lock==0) {
            ToastHelper.displayInfo(getString(R.string.this_feature_is_not_available_for_this_product))
            return
        }

        // Without a network connection the tap does nothing and shows no message.
        if (Utils.isNetworkAvailable(this)) {
            if (applianceModel.childLock == 1) {  // 1 is enable
                applianceModel.childLock = 0  // 0 is disable
            } else {
                applianceModel.childLock = 1 // 1 is enable
            }
            sendData(applianceModel.security_code, applianceModel.mqtt_client_id,applianceModel.Hardware().CHILD_LOCK)
            // Sends only the key named by key_is_child_lock with the new value; the database write
            // and fragment refresh happen when "device_points/instant_update" succeeds.
            instantUpdateDevicePointApiCall(applianceModel.key_is_child_lock,applianceModel.childLock)
            setChildLockDesign()
        }
    }

    private fun setDimmerData(seekBar: SeekBar) {
        // The seek bar position is converted to the stored dimmer value per appliance type before
        // it is sent and saved.
        applianceModel.dimmer = Utils.getDimmerValue(applianceModel.main_name,seekBar.progress)
        sendData(
                applianceModel.security_code,
                applianceModel.mqtt_client_id, applianceModel.Hardware().DIMMER
        )
        db.updateAppliance(applianceModel.getContentValuesInsert())
    }

    // refresh fragment here because i need to changed some element in view on on/off, dimmer, and childlock on click
    // this function will only refresh runtime when click it. auto refresh means when we press HOME button and return this screen
    // so it means this screen never killed. (like static page)
    private fun refreshCurrentFragment() {
        Debug.trace("refreshFragment")
        Debug.trace(applianceModel.toString())
        val navDestination = navController.currentDestination
        val id = navDestination?.id
        // Pops the current destination inclusively and then navigates to the same id, which builds
        // a new fragment instance; the !! throws if nothing is shown.
        navController.popBackStack(id!!, true)
        // Arguments are replaced before navigate, so the new instance receives the current model.
        navDestination.addArgument(
            "pos",
            NavArgument.Builder().setDefaultValue(applianceModel).build()
        )
        navDestination.addArgument(
            "fromAppliance",
            NavArgument.Builder().setDefaultValue(true).build()
        )
        navController.navigate(id)
    }

    override fun onResume() {
        super.onResume()
        // Registered on resume and removed on pause, so broadcasts sent while the screen is paused
        // are not received.
        val intentFilter = IntentFilter("reverse_data")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver!!, intentFilter)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver!!)
    }

    private var broadcastReceiver: BroadcastReceiver? = null
    private fun broadcastListener(){
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // "update" also shows a toast, "device" reloads silently, and any other msg is
                // ignored.
                val message: String? = intent?.getStringExtra("msg")
                if(message != null){

                    //display some data like dimmer
                    if(message == "update"){
                        ToastHelper.displayInfo(getString(R.string.device_updated))
                    }
                    if(message == "update" || message == "device" ){
                        val messageData: String? = intent?.getStringExtra("data")
                        Debug.trace(messageData!!)
                        // The first ten characters of "data" are taken as the security code;
                        // substring throws when data is shorter than ten characters.
                        val securityCode = messageData!!.substring(0 , 10)
                        if(applianceModel.security_code == securityCode){
                            val db = DbOperation(BaseApplication.appContext)
                            // Reloads the joined appliance and device row for this security code
                            // and this appliance id.
                            var query = " select appliance_table.*, device_table.* from appliance_table  join device_table  on appliance_table.device_id=device_table.device_api_id   WHERE security_code='${securityCode}' AND appl_api_id='${applianceModel.id}'"
                            applianceModel = ApplianceModel().getSingleData(db.getRecordByQuery(query)!!)
                            Debug.trace("${securityCode}_${applianceModel.id}")
                            // The view is redrawn only when the reloaded model has a nonzero id.
                            if(applianceModel.id != 0){
                                setDesign()
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * getDynamicParam builds the request body from a single key and value pair for this appliance
     * id.
     */
    private  fun instantUpdateDevicePointApiCall(key:String,value:Any) {
        RestClient.execute(
            this, RestClient.getEndPoint().instantUpdateDevicePoint(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                applianceModel.id,
                applianceModel.getDynamicParam(key,value)
            ), this
        ) // RestClient
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        // Responses are told apart only by the endpoint path string.
        if (endpoint == "device_points/on_off_status") {
            // The whole table is cleared once the on/off sync succeeds.
            db.deleteTable("appl_onoff_table")
        }
        else if (endpoint == "device_points/instant_update") {
            DialogUtils.cancel()
            // Persists the toggled child lock only after the server accepted it, then refreshes
            // the timer fragment with the updated model.
            db.updateAppliance(applianceModel.contentValuesUpdate)
            refreshCurrentFragment()
        }
    }

    private  fun pointOnOffApiCall(unsyncOnOffData: HashMap<String, Any>) {
        RestClient.execute(
            this, RestClient.getEndPoint().points_on_off(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                unsyncOnOffData
            ), this
        ) // RestClient
    }

    /**
     * Shows the error text and dismisses any dialog; changes already made to the model or database
     * before the call stay as they are.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        ToastHelper.displayInfo(error)
        DialogUtils.cancel()
    }

}
