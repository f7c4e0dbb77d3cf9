package com.pribebex.draviewer

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.pribebex.draviewer.MpmAnn.CMpmAnn
import java.io.File
import java.io.IOException
import java.nio.file.Paths
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

interface NoticeDialogListener {
    fun onDialogPositiveClick(dialog: DialogFragment)

    fun onDialogNegativeClick(dialog: DialogFragment)
}

class MainActivity : AppCompatActivity(), NoticeDialogListener {
    private lateinit var notificationLauncher:ActivityResultLauncher<Intent>
    private lateinit var openFileLauncher: ActivityResultLauncher<Intent>
    private lateinit var saveAnnLauncher: ActivityResultLauncher<Intent>
    private lateinit var openAnnLauncher: ActivityResultLauncher<Intent>
    private lateinit var settingLauncher: ActivityResultLauncher<Intent>
    private lateinit var annPickingLauncher: ActivityResultLauncher<Intent>
    private var mIsAnnEdited = false
    private var mIsShowSaveChkDlg = false
    private val mMpmCmdDlgs = arrayOfNulls<MpmCmdFragment>(NMPMCMD)

    // ********** Activity lifecycle overrides **********
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            // The Notification action opens the notification screen, but the intent's file URI is
            // still opened after it.
            if (intent.action == "com.pribebex.draviewer.Notification")
                startNotificationActivity(intent)
            openIntentUriFile(intent)
        }
    }

    override fun onDestroy() {
        // A negative g_iMpmDoc means no document is open, so there is no drawing to reset.
        if (g_iMpmDoc >= 0)
            initDrawing()

        super.onDestroy()
    }

    override fun onStart() {
        // Undoes any orientation lock left from earlier.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        visibleZoomBtn()

        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Preferences are reloaded on every resume and written back on pause, so settings changes
        // are picked up on return.
        loadSettingPreferences()
        loadSnapPreferences()
        loadAppPreferences()
    }

    override fun onPause() {
        super.onPause()
        writeSnapPreferences()
        writeAppPreferences()
    }


    // ********** Main Menu implementation **********

    // create the command fragment objects, indexed by command number
    private fun createMpmCmdFragments() {
        // Slot index equals command number. Slots 14 to 17 stay null, and every index used must be
        // below NMPMCMD.
        mMpmCmdDlgs[0] = MpmCmdMeasureLengthFragment()
        mMpmCmdDlgs[1] = MpmCmdMeasureAreaFragment()
        mMpmCmdDlgs[2] = MpmCmdMeasureAngleFragment()
        mMpmCmdDlgs[3] = MpmCmdMeasureQuickFragment()
        mMpmCmdDlgs[4] = MpmCmdAnnotationFragment()
        mMpmCmdDlgs[5] = MpmCmdAnnotationInputFragment()
        // The same fragment class serves commands 6, 7 and 13 and is told which one through its
        // argument.
        mMpmCmdDlgs[6] = MpmCmdAnnotationLinkLabelFragment(6)
        mMpmCmdDlgs[7] = MpmCmdAnnotationLinkLabelFragment(7)
        mMpmCmdDlgs[8] = MpmCmdAnnotationInputPolyFragment()
        mMpmCmdDlgs[9] = MpmCmdAnnotationEditFragment()
        // As with 6 and 7, the command number passed selects which edit link-label command this
        // instance serves.
        mMpmCmdDlgs[10] = MpmCmdAnnotationEditLinkLabelFragment(10)
        mMpmCmdDlgs[11] = MpmCmdAnnotationEditLinkLabelFragment(11)
        mMpmCmdDlgs[12] = MpmCmdAnnotationEditPolyFragment()
        mMpmCmdDlgs[13] = MpmCmdAnnotationLinkLabelFragment(13)

        mMpmCmdDlgs[18] = TestCmdFragment()
    }

    /**
     * Each cast assumes g_MpmCmds holds that exact type at that index, otherwise a
     * ClassCastException is thrown.
     */
    private fun setMpmCmdResStrings() {
        (g_MpmCmds[0] as MpmCmdMeasureLength).apply {
            setStatusList(resources.getStringArray(R.array.cmd_measure_length_status))
            setUnitStrList(resources.getStringArray(R.array.cmd_measure_length_unit))
        }
        (g_MpmCmds[1] as MpmCmdMeasureArea).apply {
            setStatusList(resources.getStringArray(R.array.cmd_measure_area_status))
            // Area takes the length units as a second list alongside its own area units.
            setUnitStrList(resources.getStringArray(R.array.cmd_measure_area_unit), resources.getStringArray(R.array.cmd_measure_length_unit))
        }
        (g_MpmCmds[2] as MpmCmdMeasureAngle).apply {
            setStatusList(resources.getStringArray(R.array.cmd_measure_angle_status))
            setUnitStrList(resources.getStringArray(R.array.cmd_measure_angle_unit))
        }
        (g_MpmCmds[3] as MpmCmdMeasureQuick).apply {
            setStatusList(resources.getStringArray(R.array.cmd_measure_quick_status))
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
            // The custom template goes to both input (5) and edit (9) so they always share it.
            // Nothing is set only when the lookup returns null.
            loadPreferenceString(it, "")?.let { cttStr ->
                (g_MpmCmds[5] as MpmCmdAnnotationInput).setTemplateCustomStr(cttStr)
                (g_MpmCmds[9] as MpmCmdAnnotationEdit).setTemplateCustomStr(cttStr)
            }
        }
    }

    // ********** File browsers that start system file manager **********
    fun startOpenDocument() {
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // The broad type is narrowed by EXTRA_MIME_TYPES to binary, mpz and mps.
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
        Intent(this, SettingsActivity::class.java).apply {
            putExtra(getString(R.string.preference_arg_background), g_MpmViewBackColor)
        }.also {
            settingLauncher.launch(it)
        }
    }

    // ********** NotificationActivity launcher **********
    private fun startNotificationActivity(intent: Intent? = null) {
        var messageTitle = ""
        var messageBody = ""
        var userName = ""
        var dateTime = ""
        intent?.let {
            // A missing extra becomes an empty string so the forwarded extras are never null. The
            // key "MassageBody" is also used when forwarding, so both places must change together.
            messageTitle = if(it.getStringExtra("MessageTitle")!=null) it.getStringExtra("MessageTitle")!! else ""
            messageBody = if(it.getStringExtra("MassageBody")!=null) it.getStringExtra("MassageBody")!! else ""
            userName = if(it.getStringExtra("UserName")!=null) it.getStringExtra("UserName")!! else ""
            dateTime = if(it.getStringExtra("DateTime")!=null) it.getStringExtra("DateTime")!! else ""
        }

        Intent(this, NotificationActivity :: class.java).apply {
            // Extras are forwarded only when an intent was given; with no intent the notification
            // screen starts with none.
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
            // The suffix is 14 digits of local time, year down to seconds.
            val fileName = "notification_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
            putExtra(Intent.EXTRA_TITLE, fileName + ".pnlz")
        }.also {
            // The result comes back through onActivityResult with request code 1009, not through a
            // launcher.
            startActivityForResult(it, 1009)
        }
    }

    /*!
        \brief Start a file browser for OPEN_DOCUMENT
     */
    fun startOpenAnzDocument(isSpecifyExt: Boolean = false) {
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = resources.getString(R.string.file_mimetype_any)
            // g_iMpmDoc must be a valid index here. The picker starts at the current document's
            // location when one is known.
            if (g_MpmDocs[g_iMpmDoc].furi != null)
                putExtra(DocumentsContract.EXTRA_INITIAL_URI, g_MpmDocs[g_iMpmDoc].furi)
            if (isSpecifyExt)
                // The zip filter applies only when requested; otherwise any type can be picked.
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(getString(R.string.file_mimetype_zip)))
        }.also {
            openAnnLauncher.launch(it)
        }
    }

    /*!
        \brief Start a file browser for CREATE_DOCUMENT
     */
    fun startCreateAnzDocument() {
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)))
            val fname = g_MpmDocs[g_iMpmDoc].fname
            val sname = g_MpmDocs[g_iMpmDoc].curAnn?.aname
            // For fname "plan" and aname "A" the suggested title is "plan.A.anz".
            putExtra(Intent.EXTRA_TITLE, fname + '.' + sname + ".anz")
        }.also {
            saveAnnLauncher.launch(it)
        }
    }

    fun startOverwriteAnzDocument() {
        if (overwriteAnzDocument()) {
            // Without an annotation URI the message shows an empty name.
            val fname = g_MpmDocs[g_iMpmDoc].curAnn?.uri?.let { mpmuUriToFileName(g_MainActivity, it) } ?: ""
            // The literal word "filename" in the resource string is the placeholder being
            // replaced.
            val messageStr = resources.getString(R.string.annotation_save_complete).replace("filename", fname)
            Toast.makeText(this, messageStr, Toast.LENGTH_SHORT).show()
            // The edited flag is cleared only after a successful overwrite.
            mIsAnnEdited = false
        }

        // The following procedure is executed only when the save confirmation dialog is displayed.
        if (mIsShowSaveChkDlg) {
            hideCmdFragment()
            exitCommand()
            mIsShowSaveChkDlg = false
        }
    }

    @Throws(IOException::class)
    fun startSaveAnzDocument() {
        // Without a target URI or temporary directory nothing is saved and no error is raised.
        val tmpTrgtUri = g_MpmDocs[g_iMpmDoc].curAnn?.uri ?: return
        val tmpSrcPath = g_MpmDocs[g_iMpmDoc].curAnn?.tmpDirPath
        if (tmpSrcPath.isNullOrEmpty()) return
        // For aname "A" this writes <tmpDirPath>/annA.mpxl inside the temporary directory.
        val zipPath = Paths.get(tmpSrcPath, "ann" + g_MpmDocs[g_iMpmDoc].curAnn?.aname + ".mpxl")
        val fos = contentResolver.openOutputStream(Uri.fromFile(File(zipPath.toString())))
        // A null stream means nothing is written.
        fos?.let { saveAnzDocument(it) }
    }

    /* Image / Video Picking */
    fun startPickingImage() {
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

    fun startCaptureImage() {
        when {
            // Capture starts only when both camera and storage permissions are held; otherwise
            // they are requested.
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED ->
            {
                // You can use the API that requires the permission.
                takePicture()
            } else -> { grantCameraPermission() }
        }
    }

    fun startCaptureVideo() {
        when {
            // Video additionally needs RECORD_AUDIO.
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED -> { takeVideo() }
            else -> { grantVideoPermission() }
        }
    }

}
