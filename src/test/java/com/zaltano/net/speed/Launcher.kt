/*
 * Starts the app's launcher activity under Robolectric, advances the main looper three seconds and
 * prints which activity it then opened and whether it finished. The launcher class is read from
 * the package's launch intent, not named in the code.
 */
package com.zaltano.net.speed

import android.app.Activity
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Starts the app in Robolectric as a launcher does: `mvn -q test -Dtest=Launcher`
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Fails here if the manifest declares no launcher activity for the package.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() drives the activity through create, start, post-create and resume.
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        println("Started ${launcher.simpleName}")
        // Runs every main-looper task due within the next three simulated seconds, such as a
        // delayed hand-off to another screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Prints null when nothing was started in that time.
        println("After 3 s: ${launcher.simpleName} opened ${shadowOf(app).nextStartedActivity?.component?.shortClassName}" +
            if (activity.isFinishing) " and finished" else "")
    }
}
