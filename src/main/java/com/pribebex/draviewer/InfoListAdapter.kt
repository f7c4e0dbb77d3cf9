/*
 * Binds caption and value pairs from a fixed list into infolist_item rows and passes each row tap,
 * with its position, to the registered listener. The listener is lateinit, so
 * setOnItemClickListener must be called before any row is tapped.
 */
package com.pribebex.draviewer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class InfoListAdapter (private val infoList: List<InfoListProperty>) : RecyclerView.Adapter<InfoListAdapter.InfoListHolder>() {
    //イベントを通知
    private lateinit var listener: OnItemClickListener
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
    //インフレート
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoListHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.infolist_item, parent, false)
        return InfoListHolder(view)
    }
    //件数を返す
    override fun getItemCount(): Int { return infoList.size }
    //値のセット
    override fun onBindViewHolder(holder: InfoListHolder, position: Int) {
        holder.infoCaption.text = infoList[position].infoCaption
        holder.infoValue.text = infoList[position].infoValue
        // The position is captured at bind time, so the listener receives the index that was
        // current when the row was bound.
        holder.itemView.setOnClickListener { view ->
            listener.onItemClickListener(view, position)
        }
    }
    /**
     * Finds both TextViews once, so binding does not repeat the view lookups.
     */
    class InfoListHolder (view: View) : RecyclerView.ViewHolder(view) {
        val infoCaption : TextView = view.findViewById(R.id.itvCaption)
        val infoValue   : TextView = view.findViewById(R.id.itvValue)
    }
    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }
}
