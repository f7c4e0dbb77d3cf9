/*
 * Runs the drawing screen: it sets up the window, toolbar, bottom bars, buttons and drawer,
 * registers the activity-result launchers in onCreate, and turns taps into runs of the global
 * command objects in g_MpmCmds. A command starts with initCmd, executeCommand and showCmdFragment,
 * which adds its panel from mMpmCmdDlgs; hideCmdFragment and exitCommand end it, and switchCommand
 * does both. Drawings from the picker or an Intent go through openFile, which resets with
 * initDrawing and refreshes with updateCtrl. Preferences are copied into globals in onCreate and
 * onResume, and snap and unit settings are written back in onPause.
 */
package com.pribebex.draviewer

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.ContextMenu
import android.view.DisplayCutout
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.documentfile.provider.DocumentFile
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.pribebex.draviewer.MpmAnn.CMpmAnn
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.MpmAnn.mpmCopyAnnItem
import com.pribebex.draviewer.MpmAnn.mpmSetUnDoAItems
import com.pribebex.draviewer.MpmView.CMpmTempView
import java.io.File
import java.io.IOException
import java.nio.file.Paths
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlin.math.hypot


/**
 * Request codes for permission prompts and capture intents. onRequestPermissionsResult and the
 * grant* methods use the same numbers as literals (1022, 1025, 1026, 1027), so a value changed
 * here must also be changed in those places.
 */
const val VIDEO_REQUEST_CODE = 1023
const val RECORDING_REQUEST_CODE = 1024
const val VIDEO_PERMISSION_REQUEST_CODE = 1026
const val RECORDING_PERMISSION_REQUEST_CODE = 1025
const val CAMERA_REQUEST_CODE = 1021
const val CAMERA_PERMISSION_REQUEST_CODE = 1022
const val STORAGE_PERMISSION_REQUEST_CODE = 1027

// リザルトコード
const val RESULT_PICK_FILE = 1001               // ファイル選択リザルタントランチャー
const val RESULT_PICK_SETTING = 1002            // 設定ファイル選択リザルタントランチャー
const val RESULT_PICK_IMAGE = 1003              // 画像ファイル選択リザルタントランチャー
const val RESULT_CREATE_FILE = 1004             // ファイル作成リザルタントランチャー
const val RESULT_PICK_ANNOTATION = 1005         // アノテーションファイル選択リザルタントランチャー
const val RESULT_SAVE_ANNOTATION = 1006         // アノテーションファイル保存リザルタントランチャー
const val RESULT_CREATE_ANNOTATION = 1007       // アノテーションファイル作成リザルタントランチャー
const val RESULT_PICK_NOTIFICATION = 1008       // 通知ファイル選択リザルタントランチャー
const val RESULT_CREATE_NOTIFICATION = 1009     // 通知ファイル作成リザルタントランチャー
const val RESULT_OUTPUT_NOTIFICATION = 1010     // 通知ダイアログ出力ルタントランチャー
const val RESULT_PICK_NOTIFICATION2 = 1011      // 警告ダイアログ出力ルタントランチャー
const val RESULT_SEND_NOTIFICATION = 1012       // 警告ダイアログ出力ルタントランチャー


// SystemBarsInsets
const val SYSTEMBAR_REGION_LEFT = 0
/**
 * Index names for g_SystemBarRegion. The insets listener in onCreate writes indexes 0 to 3 by
 * number, in this left, top, right, bottom order.
 */
const val SYSTEMBAR_REGION_TOP = 1
const val SYSTEMBAR_REGION_RIGHT = 2
const val SYSTEMBAR_REGION_BOTTOM = 3

// グローバル変数
var g_MainActivity: AppCompatActivity = AppCompatActivity()   // アクティビティへのリファレンス
/**
 * Filled in onCreate with the app-specific external Documents folder. g_MainActivity above
 * likewise holds a bare AppCompatActivity until onCreate stores the running MainActivity in it.
 */
var g_AppDocPath: String = ""                                  // アプリのドキュメントフォルダーのパス
/**
 * Set from the night bit of uiMode in onCreate. When true, updateLayoutColor returns at once, and
 * the navigation icon and exit button are tinted with the night text color.
 */
var g_isDarkTheme: Boolean = false      // ダークテーマ自動設定フラグ true:ONにする false:OFFにする
/**
 * Flipped by setFullScreenMode after it hides or shows the bars. While false, the insets listener
 * adds the action bar height to the top and bottom entries of g_SystemBarRegion; while true, only
 * the system bar insets count.
 */
var g_isFillScreen : Boolean = false    // true: 画像をフィットしたとき画面いっぱい拡大表阿する

/**
 * Pixel margins taken by the system bars and, outside fill-screen mode, by the app bars, in left,
 * top, right, bottom order. They are zeroed and refilled on every insets pass.
 */
var g_SystemBarRegion: Array<Int> = Array<Int>(4){_ -> 0}

/************************************************
 *  Globals
 ************************************************/
// Unused twins of g_MainActivity/g_AppDocPath; JVM names set apart from theirs (same file facade).
@get:JvmName("getUpperG_MainActivity") @set:JvmName("setUpperG_MainActivity")
lateinit var G_MainActivity:AppCompatActivity

@get:JvmName("getUpperG_AppDocPath") @set:JvmName("setUpperG_AppDocPath")
lateinit var G_AppDocPath:String

// Defaults of the unused snap settings below; nothing else reads them.
const val DefVal_SnapAngle = 0.0
const val DefVal_SnapSizeDist = 0.0

// settings values
var  G_iSnapMode = 0
var  G_iSnapModeBak = 0
var  G_ibSnapAngle = false
var  G_dSnapAngle = DefVal_SnapAngle
var  G_ibSnapGuild = false
var  G_ibSnapVertex = false
var  G_ibSnapGuildVertex = false
var  G_ibSnapForceGrid = false
var  G_ibSizeWarning = false
var  G_dSnapSizeDist = DefVal_SnapSizeDist
var  G_bTiltCamera = false

/************************************************
 *  MainActivity class implement
 ************************************************/
class MainActivity : AppCompatActivity(), NoticeDialogListener {

    /**
     * Created in onCreate with the application context and gestureListener.
     */
    lateinit var mGestureDetector: GestureDetector

    /**
     * Makes one-time work in the insets listener run only on its first pass: on API 30+ it re-sets
     * the bottom bars' layout params, and below API 30 it pads the drawer layout by the insets.
     */
    private var mIsCalcToolbarHeight = false
    /**
     * Theme actionBarSize in pixels, or 0 if the attribute does not resolve. It is added to the
     * toolbar's height and, outside fill-screen mode, to both the top and bottom entries of
     * g_SystemBarRegion.
     */
    private var mActionBarHeight = 0
    var mDisplayCutoutHeight = 0
    /**
     * Loaded from preference_layer_use, default true. When the settings screen returns with a
     * different value, the layer list is rebuilt.
     */
    var mDisplayUseLayerOnly = false

    private lateinit var openFileLauncher: ActivityResultLauncher<Intent>
    private lateinit var settingLauncher: ActivityResultLauncher<Intent>
    private lateinit var notificationLauncher : ActivityResultLauncher<Intent>
    /**
     * Nullable, unlike the other launchers. startCreatePnlzDocument launches through ?., so
     * nothing starts while this is null.
     */
    private var outputPnlzLauncher: ActivityResultLauncher<Intent>? = null

    private lateinit var openAnnLauncher: ActivityResultLauncher<Intent>
    private lateinit var saveAnnLauncher: ActivityResultLauncher<Intent>

    // 注釈用の写真・動画の取得
    private lateinit var annPickingLauncher: ActivityResultLauncher<Intent>
    private lateinit var annImageLauncher: ActivityResultLauncher<Intent>
    private lateinit var annMovieLauncher: ActivityResultLauncher<Intent>
    /** Where the camera app writes the photo (EXTRA_OUTPUT); annImageLauncher reads it back. */
    private var mCaptureUri: Uri? = null

    // Whether to show Save Confirmation Dialog in Drawing Edit command
    private var mIsShowSaveChkDlg = false
    /**
     * Set when the context menu duplicates, reorders or deletes an annotation item, and cleared
     * after a successful save. In command 4, a true value makes back ask whether to save before
     * leaving.
     */
    var mIsAnnEdited   = false
    /**
     * Null unless a file passed in an Intent is opening; it then holds the data Uri's host, or an
     * empty string when there is none. openFile(uri) reads it to decide whether an extension error
     * reopens the picker. openFile(uri), the main bottom bar and initDrawing clear it.
     */
    private var mLaunchAppHost:String?=null

    /**
     * Codes for the length display unit. The unit label cycles MM (0) to CM (1) to M (2) and back
     * to MM.
     */
    private val MEASURE_DISPLAY_UNIT_CM = 1
    private val MEASURE_DISPLAY_UNIT_M = 2
    private var MEASURE_DISPLAY_UNIT_MM = 0
    var mMeasureDisplayUnit = MEASURE_DISPLAY_UNIT_MM
    private var mIsVisibleSubToolbar = false    // サブ用のツールバーを表示するかのフラグ
    /**
     * While true, gestureListener consumes confirmed single taps so the drawing does not react to
     * them.
     */
    var mIsOpenDrawer = false
    var mIsOrientationChanged = true    // 画面が回転した事を保持するフラグ
    var mIsOpenSampleFile = true        // サンプルファイルを開くかどうか
    /**
     * Applied to both zoom buttons by visibleZoomBtn, in onStart and after the settings screen
     * returns.
     */
    var mIsVisibleZoomBtn = true        // 拡大縮小ボタンを表示するかのフラグ

    /**
     * resizeNavigationDrawer sets the drawer to 40% of the screen width but never below 280 dp. On
     * a 1080 px wide screen at density 2.75, 40% is 432 px and 280 dp is 770 px, so the drawer is
     * 770 px; on a 2400 px wide screen, 960 px wins.
     */
    private val mDefaultDrawerWidth = 280
    private val mDrawerWidthCoefficient = 0.4f
    lateinit var mProgressBar : ProgressBar

    /**
     * Feeds the drawer's tab pages. openFile, initDrawing, the settings result and the annotation
     * launchers rebuild or clear its layer, info and annotation lists.
     */
    lateinit var mAdapter : NavigationTabAdapter

    /**
     * Command panels at the same index as their commands in g_MpmCmds, filled by
     * createMpmCmdFragments. A null slot means the command has no panel; showCmdFragment then
     * hides the bottom bar only when forced.
     */
    private val mMpmCmdDlgs: Array<MpmCmdFragment?> = arrayOfNulls(MPMCOMMAND_ARRAY_NUM)

    /**
     * Bottom sheet for snap settings, shown by executeSnapCmd.
     */
    val mMpmSnapDlg = SnapBottomSheetDialog()

    /**
     * Consumes a confirmed single tap that falls outside the open sub-toolbar and closes the
     * sub-toolbars. It also consumes any tap while the drawer is open; otherwise the default
     * handling applies.
     */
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
                    // The hit box is the measure sub-toolbar extended downward by the main bar's
                    // height, so a tap on either bar keeps the sub-toolbar open.
                    var bottom: Int = top + subToolbarParent.height +
                            subToolbar.height

                    if (!(left <= e.x && e.x <= right
                                && top <= e.y && e.y <= bottom)) {
                        invisibleSubToolbar()
                        return true
                    }
                }
                // Drawerが開いている場合、画面を動かさないようにする
                if (mIsOpenDrawer) {
                    return true
                }
                return super.onSingleTapConfirmed(e)
            }
        }

    /**
     * Handlers for the three test buttons, which onCreate wires up and then hides with GONE.
     */
    private val listener: View.OnClickListener = View.OnClickListener {
        mpmTest1(true)
    }

    /**
     * メインウィンドウの再描画をトリガ
     */
    private val listener2: View.OnClickListener = View.OnClickListener {
        // Toggles g_DrawSpannable before the redraw.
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
                val dlg = AlertDialog.Builder(g_MainActivity)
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
        // Reached only by miDispRange and miAnnotation, which do not return inside their own
        // branches.
        return@OnMenuItemClickListener true
    }

    /**
     * Every selection first closes all sub-toolbars and clears mLaunchAppHost. invisibleSubToolbar
     * returns the id of the sub-toolbar that was open, so pressing display range or measure a
     * second time leaves its sub-toolbar closed: the first press of measure opens it and the
     * second closes it.
     */
    private val bnvListener = NavigationBarView.OnItemSelectedListener { item ->
        val lastMenId = invisibleSubToolbar()
        mLaunchAppHost = null
        when (item.itemId) {
            R.id.miFile -> {
                openFile()
                return@OnItemSelectedListener true
            }
            R.id.miDispRange -> {
                // Without an open file, isFileOpen shows its message and the item still reports
                // true.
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

                // Returning false leaves the bottom bar's selection unchanged, whereas the
                // display-range item reports true even when no file is open.
                return@OnItemSelectedListener false
            }
            R.id.miAnnotation -> {
                if (isFileOpen()) {
                    // Index 4 is the annotation command. initCmd runs before executeCommand and
                    // showCmdFragment, which act only when g_iMpmCurCmd is within 0..19 and log
                    // instead when it is not.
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
        return@OnItemSelectedListener true
    }

    /**
     * Each zoom choice closes the sub-toolbars before calling g_MpmDisp.zoomDrawingArea or
     * zoomAll.
     */
    private val bnvzListener =
        NavigationBarView.OnItemSelectedListener { item ->
            invisibleSubToolbar()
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
    /**
     * Items map to commands 0 (length), 1 (area), 2 (angle) and 3 (quick). createMpmCmdFragments
     * fills the same indexes with their panels, and setMpmCmdResStrings casts them to their
     * classes. Each item runs initCmd, executeCommand and showCmdFragment, in that order.
     */
    private val bnvmListener =
        NavigationBarView.OnItemSelectedListener { item ->
            invisibleSubToolbar()
            when (item.itemId) {
                R.id.miMeasureLength -> {
                    var cmd = g_MpmCmds[0]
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
    /**
     * Both items start command 4. Open also hides the bottom bar and launches the annotation-file
     * picker, whose result openAnnLauncher handles.
     */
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
                    visibleToolBar(false)
                    startOpenAnzDocument()
                    return@OnItemSelectedListener true
                }
                else -> return@OnItemSelectedListener false
            }
        }

    /**
     * The index check comes first, so when g_iMpmDoc is below zero, isFileOpen is never reached;
     * that method indexes g_MpmDocs and may show a message.
     */
    private val fabZoomInListener = View.OnClickListener {
        if (g_iMpmDoc >= 0 && isFileOpen()) zoomIn()
    }

    private val fabZoomOutListener = View.OnClickListener {
        if (g_iMpmDoc >= 0 && isFileOpen()) zoomOut()
    }

    /**
     * Returns to the normal layout: the action bar and bottom bar are shown, and the command
     * panels and this button are hidden.
     */
    private val fabCloseMeasureListener = View.OnClickListener {
        returnStandardLayout()
    }

    // 計測種別ボタンの表示切替
    private val tvMeasureTypeListener = View.OnClickListener {
        // The length button's visibility stands for all four type buttons: if it is hidden, all
        // four are revealed; if it is visible, all four are hidden.
        val flag : Boolean =
            findViewById<FloatingActionButton>(R.id.fabMeasureLength).visibility != View.VISIBLE
        displayMeasureTypeButtons(flag)
    }

    /**
     * Copies the tapped type's label and top icon onto the type label, then folds the type buttons
     * away. An id outside the list keeps both values at -1 and leaves the label as it was.
     */
    private val fabMeasureTypeListener = View.OnClickListener { view ->
        var textId = -1
        var drawableId = -1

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

    /**
     * Cycles the displayed unit MM, CM, M, MM and shows the matching label.
     */
    private val tvMeasureUnitListener = View.OnClickListener {
        var textId = -1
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
        // Picks an image or video; annPickingLauncher applies the result only while command 7 is
        // current.
        startPickingImage()
    }

    // 写真を撮影
    private val fabAnnotationContentsListener = View.OnClickListener {
        // Runs only if some app handles ACTION_IMAGE_CAPTURE. With CAMERA granted, the camera
        // starts now. Otherwise CAMERA and storage are requested under 1022, and on a grant
        // onRequestPermissionsResult takes a picture in command 6 and starts a video in any other
        // command. With no camera app, a message is shown.
        if (Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(packageManager) != null) {
            if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
                takePicture()
            }
            else {
                grantCameraPermission()
            }
        } else {
            val dlg = AlertDialog.Builder(this)
            dlg.setTitle("DRA Viewer")
                .setMessage("カメラを扱うアプリがありません。")
                .setPositiveButton("OK",
                    DialogInterface.OnClickListener { dialog, which ->
                    }
                )    // setPositiveButton
                .show()
        }
    }

    /**
     * Builds the screen once: window and insets handling, toolbar and button wiring, drawer tabs,
     * the activity-result launchers, the command objects and panels, preferences and the first
     * document, and finally any file carried by the launching Intent. The launchers are registered
     * here, before the activity is started, as registerForActivityResult requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Handle the splash screen transition.
        installSplashScreen()

        // installSplashScreen runs before super.onCreate, the order the splash-screen library
        // requires.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // onCreate only set once.
        g_MainActivity = this
        g_AppDocPath = applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString()

        // On API 33+ asks for POST_NOTIFICATIONS, then creates the high-importance channel that
        // incoming messages are posted to.
        grantNotificationPermission()
        createChannel()

        // Fetches the messaging token asynchronously. On failure, firebaseToken falls back to the
        // value stored under FBT, or an empty string. On success, the token is written to FBT only
        // when it differs from the stored one, so an unchanged token causes no write.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("MainActivity", "Fetching FCM registration token failed", task.exception)
                firebaseToken = loadPreferenceString("FBT") ?: ""
                return@OnCompleteListener
            }

            // Get new FCM registration token
            firebaseToken = task.result

            // Log
            Log.d("MainActivity", "Current token fetched")

            if (loadPreferenceString("FBT") != firebaseToken) {
                writePreferenceString("FBT", firebaseToken)
                Log.d("MainActivity", "Write new token")
            }
        })

        // Lays content out behind the system bars; the insets listener below makes room with
        // negative margins and a taller toolbar. Below API 30, the legacy stable and
        // hide-navigation layout flags do the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        // On API 28+, content may extend into a display cutout on the short edges; the cutout's
        // safe left and right insets are applied later as negative margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // ProgressBar is defined here prior to use and its definition will never be changed.
        mProgressBar = findViewById<View>(R.id.progressBar) as ProgressBar

        //  get ActionBarHeight
        val tv = TypedValue()
        // If actionBarSize does not resolve, mActionBarHeight stays 0.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }

        // get night mode
        g_isDarkTheme = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        // Runs on every insets dispatch, such as start-up, rotation or bars being shown or hidden.
        // g_SystemBarRegion is zeroed first so repeated passes do not accumulate. Then the control
        // layout, the toolbar and, below API 30, the drawer are fitted to the current insets, and
        // mIsOrientationChanged is cleared.
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.setOnApplyWindowInsetsListener { v, insets ->
            g_SystemBarRegion.fill(0)
            Build.VERSION.SDK_INT.let {
                val displayCutout: DisplayCutout? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) insets.displayCutout else null
                // Without a cutout, or below API 28, both sides are 0.
                val displayCutoutLeft = displayCutout?.safeInsetLeft ?: 0
                val displayCutoutRight = displayCutout?.safeInsetRight ?: 0
                if (it >= Build.VERSION_CODES.R) {
                    if (!mIsCalcToolbarHeight) {
                        // reapply the layout params of the bottom navigation bars
                        var bN = findViewById<BottomNavigationView>(R.id.bottomNavigation)
                        // Assigning the unchanged params makes the bar request a new layout; this
                        // happens only on the first pass.
                        val p2 = bN.layoutParams as ViewGroup.MarginLayoutParams
                        bN.layoutParams = p2

                        var bNs = findViewById<BottomNavigationView>(R.id.bottomNavigationSubZoom)
                        val p3 = bNs.layoutParams as ViewGroup.MarginLayoutParams
                        bNs.layoutParams = p3

                        mIsCalcToolbarHeight = true
                    }
                    findViewById<ConstraintLayout>(R.id.clControlLayout).also { clControlLayout ->
                        clControlLayout.layoutParams.let {
                            // Negative left, top and right margins pull the control layout under
                            // the cutout and status bar while keeping its bottom margin. Example:
                            // a top inset of 63 px and no cutout give margins (0, -63, 0,
                            // unchanged).
                            val marginLayoutParams = (it as ViewGroup.MarginLayoutParams).apply {
                                setMargins(
                                    -displayCutoutLeft,
                                    -insets.getInsets(WindowInsets.Type.systemBars()).top,
                                    -displayCutoutRight,
                                    bottomMargin
                                )
                            }
                            clControlLayout.layoutParams = marginLayoutParams
                        }
                    }
                    findViewById<Toolbar>(R.id.toolbarMain).also { toolbarMain ->
                        toolbarMain.layoutParams.let {
                            val marginLayoutParams = (it as ViewGroup.MarginLayoutParams).apply {
                                // The toolbar grows by the status bar height so its content sits
                                // below the bar. An action bar of 147 px with a top inset of 63 px
                                // gives a 210 px toolbar and a title top margin of 147/4 + 63 = 36
                                // + 63 = 99 px.
                                val h = insets.getInsets(WindowInsets.Type.systemBars()).top
                                height = mActionBarHeight+h
                            }
                            toolbarMain.layoutParams = marginLayoutParams
                            toolbarMain.setTitleMarginTop(mActionBarHeight/4+insets.getInsets(WindowInsets.Type.systemBars()).top)
                        }
                    }
                    // Slots 1, 3, 0 and 2 are top, bottom, left and right. Outside fill-screen
                    // mode, the action bar height is added to both top and bottom: with top 63,
                    // bottom 126 and action bar 147, the top entry is 210 and the bottom 273. In
                    // fill-screen mode they stay 63 and 126.
                    g_SystemBarRegion[1] += insets.getInsets(WindowInsets.Type.systemBars()).top
                    g_SystemBarRegion[3] += insets.getInsets(WindowInsets.Type.systemBars()).bottom
                    g_SystemBarRegion[0] += insets.getInsets(WindowInsets.Type.systemBars()).left
                    g_SystemBarRegion[2] += insets.getInsets(WindowInsets.Type.systemBars()).right
                    if(!g_isFillScreen) {
                        g_SystemBarRegion[1] += mActionBarHeight
                        g_SystemBarRegion[3] += mActionBarHeight
                    }

                    mIsOrientationChanged = false
                } else {
                    // The drawer layout is padded by the top and bottom window insets on the first
                    // pass only; later passes keep that padding and redo only the margins below.
                    if (!mIsCalcToolbarHeight) {
                        drawerLayout.setPadding(drawerLayout.paddingLeft, insets.systemWindowInsetTop, drawerLayout.paddingRight, insets.systemWindowInsetBottom)
                        mIsCalcToolbarHeight = true
                    }
                    findViewById<ConstraintLayout>(R.id.clControlLayout).also { clControlLayout ->
                        clControlLayout.layoutParams.let {
                            val marginLayoutParams = (it as ViewGroup.MarginLayoutParams).apply {
                                setMargins(
                                    -displayCutoutLeft,
                                    -insets.systemWindowInsetTop,
                                    -displayCutoutRight,
                                    bottomMargin
                                )
                            }
                            clControlLayout.layoutParams = marginLayoutParams
                        }
                    }
                    findViewById<Toolbar>(R.id.toolbarMain).also { toolbarMain ->
                        toolbarMain.layoutParams.let {
                            val marginLayoutParams = (it as ViewGroup.MarginLayoutParams).apply {
                                height = mActionBarHeight+insets.systemWindowInsetTop
                            }
                            toolbarMain.layoutParams = marginLayoutParams
                        }
                    }
                    // Below API 30, the drawer gets top and bottom margins from the insets and
                    // right padding from the right inset. On API 30+, the drawer's own insets
                    // listener pads it instead.
                    findViewById<NavigationView>(R.id.navigation_view).also { navigationView ->
                        navigationView.layoutParams.let {
                            val marginLayoutParams = (it as ViewGroup.MarginLayoutParams).apply {
                                setMargins(
                                    leftMargin,
                                    insets.systemWindowInsetTop,
                                    rightMargin,
                                    insets.systemWindowInsetBottom
                                )
                            }
                            navigationView.layoutParams = marginLayoutParams
                        }
                        navigationView.setPadding(
                            navigationView.paddingLeft,
                            navigationView.paddingTop,
                            insets.systemWindowInsetRight,
                            navigationView.paddingBottom)
                    }

                    g_SystemBarRegion[1] += insets.systemWindowInsetTop
                    g_SystemBarRegion[3] += insets.systemWindowInsetBottom
                    g_SystemBarRegion[0] += insets.systemWindowInsetLeft
                    g_SystemBarRegion[2] += insets.systemWindowInsetRight
                    if(!g_isFillScreen) {
                        g_SystemBarRegion[1] += mActionBarHeight
                        g_SystemBarRegion[3] += mActionBarHeight
                    }

                    mIsOrientationChanged = false
                }
            }
            // Returns the insets unchanged so child views still receive them.
            insets
        }

        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Pads the drawer by the system bars' top, right and bottom insets, keeps its left
            // padding, and passes the insets on.
            navigationView.setOnApplyWindowInsetsListener { v, insets ->
                val end = insets.getInsets(WindowInsets.Type.systemBars()).right
                insets.inset(
                    0,
                    insets.getInsets(WindowInsets.Type.systemBars()).top,
                    0,
                    insets.getInsets(WindowInsets.Type.systemBars()).bottom
                )
                val top = insets.getInsets(WindowInsets.Type.systemBars()).top
                val bottom = insets.getInsets(WindowInsets.Type.systemBars()).bottom
                navigationView.setPadding(
                    navigationView.paddingLeft,
                    top,
                    end,
                    bottom,
                )
                insets
            }
        }

        // Every back press goes to goBackOneStep. The callback stays enabled, so back never
        // finishes the activity.
        onBackPressedDispatcher.addCallback(this) {
            goBackOneStep()
        }

        // Instantiate the gesture detector with the
        // application context and an implementation of
        // GestureDetector.OnGestureListener
        mGestureDetector = GestureDetector(applicationContext, gestureListener)

        findViewById<FrameLayout>(R.id.flDialog).setOnClickListener {
            // if dialog exist backgrount touch disable, to avoid click behind dialog.
        }

        /******* test codes *******/
        val fab1 = findViewById<FloatingActionButton>(R.id.btTest1)
        fab1.setOnClickListener(listener)
        val fab2 = findViewById<FloatingActionButton>(R.id.btTest2)
        fab2.setOnClickListener(listener2)
        val fab3 = findViewById<FloatingActionButton>(R.id.btTest3)
        fab3.setOnClickListener(listener3)

        // toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbarMain)
        // Hides the toolbar's first menu item before the toolbar becomes the action bar.
        val menuItem = toolbar.menu.getItem(0)
        menuItem.setVisible(false)
        setSupportActionBar(toolbar)
        // change toolbar color
        val icon = toolbar.navigationIcon
        // mutate() gives this icon its own state, so tinting it does not change other users of the
        // same drawable resource.
        icon?.let {
            it.mutate()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                icon.colorFilter = BlendModeColorFilter(getColor(R.color.main_text_color), BlendMode.SRC_ATOP)
            }
            else{
                @Suppress("DEPRECATION")
                icon.setColorFilter(getColor(R.color.main_text_color), PorterDuff.Mode.SRC_ATOP)
            }
        }
        // set MainActivity title
        setAppTitle("")

        // bottom navigation
        val bn = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        bn.setOnItemSelectedListener(bnvListener)
        val bns = findViewById<BottomNavigationView>(R.id.bottomNavigationSubZoom)
        bns.setOnItemSelectedListener(bnvzListener)
        val bnm = findViewById<BottomNavigationView>(R.id.bottomNavigationSubMeasure)
        bnm.setOnItemSelectedListener(bnvmListener)
        val bna = findViewById<BottomNavigationView>(R.id.bottomNavigationSubAnnotation)
        bna.setOnItemSelectedListener(bnvalistener)
        // Hides the first item of the annotation sub-toolbar.
        val itemAnnotation = bna.menu.getItem(0)
        itemAnnotation.setVisible(false)


        // close test fab
        fab1.setVisibility(View.GONE)
        fab2.setVisibility(View.GONE)
        fab3.setVisibility(View.GONE)
        val tvTest = findViewById<TextView>(R.id.tvTest)
        tvTest.setVisibility(View.GONE)

        // floating action button zoom
        findViewById<FloatingActionButton>(R.id.fabZoomIn).setOnClickListener(fabZoomInListener)
        findViewById<FloatingActionButton>(R.id.fabZoomOut).setOnClickListener(fabZoomOutListener)


        // floating action button measure command close
        val fabMcClose = findViewById<FloatingActionButton>(R.id.fabCloseMeasure)
        fabMcClose.setOnClickListener(fabCloseMeasureListener)
        fabMcClose.setVisibility(View.INVISIBLE)

        // text view measure command type
        findViewById<TextView>(R.id.tvMeasureType).setOnClickListener( tvMeasureTypeListener )

        // measure command menu floating action button
        val inMeasureCommand = findViewById<ConstraintLayout>(R.id.inMeasureCommand)
        inMeasureCommand.setVisibility(View.INVISIBLE)

        // One listener serves all four type buttons and tells them apart by view id.
        var id = R.id.fabMeasureLength
        inMeasureCommand.findViewById<FloatingActionButton>(id).setOnClickListener( fabMeasureTypeListener)
        id = R.id.fabMeasureArea
        inMeasureCommand.findViewById<FloatingActionButton>(id).setOnClickListener( fabMeasureTypeListener)
        id = R.id.fabMeasureAngle
        inMeasureCommand.findViewById<FloatingActionButton>(id).setOnClickListener( fabMeasureTypeListener)
        id = R.id.fabMeasureQuick
        inMeasureCommand.findViewById<FloatingActionButton>(id).setOnClickListener( fabMeasureTypeListener)

        id = R.id.tvMeasureUnit
        inMeasureCommand.findViewById<TextView>(id).setOnClickListener( tvMeasureUnitListener )
        id = R.id.tvMeasureSnap
        inMeasureCommand.findViewById<TextView>(id).setOnClickListener( tvMeasureSnapListener )

        // annotation command menu floating action button
        val inAnnotationCommand = findViewById<ConstraintLayout>(R.id.inAnnotationCommand)
        inAnnotationCommand.setVisibility(View.INVISIBLE)

        // The annotation snap label opens the same snap dialog as the measure one.
        id = R.id.tvAnnotationSnap
        inAnnotationCommand.findViewById<TextView>(id).setOnClickListener( tvMeasureSnapListener )
        id = R.id.fabAnnotationContentsLibrary
        inAnnotationCommand.findViewById<FloatingActionButton>(id).setOnClickListener( fabAnnotationContentsLibraryListener )
        id = R.id.fabAnnotationContents
        inAnnotationCommand.findViewById<FloatingActionButton>(id).setOnClickListener( fabAnnotationContentsListener )

        // Disable navigationView drawer scrim (fully transparent white)
        findViewById<DrawerLayout>(R.id.drawer_layout).setScrimColor(0x00FFFFFF)

        // navigation view viewPager
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // Tab 0 gets the layer icon and tab 1 the info icon. getTabAt returns null when the
        // adapter has fewer pages, and that icon is then skipped.
        mAdapter = NavigationTabAdapter(supportFragmentManager, this@MainActivity)
        viewPager.adapter = mAdapter
        val tabLayout: TabLayout = findViewById(R.id.tlNavigation)
        tabLayout.setupWithViewPager(viewPager)
        // change tab icon
        tabLayout.getTabAt(0)?.setIcon(R.drawable.tablayout_layer)
        tabLayout.getTabAt(1)?.setIcon(R.drawable.tablayout_info)

        // Lets a long press on the drawing view open the context menu that onCreateContextMenu
        // builds from annContextMenu.
        this.registerForContextMenu(findViewById<CMpmView>(R.id.mpmView))

        // When system bars become visible again while in fill-screen mode, as after a swipe,
        // setFullScreenMode runs. Because it toggles g_isFillScreen, this call shows the system
        // and app bars and leaves fill-screen mode.
        window.addSystemUIVisibilityListener { state ->
            // show SystemUI
            if (g_isFillScreen && state) {
                setFullScreenMode()
            }
        }

        // On a picked document, stores its Uri in g_Uri and its parent folder in g_ParentDocument
        // (null when it cannot be resolved) before opening it. A cancelled pick changes nothing.
        openFileLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    if (result.data?.data != null) {
                        result.data?.data?.also {
                            g_Uri = it
                            g_ParentDocument = DocumentFile.fromSingleUri(this, it)?.parentFile
                            openFile(it)
                        }
                    }
                }
            }

        // Runs whatever the result code is. It snapshots the watched globals, reloads the setting
        // preferences, and compares old and new values, so only settings that actually changed
        // cause a recolor, redraw or list rebuild.
        settingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
                val str1 =  sharedPref.getString(this.getString(R.string.preference_draw_background),
                    "0")
                val str2 = sharedPref.getString(this.getString(R.string.preference_info_version),
                    "")
                val bl = sharedPref.getBoolean(this.getString(R.string.preference_draw_foreground),
                    false)

                val typeBak = g_MpmBackgroundColorType
                val backColorBak = g_MpmViewBackColor
                val diffBak = g_bMpmViewDrawDiffColorBack
                val gridBak = g_isVisiblePaperFrame
                val menuOrgBak = g_isVisibleDrawOrg
                val useLayerOnly = mDisplayUseLayerOnly
                val charHeightLargerFlagBak = g_MpmApp.mIsPrioritizeCharHeight
                loadSettingPreferences()
                // change background color
                if (typeBak != g_MpmBackgroundColorType) {
                    // A new background type recomputes the view color. The bars are recolored only
                    // when the old and new colors give different monotone colors, since
                    // updateLayoutColor picks its palette from that.
                    g_MpmApp.setMpmViewBackColor()
                    if (getMonotoneColor(Color.valueOf(backColorBak)) != getMonotoneColor(Color.valueOf(g_MpmViewBackColor))) {
                        // change BackgroundColor between monotone and non-monotone.
                        updateLayoutColor()
                    }
                }
                // background color or drawing options changed -> redraw
                if ( (typeBak != g_MpmBackgroundColorType) ||
                    (diffBak != g_bMpmViewDrawDiffColorBack) ||
                    (gridBak != g_isVisiblePaperFrame) ||
                    ((menuOrgBak != g_isVisibleDrawOrg))||
                    (charHeightLargerFlagBak != g_MpmApp.mIsPrioritizeCharHeight)) {
                    // A change to any of the five watched drawing settings triggers one full
                    // redraw.
                    g_MpmDisp.reDraw()
                }
                // Display layer
                if (useLayerOnly != mDisplayUseLayerOnly){
                    // A changed layer-use setting rebuilds the layer list.
                    mAdapter.createLayerList()
                }
                visibleZoomBtn()
            }

        notificationLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val mIntent = result.data
                }
            }

        // Writes the notification file into the document picked in startCreatePnlzDocument, as
        // the settings screen does.
        outputPnlzLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult -> outputPnlzDocument(result) }


        // Handles a file picked through startOpenAnzDocument. A name without the annotation
        // extension shows an error. Otherwise the current annotation is prepared, the visibility
        // box is enabled and checked, and the file is read, with a toast on success and an alert
        // on failure. A null file name skips all of this.
        openAnnLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                // if a file was picked
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    if (result.data?.data != null) {
                        result.data?.data?.also {
                            // get file name
                            val fileName = mpmuUriToFileName(this, it)
                            if (fileName != null) {
                                // check file extension
                                if (mpmuGetFileExtType(fileName) != FILE_TYPE_ANZ) {
                                    // The message resources contain the word filename as a
                                    // placeholder, which is replaced by the picked name.
                                    val srcMessage =
                                        this.getString(R.string.annotation_msg_ext_err)
                                    val dispMessage =
                                        srcMessage.replace("filename", fileName)
                                    val applicationName =
                                        this.getString(R.string.app_name)

                                    showAlertDlg(
                                        this,
                                        applicationName,
                                        dispMessage
                                    )
                                } else {
                                    // reset anntartions
                                    if (1 > g_MpmDocs[g_iMpmDoc].anns.size) {
                                        // A document with no annotation gets a first one;
                                        // otherwise the current one is emptied with delAllAnnItems
                                        // before reading.
                                        g_MpmDocs[g_iMpmDoc].addAnn("注釈1")
                                    } else {
                                        g_MpmDocs[g_iMpmDoc].delAllAnnItems()
                                    }

                                    // mark this is Anz doc
                                    enableAnn()

                                    // if open succed
                                    if (openAnzDocument(it, fileName)) {
                                        val srcMessage =
                                            this.getString(R.string.annotation_open_msg_succeed)
                                        val dispMessage =
                                            srcMessage.replace("filename", fileName)
                                        val t = Toast.makeText(
                                            this,
                                            dispMessage,
                                            Toast.LENGTH_SHORT
                                        )
                                        t.show()
                                    } // if opend
                                    else {
                                        showAlertDlg(
                                            this,
                                            R.string.app_name,
                                            R.string.annotation_msg_read_err
                                        )
                                    }
                                } // select anz document file
                            }
                        }
                    }
                }
                // notify annotation list data change
                if (g_iMpmCurCmd >= 0 && g_iMpmCurCmd < 20) {
                    // Runs after every pick, even a cancelled one. A current command other than 4
                    // that shows an exit button is exited and the bottom bar restored; in command
                    // 4 the annotation list is rebuilt. Outside 0..19 nothing happens.
                    if ( g_iMpmCurCmd != 4 ) {
                        val cmd = g_MpmCmds[g_iMpmCurCmd]!!
                        if (cmd.isShowCmdExitBtn) {
                            visibleToolBar()
                            exitCommand()
                        }
                    }
                    else {
                        mAdapter.createAnnList()
                    }

                }
                // reset TempViewAnnItem and Note
                g_MpmDisp.initTempViewAnnItem()
                // The temporary highlight is cleared and the view redrawn in every case.
                g_HighlightAnnIndex = -1
                g_MpmDisp.reDraw()
            }

        // Receives the save target from startCreateAnzDocument. A successful write shows the file
        // name, rebuilds the list and clears mIsAnnEdited. When the save came from the back-button
        // dialog, the panel closes and the command exits whether or not the write succeeded. A
        // result with no Uri does neither.
        saveAnnLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                // if Save Yes Action Complete
                if (result.resultCode == Activity.RESULT_OK) {
                    if (result.data != null) {
                        if (result.data?.data != null) {
                            result.data?.data?.also {
                                if (createAnzDocument(it)) {
                                    // dlg message, arg1:ANZ file name
                                    val fileName = mpmuUriToFileName(g_MainActivity, it) ?: ""
                                    val srcMessage =
                                        this.resources.getString(R.string.annotation_save_complete)
                                    val dispMessage =
                                        srcMessage.replace("filename", fileName)
                                    val t = Toast.makeText(this, dispMessage, Toast.LENGTH_SHORT)
                                    t.show()
                                    // notify list data change
                                    mAdapter.createAnnList()
                                    mIsAnnEdited = false
                                }
                                if (mIsShowSaveChkDlg) {
                                    // hide Command Panel
                                    hideCmdFragment()
                                    // annotation exit command
                                    exitCommand()
                                    mIsShowSaveChkDlg = false
                                }
                            }
                        }
                    }
                } else if (result.resultCode == Activity.RESULT_CANCELED) {
                    // not save and exit command
                    mAdapter.createAnnList()
                    // A cancelled save keeps the annotation command open, even when saving was
                    // asked for from the back-button dialog.
                    mIsShowSaveChkDlg = false
                }
            }

        annPickingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                // command 7: input link label
                if (result.resultCode == Activity.RESULT_OK && g_iMpmCurCmd == 7) {
                    // The picked Uri and, when the resolver knows it, its MIME type are stored on
                    // command 7, which must be an MpmCmdAnnotationInputLinkLabel. In any other
                    // command, or on cancel, nothing changes.
                    if (result.data != null && result.data?.data != null) {
                        (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).mediaUri = (
                            result.data?.data
                        )
                        val mime = contentResolver.getType(result.data!!.data!!)
                        if (mime != null) {
                            (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).mediaMimeType = mime
                        }
                    }
                }
            }

        annImageLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // The camera writes the photo to EXTRA_OUTPUT (mCaptureUri) and may answer without a Uri.
                    val uri = result.data?.data ?: mCaptureUri
                    // The Uri and MIME type go to the current command, which must be an
                    // MpmCmdAnnotationInputLinkLabel. On cancel, the temporary item is cleared and
                    // control returns to command 4.
                    if (uri != null) {
                        (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).mediaUri = (
                            uri
                        )
                        val mime = contentResolver.getType(uri)
                        if (mime != null) {
                            (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).mediaMimeType = (
                                mime
                            )
                        }
                    }
                } else {
                    // on cancel, return to command 4
                    g_MpmDisp.initTempViewAnnItem()
                    this.switchCommand(4)
                }
            }

        annMovieLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // takeVideo passes no output Uri, so only a Uri returned in the data is used.
                    // A success without one changes nothing, unlike a cancel, which returns to
                    // command 4.
                    if (result.data != null) {
                        if (result.data?.data != null) {
                            (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).mediaUri = (
                                result.data?.data
                            )
                            val mime = contentResolver.getType(result.data!!.data!!)
                            if (mime != null) {
                                (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).mediaMimeType = (
                                    mime
                                )
                            }
                        }
                    }
                } else {
                    // on cancel, return to command 4
                    g_MpmDisp.initTempViewAnnItem()
                    this.switchCommand(4)
                }
            }
        // mpm command
        createCommandArray()
        // createCommandArray is called before setMpmCmdResStrings, which casts entries 0-3, 5 and
        // 9 of g_MpmCmds to their command classes, and before the panels are created.
        setMpmCmdResStrings()
        createMpmCmdFragments()

        //adjust appversion to preference version
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // The built-in version string is written to the version preference with commit() only when
        // the stored text differs. The same string goes to g_MpmApp.mAppVerStr.
        if ("a1.9.1 (0)" != sharedPref.getString(
                getString(R.string.preference_info_version),
                "")) {

            with(sharedPref.edit()) {
                putString(getString(R.string.preference_info_version), "a1.9.1 (0)")
                commit()
            }
        }
        // save app version at global
        g_MpmApp.mAppVerStr = "a1.9.1 (0)"

        // Preferences load before the document and view are set up; onResume loads the same ones
        // again right after.
        loadSettingPreferences()
        loadSnapPreferences()
        loadAppPreferences()

        // add G_MpmDoc
        if ( g_MpmDocs.size <= 0) {
            // A first document is added only when g_MpmDocs is empty; the current one is reset
            // either way.
            g_MpmApp.addDoc(CMpmDoc())
        }
        g_MpmDocs[g_iMpmDoc].initDoc()

        // set Mpm Diaplay to view
        g_MpmDisp.mpmView = findViewById<View>(R.id.mpmView) as CMpmView
        // The global display is pointed at this layout's drawing and temporary views. This must
        // happen before zoomPos and before any file is opened.
        g_MpmDisp.m_tempView = findViewById<View>(R.id.mpmTempView) as CMpmTempView
        g_MpmApp.setMpmViewBackColor()
        // The view starts at scale 1 with the origin at 0, 0, the same state initDrawing restores.
        g_MpmDisp.zoomPos(0.0f, 0.0f, 1.0f)


        // launch notification activity
        if (intent != null && intent.action == resources.getString(R.string.notification_click_action)) {
            // A launch from a notification tap, recognised by its action, opens the notification
            // screen with the message extras.
            startNotificationActivity(intent)
        }

        // open file by intent, once the drawing view has its size (the fit needs it)
        g_MpmDisp.mpmView.post { openIntentUriFile(intent) }

    }   // override fun onCreate

    // ********** Activity lifecycle overrides **********
    override fun onNewIntent(intent: Intent?) {
        // Handles intents sent to the running activity. The notification action opens the
        // notification screen, and any data Uri is opened as a file whether or not the action
        // matched.
        super.onNewIntent(intent)
        intent?.apply {
            // Here the action is compared with a fixed string, while onCreate compares it with the
            // notification_click_action resource.
            if (intent.action == "com.pribebex.draviewer.Notification")
                startNotificationActivity(intent)
            openIntentUriFile(intent)
        }
    }

    /**
     * Resets the current document and view globals when a document index exists.
     */
    override fun onDestroy() {
        if (g_iMpmDoc >= 0)
            initDrawing()

        super.onDestroy()
    }

    /**
     * Clears any fixed orientation so the screen follows the device again, and reapplies the
     * zoom-button setting before the activity becomes visible.
     */
    override fun onStart() {
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        visibleZoomBtn()

        super.onStart()
    }

    /**
     * Reloads the same three preference groups as onCreate, so changes made elsewhere apply on
     * return. onPause writes back only the snap switches and measure units.
     */
    override fun onResume() {
        super.onResume()
        loadSettingPreferences()
        loadSnapPreferences()
        loadAppPreferences()
    }

    override fun onPause() {
        super.onPause()
        // Both writers use commit(), which stores the values before returning.
        writeSnapPreferences()
        writeAppPreferences()
    }


    // ********** Main Menu implementation **********

    // create the command fragment objects, indexed by command number
    private fun createMpmCmdFragments() {
        // The panel index equals the command number. Commands 6, 7 and 13 share one link-label
        // panel class, and 10 and 11 share one edit link-label class; each panel is told apart by
        // the number passed in. Slots not set here stay null, so those commands run without a
        // panel.
        mMpmCmdDlgs[0] = MpmCmdMeasureLengthFragment()
        mMpmCmdDlgs[1] = MpmCmdMeasureAreaFragment()
        mMpmCmdDlgs[2] = MpmCmdMeasureAngleFragment()
        mMpmCmdDlgs[3] = MpmCmdMeasureQuickFragment()
        mMpmCmdDlgs[4] = MpmCmdAnnotationFragment()
        mMpmCmdDlgs[5] = MpmCmdAnnotationInputFragment()
        mMpmCmdDlgs[6] = MpmCmdAnnotationLinkLabelFragment(6)
        mMpmCmdDlgs[7] = MpmCmdAnnotationLinkLabelFragment(7)
        mMpmCmdDlgs[8] = MpmCmdAnnotationInputPolyFragment()
        mMpmCmdDlgs[9] = MpmCmdAnnotationEditFragment()
        mMpmCmdDlgs[10] = MpmCmdAnnotationEditLinkLabelFragment(10)
        mMpmCmdDlgs[11] = MpmCmdAnnotationEditLinkLabelFragment(11)
        mMpmCmdDlgs[12] = MpmCmdAnnotationEditPolyFragment()
        mMpmCmdDlgs[13] = MpmCmdAnnotationLinkLabelFragment(13)

        mMpmCmdDlgs[18] = TestCmdFragment()
    }

    /**
     * Gives commands their resource texts: status lines and unit labels for the four measure
     * commands, and the default text templates for annotation input (5) and edit (9).
     */
    private fun setMpmCmdResStrings() {
        (g_MpmCmds[0] as MpmCmdMeasureLength).apply {
            setStatusList(resources.getStringArray(R.array.cmd_measure_length_status))
            setUnitStrList(resources.getStringArray(R.array.cmd_measure_length_unit))
        }
        (g_MpmCmds[1] as MpmCmdMeasureArea).apply {
            setStatusList(resources.getStringArray(R.array.cmd_measure_area_status))
            // Area also takes the length units besides its own area units.
            setUnitStrList(resources.getStringArray(R.array.cmd_measure_area_unit), resources.getStringArray(R.array.cmd_measure_length_unit))
        }
        (g_MpmCmds[2] as MpmCmdMeasureAngle).apply {
            setStatusList(resources.getStringArray(R.array.cmd_measure_angle_status))
            setUnitStrList(resources.getStringArray(R.array.cmd_measure_angle_unit))
        }
        (g_MpmCmds[3] as MpmCmdMeasureQuick).apply {
            setStatusList(resources.getStringArray(R.array.cmd_measure_quick_status))
            // Quick measure reuses the length unit labels.
            setUnitStrList(resources.getStringArray(R.array.cmd_measure_length_unit))
        }

        (g_MpmCmds[5] as MpmCmdAnnotationInput).apply {
            setTemplateDefaultList(resources.getStringArray(R.array.cmd_annotation_text_template))
        }
        (g_MpmCmds[9] as MpmCmdAnnotationEdit).apply {
            setTemplateDefaultList(resources.getStringArray(R.array.cmd_annotation_text_template))
        }

        // Load custom annotation template
        getString(R.string.key_annotation_custom_template).let { it
            // A custom template string stored under key_annotation_custom_template goes to both
            // the input and edit commands; a missing key gives the empty default.
            loadPreferenceString(it, "")?.let { cttStr ->
                (g_MpmCmds[5] as MpmCmdAnnotationInput).setTemplateCustomStr(cttStr)
                (g_MpmCmds[9] as MpmCmdAnnotationEdit).setTemplateCustomStr(cttStr)
            }
        }
    }

    // ********** File browsers that start system file manager **********
    fun startOpenDocument() {
        // Accepts any type but offers binary, mpz and mps MIME types. openFile(uri) still checks
        // the file extension, since the picker can return other files.
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = getString(R.string.file_mimetype_any)
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(
                getString(R.string.file_mimetype_binary),
                getString(R.string.file_mimetype_application_mpz),
                getString(R.string.file_mimetype_application_mps)
            ))
        }.also {
            openFileLauncher.launch(it)
        }
    }

    // ********** Settings Activity launcher **********
    private fun startSettingActivity() {
        // Passes the current view background color. The result handler reloads preferences when
        // the screen returns, whatever its result.
        Intent(this, SettingsActivity::class.java).apply {
            putExtra(getString(R.string.preference_arg_background), g_MpmViewBackColor)
        }.also {
            settingLauncher.launch(it)
        }
    }

    // ********** NotificationActivity launcher **********
    private fun startNotificationActivity(intent: Intent? = null) {
        // Copies the four message extras from the given intent into a new intent for
        // NotificationActivity, using an empty string for each one that is missing. Without a
        // source intent, no extras are added.
        var messageTitle = ""
        var messageBody = ""
        var userName = ""
        var dateTime = ""
        intent?.let {
            messageTitle = if(it.getStringExtra("MessageTitle")!=null) it.getStringExtra("MessageTitle")!! else ""
            messageBody = if(it.getStringExtra("MassageBody")!=null) it.getStringExtra("MassageBody")!! else ""
            userName = if(it.getStringExtra("UserName")!=null) it.getStringExtra("UserName")!! else ""
            dateTime = if(it.getStringExtra("DateTime")!=null) it.getStringExtra("DateTime")!! else ""
        }

        Intent(this, NotificationActivity :: class.java).apply {
            intent?.let{
                putExtra("MessageTitle", messageTitle)
                putExtra("MassageBody", messageBody)
                putExtra("UserName", userName)
                putExtra("DateTime", dateTime)
            }
        }.also {
            notificationLauncher.launch(it)
        }
    }

    /*!
        \brief Start a file browser for CREATE_DOCUMENT of a notification file
     */
    fun startCreatePnlzDocument() {
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = resources.getString(R.string.file_mimetype_any)
            // The suggested name is notification_ plus the local time as yyyyMMddHHmmss, a
            // 14-digit stamp, followed by .pnlz.
            val fileName = "notification_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
            putExtra(Intent.EXTRA_TITLE, fileName + ".pnlz")
        }.also {
            outputPnlzLauncher?.launch(it)
        }
    }

    /*!
        \brief Start a file browser for OPEN_DOCUMENT
     */
    fun startOpenAnzDocument(isSpecifyExt: Boolean = false) {
        // Starts the picker in the drawing's location when the document has a Uri. With
        // isSpecifyExt, only zip MIME types are offered; otherwise any type can be picked, and
        // openAnnLauncher checks the extension.
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = resources.getString(R.string.file_mimetype_any)
            if (g_MpmDocs[g_iMpmDoc].furi != null)
                putExtra(DocumentsContract.EXTRA_INITIAL_URI, g_MpmDocs[g_iMpmDoc].furi)
            if (isSpecifyExt)
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(getString(R.string.file_mimetype_zip)))
        }.also {
            openAnnLauncher.launch(it)
        }
    }

    /*!
        \brief Start a file browser for CREATE_DOCUMENT
     */
    fun startCreateAnzDocument() {
        // Suggests the drawing name, a dot, the current annotation name and .anz; with no current
        // annotation, the middle part becomes the text null. The chosen target goes to
        // saveAnnLauncher.
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)))
            val fname = g_MpmDocs[g_iMpmDoc].fname
            val sname = g_MpmDocs[g_iMpmDoc].getCurAnn()?.aname
            putExtra(Intent.EXTRA_TITLE, fname + '.' + sname + ".anz")
        }.also {
            saveAnnLauncher.launch(it)
        }
    }

    /**
     * Writes to the current annotation's existing Uri without a picker. On success it toasts the
     * file name and clears mIsAnnEdited. When started from the back-button dialog, the panel
     * closes and the command exits whether or not the write succeeded.
     */
    fun startOverwriteAnzDocument() {
        if (overwriteAnzDocument()) {
            val fname = g_MpmDocs[g_iMpmDoc].getCurAnn()?.uri?.let { mpmuUriToFileName(g_MainActivity, it) } ?: ""
            val messageStr = resources.getString(R.string.annotation_save_complete).replace("filename", fname)
            Toast.makeText(this, messageStr, Toast.LENGTH_SHORT).show()
            mIsAnnEdited = false
        }

        // The following procedure is executed only when the save confirmation dialog is displayed.
        if (mIsShowSaveChkDlg) {
            hideCmdFragment()
            exitCommand()
            mIsShowSaveChkDlg = false
        }
    }

    /**
     * Writes the current annotation to ann plus its name plus .mpxl inside its temporary
     * directory. It returns without writing when there is no current annotation, no Uri or no
     * temporary path; the Uri is only checked, never written.
     */
    @Throws(IOException::class)
    fun startSaveAnzDocument() {
        val tmpTrgtUri = g_MpmDocs[g_iMpmDoc].getCurAnn()?.uri ?: return
        val tmpSrcPath = g_MpmDocs[g_iMpmDoc].getCurAnn()?.tmpDirPath
        if (tmpSrcPath.isNullOrEmpty()) return
        val mpxlPath = Paths.get(tmpSrcPath, "ann" + g_MpmDocs[g_iMpmDoc].getCurAnn()?.aname + ".mpxl")
        val fos = contentResolver.openOutputStream(Uri.fromFile(File(mpxlPath.toString())))
        fos?.let { saveAnzDocument(it) }
    }

    /* Image / Video Picking */
    fun startPickingImage() {
        // Offers images and videos, starting in the app's Pictures folder; annPickingLauncher
        // receives the result.
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = resources.getString(R.string.file_mimetype_any)
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(
                getString(R.string.file_mimetype_image),
                getString(R.string.file_mimetype_video)
            ))
            putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)))
        }.also{
            annPickingLauncher.launch(it)
        }
    }

    /**
     * Takes a picture only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted. Otherwise it
     * requests both under 1022, whose handler takes the picture in command 6.
     */
    fun startCaptureImage() {
        when {
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED ->
            {
                // You can use the API that requires the permission.
                takePicture()
            } else -> { grantCameraPermission() }
        }
    }

    /**
     * Needs camera, storage and audio permissions. Otherwise it requests all three under 1026,
     * whose handler starts the video when the first result, camera, is granted.
     */
    fun startCaptureVideo() {
        when {
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED -> { takeVideo() }
            else -> { grantVideoPermission() }
        }
    }

    /**
     * Needs audio and storage permissions; otherwise it requests both under 1025.
     */
    fun startCaptureAudio() {
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            recording()
        } else {
            grantRecordingPermission()
        }
    }

    /**
     * Returns true once startActivity returns, and false if it throws for any reason.
     */
    private fun startOtherActivity(appPackage: String): Boolean {
        val launchIntent = packageManager.getLaunchIntentForPackage(appPackage)
        launchIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return try {
            startActivity(launchIntent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Opens a local file in another app through the app's FileProvider, granting read access on
     * the content Uri. An empty path returns false. An empty MIME type widens the match to any
     * type. A missing file shows an alert and returns false, and no matching app also returns
     * false.
     */
    private fun startImplicitIntent(
        filePath: String,
        mimeType: String
    ): Boolean {
        var mimeType = mimeType
        if (filePath.isEmpty()) {
            return false
        }
        if (mimeType.isEmpty()) {
            // If mime type is not provided, search all applications
            mimeType = resources.getString(R.string.file_mimetype_any)
        }
        val file = File(filePath)
        if (!file.exists()) {
            showAlertDlg(this@MainActivity,
                R.string.annotation_cmd_name,
                R.string.file_not_exists
            )
            return false
        }
        val intent = Intent()
        // The file must lie under a path the provider declares, or getUriForFile throws.
        val contentUri: Uri = FileProvider.getUriForFile(
            this@MainActivity,
            "com.pribebex.draviewer.provider",
            file
        )
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(contentUri, mimeType)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            return false
        }
        return true
    }

    /**
     * Asks the resolver for the MIME type of the file's content Uri, falling back to the any-type
     * string, then delegates to the two-argument form.
     */
    fun startImplicitIntent(filePath: String): Boolean {
        if (filePath.isEmpty()) {
            return false
        }
        val file = File(filePath)
        val contentUri: Uri = FileProvider.getUriForFile(
            this@MainActivity,
            "com.pribebex.draviewer.provider",
            file
        )
        val mimeType =
            contentResolver.getType(contentUri) ?: resources.getString(R.string.file_mimetype_any)
        return startImplicitIntent(filePath, mimeType)
    }

    /**
     * Forces the image MIME type whatever the file's extension.
     */
    fun startImgImplicitIntent(filePath: String): Boolean {
        if (filePath.isEmpty()) {
            return false
        }
        val mimeType = resources.getString(R.string.file_mimetype_image)
        return startImplicitIntent(filePath, mimeType)
    }

    /**
     * Forces the video MIME type whatever the file's extension.
     */
    fun startMovImplicitIntent(filePath: String): Boolean {
        if (filePath.isEmpty()) {
            return false
        }
        val mimeType = resources.getString(R.string.file_mimetype_video)
        return startImplicitIntent(filePath, mimeType)
    }

    /**
     * Only grantResults[0] is checked, so for multi-permission requests the first permission
     * decides: CAMERA for 1022 and 1026, RECORD_AUDIO for 1025. Code 1027 from
     * grantWriteExtStoragePermission goes to the superclass.
     */
    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1025 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recording()
                } else {
                    showAlertDlg(
                        this@MainActivity,
                        R.string.annotation_cmd_name,
                        R.string.general_err_permission_camera
                    )
                }
                return
            }
            1022 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 1022 is shared: with command 6 current it takes a picture, and otherwise it
                    // starts a video.
                    if (g_iMpmCurCmd == 6) {
                        // Permission for Capture Image successful, run the Capture Process.
                        takePicture()
                    } else {
                        // Permission for World Capture Video successful, run the World Capture Video Process.
                        takeVideo()
                    }
                } else {
                    // Failed to grant permission
                    showAlertDlg(
                        this@MainActivity,
                        R.string.annotation_cmd_name,
                        R.string.general_err_permission_camera
                    )
                }
                return
            }
            1026 -> {
                // A refused video request shows no message.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission for World Capture Video successful, run the World Capture Video Process.
                    takeVideo()
                }
                return
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * The navigation item opens the drawer from the end edge, the notification item asks where to
     * save a .pnlz file, and the home button steps back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.miNavigation -> {
                // Open Navigator
                val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
                drawerLayout.openDrawer(GravityCompat.END)
                return true
            }
            R.id.miNotification -> {
                startCreatePnlzDocument()
                return true
            }
            android.R.id.home -> {
                // Back one step
                goBackOneStep()
                return super.onOptionsItemSelected(item)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Inflates the toolbar menu, tints the navigation icon in night mode and wires the annotation
     * check box. The color update at the end is forced, because the newly inflated menu icons have
     * no tint yet even when the toolbar color already matches. The box starts disabled and
     * unchecked.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.main_toolbar_item, menu)

        // Change the Navigation Color to White on night mode
        var mi = menu!!.findItem(R.id.miNavigation)
        if (g_isDarkTheme) {
            val icon = mi.icon
            if (icon != null) {
                icon.mutate() // Create unique Drawable
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    icon.colorFilter  = BlendModeColorFilter(getColor(R.color.main_text_color_night), BlendMode.SRC_ATOP)
                } else {
                    icon.setColorFilter(getColor(R.color.main_text_color_night), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
        // Read the current icon color filter
        val iconColor = mi.icon?.colorFilter

        // Show CheckBox
        mi = menu.findItem((R.id.miVisibleAnn))
        (mi.actionView as CheckBox).apply {
            // Set checkbox Color
            val thmBox_ann = getTheme()
            val typedValue_ann = TypedValue()
            thmBox_ann.resolveAttribute(R.attr.colorOnPrimary, typedValue_ann, true)
            val color_box = typedValue_ann.data
            // The check box drawable is mutated and tinted with the menu icon color.
            val drawable = ContextCompat.getDrawable(this@MainActivity, R.drawable.ann_visible_checkbox)!!
            drawable.let {
                it.mutate() // Create unique Drawable
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    it.colorFilter  = BlendModeColorFilter(getColor(R.color.menuitem_icon_color), BlendMode.SRC_ATOP)
                } else {
                    it.setColorFilter(getColor(R.color.menuitem_icon_color), PorterDuff.Mode.SRC_ATOP)

                }
            }
            setButtonDrawable(drawable)
            // Each change of the box sets g_isVisibleAnnotation and redraws. enableAnn and
            // visibleAnn call setChecked, which fires this listener when the state actually
            // changes.
            setOnCheckedChangeListener { _, isChecked ->
                g_isVisibleAnnotation  = isChecked
                g_MpmDisp.reDraw()
            }
        }
        // !!! Need to manually initiated After Creating Options Menu
        updateLayoutColor(true)
        enableAnn(false,false)
        // Return true to display menu
        return true
    }

    /**
     * Handles back in three cases. In commands 5 to 13 it returns to command 4 and re-highlights
     * the items the temporary view held. In command 4 it exits, first asking whether to save when
     * annotations were edited. In any other command with an exit button it exits. Commands without
     * an exit button ignore back, and with no command running, back offers to close the open file.
     */
    private fun goBackOneStep() {
        if (g_iMpmCurCmd >= 0 && g_iMpmCurCmd < 20) {
            val curCmd: MpmCommand = g_MpmCmds[g_iMpmCurCmd]!!
            if(curCmd.isShowCmdExitBtn) {
                // Commands 5 to 13 are option menus under the drawing edit command, so back
                // returns to command 4 instead of exiting.
                if (5 <=g_iMpmCurCmd && g_iMpmCurCmd <= 13) {
                    // In each option menu of drawing edit command, processing the hitting of back button.
                    switchCommand(4)
                    var tmp_index: Int = 0

                    // The temporary view's item indexes are copied after the switch, then the view
                    // is cleared and the items are set again one by one. g_TmpAnnItemIndex ends as
                    // the index returned for the last item, or -1 when there were none.
                    var arrAnnId: ArrayList<Int> = ArrayList(g_MpmDisp.mpmView.m_iTAnnItems.filterNotNull())
                    g_TmpAnnItemIndex = -1
                    g_MpmDisp.initTempViewAnnItem()
                    val size = arrAnnId.size
                    for (i in 0..size-1) {
                        tmp_index = g_MpmDisp.setTempViewAnnItem(arrAnnId[i])
                        g_TmpAnnItemIndex = tmp_index
                    }
                    g_MpmDisp.reDrawTempView()
                } else if (g_iMpmCurCmd == 4) {
                    // In the Annotation command, processing the hitting of back button.
                    if (mIsAnnEdited) {
                        // If the annotation data has been edited, show the dialog to confirm.
                        AlertDialog.Builder(this@MainActivity)
                        .setTitle(R.string.annotation_cmd_name)
                        .setMessage(R.string.annotation_save_chk)
                        .setPositiveButton(R.string.general_yes) { _, _ ->
                            mIsShowSaveChkDlg = true
                            // Yes marks the save as coming from this dialog and starts the panel's
                            // save. saveAnnLauncher and startOverwriteAnzDocument close the panel
                            // and exit the command when they find mIsShowSaveChkDlg set.
                            val annCmdDlg = mMpmCmdDlgs[g_iMpmCurCmd]
                            val annDlg: MpmCmdAnnotationFragment = annCmdDlg as MpmCmdAnnotationFragment
                            annDlg.saveAnnotation()
                            g_HighlightAnnIndex = -1
                            g_MpmDisp.initTempViewAnnItem()
                        }
                        .setNegativeButton(R.string.general_no) { _, _ ->
                            hideCmdFragment()
                            exitCommand()
                            g_HighlightAnnIndex = -1
                            g_MpmDisp.initTempViewAnnItem()
                        }
                        .setNeutralButton(R.string.general_cancel) { _, _ ->
                        }
                        .create().show()
                    } else {
                        hideCmdFragment()
                        exitCommand()
                        g_HighlightAnnIndex = -1
                        g_MpmDisp.initTempViewAnnItem()
                    }
                }
                else {
                    hideCmdFragment()
                    exitCommand()
                    g_HighlightAnnIndex = -1
                    g_MpmDisp.initTempViewAnnItem()
                }
            }
        } else {
            // If a file is open, confirm closing it.
            if (isFileOpen(false) == false) {
                return
            }
            // OK resets only when exactly one document exists; with more documents it does
            // nothing. After the reset, the bars are recolored for the white background.
            AlertDialog.Builder(g_MainActivity)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.general_message_close_file))
                .setPositiveButton(getString(R.string.general_ok)) { _, _ ->
                    if (g_MpmDocs.size == 1) {
                        // In case of closing the last opened file, clear the drawing.
                        initDrawing()
                        updateLayoutColor()
                    }
                }
                .setNegativeButton(getString(R.string.general_cancel)) { _, _ ->
                }.show()
        }
    }

    /**
     * Sets the annotation check box, which fires its redraw listener on a change; nothing happens
     * when the toolbar is missing.
     */
    fun visibleAnn(isVisible: Boolean = true) {
        val toolbar: Toolbar? = findViewById(R.id.toolbarMain)
        toolbar?.let {
            val mi = toolbar.menu.findItem(R.id.miVisibleAnn)
            (mi.actionView as CheckBox).apply {
                setChecked(isVisible)
            }
        }
    }

    /**
     * The defaults enable and check the box. initDrawing and onCreateOptionsMenu pass false, false
     * to disable it and hide annotations.
     */
    fun enableAnn(isEnable: Boolean = true, isVisible: Boolean = true) {
        val toolbar: Toolbar? = findViewById(R.id.toolbarMain)
        toolbar?.let {
            val mi = toolbar.menu.findItem(R.id.miVisibleAnn)
            (mi.actionView as CheckBox).apply {
                setEnabled(isEnable)
                setChecked(isVisible)
            }
        }
    }
    /**
     * Opens the context menu at a point in the view's coordinates; a null view does nothing.
     */
    fun onLongPressContext(v: View?, p: CMpmPoint){
        v?.showContextMenu(p.x, p.y)
    }

    /**
     * For the drawing view, text labels, link labels and polygons get the full menu; any other
     * annContextMenu value gets the menu without edit.
     */
    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        if (v?.id == R.id.mpmView) {
            if (annContextMenu == ANN_ID_TEXTLABEL) {
                menuInflater.inflate(R.menu.cmd_ann_contextmenu, menu)
            } else if (annContextMenu == ANN_ID_LINKLABEL) {
                menuInflater.inflate(R.menu.cmd_ann_contextmenu, menu)
            } else if (annContextMenu == ANN_ID_POLY) {
                menuInflater.inflate(R.menu.cmd_ann_contextmenu, menu)
            } else {
                menuInflater.inflate(R.menu.cmd_ann_contextmenu_no_edit, menu)
            }
        }
    }

	/**
	 * Handles the annotation context menu items.
	 */
	override fun onContextItemSelected(item : MenuItem) : Boolean
	{
		// Edit opens the edit command for the kind under the press: 9 for text labels, 11 for link
		// labels and 12 for polygons. Duplicate, bring to front and delete first store an undo
		// copy and act on g_HighlightAnnIndex in the current annotation. They then clear the
		// highlight, redraw and set mIsAnnEdited.
		when(item.itemId)
		{
			R.id.miCmdAnnContextMenuEdit ->
			{
				val iCmd : Int = when (annContextMenu)
								 {
									 ANN_ID_TEXTLABEL -> { 9 }
									 ANN_ID_LINKLABEL -> { 11 }
									 ANN_ID_POLY      -> { 12 }
									 else             -> { -1 }
								 }
				// Inside a running command, switchCommand exits the current one and starts the
				// edit command, and it refuses -1. Outside any command, the edit command is
				// started directly.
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
				mpmSetUnDoAItems()													// 編集待避

				val iAnn : Int = g_MpmDocs[g_iMpmDoc].iAnn
				// Copies are offset in proportion to the plot scale denominator d, using absolute
				// halves of -20·d and -10·d, so every copy moves by 10·|d| in x and 5·|d| in y.
				// With d = 100, it moves 1000 and 500 drawing units.
				val dPointX : Float = mpmGetPlotScaleDenominator() * -20f
				val dPointY : Float = mpmGetPlotScaleDenominator() * -10f
				if (-1 < iAnn)
				{
					var tempItem    = g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[g_HighlightAnnIndex]
					// Each kind is copied with mpmCopyAnnItem and shifted through its own points:
					// text labels move their text position and every lpolys point, link labels
					// their position, and polygons every vertex.
					if (tempItem is CMpmAnnTextLabel)
					{
						tempItem      = mpmCopyAnnItem(g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[g_HighlightAnnIndex]) as CMpmAnnTextLabel
						tempItem.tpos.x += abs(dPointX / 2f)
						tempItem.tpos.y += abs(dPointY / 2f)
						for (j : Int in 0 until tempItem.lpolys.size)
						{
							tempItem.lpolys[j].x += abs(dPointX / 2f)
							tempItem.lpolys[j].y += abs(dPointY / 2f)
						}
					}
					else if (tempItem is CMpmAnnLinkLabel)
					{
						tempItem      = mpmCopyAnnItem(g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[g_HighlightAnnIndex]) as CMpmAnnLinkLabel
						tempItem.pos.x += abs(dPointX / 2f)
						tempItem.pos.y += abs(dPointY / 2f)
					}
					else if (tempItem is CMpmAnnPoly)
					{
						tempItem      = mpmCopyAnnItem(g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[g_HighlightAnnIndex]) as CMpmAnnPoly
						for (j : Int in 0 until tempItem.pts.size)
						{
							tempItem.pts[j].x += abs(dPointX / 2f)
							tempItem.pts[j].y += abs(dPointY / 2f)
						}
					}

					g_MpmDocs[g_iMpmDoc].addAnnItem(tempItem)
					g_HighlightAnnIndex = -1
					g_MpmDisp.initTempViewAnnItem()
					// The copy is appended, so it is the last item and becomes the temporary
					// highlight.
					g_MpmDisp.setTempViewAnnItem(g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems.lastIndex)

					g_MpmDisp.reDraw()

					mIsAnnEdited = true
				}
			}

			R.id.miCmdAnnContextMenuMoveFront ->
			{
				mpmSetUnDoAItems()													// 編集待避

				val iAnn : Int = g_MpmDocs[g_iMpmDoc].iAnn
				if (-1 < iAnn)
				{
					g_MpmDocs[g_iMpmDoc].anns[iAnn].toFront(g_HighlightAnnIndex)
					g_HighlightAnnIndex = -1
					g_MpmDisp.initTempViewAnnItem()
					// The last index is highlighted after toFront, as the position the moved item
					// is taken to occupy.
					g_MpmDisp.setTempViewAnnItem(g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems.lastIndex)

					g_MpmDisp.reDraw()

					mIsAnnEdited = true
				}
			}

			R.id.miCmdAnnContextMenuDelete ->
			{
				mpmSetUnDoAItems()													// 編集待避

				// Nothing is highlighted after a delete, so the temporary view is only cleared.
				g_MpmDocs[g_iMpmDoc].delAnnItem(g_HighlightAnnIndex)
				g_HighlightAnnIndex = -1
				g_MpmDisp.initTempViewAnnItem()
				g_MpmDisp.reDraw()
				mIsAnnEdited = true
			}

			else ->
			{}
		}

		// Every branch ends here and returns the superclass's answer rather than true.
		return super.onContextItemSelected(item)
	}

// UI >
	override fun dispatchTouchEvent(ev : MotionEvent?) : Boolean
	{
		// While a sub-toolbar is open, a touch outside the measure sub-toolbar box closes all
		// sub-toolbars. That touch is then passed on only if it lands on the top toolbar, so
		// touches on the drawing are swallowed. Every event of a gesture is checked, including
		// moves and releases.
		if (mIsVisibleSubToolbar)
		{
			val	location	    : IntArray	     = IntArray(2)
			val	mainBottomNav   : BottomNavigationView = findViewById(R.id.bottomNavigation)
			val	subBottomNav    : BottomNavigationView = findViewById(R.id.bottomNavigationSubMeasure)
			subBottomNav.getLocationOnScreen(location)
			val	subBottomNavLeft: Int		     = location[0]			// 位置
			val	subBottomNavTop : Int		     = location[1]

			val	subBottomNavRight : Int		     = subBottomNavLeft + subBottomNav.width	//サイズ
			// The box is extended downward by the main bar's height. Example: a sub-toolbar at (0,
			// 1800), 1080 px wide and 147 px tall, above a 147 px main bar keeps touches with x
			// from 0 to 1080 and y from 1800 to 2094.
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

				// Touches outside both bars stop here and never reach the drawing view.
				return true
			}
		}

		return super.dispatchTouchEvent(ev)
	}

	/**
	 * Called instead of recreation for configuration changes the activity handles. For either
	 * orientation, it flags the change for the insets listener and resizes the drawer to the new
	 * width; other changes only reach the superclass.
	 */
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
		// Handles positive answers from NoticeDialogListener dialogs. Adding a text template
		// scrolls the input panel's list to the end, confirming an annotation name starts the save
		// picker, and the link label color dialog returns to command 4. Other dialogs are ignored.
		when (dialog)
		{
			// アノテーションテキストテンプレート追加ダイアログの場合
			is MpmCmdAnnTextTemplateAddDlg ->
			{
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

	/**
	 * Cancelling the annotation name clears the save-on-back mark, so a later save does not close
	 * the command. The color dialog returns to command 4 here too.
	 */
	override fun onDialogNegativeClick(dialog: DialogFragment)
	{
		when (dialog)
		{
			is MpmAnnNameInputFragment ->
			{
				if (g_MpmCmds[g_iMpmCurCmd]	is MpmCmdAnnotation) { mIsShowSaveChkDlg = false }
			}

			is MpmAnnLinkLabelColorSelDlg ->
			{ switchCommand(4) }

			else -> {}
		}
	}

	private fun openFile()
	{
		// With the sample preference on, which is the default, FileOpenDlg is shown instead of the
		// system picker.
		val isSampleFile    : Boolean = PreferenceManager.getDefaultSharedPreferences(this)
			.getBoolean(this.getString(R.string.preference_other_sample), true)

		if(!isSampleFile)
		{ startOpenDocument() }
		else
		{ FileOpenDlg().show(this.supportFragmentManager, "FileOpenDlg") }
	}

	/**
	 * Shows the progress bar, checks the extension, and either reports the wrong type or resets
	 * the drawing and reads the file, refreshing the controls on success. mLaunchAppHost is
	 * cleared and the progress bar hidden on every path.
	 */
	private fun openFile(uri : Uri)
	{
		showProgressBar(true)

		val fileName : String = mpmuUriToFileName(this, uri) ?: ""
		val extType : Int = mpmuGetFileExtType(fileName)
		// Only .mpz and .mps can be opened.
		if (extType != FILE_TYPE_MPZ && extType != FILE_TYPE_MPS)
		{
			val launchAppHost = mLaunchAppHost	// read now: it is cleared below, before the dismiss
			AlertDialog.Builder(g_MainActivity)
				.setTitle(fileName)
				.setMessage(getString(R.string.file_extension_error))
				.setPositiveButton(getString(R.string.general_ok)) { _, _ -> }
				.setOnDismissListener {
					// Only files not opened from an Intent reopen the picker when the error dialog
					// closes, so the user can pick again.
					if (launchAppHost == null)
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
				// A negative reader result shows an open error; the drawing stays reset.
				AlertDialog.Builder(this)
					.setTitle(this.getString(R.string.app_name))
					.setMessage(this.getString(R.string.file_open_error))
					.setPositiveButton(this.getString(R.string.general_ok)){_ , _ -> }
					.show()
			}
		}

		// Cleared on every path, so a later picker open is not taken for an Intent open.
		mLaunchAppHost = null
		showProgressBar(false)
	}

	/**
	 * Any intent with a data Uri is opened as a file. mLaunchAppHost is set just before, so
	 * openFile can tell the source.
	 */
	private fun openIntentUriFile(intent: Intent?)
	{
		if (intent != null)
		{
			val uri : Uri? = intent.data
			uri?.let {
				mLaunchAppHost = if(it.host?.isNotEmpty() == true) { it.host } else { "" }
				openFile(it)
			}
		}
	}

	/**
	 * Works like openFile(uri) for a file bundled in the assets, but makes no extension check;
	 * assets.open throws IOException if no such asset exists.
	 */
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

	/**
	 * A file counts as open when the current document's mpz.appNameIndex is zero or more. Passing
	 * false suppresses the please-open-a-file message.
	 */
	private fun isFileOpen(isShowMsg : Boolean = true) : Boolean
	{
		val bIsFileOpen : Boolean = if (0 <= g_MpmDocs[g_iMpmDoc].mpz.appNameIndex) true else false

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

	/**
	 * Hides all three sub-toolbars and returns the id of the first one found visible, checking
	 * zoom, then measure, then annotation, or -1 if none was visible. The local names differ from
	 * the views: subMeasureNav is the zoom bar, subAnnotationNav the measure bar and
	 * subInspectionNav the annotation bar.
	 */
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

	/**
	 * Shows the action bar and bottom bar, and hides both command panels and the close button.
	 */
	private fun returnStandardLayout()
	{
		// ツールバー操作
		supportActionBar?.show()
		findViewById<BottomNavigationView>(R.id.bottomNavigation).visibility = View.VISIBLE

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

	/**
	 * Shows or hides the action bar and the bottom bar together; sub-toolbars are hidden in both
	 * cases.
	 */
	private fun visibleToolBars(isVisible : Boolean)
	{
		if (!isVisible)
		{ supportActionBar?.hide() }
		else
		{ supportActionBar?.show() }

		visibleToolBar(isVisible)
	}

	/**
	 * Sets only the main bottom bar. It always hides the sub-toolbars, so showing the bar never
	 * reopens one.
	 */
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


    /**
     * Second step of starting a command, after initCmd. Commands with an exit button get the exit
     * icon, and command 4 also enables and checks the annotation box and rebuilds the annotation
     * list. With no command index in 0..19, it logs and returns false.
     */
    private fun executeCommand() : Boolean {
        if(g_iMpmCurCmd in 0..19) {
            val curCmd = g_MpmCmds[g_iMpmCurCmd]!!
            if(curCmd.isShowCmdExitBtn) {
                showCmdExitBtn(true)
            }
            if( g_iMpmCurCmd == 4 ) {
                enableAnn()
                mAdapter.createAnnList()
            }
            return true
        }
        else{
            Log.d("executeCommand","コマンド実行前にコマンドを初期化してください。")
            return false
        }
    }

    /**
     * Ends the current command and starts another. The current panel is removed without restoring
     * the bottom bar, the command exits, and the next one runs initCmd, executeCommand and
     * showCmdFragment. It returns false with nothing changed when nextCmdIndex is negative, no
     * command is current or the target slot is null; a failing hide or exit also stops it.
     */
    fun switchCommand(nextCmdIndex : Int, isForceInvisibleToolbar : Boolean = false) : Boolean {
        if(nextCmdIndex >= 0 && g_iMpmCurCmd >= 0 && g_MpmCmds[nextCmdIndex] != null) {
            // 現在のコマンドを終了
            if(!hideCmdFragment(false)) {
                return false
            }

            if(!exitCommand()) return false

            // 次のコマンドを開始
            g_MpmCmds[nextCmdIndex]!!.initCmd()
            executeCommand()
            showCmdFragment(isForceInvisibleToolbar)

            return true
        }
        return false
    }

    /**
     * Hides the bottom bar and adds the current command's panel into flDialog. A command without a
     * panel hides the bar only when isForceInvisibleToolbar is set. commit() schedules the
     * transaction, so the panel appears after this returns.
     */
    private fun showCmdFragment(isForceInvisibleToolbar : Boolean = false) : Boolean {
        if(g_iMpmCurCmd in 0..19) {
            if(mMpmCmdDlgs[g_iMpmCurCmd] != null || isForceInvisibleToolbar) {
                visibleToolBar(false)
                if (mMpmCmdDlgs[g_iMpmCurCmd] != null) {
                    val trans = supportFragmentManager.beginTransaction()
                    // The same instance is added each time, so it must have been removed by
                    // hideCmdFragment before the next add.
                    trans.add(R.id.flDialog, mMpmCmdDlgs[g_iMpmCurCmd]!!)
                    trans.commit()
                }
            }

            return true
        }
        else{
            Log.d("executeCommand","コマンド実行前にコマンドを初期化してください。")
            return false
        }
    }

    /**
     * Removes the current panel and, by default, shows the bottom bar again. A command without a
     * panel still returns true and leaves the bars as they are.
     */
    fun hideCmdFragment(isShowToolbars : Boolean = true) : Boolean {
        if(g_iMpmCurCmd in 0..19) {
            if (mMpmCmdDlgs[g_iMpmCurCmd] != null) {
                val trans = supportFragmentManager.beginTransaction()
                trans.remove(mMpmCmdDlgs[g_iMpmCurCmd]!!)
                trans.commit()
                if(isShowToolbars) visibleToolBar()
            }
            return true
        }
        else return false
    }

    /**
     * Restores the close icon for commands that showed the exit icon, invalidates both views if
     * the command asks for it, then calls exitCmd. Returns false when no command is current.
     */
    fun exitCommand() : Boolean {
        if(g_iMpmCurCmd in 0..19) {
            val curCmd = g_MpmCmds[g_iMpmCurCmd]!!
            if(curCmd.isShowCmdExitBtn) {
                showCmdExitBtn(false)
            }
            if(g_MpmCmds[g_iMpmCurCmd]!!.isInvalidateViewWhenExit ) {
                findViewById<CMpmView>(R.id.mpmView).invalidate()
                findViewById<CMpmTempView>(R.id.mpmTempView).invalidate()
            }
            g_MpmCmds[g_iMpmCurCmd]!!.exitCmd()
            return true
        }
        return false
    }

    /**
     * Swaps the toolbar navigation icon between exit and close and tints it. The night text color
     * is used in dark theme; otherwise the dark text color is used over a black-monotone
     * background, and the normal text color over any other.
     */
    fun showCmdExitBtn(isShow: Boolean = true){
        if(g_iMpmCurCmd in 0..19) {
            val iocId : Int = if(isShow) R.drawable.cmd_exit_btn else R.drawable.actionbar_close
            val toolBar = findViewById<Toolbar>(R.id.toolbarMain)
            toolBar.setNavigationIcon(iocId)
            val tintColor: Int
            if (!g_isDarkTheme) {
                val mpmViewBackColor = Color.valueOf(g_MpmViewBackColor)
                tintColor = if (getMonotoneColor(mpmViewBackColor) == Color.BLACK) {
                    R.color.main_text_color_dark
                } else {
                    R.color.main_text_color
                }
            } else {
                tintColor = R.color.main_text_color_night
            }
            toolBar.navigationIcon?.let {
                it.mutate()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    it.colorFilter =
                        BlendModeColorFilter(getColor(tintColor), BlendMode.SRC_ATOP)
                } else {
                    @Suppress("DEPRECATION")
                    it.setColorFilter(getColor(tintColor), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }

    /**
     * The snap command is initialised before its sheet is shown.
     */
    fun executeSnapCmd() {
        g_MpmSnapCmd.initCmd()
        mMpmSnapDlg.show(supportFragmentManager, "snap_bottom_sheet")
    }

    private fun changeMeasureLayout() {
        changeCommandLayout()
        displayMeasureTypeButtons(false)
        displayMeasureControlButtons(false)
        findViewById<ConstraintLayout>(R.id.inMeasureCommand).visibility = View.VISIBLE
    }

    /**
     * Reveals the four type buttons with circular animations or hides them at once. In both cases
     * the clear and undo labels are hidden.
     */
    private fun displayMeasureTypeButtons(isVisible: Boolean) {
        val constraintLayoutMeasure = findViewById<ConstraintLayout>(R.id.inMeasureCommand)

        val cx : Int
        val cy : Int
        val endRadius : Float

        if(isVisible) {
            val btnDistance : FloatingActionButton = constraintLayoutMeasure.findViewById(R.id.fabMeasureLength)
            cx = btnDistance.width / 2
            cy = btnDistance.height / 2
            // The reveal radius reaches the button's corner and is reused for all four buttons: a
            // 168 x 168 px button gives center (84, 84) and a radius of about 118.8.
            endRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
            val anim1 = ViewAnimationUtils.createCircularReveal(btnDistance, cx, cy, 0f, endRadius)
            btnDistance.visibility = View.VISIBLE
            anim1.start()

            val btnArea : FloatingActionButton = constraintLayoutMeasure.findViewById(R.id.fabMeasureArea)
            val anim2 = ViewAnimationUtils.createCircularReveal(btnArea, cx, cy, 0f, endRadius)
            btnArea.visibility = View.VISIBLE
            anim2.start()

            val btnAngle : FloatingActionButton = constraintLayoutMeasure.findViewById(R.id.fabMeasureAngle)
            val anim3 = ViewAnimationUtils.createCircularReveal(btnAngle, cx, cy, 0f, endRadius)
            btnAngle.visibility = View.VISIBLE
            anim3.start()

            val btnZoom : FloatingActionButton = constraintLayoutMeasure.findViewById(R.id.fabMeasureQuick)
            val anim4 = ViewAnimationUtils.createCircularReveal(btnZoom, cx, cy, 0f, endRadius)
            btnZoom.visibility = View.VISIBLE
            anim4.start()
        }
        else {
            constraintLayoutMeasure.findViewById<FloatingActionButton>(R.id.fabMeasureLength).visibility = View.INVISIBLE
            constraintLayoutMeasure.findViewById<FloatingActionButton>(R.id.fabMeasureArea).visibility = View.INVISIBLE
            constraintLayoutMeasure.findViewById<FloatingActionButton>(R.id.fabMeasureAngle).visibility = View.INVISIBLE
            constraintLayoutMeasure.findViewById<FloatingActionButton>(R.id.fabMeasureQuick).visibility = View.INVISIBLE
        }

        displayMeasureControlButtons(false)
    }

    private fun displayMeasureControlButtons(isVisible: Boolean) {
        val constraintLayoutMeasure = findViewById<ConstraintLayout>(R.id.inMeasureCommand)

        if(isVisible) {
            constraintLayoutMeasure.findViewById<TextView>(R.id.tvMeasureClear).visibility = View.VISIBLE
            constraintLayoutMeasure.findViewById<TextView>(R.id.tvMeasureUndo).visibility = View.VISIBLE
        }
        else {
            constraintLayoutMeasure.findViewById<TextView>(R.id.tvMeasureClear).visibility = View.INVISIBLE
            constraintLayoutMeasure.findViewById<TextView>(R.id.tvMeasureUndo).visibility = View.INVISIBLE
        }
    }

    private fun changeAnnotationLayout() {
        changeCommandLayout()
        findViewById<ConstraintLayout>(R.id.inAnnotationCommand).visibility = View.VISIBLE
    }

    // 全画面設定
    fun setFullScreenMode() {
        // 画面下部にナビゲーションバーを表示しない(画面表示領域を広くできる）設定
        var isVisibleToolbar : Boolean = false
        // Toggles fill-screen mode. Entering it hides the status and navigation bars and the app
        // bars; on API 30+ a swipe brings the system bars back, which the listener set in onCreate
        // turns into leaving the mode. Leaving shows everything again. The flag flips only at the
        // end, so each branch tests the state being left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!g_isFillScreen) {
                val flag: Int = WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars()
                window.decorView.windowInsetsController?.hide(flag)
                window.decorView.windowInsetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_SWIPE
            } else {
                val flag: Int = WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars()
                window.decorView.windowInsetsController?.show(flag)
                isVisibleToolbar = true
            }
        } else {
            if (!g_isFillScreen) {
                window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_IMMERSIVE
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN)
            } else {
                window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                isVisibleToolbar = true
            }

            // Below API 30 only, a black-monotone background adds the light status bar flag after
            // the visibility flags have been replaced.
            val backColor = Color.valueOf(g_MpmViewBackColor)
            val monochrome = getMonotoneColor(backColor)
            if (monochrome == Color.BLACK)  // 白表示
            {
                window.decorView.systemUiVisibility =
                    (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
        }
        visibleToolBars(isVisibleToolbar)
        g_isFillScreen = !g_isFillScreen
    }

    // アクションバーカラーを変更
    fun updateLayoutColor(
        bForce: Boolean = false)
    {
        // Dark theme keeps the theme's colors, so nothing below runs.
        if( g_isDarkTheme )
        {
            return
        }

        // ツールバー,ステータスバー,ナビゲーションバーのカラーを設定する

        val systemBarColor = getColor(R.color.main_color)
        val systemTextColor = getColor(R.color.main_text_color)
        val blackColor = getColor(R.color.black)
        val iconColorResId: Int
        var flag = 0
        var flag2 = 0

        // 表示色モノクロにより背景色を設定
        val backColor = Color.valueOf(g_MpmViewBackColor)
        val monochrome = getMonotoneColor(backColor)

        var toolBarColor: Int
        var toolBarTextColor: Int
        var navigationBarColor: Int
        var separatorColor: Int
        // A black-monotone background picks the dark bar palette and sets light status and
        // navigation bar appearance. Any other background uses the main colors and leaves both
        // flags at 0, which turns light appearance off.
        if (monochrome == Color.BLACK) {
            toolBarColor = getColor(R.color.main_color_dark)
            toolBarTextColor = getColor(R.color.main_text_color_dark)
            navigationBarColor = getColor(R.color.black)
            separatorColor = getColor(R.color.sub_color)
            iconColorResId = R.drawable.bottom_navigation_item_darkstate
            flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            flag2 = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        } else {
            toolBarColor = systemBarColor
            toolBarTextColor = systemTextColor
            navigationBarColor = blackColor
            separatorColor = blackColor
            iconColorResId = R.drawable.bottom_navigation_item_state
        }

        val toolbarMain = findViewById<Toolbar>(R.id.toolbarMain)

        // 変更前後で色に変化無ければ色更新しない（処理負荷軽減）
        val backgroundColor: Int
        // Skips all work when the toolbar already has the target color, unless bForce is set. A
        // toolbar background that is not a ColorDrawable is compared as -1.
        val background = toolbarMain.background
        if (background is ColorDrawable) {
            backgroundColor = (background as ColorDrawable).color
        } else {
            backgroundColor = -1
        }
        if (backgroundColor != toolBarColor || bForce) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // setSystemBarsAppearance changes only the bit named by the mask, so a flag of 0
                // clears it.
                if (window.insetsController != null) {
                    window.insetsController?.setSystemBarsAppearance(
                        flag, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    )
                    window.insetsController?.setSystemBarsAppearance(
                        flag2, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                }
            } else {
                // Below API 30, the light flags are chosen by whether the dark toolbar color was
                // picked.
                if (toolBarColor == getColor(R.color.main_color_dark)) {
                    window.decorView.systemUiVisibility =
                        (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    window.decorView.systemUiVisibility =
                        (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                } else {
                    window.decorView.systemUiVisibility =
                        (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
                    window.decorView.systemUiVisibility =
                        (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
                }
            }
            val backColor = Color.valueOf(g_MpmViewBackColor)
            val monochrome = getMonotoneColor(backColor)
            // The status bar is transparent over a black-monotone background and toolbar-colored
            // otherwise.
            if (monochrome == Color.BLACK)  // 白表示 or モノクロ反転
            {
                window.statusBarColor = Color.TRANSPARENT
            } else {
                window.statusBarColor = toolBarColor
            }
            window.navigationBarColor = navigationBarColor
            // AndroidVersionが9以上の場合のみ
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.navigationBarDividerColor = separatorColor
            }
            toolbarMain.setBackgroundColor(toolBarColor)
            toolbarMain.setTitleTextColor(toolBarTextColor)
            toolbarMain.navigationIcon?.let {
                it.mutate()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    it.colorFilter =
                        BlendModeColorFilter(toolBarTextColor, BlendMode.SRC_ATOP)
                } else {
                    @Suppress("DEPRECATION")
                    it.setColorFilter(toolBarTextColor, PorterDuff.Mode.SRC_ATOP)
                }
            }
            // ツールバーアイテムをすべて取得しカラーを変更
            val menu = toolbarMain.menu
            val menuCount = menu.size()
            // Every toolbar menu icon, and the annotation check box drawable, is mutated and
            // tinted with the toolbar text color.
            for (menuIndex in 0..<menuCount) {
                val menuItem = menu.getItem(menuIndex)
                menuItem.icon?.let {
                    it.mutate()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        it.colorFilter =
                            BlendModeColorFilter(toolBarTextColor, BlendMode.SRC_ATOP)
                    } else {
                        @Suppress("DEPRECATION")
                        it.setColorFilter(toolBarTextColor, PorterDuff.Mode.SRC_ATOP)
                    }
                }
                if (menuItem.itemId == R.id.miVisibleAnn) {
                    val cb = menuItem.actionView as CheckBox
                    cb.buttonDrawable?.mutate()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        cb.buttonDrawable?.colorFilter =
                            BlendModeColorFilter(toolBarTextColor, BlendMode.SRC_ATOP)
                    } else {
                        @Suppress("DEPRECATION")
                        cb.buttonDrawable?.setColorFilter(toolBarTextColor, PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }

            // The main, zoom and measure bars get background, icon and text tints; the annotation
            // sub-bar gets only its background.
            val bottomNavigation: BottomNavigationView =
                findViewById<BottomNavigationView>(R.id.bottomNavigation)
            bottomNavigation.setBackgroundColor(toolBarColor)
            bottomNavigation.itemIconTintList = ContextCompat.getColorStateList(this, iconColorResId)
            bottomNavigation.itemTextColor = ContextCompat.getColorStateList(this, iconColorResId)

            val bottomNavigationSubZoom = findViewById<BottomNavigationView>(R.id.bottomNavigationSubZoom)
            bottomNavigationSubZoom.setBackgroundColor(toolBarColor)
            bottomNavigationSubZoom.itemIconTintList = ContextCompat.getColorStateList(this, iconColorResId)
            bottomNavigationSubZoom.itemTextColor = ContextCompat.getColorStateList(this, iconColorResId)

            val bottomNavigationSubMeasure = findViewById<BottomNavigationView>(R.id.bottomNavigationSubMeasure)
            bottomNavigationSubMeasure.setBackgroundColor(toolBarColor)
            val bottomNavigationSubAnnotation = findViewById<BottomNavigationView>(R.id.bottomNavigationSubAnnotation)
            bottomNavigationSubAnnotation.setBackgroundColor(toolBarColor)
            bottomNavigationSubMeasure.itemIconTintList = ContextCompat.getColorStateList(this, iconColorResId)
            bottomNavigationSubMeasure.itemTextColor = ContextCompat.getColorStateList(this, iconColorResId)
        }
    }

    // 画面サイズからナビゲーションドロワーの横幅を決定する
    private fun resizeNavigationDrawer() {
        val displayMetrics = resources.displayMetrics
        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        // The width is the larger of 40% of the current screen width and 280 dp.
        if (displayMetrics.widthPixels * mDrawerWidthCoefficient > dpToPixel(mDefaultDrawerWidth)) {
            navigationView.layoutParams.width = (displayMetrics.widthPixels * mDrawerWidthCoefficient).toInt()
        } else {
            navigationView.layoutParams.width = dpToPixel(mDefaultDrawerWidth).toInt()
        }
    }

    /**
     * Copies drawing, measurement, layer and zoom settings from the default shared preferences
     * into globals; onCreate, onResume and the settings result call it.
     */
    private fun loadSettingPreferences(){
        //描画色関連
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this)
        // The background type is stored as text; a non-numeric value makes toInt throw.
        sharedPreferences.getString(getString(R.string.preference_draw_background), "0")?.let{ g_MpmBackgroundColorType=it.toInt() }
        g_bMpmViewDrawDiffColorBack = sharedPreferences.getBoolean(getString(R.string.preference_draw_foreground),true)
        g_isVisiblePaperFrame = sharedPreferences.getBoolean(getString(R.string.preference_draw_frame),true)
        g_isVisibleDrawOrg = sharedPreferences.getBoolean(getString(R.string.preference_draw_org),true)
        g_isVisibleTappedPnt = sharedPreferences.getBoolean(getString(R.string.preference_other_touch),false)
        g_MpmApp.mIsPrioritizeCharHeight = sharedPreferences.getBoolean(getString(R.string.preference_draw_charheight),false)
        //計測 小数点以下の桁数 (5は-1として扱う)
        sharedPreferences.getString(getString(R.string.preference_measure_distance), "0")?.toIntOrNull()?.let{ g_MpmApp.mLengthNumOfDecimals = if(it==5){-1}else{chkNumberOfDecimal(it, 0, getString(R.string.preference_measure_distance))} }
        // Decimal places are stored as text: 5 becomes -1, 0 to 4 pass through, and any other
        // number is replaced by the default and written back. Example: a stored 7 for area gives 2
        // and rewrites the preference as 2. Non-numeric text is skipped and the previous value
        // kept.
        sharedPreferences.getString(getString(R.string.preference_measure_area), "2")?.toIntOrNull()?.let{ g_MpmApp.mAreaNumOfDecimals = if(it==5){-1}else{chkNumberOfDecimal(it, 2, getString(R.string.preference_measure_area))} }
        sharedPreferences.getString(getString(R.string.preference_measure_angle), "1")?.toIntOrNull()?.let{ g_MpmApp.mAngleNumOfDecimals = if(it==5){-1}else{chkNumberOfDecimal(it, 1, getString(R.string.preference_measure_angle))} }
        //レイヤ
        mDisplayUseLayerOnly = sharedPreferences.getBoolean(getString(R.string.preference_layer_use),true)

        //zoom
        g_MpmApp.isDispBoxView = sharedPreferences.getBoolean(getString(R.string.preference_other_zoom),true)
    }

    /**
     * Six snap switches, all off by default; writeSnapPreferences stores the same six keys on
     * pause.
     */
    private fun loadSnapPreferences(){
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this)
        g_MpmApp.mSnapEnd = sharedPreferences.getBoolean(getString(R.string.key_snap_end),false)
        g_MpmApp.mSnapCross = sharedPreferences.getBoolean(getString(R.string.key_snap_cross),false)
        g_MpmApp.mSnapVertical = sharedPreferences.getBoolean(getString(R.string.key_snap_vertical),false)
        g_MpmApp.mSnapMiddle = sharedPreferences.getBoolean(getString(R.string.key_snap_middle),false)
        g_MpmApp.mSnapCenter = sharedPreferences.getBoolean(getString(R.string.key_snap_center),false)
        g_MpmApp.mSnapLine = sharedPreferences.getBoolean(getString(R.string.key_snap_line),false)
    }
    private fun writeSnapPreferences(){
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this)
        val editor= sharedPreferences.edit()
        editor.putBoolean(getString(R.string.key_snap_end),g_MpmApp.mSnapEnd)
        editor.putBoolean(getString(R.string.key_snap_cross),g_MpmApp.mSnapCross)
        editor.putBoolean(getString(R.string.key_snap_vertical),g_MpmApp.mSnapVertical)
        editor.putBoolean(getString(R.string.key_snap_middle),g_MpmApp.mSnapMiddle)
        editor.putBoolean(getString(R.string.key_snap_center),g_MpmApp.mSnapCenter)
        editor.putBoolean(getString(R.string.key_snap_line),g_MpmApp.mSnapLine)
        editor.commit()
    }
    /**
     * Measure units are stored as ints, defaulting to 0 for length and area and 1 for angle; they
     * are written back on pause.
     */
    private fun loadAppPreferences(){
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this)
        g_MpmApp.mMeasureCmdLengthUnit = sharedPreferences.getInt(getString(R.string.key_measure_length_unit),0)
        g_MpmApp.mMeasureCmdAreaUnit = sharedPreferences.getInt(getString(R.string.key_measure_area_unit),0)
        g_MpmApp.mMeasureCmdAngleUnit = sharedPreferences.getInt(getString(R.string.key_measure_angle_unit),1)
    }
    private fun writeAppPreferences(){
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this)
        val editor= sharedPreferences.edit()
        editor.putInt(getString(R.string.key_measure_length_unit),g_MpmApp.mMeasureCmdLengthUnit)
        editor.putInt(getString(R.string.key_measure_area_unit),g_MpmApp.mMeasureCmdAreaUnit)
        editor.putInt(getString(R.string.key_measure_angle_unit),g_MpmApp.mMeasureCmdAngleUnit)
        editor.commit()
    }
    /**
     * Generic helpers on the default shared preferences; each writer opens an editor and stores
     * the value with commit() before returning.
     */
    fun loadPreferenceBoolean(key:String,defValue:Boolean = true):Boolean{
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key,defValue)
    }
    fun writePreferenceBoolean(key:String,value:Boolean){
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this)
        val editor= sharedPreferences.edit()
        editor.putBoolean(key,value)
        editor.commit()
    }
    fun loadPreferenceString(key:String,defValue:String=""):String?{
        return PreferenceManager.getDefaultSharedPreferences(this).getString(key,defValue)
    }
    fun writePreferenceString(key:String,value:String){
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this)
        val editor= sharedPreferences.edit()
        editor.putString(key,value)
        editor.commit()
    }
    fun loadPreferenceInt(key:String,defValue:Int=0):Int{
        return PreferenceManager.getDefaultSharedPreferences(this).getInt(key,defValue)
    }
    fun writePreferenceInt(key:String,value:Int){
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this)
        val editor= sharedPreferences.edit()
        editor.putInt(key,value)
        editor.commit()
    }
    fun loadPreferenceFloat(key:String,defValue:Float=0.0f):Float{
        return PreferenceManager.getDefaultSharedPreferences(this).getFloat(key,defValue)
    }
    fun writePreferenceFloat(key:String,value:Float){
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this)
        val editor= sharedPreferences.edit()
        editor.putFloat(key,value)
        editor.commit()
    }
    /**
     * Accepts 0 to 5. Any other value returns defNum and, when a key is given, overwrites the
     * stored text with it.
     */
    private fun chkNumberOfDecimal(num: Int, defNum: Int, prefKey: String="" ): Int {

        if (num < 0 || num >= 6) {
            if( prefKey. isNotEmpty() ) {
                writePreferenceString(prefKey, defNum.toString())
            }
            return defNum
        }
        return num
    }

    /**
     * Multiplies the scale by g_MpmZoomScale and zooms around the view center converted to drawing
     * coordinates, so the center point stays put. A result outside 0.00001 to 100 leaves the zoom
     * unchanged. Example: scale 2 and factor 1.5 give 3.
     */
    private fun zoomIn( ) {
        val vMain = findViewById<CMpmView>(R.id.mpmView)
        val fScaleNew = vMain.scale * g_MpmZoomScale.toFloat()
        if( 0.00001f<fScaleNew && fScaleNew<100.0 ){
            val xAct = vMain.xViewToDraw(vMain.getWidth()/2.0f)
            val yAct = vMain.yViewToDraw( vMain.getHeight()/2.0f)
            g_MpmDisp.zoomPos( xAct, yAct, fScaleNew )
        }
    }
    /**
     * Same as zoomIn but divides: scale 3 and factor 1.5 give 2.
     */
    private fun zoomOut( ) {
        val vMain = findViewById<CMpmView>(R.id.mpmView)
        val fScaleNew = vMain.scale / g_MpmZoomScale.toFloat()
        if( 0.00001f<fScaleNew && fScaleNew<100.0 ){
            val xAct = vMain.xViewToDraw(vMain.getWidth()/2.0f)
            val yAct = vMain.yViewToDraw( vMain.getHeight()/2.0f)
            g_MpmDisp.zoomPos( xAct, yAct, fScaleNew )
        }
    }
    /**
     * Resets the current document and all view state to scale 1 at the origin. g_HighlightAnnIndex
     * is -1 after a reset.
     */
    private fun initDrawing() {
        var mpm = g_MpmDocs[g_iMpmDoc]
        // Only the current document is reset; other entries in g_MpmDocs stay as they are.
        mpm.initDoc()
        setAppTitle("")
        mLaunchAppHost=null

        // Empties the drawer lists so they no longer show the previous file.
        mAdapter.clearAllList()

        // The background is reset to white without recoloring the bars. goBackOneStep calls
        // updateLayoutColor after this, and updateCtrl does so after a successful open.
        g_MpmViewBackColor = Color.WHITE
        g_HighlightObj.delAll()
        g_MpmDisp.zoomPos( 0.0f, 0.0f, 1.0f )
        g_MpmDisp.initTempViewAnnItem()
        g_HighlightAnnIndex = -1
        enableAnn(false,false)
    }

    fun setAppTitle(title: String?){
        if(supportActionBar!=null) supportActionBar!!.title = title
    }
    /**
     * Runs after a successful read: rebuilds the layer and info lists, recolors the bars for the
     * new background, shows the file name as the title, and uses the drawing's plot scale as the
     * custom measure scale.
     */
    private fun updateCtrl(){
        mAdapter.createLayerList()
        mAdapter.createInfoList()
        updateLayoutColor()
        setAppTitle( g_MpmDocs[g_iMpmDoc].fname)
        g_MpmApp.mMeasureCmdCustomScale = g_MpmDocs[g_iMpmDoc].mpm.plotScale
    }
    fun deselectLayerList(){
        mAdapter.deselectLayerList()
    }

    private fun showProgressBar(isShow:Boolean){
        val state = if(isShow) View.VISIBLE else View.INVISIBLE
        mProgressBar.visibility = state
    }
    /**
     * Reports true when any system bar is visible. On API 30+ it replaces the decor view's insets
     * listener, still running the default insets handling first; below that it uses the visibility
     * callback and treats a cleared hide-navigation flag as visible.
     */
    private fun Window.addSystemUIVisibilityListener(
        visibilityListener: (Boolean) -> Unit
    ) {
        if(Build.VERSION.SDK_INT>=30){
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                val defaultInsets = v.onApplyWindowInsets(insets)
                visibilityListener(
                    defaultInsets.isVisible(WindowInsets.Type.statusBars()) or
                            defaultInsets.isVisible(WindowInsets.Type.navigationBars())
                )
                defaultInsets
            }
        }else{
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                visibilityListener(visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0)
            }
        }
    }


    private fun takePicture(){
        val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //インテント作成
        i.addCategory(Intent.CATEGORY_DEFAULT)
        // Without EXTRA_OUTPUT a camera app returns only a small thumbnail and no Uri.
        mCaptureUri = FileProvider.getUriForFile(this, "com.pribebex.draviewer.provider", File.createTempFile("camera", ".jpg", cacheDir))
        // A new empty jpg is created in the cache directory for each capture, and its content Uri
        // is kept in mCaptureUri for the result handler; createTempFile throws IOException if it
        // cannot create the file.
        i.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri)
        annImageLauncher.launch(i)
    }
    private fun takeVideo(){
        // No output Uri is passed, so the result relies on the camera app returning one in its
        // data.
        val i = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        //インテント作成
        i.addCategory(Intent.CATEGORY_DEFAULT)
        annMovieLauncher.launch(i)
    }
    private fun recording(){
        val i = Intent(Intent.ACTION_VIEW)	//インテント作成
        val title = "タイトル"
        val chooserIntent = Intent.createChooser(i, title)
        startActivity(chooserIntent)
    }

    /**
     * The request codes match the literals handled in onRequestPermissionsResult: 1022 for camera,
     * 1026 for video and 1025 for recording; 1027 goes to the superclass.
     */
    private fun grantCameraPermission(){
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1022)
    }
    private fun grantVideoPermission(){
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), 1026)
    }
    private fun grantRecordingPermission(){
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1025)
    }
    private fun grantWriteExtStoragePermission(){
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1027)
    }
    /**
     * Creating a channel whose id already exists adds no second channel, so calling this on each
     * onCreate keeps one channel with high importance and public lock-screen visibility.
     */
    private fun createChannel(){
        val notificationManager=getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel=NotificationChannel(
            getString(R.string.command_notification_channel_id),
            getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationChannel.enableLights(true)
        notificationChannel.lightColor= Color.WHITE
        notificationChannel.lockscreenVisibility= Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Registered as the activity is constructed, since registerForActivityResult must be called
     * before start; the user's answer is not acted on.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        // Register the launcher and result handler
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { }

    /**
     * On API 33+, asks only when no rationale is due; if the system says a rationale should be
     * shown, no request is made.
     */
    private fun grantNotificationPermission(){
        if(Build.VERSION.SDK_INT>=33){
            if (
                ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // 説明表示が必要な場合は何もしない
                } else {
                    //  Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }
    /**
     * Example: 280 dp at density 2.75 is 770 px.
     */
    private fun dpToPixel(dp:Int):Float{
        return dp*(resources.displayMetrics.density)
    }
    private fun pixelToDp(pixel:Int):Float{
        return pixel/(resources.displayMetrics.density)
    }

    /**
     * walk() visits the cache directory itself and everything under it, top-down, and passes each
     * path to mpmuDeleteFile.
     */
    private fun clearAppCacheDir(){
        val cacheDir = applicationContext.cacheDir
        val files = cacheDir.walk()
        for(f in files){
            mpmuDeleteFile(f.path)
        }
    }
}
