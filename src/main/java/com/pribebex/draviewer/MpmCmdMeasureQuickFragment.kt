/*
 * Fragment for measure command 3. It sets the command index to 3 before the base class builds the
 * view, then hides item 0 of the measure toolbar menu and keeps the rest of the base layout.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

class MpmCmdMeasureQuickFragment : MpmCmdMeasureFragment(3) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // コマンド識別番号設定
        mCmdMeasureIndex = 3
        val view = super.onCreateView(inflater, container, savedInstanceState)
        
        // クリックミニマップ（Quick使用の場合）
        val menu = mBinding.tbCmdMeasure.menu
        val itemMinimap: MenuItem = menu.getItem(0)
        itemMinimap.setVisible(false)

        return view
    }
}
