/*
 * Shows a service chat thread, using the local chatTable as the source for the list. onCreate
 * shows a loading dialog and requests the chat list. Both server responses arrive in
 * onCompleteResponse. A list response empties the table, inserts every returned item and rebuilds
 * the adapter from the table. An add_chat response clears the input and fetches the list again.
 * Each request sends the token, user id and parent id stored in Preferences.
 */
package com.melraro.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.melraro.R
import com.melraro.adapter.ServiceChatAdapter
import com.melraro.database.DbOperation
import com.melraro.model.ServiceChatModel
import com.melraro.retrofit_api.ApiRequestListener
import com.melraro.retrofit_api.RestClient
import com.melraro.tools.DialogUtils
import com.melraro.tools.Preferences
import com.melraro.tools.ToastHelper

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_service_chat.*

import org.json.JSONObject

class ServiceChatActivity : BaseActivity(), ApiRequestListener {
    private lateinit var chatModel: ArrayList<ServiceChatModel>
    private lateinit var chatAdapter: ServiceChatAdapter
    private lateinit var db: DbOperation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_chat)

        (findViewById<TextView>(R.id.tvTitle)).setText("Chat")
        // Opened before the first request, because the list response writes into this database.
        db = DbOperation(this)

        DialogUtils.loadingDialog(this, getString(R.string.please_wait))
        getChatListApi()
    }

    private fun setAdapter() {
        val order = "chatId"
        val sortStyle = "desc"
        // Rows are read back from the table sorted by chatId descending, not taken straight from
        // the JSON.
        chatModel = ServiceChatModel().getData(db.getRecordByOrder("chatTable", order, sortStyle)!!)
        chatAdapter = ServiceChatAdapter(this, chatModel)
        // With reverseLayout set to true, the first row (the highest chatId) is drawn at the
        // bottom.
        rvChatList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        rvChatList.adapter = chatAdapter
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.ivSend) {
            // Empty input is ignored, but text made only of spaces is still sent.
            if (edtComment.text.length > 0) {
                addChatApi(edtComment.text.toString())
            }
        }
    }

    /**
     * The result comes back through onCompleteResponse under the add_chat endpoint.
     */
    private fun addChatApi(comment: String) {
        RestClient.execute(
            this,
            RestClient.getEndPoint().addChat(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id"),
                comment
            ),
            this
        )
    }

    private fun getChatListApi() {
        RestClient.execute(
            this,
            RestClient.getEndPoint().getChatList(
                Preferences.getString("key_token"),
                Preferences.getString("key_user_id"),
                Preferences.getString("key_parent_id")
            ),
            this
        )
    }

    override fun onCompleteResponse(endpoint: String, response: JSONObject) {
        if (endpoint == "global_services/get_chat_list") {
            DialogUtils.cancel()
            val jsonArray = response.optJSONArray("data")
            chatModel = ArrayList()
            // The table is cleared before inserting, so it mirrors only the latest server list and
            // never holds duplicates from earlier loads.
            db.deleteTable("chatTable")
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val chat = ServiceChatModel().parseJson(jsonObject)
                db.insert("chatTable", chat.contentValues)
            }

            setAdapter()
        }
        if (endpoint == "global_services/add_chat") {
            edtComment.setText("")
            // After a message is added, the whole list is fetched again rather than appended
            // locally, and no loading dialog is shown.
            getChatListApi()
        }
    }

    override fun onFailureResponse(endpoint: String, error: String) {
        // A failure of either request closes any loading dialog and shows the error text.
        DialogUtils.cancel()
        ToastHelper.displayInfo(error)
    }
}
