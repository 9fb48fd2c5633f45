/*
 * Shows a splash layout, then after three seconds opens one of two screens and closes itself:
 * FirstActivity on the first launch, FullscreenActivity on later ones. The delayed runnable and
 * onDestroy share one Handler, so leaving the splash early cancels the pending navigation.
 */
package com.zaltano.net.speed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity

class Splash : AppCompatActivity() {

    lateinit var editor: SharedPreferences.Editor
    lateinit var prefs: SharedPreferences
    private val handler = Handler()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        editor = getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit()
        prefs = getSharedPreferences("FirstTime", Context.MODE_PRIVATE)

        handler.postDelayed({
            runOnUiThread {

                // A missing key defaults to true, so a fresh install counts as the first launch.
                // Writing false here sends every later launch to the else branch.
                if (prefs.getBoolean("FirstTimeEnter", true)) {
                    editor.putBoolean("FirstTimeEnter", false)
                    editor.apply()
                    startActivity(Intent(this, FirstActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this, FullscreenActivity::class.java))
                    finish()
                }
            }
        }, 3000)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
