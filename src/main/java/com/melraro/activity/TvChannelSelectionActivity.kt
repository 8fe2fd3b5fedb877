package com.melraro.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melraro.R
import com.melraro.adapter.ChannelSelectionAdapter
import com.melraro.database.DbOperation
import com.melraro.databinding.FragChannelSelectionBinding
import com.melraro.model.AllChannelModel
import com.melraro.model.AllChannelModel.ChannelSection

/**
 * Picks a channel from the catalogue in ChannelAllTable for TVControlGroupChannelActivity, which
 * starts it for result with the tab index "pos". A tap on a channel returns RESULT_OK with its
 * "name" and "image".
 */
class TvChannelSelectionActivity : BaseActivity() {

    private val channelSection = ArrayList<ChannelSection>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragChannelSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // One header naming the group the channel goes to, then every channel by name.
        channelSection.add(ChannelSection(true, resources.getStringArray(R.array.channel_groups)[intent.getIntExtra("pos", 0)]))
        val cursor = DbOperation(this).getRecordByOrder("ChannelAllTable", "ChannelName", "ASC")!!
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                channelSection.add(ChannelSection(AllChannelModel(cursor)))
            } while (cursor.moveToNext())
        }
        cursor.close()

        binding.rvFavChannel.layoutManager = LinearLayoutManager(this)
        binding.rvFavChannel.adapter = ChannelSelectionAdapter(channelSection)
        binding.rvFavChannel.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (!channelSection[position].isHeader) {
                    val channel = channelSection[position].t
                    setResult(RESULT_OK, Intent().putExtra("name", channel.name).putExtra("image", channel.image))
                    finish()
                }
            }
        })
    }
}
