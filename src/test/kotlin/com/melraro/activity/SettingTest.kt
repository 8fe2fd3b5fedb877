/*
 * Checks the settings screen a signed-in user reaches from the dashboard drawer: its five entries
 * in order, that each entry opens its screen, and that choosing the dark theme is stored, restarts
 * settings and gives every screen the same dark background. AppCompat keeps its night mode and
 * live activity delegates in static fields, so freshProcess resets both before and after every
 * test. openSettings goes through the dashboard so the settings screen is built from the intent
 * the drawer started, and entry finds a laid-out row by its text.
 */
package com.melraro.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.melraro.R
import com.melraro.TestEnv
import com.melraro.tools.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingTest {

    /**
     * The host's part of a fresh process: AppCompat's static night mode and list of live screens
     * outlive a Robolectric test, and a switch of the mode would recreate other tests' screens.
     */
    @Before
    @After
    fun freshProcess() {
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        // Emptying the delegate list first means this change of mode recreates no leftover screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /** The dashboard's drawer entry "Settings", as a signed-in user opens it. */
    private fun openSettings(phone: String): SettingActivity {
        // The user is signed in with TestEnv's default password.
        TestEnv.signedIn(phone)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val dash = dashboard.get()
        dash.findViewById<NavigationView>(R.id.navDrawer).menu.performIdentifierAction(R.id.item_setting, 0)
        dashboard.pause().stop() // covered by the settings screen
        // Built from the intent the drawer item queued on the dashboard.
        return Robolectric.buildActivity(SettingActivity::class.java, shadowOf(dash).nextStartedActivity).setup().get()
    }

    private fun entry(settings: SettingActivity, name: String): TextView {
        val rv = settings.findViewById<RecyclerView>(R.id.rvSetting)
        // first throws when no laid-out row has that name, which fails the test.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvName) }.first { it.text == name }
    }

    /**
     * Resolves the theme's colorBackground to its value, so two screens' themes can be compared
     * without drawing.
     */
    private fun background(activity: Activity) =
        TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data

    @Test
    fun darkThemeChosenInSettingsHoldsOnEveryScreen() {
        val settings = openSettings("9876533001")
        val rv = settings.findViewById<RecyclerView>(R.id.rvSetting)
        assertEquals(listOf("Profile", "Change Theme", "Timer", "Device Report", "Move Device"),
            (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() })
        // The background under the default light mode, kept for comparison after the switch.
        val light = background(settings)

        // Dark picked, then Cancel: nothing changes
        TestEnv.tap(entry(settings, "Change Theme"))
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Item 1 is the dark choice in the theme list.
        shadowOf(dialog).clickOnItem(1)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The stored theme stays 0 and settings starts nothing.
        assertEquals(0, Preferences.getInt("key_change_theme", 0))
        assertNull(shadowOf(settings).nextStartedActivity)

        TestEnv.tap(entry(settings, "Change Theme"))
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Choose theme", shadowOf(dialog).title)
        shadowOf(dialog).clickOnItem(1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming stores 1, and settings finishes and queues an intent for a new instance of
        // itself.
        assertEquals(1, Preferences.getInt("key_change_theme", 0))
        assertTrue(settings.isFinishing)
        val again = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val dash = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // The rebuilt settings screen and a freshly built dashboard share the same background,
        // which differs from the light one.
        assertTrue(background(again) != light)
        assertEquals(background(again), background(dash))
    }

    @Test
    fun entriesOpenTheirScreens() {
        val settings = openSettings("9876533002")
        for ((name, screen) in listOf("Profile" to UserProfileActivity::class.java, "Timer" to TimerActivity::class.java,
                "Device Report" to DeviceStatusActivity::class.java, "Move Device" to MoveDeviceActivity::class.java)) {
            TestEnv.tap(entry(settings, name))
            // Each queued intent is consumed as it is read, so every check sees only the latest
            // tap; the entry name serves as the assertion message.
            assertEquals(name, screen.name, shadowOf(settings).nextStartedActivity.component!!.className)
        }
        // Opening entries never closes settings.
        assertFalse(settings.isFinishing)
    }
}
