/*
 * Transparent dialog that asks the user to rate the app. The Ok button opens the app's store
 * listing, found by its package name, and Cancel dismisses the dialog. onResume sets the window to
 * the popup_width and popup_height sizes each time the dialog comes back to the front.
 */
package com.zaltano.net.speed.dialogs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.zaltano.net.speed.R

class RateDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.rate_dialog, container, false)


        view.findViewById<MaterialButton>(R.id.Ok).setOnClickListener {
            // The market: scheme needs an installed store app. If none can handle it,
            // ActivityNotFoundException falls back to the same listing on the store's web page.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context!!.packageName)
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + context!!.packageName
                        )
                    )
                )
            }
        }


        view.findViewById<MaterialButton>(R.id.Cancel).setOnClickListener {
            // Ok leaves the dialog open after launching the store, so only Cancel dismisses it.
            dialog!!.dismiss()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // getDimensionPixelSize turns the dimension resources into whole pixels for the current
        // display.
        val width = resources.getDimensionPixelSize(R.dimen.popup_width)
        val height = resources.getDimensionPixelSize(R.dimen.popup_height)
        dialog!!.window!!.setLayout(width, height)

    }


}
