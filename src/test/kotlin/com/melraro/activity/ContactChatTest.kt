/*
 * Robolectric tests that drive the Contact Us screen the way a signed-in user reaches it from the
 * dashboard's drawer, along with the service chat it opens. openContact signs in through TestEnv,
 * starts the dashboard, fires the drawer item and builds the screen from the intent the dashboard
 * started. opened taps one view and returns the intent that tap started. The chat test seeds a
 * message on the backend before the chat screen exists, sends one more, and then checks that the
 * screen, the text field and the backend agree.
 */
package com.melraro.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.tools.Preferences
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactChatTest {

    /** The dashboard's drawer entry "Contact Us", as a signed-in user opens it. */
    private fun openContact(phone: String): ContactUsActivity {
        TestEnv.signedIn(phone)
        val dash = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dash.findViewById<NavigationView>(R.id.navDrawer).menu.performIdentifierAction(R.id.item_contact_us, 0)
        // The shadow's queue of started intents is popped here, so the drawer item must have
        // started an activity; if it started none, the build gets a null intent.
        return Robolectric.buildActivity(ContactUsActivity::class.java, shadowOf(dash).nextStartedActivity).setup().get()
    }

    private fun opened(contact: ContactUsActivity, id: Int): Intent {
        contact.findViewById<View>(id).performClick()
        // Each call pops one intent from the shadow's queue, so each call inside a loop sees only
        // the intent started by its own tap.
        return shadowOf(contact).nextStartedActivity
    }

    /** The messages from top to bottom, as they stand on the screen. */
    private fun messages(chat: ServiceChatActivity): List<String> {
        val rv = chat.findViewById<RecyclerView>(R.id.rvChatList)
        // Child order in a RecyclerView need not match screen order, so rows are sorted by their
        // top edge; only laid-out children are read.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { it.top }
            .map { it.findViewById<TextView>(R.id.sent_tvComment).text.toString() }
    }

    @Test
    fun contactEntriesOpenChatLinkMailAndWebsite() {
        val contact = openContact("9876534001")
        assertEquals("Service", contact.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Three different entries share one expected target, so a change to any one of their links
        // fails this loop.
        for (id in listOf(R.id.layCustomerCare, R.id.laySalesMark1, R.id.laySalesMark2)) {
            val chat = opened(contact, id)
            assertEquals(Intent.ACTION_VIEW, chat.action)
            assertEquals("https://wa.me/0000000000", chat.dataString)
        }
        val mail = opened(contact, R.id.layWriteUs)
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val site = opened(contact, R.id.layWebsite)
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals("https://www.company.example", site.dataString)
    }

    @Test
    fun serviceChatListsMessagesAndSendsOne() {
        val contact = openContact("9876534002")
        // The message is stored before the chat screen is built, so it can appear only if the
        // screen loads the messages already on the backend.
        TestEnv.post("global_services/add_chat", Preferences.getString("key_token"), "comment" to "Is my hub covered?")
        val chat = Robolectric.buildActivity(ServiceChatActivity::class.java, opened(contact, R.id.tvChat)).setup().get()
        TestEnv.idleUntil { messages(chat) == listOf("Is my hub covered?") }

        // An empty message is not sent
        chat.findViewById<View>(R.id.ivSend).performClick()
        val field = chat.findViewById<EditText>(R.id.edtComment)
        field.setText("Thanks")
        chat.findViewById<View>(R.id.ivSend).performClick()
        // Waiting for two rows and then checking the exact list also shows that the empty tap
        // added nothing: an empty row would come before Thanks and break the order.
        TestEnv.idleUntil { messages(chat).size == 2 }
        assertEquals(listOf("Is my hub covered?", "Thanks"), messages(chat))
        assertEquals("", field.text.toString())
        // Two messages on the backend confirm that the send reached the server and not only the
        // screen.
        assertEquals(2, TestEnv.post("global_services/get_chat_list", Preferences.getString("key_token")).getJSONArray("data").length())
    }
}
