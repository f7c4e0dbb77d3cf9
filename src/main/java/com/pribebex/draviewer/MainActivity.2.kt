package com.pribebex.draviewer

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationBarView

class MainActivity : AppCompatActivity(), NoticeDialogListener {

    lateinit var mGestureDetector: GestureDetector

    var mIsCalcToolbarHeight: Boolean = false
    var mActionBarHeight = 0
    var mDisplayCutoutHeight = 0
    var mDisplayUseLayerOnly = false

    private var openFileLauncher: ActivityResultLauncher<Intent>? = null
    private var settingLauncher: ActivityResultLauncher<Intent>? = null
    private var notificationLauncher: ActivityResultLauncher<Intent>? = null
    private var openAnnLauncher: ActivityResultLauncher<Intent>? = null
    private var saveAnnLauncher: ActivityResultLauncher<Intent>? = null
    private var outputPnlzLauncher: ActivityResultLauncher<Intent>? = null
    var mIsAnnEdited = false
    var mLaunchAppHost: String? = null
    private var mIsShowSaveChkDlg = false

    // 注釈用の写真・動画の取得
    private var annImageLauncher: ActivityResultLauncher<Intent>? = null
    private var annPickingLauncher: ActivityResultLauncher<Intent>? = null
    private var annMovieLauncher: ActivityResultLauncher<Intent>? = null

    private val MEASURE_DISPLAY_UNIT_CM = 1
    private val MEASURE_DISPLAY_UNIT_M = 2
    private var MEASURE_DISPLAY_UNIT_MM = 0
    var mMeasureDisplayUnit = MEASURE_DISPLAY_UNIT_MM
    var mIsVisibleSubToolbar = false    // サブ用のツールバーを表示するかのフラグ
    var mIsOpenDrawer = false
    var mIsOrientationChanged = true    // 画面が回転した事を保持するフラグ
    var mIsOpenSampleFile = true        // サンプルファイルを開くかどうか
    var mIsVisibleZoomBtn = true        // 拡大縮小ボタンを表示するかのフラグ

    private val mDefaultDrawerWidth = 280
    private val mDrawerWidthCoefficient = 0.4f
    lateinit var mProgressBar : ProgressBar

    lateinit var mAdapter : NavigationTabAdapter

    val mMpmCmdDlgs = arrayOfNulls<MpmCmdFragment?>(20)

    val mMpmSnapDlg = SnapBottomSheetDialog()

    private val gestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (mIsVisibleSubToolbar) {
                    var subToolbar = findViewById<BottomNavigationView>(R.id.bottomNavigation)
                    var subToolbarParent = findViewById<BottomNavigationView>(R.id.bottomNavigationSubMeasure)
                    var location = IntArray(2)
                    subToolbarParent.getLocationOnScreen(location)
                    var left: Int = location[0]
                    var top: Int = location[1]
                    var right: Int = left + subToolbarParent.width
                    // The hit area starts at the top of the measure sub toolbar and runs down by
                    // its own height plus the main bottom navigation's height. This keeps a tap on
                    // the main bar from counting as outside.
                    var bottom: Int = top + subToolbarParent.height +
                            subToolbar.height

                    // A tap outside the rectangle hides the sub toolbar and returns true, so the
                    // tap is consumed and never reaches the default handling. Taps inside fall
                    // through to the drawer check below.
                    if (!(left <= e.x && e.x <= right
                                && top <= e.y && e.y <= bottom)) {
                        invisibleSubToolbar()
                        return true
                    }
                }
                // Drawerが開いている場合、画面を動かさないようにする
                if (mIsOpenDrawer) {
                    // While the drawer is open, the tap is consumed so the drawing does not move.
                    return true
                }
                return super.onSingleTapConfirmed(e)
            }
        }

    private val listener: View.OnClickListener = View.OnClickListener {
        mpmTest1(true)
    }

    /**
     * メインウィンドウの再描画をトリガ
     */
    private val listener2: View.OnClickListener = View.OnClickListener {
        // The flag is flipped before the redraw, so the main view is drawn with the new value.
        g_DrawSpannable = !g_DrawSpannable
        g_MpmDisp.reDrawMainView()
    }

    private val listener3: View.OnClickListener = View.OnClickListener {
        mpmTestKishi()
    }

    /**
     * ToolBarのメニュークリックリスナ
     * <p>
     *    miFile           ファイルオープンダイアログを表示
     *    miDispRange      テスト用ダイアログを表示
     *    miSetting        設定画面が起動
     */
    private val tbListener = Toolbar.OnMenuItemClickListener { item->
        when(item.itemId) {
            R.id.miFile -> {
                openFile()
                return@OnMenuItemClickListener true
            }
            R.id.miDispRange -> {
                // Both buttons call mpmTest2, OK with true and No with false. This case then falls
                // through and returns true.
                val dlg = AlertDialog.Builder(g_MainActivity as Context)
                dlg.setTitle("テスト2")
                    .setMessage("FATを使います。")
                    .setPositiveButton("OK",
                        DialogInterface.OnClickListener { dialog, which ->
                            mpmTest2(true)
                        }
                    )    // setPositiveButton
                    .setNegativeButton("No",
                        DialogInterface.OnClickListener { dialog, which ->
                            mpmTest2(false)
                        }
                    )    // setNegativeButton
                    .show()
            }
            R.id.miMeasure -> {
                return@OnMenuItemClickListener true
            }
            // This case does nothing but still returns true from the end of the listener.
            R.id.miAnnotation -> {
            }
            R.id.miSetting -> {
                startSettingActivity()
                return@OnMenuItemClickListener true
            }
            else -> {
                return@OnMenuItemClickListener false
            }
        }
        return@OnMenuItemClickListener true
    }

    private val bnvListener = NavigationBarView.OnItemSelectedListener { item ->
        val lastMenId = invisibleSubToolbar()
        mLaunchAppHost = null
        // lastMenId is the sub toolbar that was visible before invisibleSubToolbar() hid it.
        // Choosing the same item again leaves it hidden, so each button toggles its sub toolbar.
        when (item.itemId) {
            R.id.miFile -> {
                openFile()
                return@OnItemSelectedListener true
            }
            R.id.miDispRange -> {
                if (isFileOpen()) {
                    // すでにサブツールバーが表示されている場合は処理しない.
                    if (lastMenId == R.id.bottomNavigationSubZoom) {
                        return@OnItemSelectedListener true
                    } else {
                        findViewById<BottomNavigationView>(R.id.bottomNavigationSubZoom).visibility =
                            View.VISIBLE
                        mIsVisibleSubToolbar = true
                        return@OnItemSelectedListener true
                    }
                }
                return@OnItemSelectedListener true
            }
            R.id.miMeasure -> {
                if (isFileOpen()) {
                    // すでにサブツールバーが表示されている場合は処理しない.
                    if (lastMenId == R.id.bottomNavigationSubMeasure) {
                        return@OnItemSelectedListener true
                    } else {
                        findViewById<BottomNavigationView>(R.id.bottomNavigationSubMeasure).visibility =
                            View.VISIBLE
                        mIsVisibleSubToolbar = true
                        return@OnItemSelectedListener true
                    }
                }

                // Returning false tells NavigationBarView not to mark the item as selected. With
                // no file open, Measure and Annotation stay unselected, while Display Range
                // returns true above and becomes selected anyway.
                return@OnItemSelectedListener false
            }
            R.id.miAnnotation -> {
                if (isFileOpen()) {
                    var cmd = g_MpmCmds[4]
                    cmd!!.initCmd()
                    executeCommand()
                    showCmdFragment()    // Cmdのメニュー表示
                    return@OnItemSelectedListener true
                }
                return@OnItemSelectedListener false
            }
            R.id.miSetting -> {
                startSettingActivity()
            }
            else -> return@OnItemSelectedListener false
        }
        // Settings falls through to here, so it is always shown as selected.
        return@OnItemSelectedListener true
    }

    private val bnvzListener =
        NavigationBarView.OnItemSelectedListener { item ->
            invisibleSubToolbar()
            // Picking any item first hides the sub toolbar, so the menu closes whether or not the
            // id is handled.
            when (item.itemId) {
                R.id.miZoomPaper -> {
                    g_MpmDisp.zoomDrawingArea()
                    return@OnItemSelectedListener true
                }
                R.id.miZoomView -> {
                    g_MpmDisp.zoomAll()
                    return@OnItemSelectedListener true
                }
                else -> return@OnItemSelectedListener false
            }
        }
    private val bnvmListener =
        NavigationBarView.OnItemSelectedListener { item ->
            invisibleSubToolbar()
            when (item.itemId) {
                R.id.miMeasureLength -> {
                    // The G_MpmCmds slots used here are 0 length, 1 area, 2 angle and 3 quick.
                    // Slot 4 is the annotation command. `!!` throws if the slot is still null.
                    var cmd = g_MpmCmds[0]
                    // Each command is initialised before executeCommand() runs it, and only then
                    // is its fragment menu shown.
                    cmd!!.initCmd()
                    executeCommand()
                    showCmdFragment()
                    return@OnItemSelectedListener true
                }
                R.id.miMeasureArea -> {
                    var cmd = g_MpmCmds[1]
                    cmd!!.initCmd()
                    executeCommand()
                    showCmdFragment()
                    return@OnItemSelectedListener true
                }
                R.id.miMeasureAngle -> {
                    var cmd = g_MpmCmds[2]
                    cmd!!.initCmd()
                    executeCommand()
                    showCmdFragment()
                    return@OnItemSelectedListener true
                }
                R.id.miMeasureQuick -> {
                    var cmd = g_MpmCmds[3]
                    cmd!!.initCmd()
                    executeCommand()
                    showCmdFragment()
                    return@OnItemSelectedListener true
                }
                else -> return@OnItemSelectedListener false
            }
        }
    private val bnvalistener =
        NavigationBarView.OnItemSelectedListener { item ->
            invisibleSubToolbar()
            when (item.itemId) {
                R.id.miAnnotationNew -> {
                    var cmd = g_MpmCmds[4]
                    cmd!!.initCmd()
                    executeCommand()
                    showCmdFragment() // Cmdのメニュー表示
                    return@OnItemSelectedListener true
                }
                R.id.miAnnotationOpen -> {
                    var cmd = g_MpmCmds[4]
                    cmd!!.initCmd()
                    executeCommand()
                    // Opening an annotation runs the same command as "new", but it hides the
                    // toolbar and starts the document picker instead of showing the command menu.
                    visibleToolBar(false)
                    startOpenAnzDocument()
                    return@OnItemSelectedListener true
                }
                else -> return@OnItemSelectedListener false
            }
        }

    private val fabZoomInListener = View.OnClickListener {
        // Zooming needs both a valid document index and an open file. Otherwise the tap does
        // nothing.
        if (g_iMpmDoc >= 0 && isFileOpen()) zoomIn()
    }

    private val fabZoomOutListener = View.OnClickListener {
        if (g_iMpmDoc >= 0 && isFileOpen()) zoomOut()
    }

    private val fabCloseMeasureListener = View.OnClickListener {
        returnStandardLayout()
    }

    // 計測種別ボタンの表示切替
    private val tvMeasureTypeListener = View.OnClickListener {
        // The length button's visibility decides for the whole group. If it is hidden, all measure
        // type buttons are shown; otherwise they are hidden.
        val flag : Boolean =
            findViewById<FloatingActionButton>(R.id.fabMeasureLength).visibility != View.VISIBLE
        displayMeasureTypeButtons(flag)
    }

    private val fabMeasureTypeListener = View.OnClickListener { view ->
        var textId = -1
        var drawableId = -1

        // An unknown view leaves both ids at -1, so the label keeps its text and icon. The buttons
        // are still hidden at the end.
        when (view.id) {
            R.id.fabMeasureLength -> {
                textId = R.string.menu_measure_length
                drawableId = R.drawable.menu_measure_length
            }
            R.id.fabMeasureArea -> {
                textId = R.string.menu_measure_area
                drawableId = R.drawable.menu_measure_area
            }
            R.id.fabMeasureAngle -> {
                textId = R.string.menu_measure_angle
                drawableId = R.drawable.menu_measure_angle
            }
            R.id.fabMeasureQuick -> {
                textId = R.string.menu_measure_quick
                drawableId = R.drawable.menu_measure_quick
            }
        }

        val tvMeasureType = findViewById<TextView>(R.id.tvMeasureType)
        if (textId >= 0) tvMeasureType.setText(textId)
        if (drawableId >= 0) tvMeasureType.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0)
        displayMeasureTypeButtons(false)
    }

    private val tvMeasureUnitListener = View.OnClickListener {
        var textId = -1
        // Each tap cycles the unit mm → cm → m → mm and updates the label to match.
        if (mMeasureDisplayUnit == MEASURE_DISPLAY_UNIT_MM) {
            mMeasureDisplayUnit = MEASURE_DISPLAY_UNIT_CM
            textId = R.string.measure_unit_cm
        }
        else if (mMeasureDisplayUnit == MEASURE_DISPLAY_UNIT_CM) {
            mMeasureDisplayUnit = MEASURE_DISPLAY_UNIT_M
            textId = R.string.measure_unit_m
        }
        else if (mMeasureDisplayUnit == MEASURE_DISPLAY_UNIT_M){
            mMeasureDisplayUnit = MEASURE_DISPLAY_UNIT_MM
            textId = R.string.measure_unit_mm
        }
        findViewById<TextView>(R.id.tvMeasureUnit).setText(textId)
    }

    // スナップ設定ダイアログの表示
    private val tvMeasureSnapListener = View.OnClickListener {view: View? ->
        SnapDialog().show(supportFragmentManager, "SnapDialog")
    }

    // 画像を選択
    private val fabAnnotationContentsLibraryListener = View.OnClickListener {
        startPickingImage()
    }

    // 写真を撮影
    private val fabAnnotationContentsListener = View.OnClickListener {
        // If no app can handle ACTION_IMAGE_CAPTURE, a message dialog is shown instead. A picture
        // is taken only when CAMERA permission is already granted; otherwise the permission is
        // requested and the user must tap again.
        if (Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(packageManager) != null) {
            if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
                takePicture()
            }
            else {
                grantCameraPermission()
            }
        } else {
            val dlg = AlertDialog.Builder(this as Context)
            dlg.setTitle("DRA Viewer")
                .setMessage("カメラを扱うアプリがありません。")
                .setPositiveButton("OK",
                    DialogInterface.OnClickListener { dialog, which ->
                    }
                )    // setPositiveButton
                .show()
        }
    }

    // カメラ権限の要求（結果はここでは処理しない）
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        }


}
