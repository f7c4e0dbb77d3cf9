/*
 * Shows a list of strings as RecyclerView rows, each an icon plus the string, and passes row
 * clicks with their position to one listener supplied from outside. The caller must set the
 * listener before rows are tapped, and must call the notify methods itself after changing the list
 * it passed in, since the adapter reads that list directly.
 */
package com.pribebex.draviewer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class FileOpenAdapter(private val fileList: List<String>) : RecyclerView.Adapter<FileOpenAdapter.FileOpenHolder>() {

    interface OnItemClickListener {
        fun onItemClickListener(view: View, position: Int)
    }

    class FileOpenHolder(view: View) : RecyclerView.ViewHolder(view) {
        val fileImage: ImageView = view.findViewById(R.id.ivFileOpenItem)
        val fileName: TextView = view.findViewById(R.id.tvFileOpenItem)
    }

    /**
     * Set through setOnItemClickListener; a tap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileOpenHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.filelist_item, parent, false)
        return FileOpenHolder(view)
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun onBindViewHolder(holder: FileOpenHolder, position: Int) {
        // Only the fifth row (index 4) gets the menu_file icon; every other row gets file_open.
        if (position == 4)
            holder.fileImage.setImageResource(R.drawable.menu_file)
        else
            holder.fileImage.setImageResource(R.drawable.file_open)
        holder.fileName.text = fileList[position]

        // The position is captured at bind time, so the listener gets the index the row had when
        // last bound.
        holder.itemView.setOnClickListener {
            listener.onItemClickListener(it, position)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
