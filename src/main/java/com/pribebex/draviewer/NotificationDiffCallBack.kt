package com.pribebex.draviewer

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same entry when their history ids match; their contents by NotificationDetailViewModel.equals.
 */
object NotificationDiffCallBack : DiffUtil.ItemCallback<NotificationDetailViewModel>() {
    override fun areItemsTheSame(oldItem: NotificationDetailViewModel, newItem: NotificationDetailViewModel): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: NotificationDetailViewModel, newItem: NotificationDetailViewModel): Boolean =
        oldItem == newItem
}
