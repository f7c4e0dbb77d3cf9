/*
 * Hosts the notification list screen and opens the detail dialog for a message passed in through
 * the launching intent. onCreate attaches the list fragment, publishes this instance in
 * g_NotificationActivity and reads the four extras. onStart then recolors the toolbar and system
 * bars to match the viewer background, cancels the app's shown notifications and shows the dialog
 * from the stored extras.
 */
package com.pribebex.draviewer

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat

class NotificationActivity: AppCompatActivity() {

    private var msgTitle: String? = null
    private var msgBody: String? = null
    private var userName : String? = null
    private var dateTime : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        setSupportActionBar(findViewById(R.id.toolbarNotification))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it itself; commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, NotificationFragment.newInstance())
                .commitNow()
        }
        // Each new instance overwrites the global, so it refers to the most recently created one.
        g_NotificationActivity = this
        msgTitle = intent.getStringExtra("MessageTitle")
        // Each extra is looked up by its exact key and is null when absent; the body is read under
        // the key "MassageBody", so the sender must use that same key.
        msgBody = intent.getStringExtra("MassageBody")
        userName = intent.getStringExtra("UserName")
        dateTime = intent.getStringExtra("DateTime")
    }

    override fun onStart() {
        super.onStart()
        updateLayoutColor()
        // All of the app's shown notifications are cancelled on every start, with g_MainActivity
        // as the context.
        NotificationManagerCompat.from(g_MainActivity).cancelAll()
        // The detail dialog opens only when both title and body extras exist; missing user name
        // and date become empty strings. It runs on every onStart, so returning to the activity
        // opens it again unless it is already showing.
        msgTitle?.let { title ->
            msgBody?.let { body ->
                if (supportFragmentManager.findFragmentByTag("NotificationDetailDialog") != null) {
                    // This return leaves onStart itself, which has no side effect because showing
                    // the dialog is the last step.
                    return
                }
                val model = NotificationDetailViewModel(title, body, userName ?: "", dateTime ?: "")
                val dlg = NotificationDetailDialog(model)
                dlg.show(supportFragmentManager, "NotificationDetailDialog")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        // The home arrow finishes the activity, and the item still goes on to the superclass
        // handler.
        return super.onOptionsItemSelected(item)
    }

    private fun updateLayoutColor(bForce : Boolean = false) {
        // In the dark theme, the colors are left untouched.
        if (g_isDarkTheme) {
            return
        }
        var backColor = this.getColor(R.color.main_color)
        var textColor = this.getColor(R.color.main_text_color)
        var navColor = this.getColor(R.color.black)
        var divColor = this.getColor(R.color.black)
        val nColor = Color.valueOf(g_MpmViewBackColor)
        val mColor = getMonotoneColor(nColor)
        var nAppearanceLight: Int = 0
        var nAppearanceLightNavigationBars: Int = 0
        // A viewer background whose monotone color is black selects the dark palette and the
        // light-bar appearance flags; any other background keeps the light palette with both flags
        // at 0.
        if (mColor == Color.BLACK) {
            backColor = this.getColor(R.color.main_color_dark)
            textColor = this.getColor(R.color.main_text_color_dark)
            navColor = this.getColor(R.color.black)
            divColor = this.getColor(R.color.sub_color)

            nAppearanceLight = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            nAppearanceLightNavigationBars = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        }
        val toolbar: Toolbar = findViewById(R.id.toolbarNotification)
        // A toolbar background that is not a ColorDrawable counts as white. When the toolbar
        // already has the target color, nothing is redone unless bForce is set, and the only call
        // leaves bForce false.
        val currentColor = (toolbar.background as? ColorDrawable)?.color ?: Color.WHITE
        if (currentColor != backColor || bForce) {
            // From API 30, the insets controller sets or clears each light-bar flag through its
            // mask, with 0 clearing it. Older versions toggle the matching systemUiVisibility
            // bits, deciding by whether backColor is the dark main color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.setSystemBarsAppearance(nAppearanceLight, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                window.insetsController?.setSystemBarsAppearance(nAppearanceLightNavigationBars, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
            }
            else{
                if (backColor == this.getColor(R.color.main_color_dark)) {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
                else {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }
            window.statusBarColor = backColor
            window.navigationBarColor = navColor
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.navigationBarDividerColor = divColor
            }
            toolbar.setBackgroundColor(backColor)
            toolbar.setTitleTextColor(textColor)
            toolbar.navigationIcon?.let {
                // mutate gives the icon its own state, so the tint does not spread to other users
                // of the same drawable.
                it.mutate()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    it.colorFilter = BlendModeColorFilter(textColor, BlendMode.SRC_ATOP)
                } else {
                    @Suppress("DEPRECATION") run {
                        it.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }
        }
    }
}
