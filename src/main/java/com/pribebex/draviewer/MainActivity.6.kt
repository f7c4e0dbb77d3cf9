package com.pribebex.draviewer

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Environment
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.MpmAnn.mpmCopyAnnItem
import com.pribebex.draviewer.MpmAnn.mpmSetUnDoAItems
import kotlin.math.abs

class MainActivity : AppCompatActivity(), NoticeDialogListener
{
	private	var mIsAnnEdited			: Boolean = false					// フラグ  アノテーション編集有り
	private	var mIsShowSaveChkDlg		: Boolean = false					// フラグ  ファイル保存確認メッセージ表示有り
	private	var mIsVisibleSubToolbar	: Boolean = false					// フラグ  サブツールバー表示有り

	private var mLaunchAppHost			: String? = null					// ファイル選択アプリ起動のHost
	private	var mIsOrientationChanged	: Boolean = false					// フラグ  端末の向きが変更された
	private	var mIsVisibleZoomBtn		: Boolean = false					// フラグ  ズームボタン表示有り
	private	val	mMpmCmdDlgs = arrayOfNulls<MpmCmdFragment>(MpmDef.MPMCMD_COUNT)

	/**
	 * Handles the annotation context menu items.
	 */
	override fun onContextItemSelected(item : MenuItem) : Boolean
	{
		when(item.itemId)
		{
			R.id.miCmdAnnContextMenuEdit ->
			{
				// Maps the annotation kind under the context menu to the command index that edits
				// it; any other kind gives -1.
				val iCmd : Int = when (annContextMenu)
								 {
									 ANN_ID_TEXTLABEL -> { 9 }
									 ANN_ID_LINKLABEL -> { 11 }
									 ANN_ID_POLY      -> { 12 }
									 else             -> { -1 }
								 }
				// If a command in 0 to 19 is already running, switch to the edit command;
				// otherwise initialise, execute and show the edit command directly.
				if (0 <= g_iMpmCurCmd && g_iMpmCurCmd < 20)
				{ switchCommand(iCmd) }
				else
				{
					g_MpmCmds[iCmd]!!.initCmd()
					executeCommand()
					showCmdFragment()
				}
			}

			R.id.miCmdAnnContextMenuDuplicate ->
			{
				// Snapshot is taken before any change so undo restores the item list as it was
				// before this action.
				mpmSetUnDoAItems()													// 編集待避

				val iAnn : Int = (g_MpmDocs[g_iMpmDoc] as CMpmDoc).iAnn
				// The duplicate offset scales with the plot scale denominator. For a denominator
				// of 100 this gives -2000 and -1000, so the copy moves by +1000 in x and +500 in
				// y. abs keeps the shift positive whatever the sign.
				val dPointX : Float = mpmGetPlotScaleDenominator() * -20f
				val dPointY : Float = mpmGetPlotScaleDenominator() * -10f
				if (-1 < iAnn)
				{
					var tempItem    = (g_MpmDocs[g_iMpmDoc] as CMpmDoc).anns[iAnn].aitems[g_HighlightAnnIndex]
					if (tempItem is CMpmAnnTextLabel)
					{
						// Only the value returned by mpmCopyAnnItem is shifted, not the
						// highlighted item in the list.
						tempItem      = mpmCopyAnnItem((g_MpmDocs[g_iMpmDoc] as CMpmDoc).anns[iAnn].aitems[g_HighlightAnnIndex]) as CMpmAnnTextLabel
						tempItem.tpos.x += abs(dPointX / 2f)
						tempItem.tpos.y += abs(dPointY / 2f)
						// Leader points move by the same amount as the text position, so the label
						// keeps its shape.
						for (j : Int in 0 until tempItem.lpolys.size)
						{
							tempItem.lpolys[j].x += abs(dPointX / 2f)
							tempItem.lpolys[j].y += abs(dPointY / 2f)
						}
					}
					else if (tempItem is CMpmAnnLinkLabel)
					{
						tempItem      = mpmCopyAnnItem((g_MpmDocs[g_iMpmDoc] as CMpmDoc).anns[iAnn].aitems[g_HighlightAnnIndex]) as CMpmAnnLinkLabel
						tempItem.pos.x += abs(dPointX / 2f)
						tempItem.pos.y += abs(dPointY / 2f)
					}
					else if (tempItem is CMpmAnnPoly)
					{
						tempItem      = mpmCopyAnnItem((g_MpmDocs[g_iMpmDoc] as CMpmDoc).anns[iAnn].aitems[g_HighlightAnnIndex]) as CMpmAnnPoly
						for (j : Int in 0 until tempItem.pts.size)
						{
							tempItem.pts[j].x += abs(dPointX / 2f)
							tempItem.pts[j].y += abs(dPointY / 2f)
						}
					}

					(g_MpmDocs[g_iMpmDoc] as CMpmDoc).addAnnItem(tempItem)
					// The highlight index is cleared because it no longer matches the item being
					// shown.
					g_HighlightAnnIndex = -1
					g_MpmDisp.initTempViewAnnItem()
					// The item at lastIndex is treated as the one just added and is shown as the
					// temporary view item.
					g_MpmDisp.setTempViewAnnItem((g_MpmDocs[g_iMpmDoc] as CMpmDoc).anns[iAnn].aitems.lastIndex)

					g_MpmDisp.reDraw()

					mIsAnnEdited = true
				}
			}

			R.id.miCmdAnnContextMenuMoveFront ->
			{
				mpmSetUnDoAItems()													// 編集待避

				val iAnn : Int = (g_MpmDocs[g_iMpmDoc] as CMpmDoc).iAnn
				if (-1 < iAnn)
				{
					(g_MpmDocs[g_iMpmDoc] as CMpmDoc).anns[iAnn].toFront(g_HighlightAnnIndex)
					g_HighlightAnnIndex = -1
					g_MpmDisp.initTempViewAnnItem()
					g_MpmDisp.setTempViewAnnItem((g_MpmDocs[g_iMpmDoc] as CMpmDoc).anns[iAnn].aitems.lastIndex)

					g_MpmDisp.reDraw()

					mIsAnnEdited = true
				}
			}

			R.id.miCmdAnnContextMenuDelete ->
			{
				mpmSetUnDoAItems()													// 編集待避

				(g_MpmDocs[g_iMpmDoc] as CMpmDoc).delAnnItem(g_HighlightAnnIndex)
				g_HighlightAnnIndex = -1
				g_MpmDisp.initTempViewAnnItem()
				g_MpmDisp.reDraw()
				mIsAnnEdited = true
			}

			else ->
			{}
		}

		// The base result is always returned, even for items handled here.
		return super.onContextItemSelected(item)
	}

// UI >
	override fun dispatchTouchEvent(ev : MotionEvent?) : Boolean
	{
		// While a sub toolbar is shown, a touch outside it hides it. Its box is extended down by
		// the main bottom bar's height, so touches on that bar count as inside.
		if (mIsVisibleSubToolbar)
		{
			val	location	    : IntArray	     = IntArray(2)
			val	mainBottomNav   : BottomNavigationView = findViewById(R.id.bottomNavigation)
			val	subBottomNav    : BottomNavigationView = findViewById(R.id.bottomNavigationSubMeasure)
			subBottomNav.getLocationOnScreen(location)
			val	subBottomNavLeft: Int		     = location[0]			// 位置
			val	subBottomNavTop : Int		     = location[1]

			val	subBottomNavRight : Int		     = subBottomNavLeft + subBottomNav.width	//サイズ
			val	subBottomNavBottom: Int		     = subBottomNavTop + subBottomNav.height + mainBottomNav.height	//サイズ

			// サブツールバー以外をタッチしたらサブツールバーを消す
			if (subBottomNavLeft > ev!!.x || ev.x > subBottomNavRight || subBottomNavTop > ev.y || ev.y > subBottomNavBottom)
			{
				invisibleSubToolbar()

				// メインツールバーもチェック
				val	Toolbar		  : Toolbar	 = findViewById(R.id.toolbarMain)
				val	mainLocation  : IntArray = IntArray(2)
				Toolbar.getLocationOnScreen(mainLocation)

				val	mainToolbarLeft : Int		 = mainLocation[0]			// 位置
				val	mainToolbarTop  : Int		 = mainLocation[1]

				val	mainToolbarRight : Int		 = mainToolbarLeft + Toolbar.width	//サイズ
				val	mainToolbarBottom: Int		 = mainToolbarTop + Toolbar.height	//サイズ

				// メニュー範囲外のタッチならキャンバス操作には渡さない
				if (mainToolbarLeft <= ev.x && ev.x <= mainToolbarRight &&
					mainToolbarTop <= ev.y && ev.y <= mainToolbarBottom)
				{ return super.dispatchTouchEvent(ev) }

				// The touch that dismissed the sub toolbar is consumed so it does not also act on
				// the canvas. Touches on the top toolbar are still passed on.
				return true
			}
		}

		return super.dispatchTouchEvent(ev)
	}

	override fun onConfigurationChanged(newConfig: Configuration)
	{
		when(newConfig.orientation)
		{
			Configuration.ORIENTATION_LANDSCAPE ->
			{
				mIsOrientationChanged = true
				resizeNavigationDrawer()
			}

			Configuration.ORIENTATION_PORTRAIT ->
			{
				mIsOrientationChanged = true
				resizeNavigationDrawer()
			}

		}

		super.onConfigurationChanged(newConfig)
	}

// <

	override fun onDialogPositiveClick(dialog: DialogFragment)
	{
		when (dialog)
		{
			// アノテーションテキストテンプレート追加ダイアログの場合
			is MpmCmdAnnTextTemplateAddDlg ->
			{
				// Scroll only when the current command is an annotation command and its fragment
				// is the text input fragment.
				if (g_MpmCmds[g_iMpmCurCmd]	is MpmCmdAnnotation
					&& mMpmCmdDlgs[g_iMpmCurCmd]	is MpmCmdAnnotationInputFragment)
				{
					(mMpmCmdDlgs[g_iMpmCurCmd] as MpmCmdAnnotationInputFragment).scrollTextTemplateListToBottom()	// リストの一番下にスクロール
				}
			}

			// アノテーションのファイル名入力フラグメントの場合
			is MpmAnnNameInputFragment		 ->
			{
				// アノテーション作成コマンドの場合
				if (g_MpmCmds[g_iMpmCurCmd]	   is MpmCmdAnnotation)
				{
					startCreateAnzDocument()		// 保存開始を指示
				}
			}

			// アノテーションリンクラベル色選択ダイアログの場合
			is MpmAnnLinkLabelColorSelDlg		   ->
			{ switchCommand(4) }

			else ->
			{}
		}
	}

	override fun onDialogNegativeClick(dialog: DialogFragment)
	{
		when (dialog)
		{
			is MpmAnnNameInputFragment ->
			{
				// Cancelling the name input drops the pending save check.
				if (g_MpmCmds[g_iMpmCurCmd]	is MpmCmdAnnotation) { mIsShowSaveChkDlg = false }
			}

			is MpmAnnLinkLabelColorSelDlg ->
			{ switchCommand(4) }

			else -> {}
		}
	}

	private fun openFile()
	{
		// The preference defaults to true, so with no stored value the sample file dialog is
		// shown.
		val isSampleFile    : Boolean = PreferenceManager.getDefaultSharedPreferences(this)
			.getBoolean(this.getString(R.string.preference_other_sample), true)

		if(!isSampleFile)
		{ startOpenDocument() }
		else
		{ FileOpenDlg().show(this.supportFragmentManager, "FileOpenDlg") }
	}

	private fun openFile(uri : Uri)
	{
		showProgressBar(true)

		val fileName : String = mpmuUriToFileName(this, uri)
		val extType : Int = mpmuGetFileExtType(fileName)
		// Only extension types 0 and 1 can be opened.
		if (extType != 0 && extType != 1)
		{
			AlertDialog.Builder(g_MainActivity)
				.setTitle(fileName)
				.setMessage(getString(R.string.file_extension_error))
				.setPositiveButton(getString(R.string.general_ok)) { _, _ -> }
				.setOnDismissListener {
					// The picker is shown again only when the file did not come from an intent; a
					// host of "" still counts as an intent.
					if (mLaunchAppHost == null)
					{
						startOpenDocument()
					}
				}
				.show()
		}
		else
		{
			// 初期化
			initDrawing()

			// ファイルを開く
			if(-1 < mpmReadCadFileUri(uri))
			{ updateCtrl() }
			else
			{
				AlertDialog.Builder(this)
					.setTitle(this.getString(R.string.app_name))
					.setMessage(this.getString(R.string.file_open_error))
					.setPositiveButton(this.getString(R.string.general_ok)){_ , _ -> }
					.show()
			}
		}

		// Cleared on every path so the next open is treated as a picker open.
		mLaunchAppHost = null
		showProgressBar(false)
	}

	private fun openIntentUriFile(intent: Intent?)
	{
		if (intent != null)
		{
			val uri : Uri? = intent.data
			uri?.let {
				// "" is stored instead of null so an intent URI without a host is still marked as
				// an intent launch.
				mLaunchAppHost = if(it.host?.isNotEmpty() == true) { it.host } else { "" }
				openFile(it)
			}
		}
	}

	fun openSampleFile(fileName : String)
	{
		showProgressBar(true)

		// 初期化
		initDrawing()

		// ファイルを開く
		val afd = assets.open(fileName)
		if(-1 < mpmReadCadFileInputStream(afd, fileName)) { updateCtrl() }
		else
		{
			AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.app_name))
				.setMessage(this.getString(R.string.file_open_error))
				.setPositiveButton(this.getString(R.string.general_ok)){_ , _ -> }
				.show()
		}

		showProgressBar(false)
	}

	private fun getAppDirFileList()
	{
		this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.let{ appDir ->
			if(appDir.isDirectory)
			{
				appDir.listFiles()
			}
		}
	}

	private fun isFileOpen(isShowMsg : Boolean = true) : Boolean
	{
		// A file counts as open when appNameIndex is 0 or more.
		val bIsFileOpen : Boolean = if (0 <= (g_MpmDocs[g_iMpmDoc] as CMpmDoc).mpz.appNameIndex) true else false

		if (isShowMsg && !bIsFileOpen)
		{
			AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.app_name))
				.setMessage(this.getString(R.string.general_message_open_file))
				.setPositiveButton(this.getString(R.string.general_ok)){_ , _ -> }
				.show()
		}

		return bIsFileOpen
	}

	// Returns the id of the first visible sub toolbar, checked in this order, or -1 if none was
	// visible. All three are hidden either way.
	private fun invisibleSubToolbar() : Int
	{
		val	subMeasureNav   : BottomNavigationView       = findViewById(R.id.bottomNavigationSubZoom)
		val	subAnnotationNav: BottomNavigationView       = findViewById(R.id.bottomNavigationSubMeasure)
		val	subInspectionNav: BottomNavigationView       = findViewById(R.id.bottomNavigationSubAnnotation)

		var	idVisibleSubToolbar	: Int	= -1
		if	   (subMeasureNav.visibility    == View.VISIBLE)
		{ idVisibleSubToolbar = R.id.bottomNavigationSubZoom }
		else if(subAnnotationNav.visibility == View.VISIBLE)
		{ idVisibleSubToolbar = R.id.bottomNavigationSubMeasure }
		else if(subInspectionNav.visibility == View.VISIBLE)
		{ idVisibleSubToolbar = R.id.bottomNavigationSubAnnotation }

		subMeasureNav.visibility	= View.INVISIBLE
		subAnnotationNav.visibility	= View.INVISIBLE
		subInspectionNav.visibility	= View.INVISIBLE

		mIsVisibleSubToolbar = false

		return	idVisibleSubToolbar
	}

	private fun returnStandardLayout()
	{
		// ツールバー操作
		supportActionBar?.show()
		findViewById<BottomNavigationView>(R.id.bottomNavigation).visibility = View.VISIBLE

		// INVISIBLE keeps these views' layout space, unlike GONE.
		findViewById<ConstraintLayout>(R.id.inMeasureCommand).visibility = View.INVISIBLE
		findViewById<ConstraintLayout>(R.id.inAnnotationCommand).visibility = View.INVISIBLE
		findViewById<FloatingActionButton>(R.id.fabCloseMeasure).visibility = View.INVISIBLE
	}

	private fun changeCommandLayout()
	{
		// ツールバー操作
		visibleToolBars(false)
		findViewById<FloatingActionButton>(R.id.fabCloseMeasure).visibility = View.VISIBLE
	}

	private fun visibleToolBars(isVisible : Boolean)
	{
		if (!isVisible)
		{ supportActionBar?.hide() }
		else
		{ supportActionBar?.show() }

		visibleToolBar(isVisible)
	}

	// Sub toolbars are always hidden here, even when the main bar is being shown.
	private fun visibleToolBar(isVisible : Boolean = true)
	{
		val visible : Int	= if (!isVisible) View.INVISIBLE else View.VISIBLE

		findViewById<BottomNavigationView>(R.id.bottomNavigation).visibility = visible

		invisibleSubToolbar()
	}

	private fun visibleZoomBtn()
	{
		val visible : Int = if (!mIsVisibleZoomBtn) View.INVISIBLE else View.VISIBLE
		findViewById<FloatingActionButton>(R.id.fabZoomIn).visibility = visible
		findViewById<FloatingActionButton>(R.id.fabZoomOut).visibility = visible
	}
}
