/*
 * Lists the channels stored for one category and one TV in a three-column grid, and lets the user
 * send, renumber or delete them. onCreateView reads the arguments, gets the TV from the host
 * activity through setTvValue, and only then builds the list, because both the query and the send
 * prefixes depend on mEntTV. A tap sends a command over BaseString, while a long press records
 * chPos and opens an options list whose choices call the REST API with this fragment as listener.
 * onCompleteResponse then updates ChannelTable and the grid at chPos.
 */
package com.melraro.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.activity.TVControlGroupChannelActivity
import com.melraro.adapter.ChannelAdapter
import com.melraro.database.DbOperation
import com.melraro.model.AllChannelModel
import com.melraro.model.ChannelModel
import com.melraro.model.TvModel
import com.melraro.network.BaseString
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.Constants
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import org.json.JSONObject

class ChannelSelectionFrag : Fragment(), ApiRequestListener {
    /**
     * Category index from the arguments; the query adds one, so pos 0 selects ChannelCategoryId
     * '1'.
     */
    private var pos: Int = 0
    private var prefix1 = ""
    private var prefixStb = ""
    private var prefixTv = ""
    private var group: String? = null
    private var rvFavChannel: RecyclerView? = null
    private lateinit var parent: TVControlGroupChannelActivity
    private var mEntTV: TvModel? = null
    private var channeList = ArrayList<ChannelModel>()
    private var adapter: ChannelAdapter? = null
    private var dialog: Dialog? = null
    private var edtUptField: TextInputEditText? = null
    /**
     * Row last long-pressed; both API responses act on this index, so it must still name the same
     * row when the reply arrives.
     */
    private var chPos: Int = 0
    private var db: DbOperation? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment only works inside TVControlGroupChannelActivity; any other host makes this
        // cast throw ClassCastException.
        parent = activity as TVControlGroupChannelActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_channel_selection, container, false)
        db = DbOperation(parent)
        pos = requireArguments().getInt("pos")
        group = requireArguments().getString("group")

        // Must precede initControlls, which embeds mEntTV?.id in its query and uses the prefixes
        // in tap handlers.
        setTvValue()
        initControlls(view)
        return view
    }


    private fun initControlls(view: View) {

        rvFavChannel = view.findViewById(R.id.rvFavChannel)

        // For example pos 2 and TV id 7 give WHERE ChannelCategoryId='3' And tv_id='7'; a null TV
        // appends the text null.
        val query = StringBuilder().append("SELECT * FROM ChannelTable WHERE ChannelCategoryId='").append(pos + 1).append("' And tv_id='").append(mEntTV?.id).append("'").toString()

        val model = ChannelModel()

        channeList = model.getData(db?.getRecordByQuery(query)!!)
        // An empty result sets no layout manager, adapter or touch listener, so the grid stays
        // blank.
        if (channeList.size > 0) {
            val mManager = GridLayoutManager(activity, 3)
            rvFavChannel!!.setHasFixedSize(true)
            rvFavChannel!!.layoutManager = mManager
            adapter = ChannelAdapter(channeList)
            rvFavChannel!!.adapter = adapter
            rvFavChannel!!.addOnItemTouchListener(object : OnItemClickListener() {
                override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                    parent.buttonPressEvent(parent.findViewById<TextView>(R.id.tvRight))
                    // The command joins the TV security code, IR, STBR01, CH and the channel
                    // number passed through Constants.getThreeDigit.
                    sendData(prefix1 + prefixStb + "CH" + Constants.getThreeDigit(channeList[i].channel_number))
                }

                override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    println("NAME " + channeList[position].channel_name)
                    println("NUMBER " + channeList[position].channel_number)
                    // Saved in the field because the dialog and the API responses read the row
                    // index from it later.
                    chPos = position
                    channelClickOptions(chPos)
                    super.onItemLongClick(adapter, view, position)
                }
            })
        }
    }

    private fun setTvValue() {
        val model = (activity as TVControlGroupChannelActivity?)?.getTVdata()
        mEntTV = model
        if (model != null) {
            prefix1 = model.security_code + "IR"
            prefixStb = "STBR01"
        }
        prefixTv = "TVRR01"
    }

    private fun sendData(data: String) {
        // Needs TV data; the security code and MQTT client id of the current TV address the
        // message.
        BaseString.sendData(mEntTV!!.security_code, mEntTV!!.mqtt_client_id, data)
    }

    private fun channelClickOptions(position: Int) {
        val options = arrayOf<CharSequence>("Add Channel Number", "Delete")
        val builder = AlertDialog.Builder(activity, R.style.AlertDialogStyles)
        builder.setTitle("Select Option")
        // Index 0 opens the renumber dialog, index 1 starts the delete request; Cancel just closes
        // the list.
        builder.setItems(options) { dialog, item ->
            when (item) {
                0 -> openChannelNumberDialog(position)
                1 -> deleteApicall(channeList[position])
            }

        }
        builder.setNegativeButton("Cancel") { dialog, which ->
        }

        builder.create()
        builder.show()
    }

    private fun deleteApicall(entChannel: ChannelModel) {
        // The token, user id and parent id come from Preferences; the local row is removed only
        // after success.
        RestClient.execute(parent, RestClient.getEndPoint().removeChannel(Preferences.getString("key_token"), Preferences.getString("key_user_id"), Preferences.getString("key_parent_id"), entChannel.id), this)
    }

    private fun updateApicall(entChannel: ChannelModel) {
        // Sends the channel's ids and its already edited number; the local table is written in
        // onCompleteResponse.
        RestClient.execute(parent, RestClient.getEndPoint().addUpdateChannel(Preferences.getString("key_token"), Preferences.getString("key_user_id"), Preferences.getString("key_parent_id"), entChannel.id, entChannel.tv_id, entChannel.category_id, entChannel.channel_id, entChannel.channel_number), this)
    }

    /**
     * The parameter has the same value as the chPos field, since the options list passes the
     * long-pressed position.
     */
    private fun openChannelNumberDialog(chPos: Int) {
        dialog = Dialog(requireActivity(), R.style.DialogStyle)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.dialog_update_profile)
        dialog!!.setCanceledOnTouchOutside(false)
        val window = dialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        edtUptField = dialog!!.findViewById(R.id.edtUptField)
        edtUptField!!.inputType = InputType.TYPE_CLASS_NUMBER
        // Prefilled with the current number so the user edits rather than retypes it.
        edtUptField!!.setText(channeList[chPos].channel_number.toString())
        dialog!!.show()
        val btAdd = dialog!!.findViewById<Button>(R.id.btnOk)
        val btCancel = dialog!!.findViewById<Button>(R.id.btnCancel)
        btAdd.setOnClickListener {
            // An empty or over-long number is refused and the dialog stays open
            if (edtUptField!!.text.toString().toIntOrNull() == null) {
                dialog!!.findViewById<TextInputLayout>(R.id.layUptField).error = getString(R.string.field_required)
                return@setOnClickListener
            }
            val allChannel = AllChannelModel()
            // Looks up the catalog entry by channel name to get the id sent as channel_id.
            val model = allChannel.getSingleRecord(db!!.getRecordByKey("ChannelAllTable", "ChannelName", channeList[chPos].channel_name))
            // The in-memory row changes before the request; the dialog stays open until a reply
            // arrives.
            channeList[chPos].channel_number = Integer.parseInt(edtUptField!!.text.toString())
            channeList[chPos].channel_id = model.id
            updateApicall(channeList[chPos])
        }
        btCancel.setOnClickListener { dialog!!.dismiss() }
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        when (endpoint) {
            "tv/add_update_tv_channel" -> {
                // Only the number dialog starts this request, so the dialog exists here.
                dialog!!.cancel()
                // The number is parsed again from the field, which still holds the accepted value.
                channeList[chPos].channel_number = edtUptField?.text.toString().toInt()
                db?.update("ChannelTable", "ch_id", channeList[chPos].contentValues)
                adapter!!.notifyDataSetChanged()
                ToastHelper.displayInfo(response.optString("message"))
            }
            "tv/tv_channel_remove" -> {
                // Deleting is started from the options list, so the number dialog may never have been created
                dialog?.cancel()
                // The row is read for its id before removeAt shifts the list.
                db?.deleteRecord("ChannelTable", "ch_id", channeList[chPos].id.toString())
                channeList.removeAt(chPos)
                adapter!!.notifyDataSetChanged()
                ToastHelper.displayInfo(response.optString("message"))
            }
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        // No table is written on failure, and an open number dialog stays open for another try.
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)
    }

}
