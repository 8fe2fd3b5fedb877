/*
 * Counts down to an end time from the start intent and broadcasts the remaining time once per
 * second. onStartCommand stores acId, the end time and a color, then starts a CountDownTimer. Each
 * tick sends the formatted time, acId and color under COUNTDOWN_BR. The service stops at 00:00:00
 * or on finish, and onDestroy sends a last 00:00:00 broadcast.
 */
package com.melraro.broadcast_service

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.core.content.ContextCompat
import com.melraro.R
import com.melraro.tools.Utils

class TimerOnOffService : JobIntentService() {

    /**
     * One intent is reused for every broadcast, and each send overwrites its three extras.
     */
    var bi: Intent = Intent(COUNTDOWN_BR)
    private var cdt: CountDownTimer? = null
    private val TAG = javaClass.name
    private var initialTime: Long = 0
    private var acId = 0
    private var color = 0

    override fun onHandleWork(intent: Intent) {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            acId = intent.getIntExtra("acId", 0)
            // This is an absolute time in epoch milliseconds, because startTimer subtracts
            // System.currentTimeMillis from it.
            initialTime = intent.getLongExtra("initialTime", 0)
            color = intent.getIntExtra("color", ContextCompat.getColor(this, R.color.White))
            startTimer()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            cdt?.cancel()
            // This final zero broadcast tells receivers that the countdown for this acId has
            // ended, even when the service stops early.
            bi.putExtra("initialTime", "00:00:00")
            bi.putExtra("acId", acId)
            bi.putExtra("color", color)
            sendBroadcast(bi)
            stopSelf()
            Log.i(TAG, "Stopping timer...")
        } catch (e: Exception) {
        }
    }

    private fun startTimer() {
        Log.i(TAG, "Starting timer...")

        // For an end time 90000 ms ahead, diff is 90000, and the timer ticks about once a second
        // for 90 seconds. An end time already past gives zero or less.
        val diff = initialTime - System.currentTimeMillis()
        println("initialTime $initialTime")
        println("currentTime ${System.currentTimeMillis()}")
        println("DIFF $diff")
        // A second start replaces a countdown still running, which would go on under the new acId.
        cdt?.cancel()
        cdt = object : CountDownTimer(diff, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // On the tick that formats as 00:00:00, the color goes back to White before
                // sending, and the service stops right after that broadcast.
                if (Utils.convertToHourMinutSecond(millisUntilFinished).equals("00:00:00", true)) {
                    color = ContextCompat.getColor(this@TimerOnOffService, R.color.White)
                }

                bi.putExtra("initialTime", Utils.convertToHourMinutSecond(millisUntilFinished))
                bi.putExtra("acId", acId)
                bi.putExtra("color", color)
                sendBroadcast(bi)
                if (Utils.convertToHourMinutSecond(millisUntilFinished).equals("00:00:00", true))
                    stopSelf()
            }

            override fun onFinish() {
                Log.i(TAG, "Timer finished")
                stopSelf()
            }
        }
        cdt!!.start()
    }

    companion object {
        val COUNTDOWN_BR = "com.oob.countdown_AC"
    }
}
