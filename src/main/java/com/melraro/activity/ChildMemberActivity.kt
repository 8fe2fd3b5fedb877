/*
 * Fetches a list of members from the server and shows it as a vertical list. The user can open a
 * member, delete one by long press, or add one through a form dialog. childMemberApi loads the
 * list, and its JSON reply in onCompleteResponse rebuilds childMemberModel and the adapter. Delete
 * and add requests reply to the same method and are told apart by endpoint string. mPosition
 * carries the confirmed row from the delete dialog to the remove reply, and fromAdd marks that the
 * next list reload follows an add. Each request opens a loading dialog that the reply or failure
 * handler cancels.
 */
package com.melraro.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import com.melraro.adapter.ChildMemberAdapter
import com.melraro.model.ChildMemberModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper
import com.melraro.tools.Utils
import org.json.JSONObject

class ChildMemberActivity : BaseActivity(), ApiRequestListener {

    /**
     * Filled only by a successful list reply, and until then uninitialized; row clicks and deletes
     * index into it by adapter position.
     */
    private lateinit var childMemberModel: ArrayList<ChildMemberModel>
    private lateinit var childMemberAdapter: ChildMemberAdapter
    /**
     * Row index confirmed in the delete dialog, read when the remove reply arrives so that same
     * row is dropped.
     */
    private var mPosition: Int=0

    /**
     * Set just before an add request. The next list reply with at least one row clears it and
     * opens the last row, so 3 rows opens index 2.
     */
    private var fromAdd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_child_member)

        findViewById<TextView>(R.id.tvTitle).text = "Member"
        findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE

        // The list is requested only when both the network check and the internet-mode flag pass;
        // otherwise no rows load and childMemberModel stays unset.
        if (Utils.isNetworkAvailable(this) && Utils.isInternetMode()) {
            childMemberApi()
        }

        // The listener attaches to the RecyclerView itself, so it keeps working when setAdapter
        // replaces the adapter on each reload.
        setAdapterClickListener()
    }

    /**
     * Creates a new adapter over the given list on every load rather than updating the old one,
     * and sets the layout manager again each time.
     */
    private fun setAdapter(childMemberModel: ArrayList<ChildMemberModel>) {
        childMemberAdapter = ChildMemberAdapter(childMemberModel)

        findViewById<RecyclerView>(R.id.rvChildMember).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvChildMember).adapter = childMemberAdapter
    }

    private fun setAdapterClickListener() {
        findViewById<RecyclerView>(R.id.rvChildMember).addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                redirectAccessPage(position)
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemLongClick(adapter, view, position)

                deleteDialog(position)
            }
        })
    }

    /**
     * Sends the chosen member as a Serializable under "pos" inside a bundle, which goes into the
     * intent extra "bundle"; the receiving screen reads it by those keys.
     */
    private fun redirectAccessPage(position: Int) {
        val intent = Intent(this, ChildAccessActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("pos",childMemberModel[position])
        intent.putExtra("bundle",bundle)
        startActivity(intent)
    }

    /**
     * tvRight, made visible in onCreate, acts as the add button; other ids go to the base class
     * through super.
     */
    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.tvRight -> {
                addNewMember()
            }
        }
    }

    /**
     * The position is stored in mPosition only after the user confirms, so the remove reply acts
     * on the confirmed row.
     */
    private fun deleteDialog(position: Int) {
        DialogUtils.showAlertDialog(
                this,
                getString(R.string.title_delete_user),
                getString(R.string.msg_delete_user),
                "Yes",
                "No"
        ) {
            // Closes the alert before deleteUserApiCall shows its loading dialog.
            DialogUtils.cancel()
            mPosition = position
            deleteUserApiCall(childMemberModel[position].id)
        }
    }

    /**
     * Builds the add form dialog; nothing is sent until the submit listener's checks all pass.
     */
    private fun addNewMember() {
        val dialog = Dialog(this, R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_member)

        val edtMobile : TextInputEditText = dialog.findViewById(R.id.edtMobileNumber)
        val edtConfMobile : TextInputEditText = dialog.findViewById(R.id.edtConfMobileNumber)
        val edtName : TextInputEditText = dialog.findViewById(R.id.edtName)

        dialog.show()
        val btnCancel: Button = dialog.findViewById(R.id.btnCancel)
        val btnSign: Button = dialog.findViewById(R.id.btnSignIn)

        // Each field clears its own error once the user focuses it again.
        edtMobile.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) dialog.findViewById<TextInputLayout>(R.id.layMobileNumber).isErrorEnabled = false
            }
        }

        edtConfMobile.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) dialog.findViewById<TextInputLayout>(R.id.layConfMobileNumber).isErrorEnabled = false
            }
        }

        edtName.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) dialog.findViewById<TextInputLayout>(R.id.layName).isErrorEnabled = false
            }
        }


        btnCancel.setOnClickListener { dialog.dismiss() }

        // Resets all three error states first, so only errors raised by this press stay visible.
        btnSign.setOnClickListener {
            dialog.findViewById<TextInputLayout>(R.id.layMobileNumber).isErrorEnabled = false
            dialog.findViewById<TextInputLayout>(R.id.layConfMobileNumber).isErrorEnabled = false
            dialog.findViewById<TextInputLayout>(R.id.layName).isErrorEnabled = false
            val strMobile = edtMobile.text.toString()
            val strConfMobile = edtConfMobile.text.toString()
            val strName = edtName.text.toString()

            // Checks run in order and stop at the first match: all three empty marks every field,
            // then each empty field alone, then a mobile shorter than 10 characters, then a
            // mismatch with the confirm field. For example, mobile "12345" with a filled name
            // shows the valid-mobile toast even when the confirm value differs.
            if (strMobile.isEmpty() && strConfMobile.isEmpty() && strName.isEmpty()) {


                dialog.findViewById<TextInputLayout>(R.id.layMobileNumber).error =
                    getString(R.string.mobile_number_is_required)

                dialog.findViewById<TextInputLayout>(R.id.layConfMobileNumber).error =
                    getString(R.string.confim_mobile_number_is_required)

                dialog.findViewById<TextInputLayout>(R.id.layName).error =
                    getString(R.string.name_is_required)


                dialog.findViewById<TextInputLayout>(R.id.layMobileNumber).clearFocus()
                dialog.findViewById<TextInputLayout>(R.id.layConfMobileNumber).clearFocus()
                dialog.findViewById<TextInputLayout>(R.id.layName).clearFocus()

            } else if(strMobile.isEmpty()){
                dialog.findViewById<TextInputLayout>(R.id.layMobileNumber).error =
                    getString(R.string.mobile_number_is_required)
                dialog.findViewById<TextInputLayout>(R.id.layMobileNumber).clearFocus()
            }else if(strConfMobile.isEmpty()){
                dialog.findViewById<TextInputLayout>(R.id.layConfMobileNumber).error =
                    getString(R.string.confim_mobile_number_is_required)
                dialog.findViewById<TextInputLayout>(R.id.layConfMobileNumber).clearFocus()
            }else if(strName.isEmpty()){
                dialog.findViewById<TextInputLayout>(R.id.layName).error =
                    getString(R.string.name_is_required)
                dialog.findViewById<TextInputLayout>(R.id.layName).clearFocus()
            }else if(strMobile.length<10){
                ToastHelper.displayInfo(getString(R.string.error_enter_valid_mobile))
                dialog.findViewById<TextInputLayout>(R.id.layMobileNumber).clearFocus()
            }else if (strMobile == strConfMobile) {

                if (strName.isEmpty()) {
                    ToastHelper.displayInfo(getString(R.string.error_enter_name))
                    dialog.findViewById<TextInputLayout>(R.id.layName).clearFocus()
                } else {
                    // The dialog closes and fromAdd is set before the request, so the reload that
                    // follows the add reply opens the last member.
                    dialog.dismiss()

                    fromAdd = true
                    addMemberApi(strMobile, strName)
                }
            } else {
                ToastHelper.displayInfo(getString(R.string.error_enter_both_nuber_same))
                dialog.findViewById<TextInputLayout>(R.id.layConfMobileNumber).clearFocus()
            }
        }
    }

    /**
     * Reloads the list whenever the activity comes back from being stopped, for instance after
     * returning from ChildAccessActivity, under the same network and mode checks as onCreate.
     */
    override fun onRestart() {
        super.onRestart()

        if (Utils.isNetworkAvailable(this) && Utils.isInternetMode()) {
            childMemberApi()
        }
    }

    /* API call section */
    private fun childMemberApi() {
        // Every request sends the token, user id and parent id stored in Preferences, and passes
        // this activity as the listener for the reply.
        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        RestClient.execute(
                this,
                RestClient.getEndPoint().getChildMember(
                        Preferences.getString("key_token"),
                        Preferences.getString("key_user_id"),
                        Preferences.getString("key_parent_id")
                ), this
        )
    }

    private fun deleteUserApiCall(id: Int) {
        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        RestClient.execute(
                this,
                RestClient.getEndPoint().removeChildMember(
                        Preferences.getString("key_token"),
                        Preferences.getString("key_user_id"),
                        Preferences.getString("key_parent_id"),
                        id
                ), this
        )
    }

    private fun addMemberApi(number: String, name: String) {
        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        RestClient.execute(
                this,
                RestClient.getEndPoint().addChildMember(
                        Preferences.getString("key_token"),
                        Preferences.getString("key_user_id"),
                        Preferences.getString("key_parent_id"),
                        number,
                        name
                ), this
        )
    }

    //API response
    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        // Replies are matched by endpoint path; any other endpoint falls through with no action.
        when (endpoint) {
            "global_users/get_child_members" -> {
                DialogUtils.cancel()
                // Status "1" means success; any other status, or a missing data array, keeps the
                // previous list and adapter.
                if (response.optString("status") == "1") {
                    val jsonArray = response.optJSONArray("data")

                    if (jsonArray != null) {
                        // A fresh list replaces the old one, so rows from an earlier load are not
                        // carried over.
                        childMemberModel = ArrayList<ChildMemberModel>()
                        for (i in 0 until jsonArray.length()) {
                            childMemberModel.add(ChildMemberModel().parseJson(jsonArray.optJSONObject(i)))
                        }

                        // The rows on screen always follow the fresh list, an empty one too.
                        setAdapter(childMemberModel)
                        if (childMemberModel.size > 0) {
                            // Only a reload triggered by an add opens a member automatically, and
                            // it opens the last row of the new list.
                            if(fromAdd){
                                fromAdd = false
                                redirectAccessPage(childMemberModel.lastIndex)
                            }
                        }
                    }
                }
            }
            "global_users/remove_user" ->{
                DialogUtils.cancel()
                ToastHelper.displayInfo(response.optString("message"))
                // Drops the row at mPosition from both list and adapter without reloading; this
                // runs without looking at the reply's status.
                childMemberModel.removeAt(mPosition)
                childMemberAdapter.notifyItemRemoved(mPosition)
            }
            "global_users/add_user" ->{
                DialogUtils.cancel()
                ToastHelper.displayInfo(response.optString("message"))
                // After an add, the list is fetched again; that reply, with fromAdd set, opens the
                // last member.
                childMemberApi()
            }
        }
    }

    /**
     * Any failed call closes the loading dialog and shows the error text; the list, mPosition and
     * fromAdd are left unchanged.
     */
    override fun onFailureResponse(endpoint: String, error: String) {
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)
    }
    /* API call section */
}
