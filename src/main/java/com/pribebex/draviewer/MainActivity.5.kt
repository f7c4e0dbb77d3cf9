package com.pribebex.draviewer

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.io.File

class MainActivity : AppCompatActivity(), NoticeDialogListener {

    // Whether to show Save Confirmation Dialog in Drawing Edit command
    private var mIsShowSaveChkDlg = false
    /**
     * Set when annotation data changes; it decides whether leaving command 4 asks to save first.
     */
    private var mIsAnnEdited   = false

    /**
     * One fragment slot per command index, null until that command's fragment is created.
     */
    private val mMpmCmdDlgs: Array<MpmCmdFragment?> = arrayOfNulls(MAX_MPM_CMD_COUNT)

    fun startCaptureAudio() {
        // Both permissions are required; if either is missing, permission is requested instead of
        // recording.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            recording()
        } else {
            grantRecordingPermission()
        }
    }

    private fun startOtherActivity(appPackage: String): Boolean {
        val launchIntent = packageManager.getLaunchIntentForPackage(appPackage)
        launchIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Any exception from startActivity, such as no launchable activity, yields false.
        return try {
            startActivity(launchIntent)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun startImplicitIntent(
        filePath: String,
        mimeType: String
    ): Boolean {
        // Shadowed so an empty type can be replaced by the any-type wildcard.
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
        // The authority must match the FileProvider declared for the app; getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths.
        val contentUri: Uri = FileProvider.getUriForFile(
            this@MainActivity,
            "com.pribebex.draviewer.provider",
            file
        )
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(contentUri, mimeType)
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
        return true
    }

    fun startImplicitIntent(filePath: String): Boolean {
        if (filePath.isEmpty()) {
            return false
        }
        val file = File(filePath)
        // Here the URI is built only to ask the resolver for a MIME type; the existence check
        // happens in the overload.
        val contentUri: Uri = FileProvider.getUriForFile(
            this@MainActivity,
            "com.pribebex.draviewer.provider",
            file
        )
        // getType returns null for an unknown type, so every app is offered instead.
        val mimeType =
            contentResolver.getType(contentUri) ?: resources.getString(R.string.file_mimetype_any)
        return startImplicitIntent(filePath, mimeType)
    }

    fun startImgImplicitIntent(filePath: String): Boolean {
        if (filePath.isEmpty()) {
            return false
        }
        // The type is fixed to image regardless of the file's extension.
        val mimeType = resources.getString(R.string.file_mimetype_image)
        return startImplicitIntent(filePath, mimeType)
    }

    fun startMovImplicitIntent(filePath: String): Boolean {
        if (filePath.isEmpty()) {
            return false
        }
        val mimeType = resources.getString(R.string.file_mimetype_video)
        return startImplicitIntent(filePath, mimeType)
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1025 -> {
                // grantResults is empty when the request is interrupted, so it is checked before
                // index 0. Only the first permission is examined.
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
                    // Request 1022 serves two commands: command 6 takes a picture, any other
                    // command takes a video.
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
                // The home button still reaches super after going back one step.
                return super.onOptionsItemSelected(item)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.main_toolbar_item, menu)

        // Change the Navigation Color to White on night mode
        var mi = menu!!.findItem(R.id.miNavigation)
        if (g_isDarkTheme) {
            val icon = mi.icon
            if (icon != null) {
                // Mutating first keeps the tint from spreading to other users of the same drawable
                // state.
                icon.mutate() // Create unique Drawable
                // BlendModeColorFilter exists from API 29; older devices use the PorterDuff form.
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
            // Toggling the box updates the global visibility flag and redraws at once.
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

    private fun goBackOneStep() {
        // Only indices 0 to 19 count as an active command; any other value means none is active,
        // and back offers to close the file.
        if (g_iMpmCurCmd >= 0 && g_iMpmCurCmd < 20) {
            val curCmd: MpmCommand = g_MpmCmds[g_iMpmCurCmd]!!
            if(curCmd.isShowCmdExitBtn) {
                // Commands 5 to 12 are option menus under the drawing edit command, so back
                // returns to command 4 instead of exiting.
                if (5 <=g_iMpmCurCmd && g_iMpmCurCmd < 13) {
                    // In each option menu of drawing edit command, processing the hitting of back button.
                    switchCommand(4)
                    var tmp_index: Int = 0

                    // A copy is taken first, so the loop re-adds the IDs as they stood before
                    // initTempViewAnnItem runs.
                    var arrAnnId: ArrayList<Int> = ArrayList(g_MpmDisp.mpmView.m_iTAnnItems)
                    g_TmpAnnItemIndex = -1
                    g_MpmDisp.initTempViewAnnItem()
                    val size = arrAnnId.size
                    // g_TmpAnnItemIndex ends as the index returned for the last ID, or stays -1
                    // when the list is empty.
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
                            val annCmdDlg = mMpmCmdDlgs[g_iMpmCurCmd]
                            // The cast requires the fragment slot for the current command (4 here)
                            // to hold an MpmCmdAnnotationFragment; a null slot or another type
                            // throws. "Yes" saves but does not exit the command, unlike "No".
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
     * A no-op when the toolbar is absent. setChecked fires the checkbox listener when the state
     * changes, which redraws.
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
    fun onLongPressContext(v: View?, p: CMpmPoint){
        // The coordinates are relative to the view, anchoring the menu at the press point.
        v?.showContextMenu(p.x, p.y)
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        if (v?.id == R.id.mpmView) {
            // Text labels, link labels and polygons get the editable menu; anything else gets the
            // no-edit menu.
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
}
