/*
 * Binds an appliance's timer slots into RecyclerView rows through BaseQuickAdapter. convert picks
 * a slot by the row's adapter position and hides the row when that slot is flagged deleted.
 * Otherwise it hands the slot's start, end, enabled flag and weekday mask to setTimer. setTimer
 * sets the switch, the dimming and the time texts, then getWeekDays turns the mask into a day
 * label.
 */
package com.melraro.activity.appliancefun.timer

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melraro.R
import com.melraro.model.ApplianceModel
import com.melraro.tools.DateFormat
import com.melraro.tools.Debug
import com.melraro.tools.Utils

class TimerAdapter(data: ArrayList<ApplianceModel>) :
    BaseQuickAdapter<ApplianceModel, BaseViewHolder>(R.layout.row_appliance_timer, data) {

    /**
     * Day abbreviations indexed by character position in the weekday mask, so mask character 0 is
     * Sunday and character 6 is Saturday.
     */
    val weekdays = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    // Each row position maps to one of the model's five timer slots.
    override fun convert(viewHolder: BaseViewHolder, applianceModel: ApplianceModel) {
        // Registers the switch as a child view so its taps reach the adapter's item-child click
        // listener instead of the row click.
        viewHolder.addOnClickListener(R.id.swTimerOnOff)
        // Positions outside 0 to 4 match no branch, so such a row keeps whatever visibility and
        // texts its holder already had.
        when (viewHolder.absoluteAdapterPosition) {
            0 -> {
                if (applianceModel.is_deleted_t1 == 1) {
                    visibility(viewHolder, false)
                } else {
                    visibility(viewHolder, true)
                    setTimer(viewHolder, applianceModel, applianceModel.timerStart1, applianceModel.timerEnd1, applianceModel.isEnableTimer1, applianceModel.weekDaysT1)
                }
            }
            1 -> {
                if (applianceModel.is_deleted_t2 == 1) {
                    visibility(viewHolder, false)
                } else {
                    visibility(viewHolder, true)
                    setTimer(viewHolder, applianceModel, applianceModel.timerStart2, applianceModel.timerEnd2, applianceModel.isEnableTimer2, applianceModel.weekDaysT2)
                }
            }
            2 -> {
                if (applianceModel.is_deleted_t3 == 1) {
                    visibility(viewHolder, false)
                } else {
                    visibility(viewHolder, true)
                    setTimer(viewHolder, applianceModel, applianceModel.timerStart3, applianceModel.timerEnd3, applianceModel.isEnableTimer3, applianceModel.weekDaysT3)
                }
            }
            3 -> {
                if (applianceModel.is_deleted_t4 == 1) {
                    visibility(viewHolder, false)
                } else {
                    visibility(viewHolder, true)
                    setTimer(viewHolder, applianceModel, applianceModel.timerStart4, applianceModel.timerEnd4, applianceModel.isEnableTimer4, applianceModel.weekDaysT4)
                }
            }
            4 -> {
                if (applianceModel.is_deleted_t5 == 1) {
                    visibility(viewHolder, false)
                } else {
                    visibility(viewHolder, true)
                    setTimer(viewHolder, applianceModel, applianceModel.timerStart5, applianceModel.timerEnd5, applianceModel.isEnableTimer5, applianceModel.weekDaysT5)
                }
            }
        }
    }

    /**
     * Both branches set visibility and height because a recycled holder may still carry the state
     * of the row it last showed. A hidden row gets height 0 so it takes no space in the list.
     */
    private fun visibility(holder: BaseViewHolder, visible: Boolean) {
        if (visible) {
            holder.itemView.visibility = View.VISIBLE
            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            holder.itemView.visibility = View.GONE
            holder.itemView.layoutParams.height = 0
        }
    }

    private fun setTimer(
        holder: BaseViewHolder,
        model: ApplianceModel,
        startTimer: String,
        endTimer: String,
        isEnableTimer: Int,
        weekDays: String
    ) {
        val switch = holder.getView<SwitchCompat>(R.id.swTimerOnOff)
        // Only a flag of exactly 0 counts as disabled: the row is drawn at half opacity with the
        // switch off. Any other value gives full opacity with the switch on.
        if (isEnableTimer == 0) {
            holder.itemView.alpha = 0.5f
            switch.isChecked = false
        } else {
            holder.itemView.alpha = 1.0f
            switch.isChecked = true
        }
        Debug.trace("startTimer_" + startTimer)
        // A start of "0000", empty or any non-digit text is shown as the literal "0000" with no
        // AM/PM. Otherwise it is parsed as a Long and formatted. The end is shown the same way.
        if (startTimer == "0000" || TextUtils.isEmpty(startTimer) || !TextUtils.isDigitsOnly(startTimer)) {
            holder.setText(R.id.tvStartTimer, "0000")
            holder.setText(R.id.tvStartTimerAmPm, "")
        } else {
            // The isDigitsOnly guard above means toLong here only sees digit strings. The same
            // Long is formatted twice, with the "hh:mm" pattern for the clock text and the "a"
            // pattern for the marker text.
            holder.setText(
                R.id.tvStartTimer,
                DateFormat.applyFormat(startTimer.toLong(), "hh:mm")
            )
            holder.setText(
                R.id.tvStartTimerAmPm,
                DateFormat.applyFormat(startTimer.toLong(), "a")
            )
        }

        if (endTimer == "0000" || TextUtils.isEmpty(endTimer) || !TextUtils.isDigitsOnly(endTimer)) {
            holder.setText(R.id.tvEndTimer, "0000")
            holder.setText(R.id.tvEndTimerAmPm, "")
        } else {
            holder.setText(
                R.id.tvEndTimer,
                DateFormat.applyFormat(endTimer.toLong(), "hh:mm")
            )
            holder.setText(
                R.id.tvEndTimerAmPm,
                DateFormat.applyFormat(endTimer.toLong(), "a")
            )
        }
        // The weekday label is set for every visible slot, whether or not its times fell back to
        // "0000".
        holder.setText(R.id.tvWeekdays, getWeekDays(weekDays))
    }

    /**
     * Example: mask "0100010" appends weekdays[1] and weekdays[5], building "Mon Fri " with a
     * trailing space. That built text is returned only after three checks fail, in this order:
     * seven '1' characters, equality with Utils.getCurrentDays("0000000"), then equality with
     * Utils.getNextDays("0000000").
     */
    private fun getWeekDays(weekDays: String): String {
        var finalText = StringBuilder()
        for (i in 0..weekDays.length - 1) {
            if (weekDays.toCharArray().get(i) == '1') {
                finalText.append(weekdays[i] + " ")
            }
        }
        // Only the count of '1' characters matters here, so a mask holding seven of them always
        // shows the everyday label.
        val text: String = if (weekDays.count { it == '1' } == 7) {
            mContext.getString(R.string.everyday)
        } else {
            if (weekDays == Utils.getCurrentDays("0000000")) {
                mContext.getString(R.string.today)
            } else if (weekDays == Utils.getNextDays("0000000")) {
                mContext.getString(R.string.tommorow)
            } else {
                finalText.toString()
            }
        }
        return text
    }
}
