package de.braterix.counterdate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import de.braterix.counterdate.controller.CounterDataSource;
import de.braterix.counterdate.controller.CounterDbHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * What a user does on the screen: start the app, read rows, tap, hold and swipe them.
 */
final class Ui {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's own data source, opened. */
    static CounterDataSource data() {
        CounterDataSource data = new CounterDataSource(context());
        data.open();
        return data;
    }

    /** Taps a setting and returns the dialog it opens. */
    static Dialog preferenceDialog(PreferenceFragmentCompat settings, String key) {
        settings.findPreference(key).performClick();
        idle();
        return ((DialogFragment) settings.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
    }

    /** Picks the entry at the given place of a list setting. */
    static void choose(PreferenceFragmentCompat settings, String key, int index) {
        ListView choices = ((AlertDialog) preferenceDialog(settings, key)).getListView();
        choices.performItemClick(choices.getChildAt(index), index, index);
        idle();
    }

    static List<String> summaries(PreferenceFragmentCompat settings, String... keys) {
        List<String> summaries = new ArrayList<>();
        for (String key : keys) {
            summaries.add(settings.findPreference(key).getSummary().toString());
        }
        return summaries;
    }

    /** Starts the activity that the launcher intent of the manifest names. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> launch() throws ClassNotFoundException {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller;
    }

    /** Lets posted work, animations and layout run. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** The texts of one view of each visible row. */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tap(ListView list, int position) {
        View row = row(list, position);
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        idle();
    }

    static void longPress(ListView list, int position) {
        View row = row(list, position);
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        idle();
        touch(list, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        idle();
    }

    /** Drags a row sideways by the given share of its width, in ten steps of 20 ms. */
    static void swipe(ListView list, int position, float share, int stepMillis) {
        View row = row(list, position);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            SystemClock.sleep(stepMillis);
            touch(list, MotionEvent.ACTION_MOVE, x + share * row.getWidth() * step / 10, y);
        }
        touch(list, MotionEvent.ACTION_UP, x + share * row.getWidth(), y);
        idle();
    }

    /** Picks an item of the multi-select mode's menu. */
    static void action(ListView list, int itemId) {
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Stores a local time as the database keeps dates: UTC, in the form CURRENT_TIMESTAMP writes. */
    static String stored(Calendar local) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(local.getTime());
    }

    /** Local midnight today moved by the given hours. */
    static Calendar midnight(int hours) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.add(Calendar.HOUR_OF_DAY, hours);
        return time;
    }

    /** How many entries the database holds for a counter id. */
    static long entries(String counterId) {
        return DatabaseUtils.queryNumEntries(new CounterDbHelper(context()).getReadableDatabase(),
                "content", "counterId = ?", new String[]{counterId});
    }

    /** The text of the snackbar shown last, or null. */
    static String snackbar(Activity activity) {
        List<View> found = find(activity.getWindow().getDecorView(), view -> view.getId() == com.google.android.material.R.id.snackbar_text);
        return found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    /** The views below root that match, in layout order. */
    static List<View> find(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) root).getChildAt(i), match));
        }
        return found;
    }

    private Ui() {
    }
}
