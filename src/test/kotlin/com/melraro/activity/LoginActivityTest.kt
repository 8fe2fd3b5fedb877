/*
 * Checks that the package's launcher intent resolves to LoginActivity, and that tapping login with
 * both fields empty puts a required-field error on each input layout while showing no dialog and
 * starting no screen.
 */
package com.melraro.activity

import android.content.Intent
import com.google.android.material.textfield.TextInputLayout
import com.melraro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Test
    fun launcherOpensLoginAndEmptyLoginShowsBothErrors() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.melraro")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // resolveActivity returns null when nothing matches, so the !! ends the test with an
        // exception if no launcher activity is declared.
        val component = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name
        assertEquals(LoginActivity::class.java.name, component)

        val activity = Robolectric.buildActivity(LoginActivity::class.java, launcher).setup().get()
        // Reading the queued intent here removes it, so the final assertNull sees only what the
        // empty-login click started.
        shadowOf(activity).nextStartedActivity // the overlay-permission screen the login asks for
        activity.findViewById<android.view.View>(R.id.ivLogin).performClick()

        assertEquals(activity.getString(R.string.mobile_number_is_required), activity.findViewById<TextInputLayout>(R.id.layUsername).error)
        assertEquals(activity.getString(R.string.password_is_required), activity.findViewById<TextInputLayout>(R.id.layPassword).error)
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
