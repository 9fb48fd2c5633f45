/*
 * Robolectric tests for the main screen: each builds FullscreenActivity on a device with extra
 * packages installed, drives it with clicks and then checks the views, dialogs and intents that
 * result. The main looper is paused, so `idle` is what moves the clock: timed work such as the
 * loading dialog's steps runs only as far as the test advances it. Dialogs are looked up by
 * fragment tag, and a tag missing from the fragment manager reads as null.
 */
package com.zaltano.net.speed

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zaltano.net.speed.dialogs.LoadingDialog
import com.zaltano.net.speed.dialogs.RateDialog
import com.zaltano.net.speed.dialogs.SystemOtimizedDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs per test instance, so it takes effect before any activity is built.
     */
    init {
        ShadowView.setUseRealViewAnimations(true) // Robolectric's own runner would run them through, moving the clock
    }

    /**
     * The third package is a root manager; the ROOT ACCESS profile the first test expects depends
     * on it.
     */
    private val apps = listOf("com.example.mail", "com.example.maps", "eu.chainfire.supersu")

    /**
     * idle(0) runs only tasks already due; a larger value also runs tasks posted up to that many
     * milliseconds ahead.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    // The main screen on a device with these apps, a root manager among them
    private fun mainScreen(): FullscreenActivity {
        // Packages must be installed before the activity is built, since the screen reads them
        // during setup.
        for (name in apps) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }
        return Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()
    }

    /**
     * The nullable cast turns a missing tag into null, which the closing checks rely on.
     */
    private fun FullscreenActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun FullscreenActivity.boost(): List<String> {
        findViewById<View>(R.id.centerButton).performClick()
        // Runs the work the click posted, such as filling the list and showing the loading dialog.
        idle(0)
        val rows = findViewById<RecyclerView>(R.id.Apps_RecyclerView)
        // Without a measure and a layout pass the RecyclerView creates no children; with 5000 px
        // of height only rows that fit are created.
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 5000)
        // Assumes every row view is a TextView.
        return (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun mainScreenShowsTheRootProfileAndAnimatesOnResume() {
        val main = mainScreen()
        assertEquals("Optimization Profile : ROOT ACCESS", main.findViewById<TextView>(R.id.OptimizationsProfile_TXT).text)
        // Lets the resume-time animations start before they are inspected.
        idle(100)
        assertTrue(main.findViewById<View>(R.id.LOG).animation is AnimationSet)
        assertTrue(main.findViewById<View>(R.id.centerButton).animation is ScaleAnimation)
    }

    @Test
    fun boostListsTheLogThenEachInstalledAppAndOpensTheLoadingDialog() {
        val main = mainScreen()
        val rows = main.boost()
        assertEquals(listOf("LOGS...", "Optimization Profile : ROOT ACCESS"), rows.take(2))
        // The third row is a date between dashes: two digits, a capitalised three-letter month,
        // four digits.
        assertTrue(rows[2].matches(Regex("- - \\d\\d-[A-Z][a-z]{2}-\\d{4} - -")))
        assertEquals(listOf("Optimization : Pausing processes", "Optimization : Attempting DNS Flush (not quaranteed",
            "Optimization : READY TO LAUNCH BROWSER"), rows.subList(3, 6))
        // The expected rows come from the package manager's own list and order, so packages other
        // than the three installed here are expected too.
        val installed = main.packageManager.getInstalledApplications(0).map { it.packageName + " Paused - -" }
        assertEquals(installed, rows.drop(6))
        assertTrue(installed.containsAll(apps.map { "$it Paused - -" }))
        assertEquals(View.GONE, main.findViewById<View>(R.id.OptimizationsProfile_TXT).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.LOG).visibility)
        assertTrue(main.dialog("senddialog") is LoadingDialog)
    }

    @Test
    fun loadingDialogShowsEachNameAndEndsInSystemOptimized() {
        val main = mainScreen()
        val rows = main.boost()
        val loading = main.dialog("senddialog")!!
        assertFalse(loading.isCancelable)
        // The first name is read with no wait, then one per 50 ms step.
        val shown = rows.indices.map { if (it > 0) idle(50); loading.requireView().findViewById<TextView>(R.id.TextAppName).text }
        // Every seventh row gets " paused" appended: rows 0, 7, 14 and so on, so row 0 "LOGS..."
        // is shown as "LOGS... paused".
        assertEquals(rows.mapIndexed { i, row -> if (i % 7 == 0) "$row paused" else row }, shown)
        // One more step after the last name closes the loading dialog and shows the optimized
        // dialog.
        idle(50)
        assertNull(main.dialog("senddialog"))
        assertTrue(main.dialog("SystemOptimizedDialog") is SystemOtimizedDialog)
    }

    @Test
    fun systemOptimizedDialogClosesOnOk() {
        val main = mainScreen()
        main.boost()
        // For n rows the loading dialog needs n × 50 ms, so 5000 ms covers lists of up to 100
        // rows.
        idle(5000)
        main.dialog("SystemOptimizedDialog")!!.tap(R.id.Ok)
        // Lets the posted dismissal go through before the tag lookup.
        idle(0)
        assertNull(main.dialog("SystemOptimizedDialog"))
    }

    @Test
    fun privacyPolicyOpensTheTerms() {
        val main = mainScreen()
        main.findViewById<View>(R.id.privacy_policy).performClick()
        val sent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("https://app-policy.example/terms", sent.dataString)
    }

    @Test
    fun shareSendsTheStoreLinkThroughAChooser() {
        val main = mainScreen()
        main.findViewById<View>(R.id.Share).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("choose one", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertEquals("https://play.google.com/store/apps/details?id=com.zaltano.net.speed", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * requireView() throws if the dialog's view has not been created.
     */
    private fun DialogFragment.tap(button: Int) = requireView().findViewById<View>(button).performClick()

    private fun FullscreenActivity.rateDialog(): DialogFragment {
        findViewById<View>(R.id.RateApp).performClick()
        idle(0)
        // The rate dialog is found under the same tag as the optimized dialog, so the type check
        // below is what tells them apart.
        val rate = dialog("SystemOptimizedDialog")!!
        assertTrue(rate is RateDialog)
        // The window width must equal the popup_width dimension in pixels.
        assertEquals(resources.getDimensionPixelSize(R.dimen.popup_width), rate.dialog!!.window!!.attributes.width)
        return rate
    }

    @Test
    fun rateOkOpensTheStore() {
        val main = mainScreen()
        main.rateDialog().tap(R.id.Ok)
        // Without activity checking the first start is recorded even though nothing resolves the
        // market URI.
        assertEquals("market://details?id=com.zaltano.net.speed", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun rateFallsBackToTheStorePageAndCancelCloses() {
        val main = mainScreen()
        val page = "https://play.google.com/store/apps/details?id=com.zaltano.net.speed"
        // With checking on, starting an intent that no activity resolves throws. Only the web page
        // gets a resolver here, so the test expects the Ok button to fall back to that page.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" } })
        val rate = main.rateDialog()
        rate.tap(R.id.Ok)
        assertEquals(page, shadowOf(main).nextStartedActivity.dataString)
        rate.tap(R.id.Cancel)
        // Lets the Cancel dismissal complete before checking the tag is gone.
        idle(0)
        assertNull(main.dialog("SystemOptimizedDialog"))
    }

    @Test
    fun upLeadsToFirstActivity() {
        // The parent comes from the activity's declared parent, not from a started intent.
        assertEquals(FirstActivity::class.java.name, mainScreen().supportParentActivityIntent!!.component!!.className)
    }
}
