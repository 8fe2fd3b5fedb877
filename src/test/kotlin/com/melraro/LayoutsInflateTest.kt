/*
 * Maps each XML file under src/main/res/layout to its R.layout field and inflates it inside an
 * AppCompat activity. Failures are collected rather than thrown, so one run reports every layout
 * that breaks.
 */
package com.melraro

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Every layout inflates under the app theme, through its binding class where it has one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutsInflateTest {
    @Test
    fun everyLayoutInflates() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        val failures = mutableListOf<String>()
        // The directory is read relative to the working directory. A file with no matching
        // R.layout field makes getField throw here, before any inflation.
        val layouts = java.io.File("src/main/res/layout").list()!!.map { R.layout::class.java.getField(it.removeSuffix(".xml")) }
        for (field in layouts) {
            val parent = FrameLayout(activity)
            try {
                val binding = bindingClass(field.name)
                when {
                    binding == null -> inflater.inflate(field.getInt(null), parent, false)
                    // Bindings that have the three-argument inflate get an attach flag of false.
                    // Any other binding is called with only the inflater and the parent.
                    binding.methods.any { it.name == "inflate" && it.parameterCount == 3 } ->
                        binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                            .invoke(null, inflater, parent, false)
                    else -> binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
                }
            } catch (e: Throwable) {
                // A reflective call wraps the real error in InvocationTargetException, so the
                // cause is reported when there is one.
                failures += "${field.name}: ${(e.cause ?: e)}"
            }
        }
        // This count check keeps a wrong or empty directory from letting the loop pass with
        // nothing tested.
        assertTrue("${layouts.size} layouts", layouts.size >= 88)
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    private fun bindingClass(layout: String): Class<*>? = try {
        // Example: activity_timer_list splits into words, each gets a capital first letter, and
        // the result is com.melraro.databinding.ActivityTimerListBinding.
        Class.forName("com.melraro.databinding." + layout.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding")
    } catch (e: ClassNotFoundException) {
        null
    }
}
