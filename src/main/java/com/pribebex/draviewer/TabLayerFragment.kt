/*
 * Lists the layers of the current document in the "Layer" tab and lets the user highlight a layer
 * by tapping its row, toggle its visibility with its checkbox, or use three buttons to switch all
 * layers, invert them, or reset them. Each action changes `isDisp` on the affected rows of
 * `mLayerList`, passes the change to the document's `mpm`, and then calls `g_MpmDisp.reDraw()`.
 * `createLayerList` rebuilds the rows from `mpm.layers` and resets the all-layers button state,
 * which is held in `mIsLayerAllOn` and reflected in the button label.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

////////////////////////////////////////////////////////////////////////
// TabLayerFragment.kt : Tab "Layer" Fragment
////////////////////////////////////////////////////////////////////////
class TabLayerFragment : Fragment() {

    // 「Layer」タブ用リスト
    var mLayerList: MutableList<LayerListProperty> = ArrayList()
    /**
     * `mAdapter` is built from this list, and all changes below mutate it in place, then notify
     * `mAdapter` of the affected ranges.
     */
    var mAdapter = LayerListAdapter(mLayerList)

    // 全レイヤ表示フラグ
    var mIsLayerAllOn = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment, its list and `mIsLayerAllOn` across configuration changes, while
        // `onViewCreated` re-attaches the adapter and listeners to the new views.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_layer, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // リストのレイアウト設定
        val rvLayer: RecyclerView = view.findViewById(R.id.rvLayer)
        val llm = LinearLayoutManager(context)
        rvLayer.apply {
            layoutManager = llm
            adapter = mAdapter
            setHasFixedSize(false)
            addItemDecoration(
                DividerItemDecoration(view.context, llm.orientation)
            )
        }

        // クリック時(枠)の処理
        mAdapter.apply {
            setOnItemClickListener(object : LayerListAdapter.OnItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    // The row position can differ from the layer index when `createLayerList`
                    // skips unused layers, so the layer number is read from the row.
                    val layerIndex = mLayerList[position].layerNo
                    val isSelected = view.isSelected

                    // Tapping the highlighted layer again, or a row whose view is already
                    // selected, clears the highlight to -1, and any other tap highlights that
                    // layer. For example, with layer 3 highlighted, tapping 3 gives -1 and tapping
                    // 5 gives 5.
                    if (layerIndex == g_HighlightLayerIndex || isSelected) {
                        g_HighlightLayerIndex = -1
                    } else {
                        g_HighlightLayerIndex = layerIndex
                    }
                    g_MpmDisp.reDraw()
                }
            })
        }

        /////////////////////////////////////////////////
        // クリック時(チェックボックス)の処理
        mAdapter.apply {
            setOnCheckBoxClickListener(object: LayerListAdapter.OnItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    val iLayer: Int = mLayerList[position].layerNo
                    // Proceeds only when `iLayer` is not negative and not greater than the
                    // document's layer count.
                    if (iLayer >= 0 && g_MpmDocs[g_iMpmDoc].mpm.layers.size >= iLayer) {

                        // Any negative `isDisp` becomes 0, and 0 or above becomes -1. The new row
                        // value is then handed to `chgLayerDisp`, so the document gets the same
                        // value as the checkbox row.
                        if (mLayerList[position].isDisp < 0) {
                            mLayerList[position].isDisp = 0
                        } else {
                            mLayerList[position].isDisp = -1
                        }

                        g_MpmDocs[g_iMpmDoc].mpm.chgLayerDisp(
                            iLayer,
                            mLayerList[position].isDisp
                        )

                        g_MpmDisp.reDraw()
                    }
                }
            })
        }

        /////////////////////////////////////////////////
        // 下部ボタンの設定
        val btAllOn: TextView = view.findViewById(R.id.btAllLayerOn)
        // The three listeners are property initializers, which run when the fragment is
        // constructed, before `onViewCreated`, so they are ready to assign here.
        btAllOn.setOnClickListener(btAllListener)
        val btInvert: TextView = view.findViewById(R.id.btLayerInvert)
        btInvert.setOnClickListener(btInvListener)
        val btInit: TextView = view.findViewById(R.id.btLayerInit)
        btInit.setOnClickListener(btInitListener)
    }

    /**
     * When `mIsLayerAllOn` is true, every row gets 0, and otherwise -1. The flag is then flipped,
     * so consecutive presses alternate. Only the listed rows are updated, while `chgAllLayerOnOff`
     * receives the same value for the document.
     */
    private val btAllListener = View.OnClickListener { _ ->
        // 全レイヤの表示・非表示を切り替える
        val iOnOff: Int = if (!mIsLayerAllOn) {
            -1
        } else {
            0
        }
        val iListSize = mLayerList.size
        for (i in 0 until iListSize) {
            mLayerList[i].isDisp = iOnOff
        }

        // 詳細リストの更新
        mAdapter.notifyItemRangeChanged(0, mLayerList.size)

        // ボタンテキストの更新
        updateAllLayerOnBtn(!mIsLayerAllOn)

        // プランの表示を更新
        g_MpmDocs[g_iMpmDoc].mpm.chgAllLayerOnOff(iOnOff)
        // The redraw comes last, after both the rows and the document hold the new value.
        g_MpmDisp.reDraw()
    }

    /**
     * Flips every listed row the same way as the checkbox, then calls `chgAllLayerOnOff(1)` with a
     * fixed 1 rather than a row value. `mIsLayerAllOn` and the button label are left as they were.
     */
    private val btInvListener = View.OnClickListener { _ ->
        // レイヤの表示・非表示を反転する
        for (i in 0 until mLayerList.size) {
            if (mLayerList[i].isDisp < 0) {
                mLayerList[i].isDisp = 0
            } else {
                mLayerList[i].isDisp = -1
            }
        }
        // 詳細リストの更新
        mAdapter.notifyItemRangeChanged(0, mLayerList.size)

        // プランの表示を更新
        g_MpmDocs[g_iMpmDoc].mpm.chgAllLayerOnOff(1)
        g_MpmDisp.reDraw()
    }

    /**
     * Resets display state in the document with `setLayerDisp`, then rebuilds the rows from each
     * layer's `disp`. `createLayerList` also resets the all-layers label.
     */
    private val btInitListener = View.OnClickListener { _ ->
        // 表示状態の初期化
        g_MpmDocs[g_iMpmDoc].mpm.setLayerDisp()

        // スクロール位置保持のための取得
        val view = view
        // The cast throws if the fragment has no view, but this listener is set only on a button
        // inside that view.
        val rvLayer: RecyclerView = view?.findViewById(R.id.rvLayer) as RecyclerView
        val llm = rvLayer.layoutManager as LinearLayoutManager
        llm.findFirstVisibleItemPosition()
        // The vertical scroll offset in pixels is taken before the rebuild. Afterwards, item 0 is
        // placed that far above the top, which restores the old position when row heights are
        // unchanged. For example, an offset of 240 puts item 0 at -240 px.
        val offset = rvLayer.computeVerticalScrollOffset()

        // リストを再作成
        createLayerList()

        // スクロール位置を反映
        llm.scrollToPositionWithOffset(0, -offset)

        // 画面を更新
        g_MpmDisp.reDraw()
    }

    ///////////////////////////
    // レイヤリスト表示用
    ///////////////////////////
    fun createLayerList() {
        // 全レイヤ表示ボタンのテキストを初期化
        updateAllLayerOnBtn(true)

        // 一旦リストをクリア
        val iSize = mLayerList.size
        // The count was taken before clearing, so the removal notice covers all previous rows.
        mLayerList.clear()
        mAdapter.notifyItemRangeRemoved(0, iSize)

        // レイヤーの最大数が未設定の場合は処理を抜ける
        if (g_MpmDocs[g_iMpmDoc].mpm.layers.size < 1) {
            // With no layers, the list stays empty and no insertion is reported, although the
            // button label has already been reset.
            return
        }

        val iLayerNum = g_MpmDocs[g_iMpmDoc].mpm.layers.size
        // When `mDisplayUseLayerOnly` is set, only layers whose `use` is true get a row. Each row
        // keeps its index `i` as `layerNo`.
        for (i in 0 until iLayerNum) {

            // レイヤのリスト表示
            if (!(g_MainActivity as MainActivity).mDisplayUseLayerOnly
                || (g_MpmDocs[g_iMpmDoc].mpm.layers[i] as CMpmLayer).use
            ) {
                // A row holds the layer index, its name and its current `disp` value, which
                // becomes the row's `isDisp`.
                val li = LayerListProperty(
                    i,
                    (g_MpmDocs[g_iMpmDoc].mpm.layers[i] as CMpmLayer).name,
                    (g_MpmDocs[g_iMpmDoc].mpm.layers[i] as CMpmLayer).disp
                )
                mLayerList.add(li)
            }
        }

        // リストの更新
        mAdapter.notifyItemRangeInserted(0, mLayerList.size)
    }

    // レイヤリストのクリア
    fun clearLayerList() {
        // Empties the rows without touching the document or `mIsLayerAllOn`.
        val iSize = mLayerList.size
        mLayerList.clear()
        mAdapter.notifyItemRangeRemoved(0, iSize)
    }

    // 全レイヤ表示ボタンのテキスト切換
    private fun updateAllLayerOnBtn(isOn: Boolean) {
        // `btAllListener` reads this flag to choose the next value, and true selects the
        // `palette_layer_on_all` label.
        mIsLayerAllOn = isOn
        val resId: Int = if (!mIsLayerAllOn) {
            R.string.palette_layer_off_all
        } else {
            R.string.palette_layer_on_all
        }

        val view = view
        // Without a view, for example when the list is built before `onCreateView`, only the flag
        // is updated.
        if (view != null) {
            val btAllLayerOn: TextView? = view.findViewById(R.id.btAllLayerOn)
            if (btAllLayerOn != null) {
                btAllLayerOn.setText(resId)
            }
        }
    }

}
