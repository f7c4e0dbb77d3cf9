/*
 * Hosts the settings screen. It installs SettingsFragment, whose preference clicks call back into
 * the start* methods here. It registers two result launchers in onCreate, which those methods fire
 * later. The create-document launcher passes its result to outputPnlzDocument, which writes a
 * .pnlz into the chosen file and reports success or the error code. While started, it listens for
 * preference changes so that a new drawing background rebuilds the fragment's measure color names,
 * and onStart recolors the toolbar and system bars for the global view background in the light
 * theme.
 */
package com.pribebex.draviewer

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.documentfile.provider.DocumentFile
import androidx.preference.PreferenceManager
import java.io.File

class SettingsActivity : AppCompatActivity()
{
    /**
     * Both launchers are assigned in onCreate, so a start* method that ran earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var notificationActivityLauncher  : ActivityResultLauncher<Intent>
    private lateinit var outputNotificationLauncher    : ActivityResultLauncher<Intent>
    /**
     * The fragment's click handlers call the start* methods below on this, its host.
     */
    private var fragment = SettingsFragment()

    /**
     * Read from the launching intent's extra in onCreate; it stays white when the extra is
     * missing.
     */
    private var mDrawBackColor = Color.WHITE

    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly, so an inline
     * lambda could be collected and stop firing. Only the drawing background key reaches the
     * fragment; other keys are ignored.
     */
    private val spListener = SharedPreferences.OnSharedPreferenceChangeListener {
            prefs, key ->
        when( key ) {
            getString( R.string.preference_draw_background )    -> changeFragmentMeasureColorList()
        }
    }

    override fun onCreate( savedInstanceState: Bundle? )
    {
        super.onCreate( savedInstanceState )
        setContentView( R.layout.activity_settings )

        // Set Toolbar
        val myToolbar: Toolbar = findViewById( R.id.toolbarSettings )
        setSupportActionBar( myToolbar )
        supportActionBar?.setDisplayHomeAsUpEnabled( true )

        // replace installs the instance held in fragment, so changeFragmentMeasureColorList
        // reaches the fragment actually shown.
        supportFragmentManager
            .beginTransaction()
            .replace( R.id.layout_settings , fragment )
            .commit()

        // Set Request for ResultStartActivity (Notification)
        notificationActivityLauncher =
            registerForActivityResult( ActivityResultContracts.StartActivityForResult() )
            {
                result -> if( result.resultCode == Activity.RESULT_OK )
                {
                    val data: Intent? = result.data
                }
            }

        // Registered here because registerForActivityResult must be called before the activity
        // reaches STARTED. startOutputPnlzDocument fires it, and the picked document goes straight
        // to outputPnlzDocument.
        outputNotificationLauncher =
            registerForActivityResult( ActivityResultContracts.StartActivityForResult() )
            {
                    result ->
                outputPnlzDocument( result )
            }

        mDrawBackColor = intent.getIntExtra( getString(R.string.preference_arg_background) , mDrawBackColor )
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start without forcing, so nothing is repainted when the toolbar already
        // has the wanted color.
        updateLayoutColor()
        // Registering here and unregistering in onStop limits background-change handling to the
        // time the screen is visible.
        PreferenceManager.getDefaultSharedPreferences( this ).registerOnSharedPreferenceChangeListener( spListener )
    }

    override fun onStop() {
        super.onStop()
        PreferenceManager.getDefaultSharedPreferences( this ).unregisterOnSharedPreferenceChangeListener( spListener )
    }

    override fun onOptionsItemSelected( item: MenuItem ): Boolean
    {
        when( item.itemId )
        {
            // The Up arrow closes the screen; the item still goes on to the superclass.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

// ---------------------------------------------------------------------------------------------------------------------------------------------------------

    fun startOutputPnlzDocument()
    {
        // Asks the system picker to create a file. The suggested title is the device name plus
        // .pnlz, so a device called "generic" gives "generic.pnlz", and the user may change it.
        val intentSend = Intent( Intent.ACTION_CREATE_DOCUMENT ).also()
        {
            it.addCategory( Intent.CATEGORY_OPENABLE )
            it.type = resources.getString( R.string.file_mimetype_any )
            it.putExtra( Intent.EXTRA_TITLE , Build.DEVICE + ".pnlz" )
        }
        outputNotificationLauncher.launch( intentSend )
    }

    fun startNotificationActivity()
    {
        // The list screen's result arrives at notificationActivityLauncher, whose callback only
        // checks for RESULT_OK.
        val intentNoticeList = Intent( this , NotificationActivity::class.java )
        notificationActivityLauncher.launch( intentNoticeList )
    }

    fun startNotificationSettingApp()
    {
        // Opens the system notification settings for one channel of this package, chosen by the
        // channel id string resource.
        val intent = Intent( Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS ).also()
        {
            it.putExtra( Settings.EXTRA_APP_PACKAGE , "com.pribebex.draviewer" )
            it.putExtra( Settings.EXTRA_CHANNEL_ID , getString( R.string.command_notification_channel_id ) )
        }
        startActivity( intent )
    }

    private fun changeFragmentMeasureColorList()
    {
        // Called by spListener when the drawing background preference changes.
        fragment.changeMeasureColorList()
    }

    private fun updateLayoutColor( bForce: Boolean = false )
    {
        // Returns at once in the dark theme. Otherwise it switches to the dark-variant colors,
        // light bar appearance and a visible border when getMonotoneColor gives black for the
        // global view background. bForce repaints even when the toolbar already shows the chosen
        // primary color.
        if( g_isDarkTheme )
            return

        var colorPrimary        = getColor( R.color.main_color )
        var colorText           = getColor( R.color.main_text_color )
        var colorNavigationBar  = getColor( R.color.black )
        var colorDivider        = getColor( R.color.black )

        val col = Color.valueOf( g_MpmViewBackColor )
        val d = getMonotoneColor( col )

        var lightStatusBar          = 0
        var lightNavigationBar      = 0
        var dividerType             = 4 // View.INVISIBLE
        if( d == Color.BLACK )
        {
            colorPrimary        = getColor( R.color.main_color_dark )
            colorText           = getColor( R.color.main_text_color_dark )
            colorNavigationBar  = getColor( R.color.black )
            colorDivider        = getColor( R.color.sub_color )

            lightStatusBar = 8 // APPEARANCE_LIGHT_STATUS_BARS
            lightNavigationBar = 16 // APPEARANCE_LIGHT_NAVIGATION_BARS

            // 0 is View.VISIBLE, so the border under the toolbar shows only in this case.
            dividerType = 0
        }

        // ToolBar
        val myToolbar = findViewById< Toolbar >( R.id.toolbarSettings )
        // Change ToolBar Style
        val curPrimary = myToolbar.background
        // A toolbar background that is not a plain color counts as white, so a white colorPrimary
        // skips the repaint unless bForce is set.
        val curColor = if( curPrimary is ColorDrawable ) curPrimary.color else Color.WHITE
        if( curColor != colorPrimary || bForce )
        {
            // Change Status and NavigationBar Color Style
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
            {
                if( window.insetsController != null ) {
                    // The first argument holds the wanted bits and the second the mask, so 0
                    // clears the light-bar flag and the flag value sets it.
                    window.insetsController?.setSystemBarsAppearance( lightStatusBar , WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS )
                    window.insetsController?.setSystemBarsAppearance( lightNavigationBar , WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS )
                }
            }
            else {
                // Before API 30 the same choice goes through decor view flags. Having picked the
                // dark primary color stands for the black-monotone case and turns both light flags
                // on; otherwise both are cleared and other visibility bits are kept.
                if( colorPrimary == getColor( R.color.main_color_dark ) ) {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
                else {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }

            window.statusBarColor = colorPrimary
            window.navigationBarColor = colorNavigationBar
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P )
                // The divider color is only settable from API 28.
                window.navigationBarDividerColor = colorDivider

            myToolbar.setBackgroundColor( colorPrimary )

            // ToolBar Text Color
            myToolbar.setTitleTextColor( colorText )

            // Menu Item
            val backIcon : Drawable? = myToolbar.navigationIcon
            if( backIcon != null )
            {
                // mutate keeps the tint from reaching other users of the same drawable resource.
                backIcon.mutate()
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
                    // BlendModeColorFilter needs API 29; older versions use the PorterDuff
                    // overload. Both tint with the title text color.
                    backIcon.colorFilter = BlendModeColorFilter( colorText , BlendMode.SRC_ATOP )
                else
                    backIcon.setColorFilter( colorText, PorterDuff.Mode.SRC_ATOP )
            }

            // Set Border Line
            val boardView = findViewById<FrameLayout>( R.id.toolbarBorder )
            boardView.visibility = dividerType
        }
    }
}

/**
 * Writes the .pnlz into the document the user picked (the result of a create-document request),
 * for the settings screen and the main toolbar alike.
 */
fun AppCompatActivity.outputPnlzDocument( result: ActivityResult )
{
    // Goes on only with RESULT_OK and a document URI. A cancelled picker or a null output stream
    // writes nothing and shows nothing.
    if( result.resultCode == Activity.RESULT_OK && result.data != null && result.data?.data != null )
    {
        val uri = result.data!!.data!!
        val os  = contentResolver.openOutputStream( uri )
        if( os != null )
        {
            val fileName = getFileNameFromUri( this , uri )
            // The PNLZ title is the picked name without its extension, so "board.pnlz" gives
            // "board".
            val fileTitle = File( fileName ).nameWithoutExtension
            // A negative return counts as failure; zero or above counts as success.
            val error = createPnlz( os , fileTitle )

            // Closed before any delete, so no open stream remains on the document.
            os.close()

            // Check Save Result
            if( error < 0 )
            {
                // Error -> Delete File
                val docFile = DocumentFile.fromSingleUri( this , uri )
                // Removes the partly written document. If no DocumentFile can be made, the file
                // stays.
                docFile?.delete()

                AlertDialog.Builder( this ).also()
                {
                    it.setTitle( R.string.notification_title )
                    // The numeric code is appended to the message text, so an error of -2 ends the
                    // message with "-2".
                    it.setMessage( resources.getString( R.string.notification_output_error ) + error )
                    it.setPositiveButton( R.string.general_ok ) { _, _ -> }
                }.show()
            }
            else
                Toast.makeText( this , R.string.notification_output_complete , Toast.LENGTH_SHORT ).show()
        }
    }
}
