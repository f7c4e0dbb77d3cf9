/*
 * Shows two read-only lists in the "Info" tab: properties of the current plan document (scale,
 * paper size, object count, file name and draw mode) and the name of its first annotation. Both
 * lists and their adapters are created with the fragment, and `retainInstance` keeps them alive
 * while views are recreated. `createInfoList` and `createAnnList` read `g_MpmDocs[g_iMpmDoc]`, so
 * they should run after a document is loaded. Each one first empties its list and then refills it,
 * reporting the removed and inserted ranges to the adapter.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribebex.draviewer.MpmAnn.CMpmAnn
import kotlin.math.roundToInt

////////////////////////////////////////////////////////////////////////
// TabInfoFragment.kt : Tab "Info" Fragment
////////////////////////////////////////////////////////////////////////
class TabInfoFragment : Fragment() {

    /**
     * `mAdapter` is built from this list, and the methods below only clear it and add to it in
     * place, then notify `mAdapter` of the changed ranges.
     */
    var mInfoList: MutableList<InfoListProperty> = ArrayList()    // 「Info」タブの詳細リスト
    var mAdapter = InfoListAdapter(mInfoList)

    var mAnnInfoList: MutableList<InfoListProperty> = ArrayList() // 「Info」タブ(注釈の詳細)
    var mAnnAdapter = InfoListAdapter(mAnnInfoList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with both lists and adapters, across configuration changes such as
        // rotation, while `onCreateView` and `onViewCreated` run again to attach them to new
        // RecyclerViews.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_info, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // リストのレイアウト設定
        val rvInfo: RecyclerView = view.findViewById(R.id.rvInfo)
        // This manager serves the first list, and its orientation (vertical by default) is reused
        // for the dividers of both lists.
        val llm = LinearLayoutManager(context)
        rvInfo.apply {
            layoutManager = llm
            adapter = mAdapter
            setHasFixedSize(false)
            addItemDecoration(
                DividerItemDecoration(view.context, llm.orientation)
            )
        }
        mAdapter.apply {
            // Rows are display-only, so clicks are accepted and ignored.
            setOnItemClickListener(object : InfoListAdapter.OnItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    // do nothing
                }
            })
        }
        // 注釈の詳細 リストのレイアウト設定
        val rvAnnInfo: RecyclerView = view.findViewById(R.id.rvAnnInfo)
        rvAnnInfo.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAnnAdapter
            setHasFixedSize(false)
            addItemDecoration(
                DividerItemDecoration(view.context, llm.orientation)
            )
        }
        mAnnAdapter.apply {
            setOnItemClickListener(object : InfoListAdapter.OnItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    // do nothing
                }
            })
        }
    }

    // 詳細情報の作成
    fun createInfoList() {

        // 一旦リストをクリア
        val iSize = mInfoList.size
        // The size was captured before clearing, so the removal notice covers every row that was
        // on screen, whereas after `clear()` it would be 0.
        mInfoList.clear()
        mAdapter.notifyItemRangeRemoved(0, iSize)

        // プラン図がオープンされている想定
        if (g_MpmDocs[g_iMpmDoc].mpz.data.size != 0) {

            // 縮尺
            var scale = 1 / g_MpmDocs[g_iMpmDoc].mpz.plotScale
            // The row shows the reciprocal of plotScale, rounded (a Float 1/30 gives 29.99...). For
            // example, a plotScale of 0.01 reads "1 / 100".
            var strTmp = "1 / " + scale.roundToInt()
            mInfoList.add(
                InfoListProperty(
                    g_MainActivity.getString(R.string.palette_info_scale), strTmp
                )
            )

            // 用紙サイズ
            strTmp = g_MpmDocs[g_iMpmDoc].mpz.paperSizeX.toString() + "×" +
                    g_MpmDocs[g_iMpmDoc].mpz.paperSizeY.toString()
            // Paper size is shown as width and height joined by "×", each written with
            // `toString()`.
            mInfoList.add(
                InfoListProperty(
                    g_MainActivity.getString(R.string.palette_info_paper), strTmp
                )
            )

            // オブジェクト数
            strTmp = g_MpmDocs[g_iMpmDoc].mpm.objs.size.toString()
            // The object count is the number of entries in `mpm.objs`.
            mInfoList.add(
                InfoListProperty(
                    g_MainActivity.getString(R.string.palette_info_count), strTmp
                )
            )

            // ファイル名その他
            strTmp = g_MpmDocs[g_iMpmDoc].fname
            mInfoList.add(
                InfoListProperty(
                    g_MainActivity.getString(R.string.palette_info_name), strTmp
                )
            )

            // 画面モード
            val modes = g_MainActivity.resources.getStringArray(R.array.general_draw_order)
            // `drawOrder` indexes the `general_draw_order` string array, and a value at or past
            // the end falls back to entry 0. For example, with 3 entries a `drawOrder` of 5 shows
            // `modes[0]`.
            val nDrawOrder =
                if (modes.size > g_MpmDocs[g_iMpmDoc].mpm.drawOrder) g_MpmDocs[g_iMpmDoc].mpm.drawOrder else 0
            strTmp = modes[nDrawOrder]
            // This row is the last of five, and if the plan has no data none are added, so the
            // insert below reports 0 rows.
            mInfoList.add(
                InfoListProperty(
                    g_MainActivity.getString(R.string.palette_info_draw_order), strTmp
                )
            )
        }

        // 詳細リストの更新
        mAdapter.notifyItemRangeInserted(0, mInfoList.size)
    }

    // 詳細情報のクリア
    fun clearInfoList() {
        // Empties the list without refilling it, using the same capture-size-then-clear order as
        // `createInfoList`.
        val iSize = mInfoList.size
        mInfoList.clear()
        mAdapter.notifyItemRangeRemoved(0, iSize)
    }

    // 注釈詳細情報の作成
    fun createAnnList() {
        // Clearing first keeps repeated calls from stacking rows, so the list holds at most one
        // entry afterwards.
        clearAnnList() // 一旦リストをクリア
        if (g_MpmDocs[g_iMpmDoc].anns.size > 0) {
            // Only the first annotation is shown, cast to `CMpmAnn`. The label uses the fragment's
            // own `getString`, which needs the fragment to be attached to a context, unlike
            // `createInfoList`, which goes through `g_MainActivity`.
            val name = (g_MpmDocs[g_iMpmDoc].anns[0] as CMpmAnn).aname
            mAnnInfoList.add(
                InfoListProperty(
                    getString(R.string.palette_info_ann_name), name
                )
            )
        }
        // When the document has no annotations, this reports an insertion of 0 rows.
        mAnnAdapter.notifyItemRangeInserted(0, mAnnInfoList.size)
    }

    // 注釈詳細情報のクリア
    fun clearAnnList() {
        // Same capture-size-then-clear order as `clearInfoList`, applied to the annotation list.
        val iSize = mAnnInfoList.size
        mAnnInfoList.clear()
        mAnnAdapter.notifyItemRangeRemoved(0, iSize)
    }

}
