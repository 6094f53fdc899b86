/*
 * Hosts the launcher screen. On first creation it places a MainFragment in the frame. The menu's
 * items either open SettingsFragment on the back stack or show a MainBottomSheetDialogFragment
 * tagged "sort". The floating button is kept in a public static field so code outside this
 * activity can reach it. Its click shows the text field and button of the add row and hides the
 * button itself.
 */
package de.braterix.counterdate;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The launcher: shows the counter list, and from its menu the settings and the sort sheet.
 */
public class MainActivity extends AppCompatActivity implements InfoFragment.OnFragmentInteractionListener {

    /**
     * Static, so it holds the button of the most recently created activity until the next onCreate
     * replaces it.
     */
    public static FloatingActionButton fab;
    public static String mOrderBy;
    public static String mAufAb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the add row of the counter list; its add button shows the fab again.
                findViewById(R.id.editTextNewCounter).setVisibility(View.VISIBLE);
                findViewById(R.id.buttonNewCounter).setVisibility(View.VISIBLE);
                fab.hide();
            }
        });

        // On re-creation the restored MainFragment is kept rather than replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContend, new MainFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContend, new SettingsFragment())
                    .addToBackStack(null).commit();
            return true;
        } else if (item.getItemId() == R.id.action_sort) {
            // Shown as a dialog fragment under the tag "sort", not on the back stack.
            new MainBottomSheetDialogFragment().show(getSupportFragmentManager(), "sort");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
