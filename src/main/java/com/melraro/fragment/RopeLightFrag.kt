/*
 * Shows a remote-control pad for a room's rope light and turns each button press into a command
 * string sent through BaseString.sendData. onCreateView runs init, which loads the room's
 * rope-light record from the database by the room_id argument and binds all 24 buttons to onClick
 * and onLongClick. Both handlers pick a button code (B01 to B24, starred for long presses) and
 * pass it to sendData, which puts the record's security_code and IRROPR01 in front of it. A long
 * press also opens a countdown dialog, which the broadcast receiver closes when a reply containing
 * IRROP and OK arrives on the reverse_data local broadcast. Sending and the receiver both depend
 * on ropeLightModel, so a room without a record gets a pad that sends nothing.
 */
package com.melraro.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melraro.R
import com.melraro.activity.LightingActivity
import com.melraro.database.DbOperation
import com.melraro.model.RopeLightModel
import com.melraro.network.BaseString
import com.melraro.tools.DialogUtils
import com.melraro.tools.Utils
import com.melraro.view.CircleImageView
import com.melraro.view.TextView

/**
 * Acts as its own click and long-click listener for every button, so both handlers dispatch on the
 * view id.
 */
class RopeLightFrag : Fragment(), View.OnClickListener, View.OnLongClickListener {
    /**
     * Created only when the room has a rope-light record, which is why onResume and onPause check
     * isInitialized before using it.
     */
    private lateinit var broadcast: BroadcastReceiver

    private lateinit var txt_plus: TextView
    private lateinit var txt_minus: TextView
    private lateinit var txt_flash: TextView
    private lateinit var txt_storbe: TextView
    private lateinit var txt_fade: TextView
    private lateinit var txt_star: TextView
    private lateinit var ivOn: ImageView
    private lateinit var ivOff: ImageView
    private lateinit var ivRed100: CircleImageView
    private lateinit var ivGreen100: CircleImageView
    private lateinit var ivBlue100: CircleImageView
    private lateinit var ivWhite100: CircleImageView
    private lateinit var ivRed075: CircleImageView
    private lateinit var ivGreen075: CircleImageView
    private lateinit var ivBlue075: CircleImageView
    private lateinit var ivRed050: CircleImageView
    private lateinit var ivGreen050: CircleImageView
    private lateinit var ivBlue050: CircleImageView
    private lateinit var ivRed025: CircleImageView
    private lateinit var ivGreen025: CircleImageView
    private lateinit var ivBlue025: CircleImageView
    private lateinit var ivRed000: CircleImageView
    private lateinit var ivGreen000: CircleImageView
    private lateinit var ivBlue000: CircleImageView
    /**
     * Read from the room_id argument in init, and used again as the lookup key when the receiver
     * reloads the record.
     */
    private var room_id = 0
    /**
     * Null when the database has no record for room_id; sendData and onLongClick then return
     * without sending.
     */
    private var ropeLightModel: RopeLightModel? = null

    private lateinit var db: DbOperation

    /**
     * Host activity, used as the Context for the database and the broadcast manager and as the
     * target of buttonPressEvent.
     */
    private lateinit var parent: LightingActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the fragment is attached to any other activity. It
        // must happen here because init, which runs later from onCreateView, needs parent.
        parent = activity as LightingActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.frag_rope_light, container, false)
        init(view)
        return view
    }

    private fun init(view: View) {
        db = DbOperation(parent)
        // requireArguments throws IllegalStateException when the fragment has no arguments, and a
        // missing key yields 0.
        room_id = requireArguments().getInt("room_id")
        val model = RopeLightModel()
        // The record is read once per view and kept for the whole life of the view.
        ropeLightModel = model.getData(db.getRecordByKey("ropeLightTable", "room_id", room_id.toString()))
        // The receiver is built only when a record exists.
        if(ropeLightModel != null)
    broadcastListener()

        txt_plus = view.findViewById(R.id.txt_plus)
        txt_minus = view.findViewById(R.id.txt_minus)
        txt_flash = view.findViewById(R.id.txt_flash)
        txt_storbe = view.findViewById(R.id.txt_storbe)
        txt_fade = view.findViewById(R.id.txt_fade)
        txt_star = view.findViewById(R.id.txt_star)
        ivOff = view.findViewById(R.id.ivOff)
        ivOn = view.findViewById(R.id.ivOn)
        ivRed100 = view.findViewById(R.id.ivRed100)
        ivGreen100 = view.findViewById(R.id.ivGreen100)
        ivBlue100 = view.findViewById(R.id.ivBlue100)
        ivWhite100 = view.findViewById(R.id.ivWhite100)
        ivRed075 = view.findViewById(R.id.ivRed075)
        ivGreen075 = view.findViewById(R.id.ivGreen075)
        ivBlue075 = view.findViewById(R.id.ivBlue075)
        ivRed050 = view.findViewById(R.id.ivRed050)
        ivGreen050 = view.findViewById(R.id.ivGreen050)
        ivBlue050 = view.findViewById(R.id.ivBlue050)
        ivRed025 = view.findViewById(R.id.ivRed025)
        ivGreen025 = view.findViewById(R.id.ivGreen025)
        ivBlue025 = view.findViewById(R.id.ivBlue025)
        ivRed000 = view.findViewById(R.id.ivRed000)
        ivGreen000 = view.findViewById(R.id.ivGreen000)
        ivBlue000 = view.findViewById(R.id.ivBlue000)

        // Every button gets both listeners. An id missing from the when branches in onClick or
        // onLongClick makes that press do nothing.
        txt_plus!!.setOnClickListener(this)
        txt_minus!!.setOnClickListener(this)
        ivOff!!.setOnClickListener(this)
        ivOn!!.setOnClickListener(this)
        ivRed100!!.setOnClickListener(this)
        ivGreen100!!.setOnClickListener(this)
        ivBlue100!!.setOnClickListener(this)
        ivWhite100!!.setOnClickListener(this)
        ivRed075!!.setOnClickListener(this)
        ivGreen075!!.setOnClickListener(this)
        ivBlue075!!.setOnClickListener(this)
        txt_flash!!.setOnClickListener(this)
        ivRed050!!.setOnClickListener(this)
        ivGreen050!!.setOnClickListener(this)
        ivBlue050!!.setOnClickListener(this)
        txt_storbe!!.setOnClickListener(this)
        ivRed025!!.setOnClickListener(this)
        ivGreen025!!.setOnClickListener(this)
        ivBlue025!!.setOnClickListener(this)
        txt_fade!!.setOnClickListener(this)
        ivRed000!!.setOnClickListener(this)
        ivGreen000!!.setOnClickListener(this)
        ivBlue000!!.setOnClickListener(this)
        txt_star!!.setOnClickListener(this)

        txt_plus!!.setOnLongClickListener(this)
        txt_minus!!.setOnLongClickListener(this)
        ivOff!!.setOnLongClickListener(this)
        ivOn!!.setOnLongClickListener(this)
        ivRed100!!.setOnLongClickListener(this)
        ivGreen100!!.setOnLongClickListener(this)
        ivBlue100!!.setOnLongClickListener(this)
        ivWhite100!!.setOnLongClickListener(this)
        ivRed075!!.setOnLongClickListener(this)
        ivGreen075!!.setOnLongClickListener(this)
        ivBlue075!!.setOnLongClickListener(this)
        txt_flash!!.setOnLongClickListener(this)
        ivRed050!!.setOnLongClickListener(this)
        ivGreen050!!.setOnLongClickListener(this)
        ivBlue050!!.setOnLongClickListener(this)
        txt_storbe!!.setOnLongClickListener(this)
        ivRed025!!.setOnLongClickListener(this)
        ivGreen025!!.setOnLongClickListener(this)
        ivBlue025!!.setOnLongClickListener(this)
        txt_fade!!.setOnLongClickListener(this)
        ivRed000!!.setOnLongClickListener(this)
        ivGreen000!!.setOnLongClickListener(this)
        ivBlue000!!.setOnLongClickListener(this)
        txt_star!!.setOnLongClickListener(this)
    }


    /**
     * Maps each button id to a fixed code, for example ivRed100 to B05 and txt_star to B24. ivOn
     * and ivOff send B04 and B03 without a highlight call.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.txt_plus -> {
                setIndividualTextColor(txt_plus)
                sendData("B01")
            }
            R.id.txt_minus -> {
                setIndividualTextColor(txt_minus)
                sendData("B02")
            }
            R.id.ivOff -> sendData("B03")
            R.id.ivOn -> sendData("B04")
            R.id.ivRed100 -> {
                setIndividualImageColor(ivRed100)
                sendData("B05")
            }
            R.id.ivGreen100 -> {
                setIndividualImageColor(ivGreen100)
                sendData("B06")
            }
            R.id.ivBlue100 -> {
                setIndividualImageColor(ivBlue100)
                sendData("B07")
            }
            R.id.ivWhite100 -> {
                setIndividualImageColor(ivWhite100)
                sendData("B08")
            }
            R.id.ivRed075 -> {
                setIndividualImageColor(ivRed075)
                sendData("B09")
            }
            R.id.ivGreen075 -> {
                setIndividualImageColor(ivGreen075)
                sendData("B10")
            }
            R.id.ivBlue075 -> {
                setIndividualImageColor(ivBlue075)
                sendData("B11")
            }
            R.id.txt_flash -> {
                setIndividualTextColor(txt_flash)
                sendData("B12")
            }
            R.id.ivRed050 -> {
                setIndividualImageColor(ivRed050)
                sendData("B13")
            }
            R.id.ivGreen050 -> {
                setIndividualImageColor(ivGreen050)
                sendData("B14")
            }
            R.id.ivBlue050 -> {
                setIndividualImageColor(ivBlue050)
                sendData("B15")
            }
            R.id.txt_storbe -> {
                setIndividualTextColor(txt_storbe)
                sendData("B16")
            }
            R.id.ivRed025 -> {
                setIndividualImageColor(ivRed025)
                sendData("B17")
            }
            R.id.ivGreen025 -> {
                setIndividualImageColor(ivGreen025)
                sendData("B18")
            }
            R.id.ivBlue025 -> {
                setIndividualImageColor(ivBlue025)
                sendData("B19")
            }
            R.id.txt_fade -> {
                setIndividualTextColor(txt_fade)
                sendData("B20")
            }
            R.id.ivRed000 -> {
                setIndividualImageColor(ivRed000)
                sendData("B21")
            }
            R.id.ivGreen000 -> {
                setIndividualImageColor(ivGreen000)
                sendData("B22")
            }
            R.id.ivBlue000 -> {
                setIndividualImageColor(ivBlue000)
                sendData("B23")
            }
            R.id.txt_star -> {
                setIndividualTextColor(txt_star)
                sendData("B24")
            }
        }
    }

    /**
     * When there is no record or Utils.isChild() is true, returning false leaves the long press
     * unconsumed, so it can still count as a tap. Otherwise it returns true, which keeps onClick
     * from also firing.
     */
    override fun onLongClick(v: View?): Boolean {
        if (ropeLightModel == null) return false
        if (v != null) {
            if(Utils.isChild())return false
            // The dialog opens before the id is matched. The receiver's DialogUtils.cancel call is
            // what closes it on an OK reply.
            DialogUtils.showCountDownDialog(activity, 20, 1000L, "")
            when (v.id) {
            // A long press sends the tap code with a leading star. For ivRed100 the full payload
            // becomes security_code + IRROPR01*B05.
            R.id.txt_plus -> sendData("*B01")
            R.id.txt_minus -> sendData("*B02")
            R.id.ivOff -> sendData("*B03")
            R.id.ivOn -> sendData("*B04")
            R.id.ivRed100 -> sendData("*B05")
            R.id.ivGreen100 -> sendData("*B06")
            R.id.ivBlue100 -> sendData("*B07")
            R.id.ivWhite100 -> sendData("*B08")
            R.id.ivRed075 -> sendData("*B09")
            R.id.ivGreen075 -> sendData("*B10")
            R.id.ivBlue075 -> sendData("*B11")
            R.id.txt_flash -> sendData("*B12")
            R.id.ivRed050 -> sendData("*B13")
            R.id.ivGreen050 -> sendData("*B14")
            R.id.ivBlue050 -> sendData("*B15")
            R.id.txt_storbe -> sendData("*B16")
            R.id.ivRed025 -> sendData("*B17")
            R.id.ivGreen025 -> sendData("*B18")
            R.id.ivBlue025 -> sendData("*B19")
            R.id.txt_fade -> sendData("*B20")
            R.id.ivRed000 -> sendData("*B21")
            R.id.ivGreen000 -> sendData("*B22")
            R.id.ivBlue000 -> sendData("*B23")
            R.id.txt_star -> sendData("*B24")
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // A room with no rope-light record has no receiver
        if (!::broadcast.isInitialized) return
        // Registration here is paired with unregistration in onPause, so replies are handled only
        // while the fragment is resumed.
        val intentFilter = IntentFilter("reverse_data")
        LocalBroadcastManager.getInstance(parent).registerReceiver(broadcast, intentFilter)
    }

    override fun onPause() {
        super.onPause()
        if (!::broadcast.isInitialized) return
        LocalBroadcastManager.getInstance(parent).unregisterReceiver(broadcast)
    }

    /**
     * Builds the receiver once; onResume and onPause add and remove it.
     */
    private fun broadcastListener() {
        broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val msg = intent.getStringExtra("msg")
                // Only broadcasts whose msg extra is exactly ropeLight, with matching case, get
                // through. A missing msg compares unequal.
                if (msg.equals("ropeLight", ignoreCase = false)) {
                    val bundle = intent.extras
                    val data = bundle!!.getString("data")
                    val model = RopeLightModel()
                    // Reloads the room's record on every reply and compares its id with the one
                    // loaded in init. The reply is acted on only while the stored record still
                    // matches.
                    val modelTemp = model.getData(db.getRecordByKey("ropeLightTable", "room_id", room_id.toString()))
                    if (ropeLightModel!!.id == modelTemp?.id) {
                        if (data!!.contains("IRROP")) {
                            // A reply containing both IRROP and OK closes the countdown dialog
                            // opened by onLongClick.
                            if (data.contains("OK")) DialogUtils.cancel()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the payload as security_code, then IRROPR01, then the button code. For B05 it is
     * security_code + IRROPR01B05.
     */
    private fun sendData(json: String) {
        if (ropeLightModel == null)return
        // Runs before the payload is built, so it also runs when the empty-code check below
        // returns.
        parent.buttonPressEvent(parent.findViewById<android.widget.TextView>(R.id.tvRight))
        var jsonTemp = ropeLightModel!!.security_code
        jsonTemp += "IRROPR01"
        jsonTemp += json
        // The two strings are equal only when json is empty, so an empty code sends nothing.
        if (jsonTemp == ropeLightModel!!.security_code + "IRROPR01") return
        // The record's security_code and mqtt_client_id go along with the payload.
        BaseString.sendData(ropeLightModel!!.security_code, ropeLightModel!!.mqtt_client_id, jsonTemp)

    }

    private fun setIndividualImageColor(imageView: CircleImageView) {}

    private fun setIndividualTextColor(textView: View) {}
}
