/*
 * Lets the user work with one appliance on a timer screen or a dimmer screen hosted in a
 * navigation graph. onCreate loads the appliance by the "id" extra and its device by the
 * appliance's device_id, then uses their flags and the "fromList" extra to pick the start
 * destination. The activity listens for destination changes and attaches the loaded appliance to
 * each dimmer or timer destination as the default value of "pos". The timer also gets
 * "fromAppliance" set to false.
 */
package com.melraro.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.databinding.ActivityApplianceFunctionBinding
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel

class ApplianceFunctionActivity : BaseActivity(), NavController.OnDestinationChangedListener {
    private lateinit var binding: ActivityApplianceFunctionBinding
    private lateinit var db: DbOperation
    private lateinit var applianceModel: ApplianceModel
    private lateinit var deviceModel: DeviceListModel
    /**
     * Comes from the "fromList" extra and only changes the start screen when the appliance is
     * dimmable or its device has child lock on.
     */
    private var fromList=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApplianceFunctionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        db= DbOperation(this)
        // Defaults to 0 when the extra is absent; the value is matched against
        // appliance_table.appl_api_id.
        val id=intent.getIntExtra("id",0)
        fromList= intent.getBooleanExtra("fromList",false)
        val query = ApplianceModel().getQuery("appliance_table.appl_api_id== " + id + " ")
        applianceModel= ApplianceModel().getSingleData(db.getRecordByQuery(query)!!)
        val tvTitle=findViewById<TextView>(R.id.tvTitle)
        tvTitle.text=applianceModel.name
       // The device row is found where device_api_id equals the appliance's device_id, and its
       // is_child_lock flag decides the start screen below.
       deviceModel= DeviceListModel().getSingleData(db.getRecordByKey("device_table","device_api_id",applianceModel.device_id.toString()))


        val navView = binding.navView
        navView.visibility=View.GONE
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_appliance_function) as NavHostFragment
        val navController = navHostFragment.navController
        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(R.navigation.mobile_navigation)
        // Non-dimmable appliances without child lock always open on the timer screen
        if(applianceModel.is_dimmable==0&&deviceModel.is_child_lock==0) {

            navGraph.startDestination=R.id.navigation_timer
        }
        else
            navGraph.startDestination=if (fromList) R.id.navigation_timer else R.id.navigation_dimmer
        navController.setGraph(navGraph)
        // This is added after setGraph. NavController reports the current destination to a new
        // listener at once, so the start screen also receives its arguments.
        navController.addOnDestinationChangedListener(this);


    }
    /**
     * Stores the appliance as the default of "pos", so the dimmer destination can read it even
     * when no argument is passed at navigation time.
     */
    private fun setArgument(destination: NavDestination) {
        destination
            .addArgument(
                "pos",
                NavArgument.Builder().setDefaultValue(
                    applianceModel
                ).build()
            )

    }
    /**
     * Same "pos" default as the dimmer, plus "fromAppliance" defaulting to false for the timer
     * destination.
     */
    private fun setArgumentTimer(destination: NavDestination) {
        destination
            .addArgument(
                "pos",
                NavArgument.Builder().setDefaultValue(
                    applianceModel
                ).build()
            )
        destination
            .addArgument(
                "fromAppliance",
                NavArgument.Builder().setDefaultValue(
                    false
                ).build()
            )

    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        when (destination.getId()) {
            R.id.navigation_dimmer -> {
                setArgument(destination)
            }
            R.id.navigation_timer -> {
                setArgumentTimer(destination)
            }

        }

    }

}
