package com.melraro.fragment

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melraro.R
import com.melraro.Frames
import com.melraro.TestEnv
import com.melraro.activity.LightingActivity
import com.melraro.database.DbOperation
import com.melraro.network.MqttClient
import com.melraro.service.ApiService
import com.melraro.tools.Preferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The IR remotes' setup: a signed-in user with an IR hub (SA1001) in the Living Room holding all five
 * remotes, after the app's first download and with MQTT connected; [sent] reads what the app publishes.
 */
internal class HubRoom(phone: String, beforeDownload: (String) -> Unit = {}) {
    val token: String
    val code: String
    private lateinit var frames: Frames

    init {
        TestEnv.signedIn(phone)
        token = Preferences.getString("key_token")
        TestEnv.post("devices/scan", token, "qr_code" to "SA1001", "room_id" to "1")
        val hub = TestEnv.post("devices/get_list", token, "latest_date" to "0").getJSONObject("data").getJSONArray("device_data").getJSONObject(0)
        code = hub.getString("secure_code")
        TestEnv.post("devices/add_hub_devices", token, "device_id" to hub.getString("id"), "has_ac" to "1", "has_tv" to "1",
            "has_music_system" to "1", "has_projector" to "1", "has_rope_light" to "1")
        beforeDownload(token)
        frames = Frames(phone)
    }

    /** The room's screen as the dashboard's device grid opens it, on page [tab]: AC, TV, music system, projector, rope light. */
    fun open(tab: Int): ActivityController<LightingActivity> = Robolectric.buildActivity(LightingActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LightingActivity::class.java).putExtra("current_pos", tab).putExtra("room_id", 1)).setup()

    /** The next frame the app published, up to its "Q". */
    fun sent() = frames.sent()

    fun quiet() = frames.quiet()

    /** The dashboard's refresh: its download again. */
    fun refresh() {
        val app = RuntimeEnvironment.getApplication()
        ApiService.enqueueWork(app, Intent(app, ApiService::class.java))
        TestEnv.runApiService()
    }

    /** Closes this test's connections: the app's clients keep their ids from test to test. */
    fun release() {
        frames.release()
        MqttClient.stopMqtt()
    }
}

/** J35 music system, J36 projector, J37 rope light: their keys, and learning a key. */
@RunWith(RobolectricTestRunner::class)
class RemotesTest {
    private var room: HubRoom? = null

    @After
    fun release() {
        room?.release()
    }

    private fun press(screen: LightingActivity, id: Int, long: Boolean = false) {
        val v = screen.findViewById<View>(id)
        if (long) v.performLongClick() else v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A long press starts the 20 s countdown and sends the learn frame; the hub's "OK" closes the countdown. */
    private fun learn(r: HubRoom, screen: LightingActivity, id: Int, frame: String) {
        screen.findViewById<View>(id).performLongClick()
        val countdown = ShadowDialog.getLatestDialog()
        assertTrue(countdown.isShowing)
        assertEquals(frame, r.sent())
        TestEnv.idleUntil { !countdown.isShowing }
    }

    @Test
    fun musicSystemKeysMoreListAndLearning() {
        val r = HubRoom("9876512101").also { room = it }
        val screen = r.open(2).get()
        press(screen, R.id.ivOn)
        assertEquals("${r.code}IRMUSR01B01", r.sent())
        press(screen, R.id.ivVolDown)
        assertEquals("${r.code}IRMUSR01B17", r.sent())
        // play/pause shows the other state and sends the same key
        press(screen, R.id.img_play)
        assertEquals("${r.code}IRMUSR01B13", r.sent())
        assertEquals(screen.getString(R.string.str_onPause), screen.findViewById<View>(R.id.img_play).contentDescription)
        press(screen, R.id.img_play)
        assertEquals("${r.code}IRMUSR01B13", r.sent())
        assertEquals(screen.getString(R.string.str_onPlay), screen.findViewById<View>(R.id.img_play).contentDescription)
        press(screen, R.id.ivMore)
        val sheet = ShadowDialog.getLatestDialog()
        val list = sheet.findViewById<RecyclerView>(R.id.rvMoreFunList)
        TestEnv.tap(list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById(R.id.button1))
        assertEquals("${r.code}IRMUSR01B20", r.sent())
        sheet.dismiss()
        learn(r, screen, R.id.img_shuffle, "${r.code}IRMUSR01*B15")
    }

    @Test
    fun projectorLearnsMuteUnderTheCodeItsKeySends() {
        val r = HubRoom("9876512102").also { room = it }
        val screen = r.open(3).get()
        press(screen, R.id.ivZoomIn)
        assertEquals("${r.code}IRPROR01B04", r.sent())
        learn(r, screen, R.id.ivMute, "${r.code}IRPROR01*B14")
        press(screen, R.id.ivMute)
        assertEquals("${r.code}IRPROR01B14", r.sent())
        learn(r, screen, R.id.ivInputSource, "${r.code}IRPROR01*B16")
        press(screen, R.id.ivInputSource)
        assertEquals("${r.code}IRPROR01B16", r.sent())
    }

    /** The remotes' records stored under another room: the room's projector and rope-light pages still open, their keys idle. */
    @Test
    fun projectorAndRopeLightPagesOfARoomWithNoRecordOpenIdle() {
        val r = HubRoom("9876512105").also { room = it }
        for (table in listOf("projectorTable", "ropeLightTable"))
            DbOperation(RuntimeEnvironment.getApplication()).update(table, "security_code", ContentValues().apply { put("security_code", r.code); put("room_id", 2) })
        press(r.open(3).get(), R.id.ivZoomIn)
        press(r.open(4).get(), R.id.ivRed100)
        assertTrue(r.quiet())
    }

    @Test
    fun ropeLightKeysAndLearning() {
        val r = HubRoom("9876512103").also { room = it }
        val screen = r.open(4).get()
        press(screen, R.id.ivRed100)
        assertEquals("${r.code}IRROPR01B05", r.sent())
        press(screen, R.id.txt_star)
        assertEquals("${r.code}IRROPR01B24", r.sent())
        learn(r, screen, R.id.ivBlue000, "${r.code}IRROPR01*B23")
    }

    /** A child user's long press learns nothing: the app says so and no countdown or learn frame follows. */
    @Test
    fun childUserCannotLearnAKey() {
        val r = HubRoom("9876512104").also { room = it }
        val screen = r.open(4).get()
        val parent = Preferences.getString("key_parent_id")
        Preferences.setString("key_parent_id", "1")
        val before = ShadowDialog.getLatestDialog()
        press(screen, R.id.ivOn, true)
        assertEquals("Oops!,You are child user", ShadowToast.getTextOfLatestToast())
        assertEquals(before, ShadowDialog.getLatestDialog())
        assertTrue(r.quiet())
        press(screen, R.id.ivOn)
        assertEquals("${r.code}IRROPR01B04", r.sent())
        Preferences.setString("key_parent_id", parent)
    }
}
