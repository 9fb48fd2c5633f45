/*
 * Non-cancelable transparent dialog that shows each app name from the "AppsName" argument in turn,
 * one every 50 ms, then opens SystemOtimizedDialog and dismisses itself. A main-looper Handler
 * created in onCreateView drives a runnable that reposts itself on each tick. onResume starts the
 * loop, and onPause or onDestroy stops it. counter is not reset, so resuming carries on from the
 * same name.
 */
package com.zaltano.net.speed.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zaltano.net.speed.R

class LoadingDialog : DialogFragment() {

    internal var appsNames: ArrayList<String>? = null

    val TAG = "MyApp"
    var counter = 0
    lateinit var mainHandler: Handler

    private val updateNumber = object : Runnable {
        override fun run() {
            activity!!.runOnUiThread {
                // Re-post the outer runnable so removeCallbacks(updateNumber) stops the loop
                mainHandler.postDelayed(this, 50)
                // With three names, ticks 0 to 2 show a name, tick 3 equals size and opens the
                // next dialog, and later ticks change nothing.
                if (counter < appsNames!!.size){

                    // Every seventh name, counting from index 0, gets the suffix paused, for
                    // example at indexes 0, 7 and 14.
                    if (counter %7 ==0){
                        view!!.findViewById<TextView>(R.id.TextAppName)
                            .text = "${appsNames?.get(counter)} paused"
                    } else{
                        view!!.findViewById<TextView>(R.id.TextAppName)
                            .text = "${appsNames?.get(counter)}"
                    }
                } else{
                    if (counter == appsNames!!.size){
                        val optimizedDialog = SystemOtimizedDialog()
                        activity?.supportFragmentManager?.let {
                            optimizedDialog.show(it, "SystemOptimizedDialog")
                        }
                        dialog!!.dismiss()
                    }
                }
                counter++
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = false
        val view = inflater.inflate(R.layout.loading_dialog, container, false)

        // Without arguments appsNames stays null, and the first tick's !! throws, so the caller
        // must supply the list.
        arguments?.let{
            appsNames = it.getStringArrayList("AppsName")
        }
        mainHandler = Handler(Looper.getMainLooper())
        return view
    }


    override fun onResume() {
        super.onResume()
        mainHandler.post(updateNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(updateNumber)
    }

    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacks(updateNumber)
    }

}
