/*
 * Works as a remote control for one room's music system: each button tap sends a fixed command
 * code, and a long press sends the same code prefixed with "*" and shows a countdown dialog. init
 * loads the room's record from the local database using the room_id argument. If there is no
 * record, every click and long click is ignored and no receiver is built. sendData builds each
 * payload from the record's security code, "IRMUSR01" and the command code, and passes it to
 * BaseString.sendData with the record's client id. A local broadcast receiver is registered in
 * onResume and removed in onPause; it closes the countdown dialog when a matching "IRMUS" "OK"
 * reply arrives.
 */
package com.melraro.fragment

import android.app.Activity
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
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melraro.R
import com.melraro.activity.LightingActivity
import com.melraro.adapter.CustomAdapter
import com.melraro.database.DbOperation
import com.melraro.model.FunctionModel
import com.melraro.model.MusicSystemModel
import com.melraro.network.BaseString
import com.melraro.tools.DialogUtils
import com.melraro.tools.Utils

class MusicSystemFrag : Fragment(), View.OnClickListener, View.OnLongClickListener {

    private lateinit var ivOn:ImageView
    private lateinit var ivOff:ImageView
    private lateinit var ivMenu:ImageView
    private lateinit var ivMute:ImageView
    private lateinit var ivMore:ImageView
    private lateinit var ivBack:ImageView
    private lateinit var ivTop:ImageView
    private lateinit var ivBottom:ImageView
    private lateinit var ivRight:ImageView
    private lateinit var ivLeft:ImageView
    private lateinit var ivVolUp:ImageView
    private lateinit var ivVolDown:ImageView
    private lateinit var img_repeatMusic:ImageView
    private lateinit var img_leftSkip:ImageView
    private lateinit var img_play:ImageView
    private lateinit var img_rightSkip:ImageView
    private lateinit var img_shuffle:ImageView
    private lateinit var tvOk:TextView

    /**
     * Null when the room has no music system record; onClick, onLongClick and sendData all return
     * early in that case.
     */
    private var musicSystemModel: MusicSystemModel ?= null
    /**
     * Read once in init and reused by the receiver to re-query the same record on every broadcast.
     */
    private var room_id = 0
    /**
     * Set in onCreate with an unchecked cast, so this fragment can only be hosted by
     * LightingActivity; any other host throws ClassCastException.
     */
    private lateinit var parent:LightingActivity
    private lateinit var db:DbOperation
    /**
     * Initialized only when a record exists, which is why onResume and onPause test isInitialized
     * before touching it.
     */
    private lateinit var broadcast: BroadcastReceiver


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parent = activity as LightingActivity

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.frag_music_system,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    /**
     * requireArguments throws IllegalStateException if the fragment was created without arguments,
     * so callers must always supply "room_id".
     */
    private fun init(view: View) {
        db = DbOperation(parent)
        room_id = requireArguments().getInt("room_id")
        musicSystemModel = MusicSystemModel().getData(
                db.getRecordByKey(
                        "musicSysTable",
                        "room_id",
                        room_id.toString()
                )
        )

        // The receiver exists only for a configured room; without it, long-press countdown dialogs
        // are never closed by an acknowledgement.
        if (musicSystemModel!=null){
            broadcastListener()
        }

        ivOn = view.findViewById(R.id.ivOn)
        ivOff = view.findViewById(R.id.ivOff)
        ivMenu = view.findViewById(R.id.ivMenu)
        ivMute = view.findViewById(R.id.ivMute)
        ivMore = view.findViewById(R.id.ivMore)
        ivBack = view.findViewById(R.id.ivBack)
        ivTop = view.findViewById(R.id.ivTop)
        ivBottom = view.findViewById(R.id.ivBottom)
        ivLeft = view.findViewById(R.id.ivLeft)
        ivRight = view.findViewById(R.id.ivRight)
        tvOk = view.findViewById(R.id.tvOk)
        ivVolUp = view.findViewById(R.id.ivVolUp)
        ivVolDown = view.findViewById(R.id.ivVolDown)
        img_repeatMusic = view.findViewById(R.id.img_repeatMusic)
        img_leftSkip = view.findViewById(R.id.img_leftSkip)
        img_play = view.findViewById(R.id.img_play)
        img_rightSkip = view.findViewById(R.id.img_rightSkip)
        img_shuffle = view.findViewById(R.id.img_shuffle)

        // All eighteen views share this fragment as their click listener, and onClick tells them
        // apart by view id.
        ivOn.setOnClickListener(this)
        ivOff.setOnClickListener(this)
        ivMenu.setOnClickListener(this)
        ivMute.setOnClickListener(this)
        ivMore.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        ivTop.setOnClickListener(this)
        ivBottom.setOnClickListener(this)
        ivLeft.setOnClickListener(this)
        ivRight.setOnClickListener(this)
        tvOk.setOnClickListener(this)
        ivVolUp.setOnClickListener(this)
        ivVolDown.setOnClickListener(this)
        img_repeatMusic.setOnClickListener(this)
        img_leftSkip.setOnClickListener(this)
        img_play.setOnClickListener(this)
        img_rightSkip.setOnClickListener(this)
        img_shuffle.setOnClickListener(this)

        //long click
        ivOn.setOnLongClickListener(this)
        // Long clicks cover the same views except ivMore, which only opens the more-functions
        // sheet on a normal tap.
        ivOff.setOnLongClickListener(this)
        ivMenu.setOnLongClickListener(this)
        ivMute.setOnLongClickListener(this)
        ivBack.setOnLongClickListener(this)
        ivTop.setOnLongClickListener(this)
        ivBottom.setOnLongClickListener(this)
        ivLeft.setOnLongClickListener(this)
        ivRight.setOnLongClickListener(this)
        tvOk.setOnLongClickListener(this)
        ivVolUp.setOnLongClickListener(this)
        ivVolDown.setOnLongClickListener(this)
        img_repeatMusic.setOnLongClickListener(this)
        img_leftSkip.setOnLongClickListener(this)
        img_play.setOnLongClickListener(this)
        img_rightSkip.setOnLongClickListener(this)
        img_shuffle.setOnLongClickListener(this)
    }

    /**
     * Maps each button to a command: power B01/B02, menu B03, mute B04, back B05, arrows B06 to
     * B09, OK B10, repeat B11, skips B12/B14, play B13, shuffle B15, volume B16/B17. v!! throws if
     * the framework ever passes null.
     */
    override fun onClick(v: View?) {
        if (musicSystemModel==null){
            return
        }

        when(v!!.id){
            R.id.ivOn->{
                sendData("B01")
            }
            R.id.ivOff->{
                sendData("B02")
            }
            R.id.ivMenu->{
                sendData("B03")
            }
            R.id.ivMute->{
                sendData("B04")
            }
            R.id.ivMore->{
                openMoreFunction()
            }
            R.id.ivBack->{
                sendData("B05")
            }
            R.id.ivTop->{
                sendData("B06")
            }
            R.id.ivBottom->{
                sendData("B07")
            }
            R.id.ivLeft->{
                sendData("B08")
            }
            R.id.ivRight->{
                sendData("B09")
            }
            R.id.tvOk->{
                sendData("B10")
            }
            R.id.ivVolUp->{
                sendData("B16")
            }
            R.id.ivVolDown->{
                sendData("B17")
            }
            R.id.img_repeatMusic->{
                sendData("B11")
            }
            R.id.img_leftSkip->{
                sendData("B12")
            }
            R.id.img_play->{
                // Toggle the play/pause icon; the same command is sent either way
                if (img_play.contentDescription.equals(getString(R.string.str_onPlay))){
                    img_play.setImageResource(R.drawable.remote_pause)
                    img_play.contentDescription = getString(R.string.str_onPause)
                    // The pause icon gets a 20dp left inset and the play icon gets 25dp, while the
                    // other three sides stay at 20dp.
                    setPadding(parent.resources.getDimensionPixelSize(R.dimen._20dp))
                    sendData("B13")

                }else{
                    img_play.setImageResource(R.drawable.remote_play)
                    img_play.contentDescription = getString(R.string.str_onPlay)
                    setPadding(parent.resources.getDimensionPixelSize(R.dimen._25dp))
                    sendData("B13")
                }

            }
            R.id.img_rightSkip->{
                sendData("B14")
            }
            R.id.img_shuffle->{
                sendData("B15")
            }
        }

    }

    /**
     * Returns true after a command is sent, which consumes the long press so onClick does not also
     * fire on release. It returns false with no record or when Utils.isChild() is true, which lets
     * the normal tap go through instead.
     */
    override fun onLongClick(v: View?): Boolean {
        if (musicSystemModel==null){
            return false
        }
        if (v != null) {
            if (Utils.isChild()){
                return false
            }
            // The dialog opens before the command is sent; the receiver's DialogUtils.cancel call
            // closes it when the device acknowledges.
            DialogUtils.showCountDownDialog(activity as Activity,20,1000,"")
            when(v.id){
                R.id.ivOn->{
                    sendData("*B01")
                }
                R.id.ivOff->{
                    sendData("*B02")
                }
                R.id.ivMenu->{
                    sendData("*B03")
                }
                R.id.ivMute->{
                    sendData("*B04")
                }
                R.id.ivBack->{
                    sendData("*B05")
                }
                R.id.ivTop->{
                    sendData("*B06")
                }
                R.id.ivBottom->{
                    sendData("*B07")
                }
                R.id.ivLeft->{
                    sendData("*B08")
                }
                R.id.ivRight->{
                    sendData("*B09")
                }
                R.id.tvOk->{
                    sendData("*B10")
                }
                R.id.ivVolUp->{
                    sendData("*B16")
                }
                R.id.ivVolDown->{
                    sendData("*B17")
                }
                R.id.img_repeatMusic->{
                    sendData("*B11")
                }
                R.id.img_leftSkip->{
                    sendData("*B12")
                }
                // Unlike a tap, a long press on play leaves the icon, content description and
                // padding unchanged.
                R.id.img_play->{
                    sendData("*B13")
                }
                R.id.img_rightSkip->{
                    sendData("*B14")
                }
                R.id.img_shuffle->{
                    sendData("*B15")
                }
            }
        }
        return true
    }

    /**
     * The argument becomes the left padding. Top, right and bottom are always
     * _20dp.
     */
    private fun setPadding(leftValue:Int){
        img_play.setPadding(
                leftValue,
                parent.resources.getDimensionPixelSize(R.dimen._20dp),
                parent.resources.getDimensionPixelSize(R.dimen._20dp),
                parent.resources.getDimensionPixelSize(R.dimen._20dp)
        )
    }

    /**
     * A new bottom sheet and adapter are built on every call. Positions 0 to 3 map to B18 to B21,
     * so the commands depend on the order of the list from getMusicFunList.
     */
    private fun openMoreFunction() {
        val dataList = FunctionModel().getMusicFunList(parent)

        val bottomSheet = BottomSheetDialog(parent)
        bottomSheet.setContentView(R.layout.layour_more_function)
        val adapter = CustomAdapter(R.layout.row_more_function,dataList)
        // Both !! calls throw if layour_more_function has no view with id rvMoreFunList.
        bottomSheet.findViewById<RecyclerView>(R.id.rvMoreFunList)!!.adapter = adapter
        bottomSheet.findViewById<RecyclerView>(R.id.rvMoreFunList)!!
                .addOnItemTouchListener(object : OnItemClickListener() {
                    // A position outside 0 to 3 matches no branch and sends nothing.
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                        super.onItemChildClick(adapter, view, position)
                        when(position){
                            0->{
                                sendData("B18")
                            }
                            1->{
                                sendData("B19")
                            }
                            2->{
                                sendData("B20")
                            }
                            3->{
                                sendData("B21")
                            }
                        }

                    }

                    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                        super.onItemChildLongClick(adapter, view, position)
                        // As in onLongClick, the countdown opens first and the broadcast receiver
                        // closes it. Here there is no Utils.isChild check, and the dialog opens
                        // for any position.
                        DialogUtils.showCountDownDialog(parent,20,1000,"")
                        when(position){
                            0->{
                                sendData("*B18")
                            }
                            1->{
                                sendData("*B19")
                            }
                            2->{
                                sendData("*B20")
                            }
                            3->{
                                sendData("*B21")
                            }
                        }
                    }

                    // Plain taps on a row do nothing; commands go out only through the two child
                    // callbacks above.
                    override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    }
                })
        bottomSheet.show()
    }


    override fun onResume() {
        super.onResume()
        // Only broadcasts with action "reverse_data" reach the receiver, and only while the
        // fragment is resumed.
        val filter = IntentFilter("reverse_data")
        // The receiver only exists when a music system is configured for this room
        if (::broadcast.isInitialized) {
            LocalBroadcastManager.getInstance(parent).registerReceiver(broadcast,filter)
        }
    }

    /**
     * Unregistering here pairs with onResume, so the receiver is never registered twice across
     * pause and resume cycles.
     */
    override fun onPause() {
        super.onPause()
        if (::broadcast.isInitialized) {
            LocalBroadcastManager.getInstance(parent).unregisterReceiver(broadcast)
        }
    }

    private fun broadcastListener(){
        broadcast = object :BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent) {
                // A missing "msg" extra gives null, and null.equals("music") is false, so such
                // intents are ignored as well.
                if (intent.getStringExtra("msg").equals("music").not())
                {
                    return
                }


                // extras is non-null here because "msg" was just read from it. A missing "data"
                // extra makes data!! below throw.
                val data = intent.extras!!.getString("data")

                // The record is read again on each broadcast, so the dialog is only closed while
                // the stored record still has the id loaded in init.
                val getMusicData = MusicSystemModel().getData(db.getRecordByKey("musicSysTable","room_id",room_id.toString()))
                // Close the countdown dialog once this device acknowledges the command
                if (musicSystemModel!!.id==getMusicData?.id){
                    // Both substrings must appear somewhere in the reply; their order does not
                    // matter.
                    if (data!!.contains("IRMUS") && data.contains("OK")){
                        DialogUtils.cancel()
                    }
                }
            }
        }
    }

    /**
     * Each press first calls parent.buttonPressEvent with the activity's tvRight view, then sends.
     * For code "B01" and security code S, the payload is S + "IRMUSR01B01".
     */
    private fun sendData(json:String){
        if(musicSystemModel!=null) {
            parent.buttonPressEvent(parent.findViewById<TextView>(R.id.tvRight))

            var payload = musicSystemModel!!.security_code + "IRMUSR01" + json
            // The payload equals the bare prefix only when the code is empty, so an empty code
            // sends nothing.
            if (payload != musicSystemModel!!.security_code + "IRMUSR01") {
                BaseString.sendData(musicSystemModel!!.security_code,musicSystemModel!!.mqtt_client_id,payload)
            }
        }
    }


}
