/*
 * Runs the main screen: it shows a banner ad, keeps an interstitial loaded, shows whether root
 * indicators were found, and builds a text log when the center button is pressed. The log list
 * appsNames is shared by the button handler, the adapter and openDialog, and each press rebuilds
 * it from scratch before handing it to a LoadingDialog. checkRoot has to run before the button
 * listener is set, because the handler reads the lateinit RootOrNot. Three cards open a policy
 * page, a share chooser and a RateDialog.
 */
package com.zaltano.net.speed

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zaltano.net.speed.Utils.MyAnimations
import com.zaltano.net.speed.dialogs.LoadingDialog
import com.zaltano.net.speed.dialogs.RateDialog
import com.scottyab.rootbeer.RootBeer

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FullscreenActivity : AppCompatActivity() {
    /**
     * One list is reused for every press, and the adapter holds this same object.
     */
    private val appsNames: ArrayList<String> = ArrayList()
    private var adapter : AppsAdapter? = null
    lateinit var mAdView : AdView
    /**
     * Assigned only in checkRoot and read by the center button handler.
     */
    private lateinit var RootOrNot:String
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen))
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                // Request a new ad if ad is closed.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        })

        val mAdView = AdView(this)
        mAdView.setAdSize(AdSize.SMART_BANNER)
        mAdView.setAdUnitId(getString(R.string.Banner_Ad_Id))

        val adRequest = AdRequest.Builder().build()

        // The banner that is shown is the AdView from the layout, loaded with the request built
        // above.
        val adView = findViewById<AdView>(R.id.adView)
        adView.loadAd(adRequest)

       val actionbar = supportActionBar
       //add back button
        actionbar?.setDisplayHomeAsUpEnabled(true)
        // Called before the button listener is attached, so RootOrNot is always set by the time
        // the handler reads it.
        checkRoot()
        initRecyclerView()
        val  centerButton :FloatingActionButton = findViewById(R.id.centerButton)
        centerButton.setOnClickListener(object : View.OnClickListener{

            override fun onClick(view: View?) {

                // Clearing first stops lines from earlier presses from piling up.
                appsNames.clear()
                val installedApplications: List<ApplicationInfo> = packageManager.getInstalledApplications(0)

                val c: Calendar = Calendar.getInstance()
                val date : Date = c.time
                // The pattern gives a two-digit day, a month abbreviation and a four-digit year;
                // Locale.US keeps the month in English whatever the device locale is.
                val df : DateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)

                val formattedDate : String = df.format(date)

                // Hides the root status text and the LOG heading once the list takes their place;
                // nothing in this class makes them visible again.
                findViewById<TextView>(R.id.OptimizationsProfile_TXT).setVisibility(View.GONE)
                findViewById<TextView>(R.id.LOG).setVisibility(View.GONE)

                // The log always starts with these six fixed lines, and the second one is the root
                // status set by checkRoot.
                appsNames.add("LOGS...")
                appsNames.add(RootOrNot)
                appsNames.add("- - "+ formattedDate + " - -")
                appsNames.add("Optimization : Pausing processes")
                appsNames.add("Optimization : Attempting DNS Flush (not quaranteed")
                appsNames.add("Optimization : READY TO LAUNCH BROWSER")

                // Adds one line per installed package name with a Paused suffix; map is used only
                // for its side effect and only records text. For example, 120 installed packages
                // give a list of 126 lines.
                installedApplications.map { appsNames.add(it.packageName+" Paused - -") }
                // A new adapter is made on each press instead of notifying the old one, so the
                // RecyclerView binds the whole rebuilt list.
                adapter = AppsAdapter(appsNames, this@FullscreenActivity)
                findViewById<RecyclerView>(R.id.Apps_RecyclerView).adapter = adapter

                MyAnimations.DoBubbleAnimation(findViewById<FloatingActionButton>(R.id.centerButton),this@FullscreenActivity)

                //show dialog
                openDialog()

            }
        })

        val privacyPolicy: MaterialCardView= findViewById(R.id.privacy_policy)

        privacyPolicy.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
               MyAnimations.DoBubbleAnimation(view,this@FullscreenActivity)
               val intent =Intent(Intent.ACTION_VIEW)
                // Opens a fixed policy page in whatever app handles ACTION_VIEW for it.
                intent.data= Uri.parse("https://app-policy.example/terms")
                startActivity(intent)
            }
        })
        val share: MaterialCardView= findViewById(R.id.Share)

        share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                MyAnimations.DoBubbleAnimation(view,this@FullscreenActivity)
                // Any exception from starting the chooser is caught and ignored, so a failure
                // leaves the screen unchanged.
                try {
                    var intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    // The shared text is the store page link built from this app's own package
                    // name.
                    val shareBody = "https://play.google.com/store/apps/details?id=${packageName}"
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody)
                    startActivity(Intent.createChooser(intent, "choose one"))
                } catch (e: Exception) {
                }
            }
        })

        val Rate: MaterialCardView= findViewById(R.id.RateApp)

        Rate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // A new RateDialog is made for each tap and shown under the tag
                // SystemOptimizedDialog.
                val dialog = RateDialog()
                dialog.show(supportFragmentManager,"SystemOptimizedDialog")
            }
        })
    }

    /**
     * Passes the current log under the key AppsName, so that key must match the one the dialog
     * reads from its arguments.
     */
    private fun openDialog() {
        val loadingDialog = LoadingDialog()
        val extras = Bundle()
        extras.putStringArrayList("AppsName",appsNames)
        loadingDialog.setArguments(extras)
        loadingDialog.show(supportFragmentManager,"senddialog")
    }

    private fun checkRoot() {
        // Both branches write the result to RootOrNot and to the profile text view, so the field
        // and the screen always agree.
        if (RootBeer(this).isRooted) {
            //we found indication of root
            RootOrNot="Optimization Profile : ROOT ACCESS"
            findViewById<TextView>(R.id.OptimizationsProfile_TXT).text=RootOrNot
        } else {
            //we didn't find indication of root
            RootOrNot="Optimization Profile : NO ROOT ACCESS"
            findViewById<TextView>(R.id.OptimizationsProfile_TXT).text=RootOrNot
        }
    }
    /**
     * Only the layout manager is set here; the adapter is attached on the first center button
     * press, so the list stays empty until then. setHasFixedSize tells the RecyclerView that
     * content changes do not change its own size.
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.Apps_RecyclerView).layoutManager =  LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.Apps_RecyclerView).setHasFixedSize(true)
    }
    override fun onResume() {
        super.onResume()

        // Shows the interstitial on every resume when one is loaded. Closing an ad starts a reload
        // through onAdClosed, so a later resume can show another one.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.")
        }
        // Waits 100 ms before starting the entrance animations. The Handler is made on the main
        // thread in onResume, so the runOnUiThread block runs immediately inside it.
        Handler().postDelayed({
            runOnUiThread {

                MyAnimations.DoBubbleAnimation(findViewById<FloatingActionButton>(R.id.centerButton),this)
                //Apply animation on text1
                val text1: TextView = findViewById(R.id.text1)
                text1.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.fade_transition_from_up
                ))
                //Apply animation on text2
                val text2: TextView = findViewById(R.id.LOG)
                text2.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.fade_transition_from_up
                ))

                val text3 : TextView = findViewById(R.id.OptimizationsProfile_TXT)
                text3.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.fade_transition_from_up
                ))
            }
        }, 100)

    }
}
