/*
 * Hosts one counter's screen. On first creation it looks up the counter's colour by the
 * "value_title" extra and places a CounterFragment for that title and colour in the frame. The
 * menu's settings item, or a "settings" extra on the start intent, swaps in
 * SettingsCounterFragment on the back stack, so Back returns to the entry list. Nothing in this
 * class assigns the two public static strings.
 */
package de.braterix.counterdate;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import de.braterix.counterdate.controller.CounterDataSource;

/**
 * Shows the entries of the counter named by the extra "value_title", and its settings.
 */
public class CounterActivity extends AppCompatActivity {

    public static String mOrderBy;
    public static String mAufAb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter);
        setSupportActionBar(findViewById(R.id.toolbar));
        // On re-creation the fragment manager restores the fragment it already holds, so adding
        // one here would stack a second on top.
        if (savedInstanceState == null) {
            String title = getIntent().getStringExtra("value_title");
            CounterDataSource counterDataSource = new CounterDataSource(this);
            counterDataSource.open();
            String color = counterDataSource.getCounter(title).getColor();
            counterDataSource.close();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flCounter, CounterFragment.newInstance(title, color)).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The settings read what CounterFragment.onActivityCreated sets, which has run by now.
        if ("settings".equals(getIntent().getStringExtra("fragmentName"))) {
            // Removing the extra keeps a later onStart, such as after coming back from an entry,
            // from opening the settings again.
            getIntent().removeExtra("fragmentName");
            showSettings();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.counter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            showSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSettings() {
        getSupportFragmentManager().beginTransaction().replace(R.id.flCounter, new SettingsCounterFragment())
                .addToBackStack(null).commit();
    }
}
