/*
 * Supplies the two pages of a tab pager: the layer list at position 0 and the information list at
 * every other position. It also forwards list build and clear requests to the fragments it holds.
 */
package com.pribebex.draviewer

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView

@Suppress("DEPRECATION")
class NavigationTabAdapter(fm: FragmentManager, private val context: Context) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Each fragment is created once and returned for every getItem call; instantiateItem keeps these
     * fields on the instances the fragment manager holds, so the create and clear calls reach them.
     */
    private var tabLayerFragment: TabLayerFragment = TabLayerFragment()
    private var tabInfoFragment: TabInfoFragment = TabInfoFragment()

    override fun getCount(): Int {
        return 2
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        // Any position other than 0 is cast to TabInfoFragment, which holds because getCount
        // limits positions to 0 and 1.
        if (position == 0) tabLayerFragment = fragment as TabLayerFragment else tabInfoFragment = fragment as TabInfoFragment
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            tabLayerFragment
        } else {
            tabInfoFragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Both tabs get an empty title.
        return if (position == 0) {
            ""
        } else {
            ""
        }
    }

    fun createLayerList() {
        tabLayerFragment.createLayerList()
    }

    fun createInfoList() {
        tabInfoFragment.createInfoList()
    }

    fun createAnnList() {
        tabInfoFragment.createAnnList()
    }

    fun clearAllList() {
        // The highlight index is reset to -1 and the lists are emptied before the redraw, so the
        // view draws no highlighted layer.
        g_HighlightLayerIndex = -1
        tabLayerFragment.clearLayerList()
        tabInfoFragment.clearInfoList()
        tabInfoFragment.clearAnnList()
        g_MpmDisp.reDraw()
    }

    fun deselectLayerList() {
        // Passing NO_POSITION clears the selected row of the layer list.
        tabLayerFragment.mAdapter.notifySelectedItemChanged(RecyclerView.NO_POSITION)
    }
}
