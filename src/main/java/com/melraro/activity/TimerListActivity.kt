/*
 * Lists every appliance returned by ApplianceModel's query, gives unnamed switch boards a numbered
 * display name, and opens ApplianceFunctionActivity for the tapped row. onCreate binds the layout
 * and toolbar first. setAdapter then loads and renames the rows before setAdapterClickListener
 * attaches the tap handler, which reads the same applianceModel list the adapter displays.
 */
package com.melraro.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melraro.adapter.ApplianceTimerListAdapter
import com.melraro.database.DbOperation
import com.melraro.databinding.ActivityTimerListBinding
import com.melraro.databinding.ToolbarBinding
import com.melraro.model.ApplianceModel
import java.util.ArrayList

class TimerListActivity : BaseActivity() {
    private lateinit var applianceModel: ArrayList<ApplianceModel>
    private lateinit var db: DbOperation
    private lateinit var adapter: ApplianceTimerListAdapter
    private lateinit var binding: ActivityTimerListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTimerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar_binding = ToolbarBinding.bind(binding.root)
        toolbar_binding.tvTitle.text = "All Appliance Timer"

        db = DbOperation(this)

        setAdapter()
        setAdapterClickListener()
    }

    private fun setAdapter() {
        // The !! makes a null query result throw. The list is kept in the field so the click
        // handler can look up rows by position.
        applianceModel = ApplianceModel().getData(db.getRecordByQuery(ApplianceModel().getQuery(""))!!)
        var deviceId = 0
        var roomId = 0
        var count = 0
        // number unnamed boards per room
        applianceModel.forEach {
            if (deviceId != it.device_id) {
                if(roomId != it.room_id){
                    roomId = it.room_id
                    count = 0
                }
                deviceId = it.device_id
                count++
            }
            // Only empty names are replaced. Named boards keep their names but still advance the
            // counter when their device begins.
            if (it.product_name.isEmpty()) {
                it.product_name = "Switch board $count"
            }
        }
        adapter = ApplianceTimerListAdapter(this, applianceModel, false)
        binding.rvAppTimerList.adapter = adapter
    }

    private fun setAdapterClickListener() {
        binding.rvAppTimerList.addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun SimpleOnItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
            ) {
                // The adapter holds this same list, so position indexes applianceModel directly.
                startActivity(
                    Intent(this@TimerListActivity, ApplianceFunctionActivity::class.java)
                        .putExtra("id", applianceModel[position].id)
                        .putExtra("fromList", true)
                )
            }
        })
    }
}
