/*
 * Shows the app-wide settings: click sound, vibration, showing the time, and the sort field and
 * order of the list. onCreate hides the main toolbar and the MainActivity button, clears the
 * title, registers itself as change listener and feeds each stored value through
 * onPreferenceChange so every summary shows the saved state. onPreferenceChange only rewrites
 * summaries and always accepts the change, so saving the values is left to the preference library.
 */
package de.braterix.counterdate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SettingsFragment ", "onCreate");
        final Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.INVISIBLE);
        MainActivity.fab.hide();
        getActivity().setTitle("");

        Preference click_sound = this.findPreference("keyClickSound");
        click_sound.setOnPreferenceChangeListener(this);
        Preference vibration = this.findPreference("keyVibration");
        vibration.setOnPreferenceChangeListener(this);
        Preference show_time = this.findPreference("keyShowTime");
        show_time.setOnPreferenceChangeListener(this);

        Preference sort_counter = this.findPreference("keySort");
        sort_counter.setOnPreferenceChangeListener(this);
        Preference sort_order = this.findPreference("keyOrder");
        sort_order.setOnPreferenceChangeListener(this);


        // Missing values fall back to false for the three switches and to sorting by
        // "counter.title" in "ASC" order.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
// Main Pref
        boolean enabled = sharedPref.getBoolean("keyClickSound", false);
        onPreferenceChange(click_sound, enabled);
        enabled = sharedPref.getBoolean("keyVibration", false);
        onPreferenceChange(vibration, enabled);
        enabled = sharedPref.getBoolean("keyShowTime", false);
        onPreferenceChange(show_time, enabled);
        String value = sharedPref.getString("keySort", "counter.title");
        onPreferenceChange(sort_counter, value);
        value = sharedPref.getString("keyOrder", "ASC");
        onPreferenceChange(sort_order, value);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Define the settings file to use by this settings fragment
        addPreferencesFromResource(R.xml.app_preferences);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Each key first gets a boolean label: "true" maps to the true label and any other value,
        // including sort values, maps to the false label. For example, "DESC" under keyOrder first
        // gets the false label, and the branch below then replaces it with order[1].
        preference.setSummary(newValue.toString());
        if (preference.getSummary().toString().equals("true")) {
            preference.setSummary(R.string.settings_summary_true);
        } else {
            preference.setSummary(R.string.settings_summary_false);
        }

        if (preference.getKey().equals("keySort")) {
            // Array indexes follow the sort values: 0 for "counter.title", 1 for "counter.date"
            // and 2 for "counter.content". Any other value keeps the false label set above.
            String[] sort = getResources().getStringArray(R.array.sort);
            switch (newValue.toString()) {
                case "counter.title":
                    preference.setSummary(sort[0]);
                    break;
                case "counter.date":
                    preference.setSummary(sort[1]);
                    break;
                case "counter.content":
                    preference.setSummary(sort[2]);
                    break;

            }
        } else if (preference.getKey().equals("keyOrder")) {
            String[] order = getResources().getStringArray(R.array.order);
            switch (newValue.toString()) {
                case "ASC":
                    preference.setSummary(order[0]);
                    break;
                case "DESC":
                    preference.setSummary(order[1]);
                    break;
            }
        }
        return true;
    }

    /**
     * commit() writes the value synchronously on the calling thread, and its success flag is
     * ignored.
     */
    public void saveStringPreference(String key, String value) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
