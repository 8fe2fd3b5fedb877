/*
 * Shows one tab per room that has non-deleted devices other than energy monitoring units, with a
 * swipeable page under each tab. onCreateView binds the tab strip and pager, and init then loads
 * the room rows, builds the tabs and attaches the pager adapter. Each page is a
 * DeviceListFragInFrag that receives its room's row. Tab taps move the pager, and pager swipes
 * move the selected tab, so the two stay in step. The starting page comes from the "current_pos"
 * argument, which is 0 when absent.
 */
package com.melraro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.melraro.R
import com.melraro.activity.DashboardActivity
import com.melraro.database.DbOperation
import com.melraro.model.DeviceListModel
import com.melraro.tools.Debug

import java.util.ArrayList

class DeviceListFrag : Fragment(), View.OnClickListener {

    /**
     * Set in onCreate by casting the host activity, so this fragment only works inside a
     * DashboardActivity.
     */
    private lateinit var parent: DashboardActivity
    private lateinit var db: DbOperation
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: PagerAdapter
    private lateinit var tabLayout: TabLayout
    private lateinit var roomListModel: ArrayList<DeviceListModel>
    private lateinit var deviceListModel: ArrayList<DeviceListModel>
    /**
     * Index of the page shown first; init reads it from the arguments and setPagerAdapter applies
     * it after the adapter is attached.
     */
    private var current_pos = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parent = activity as DashboardActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.frag_device_list, container, false)
        // viewBinding must run before init, because init uses the lateinit tabLayout and viewPager
        // and would throw if they were unset.
        viewBinding(view)
        init()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Turns off the host's pull-to-refresh every time this fragment resumes.
        parent.findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isEnabled = false
    }

    private fun init() {
        db = DbOperation(parent)

        // GROUP BY room_id collapses the devices to one row per room, so three devices in room 1
        // and two in room 2 give two rows and two tabs.
        val query =
            "SELECT * FROM device_table WHERE product_category NOT IN('" + getString(R.string.energy_monitoring_unit) + "') " +
                    " AND is_deleted ==0" +
                    " GROUP BY room_id"
        // The !! throws if the query returns no cursor object.
        roomListModel = DeviceListModel().getData(db.getRecordByQuery(query)!!)


        val bundle = arguments
        if (bundle != null) {
            current_pos = bundle.getInt("current_pos")

        }
        Debug.trace("size: ${roomListModel.size}")
        // Starts from an empty tab strip with no listeners, so each room gets exactly one tab and
        // only the listener below drives the pager.
        tabLayout.removeAllTabs()
        tabLayout.clearOnTabSelectedListeners()
        if (roomListModel != null) {
            for (model in roomListModel) {
                tabLayout.addTab(tabLayout.newTab().setText(model.room_name))
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A tab index equals a page index because the tabs and the adapter are both
                    // built from roomListModel in the same order.
                    viewPager.setCurrentItem(tab!!.position, true)
                    pagerAdapter.notifyDataSetChanged()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
            setPagerAdapter()
        }
    }


    override fun onClick(v: View?) {}

    private fun viewBinding(view: View) {
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
    }

    private fun setPagerAdapter() {
        pagerAdapter = PagerAdapter(childFragmentManager, roomListModel)
        viewPager.adapter = pagerAdapter
        // Swipes update the selected tab, the reverse of the tab listener above.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = current_pos
    }

    private inner class PagerAdapter(fm: FragmentManager, val roomListModel: ArrayList<DeviceListModel>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Builds a new page holding the room's row, serialized under "list", and its position.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = DeviceListFragInFrag()
            val bundle = Bundle()
            bundle.putSerializable("list", roomListModel[position])
            bundle.putInt("current_pos", position)
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return roomListModel.size
        }
    }
}
