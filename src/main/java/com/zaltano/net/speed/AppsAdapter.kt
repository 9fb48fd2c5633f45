/*
 * Feeds a RecyclerView with one text row per string in a list owned by the caller. It inflates
 * list_item for each row and writes the string at that row's position into its appName_TextView.
 */
package com.zaltano.net.speed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * The list is kept by reference, so changes made to it later by the owner only show after a notify
 * call or a new adapter.
 */
class AppsAdapter (
   private val appsNames: ArrayList<String>,  // Store app names
    private val context: Context // Report activity context
) : RecyclerView.Adapter<AppsAdapter.ViewHolder>() {
    /**
     * Looks up the row's TextView once per inflated row, so rebinding a recycled row reuses it
     * instead of searching the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val appNameTextView: TextView
        init {
            appNameTextView =  itemView.findViewById(R.id.appName_TextView)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // get  layout of list_item
        val itemView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return appsNames.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Indexes by adapterPosition, the holder's current place in the adapter, rather than by
        // the position argument.
        holder.appNameTextView.setText(appsNames[holder.adapterPosition])

    }
}
