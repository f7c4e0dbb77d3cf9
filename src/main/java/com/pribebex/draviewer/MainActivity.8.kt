package com.pribebex.draviewer

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.view.WindowInsets
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.preference.PreferenceManager
import com.google.android.material.navigation.NavigationBarView

// This file shows part of the MainActivity class: its preference load and save
// helpers, zoom controls, drawing reset, system UI visibility hook, camera,
// video and recording launchers, permission requests and notification channel setup.
// Members declared in other parts of the class and used here:
//   val mAdapter: NavigationTabAdapter
//   val mProgressBar: ProgressBar
//   fun enableAnn(isEnable: Boolean, isVisible: Boolean)
//   fun updateLayoutColor(value: Boolean)  (called here with its default argument)
class MainActivity : AppCompatActivity(),NoticeDialogListener {
    /**
     * item.order is used as the tab index, so menu item order must match the adapter's tab
     * positions. Returning true marks the item selected.
     */
    val bnvalistener = NavigationBarView.OnItemSelectedListener { item ->
        val index=item.order
        mAdapter.showTab(index)
        true
    }

    private lateinit var annImageLauncher: ActivityResultLauncher<Intent>
    private lateinit var annMovieLauncher: ActivityResultLauncher<Intent>
    private var mDisplayUseLayerOnly=false
    private var mLaunchAppHost:String?=null

    private fun loadSettingPreferences(){
        //描画色関連
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this)
        // Unlike the measure settings below, this uses toInt, so the stored value must be a
        // numeric string.
        sharedPreferences.getString(getString(R.string.preference_draw_background), "0")?.let{ g_MpmBackgroundColorType=it.toInt() }
        g_bMpmViewDrawDiffColorBack = sharedPreferences.getBoolean(getString(R.string.preference_draw_foreground),true)
        g_isVisiblePaperFrame = sharedPreferences.getBoolean(getString(R.string.preference_draw_frame),true)
        g_isVisibleDrawOrg = sharedPreferences.getBoolean(getString(R.string.preference_draw_org),true)
        g_isVisibleTappedPnt = sharedPreferences.getBoolean(getString(R.string.preference_other_touch),false)
        g_MpmApp.mIsPrioritizeCharHeight = sharedPreferences.getBoolean(getString(R.string.preference_draw_charheight),false)
        //計測 小数点以下の桁数 (5は-1として扱う)
        sharedPreferences.getString(getString(R.string.preference_measure_distance), "0")?.toIntOrNull()?.let{ g_MpmApp.mLengthNumOfDecimals = if(it==5){-1}else{chkNumberOfDecimal(it, 0, getString(R.string.preference_measure_distance))} }
        // A non-numeric stored string gives null from toIntOrNull, so the field keeps its previous
        // value and nothing is written back.
        sharedPreferences.getString(getString(R.string.preference_measure_area), "2")?.toIntOrNull()?.let{ g_MpmApp.mAreaNumOfDecimals = if(it==5){-1}else{chkNumberOfDecimal(it, 2, getString(R.string.preference_measure_area))} }
        sharedPreferences.getString(getString(R.string.preference_measure_angle), "1")?.toIntOrNull()?.let{ g_MpmApp.mAngleNumOfDecimals = if(it==5){-1}else{chkNumberOfDecimal(it, 1, getString(R.string.preference_measure_angle))} }
        //レイヤ
        mDisplayUseLayerOnly = sharedPreferences.getBoolean(getString(R.string.preference_layer_use),true)

        //zoom
        g_MpmApp.dispBoxView = sharedPreferences.getBoolean(getString(R.string.preference_other_zoom),true)
    }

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
        // commit writes synchronously on the calling thread. Keys match those read in
        // loadSnapPreferences.
        editor.commit()
    }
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
     * SharedPreferences throws ClassCastException if a key was stored with another type, so each
     * key must be read and written with one type.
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
    private fun chkNumberOfDecimal(num: Int, defNum: Int, prefKey: String="" ): Int {

        // Only 0 to 5 are kept; callers map 5 to -1 before this check. An out-of-range value is
        // replaced by the default and, when a key is given, written back as a string so the stored
        // setting matches.
        if (num < 0 || num >= 6) {
            if( prefKey. isNotEmpty() ) {
                writePreferenceString(prefKey, defNum.toString())
            }
            return defNum
        }
        return num
    }

    private fun zoomIn( ) {
        val vMain = findViewById<CMpmView>(R.id.mpmView)
        val fScaleNew = vMain.scale * g_MpmZoomScale.toFloat()
        // The bounds are exclusive. A step that would leave the range is ignored rather than
        // clamped. If G_MpmZoomScale is 2 and the scale is 64, zoomIn would give 128, so the scale
        // stays 64.
        if( 0.00001f<fScaleNew && fScaleNew<100.0 ){
            // The drawing point under the view centre is passed with the new scale.
            val xAct = vMain.xViewToDraw(vMain.getWidth()/2.0f)
            val yAct = vMain.yViewToDraw( vMain.getHeight()/2.0f)
            g_MpmDisp.zoomPos( xAct, yAct, fScaleNew )
        }
    }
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
        var mpm = g_MpmDocs[g_iMpmDoc] as CMpmDoc
        mpm.initDoc()
        setAppTitle("")
        mLaunchAppHost=null

        mAdapter.clearAllList()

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
    private fun updateCtrl(){
        mAdapter.createLayerList()
        mAdapter.createInfoList()
        updateLayoutColor()
        setAppTitle( (g_MpmDocs[g_iMpmDoc] as CMpmDoc).fname)
        // Keeps the measure command's custom scale in step with the current document's plot scale.
        g_MpmApp.mMeasureCmdCustomScale = (g_MpmDocs[g_iMpmDoc] as CMpmDoc).mpm.plotScale
    }
    fun deselectLayerList(){
        mAdapter.deselectLayerList()
    }

    private fun showProgressBar(isShow:Boolean){
        val state = if(isShow) View.VISIBLE else View.INVISIBLE
        mProgressBar.visibility = state
    }
    private fun Window.addSystemUIVisibilityListener(
        visibilityListener: (Boolean) -> Unit
    ) {
        if(Build.VERSION.SDK_INT>=30){
            // Setting this listener replaces the decor view's own inset handling. Calling
            // v.onApplyWindowInsets and returning its result keeps the default dispatch. The
            // callback gets true when either the status bar or the navigation bar is visible.
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                val defaultInsets = v.onApplyWindowInsets(insets)
                visibilityListener(
                    defaultInsets.isVisible(WindowInsets.Type.statusBars()) or
                            defaultInsets.isVisible(WindowInsets.Type.navigationBars())
                )
                defaultInsets
            }
        }else{
            // Kotlin's infix `and` binds tighter than `==`, so this tests (visibility and
            // HIDE_NAVIGATION) == 0. The bars count as shown while the hide-navigation flag is
            // clear; status bar flags are ignored on this path.
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                visibilityListener(visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0)
            }
        }
    }


    private fun takePicture(){
        val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //インテント作成
        i.addCategory(Intent.CATEGORY_DEFAULT)
        // annImageLauncher must be initialised before this call, or accessing the lateinit
        // property throws.
        annImageLauncher.launch(i)
    }
    private fun takeVideo(){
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

    private fun grantCameraPermission(){
        // Each request uses its own request code so onRequestPermissionsResult can tell which
        // action asked.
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
        // Once a channel with this id exists, later calls do not change its importance, lights or
        // lockscreen visibility; the user's settings win. NotificationChannel needs API 26 or
        // later.
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Registered as a property initializer so it happens before the activity is started, as
     * registerForActivityResult requires. The result is ignored. The launcher is only launched
     * inside the API 33 check below.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        // Register the launcher and result handler
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { }

    private fun grantNotificationPermission(){
        if(Build.VERSION.SDK_INT>=33){
            if (
                ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // While a rationale is due, no request is made, so the permission stays denied
                // until the user grants it in system settings.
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
     * With density 2.0, 8 dp gives 16 px, and pixelToDp(16) gives 8 dp.
     */
    private fun dpToPixel(dp:Int):Float{
        return dp*(resources.displayMetrics.density)
    }
    private fun pixelToDp(pixel:Int):Float{
        return pixel/(resources.displayMetrics.density)
    }

    /**
     * walk() yields cacheDir itself first, then entries top-down, so each directory is passed to
     * mpmuDeleteFile before the files inside it.
     */
    private fun clearAppCacheDir(){
        val cacheDir = applicationContext.cacheDir
        val files = cacheDir.walk()
        for(f in files){
            mpmuDeleteFile(f.path)
        }
    }

}
