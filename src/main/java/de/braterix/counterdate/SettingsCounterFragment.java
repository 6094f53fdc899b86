/*
 * Shows and edits the settings of the single counter held in the static CounterFragment.counter:
 * its name, its color and how its entries are sorted and ordered. onCreate hides the list's
 * toolbar and add button, copies the counter's title and color into fields, registers itself as
 * change listener and calls onPreferenceChange directly so each summary shows the current value on
 * open. onPreferenceChange is the one path for every edit: it writes name and color changes to the
 * database through CounterDataSource, looked up by the cached title, and then updates the cached
 * fields, the activity title and the shared counter.
 */
package de.braterix.counterdate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.snackbar.Snackbar;
import com.takisoft.fix.support.v7.preference.EditTextPreference;
import com.thebluealliance.spectrum.SpectrumPreferenceCompat;

import de.braterix.counterdate.controller.CounterDataSource;

/**
 * Caches the current title and color so that renames and recolors can find the counter's row by
 * its title before it changes.
 */
public class SettingsCounterFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    private static final String ARG_PARAM_ID = "param_id2";
    private static final String ARG_PARAM_TITLE = "param_tiltle2";
    private CounterDataSource mCounterDataSource;
    private String mTitle;
    private String mID;
    private String mColor;

    public SettingsCounterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SettingsCounterFragment", "onCreate");
        // The counter list's toolbar and add button belong to CounterFragment; they are hidden
        // while these settings cover the screen.
        getActivity().findViewById(R.id.toolbar2).setVisibility(View.INVISIBLE);
        CounterFragment.fabAdd.hide();

        mTitle = CounterFragment.counter.getTitle();
        mColor = CounterFragment.counter.getColor();

        EditTextPreference counter_name = findPreference("keyCounterName");
        counter_name.setText(mTitle);

        counter_name.setOnPreferenceChangeListener(this);
        // Called directly so the name summary shows the current title as soon as the screen opens.
        onPreferenceChange(counter_name, mTitle);

        Preference counter_color = this.findPreference("keyCounterColor");

        // The color is not written to SharedPreferences; onPreferenceChange stores it in the
        // counter's database row instead.
        counter_color.setPersistent(false);
        counter_color.setDefaultValue(mColor);

        counter_color.setSummary(mColor);

        counter_color.setOnPreferenceChangeListener(this);

        Preference sort_counter = this.findPreference("keySortCounter");
        sort_counter.setOnPreferenceChangeListener(this);
        Preference sort_order = this.findPreference("keyOrderCounter");
        sort_order.setOnPreferenceChangeListener(this);
        // Missing keys fall back to sorting by "date" in "ASC" order; those fallbacks then go
        // through the same summary mapping as user edits.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String value = sharedPref.getString("keySortCounter", "date");
        onPreferenceChange(sort_counter, value);
        value = sharedPref.getString("keyOrderCounter", "ASC");
        onPreferenceChange(sort_order, value);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Define the settings file to use by this settings fragment
        addPreferencesFromResource(R.xml.counter_preferences);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Try if the preference is one of our custom Preferences
        if (!SpectrumPreferenceCompat.onDisplayPreferenceDialog(preference, SettingsCounterFragment.this)) {
            // Did not find a Dialog fragment: pass it on to super
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The raw value becomes the summary first; the boolean labels and the key branches below
        // may then replace it, and later code reads the value back from the summary.
        preference.setSummary(newValue.toString());
        Log.d("SettingsCounterFragment", "onPreferenceChange " + preference.getSummary().toString());
        if (preference.getSummary().toString() == "true") {
            preference.setSummary(R.string.settings_summary_true);
        } else if (preference.getSummary().toString() == "false") {
            preference.setSummary(R.string.settings_summary_false);
        }

        // A name longer than 24 characters is trimmed and cut to 24, for example a 30-character
        // name keeps its first 24, and a snackbar reports the limit.
        if (preference.getKey().toString().contains("keyCounterName")) {
            String name = preference.getSummary().toString();

            if (name != mTitle) {
                name = name.trim();
                if (name.length() > 24) {
                    name = name.substring(0, 24);
                    Snackbar.make(getView(), getResources().getText(R.string.dialog_max_name_length), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                // A data source is opened and closed around each write. The row id is looked up by
                // mTitle, so mTitle must still hold the old title until the update succeeds.
                mCounterDataSource = new CounterDataSource(getActivity());
                mCounterDataSource.open();
                mID = mCounterDataSource.getCounterId(mTitle);
                String result = mCounterDataSource.updateTitle(mID, name);
                mCounterDataSource.close();
                Log.i("SettingCounter", "result " + result);
                // updateTitle signals success with "1". Any other result is shown in the snackbar,
                // the summary goes back to the old title, and returning false keeps the old text
                // in the preference.
                if (result.equals("1")) {
                    // On success the new name is copied into the preference text, the cached
                    // title, the activity title and the shared counter, so the next lookup by
                    // title finds the renamed row.
                    EditTextPreference counter_name = getPreferenceScreen().findPreference("keyCounterName");
                    counter_name.setText(name);
                    mTitle = name;
                    preference.setSummary(name);
                    getActivity().setTitle(name);
                    CounterFragment.counter.setTitle(name);
                } else {
                    Snackbar.make(getView(), getResources().getText(R.string.dialog_not_rename) + "\n" + result, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    preference.setSummary(mTitle);
                    return false;
                }
            }

        } else if (preference.getKey().toString().contains("keyCounterColor")) {
            String value = preference.getSummary().toString();
            if (value != mColor) {
                // The color arrives as a signed ARGB int in decimal. The first two hex digits, the
                // alpha byte, are dropped. Example: -16776961 gives "ff0000ff", which becomes
                // "#0000ff".
                String color_string = Integer.toHexString(Integer.valueOf(value));
                color_string = "#" + color_string.substring(2);
                Log.d("SettingsCounterFragment", "speichern! " + color_string);
                mCounterDataSource = new CounterDataSource(getActivity());
                mCounterDataSource.open();
                mID = mCounterDataSource.getCounterId(mTitle);
                mCounterDataSource.updateColor(mID, color_string);
                mCounterDataSource.close();

                mColor = color_string;
                value = color_string;
                preference.setSummary(value);
                CounterFragment.counter.setColor(value);
            }
        } else if (preference.getKey().equals("keySortCounter")) {
            // Index 0 of the array labels "date" and index 1 labels "value". Any other value keeps
            // its raw text as the summary.
            String[] sort = getResources().getStringArray(R.array.sort_counter);
            switch (newValue.toString()) {
                case "value":
                    preference.setSummary(sort[1]);
                    break;
                case "date":
                    preference.setSummary(sort[0]);
                    break;
            }
        } else if (preference.getKey().equals("keyOrderCounter")) {
            // Index 0 of the array labels "ASC" and index 1 labels "DESC".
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

        // Accepts the change, so the preference keeps the new value, unless a rename failed.
        return true;
    }

    private void saveStringPreference(String key, String value) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public interface OnListFragmentInteractionListener {
    }
}
