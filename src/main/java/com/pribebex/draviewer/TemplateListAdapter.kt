/*
 * Shows annotation text templates through data binding, giving each row its item and the shared
 * `MpmCmdAnnotationInput`. One selected position is tracked: a long press records it without
 * consuming the event, `notifySelectedItemChanged` toggles it and refreshes the affected rows, and
 * `getPosition` returns it. `DiffCallBack` lets `submitList` work out which rows changed.
 */
package com.pribebex.draviewer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pribebex.draviewer.databinding.AnntextTemplateItemBinding

class TemplateListAdapter(
    private val viewLifecycleOwner: LifecycleOwner,
    private val mpmCmdAnnotation: MpmCmdAnnotationInput
) :
    ListAdapter<AnnTextTemplateItem, TemplateListAdapter.TemplateItemHolder>(DiffCallBack) {

    /**
     * `NO_POSITION` means no template is selected.
     */
    private var selectedPos = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateItemHolder {
        return TemplateItemHolder(
            AnntextTemplateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: TemplateItemHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, viewLifecycleOwner, mpmCmdAnnotation)

        // 長押しされた位置を記録する(イベントは消費しない)
        holder.itemView.setOnLongClickListener {
            // Reads `adapterPosition` when the press happens, since the row may have moved since
            // binding. Returning false lets other long-press handlers still receive the event.
            selectedPos = holder.adapterPosition
            false
        }
    }

    class TemplateItemHolder(private val binding: AnntextTemplateItemBinding)
        :RecyclerView.ViewHolder(binding.root) {


        /**
         * After the binding variables are set, `executePendingBindings` applies them at once, so a
         * recycled row shows its new item without waiting for the next frame.
         */
        fun bind(item: AnnTextTemplateItem, viewLifecycleOwner: LifecycleOwner, viewModel: MpmCmdAnnotationInput) {
            binding.apply {
                viewLifecycleOwner.lifecycle
                this.templateItem = item
                this.mpmCmdAnnotationText = viewModel

                executePendingBindings()
            }
        }
    }

    // 同じ位置が再度選択された場合は選択を解除する
    fun notifySelectedItemChanged(position: Int) {
        // The old row is refreshed before `selectedPos` changes, and the new one after. For
        // example, with 2 selected, a call with 5 refreshes rows 2 and 5 and selects 5, while a
        // call with 2 clears the selection.
        notifyItemChanged(selectedPos)
        selectedPos = if (selectedPos == position) {
            RecyclerView.NO_POSITION
        } else {
            position
        }
        notifyItemChanged(selectedPos)
    }

    fun getPosition(): Int = selectedPos
}

// Rows with the same id are the same template; data-class equality tells whether its text changed.
object DiffCallBack : DiffUtil.ItemCallback<AnnTextTemplateItem>() {
    override fun areItemsTheSame(oldItem: AnnTextTemplateItem, newItem: AnnTextTemplateItem): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: AnnTextTemplateItem, newItem: AnnTextTemplateItem): Boolean =
        oldItem == newItem
}
