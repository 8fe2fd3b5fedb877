/*
 * Acts as a remote control for the projector of one room. A click maps each button to a fixed
 * code, and sendData appends that code to the projector's security code and "IRPROR01" before
 * passing it to BaseString.sendData. A long click sends the same code with a "*" prefix and first
 * opens a countdown dialog. The projector record is loaded by room_id in init. Without a record,
 * clicks do nothing and no receiver is built. While the fragment is resumed, a local broadcast
 * receiver closes that dialog when a matching reply arrives. The "more" button opens a bottom
 * sheet whose first four rows send B18 to B21.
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
import com.melraro.model.ProjectorModel
import com.melraro.network.BaseString
import com.melraro.tools.DialogUtils
import com.melraro.tools.Utils

class ProjectorFrag : Fragment(), View.OnClickListener, View.OnLongClickListener {

    private lateinit var img_play: ImageView
    private lateinit var img_leftSkip: ImageView
    private lateinit var img_rightSkip: ImageView
    private lateinit var ivMore: ImageView
    private lateinit var ivMute: ImageView
    private lateinit var ivFocus: ImageView
    private lateinit var ivInputSource: ImageView
    private lateinit var ivOn: ImageView
    private lateinit var ivOff: ImageView
    private lateinit var ivMenu: ImageView
    private lateinit var ivZoomIn: ImageView
    private lateinit var ivZoomOut: ImageView
    private lateinit var ivTop: ImageView
    private lateinit var ivBottom: ImageView
    private lateinit var ivLeft: ImageView
    private lateinit var ivRight: ImageView
    private lateinit var tvOk: TextView
    private lateinit var db: DbOperation
    private lateinit var parent: LightingActivity
    private var room_id = 0
    /**
     * Stays null when the room has no projector row. onClick, onLongClick and sendData all check
     * this before doing anything, and broadcastListener runs only when it is non-null.
     */
    private var projectorModel: ProjectorModel? = null
    /**
     * Assigned only in broadcastListener, so it stays uninitialised for a room without a
     * projector. onResume and onPause check isInitialized before they touch it.
     */
    private lateinit var broadcast: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if another activity hosts this fragment. parent then
        // serves as the Context for the database, the dialogs and LocalBroadcastManager.
        parent = activity as LightingActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_projector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    private fun init(view: View) {
        db = DbOperation(parent)
        // requireArguments throws if the fragment was created without arguments. getInt returns 0
        // when the "room_id" key is absent.
        room_id = requireArguments().getInt("room_id")
        // The room id is matched as a string. For example, room 5 looks up the key "5" in the
        // room_id column of projectorTable.
        projectorModel = ProjectorModel().getData(
            db.getRecordByKey(
                "projectorTable",
                "room_id", "" + room_id
            )
        )
        if (projectorModel != null) {
            // The receiver is created here because onViewCreated runs before onResume, so onResume
            // finds it already initialised and can register it.
            broadcastListener()
        }

        ivOn = view.findViewById(R.id.ivOn)
        ivOff = view.findViewById(R.id.ivOff)
        ivMenu = view.findViewById(R.id.ivMenu)
        ivZoomIn = view.findViewById(R.id.ivZoomIn)
        ivMore = view.findViewById(R.id.ivMore)
        ivZoomOut = view.findViewById(R.id.ivZoomOut)
        ivTop = view.findViewById(R.id.ivTop)
        ivBottom = view.findViewById(R.id.ivBottom)
        ivLeft = view.findViewById(R.id.ivLeft)
        ivRight = view.findViewById(R.id.ivRight)
        tvOk = view.findViewById(R.id.tvOk)
        img_leftSkip = view.findViewById(R.id.img_leftSkip)
        img_play = view.findViewById(R.id.img_play)
        img_rightSkip = view.findViewById(R.id.img_rightSkip)
        ivMute = view.findViewById(R.id.ivMute)
        ivFocus = view.findViewById(R.id.ivFocus)
        ivInputSource = view.findViewById(R.id.ivInputSource)

        // All 17 controls share this fragment as their click and long-click listener, and onClick
        // and onLongClick tell them apart by view id.
        ivOn.setOnClickListener(this)
        ivOff.setOnClickListener(this)
        ivMenu.setOnClickListener(this)
        ivZoomIn.setOnClickListener(this)
        ivMore.setOnClickListener(this)
        ivZoomOut.setOnClickListener(this)
        ivTop.setOnClickListener(this)
        ivBottom.setOnClickListener(this)
        ivLeft.setOnClickListener(this)
        ivRight.setOnClickListener(this)
        tvOk.setOnClickListener(this)
        img_leftSkip.setOnClickListener(this)
        img_play.setOnClickListener(this)
        img_rightSkip.setOnClickListener(this)
        ivMute.setOnClickListener(this)
        ivFocus.setOnClickListener(this)
        ivInputSource.setOnClickListener(this)

        ivOn.setOnLongClickListener(this)
        ivOff.setOnLongClickListener(this)
        ivMenu.setOnLongClickListener(this)
        ivZoomIn.setOnLongClickListener(this)
        ivMore.setOnLongClickListener(this)
        ivZoomOut.setOnLongClickListener(this)
        ivTop.setOnLongClickListener(this)
        ivBottom.setOnLongClickListener(this)
        ivLeft.setOnLongClickListener(this)
        ivRight.setOnLongClickListener(this)
        tvOk.setOnLongClickListener(this)
        img_leftSkip.setOnLongClickListener(this)
        img_play.setOnLongClickListener(this)
        img_rightSkip.setOnLongClickListener(this)
        ivMute.setOnLongClickListener(this)
        ivFocus.setOnLongClickListener(this)
        ivInputSource.setOnLongClickListener(this)
    }

    /**
     * Returns without acting when no projector record exists. Otherwise it sends one code per
     * button from B01 to B16, and ivMore opens the bottom sheet instead.
     */
    override fun onClick(v: View) {
        if (projectorModel == null) {
            return
        }

        when (v.id) {

            // For example, ivOn leads sendData to publish security_code + "IRPROR01B01".
            R.id.ivOn -> sendData("B01")

            R.id.ivOff -> sendData("B02")

            R.id.ivMenu -> sendData("B03")

            R.id.ivZoomIn -> sendData("B04")

            R.id.ivZoomOut -> sendData("B05")

            R.id.ivTop -> sendData("B06")

            R.id.ivBottom -> sendData("B07")

            R.id.ivLeft -> sendData("B08")

            R.id.ivRight -> sendData("B09")

            R.id.tvOk -> sendData("B10")

            R.id.img_leftSkip -> sendData("B11")

            R.id.img_play -> {
                // The play button keeps its state in contentDescription. Both branches send the
                // same B12 code, so only the icon and the left padding change here. Pause uses 20dp
                // and play uses 25dp.
                if (img_play.contentDescription == getString(R.string.str_onPlay)) {
                    img_play.setImageResource(R.drawable.remote_pause)
                    img_play.contentDescription = getString(R.string.str_onPause)
                    setPadding(resources.getDimensionPixelSize(R.dimen._20dp))
                    sendData("B12")
                } else {
                    img_play.setImageResource(R.drawable.remote_play)
                    img_play.contentDescription = getString(R.string.str_onPlay)
                    setPadding(resources.getDimensionPixelSize(R.dimen._25dp))
                    sendData("B12")
                }
            }

            R.id.img_rightSkip -> sendData("B13")

            R.id.ivMute -> sendData("B14")

            R.id.ivFocus -> sendData("B15")

            R.id.ivInputSource -> sendData("B16")

            R.id.ivMore -> {
                openMoreFunction()
            }
        }
    }

    /**
     * Returning true consumes the long press, so onClick does not also fire for the same touch.
     * The two early returns of false let the normal click run instead.
     */
    override fun onLongClick(v: View?): Boolean {
        if (projectorModel == null) {
            return false
        }
        if (v != null) {
            if (Utils.isChild()) {
                return false
            }

            // The dialog stays up until the receiver built in broadcastListener calls
            // DialogUtils.cancel on a matching reply.
            DialogUtils.showCountDownDialog(activity as Activity, 20, 1000, "")

            when (v.id) {

                // The "*" marks the long-press variant. For example, a long press on ivOn
                // publishes security_code + "IRPROR01*B01".
                R.id.ivOn -> sendData("*B01")

                R.id.ivOff -> sendData("*B02")

                R.id.ivMenu -> sendData("*B03")

                R.id.ivZoomIn -> sendData("*B04")

                R.id.ivZoomOut -> sendData("*B05")

                R.id.ivTop -> sendData("*B06")

                R.id.ivBottom -> sendData("*B07")

                R.id.ivLeft -> sendData("*B08")

                R.id.ivRight -> sendData("*B09")

                R.id.tvOk -> sendData("*B10")

                R.id.img_leftSkip -> sendData("*B11")

                R.id.img_play -> {
                    sendData("*B12")
                }

                R.id.img_rightSkip -> sendData("*B13")

                R.id.ivMute -> sendData("*B14")

                R.id.ivFocus -> sendData("*B15")

                R.id.ivInputSource -> sendData("*B16")
            }
        }
        return true
    }

    /**
     * Only the left padding varies. The other three sides stay at 20dp.
     */
    private fun setPadding(left: Int) {
        // The sizes come from dimen resources as pixel values, so the padding scales with screen
        // density.
        img_play.setPadding(
            left,
            resources.getDimensionPixelSize(R.dimen._20dp),
            resources.getDimensionPixelSize(R.dimen._20dp),
            resources.getDimensionPixelSize(R.dimen._20dp)
        )
    }

    /**
     * Builds a new bottom sheet, adapter and listener on every press of ivMore. The rows come from
     * FunctionModel.getProjectorFunList.
     */
    private fun openMoreFunction() {
        val functionModel =
            FunctionModel().getProjectorFunList(parent)
        val bottomSheetDialog = BottomSheetDialog(parent)
        bottomSheetDialog.setContentView(R.layout.layour_more_function)
        val adapter = CustomAdapter(R.layout.row_more_function, functionModel)
        // If the layout has no rvMoreFunList, findViewById returns null and the ?. skips attaching
        // the adapter without any error.
        bottomSheetDialog.findViewById<RecyclerView>(R.id.rvMoreFunList)?.adapter = adapter
        bottomSheetDialog.findViewById<RecyclerView>(R.id.rvMoreFunList)?.addOnItemTouchListener(object: OnItemClickListener() {
            // Plain row clicks are ignored. Only the child-view click and long-click callbacks
            // below send codes.
            override fun SimpleOnItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // The row position chooses the code, so position 2 sends "B20". Positions above 3
                // send nothing.
                when (position) {
                    0 -> {
                        sendData("B18")
                    }

                    1 -> {
                        sendData("B19")
                    }

                    2 -> {
                        sendData("B20")
                    }

                    3 -> {
                        sendData("B21")
                    }
                }
            }

            override fun onItemChildLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                super.onItemChildLongClick(adapter, view, position)

                // Follows the same pattern as onLongClick: the countdown dialog opens first, then
                // the "*" variant of the row's code is sent.
                DialogUtils.showCountDownDialog(parent, 20, 1000, "")

                when (position) {
                    0 -> {
                        sendData("*B18")
                    }

                    1 -> {
                        sendData("*B19")
                    }

                    2 -> {
                        sendData("*B20")
                    }

                    3 -> {
                        sendData("*B21")
                    }
                }
            }

        })

        // Nothing holds a reference to the dialog, so it closes only through the user or the
        // bottom sheet's own behaviour.
        bottomSheetDialog.show()
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only while the fragment is resumed, so replies that arrive
        // while it is paused are dropped. A room with no projector record has none.
        if (!::broadcast.isInitialized) return
        // Only local broadcasts with the action "reverse_data" reach this receiver, and onReceive
        // filters them further.
        val intentFilter = IntentFilter("reverse_data")
        LocalBroadcastManager.getInstance(parent).registerReceiver(broadcast, intentFilter)
    }

    override fun onPause() {
        super.onPause()
        if (!::broadcast.isInitialized) return
        // Pairs with the registration in onResume, so the receiver is never left registered after
        // the fragment leaves the resumed state.
        LocalBroadcastManager.getInstance(parent).unregisterReceiver(broadcast)
    }

    private fun broadcastListener() {
        broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Replies meant for other device types share the "reverse_data" action and are
                // told apart by the "msg" extra.
                if (intent.getStringExtra("msg") == "projector") {
                    val extras = intent.extras
                    val resp = extras!!.getString("data")
                    // Reloads the room's record on each reply and compares its id with the one
                    // loaded in init. The dialog closes only if the room still holds that same
                    // projector.
                    val model = ProjectorModel().getData(
                        db.getRecordByKey(
                            "projectorTable",
                            "room_id", "" + room_id
                        )
                    )
                    if (projectorModel!!.id == model?.id) {
                        // Both substrings must appear in the reply. A reply that contains "IRPRO"
                        // but not "OK" leaves the countdown dialog open.
                        if (resp!!.contains("IRPRO") && resp.contains("OK")) {
                            DialogUtils.cancel()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by every button and bottom-sheet row. json is the button code, such as "B05" or
     * "*B05", and sendData builds the payload from it.
     */
    private fun sendData(json: String) {
        if (projectorModel != null) {
            // Called before each send, with the host activity's tvRight view as its argument.
            parent.buttonPressEvent(parent.findViewById(R.id.tvRight))

            val newString =
                projectorModel!!.security_code + "IRPROR01" + json

            // Only an empty code leaves the payload equal to the bare prefix, and in that case
            // nothing is sent.
            if (newString != projectorModel!!.security_code + "IRPROR01") {
                // The security code and mqtt_client_id are passed alongside the payload, and all
                // three come from the record loaded in init.
                BaseString.sendData(
                    projectorModel!!.security_code,
                    projectorModel!!.mqtt_client_id,
                    newString
                )
            }
        }
    }

}
