/*
 * Lists layers in a RecyclerView with number, name and a check box, and keeps at most one row
 * selected. A row tap moves the selection through notifySelectedItemChanged and then calls the row
 * listener; a check-box tap goes straight to the check-box listener. Both listeners are lateinit,
 * so each must be set before its first tap.
 */
package com.pribebex.draviewer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class LayerListAdapter(private val mLayerList: List<LayerListProperty>) : RecyclerView.Adapter<LayerListAdapter.LayerListHolder>() {

    // for onItem click listener
    private lateinit var listener : OnItemClickListener

    /**
     * The row listener and the check-box listener both use this interface.
     */
    interface OnItemClickListener{
        fun onItemClickListener(view: View, position: Int)
    }
    // for OnCheckBox click listener
    private lateinit var cbListener : OnItemClickListener

    interface OnCheckBoxClickListener{
        fun onCheckBoxClickListener(view: View, position: Int)
    }

    /**
     * -1 means no row is selected; each bind compares its position against this value to set
     * itemView.isSelected.
     */
    private var selectedPos = -1

    class LayerListHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layerNo: TextView = view.findViewById(R.id.ltvNo)
        val LayerOnOff: CheckBox = view.findViewById(R.id.lcvOnOff)
        val layerName: TextView = view.findViewById(R.id.ltvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayerListHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layerlist_item, parent, false)

        return LayerListHolder(view)
    }

    override fun getItemCount() = mLayerList.size

    override fun onBindViewHolder(holder: LayerListHolder, position: Int) {
        holder.layerNo.text = mLayerList[position].layerNo.toString()
        holder.layerName.text = mLayerList[position].layerName
        // Zero or more shows as checked; only a negative isDisp leaves the box unchecked.
        holder.LayerOnOff.isChecked = mLayerList[position].isDisp >= 0

        holder.itemView.isSelected = selectedPos == position

        // Set click listener.
        holder.itemView.setOnClickListener{
            notifySelectedItemChanged(position)
            listener.onItemClickListener(it, position)
        }

        holder.LayerOnOff.setOnClickListener {
            cbListener.onItemClickListener(it, position)
        }
    }

    // Set click listeners
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }
    fun setOnCheckBoxClickListener(listener: OnItemClickListener){
        this.cbListener = listener
    }
    /**
     * Rebinds the old and the new selected row. From selectedPos 2, tapping row 2 gives -1 and
     * tapping row 5 gives 5.
     */
    fun notifySelectedItemChanged(position: Int){
        notifyItemChanged(selectedPos)
        selectedPos = if(selectedPos == position){
            -1
        }else{
            position
        }
        notifyItemChanged(selectedPos)
    }
}
