/*
 * Builds the settings preference tree from XML, fills in the version summary from stored
 * preferences and hides five preferences. It wires four clickable entries: three call the hosting
 * SettingsActivity to open notification settings, the notification list or the .pnlz export
 * picker, and one opens the open-source license list. The host calls changeMeasureColorList when
 * the drawing background changes.
 */
package com.pribebex.draviewer

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

/**
 * Preference clicks call the launch methods of the SettingsActivity that hosts it.
 */
class SettingsFragment : PreferenceFragmentCompat()
{
    /**
     * Evaluated on every access. It throws IllegalStateException when the fragment is not
     * attached, and ClassCastException when the host is another activity type.
     */
    private val settingActivity get() = requireActivity() as SettingsActivity

    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate( savedInstanceState )
        // Keeps this fragment object across configuration changes instead of recreating it.
        retainInstance = true
    }

    override fun onCreatePreferences( savedInstanceState: Bundle? , rootKey: String? )
    {
        setPreferencesFromResource( R.xml.preferences , rootKey )

        // Get Version Number
        val sharedPreferences : SharedPreferences? = if( context != null ) PreferenceManager.getDefaultSharedPreferences( context!! ) else null
        // The version comes from a stored preference. If the key is absent the summary is empty,
        // and with no context it is null.
        val versionInfo = sharedPreferences?.getString( getString( R.string.preference_info_version ) , "" )
        // Set Version Number
        val versionPreference: Preference? = findPreference( getString( R.string.preference_info_version ) )
        versionPreference?.summary = versionInfo

        val pref = findPreference<ListPreference>( getString( R.string.preference_measure_fontsize ) )
        // These five preferences stay in the XML but are hidden from the screen.
        pref?.isVisible = false

        val pref2 = findPreference<ListPreference>( getString( R.string.preference_measure_color ) )
        pref2?.isVisible = false

        val pref3 = findPreference<SwitchPreferenceCompat>( getString( R.string.preference_draw_charheight ) )
        pref3?.isVisible = false

        val pref4 = findPreference<SwitchPreferenceCompat>( getString( R.string.preference_other_touch ) )
        pref4?.isVisible = false

        val pref5 = findPreference<SwitchPreferenceCompat>( getString( R.string.preference_other_zoombtn ) )
        pref5?.isVisible = false

        val notificationPref = findPreference<Preference>( getString( R.string.preference_notification_enable ) )
        notificationPref?.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                settingActivity.startNotificationSettingApp()
                // Returning true marks the click as handled, so the preference takes no default
                // action.
                return@OnPreferenceClickListener true
        }
        val notificationPref2 = findPreference<Preference>( getString( R.string.preference_notification_list ) )
        notificationPref2?.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                settingActivity.startNotificationActivity()
                return@OnPreferenceClickListener true
        }

        val notificationPref3 = findPreference<Preference>( getString( R.string.preference_notification_token ) )
        notificationPref3?.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                settingActivity.startOutputPnlzDocument()
                return@OnPreferenceClickListener true
        }


        val licensePref = findPreference<Preference>( getString( R.string.preference_info_license ) )
        licensePref?.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                startActivity( Intent( settingActivity , OssLicensesMenuActivity::class.java ) )
                return@OnPreferenceClickListener true
        }
    }

    fun changeMeasureColorList()
    {
        // Only the first name depends on the background: one name when g_MpmViewBackColor is
        // white, another for any other color. The other two names are fixed.
        val colorNameList = arrayOf<CharSequence>( if( g_MpmViewBackColor == Color.WHITE ) "黒" else "白" , "赤" , "オレンジ" )

        val pref = findPreference<ListPreference>( getString( R.string.preference_measure_color ) )
        // Only the shown entries change. Entry values stay, so a stored choice keeps meaning the
        // same position. Nothing happens if the preference is not found.
        pref?.let( { it.entries = colorNameList } )
    }
}
