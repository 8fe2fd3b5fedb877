/*
 * Shows every stored appliance as a multi-select list so the user can choose the members of a
 * group passed in as a GroupingModel. Items already listed in the group's comma-separated
 * appliance_ids start out selected. Each tap flips one appliance and sends a switch command for it
 * through sendData. The check icon and the back button both write the selected ids back into the
 * group, set RESULT_OK with the launching intent and finish.
 */
package com.melraro.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melraro.R
import com.melraro.adapter.ApplianceTimerListAdapter
import com.melraro.database.DbOperation
import com.melraro.databinding.ActivityApplianceSelectionBinding
import com.melraro.databinding.ToolbarBinding
import com.melraro.model.ApplianceModel
import com.melraro.model.GroupingModel
import com.melraro.tools.Constants

class ApplianceSelectionActivity: BaseActivity() {
    private lateinit var binding: ActivityApplianceSelectionBinding
    private lateinit var adapter: ApplianceTimerListAdapter
    private lateinit var db:DbOperation
    /**
     * This list is shared by setAdapter, the click listener and setData. A click position indexes
     * it directly because the adapter is built on this same list.
     */
    private lateinit var applianceModel: ArrayList<ApplianceModel>
    private lateinit var groupingModel: GroupingModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityApplianceSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar_binding=ToolbarBinding.bind(binding.root)
        init()
        setAdapter()
        setAdapterClickListener()
    }

    private fun init() {
        toolbar_binding.tvTitle.text=""
        findViewById<ImageView>(R.id.iv_Back).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_close
            )
        )
        findViewById<ImageView>(R.id.ivSetting).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.ivSetting).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_check
            )
        )
        db= DbOperation(this)
        // The "pos" extra must hold a GroupingModel, or this cast fails.
        groupingModel=intent.getSerializableExtra("pos") as GroupingModel
    }

    private fun setAdapter() {
        // An empty condition loads all appliances, in the order the query returns them.
        applianceModel=ApplianceModel().getData(db.getRecordByQuery(ApplianceModel().getQuery( "" ))!!)
        var deviceId=0
        var roomId=0
        var count=0
        // This is null when the group has no ids, so nothing is preselected.
        val applianceIds=if (groupingModel.appliance_ids.isNotEmpty())groupingModel.appliance_ids.split(",").toTypedArray() else null
        applianceModel.forEach { appliance ->
            // Boards are numbered per room, one number per device
            if (deviceId!=appliance.device_id){
                if(roomId!=appliance.room_id) {
                    roomId=appliance.room_id
                    count=0
                }
                deviceId=appliance.device_id
                count++

            }
            // Only unnamed appliances get the generated board name; stored names are kept.
            if(appliance.product_name.isEmpty())
                appliance.product_name="Switch board $count"
            applianceIds?.let { ids ->
                ids.indices.forEach { index ->
                    if (appliance.id==ids[index].toInt())
                        appliance.is_selected=true
                }
            }
        }
        adapter= ApplianceTimerListAdapter(this, applianceModel,true)
        adapter.isEnableMultiSelect = true
        binding.rvApplianceList.adapter=adapter
    }
    private fun setAdapterClickListener() {
        binding.rvApplianceList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                pos: Int
            ) {
                val model=applianceModel[pos]
                model.is_selected=!model.is_selected
                this@ApplianceSelectionActivity.adapter.notifyItemChanged(pos)
                // The payload is the security code, "R01M01", the appliance index, "1" if now
                // selected or "0" if not, "D", then Constants.getThreeDigit of the dimmer value.
                // The state sent is the one after the toggle.
                sendData(model.security_code,model.mqtt_client_id, model.security_code + "R01M01" + model.applianceIndex + (if (model.is_selected) "1" else "0") + 'D' + Constants.getThreeDigit(
                    model.dimmer
                ))
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.ivSetting->{
                setData()
            }
        }
    }

    override fun onBackPressed() {
        setData()
        super.onBackPressed()
    }

    private fun setData(){


        // Joins the selected ids in list order. Selected ids 4 and 9 give "4,9", and no selection
        // gives an empty string, which clears the group.
        var str = StringBuilder()
        applianceModel.forEach {
            if (it.is_selected) {
                if (str.isEmpty()) {
                    str.append(it.id)
                } else {
                    str.append("," + it.id)
                }
            }
        }
        groupingModel.appliance_ids=str.toString()
        setResult(RESULT_OK,intent)
        finish()
    }

}
