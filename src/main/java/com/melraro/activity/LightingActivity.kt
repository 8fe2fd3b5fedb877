/*
 * Shows one tab and one pager page for each product category in a room, with the room and the
 * starting tab taken from the intent. setTabLayout reads the categories from the local device
 * table, turns each hub into the appliance categories found for it, builds the tabs, and then
 * gives the same list to PagerAdapter, so tab and page indexes match. Page fragments also act as
 * click listeners: the adapter keeps the latest one in onClick, and the activity's onClick passes
 * each click on to it. API failure callbacks close the dialog and show the error as a toast.
 */
package com.melraro.activity

import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.fragment.AcBFrag
import com.melraro.fragment.ApplianceFrag
import com.melraro.fragment.MusicSystemFrag
import com.melraro.fragment.NewTvFrag
import com.melraro.fragment.ProjectorFrag
import com.melraro.fragment.RopeLightFrag
import com.melraro.model.ApplianceModel
import com.melraro.model.DeviceListModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.tools.Debug
import com.melraro.tools.DialogUtils
import com.melraro.tools.ToastHelper
import kotlinx.android.synthetic.main.activity_lighting.*
import kotlinx.android.synthetic.main.toolbar.*
import org.json.JSONObject

class LightingActivity : BaseActivity(), ApiRequestListener {
    /**
     * Read from the "room_id" extra, or 0 when it is missing; it filters the category query and is
     * passed to every page fragment under the same key.
     */
    private var room_id = 0

    private lateinit var pagerAdapter: PagerAdapter
    /**
     * Index of the tab to open first, from the "current_pos" extra; it is applied only after the
     * adapter is attached.
     */
    private var current_pos = 0
    private var unsyncData: ArrayList<ApplianceModel> = ArrayList()
    private lateinit var db: DbOperation
    /**
     * getItem can also create a neighbouring page for preloading, so this is set again to the page
     * actually on screen in setPrimaryItem.
     */
    private lateinit var onClick: View.OnClickListener
    /**
     * One entry per tab, in tab order; after hub expansion the appliance entries follow the
     * non-hub categories in the order the hubs appeared.
     */
    private lateinit var categoryListModel: ArrayList<DeviceListModel>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lighting)
        db = DbOperation(this)
        setTabLayout()
    }

    private fun setTabLayout() {
        current_pos = intent.getIntExtra("current_pos", 0)
        room_id = intent.getIntExtra("room_id", 0)
        Debug.trace("" + current_pos)
        // GROUP BY gives one row per product_category, so a room with three touch modules still
        // gets one lighting tab; deleted devices and energy-monitoring units are left out.
        val categoryList = "SELECT * FROM device_table  WHERE room_id = $room_id AND is_deleted ==0 AND product_category NOT IN('" + getString(R.string.energy_monitoring_unit) + "') GROUP BY product_category "
        val deviceListModel = DeviceListModel()
        val data: Cursor = db.getRecordByQuery(categoryList)!!
        categoryListModel = deviceListModel.getData(data)
        // With no categories the title, tabs and adapter are never set, and onClick stays
        // unassigned.
        if (categoryListModel.size > 0) {
            tvTitle.text = categoryListModel[0].room_name
            // The loop walks this copy because categoryListModel is changed while it runs; entries
            // appended for appliances are therefore never examined as hubs themselves.
            val categoryListModelTemp = ArrayList<DeviceListModel>()
            categoryListModelTemp.addAll(categoryListModel)
            // Replace each hub with one tab per appliance type it controls
            while (categoryListModelTemp.size > 0) {
                val data = categoryListModelTemp[0]

                if (data.product_category == getString(R.string.str_hub)) {
                    // Each check counts rows in one appliance table keyed by the hub's id; a hub
                    // with AC and TV rows in a room [touch modules, hub] gives [touch modules, ac,
                    // tv], and a hub with none is simply dropped.
                    val hasAc = db.getRecordByKey("ac_table", "device_api_id", "${data.id}").count > 0
                    val hasTv = db.getRecordByKey("TVTable", "device_api_id", "${data.id}").count > 0
                    val hasMusicSystem = db.getRecordByKey("musicSysTable", "device_api_id", "${data.id}").count > 0
                    val hasProjector = db.getRecordByKey("projectorTable", "device_api_id", "${data.id}").count > 0
                    val hasRopeLight = db.getRecordByKey("ropeLightTable", "device_api_id", "${data.id}").count > 0
                    if (hasAc) {
                        val deviceListModel = DeviceListModel()
                        deviceListModel.product_category = getString(R.string.ac)
                        categoryListModel.add(deviceListModel)
                    }
                    if (hasTv) {
                        val deviceListModel = DeviceListModel()
                        deviceListModel.product_category = getString(R.string.tv)
                        categoryListModel.add(deviceListModel)
                    }
                    if (hasMusicSystem) {
                        val deviceListModel = DeviceListModel()
                        deviceListModel.product_category = getString(R.string.music_system)
                        categoryListModel.add(deviceListModel)
                    }
                    if (hasProjector) {
                        val deviceListModel = DeviceListModel()
                        deviceListModel.product_category = getString(R.string.projector)
                        categoryListModel.add(deviceListModel)
                    }
                    if (hasRopeLight) {
                        val deviceListModel = DeviceListModel()
                        deviceListModel.product_category = getString(R.string.rope_light)
                        categoryListModel.add(deviceListModel)
                    }
                    // Removes only this one hub entry; any other hub still in the copy is handled
                    // on a later pass.
                    categoryListModel.remove(data)
                }
                // Removing the head on each pass shrinks the copy, which is what ends the while
                // loop.
                categoryListModelTemp.remove(data)
            }
            // Clearing tabs and listeners first means a second call rebuilds the strip instead of
            // appending to it.
            tabRooms.removeAllTabs()
            tabRooms.clearOnTabSelectedListeners()
            for (data: DeviceListModel in categoryListModel) {
                // Touch-module categories appear under the lighting label; getItem still matches
                // them by the touch-module string.
                if (data.product_category == getString(R.string.touch_moudles)) {
                    tabRooms.addTab(tabRooms.newTab().setText(getString(R.string.lighting)))
                } else {
                    tabRooms.addTab(tabRooms.newTab().setText(data.product_category))
                }
            }
            tabRooms.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A tab with no position would throw here; selecting it scrolls the pager
                    // smoothly to the page with the same index.
                    viewPager.setCurrentItem(tab!!.position, true)
                    pagerAdapter.notifyDataSetChanged()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            // Attached only after the tabs exist, so the pager's page count equals the tab count.
            setPagerAdapter()
        }

    }


    override fun onClick(v: View?) {
        super.onClick(v)
        // onClick is assigned as pages are created and come on screen, so a click before any
        // page exists throws UninitializedPropertyAccessException.
        onClick.onClick(v)
    }

    override fun onPause() {
        super.onPause()

    }

    private fun setPagerAdapter() {
        val fragmentManager = supportFragmentManager
        pagerAdapter = PagerAdapter(fragmentManager, categoryListModel)
        viewPager.adapter = pagerAdapter
        // Page swipes move the tab selection; together with the tab listener above this keeps tab
        // and page in step both ways.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabRooms))
        viewPager.currentItem = current_pos
    }

    /**
     * Closes any progress dialog before showing the error text, so the user is not left behind a
     * spinner.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {

    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; its
     * neighbours stay started, and pages far from it are destroyed with their state saved.
     */
    private inner class PagerAdapter(fm: FragmentManager, val categoryListModel: ArrayList<DeviceListModel>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return categoryListModel.size
        }

        // The page on screen receives the activity's click events (a restored page too)
        override fun setPrimaryItem(container: ViewGroup, position: Int, page: Any) {
            super.setPrimaryItem(container, position, page)
            if (page is View.OnClickListener) onClick = page
        }

        /**
         * Picks the fragment class by comparing the category text with the string resources, so a
         * category stored in a different wording ends up on the plain-fragment branch.
         */
        override fun getItem(position: Int): Fragment {
            val category = categoryListModel[position].product_category
            return when {
                category == getString(
                    R.string.touch_moudles
                ) -> {
                    val frag = ApplianceFrag()
                    // Set as soon as the page is created so that clicks work before setPrimaryItem
                    // runs; a preloaded neighbour may take it briefly until the visible page is
                    // set again.
                    onClick = frag
                    val bundle = Bundle()
                    // Passed as a Serializable Int; each fragment reads "room_id" to load its own
                    // devices.
                    bundle.putSerializable("room_id", room_id)
                    frag.arguments = bundle
                    frag
                }
                category == getString(
                    R.string.ac
                ) -> {
                    val frag = AcBFrag()
                    onClick = frag
                    val bundle = Bundle()
                    bundle.putSerializable("room_id", room_id)
                    frag.arguments = bundle
                    frag
                }
                category == getString(
                    R.string.tv
                ) -> {
                    val frag = NewTvFrag()
                    onClick = frag
                    val bundle = Bundle()
                    bundle.putSerializable("room_id", room_id)
                    frag.arguments = bundle
                    frag
                }
                category == getString(
                    R.string.music_system
                ) -> {
                    val frag = MusicSystemFrag()
                    onClick = frag
                    val bundle = Bundle()
                    bundle.putSerializable("room_id", room_id)
                    frag.arguments = bundle
                    frag
                }
                category == getString(
                    R.string.projector
                ) -> {
                    val frag = ProjectorFrag()
                    onClick = frag
                    val bundle = Bundle()
                    bundle.putSerializable("room_id", room_id)
                    frag.arguments = bundle
                    frag
                }
                category == getString(
                    R.string.rope_light
                ) -> {
                    val frag = RopeLightFrag()
                    onClick = frag
                    val bundle = Bundle()
                    bundle.putSerializable("room_id", room_id)
                    frag.arguments = bundle
                    frag
                }
                else -> {
                    // An empty page with no view; it is not a click listener, so onClick keeps the
                    // previous page's value while it is shown.
                    Fragment()
                }
            }

        }
    }
}
