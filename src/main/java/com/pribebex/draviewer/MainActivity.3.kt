package com.pribebex.draviewer

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.util.TypedValue
import android.view.DisplayCutout
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.documentfile.provider.DocumentFile
import androidx.drawerlayout.widget.DrawerLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.pribebex.draviewer.MpmView.CMpmTempView

/************************************************
 *  Globals
 ************************************************/
lateinit var G_MainActivity:AppCompatActivity

lateinit var G_AppDocPath:String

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
class MainActivity: AppCompatActivity(),
    NoticeDialogListener {
    lateinit var mAdapter: NavigationTabAdapter
    private var mActionBarHeight = 0
    private var mIsCalcToolbarHeight = false
    private var mIsOrientationChanged = false
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
    }
    private lateinit var openFileLauncher: ActivityResultLauncher<Intent>
    private lateinit var settingLauncher: ActivityResultLauncher<Intent>
    private lateinit var notificationLauncher : ActivityResultLauncher<Intent>

    private lateinit var openAnnLauncher: ActivityResultLauncher<Intent>
    private lateinit var saveAnnLauncher: ActivityResultLauncher<Intent>
    private lateinit var annPickingLauncher: ActivityResultLauncher<Intent>
    private lateinit var annImageLauncher: ActivityResultLauncher<Intent>
    private lateinit var annMovieLauncher: ActivityResultLauncher<Intent>

    private var mIsShowSaveChkDlg = false
    private var mIsAnnEdited = false

    private var mDisplayUseLayerOnly = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Handle the splash screen transition.
        installSplashScreen()

        // installSplashScreen has to run before super.onCreate.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // onCreate only set once.
        g_MainActivity = this
        // This is an app-specific directory, so no storage permission is needed.
        g_AppDocPath = applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString()

        grantNotificationPermission()
        createChannel()

        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("MainActivity", "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            // Get new FCM registration token
            firebaseToken = task.result

            // Log
            Log.d("MainActivity", "Current token fetched")

            // The token is written only when it differs from the stored one, which avoids a
            // preference write on every launch.
            if (loadPreferenceString("FBT") != firebaseToken) {
                writePreferenceString("FBT", firebaseToken)
                Log.d("MainActivity", "Write new token")
            }
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The window draws behind the system bars, so every inset is handled by hand in the
            // listeners below.
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // With short edges mode, content can extend into the display cutout. This is why the
            // cutout's safe insets are applied to the margins below.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // ProgressBar is defined here prior to use and its definition will never be changed.
        setMProgressBar(findViewById<View>(R.id.progressBar) as ProgressBar)

        //  get ActionBarHeight
        val tv = TypedValue()
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // This converts the theme's action bar size to pixels. Example: 56dp at a density of
            // 2.625 gives 147.
            mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }

        // get night mode
        g_isDarkTheme = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.setOnApplyWindowInsetsListener { v, insets ->
            g_SystemBarRegion.fill(0)
            // Here it holds the SDK level.
            Build.VERSION.SDK_INT.let {
                val displayCutout: DisplayCutout? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) insets.displayCutout else null
                val displayCutoutLeft = displayCutout?.safeInsetLeft ?: 0
                val displayCutoutRight = displayCutout?.safeInsetRight ?: 0
                if (it >= Build.VERSION_CODES.R) {
                    // This listener runs on every insets dispatch, so the flag keeps the one-time
                    // setup to the first pass only.
                    if (!mIsCalcToolbarHeight) {
                        // reapply the layout params of the bottom navigation bars
                        var bN = findViewById<BottomNavigationView>(R.id.bottomNavigation)
                        // Assigning the same params object back to the view makes it lay out again
                        // under the new insets.
                        val p2 = bN.layoutParams as ViewGroup.MarginLayoutParams
                        bN.layoutParams = p2

                        var bNs = findViewById<BottomNavigationView>(R.id.bottomNavigationSubZoom)
                        val p3 = bNs.layoutParams as ViewGroup.MarginLayoutParams
                        bNs.layoutParams = p3

                        mIsCalcToolbarHeight = true
                    }
                    findViewById<ConstraintLayout>(R.id.clControlLayout).also { clControlLayout ->
                        clControlLayout.layoutParams.let {
                            val marginLayoutParams = (it as ViewGroup.MarginLayoutParams).apply {
                                // Negative margins push the control layout out past the cutout on
                                // each side and up under the status bar.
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
                                val h = insets.getInsets(WindowInsets.Type.systemBars()).top
                                // The toolbar grows by the status bar height so its normal action
                                // bar area sits below the status bar. Example: 147 + 63 gives 210.
                                height = mActionBarHeight+h
                            }
                            toolbarMain.layoutParams = marginLayoutParams
                            // The title sits a quarter of the action bar height below the status
                            // bar. Example: 147 / 4 = 36, plus 63 gives 99.
                            toolbarMain.setTitleMarginTop(mActionBarHeight/4+insets.getInsets(WindowInsets.Type.systemBars()).top)
                        }
                    }
                    // Example with a top bar inset of 63, a bottom inset of 126 and an action bar
                    // of 147 when not in fill screen: top becomes 63 + 147 = 210 and bottom
                    // becomes 126 + 147 = 273.
                    g_SystemBarRegion[1] += insets.getInsets(WindowInsets.Type.systemBars()).top
                    g_SystemBarRegion[3] += insets.getInsets(WindowInsets.Type.systemBars()).bottom
                    g_SystemBarRegion[0] += insets.getInsets(WindowInsets.Type.systemBars()).left
                    g_SystemBarRegion[2] += insets.getInsets(WindowInsets.Type.systemBars()).right
                    // Outside fill screen mode the same action bar height is reserved at both the
                    // top and the bottom of the region.
                    if(!g_isFillScreen) {
                        g_SystemBarRegion[1] += mActionBarHeight
                        g_SystemBarRegion[3] += mActionBarHeight
                    }

                    // The orientation flag is cleared once the insets have been applied.
                    mIsOrientationChanged = false
                } else {
                    if (!mIsCalcToolbarHeight) {
                        // Before R the drawer itself is padded once, by the top and bottom system
                        // window insets.
                        drawerLayout.setPadding(drawerLayout.paddingLeft, insets.systemWindowInsetTop, drawerLayout.paddingRight, insets.systemWindowInsetBottom)
                        mIsCalcToolbarHeight = true
                    }
                    findViewById<ConstraintLayout>(R.id.clControlLayout).also { clControlLayout ->
                        clControlLayout.layoutParams.let {
                            val marginLayoutParams = (it as ViewGroup.MarginLayoutParams).apply {
                                setMargins(
                                    -displayCutoutLeft,
                                    -insets.systemWindowInsetTop,
                                    displayCutoutRight,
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
                        // The right padding keeps menu items clear of a navigation bar placed on
                        // the right side, as in landscape.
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
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From R the navigation view sets its own padding here. Before R this is done in the
            // drawer listener above.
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

        // Back presses go to goBackOneStep instead of finishing the activity.
        onBackPressedDispatcher.addCallback(this) {
            goBackOneStep()
        }

        // Instantiate the gesture detector with the
        // application context and an implementation of
        // GestureDetector.OnGestureListener
        setMGestureDetector(GestureDetector(applicationContext, gestureListener))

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
        // getItem(0) requires the toolbar menu to have at least one item at this point.
        val menuItem = toolbar.menu.getItem(0)
        menuItem.setVisible(false)
        setSupportActionBar(toolbar)
        // change toolbar color
        val icon = toolbar.navigationIcon
        icon?.let {
            // mutate keeps the color filter from affecting other drawables that share this icon's
            // state.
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
        // getItem(0) requires this menu to have at least one item.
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
        mAdapter = NavigationTabAdapter(supportFragmentManager, this@MainActivity)
        viewPager.adapter = mAdapter
        val tabLayout: TabLayout = findViewById(R.id.tlNavigation)
        tabLayout.setupWithViewPager(viewPager)
        // change tab icon
        tabLayout.getTabAt(0)?.setIcon(R.drawable.tablayout_layer)
        tabLayout.getTabAt(1)?.setIcon(R.drawable.tablayout_info)

        // This lets a long press on the drawing view open a context menu.
        this.registerForContextMenu(findViewById<CMpmView>(R.id.mpmView))

        addSystemUIVisibilityListener(window) { state ->
            // show SystemUI
            if (g_isFillScreen && state) {
                // Full screen is applied again when the system UI appears while in fill screen
                // mode.
                setFullScreenMode()
            }
        }

        openFileLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    if (result.data?.data != null) {
                        result.data?.data?.also {
                            // The URI and its parent are stored before openFile runs. The parent
                            // may be null when it can't be resolved.
                            g_Uri = it
                            g_ParentDocument = DocumentFile.fromSingleUri(this, it)?.parentFile
                            openFile(it)
                        }
                    }
                }
            }

        settingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
                // This callback runs for every result code, because the settings are reloaded
                // whatever the settings screen returns.
                val str1 =  sharedPref.getString(this.getString(R.string.preference_draw_background),
                    "0")
                val str2 = sharedPref.getString(this.getString(R.string.preference_info_version),
                    "")
                val bl = sharedPref.getBoolean(this.getString(R.string.preference_draw_foreground),
                    false)

                // These values are captured before the reload so each change can be found by
                // comparing old with new.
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
                    g_MpmApp.setMpmViewBackColor()
                    // Layout colors are updated only when the background moves between monotone
                    // and non-monotone. A change within the same group needs only the redraw
                    // below.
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
                    g_MpmDisp.reDraw()
                }
                // Display layer
                if (useLayerOnly != mDisplayUseLayerOnly){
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
                                // check file extension (10: anz document)
                                if (mpmuGetFileExtType(fileName) != 10) {
                                    // The "filename" placeholder in the resource string is
                                    // replaced with the picked file's name.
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
                                    if (1 > (g_MpmDocs[g_iMpmDoc] as CMpmDoc).anns.size) {
                                        (g_MpmDocs[g_iMpmDoc] as CMpmDoc).addAnn("注釈1")
                                    } else {
                                        (g_MpmDocs[g_iMpmDoc] as CMpmDoc).delAllAnnItems()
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
                    // The index is checked to be in 0..19 before the command array is read.
                    // Command 4 refreshes the annotation list instead of exiting.
                    if ( g_iMpmCurCmd != 4 ) {
                        // The !! throws if no command is stored in this slot.
                        val cmd = g_MpmCmds[g_iMpmCurCmd]!!
                        if (cmd.isShowCmdExitBtn()) {
                            visibleToolBar()
                            // The toolbar is shown before the command exits.
                            exitCommand()
                        }
                    }
                    else {
                        mAdapter.createAnnList()
                    }

                }
                // reset TempViewAnnItem and Note
                g_MpmDisp.initTempViewAnnItem()
                // -1 means no annotation is highlighted.
                g_HighlightAnnIndex = -1
                // The redraw comes after both resets, so no stale temporary item or highlight is
                // drawn.
                g_MpmDisp.reDraw()
            }

        saveAnnLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                // if Save Yes Action Complete
                if (result.resultCode == Activity.RESULT_OK) {
                    if (result.data != null) {
                        if (result.data?.data != null) {
                            result.data?.data?.also {
                                // If creating the file fails, no toast is shown and the edited
                                // flag stays set.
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
                                    // The edited flag is cleared only after a successful save.
                                    mIsAnnEdited = false
                                }
                                // This exit runs whether or not the save succeeded, as long as the
                                // save check dialog started it.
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
                    // On cancel the flag is cleared but the command isn't exited.
                    mIsShowSaveChkDlg = false
                }
            }

        annPickingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                // command 7: input link label
                if (result.resultCode == Activity.RESULT_OK && g_iMpmCurCmd == 7) {
                    if (result.data != null && result.data?.data != null) {
                        (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).setMediaUri(
                            result.data?.data
                        )
                        // The MIME type can be null. When it is, only the URI is stored.
                        val mime = contentResolver.getType(result.data!!.data!!)
                        if (mime != null) {
                            (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).setMediaMimeType(mime)
                        }
                    }
                }
            }

        annImageLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    if (result.data != null) {
                        if (result.data?.data != null) {
                            (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).setMediaUri(
                                result.data?.data
                            )
                            val mime = contentResolver.getType(result.data!!.data!!)
                            if (mime != null) {
                                (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).setMediaMimeType(
                                    mime
                                )
                            }
                        }
                    }
                } else {
                    // on cancel, return to command 4
                    g_MpmDisp.initTempViewAnnItem()
                    // The temporary item is cleared before switching, so command 4 starts without
                    // the abandoned link.
                    this.switchCommand(4)
                }
            }

        annMovieLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    if (result.data != null) {
                        if (result.data?.data != null) {
                            (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).setMediaUri(
                                result.data?.data
                            )
                            val mime = contentResolver.getType(result.data!!.data!!)
                            if (mime != null) {
                                (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInputLinkLabel).setMediaMimeType(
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
        setMpmCmdResStrings()
        createMpmCmdFragments()

        //adjust appversion to preference version
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // The version is written only when the stored one differs. commit writes synchronously, so
        // the value is in place before the preferences are loaded below.
        if ("a1.9.1 (0)" != sharedPref.getString(
                getString(R.string.preference_info_version),
                "")) {

            with(sharedPref.edit()) {
                putString(getString(R.string.preference_info_version), "a1.9.1 (0)")
                commit()
            }
        }
        // save app version at global
        g_MpmApp.setMAppVerStr("a1.9.1 (0)")

        // Preferences are loaded before the document and display setup below.
        loadSettingPreferences()
        loadSnapPreferences()
        loadAppPreferences()

        // add G_MpmDoc
        if ( g_MpmDocs.size <= 0) {
            // This keeps the document list from being empty when it is indexed on the next line.
            g_MpmApp.addDoc(CMpmDoc())
        }
        (g_MpmDocs[g_iMpmDoc] as CMpmDoc).initDoc()

        // set Mpm Diaplay to view
        g_MpmDisp.setMpmView(findViewById<View>(R.id.mpmView) as CMpmView)
        // Both views are attached before the back color and zoom calls below.
        g_MpmDisp.setM_tempView(findViewById<View>(R.id.mpmTempView) as CMpmTempView)
        g_MpmApp.setMpmViewBackColor()
        g_MpmDisp.zoomPos(0.0f, 0.0f, 1.0f)


        // launch notification activity
        if (intent != null && intent.action == resources.getString(R.string.notification_click_action)) {
            // This runs only when the activity was started by a notification click carrying this
            // action.
            startNotificationActivity(intent)
        }

        // open file by intent
        openIntentUriFile(intent)

    }   // override fun onCreate

}
