/*
 * Drives the counter screen and the entry screen under Robolectric. It checks list order, the date
 * and age columns, adding an entry with sound and vibration, deleting by swipe and by
 * multi-select, opening an entry, and the counter settings. The static helpers build Counter1's
 * entries, find an entry's id by value, and start CounterActivity with the intent MainFragment
 * builds. Tests that change the default time zone rely on restoreZone to put it back after each
 * test.
 */
package de.braterix.counterdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.thebluealliance.spectrum.internal.ColorItem;

import de.braterix.counterdate.controller.CounterDataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CounterScreenTest {

    /** Counter1 with entries 1 (the seed) up to the given value. */
    static CounterDataSource entries(int highest) {
        // createContent takes the seed counter's id "1". The loop starts at 2, so entries(1) adds
        // nothing.
        CounterDataSource data = Ui.data();
        for (int value = 2; value <= highest; value++) {
            data.createContent("1");
        }
        return data;
    }

    /** The id of Counter1's entry with the given value. */
    static String id(CounterDataSource data, String value) {
        // The list is looked up by title, but the ids returned are entry ids. Null comes back when
        // no entry has the value.
        for (de.braterix.counterdate.model.Content content : data.getContentList("Counter1")) {
            if (content.getValue().equals(value)) {
                return content.getId();
            }
        }
        return null;
    }

    /** Opens Counter1 with the intent MainFragment builds. */
    static ActivityController<CounterActivity> open(String fragmentName) {
        Intent intent = new Intent(Ui.context(), CounterActivity.class).putExtra("value_title", "Counter1");
        // A null name leaves the extra out, so CounterActivity.onStart does not open the settings.
        return Ui.start(CounterActivity.class, fragmentName == null ? intent : intent.putExtra("fragmentName", fragmentName));
    }

    static List<String> values(CounterActivity activity) {
        return Ui.column(Ui.list(activity), android.R.id.title);
    }

    /**
     * Read when JUnit builds the instance for a test, so it is the zone from before that test
     * changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Order, dates and ages, on the counter's colour, in a zone with a half-hour offset. */
    @Test
    public void entriesShowValueDateAndAgeInTheChosenOrder() {
        // Kolkata is five and a half hours from UTC, so converting by whole hours, or not at all,
        // would move dates across midnight.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        CounterDataSource data = entries(4);
        // By the assertions below, entry 2 shows as yesterday, 3 as two days ago and 4 as in the
        // future.
        data.updateDate(id(data, "2"), Ui.stored(Ui.midnight(-12)));
        data.updateDate(id(data, "3"), Ui.stored(Ui.midnight(-36)));
        data.updateDate(id(data, "4"), Ui.stored(Ui.midnight(36)));
        // The colour is set on counter id "1", the seed.
        data.updateColor("1", "#90caf9");
        ActivityController<CounterActivity> controller = open(null);
        CounterActivity activity = controller.get();
        ListView list = Ui.list(activity);
        assertEquals("Counter1", activity.getTitle().toString());
        // The defaults sort by date ascending: oldest first, the seed at today, and the future
        // entry last.
        assertEquals(Arrays.asList("3", "2", "1", "4"), values(activity));
        assertEquals(Arrays.asList("2 days", "yesterday", "today", "in the future"), Ui.column(list, android.R.id.text2));
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
        assertEquals(Arrays.asList(day.format(Ui.midnight(-36).getTime()), day.format(Ui.midnight(-12).getTime()),
                day.format(Calendar.getInstance().getTime()), day.format(Ui.midnight(36).getTime())), Ui.column(list, android.R.id.text1));
        // 0xff90caf9 is #90caf9 with full alpha, as parseColor gives for a six-digit string.
        assertEquals(0xff90caf9, ((ColorDrawable) activity.findViewById(R.id.linearLayout).getBackground()).getColor());

        // commit writes at once, so the resume below already reads the new sort, order and time
        // display.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("keySortCounter", "value")
                .putString("keyOrderCounter", "DESC").putBoolean("keyShowTime", true).commit();
        // Pause and resume make the screen re-read the preferences and reload the list.
        controller.pause().resume();
        Ui.idle();
        // Sorting by value, descending, ignores the dates.
        assertEquals(Arrays.asList("4", "3", "2", "1"), values(activity));
        // With keyShowTime on, the seed, last in the list, shows its age in minutes.
        assertEquals("0 min ago", Ui.column(list, android.R.id.text2).get(3));
        // Index 2 is entry 2; with the time shown, the date column uses a two-digit year plus
        // hours and minutes.
        assertEquals(new SimpleDateFormat("dd.MM.yy HH:mm").format(Ui.midnight(-12).getTime()), Ui.column(list, android.R.id.text1).get(2));
    }

    /** The click player is released when it has played. */
    @Test
    public void floatingButtonAddsAnEntryWithSoundAndVibration() {
        // Every player reports a 1000 ms duration with no preparation delay, so the click sound
        // can play to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer created, so the click player can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PreferenceManager.getDefaultSharedPreferences(Ui.context()).edit()
                .putBoolean("keyClickSound", true).putBoolean("keyVibration", true).commit();
        entries(2);
        CounterActivity activity = open(null).get();
        activity.findViewById(R.id.fab).performClick();
        // Right after the click the sound is playing. Idling then lets playback complete and the
        // entry appear.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        Ui.idle();
        assertTrue(values(activity).contains("3"));
        assertEquals(3, Ui.entries("1"));
        // END means the player was released after it finished.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // With keyVibration on, the click vibrates for 100 ms.
        assertEquals(100, shadowOf(Ui.context().getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void swipeDeletesAnEntryButNotValueOne() {
        CounterDataSource data = entries(2);
        CounterActivity activity = open(null).get();
        // Entry 2 is deleted and reported in a snackbar. Entry 1 then refuses, and the count
        // confirms only one entry is left.
        Ui.swipe(Ui.list(activity), values(activity).indexOf("2"), 0.8f, 20);
        assertEquals("2 deleted", Ui.snackbar(activity));
        assertEquals(Arrays.asList("1"), values(activity));
        Ui.swipe(Ui.list(activity), 0, -0.8f, 20);
        assertEquals("Not deleted: the last counter and entry 1 always stay", Ui.snackbar(activity));
        assertEquals(Arrays.asList("1"), values(activity));
        assertEquals(1, Ui.entries("1"));
    }

    @Test
    public void multiSelectDeletesAndOpensEntries() {
        CounterDataSource data = entries(3);
        CounterActivity activity = open(null).get();
        ListView list = Ui.list(activity);
        // A long press starts multi-select on row 0, and the taps add rows 1 and 2, so all three
        // entries are selected.
        Ui.longPress(list, 0);
        Ui.tap(list, 1);
        Ui.tap(list, 2);
        Ui.action(list, R.id.content_delete);
        // Entry 1 is refused with a snackbar, while 2 and 3 each get their own confirmation
        // dialog.
        assertEquals("Not deleted: the last counter and entry 1 always stay", Ui.snackbar(activity));
        List<String> asked = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            asked.add(shadowOf((AlertDialog) dialog).getTitle().toString());
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        Ui.idle();
        // Sorted so the check does not depend on the order the dialogs were shown.
        asked.sort(null);
        assertEquals(Arrays.asList("2: delete this entry?", "3: delete this entry?"), asked);
        assertEquals(Arrays.asList("1"), values(activity));

        // With only entry 1 selected, content_detail opens ContentActivity for it.
        Ui.longPress(list, 0);
        Ui.action(list, R.id.content_detail);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id(data, "1"), opened.getStringExtra("value_id"));
    }

    @Test
    public void tapOnAnEntryOpensIt() {
        CounterDataSource data = entries(2);
        CounterActivity activity = open(null).get();
        // The row is found by value, since its position depends on the sort.
        Ui.tap(Ui.list(activity), values(activity).indexOf("2"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id(data, "2"), opened.getStringExtra("value_id"));
        assertEquals("2", opened.getStringExtra("value_title"));
        // The counter's colour, the seed's "#ffffff", is passed on as the entry screen's
        // background.
        assertEquals("#ffffff", opened.getStringExtra("value_color"));
    }

    private static void rename(SettingsCounterFragment settings, String name) {
        // Types the name into the name preference's dialog and confirms it.
        Dialog dialog = Ui.preferenceDialog(settings, "keyCounterName");
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    @Test
    public void counterSettingsRenameRecolourAndSort() {
        CounterDataSource data = entries(1);
        data.createCounter("Other");
        CounterActivity activity = open("settings").get();
        SettingsCounterFragment settings = (SettingsCounterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flCounter);
        assertEquals(Arrays.asList("Counter1", "#ffffff", "Date", "Ascending"),
                Ui.summaries(settings, "keyCounterName", "keyCounterColor", "keySortCounter", "keyOrderCounter"));

        rename(settings, "");
        // The database's error text is shown under "Not renamed".
        assertEquals("Not renamed\nNot Null constraint failed: counter.title", Ui.snackbar(activity));
        rename(settings, "Other");
        assertTrue(Ui.snackbar(activity).startsWith("Not renamed\nUNIQUE constraint failed: counter.title"));
        // Trimmed, the name has 30 characters. It is cut to 24, which keeps the space before
        // "family".
        rename(settings, "  Groceries for the whole family  ");
        assertEquals("Names are cut to 24 characters", Ui.snackbar(activity));
        assertEquals("1", data.getCounterId("Groceries for the whole "));

        List<View> colours = Ui.find(Ui.preferenceDialog(settings, "keyCounterColor").getWindow().getDecorView(),
                view -> view instanceof ColorItem);
        // The seventh swatch is the one asserted below to store #90caf9.
        colours.get(6).performClick();
        Ui.idle();
        assertEquals("#90caf9", data.getColor("1"));
        assertEquals("#90caf9", settings.findPreference("keyCounterColor").getSummary().toString());

        Ui.choose(settings, "keySortCounter", 1);
        assertEquals("Value", settings.findPreference("keySortCounter").getSummary().toString());
        assertEquals("value", PreferenceManager.getDefaultSharedPreferences(activity).getString("keySortCounter", null));

        // Back pops the settings, and the restored CounterFragment shows the new name and colour.
        activity.onBackPressed();
        Ui.idle();
        assertEquals("Groceries for the whole ", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(0xff90caf9, ((ColorDrawable) activity.findViewById(R.id.linearLayout).getBackground()).getColor());
        assertEquals(Arrays.asList("1"), values(activity));
    }

    /** Runs in a zone away from UTC. */
    @Test
    public void entryScreenChangesTheDateAndTheListFollows() {
        // Tokyo is nine hours ahead of UTC, so a stored time and its shown time differ by a date
        // at some hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        entries(2);
        PreferenceManager.getDefaultSharedPreferences(Ui.context()).edit().putBoolean("keyShowTime", true).commit();
        ActivityController<CounterActivity> counter = open(null);
        CounterActivity activity = counter.get();
        Ui.tap(Ui.list(activity), values(activity).indexOf("2"));
        ContentActivity content = Ui.start(ContentActivity.class, shadowOf(activity).getNextStartedActivity()).get();
        DatePicker date = (DatePicker) content.findViewById(R.id.datePicker);
        TimePicker time = (TimePicker) content.findViewById(R.id.timePicker);
        assertEquals("2", content.getTitle().toString());
        // A new entry is dated now, so the picker opens on today's day of the month.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), date.getDayOfMonth());

        Calendar picked = Ui.midnight(-64);
        date.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        // 08:30 in Tokyo is saved as 23:30 UTC of the day before. The list must convert it back to
        // 08:30 on the picked day.
        time.setHour(8);
        time.setMinute(30);
        content.findViewById(R.id.buttonSave).performClick();
        assertTrue(content.isFinishing());
        counter.pause().resume();
        Ui.idle();
        // Entry 2 now dates before the seed, so date order puts it first.
        assertEquals(Arrays.asList("2", "1"), values(activity));
        assertEquals(new SimpleDateFormat("dd.MM.yy").format(picked.getTime()) + " 08:30", Ui.column(Ui.list(activity), android.R.id.text1).get(0));
        assertEquals("3 days", Ui.column(Ui.list(activity), android.R.id.text2).get(0));
    }
}
