package com.pribebex.draviewer

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.pribebex.draviewer.MpmView.CMpmTempView
import kotlin.math.hypot

/**
 * Activity that runs the numbered drawing commands, shows each command's dialog fragment, and
 * recolours the bars and toolbars to match the drawing background.
 */
class MainActivity : AppCompatActivity(), NoticeDialogListener {
    private val mDefaultDrawerWidth : Int
    private val mDrawerWidthCoefficient : Float
    /**
     * Indexed by command number, like g_MpmCmds. A null entry means that command has no dialog
     * fragment.
     */
    private val mMpmCmdDlgs : Array<MpmCmdFragment?>
    private val mMpmSnapDlg : SnapBottomSheetDialog

    private fun executeCommand() : Boolean {
        // Command numbers are valid only in 0..19. The same range check guards every array access
        // in this class.
        if(g_iMpmCurCmd in 0..19) {
            val curCmd = g_MpmCmds[g_iMpmCurCmd]!!
            if(curCmd.isShowCmdExitBtn) {
                showCmdExitBtn(true)
            }
            // Command 4 also turns on annotations and rebuilds the annotation list before it runs.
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

    fun switchCommand(nextCmdIndex : Int, isForceInvisibleToolbar : Boolean = false) : Boolean {
        // Switching needs a current command (g_iMpmCurCmd >= 0) to close first and a non-null
        // target command.
        if(nextCmdIndex >= 0 && g_iMpmCurCmd >= 0 && g_MpmCmds[nextCmdIndex] != null) {
            // 現在のコマンドを終了
            if(!hideCmdFragment(false)) {
                return false
            }

            if(!exitCommand()) return false

            // 次のコマンドを開始
            g_MpmCmds[nextCmdIndex]!!.initCmd()
            // The result is ignored, so a failed start still goes on to show the fragment and
            // return true.
            executeCommand()
            showCmdFragment(isForceInvisibleToolbar)

            return true
        }
        return false
    }

    private fun showCmdFragment(isForceInvisibleToolbar : Boolean = false) : Boolean {
        if(g_iMpmCurCmd in 0..19) {
            // The toolbar is hidden when the command has a dialog or when forced. Only a non-null
            // dialog is added to flDialog.
            if(mMpmCmdDlgs[g_iMpmCurCmd] != null || isForceInvisibleToolbar) {
                visibleToolBar(false)
                if (mMpmCmdDlgs[g_iMpmCurCmd] != null) {
                    val trans = supportFragmentManager.beginTransaction()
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

    fun exitCommand() : Boolean {
        if(g_iMpmCurCmd in 0..19) {
            val curCmd = g_MpmCmds[g_iMpmCurCmd]!!
            if(curCmd.isShowCmdExitBtn) {
                showCmdExitBtn(false)
            }
            // Both views are redrawn before exitCmd, while the exiting command is still current.
            if(g_MpmCmds[g_iMpmCurCmd]!!.isInvalidateViewWhenExit ) {
                findViewById<CMpmView>(R.id.mpmView).invalidate()
                findViewById<CMpmTempView>(R.id.mpmTempView).invalidate()
            }
            g_MpmCmds[g_iMpmCurCmd]!!.exitCmd()
            return true
        }
        return false
    }

    fun showCmdExitBtn(isShow: Boolean = true){
        if(g_iMpmCurCmd in 0..19) {
            val iocId : Int = if(isShow) R.drawable.cmd_exit_btn else R.drawable.actionbar_close
            val toolBar = findViewById<Toolbar>(R.id.toolbarMain)
            toolBar.setNavigationIcon(iocId)
            val tintColor: Int
            if (!g_isDarkTheme) {
                val mpmViewBackColor = Color.valueOf(g_MpmViewBackColor)
                // A background whose monotone is black gets the dark text colour for the exit
                // icon. Dark theme always uses the night colour.
                tintColor = if (getMonotoneColor(mpmViewBackColor) == Color.BLACK) {
                    R.color.main_text_color_dark
                } else {
                    R.color.main_text_color
                }
            } else {
                tintColor = R.color.main_text_color_night
            }
            toolBar.navigationIcon?.let {
                // mutate() keeps the tint from spreading to other users of the same drawable.
                it.mutate()
                // BlendModeColorFilter needs API 29. Older versions use the deprecated PorterDuff
                // form.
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

    fun executeSnapCmd() {
        // The command is initialised before its bottom sheet is shown.
        g_MpmSnapCmd.initCmd()
        mMpmSnapDlg.show(supportFragmentManager, "snap_bottom_sheet")
    }

    private fun changeMeasureLayout() {
        changeCommandLayout()
        // Entering measure mode starts with both the type buttons and the control buttons hidden.
        displayMeasureTypeButtons(false)
        displayMeasureControlButtons(false)
        findViewById<ConstraintLayout>(R.id.inMeasureCommand).visibility = View.VISIBLE
    }

    private fun displayMeasureTypeButtons(isVisible: Boolean) {
        val constraintLayoutMeasure = findViewById<ConstraintLayout>(R.id.inMeasureCommand)

        val cx : Int
        val cy : Int
        val endRadius : Float

        if(isVisible) {
            val btnDistance : FloatingActionButton = constraintLayoutMeasure.findViewById(R.id.fabMeasureLength)
            // The centre and radius come from the first button and are reused for all four, so
            // they assume equal sizes.
            cx = btnDistance.width / 2
            cy = btnDistance.height / 2
            // The radius reaches the corners. For a 56x56 px button, cx = cy = 28 and the end
            // radius is about 39.6.
            endRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
            val anim1 = ViewAnimationUtils.createCircularReveal(btnDistance, cx, cy, 0f, endRadius)
            // The button is made visible before the reveal starts so the animation has something
            // to draw.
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

        // The control buttons end up hidden on every call, whichever way the type buttons went.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // g_isFillScreen false means the bars are currently shown, so this call hides them. It
            // is flipped at the end.
            if (!g_isFillScreen) {
                val flag: Int = WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars()
                window.decorView.windowInsetsController?.hide(flag)
                // While hidden, the bars can be brought back by a swipe.
                window.decorView.windowInsetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_SWIPE
            } else {
                val flag: Int = WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars()
                window.decorView.windowInsetsController?.show(flag)
                isVisibleToolbar = true
            }
        } else {
            if (!g_isFillScreen) {
                // Assignment replaces all earlier UI flags. The light status bar flag is OR'd in
                // afterwards.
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

            val backColor = Color.valueOf(g_MpmViewBackColor)
            val monochrome = getMonotoneColor(backColor)
            if (monochrome == Color.BLACK)  // 白表示
            {
                window.decorView.systemUiVisibility =
                    (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
        }
        // Toolbars are shown only when leaving full-screen mode.
        visibleToolBars(isVisibleToolbar)
        g_isFillScreen = !g_isFillScreen
    }

    // アクションバーカラーを変更
    fun updateLayoutColor(
        bForce: Boolean = false)
    {
        // Dark theme keeps its own colours, so nothing here applies.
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
        // A black monotone background gets the dark toolbar colours plus light bar appearance.
        // Otherwise flag and flag2 stay 0.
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
        val background = toolbarMain.background
        if (background is ColorDrawable) {
            backgroundColor = (background as ColorDrawable).color
        } else {
            // -1 is opaque white as an ARGB int, so a white toolbarColor is treated as unchanged.
            backgroundColor = -1
        }
        // Colours are reapplied only when the toolbar colour changes, unless bForce is set.
        if (backgroundColor != toolBarColor || bForce) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (window.insetsController != null) {
                    // The mask names the bit to change, so a flag of 0 clears light appearance and
                    // a nonzero flag sets it.
                    window.insetsController?.setSystemBarsAppearance(
                        flag, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    )
                    window.insetsController?.setSystemBarsAppearance(
                        flag2, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                }
            } else {
                // Before API 30 the branch is chosen by comparing against the dark toolbar colour.
                // Both flags are set or both cleared together.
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
            if (monochrome == Color.BLACK)  // 白表示 or モノクロ反転
            {
                // A black monotone background leaves the status bar transparent. Otherwise it
                // takes the toolbar colour.
                window.statusBarColor = Color.TRANSPARENT
            } else {
                window.statusBarColor = toolBarColor
            }
            window.navigationBarColor = navigationBarColor
            // AndroidVersionが9以上の場合のみ
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // navigationBarDividerColor exists only from API 28.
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
            // An empty menu runs no iterations.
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
                    // The miVisibleAnn item must have a CheckBox action view. Its button drawable
                    // is tinted like the icons.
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
        // The drawer takes the larger of the scaled screen width and the converted default width.
        // For a 1080 px screen and a coefficient of 0.5, 540 px is used unless the default is
        // wider.
        if (displayMetrics.widthPixels * mDrawerWidthCoefficient > dpToPixel(mDefaultDrawerWidth)) {
            navigationView.layoutParams.width = (displayMetrics.widthPixels * mDrawerWidthCoefficient).toInt()
        } else {
            navigationView.layoutParams.width = dpToPixel(mDefaultDrawerWidth).toInt()
        }
    }
}
