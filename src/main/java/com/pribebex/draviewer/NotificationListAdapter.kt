/*
 * Turns a list of NotificationDetailViewModel items into data-bound rows, with ListAdapter diffing
 * successive lists through NotificationDiffCallBack. Each row gets its own item plus the shared
 * NotificationViewModel. A long-press on a row records that row's current adapter position, which
 * getPosition reports. It stays -1 until a row is long-pressed.
 */
package com.pribebex.draviewer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pribebex.draviewer.databinding.NotificationHistoryItemBinding

class NotificationListAdapter (
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: NotificationViewModel,
) : ListAdapter<NotificationDetailViewModel, NotificationListAdapter.NotificationItemHolder>(NotificationDiffCallBack) {

    class NotificationItemHolder(private val binding: NotificationHistoryItemBinding)
        : RecyclerView.ViewHolder(binding.root) {
            fun bind (item: NotificationDetailViewModel, viewLifecycleOwner: LifecycleOwner, viewModel: NotificationViewModel) = with(binding) {
                viewLifecycleOwner.lifecycle
                notificationDetailViewModel = item
                notificationViewModel = viewModel
                // Applies the new variables at once, so a recycled row doesn't briefly show the
                // previous item's data.
                executePendingBindings()
            }
    }
    /**
     * -1 means no row has been long-pressed yet. It is never reset.
     */
    private var selectedPos : Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationItemHolder {
        val binding = NotificationHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationItemHolder(binding)
    }

    override fun onBindViewHolder(holder: NotificationItemHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current, viewLifecycleOwner, viewModel)
        holder.itemView.setOnLongClickListener {
            // Reads the position at press time rather than the bound position, since rows can move
            // after binding.
            selectedPos = holder.adapterPosition
            // Returning false leaves the long-click unconsumed, so other handling of the event
            // still runs.
            return@setOnLongClickListener false
        }
    }
    fun getPosition(): Int {
        return selectedPos
    }
}
