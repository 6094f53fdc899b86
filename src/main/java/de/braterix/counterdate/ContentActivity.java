/*
 * Lets the user change one entry's stored date and time. onCreate opens a CounterDataSource, reads
 * the entry named by the "value_id" extra, and fills a date picker and a 24-hour time picker from
 * its date. The save button turns the picked local moment into a UTC string, writes it back
 * through updateDate and closes the screen. The data source stays open from onCreate until
 * onDestroy, and the save listener uses both it and the id captured in onCreate.
 */
package de.braterix.counterdate;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import de.braterix.counterdate.controller.CounterDataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shows one entry, named by the extras "value_id", "value_title" and "value_color", and lets the
 * user change its date and time.
 */
public class ContentActivity extends AppCompatActivity {

    private CounterDataSource mCounterDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        final String id = getIntent().getStringExtra("value_id");
        String title = getIntent().getStringExtra("value_title");
        setTitle(title);
        ((TextView) findViewById(R.id.textViewValue)).setText(title);
        // The "value_color" extra must be a string Color.parseColor accepts, such as "#ffffff";
        // otherwise parseColor throws and the screen does not open.
        findViewById(R.id.scrollViewContent).setBackgroundColor(Color.parseColor(getIntent().getStringExtra("value_color")));

        mCounterDataSource = new CounterDataSource(this);
        mCounterDataSource.open();
        // The stored date is UTC, read as if it were local time: the zone offset gives local time.
        Calendar cal = Calendar.getInstance();
        // Example in Tokyo: ZONE_OFFSET is 9 hours and DST_OFFSET is 0, so a stored 00:00 is shown
        // on the pickers as 09:00.
        cal.setTimeInMillis(mCounterDataSource.getContent(id).getDatum().getTime()
                + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));
        final DatePicker datePicker = findViewById(R.id.datePicker);
        final TimePicker timePicker = findViewById(R.id.timePicker);
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(cal.get(Calendar.MINUTE));

        findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // The pickers are read as local time. Seconds are set to 0 and the format below
                // drops milliseconds, so a saved entry always lands on a whole minute.
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute(), 0);
                // Stored in the form that CURRENT_TIMESTAMP writes: UTC, "yyyy-MM-dd HH:mm:ss".
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Formatting in UTC undoes the local offset. In Tokyo, 08:30 picked on a day is
                // saved as 23:30 of the day before.
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                mCounterDataSource.updateDate(id, utc.format(picked.getTime()));
                // Returns to the screen that started this one. The counter list shows the new date
                // once it resumes, as CounterScreenTest checks.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate, which the save listener relies on.
        mCounterDataSource.close();
    }
}
