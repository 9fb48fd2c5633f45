/*
 * Tests the start-up path: the launch intent must name Splash, which hands off after a delay of
 * more than 2900 ms and at most 3000 ms and then finishes. A first-run preference decides whether
 * that hand-off goes to FirstActivity or to the main screen. FirstActivity's three panels each
 * animate in on setup and open the main screen with a bubble on click.
 */
package com.zaltano.net.speed

import android.os.Looper
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    init {
        ShadowView.setUseRealViewAnimations(true) // Robolectric's own runner would run them through, moving the clock
    }

    private fun launchSplash(): Splash {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(Splash::class.java.name, intent.component!!.className)
        val splash = Robolectric.buildActivity(Splash::class.java, intent).setup().get()
        // Checking for no started activity at 2900 ms and then finishing by 3000 ms bounds the
        // splash delay to that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(splash.isFinishing)
        return splash
    }

    @Test
    fun splashOpensFirstActivityOnTheFirstRunAndTheMainScreenAfter() {
        // Order matters: the first launch must clear FirstTimeEnter before the second launch can
        // reach the main screen.
        assertEquals(FirstActivity::class.java.name, shadowOf(launchSplash()).nextStartedActivity.component!!.className)
        assertFalse(app.getSharedPreferences("FirstTime", 0).getBoolean("FirstTimeEnter", true))
        assertEquals(FullscreenActivity::class.java.name, shadowOf(launchSplash()).nextStartedActivity.component!!.className)
    }

    @Test
    fun applicationIsMyApplication() {
        assertTrue(app is MyApplication)
    }

    @Test
    fun eachModePanelSlidesInAndOpensTheMainScreenWithABubble() {
        val first = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        for (id in listOf(R.id.Linear1, R.id.Linear2, R.id.Linear3)) {
            val panel = first.findViewById<View>(id)
            assertTrue(panel.animation is AnimationSet)
            // nextStartedActivity removes the intent it returns, so each pass sees only its own
            // panel's start.
            panel.performClick()
            assertEquals(FullscreenActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
            // After the click the entrance AnimationSet is replaced by the bubble's
            // ScaleAnimation.
            assertTrue(panel.animation is ScaleAnimation)
        }
    }
}
