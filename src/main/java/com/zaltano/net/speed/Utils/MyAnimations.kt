package com.zaltano.net.speed.Utils

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.zaltano.net.speed.R

object MyAnimations {
    // Grow the view a little and settle it back
    fun DoBubbleAnimation(view: View?, context: Context) {
        // A null view is skipped, and no animation is loaded for it.
        view?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bubble))
    }
}
