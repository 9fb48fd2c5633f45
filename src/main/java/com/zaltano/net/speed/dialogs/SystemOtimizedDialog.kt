/*
 * Shows a dialog whose window background is made transparent and whose Ok button dismisses it.
 */
package com.zaltano.net.speed.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.zaltano.net.speed.R

class SystemOtimizedDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog already exists when a DialogFragment shown as a dialog builds its view, so
        // the `!!` holds then; the transparent background lets the layout's own edges show instead
        // of the default window frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.system_optimized_dialog, container, false)

        // The click dismisses the dialog rather than just hiding the view, so the fragment leaves
        // the fragment manager.
        view.findViewById<MaterialButton>(R.id.Ok).setOnClickListener {
            dialog!!.dismiss()
        }
        return view
    }
}
