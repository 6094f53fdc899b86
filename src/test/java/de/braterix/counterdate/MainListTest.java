/*
 * Robolectric tests for the app's main list, driven through the Ui helpers as a user would drive
 * it. Each test seeds counters through CounterDataSource, either before launching the launcher
 * activity or, in the delete test, after launch followed by a pause and resume. It then reads the
 * visible rows by column, taps, holds, swipes or opens menus. It checks row texts, snackbars,
 * started intents, stored preferences and database rows. The floating button is reached as the
 * static MainActivity.fab rather than through the view tree.
 */
package de.braterix.counterdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.braterix.counterdate.controller.CounterDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    /** Adds counters with the given number of entries each. */
    private static void counters(CounterDataSource data, String... titlesAndCounts) {
        // Each argument reads "title:count": "Counter6:2" creates Counter6 and then two entries
        // for its id. "Empty:0" creates a counter with no entries.
        for (String titleAndCount : titlesAndCounts) {
            String[] parts = titleAndCount.split(":");
            String id = data.createCounter(parts[0]);
            for (int i = 0; i < Integer.parseInt(parts[1]); i++) {
                data.createContent(id);
            }
        }
    }

    /**
     * Only rows the ListView has laid out are read, so a scrolled list yields the visible titles,
     * not the whole adapter.
     */
    private static List<String> titles(Activity activity) {
        return Ui.column(Ui.list(activity), android.R.id.text1);
    }

    /**
     * A row's count sits in android.R.id.title. A counter without entries shows an empty string
     * there, as the sort test expects.
     */
    private static List<String> values(Activity activity) {
        return Ui.column(Ui.list(activity), android.R.id.title);
    }

    /** README's start command runs this test, which prints the screen. */
    @Test
    public void startShowsTheSeedCounter() throws Exception {
        Activity activity = Ui.launch().get();
        ListView list = Ui.list(activity);
        // Prints every visible row as title, value and date. The three columns line up by index
        // because each row holds all three views.
        System.out.println("Screen: " + activity.getTitle());
        for (int i = 0; i < titles(activity).size(); i++) {
            System.out.println("  row: " + titles(activity).get(i) + " | " + values(activity).get(i)
                    + " | " + Ui.column(list, android.R.id.text2).get(i));
        }
        assertEquals("CounterDate", activity.getTitle().toString());
        assertEquals(Arrays.asList("Counter1"), titles(activity));
        assertEquals(Arrays.asList("1"), values(activity));
        // The expected date is today's, formatted dd.MM.yyyy at the moment this line runs.
        assertEquals(Arrays.asList(new SimpleDateFormat("dd.MM.yyyy").format(new Date())), Ui.column(list, android.R.id.text2));
        // The cast makes the test fail with an exception, not an assertion, if the row background
        // is not a ColorDrawable.
        assertEquals(0xffffffff, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        // isShown also needs every ancestor to be visible, so this checks the ad view's whole
        // parent chain.
        assertTrue(activity.findViewById(R.id.adView).isShown());
    }

    @Test
    public void floatingButtonAddsACounterOnce() throws Exception {
        Activity activity = Ui.launch().get();
        View add = activity.findViewById(R.id.buttonNewCounter);
        EditText title = (EditText) activity.findViewById(R.id.editTextNewCounter);
        assertEquals(View.GONE, add.getVisibility());

        MainActivity.fab.performClick();
        Ui.idle();
        assertTrue(add.isShown() && title.isShown());
        // Not VISIBLE accepts either INVISIBLE or GONE while the input row is open.
        assertNotEquals(View.VISIBLE, MainActivity.fab.getVisibility());
        title.setText("Books");
        add.performClick();
        Ui.idle();
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.fab.getVisibility());
        // Books lists before Counter1 because the default order is by name ascending, which the
        // settings test shows as the starting summaries. A new counter starts at count 1.
        assertEquals(Arrays.asList("Books", "Counter1"), titles(activity));
        assertEquals(Arrays.asList("1", "1"), values(activity));

        MainActivity.fab.performClick();
        title.setText("Books");
        add.performClick();
        Ui.idle();
        // A duplicate title is refused with a snackbar, and countCounter stays 2, so titles stay
        // unique in the database too.
        assertEquals("Books already exists", Ui.snackbar(activity));
        assertEquals(Arrays.asList("Books", "Counter1"), titles(activity));
        assertEquals(2, Ui.data().countCounter());
    }

    /** Each click player is released, after it has played or at once. */
    @Test
    public void tapOnTheValueCountsUpWithSoundAndVibrationOnlyWhenSet() throws Exception {
        // Each player reports a 1000 ms length, so a started click sound finishes inside the 2 s
        // that Ui.idle runs. The create listener collects one MediaPlayer per click.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Vibrator vibrator = Ui.context().getSystemService(Vibrator.class);
        Activity activity = Ui.launch().get();

        // The click goes to the value view, which counts up. A tap on the row opens the counter
        // instead.
        Ui.list(activity).getChildAt(0).findViewById(android.R.id.title).performClick();
        Ui.idle();
        assertEquals(Arrays.asList("2"), values(activity));
        // With sound off a player is still created, but it must already be released without
        // playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        // commit() writes at once, so the very next click reads both switches as on.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("keyClickSound", true).putBoolean("keyVibration", true).commit();
        Ui.list(activity).getChildAt(0).findViewById(android.R.id.title).performClick();
        // Checked before Ui.idle: the second player is playing right after the click and reaches
        // END only once the looper has run past its 1000 ms.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
        Ui.idle();
        assertEquals(Arrays.asList("3"), values(activity));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void tapOnARowOpensTheCounter() throws Exception {
        Activity activity = Ui.launch().get();
        // Ui.tap sends a down and an up touch at the row's centre, which goes through the list's
        // item click handling.
        Ui.tap(Ui.list(activity), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CounterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Counter1", started.getStringExtra("value_title"));
    }

    /** The last counter stays; with six, the sixth goes with its entries. */
    @Test
    public void swipeDeletesACounterButNotTheLast() throws Exception {
        ActivityController<Activity> controller = Ui.launch();
        Activity activity = controller.get();
        // A drag of 0.8 of the row width is far enough to dismiss, but the only counter is refused
        // and stays.
        Ui.swipe(Ui.list(activity), 0, 0.8f, 20);
        assertEquals("Not deleted: the last counter and entry 1 always stay", Ui.snackbar(activity));
        assertEquals(Arrays.asList("Counter1"), titles(activity));

        CounterDataSource data = Ui.data();
        // Counter6 gets two entries so that the check below covers more than one entry row. The
        // pause and resume make the list show counters added after launch.
        counters(data, "Counter2:1", "Counter3:1", "Counter4:1", "Counter5:1", "Counter6:2");
        String id = data.getCounterId("Counter6");
        controller.pause().resume();
        // This scrolls the sixth row into view. Ui.row subtracts the first visible position, so
        // index 5 still finds it.
        Ui.list(activity).setSelection(5);
        Ui.idle();
        // A negative share drags to the left, so deleting works in both directions.
        Ui.swipe(Ui.list(activity), 5, -0.8f, 20);
        assertEquals("Counter6 deleted", Ui.snackbar(activity));
        assertEquals(Arrays.asList("Counter1", "Counter2", "Counter3", "Counter4", "Counter5"), titles(activity));
        assertEquals(0, Ui.entries(id));
    }

    /** Also on a scrolled list; each dialog deletes the counter it names. */
    @Test
    public void multiSelectDeletesOpensAndOpensSettings() throws Exception {
        counters(Ui.data(), "Counter2:1", "Counter3:1", "Counter4:1", "Counter5:1", "Counter6:1", "Counter7:1", "Counter8:1");
        Activity activity = Ui.launch().get();
        ListView list = Ui.list(activity);
        list.setSelection(7);
        Ui.idle();
        // The long press (down, idle, up) starts multi-select with Counter8 checked. The two taps
        // add Counter7 and Counter6, so three are checked.
        Ui.longPress(list, 7);
        Ui.tap(list, 6);
        Ui.tap(list, 5);
        assertEquals(3, list.getCheckedItemCount());
        assertTrue(((android.widget.CheckedTextView) Ui.row(list, 6).findViewById(R.id.checkedTextView)).isChecked());
        // Ui.action reads the list's private mChoiceActionMode by reflection and runs the delete
        // item of its menu.
        Ui.action(list, R.id.counter_delete);
        List<String> asked = new ArrayList<>();
        // One dialog is shown per checked counter, in list order. The loop confirms the first two
        // and cancels the third, so Counter8 survives.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            AlertDialog alert = (AlertDialog) dialog;
            asked.add(shadowOf(alert).getTitle().toString());
            alert.getButton(asked.size() < 3 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        Ui.idle();
        assertEquals(Arrays.asList("Counter6: delete this counter?", "Counter7: delete this counter?", "Counter8: delete this counter?"), asked);
        // This reads the database, not the screen, and relies on each counter's toString giving
        // its title.
        assertEquals(Arrays.asList("Counter1", "Counter2", "Counter3", "Counter4", "Counter5", "Counter8"),
                Ui.data().getAllCounter(null, null).stream().map(Object::toString).collect(java.util.stream.Collectors.toList()));

        list.setSelection(0);
        Ui.idle();
        Ui.longPress(list, 0);
        // counter_detail opens the counter with no fragmentName extra, while counter_settings
        // below adds fragmentName "settings".
        Ui.action(list, R.id.counter_detail);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("Counter1", opened.getStringExtra("value_title"));
        assertEquals(null, opened.getStringExtra("fragmentName"));

        Ui.longPress(list, 1);
        Ui.action(list, R.id.counter_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(CounterActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("Counter2", settings.getStringExtra("value_title"));
        assertEquals("settings", settings.getStringExtra("fragmentName"));
    }

    /** Clicks the given boxes of the sort sheet, then swipes it away. */
    private static void sort(Activity activity, int... boxes) {
        // The sort menu item shows a DialogFragment tagged "sort" whose dialog is a
        // BottomSheetDialog.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        Ui.idle();
        DialogFragment sheet = (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("sort");
        for (int box : boxes) {
            sheet.getDialog().findViewById(box).performClick();
        }
        ((BottomSheetDialog) sheet.getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
        Ui.idle();
    }

    /** A counter without entries sorts as 0 by count and by date. */
    @Test
    public void sortSheetStoresTheChoiceWhenSwipedAway() throws Exception {
        counters(Ui.data(), "Apple:3", "Zebra:2", "Empty:0");
        Activity activity = Ui.launch().get();
        assertEquals(Arrays.asList("Apple", "Counter1", "Empty", "Zebra"), titles(activity));
        // Count with descending order stores keySort "counter.content" and keyOrder "DESC". Empty
        // has no entries, so it sorts last with a blank value.
        sort(activity, R.id.checkBoxCount, R.id.checkBoxAbw);
        assertEquals("counter.content", PreferenceManager.getDefaultSharedPreferences(activity).getString("keySort", null));
        assertEquals("DESC", PreferenceManager.getDefaultSharedPreferences(activity).getString("keyOrder", null));
        assertEquals(Arrays.asList("Apple", "Zebra", "Counter1", "Empty"), titles(activity));
        assertEquals(Arrays.asList("3", "2", "1", ""), values(activity));
        // Date ascending puts Empty first, because a counter without entries sorts as 0 by date
        // too.
        sort(activity, R.id.checkBoxDate, R.id.checkBoxAuf);
        assertEquals("Empty", titles(activity).get(0));
    }

    @Test
    public void settingsShowTheirLabelsAndTheListFollowsThem() throws Exception {
        counters(Ui.data(), "Apple:1");
        // This moves the stored date of id "1", which the last check reads on Counter1's row, to
        // 12:00 the previous day. Ui.stored writes it as UTC text.
        Ui.data().updateDate("1", Ui.stored(Ui.midnight(-12)));
        Activity activity = Ui.launch().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Ui.idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) ((AppCompatActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.flContend);
        // The first summaries show the defaults: all switches off, sort by name, ascending order.
        assertEquals(Arrays.asList("Off", "Off", "Off", "Name", "Ascending"),
                Ui.summaries(settings, "keyClickSound", "keyVibration", "keyShowTime", "keySort", "keyOrder"));

        settings.findPreference("keyShowTime").performClick();
        assertEquals("On", settings.findPreference("keyShowTime").getSummary().toString());
        // Ui.choose opens the order's list dialog and picks index 1, which the summary then shows
        // as "Descending".
        Ui.choose(settings, "keyOrder", 1);
        assertEquals("Descending", settings.findPreference("keyOrder").getSummary().toString());

        activity.onBackPressed();
        Ui.idle();
        // Back closes the settings, and the list follows the new choices. Descending names put
        // Counter1 before Apple.
        assertEquals(Arrays.asList("Counter1", "Apple"), titles(activity));
        // With the time shown, the date column switches to dd.MM.yy followed by the local time,
        // here yesterday's date plus " 12:00".
        assertEquals(new SimpleDateFormat("dd.MM.yy").format(Ui.midnight(-12).getTime()) + " 12:00", Ui.column(Ui.list(activity), android.R.id.text2).get(0));
    }

    /** A slow short drag slides back, a quick one dismisses, a tap still opens. */
    @Test
    public void swipeNeedsAFarOrQuickSideMove() throws Exception {
        counters(Ui.data(), "Apple:1");
        Activity activity = Ui.launch().get();
        ListView list = Ui.list(activity);
        // A drag of 0.2 of the width in 50 ms steps is slow and short, so the row slides back to
        // translation 0 and stays.
        Ui.swipe(list, 0, 0.2f, 50);
        assertEquals(Arrays.asList("Apple", "Counter1"), titles(activity));
        assertEquals(0f, Ui.row(list, 0).getTranslationX(), 0f);
        // A drag of 0.3 of the width in 5 ms steps is quick enough to dismiss, even though it is
        // shorter than the 0.8 drags. This deletes Apple, the first row.
        Ui.swipe(list, 0, 0.3f, 5);
        assertEquals(Arrays.asList("Counter1"), titles(activity));
        // After the swipes, a plain tap still opens the remaining row.
        Ui.tap(list, 0);
        assertEquals("Counter1", shadowOf(activity).getNextStartedActivity().getStringExtra("value_title"));
    }
}
