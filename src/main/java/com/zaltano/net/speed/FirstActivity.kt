/*
 * Shows a menu of three panels that each open the same FullscreenActivity, and keeps one
 * interstitial ad loaded so that a panel tap can show it. The ad is requested in onCreate and
 * requested again each time it is closed, so one ad object serves every tap. If a tap comes before
 * loading has finished, only a debug log line is written. onResume replays a fade-in on the three
 * panels each time the screen returns.
 */
package com.zaltano.net.speed

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.zaltano.net.speed.Utils.MyAnimations

class FirstActivity : AppCompatActivity() {
    /**
     * Set up at the start of onCreate, before any click listener exists; lateinit means a read
     * before that would throw.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen))
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // The closed callback starts a fresh load, so the next panel tap can find a ready ad.
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                // Request a new ad if ad is closed.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        })

        val Linear1: LinearLayout = findViewById(R.id.Linear1)
        val Linear2: LinearLayout = findViewById(R.id.Linear2)
        val Linear3: LinearLayout = findViewById(R.id.Linear3)

        // All three panel handlers are identical: they start FullscreenActivity, play the bubble
        // animation on the tapped view, then show the interstitial only if isLoaded is true.
        Linear1.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?) {
                startActivity(Intent(this@FirstActivity, FullscreenActivity::class.java))
                MyAnimations.DoBubbleAnimation(view,this@FirstActivity)
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
            }


        })

        Linear2.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?) {
                startActivity(Intent(this@FirstActivity, FullscreenActivity::class.java))
                MyAnimations.DoBubbleAnimation(view,this@FirstActivity)
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
            }


        })

        Linear3.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?) {
                startActivity(Intent(this@FirstActivity, FullscreenActivity::class.java))
                MyAnimations.DoBubbleAnimation(view,this@FirstActivity)
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
            }


        })

    }

    /**
     * The panels are looked up again because the onCreate locals are out of scope here; attaching
     * a new animation on each resume replays the fade every time the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        val Linear1: LinearLayout = findViewById(R.id.Linear1)
        Linear1.setAnimation(AnimationUtils.loadAnimation(this,
            R.anim.fade_transition_animation_right
        ))
        val Linear2: LinearLayout = findViewById(R.id.Linear2)
        Linear2.setAnimation(AnimationUtils.loadAnimation(this,
            R.anim.fade_transition_animation_right
        ))
        val Linear3: LinearLayout = findViewById(R.id.Linear3)
        Linear3.setAnimation(AnimationUtils.loadAnimation(this,
            R.anim.fade_transition_animation_right
        ))
    }

}
