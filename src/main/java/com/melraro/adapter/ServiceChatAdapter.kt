/*
 * Shows a support chat as a list of messages, using one of two layouts per row. getItemViewType
 * sorts each message into sent or received by its type field, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then reads the same view type back from the holder to pick the
 * binder that fills that layout's ids. The list passed in is kept by reference, so items added to
 * it appear only after the caller notifies the adapter.
 */
package com.melraro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melraro.R
import com.melraro.model.ServiceChatModel
import com.melraro.tools.DateFormat

class ServiceChatAdapter(val context: Context, private val serviceChatModel: ArrayList<ServiceChatModel>) :
    RecyclerView.Adapter<ServiceChatAdapter.MyViewHolder>() {
    companion object {
        const val VIEW_TYPE_MESSAGE_SENT = 1
        const val VIEW_TYPE_MESSAGE_RECEIVED = 2
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            view = LayoutInflater.from(context).inflate(R.layout.item_message_sent, parent, false)
        } else
            view =
                LayoutInflater.from(context).inflate(R.layout.item_message_received, parent, false)

        return MyViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Messages written from the app are shown as sent, everything else as received
        return if (serviceChatModel[position].type.equals("app", true)) {
            VIEW_TYPE_MESSAGE_SENT
        } else
            VIEW_TYPE_MESSAGE_RECEIVED
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Relying on itemViewType keeps the binder in step with the inflated layout, since the
        // sent and received layouts use different view ids.
        if (holder.itemViewType == VIEW_TYPE_MESSAGE_SENT)
            itemViewSent(holder, position)
        else
            itemViewReceived(holder, position)
    }

    private fun itemViewSent(holder: MyViewHolder, position: Int) {
        // Sent rows hide the username; received rows show reply_from instead.
        holder.itemView.findViewById<TextView>(R.id.sent_tvUsername).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.sent_tvComment).text =
            serviceChatModel[position].comment
        holder.itemView.findViewById<TextView>(R.id.sent_tvCreatedTime).text =
            DateFormat.applyFormat(serviceChatModel[position].created_on, "h:mm a")
    }

    private fun itemViewReceived(holder: MyViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvUsername).text =
            serviceChatModel[position].reply_from
        holder.itemView.findViewById<TextView>(R.id.tvComment).text =
            serviceChatModel[position].comment
        holder.itemView.findViewById<TextView>(R.id.tvCreatedTime).text =
            DateFormat.applyFormat(serviceChatModel[position].created_on, "h:mm a")
    }

    override fun getItemCount(): Int {
        return serviceChatModel.size
    }
}
