/*
 * Shows a TV's channels as ten swipeable group pages and lets the user add a channel to the group
 * on screen. The TV and the starting page come from the launching intent. A ViewPager and a
 * TabLayout are kept on the same page, and pos tracks which one is current. Adding runs from the
 * option popup to TvChannelSelectionActivity; its result, keyed by the tab position used as
 * request code, opens a number dialog that fills the channel record and sends it through
 * RestClient. Replies come back to onCompleteResponse, which requests the TV list on success and
 * rebuilds the pages.
 */
package com.melraro.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.database.DbOperation
import com.melraro.fragment.ChannelSelectionFrag
import com.melraro.model.AllChannelModel
import com.melraro.model.ChannelModel
import com.melraro.model.TvModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import org.json.JSONObject

class TVControlGroupChannelActivity : BaseActivity(), ApiRequestListener {

    /**
     * Page titles read from the channel_groups resource in initItems; getPageTitle indexes this
     * array directly, so it needs an entry for each of the adapter's ten positions.
     */
    lateinit var tabList: Array<String>
    private var viewPager: ViewPager? = null
    private lateinit var tabLayout: TabLayout

    /**
     * Index of the tab on screen, 0 to 9; it starts from the intent's "pos" extra, follows tab
     * selection and doubles as the request code for channel selection.
     */
    private var pos: Int = 0

    /**
     * The TV being edited; its id goes with the add or update request and is passed on to the
     * selection screen.
     */
    private var mEntTV: TvModel? = null

    private var db: DbOperation? = null
    /**
     * Set each time openChannelNumberDialog runs and read by that dialog's OK handler.
     */
    private var edtUptField: TextInputEditText? = null


    private var adapter: PagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_control_group_channel)

        db = DbOperation(this@TVControlGroupChannelActivity)
        // The cast means the activity must be started with a TvModel under "data", or onCreate
        // fails here.
        mEntTV = intent.extras?.getSerializable("data") as TvModel

        val ivOptionMenu = findViewById<ImageView>(R.id.ivOptionMenu)
        // Made visible so the Add Channel popup handled in onClick can be reached.
        ivOptionMenu.visibility = View.VISIBLE

        // getInt gives 0 when "pos" is absent, which opens the first group.
        pos = intent.extras!!.getInt("pos")

        initItems()

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "Group Channel"
    }

    fun getTVdata(): TvModel? {
        return mEntTV
    }

    private fun initItems() {
        tabList = resources.getStringArray(R.array.channel_groups)
        viewPager = findViewById<ViewPager>(R.id.pager)
        tabLayout = findViewById<TabLayout>(R.id.tabs)

        // The ten tabs follow the same order as the group keys in PagerAdapter.getItem and
        // onActivityResult, so tab n shows and receives the group at position n.
        tabLayout.addTab(tabLayout.newTab().setText("Fav1"))
        tabLayout.addTab(tabLayout.newTab().setText("Fav2"))
        tabLayout.addTab(tabLayout.newTab().setText("SOCIAL"))
        tabLayout.addTab(tabLayout.newTab().setText("SPORTS"))
        tabLayout.addTab(tabLayout.newTab().setText("NEWS"))
        tabLayout.addTab(tabLayout.newTab().setText("MUSIC"))
        tabLayout.addTab(tabLayout.newTab().setText("REGION"))
        tabLayout.addTab(tabLayout.newTab().setText("MOVIE"))
        tabLayout.addTab(tabLayout.newTab().setText("CARTOON"))
        tabLayout.addTab(tabLayout.newTab().setText("DISCOVERY"))

        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

        setFavChPagerAdapter()
    }

    private fun setFavChPagerAdapter() {
        val fragmentManager = supportFragmentManager

        // Replacing the adapter makes the ViewPager build its pages again through getItem;
        // onCompleteResponse relies on this to refresh them.
        adapter = PagerAdapter(fragmentManager, 10)

        viewPager!!.adapter = adapter

        // Keeps the tab strip following swipes; the tab listener below does the reverse and moves
        // the pager when a tab is tapped.
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // The page is set before the tab listener is registered, so this first selection does not
        // pass through onTabSelected.
        viewPager!!.currentItem = pos
        setCurrentPosition(pos)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager!!.currentItem = tab.position
                pos = tab.position
                setCurrentPosition(pos)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun setCurrentPosition(position: Int) {
    }

    private fun allBackNormal() {
    }

    override fun onClick(view: View?) {
        super.onClick(view)


        if (view != null) {
            when (view.id) {
                R.id.ivOptionMenu -> {
                    // Anchored to the icon. The popup's single entry, id 1, starts channel
                    // selection for the current group; the listener returns true to consume the
                    // click.
                    val popup = PopupMenu(this@TVControlGroupChannelActivity, view)
                    popup.menu.add(Menu.NONE, 1, Menu.NONE, "Add Channel")
                    popup.setOnMenuItemClickListener { item ->
                        if (item.itemId == 1) {
                            val intent =
                                Intent(this@TVControlGroupChannelActivity, TvChannelSelectionActivity::class.java)
                            intent.putExtra("pos", pos)
                            intent.putExtra("data", getTVdata())
                            // The tab position is the request code, so onActivityResult knows
                            // which group the chosen channel belongs to; on the NEWS tab, for
                            // example, pos is 4.
                            startActivityForResult(intent, pos)
                        }
                        true
                    }
                    popup.show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. The result must then carry "name" and "image" extras, because
        // the !! reads throw without them.
        if (resultCode == Activity.RESULT_OK) {
            val channelName = data?.extras!!.getString("name")
            val channelImage = data.extras!!.getString("image")
            val entChannel = ChannelModel(channelImage!!, channelName!!)

            // The request code is the tab position of the group the channel is added to
            when (requestCode) {
                // Category ids are the position plus one: requestCode 3 gives group "sport" with
                // category 4. A code outside 0 to 9 matches no branch, and nothing happens.
                0 -> openChannelNumberDialog(entChannel, "fav1", 1)

                1 -> openChannelNumberDialog(entChannel, "fav2", 2)

                2 -> openChannelNumberDialog(entChannel, "social", 3)

                3 -> openChannelNumberDialog(entChannel, "sport", 4)

                4 -> openChannelNumberDialog(entChannel, "news", 5)

                5 -> openChannelNumberDialog(entChannel, "music", 6)

                6 -> openChannelNumberDialog(entChannel, "region", 7)

                7 -> openChannelNumberDialog(entChannel, "movie", 8)

                8 -> openChannelNumberDialog(entChannel, "cartoon", 9)

                9 -> openChannelNumberDialog(entChannel, "discovery", 10)
            }
        }
    }

    /**
     * Asks for the channel number in a modal dialog. On OK it fills entChannel with channelGrp and
     * categoryId, chosen in onActivityResult, and sends it.
     */
    private fun openChannelNumberDialog(entChannel: ChannelModel, channelGrp: String, categoryId: Int) {
        val dialog = Dialog(this@TVControlGroupChannelActivity, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_update_profile)
        // Touching outside does not close the dialog; only OK with a valid number or Cancel does.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        edtUptField = dialog.findViewById(R.id.edtUptField)
        edtUptField!!.setInputType(InputType.TYPE_CLASS_NUMBER)

        // The channel's row in ChannelAllTable is found by its name. The id of the record built
        // from that row becomes channel_id when OK is pressed.
        val entAllChannel = db!!.getRecordByKey(
            "ChannelAllTable", "ChannelName", entChannel.channel_name)
        val entChaID = AllChannelModel().getSingleRecord(entAllChannel)

        // Prefilled with the model's current number, turned into text by the string concatenation.
        edtUptField!!.setText("" + entChannel.channel_number)
        dialog.show()
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)

        // The typed number, TV, channel id and group are copied onto the model before it is sent
        // to the server. ChannelTable gets the channel, with the server's id, from the TV list.
        // An empty or over-long number is refused and the dialog stays open.
        btnOk.setOnClickListener {
            val number = edtUptField!!.text.toString().toIntOrNull()
            if (number == null) {
                dialog.findViewById<TextInputLayout>(R.id.layUptField).error = getString(R.string.field_required)
                return@setOnClickListener
            }
            dialog.dismiss()
            entChannel.channel_number = number
            // getTVdata() is non-null here because onCreate already cast the "data" extra.
            entChannel.tv_id = getTVdata()!!.id
            entChannel.channel_id = entChaID.id
            entChannel.channel_group = channelGrp
            entChannel.category_id = categoryId

            addUpdateFavChApiCall(entChannel)
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Sends the channel's own id, the TV id, the category, the catalogue channel id and the
     * number, together with the stored token, user id and parent id. The reply arrives in this
     * activity's onCompleteResponse or onFailureResponse.
     */
    private fun addUpdateFavChApiCall(entChannel : ChannelModel) {
        RestClient
            .execute(this@TVControlGroupChannelActivity, RestClient.getEndPoint().addUpdateChannel(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                entChannel.id,
                getTVdata()!!.id,
                entChannel.category_id,
                entChannel.channel_id,
                entChannel.channel_number),
                this@TVControlGroupChannelActivity)
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        // The add reply carries no id: the TV list, stored by ResponseManager, brings the channel
        // with the server's id, and the pages are rebuilt to show it.
        if (endpoint == "tv/add_update_tv_channel") {
            // Only the string "true" under "data" counts as success; the pages are rebuilt either
            // way.
            if (response.optString("data") == "true") {
                RestClient.execute(this, RestClient.getEndPoint().getTvList(Preferences.getString("key_token"),
                    Preferences.getString("key_user_id"), Preferences.getString("key_parent_id")), this)
                ToastHelper.displayInfo("Channel add successfully.")
            }
            setFavChPagerAdapter()
        } else if (endpoint == "tv/index") setFavChPagerAdapter()
    }

    override fun onFailureResponse(endPoint: String, error: String) {
        // A failure only shows the error text. No state changes, and the number dialog was already
        // dismissed before the call.
        ToastHelper.displayInfo(error)
    }

    /**
     * Builds one ChannelSelectionFrag per group page and passes "pos" and the group key as
     * arguments; the keys match those sent in onActivityResult.
     */
    inner class PagerAdapter(fm: FragmentManager?, var mNumOfTabs: Int) : FragmentStatePagerAdapter(fm!!) {

        override fun getItem(position: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("pos", position)
            // Position 2, for example, yields a fragment with pos 2 and group "social". Positions
            // from 10 up fall through to a blank Fragment.
            when (position) {
                0 -> {
                    val fragFav1 = ChannelSelectionFrag()
                    bundle.putString("group", "fav1")
                    fragFav1.arguments = bundle
                    return fragFav1
                }
                1 -> {
                    val fragFav2 = ChannelSelectionFrag()
                    bundle.putString("group", "fav2")
                    fragFav2.arguments = bundle
                    return fragFav2
                }
                2 -> {
                    val fragSocial = ChannelSelectionFrag()
                    bundle.putString("group", "social")
                    fragSocial.arguments = bundle
                    return fragSocial
                }
                3 -> {
                    val fragSports = ChannelSelectionFrag()
                    bundle.putString("group", "sport")
                    fragSports.arguments = bundle
                    return fragSports
                }
                4 -> {
                    val fragNews = ChannelSelectionFrag()
                    bundle.putString("group", "news")
                    fragNews.arguments = bundle
                    return fragNews
                }
                5 -> {
                    val fragMusic = ChannelSelectionFrag()
                    bundle.putString("group", "music")
                    fragMusic.arguments = bundle
                    return fragMusic
                }
                6 -> {
                    val fragRegion = ChannelSelectionFrag()
                    bundle.putString("group", "region")
                    fragRegion.arguments = bundle
                    return fragRegion
                }
                7 -> {
                    val fragMovie = ChannelSelectionFrag()
                    bundle.putString("group", "movie")
                    fragMovie.arguments = bundle
                    return fragMovie
                }
                8 -> {
                    val fragCartoon = ChannelSelectionFrag()
                    bundle.putString("group", "cartoon")
                    fragCartoon.arguments = bundle
                    return fragCartoon
                }
                9 -> {
                    val fragDiscovery = ChannelSelectionFrag()
                    bundle.putString("group", "discovery")
                    fragDiscovery.arguments = bundle
                    return fragDiscovery
                }
                else -> return Fragment()
            }
        }

        override fun getCount(): Int {
            // Fixed at ten by setFavChPagerAdapter, matching the tabs added in initItems.
            return mNumOfTabs
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabList[position]
        }
    }
}
