/*
 * Supplies spinner rows that show a name and, optionally, a left-hand drawable whose resource is
 * looked up by name once in init. getView inflates the closed-spinner or the drop-down layout and
 * reuses views through a ViewHolder kept in the view's tag.
 */
package com.pribebex.draviewer

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner

class MeasureSpinnerAdapter(
    val context: Context,
    private val layoutId: Int,
    private val dropLayoutId: Int,
    private val names: Array<String>,
    spinnerImageIds: Array<String>?
) : BaseAdapter() {
    private val inflater: LayoutInflater
    private val res: Resources
    private var imageIds: Array<Int?>? = null

    class ViewHolder {
        var textView: TextView? = null
    }

    init {
        inflater = LayoutInflater.from(context)
        res = context.resources
        if (spinnerImageIds != null) {
            imageIds = arrayOfNulls(spinnerImageIds.size)
            for (i in spinnerImageIds.indices) {
                // getIdentifier returns 0 for an unknown name, and 0 in
                // setCompoundDrawablesWithIntrinsicBounds means no drawable.
                imageIds!![i] = res.getIdentifier(spinnerImageIds[i], "drawable", context.packageName)
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        val holder: ViewHolder
        if (convertView == null) {
            // Views inflated for the popup list have a parent other than the spinner, so they get
            // dropLayoutId; the spinner's own view gets layoutId.
            convertView = if (parent != null && parent !is AppCompatSpinner) {
                inflater.inflate(dropLayoutId, null)
            } else {
                inflater.inflate(layoutId, null)
            }
            holder = ViewHolder()
            holder.textView = convertView!!.findViewById<TextView>(R.id.tvMeasureSpinnerItem)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        holder.textView!!.text = names[position]
        if (imageIds != null) {
            // When drawable names were given, there must be at least one per name, indexed by
            // position.
            holder.textView!!.setCompoundDrawablesWithIntrinsicBounds(imageIds!![position]!!, 0, 0, 0)
        }
        return convertView!!
    }

    override fun getCount(): Int {
        return names.size
    }

    override fun getItem(position: Int): Any {
        return names[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
