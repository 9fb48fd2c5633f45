// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
// only the members the app calls. No ad is ever fetched: an interstitial never loads, a banner is an empty view.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class AdListener {
    open fun onAdClosed() {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize {
    companion object {
        val SMART_BANNER = AdSize()
    }
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun setAdSize(adSize: AdSize) {}
    fun setAdUnitId(adUnitId: String) {}
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(context: Context) {
    /**
     * Fixed false here; the SDK turns true once loaded.
     */
    val isLoaded = false
    fun setAdUnitId(adUnitId: String) {}
    fun loadAd(request: AdRequest) {}
    fun setAdListener(listener: AdListener) {}
    fun show() {}
}
