/*
 * Turns the fragment into an infrared remote for the set-top box and TV in one room: it reads the
 * room's TVTable row, maps each on-screen button to a B-code, and sends the code through the
 * hosting LightingActivity with the row's security code and client id. Setup runs in a fixed
 * order: onCreate grabs the activity, onViewCreated binds the views and then init loads the row
 * and builds the receiver. A short press sends a plain code, while a long press sends the same
 * code with a leading asterisk and shows a countdown dialog. The local broadcast receiver closes
 * that dialog when an answer containing IRSTB and OK comes back for the same TV row.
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
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melraro.R
import com.melraro.activity.LightingActivity
import com.melraro.activity.TVControlGroupChannelActivity
import com.melraro.adapter.CustomAdapter
import com.melraro.database.DbOperation
import com.melraro.model.FunctionModel
import com.melraro.model.TvModel
import com.melraro.tools.Debug
import com.melraro.tools.DialogUtils
import com.melraro.tools.Utils

/**
 * Acts as the single click and long-click listener for the remote buttons, the numeric keypad
 * sheet and the more-functions list, so every code mapping lives in onClick, onLongClick and
 * openMoreFunction.
 */
class NewTvFrag : Fragment(), View.OnClickListener, View.OnLongClickListener {
    /**
     * Never reassigned in this class, so every command built by setFragmentData carries R01 as its
     * room part.
     */
    private var roomNo = "R01"
    /**
     * Holds -1 until init overwrites it with the room_id argument, which becomes 0 if that key is
     * absent from the bundle.
     */
    private var roomId = -1

    /**
     * Set in setFragmentData to the row's security code plus "IR", and placed at the very front of
     * every outgoing command.
     */
    private var prefix1 = ""
    private var prefixStb = ""
    private var prefixTv = ""
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    private var linearLayout: LinearLayout? = null
    private var rgLearningMode: RadioGroup? = null
    private lateinit var ivPower: ImageView
    private lateinit var ivTvOnOff: ImageView
    private lateinit var ivMenu: ImageView
    private lateinit var ivMute: ImageView
    private lateinit var ivBack: ImageView
    private lateinit var ivTop: ImageView
    private lateinit var ivBottom: ImageView
    private lateinit var ivLeft: ImageView
    private lateinit var ivRight: ImageView
    private lateinit var tvOk: TextView
    private lateinit var ivChUp: ImageView
    private lateinit var ivChDown: ImageView
    private lateinit var ivVolUp: ImageView
    private lateinit var ivVolDown: ImageView
    private lateinit var ivMore: ImageView
    private lateinit var ivInputSource: ImageView
    private lateinit var ivNumber: ImageView
    /**
     * Cast in onCreate, so a host activity of any other type fails right away; it later supplies
     * the Context for dialogs and the database and carries out the actual sending.
     */
    private lateinit var parent: LightingActivity
    /**
     * Built only when a TV row exists, which is why onResume and onPause check isInitialized
     * before using it.
     */
    private lateinit var broadcast: BroadcastReceiver
    private lateinit var db: DbOperation
    /**
     * Left unset when the room has no TVTable row; onClick, onLongClick and the two lifecycle
     * hooks all test this before doing anything.
     */
    private lateinit var mEntTV: TvModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so parent is already set by the time init builds DbOperation
        // with it.
        parent = activity as LightingActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    )
            : View? {
        return inflater.inflate(R.layout.frag_new_tv, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding the views also calls init at its end, so the row lookup happens only after all
        // the listeners are attached.
        viewBinding(view)
    }

    /**
     * Must run after onCreate, because it needs parent for the database and it reads the fragment
     * arguments.
     */
    private fun init() {
        db = DbOperation(parent)
        // requireArguments throws if the fragment was added with no arguments bundle at all.
        roomId = requireArguments().getInt("room_id")

        // Takes the first TVTable row for this room. If the room has no row, mEntTV stays unset
        // and no receiver is built.
        TvModel().getData(db.getRecordByKey("TVTable", "room_id", roomId.toString())).firstOrNull()?.let { mEntTV = it }

        // Setting the prefixes and building the receiver both depend on the row, so a room with no
        // row gets a remote whose buttons do nothing.
        if (::mEntTV.isInitialized) {
            setFragmentData(mEntTV)
            broadcastListener()
        }
    }

    fun setFragmentData(mEntTV: TvModel) {
        // For a security code S, the three parts give the prefix S + "IRSTBR01", because sendData
        // joins prefix1 and prefixStb.
        prefix1 = mEntTV.security_code + "IR"
        prefixStb = "STB" + roomNo
        prefixTv = "TV" + roomNo
    }


    /**
     * Long-click listeners go on the same buttons as click listeners, except ivNumber and ivMore,
     * so a long press on either of those does nothing.
     */
    private fun viewBinding(view: View) {
        ivPower = view.findViewById(R.id.ivOff)
        ivTvOnOff = view.findViewById(R.id.ivTvOnOff)
        ivMenu = view.findViewById(R.id.ivMenu)
        ivMute = view.findViewById(R.id.ivMute)
        ivNumber = view.findViewById(R.id.ivNumber)
        ivBack = view.findViewById(R.id.ivBack)
        ivTop = view.findViewById(R.id.ivTop)
        ivBottom = view.findViewById(R.id.ivBottom)
        ivLeft = view.findViewById(R.id.ivLeft)
        ivRight = view.findViewById(R.id.ivRight)
        tvOk = view.findViewById(R.id.tvOk)
        ivChUp = view.findViewById(R.id.ivChUp)
        ivChDown = view.findViewById(R.id.ivChDown)
        ivVolUp = view.findViewById(R.id.ivVolUp)
        ivVolDown = view.findViewById(R.id.ivVolDown)
        ivMore = view.findViewById(R.id.ivMore)
        ivInputSource = view.findViewById(R.id.ivInputSource)



        ivPower.setOnClickListener(this)
        ivTvOnOff.setOnClickListener(this)
        ivMenu.setOnClickListener(this)
        ivMute.setOnClickListener(this)
        ivNumber.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        ivTop.setOnClickListener(this)
        ivBottom.setOnClickListener(this)
        ivLeft.setOnClickListener(this)
        ivRight.setOnClickListener(this)
        tvOk.setOnClickListener(this)
        ivChUp.setOnClickListener(this)
        ivChDown.setOnClickListener(this)
        ivVolUp.setOnClickListener(this)
        ivVolDown.setOnClickListener(this)
        ivMore.setOnClickListener(this)
        ivInputSource.setOnClickListener(this)

        ivPower.setOnLongClickListener(this)
        ivTvOnOff.setOnLongClickListener(this)
        ivMenu.setOnLongClickListener(this)
        ivMute.setOnLongClickListener(this)
        ivBack.setOnLongClickListener(this)
        ivTop.setOnLongClickListener(this)
        ivBottom.setOnLongClickListener(this)
        ivLeft.setOnLongClickListener(this)
        ivRight.setOnLongClickListener(this)
        tvOk.setOnLongClickListener(this)
        ivChUp.setOnLongClickListener(this)
        ivChDown.setOnLongClickListener(this)
        ivVolUp.setOnLongClickListener(this)
        ivVolDown.setOnLongClickListener(this)
        ivInputSource.setOnLongClickListener(this)

        // Placed last so the buttons already route to this fragment before mEntTV and the receiver
        // exist; the isInitialized guards cover any press that comes earlier.
        init()
    }

    /**
     * Resolves the pressed view id to a B-code. Ids B01 to B14 follow the button order shown, the
     * input-source button uses B15, and the keypad digits run from B16 to B25.
     */
    override fun onClick(v: View?) {
        // Every press is ignored while no TV row is loaded, including the keypad and
        // more-functions buttons.
        if (!::mEntTV.isInitialized) return
        when (v?.id) {
            R.id.ivOff -> {
                sendData("B01")
            }
            R.id.ivTvOnOff -> {
                sendData("B02")
            }
            R.id.ivMenu -> {
                sendData("B03")
            }
            R.id.ivMute -> {
                sendData("B04")
            }
            // Opens the digit keypad; the ids of its buttons are handled further down in this same
            // when block.
            R.id.ivNumber -> {
                openNumericKeyboard()
            }
            R.id.ivBack -> {
                sendData("B05")
            }
            R.id.ivTop -> {
                sendData("B06")
            }
            R.id.ivBottom -> {
                sendData("B07")
            }
            R.id.ivLeft -> {
                sendData("B08")
            }
            R.id.ivRight -> {
                sendData("B09")
            }
            R.id.tvOk -> {
                sendData("B10")
            }
            R.id.ivChUp -> {
                sendData("B11")
            }
            R.id.ivChDown -> {
                sendData("B12")
            }
            R.id.ivVolUp -> {
                sendData("B13")
            }
            R.id.ivVolDown -> {
                sendData("B14")

            }
            // Digit n maps to code B(16+n); for example pin_code_button_7 sends B23.
            R.id.pin_code_button_0 -> {
                sendData("B16")
            }
            R.id.pin_code_button_1 -> {
                sendData("B17")
            }
            R.id.pin_code_button_2 -> {
                sendData("B18")
            }
            R.id.pin_code_button_3 -> {
                sendData("B19")
            }
            R.id.pin_code_button_4 -> {
                sendData("B20")
            }
            R.id.pin_code_button_5 -> {
                sendData("B21")
            }
            R.id.pin_code_button_6 -> {
                sendData("B22")
            }
            R.id.pin_code_button_7 -> {
                sendData("B23")
            }
            R.id.pin_code_button_8 -> {
                sendData("B24")
            }
            R.id.pin_code_button_9 -> {
                sendData("B25")
            }
            // The input-source button uses B15 even though it is listed after the digits here.
            R.id.ivInputSource -> {
                sendData("B15")
            }
            // Opens the list that holds codes B26 to B28 and the group or channel screens.
            R.id.ivMore -> {
                openMoreFunction()
            }
        }
    }

    /**
     * Sends the learning form of a code, which is the same code with an asterisk in front, for
     * example *B03 for the menu button.
     */
    override fun onLongClick(v: View?): Boolean {
        // Returning false leaves the long press unhandled, so Android goes on to treat it as a
        // normal click, and onClick then ignores it for the same reason.
        if (!::mEntTV.isInitialized) return false
        if (v != null) {
            // With Utils.isChild() true, the long press is not consumed, so letting go of the
            // button sends the plain code through onClick instead.
            if (Utils.isChild()) return false

            // The countdown dialog opens before the code goes out; the receiver built in
            // broadcastListener cancels it once a matching OK reply arrives.
            DialogUtils.showCountDownDialog(activity, 20, 1000, "")
            when (v.id) {
                R.id.ivOff -> {
                    sendData("*B01")
                }
                R.id.ivTvOnOff -> {
                    sendData("*B02")
                }
                R.id.ivMenu -> {
                    sendData("*B03")
                }
                R.id.ivMute -> {
                    sendData("*B04")
                }
                R.id.ivNumber -> {
                    openNumericKeyboard()
                }
                R.id.ivBack -> {
                    sendData("*B05")
                }
                R.id.ivTop -> {
                    sendData("*B06")
                }
                R.id.ivBottom -> {
                    sendData("*B07")
                }
                R.id.ivLeft -> {
                    sendData("*B08")
                }
                R.id.ivRight -> {
                    sendData("*B09")
                }
                R.id.tvOk -> {
                    sendData("*B10")
                }
                R.id.ivChUp -> {
                    sendData("*B11")
                }
                R.id.ivChDown -> {
                    sendData("*B12")
                }
                R.id.ivVolUp -> {
                    sendData("*B13")
                }
                R.id.ivVolDown -> {
                    sendData("*B14")

                }
                R.id.pin_code_button_0 -> {
                    sendData("*B16")
                }
                R.id.pin_code_button_1 -> {
                    sendData("*B17")
                }
                R.id.pin_code_button_2 -> {
                    sendData("*B18")
                }
                R.id.pin_code_button_3 -> {
                    sendData("*B19")
                }
                R.id.pin_code_button_4 -> {
                    sendData("*B20")
                }
                R.id.pin_code_button_5 -> {
                    sendData("*B21")
                }
                R.id.pin_code_button_6 -> {
                    sendData("*B22")
                }
                R.id.pin_code_button_7 -> {
                    sendData("*B23")
                }
                R.id.pin_code_button_8 -> {
                    sendData("*B24")
                }
                R.id.pin_code_button_9 -> {
                    sendData("*B25")
                }
                R.id.ivInputSource -> {
                    sendData("*B15")
                }
            }
        }
        // Returning true marks the long press as handled, so Android does not also deliver a click
        // that would send the plain code.
        return true
    }

    /**
     * The receiver listens only while the fragment is resumed, for local broadcasts whose action
     * is reverse_data.
     */
    override fun onResume() {
        super.onResume()
        // No row means no receiver was built, and registering it would throw on the lateinit
        // property.
        if (!::broadcast.isInitialized) return
        var filter = IntentFilter("reverse_data")
        LocalBroadcastManager.getInstance(parent)
            .registerReceiver(broadcast, filter)
    }

    /**
     * Mirrors onResume so registration and unregistration stay paired across each pause and
     * resume.
     */
    override fun onPause() {
        super.onPause()
        if (!::broadcast.isInitialized) return
        LocalBroadcastManager.getInstance(parent).unregisterReceiver(broadcast)
    }

    /**
     * Builds the receiver that finishes a learning press, meaning a long press whose countdown
     * dialog is still showing.
     */
    private fun broadcastListener() {
        broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Kotlin's equals on a nullable String gives false rather than throwing when the
                // msg extra is missing.
                if (intent.getStringExtra("msg").equals("tv")) {
                    val b = intent.extras
                    val data = b!!.getString("data")
                    // Queries the room's TVTable rows again on every broadcast and compares the
                    // first one with the row loaded in init.
                    var mTvModel = TvModel().getData(db.getRecordByKey("TVTable", "room_id", roomId.toString()))[0]
                    // Acts only when the room's current first row is still the row this fragment
                    // loaded.
                    if (mEntTV.id == mTvModel.id) {
                        // A reply counts as confirmation only if it contains both IRSTB and OK;
                        // for example S + "IRSTBR01OK" would close the dialog.
                        if (data!!.contains("IRSTB") && data!!.contains("OK")) {
                            DialogUtils.cancel()
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a new bottom sheet on each open, and all ten digit buttons report back to this
     * fragment's onClick and onLongClick.
     */
    private fun openNumericKeyboard() {
        val bottomSheetDialog = BottomSheetDialog(parent)

        bottomSheetDialog.setContentView(R.layout.layout_numeric_keyboard)
        // The !! throws if layout_numeric_keyboard lacks any of the pin_code_button ids.
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_0)!!
            .setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_1)!!
            .setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_2)!!
            .setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_3)!!
            .setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_4)!!
            .setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_5)!!
            .setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_6)!!
            .setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_7)!!
            .setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_8)!!
            .setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_9)!!
            .setOnClickListener(this)

        // Long presses on digits go through onLongClick, so they send *B16 to *B25 under the same
        // child check and countdown dialog as the main buttons.
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_0)!!
            .setOnLongClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_1)!!
            .setOnLongClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_2)!!
            .setOnLongClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_3)!!
            .setOnLongClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_4)!!
            .setOnLongClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_5)!!
            .setOnLongClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_6)!!
            .setOnLongClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_7)!!
            .setOnLongClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_8)!!
            .setOnLongClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.pin_code_button_9)!!
            .setOnLongClickListener(this)

        bottomSheetDialog.show()

    }

    /**
     * Positions in the list follow the order returned by getTvFunList, and the when blocks below
     * depend on that order.
     */
    private fun openMoreFunction() {
        var arrayList = FunctionModel().getTvFunList(parent)
        val bottomSheetDialog = BottomSheetDialog(parent)
        bottomSheetDialog.setContentView(R.layout.layour_more_function)
        val adapter = CustomAdapter(R.layout.row_more_function, arrayList)
        bottomSheetDialog.findViewById<RecyclerView>(R.id.rvMoreFunList)!!.adapter = adapter
        // Only child-view clicks inside a row lead to an action; SimpleOnItemClick is left empty,
        // so tapping the row itself does nothing.
        bottomSheetDialog.findViewById<RecyclerView>(R.id.rvMoreFunList)!!
            .addOnItemTouchListener(object : OnItemClickListener() {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    // Positions 0 to 2 send B26 to B28, and positions 3 to 12 open
                    // TVControlGroupChannelActivity with pos equal to position minus 3; for
                    // example, position 5 gives pos 2.
                    when (position) {
                        0 -> {
                            sendData("B26")
                        }
                        1 -> {
                            sendData("B27")
                        }
                        2 -> {
                            sendData("B28")
                        }
                        3 -> {
                            // The TV row goes along as the data extra, so the next screen works
                            // with the same security code and client id.
                            val intent = Intent(parent, TVControlGroupChannelActivity::class.java)
                            intent.putExtra("pos", 0)
                            // TvModel goes into the extra as a Serializable.
                            intent.putExtra("data", mEntTV)
                            this@NewTvFrag.startActivity(intent)
                        }
                        4 -> {
                            val intent = Intent(parent, TVControlGroupChannelActivity::class.java)
                            intent.putExtra("pos", 1)
                            intent.putExtra("data", mEntTV)
                            this@NewTvFrag.startActivity(intent)
                        }
                        5 -> {
                            val intent = Intent(parent, TVControlGroupChannelActivity::class.java)
                            intent.putExtra("pos", 2)
                            intent.putExtra("data", mEntTV)
                            this@NewTvFrag.startActivity(intent)
                        }
                        6 -> {
                            val intent = Intent(parent, TVControlGroupChannelActivity::class.java)
                            intent.putExtra("pos", 3)
                            intent.putExtra("data", mEntTV)
                            this@NewTvFrag.startActivity(intent)
                        }
                        7 -> {
                            val intent = Intent(parent, TVControlGroupChannelActivity::class.java)
                            intent.putExtra("pos", 4)
                            intent.putExtra("data", mEntTV)
                            this@NewTvFrag.startActivity(intent)
                        }
                        8 -> {
                            val intent = Intent(parent, TVControlGroupChannelActivity::class.java)
                            intent.putExtra("pos", 5)
                            intent.putExtra("data", mEntTV)
                            this@NewTvFrag.startActivity(intent)
                        }
                        9 -> {
                            val intent = Intent(parent, TVControlGroupChannelActivity::class.java)
                            intent.putExtra("pos", 6)
                            intent.putExtra("data", mEntTV)
                            this@NewTvFrag.startActivity(intent)
                        }
                        10 -> {
                            val intent = Intent(parent, TVControlGroupChannelActivity::class.java)
                            intent.putExtra("pos", 7)
                            intent.putExtra("data", mEntTV)
                            this@NewTvFrag.startActivity(intent)
                        }
                        11 -> {
                            val intent = Intent(parent, TVControlGroupChannelActivity::class.java)
                            intent.putExtra("pos", 8)
                            intent.putExtra("data", mEntTV)
                            this@NewTvFrag.startActivity(intent)
                        }
                        12 -> {
                            val intent = Intent(parent, TVControlGroupChannelActivity::class.java)
                            intent.putExtra("pos", 9)
                            intent.putExtra("data", mEntTV)
                            this@NewTvFrag.startActivity(intent)
                        }
                    }
                }

                override fun onItemChildLongClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    super.onItemChildLongClick(adapter, view, position)
                    // Only the first three entries can be learned; a long press on any later
                    // position does nothing.
                    when (position) {
                        0 -> {
                            // Shows the same countdown dialog as onLongClick, which the receiver
                            // cancels when the IRSTB OK reply arrives.
                            DialogUtils.showCountDownDialog(parent, 20, 1000, "")
                            sendData("*B26")
                        }
                        1 -> {
                            DialogUtils.showCountDownDialog(parent, 20, 1000, "")
                            sendData("*B27")
                        }
                        2 -> {
                            DialogUtils.showCountDownDialog(parent, 20, 1000, "")
                            sendData("*B28")
                        }
                    }
                }

                override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                }
            })
        bottomSheetDialog.show()
    }


    /**
     * Assumes mEntTV is set, which every caller makes sure of through the isInitialized guards in
     * onClick and onLongClick.
     */
    private fun sendData(json: String) {
        // For a security code S and the input-source button, the result is S + "IRSTBR01B15".
        var data = prefix1 + prefixStb + json
        Debug.trace(mEntTV.mqtt_client_id)
        // Calls the host's buttonPressEvent with the host's own tvRight view before the command
        // goes out.
        parent.buttonPressEvent(parent.findViewById<TextView>(R.id.tvRight))
        // The security code travels both inside the data string and as a separate argument, along
        // with the row's mqtt_client_id.
        parent.sendData(mEntTV.security_code, mEntTV.mqtt_client_id, data)
    }

}
