/*
 * Shows the entries of one counter as a list stacked over a second list of blank rows, and lets
 * the user add, open, swipe away or bulk-delete entries. The counter is looked up by title in
 * onCreate and again in onActivityCreated, which also opens the data source and wires the swipe,
 * multi-choice, floating-button, layout and scroll listeners. The data source then stays open
 * until onDestroyView. reloadList is the single path that re-reads the entries, rebuilds both
 * adapters and sorts by the user's preferences; it runs after each change and in onResume.
 * Scrolling the front list shifts the background list by the same offset so their rows line up.
 */
package de.braterix.counterdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import de.braterix.counterdate.controller.CounterDataSource;
import de.braterix.counterdate.model.Content;
import de.braterix.counterdate.model.Counter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * A fragment showing the entries of a counter as a list.
 */
public class CounterFragment extends ListFragment {

    private static final String ARG_PARAM_TITLE = "param_title";
    private static final String ARG_PARAM_ID = "param_id";
    private static final String ARG_PARAM_COLOR = "param_color";

    private InfoFragment.OnFragmentInteractionListener mListener;
    private String mTitle;
    private String mID;
    /**
     * Starts at 1 and is replaced by reloadList with the number of loaded entries;
     * onActivityCreated sizes its placeholder array from it after the first reload.
     */
    private int mItemCount = 1;
    /**
     * These three are static, so every instance and other classes share them, and each
     * onActivityCreated overwrites them with the current counter and views.
     */
    public static Counter counter;
    public static FloatingActionButton fabAdd;
    public static ListView listViewBackground;
    private CounterDataSource mCounterDataSource;
    ArrayAdapter<String> mAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CounterFragment() {
    }

    @SuppressWarnings("unused")
    public static CounterFragment newInstance(String title, String color) {
        // Only the title and color go into the arguments; onCreate reads just the title, and no id
        // is stored.
        CounterFragment fragment = new CounterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_TITLE, title);
        args.putString(ARG_PARAM_COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("CounterFragment ", "onCreate");
        // The counter is loaded only when arguments exist; a fragment filled through setArgs
        // instead keeps whatever counter the static field already holds.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_PARAM_TITLE);
            mCounterDataSource = new CounterDataSource(getActivity());
            mCounterDataSource.open();
            counter = mCounterDataSource.getCounter(mTitle);
            mCounterDataSource.close();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A counter already in the static field wins: its title replaces mTitle, including one
        // given through setArgs.
        if (counter != null) {
            mTitle = counter.getTitle();
        }
        // This data source stays open for the listeners below and is closed in onDestroyView.
        mCounterDataSource = new CounterDataSource(getActivity());
        mCounterDataSource.open();
        if (mTitle != null)
            counter = mCounterDataSource.getCounter(mTitle);
        getActivity().setTitle(mTitle);
        Toolbar toolbarBottom = getActivity().findViewById(R.id.toolbar2);
        toolbarBottom.setVisibility(View.VISIBLE);

        LinearLayout linearLayout = getView().findViewById(R.id.linearLayout);
        // counter must be non-null here, and its color string must be one Color.parseColor
        // accepts, or this line throws.
        linearLayout.setBackgroundColor(Color.parseColor(counter.getColor()));

        // Footer
        listViewBackground = getView().findViewById(R.id.listViewBackground2);
        View footerView = new View(getActivity());
        listViewBackground.addFooterView(footerView, null, true);

        reloadList();

        // reloadList has just set mItemCount, so this holds one null slot per entry.
        String[] items = new String[mItemCount];
        mAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                new ArrayList<>(Arrays.asList(items)));
        setListAdapter(mAdapter);

        final ListView listView = getListView();
        View footerView2 = new View(getActivity());
        listView.addFooterView(footerView2, null, true);

        SwipeDismissListViewTouchListener touchListener =
                new SwipeDismissListViewTouchListener(
                        listView,
                        new SwipeDismissListViewTouchListener.DismissCallbacks() {
                            @Override
                            public boolean canDismiss(int position) {
                                return true;
                            }
                            @Override
                            public void onDismiss(ListView listView, int[] reverseSortedPositions, boolean fromRight) {
                                // Only the first dismissed position is handled, so a single swipe
                                // removes at most one entry.
                                int position = reverseSortedPositions[0];
                                String title = listView.getItemAtPosition(position).toString();
                                Content content = (Content) listView.getItemAtPosition(position);
                                // An entry whose value is the string "1" is never deleted by a
                                // swipe; a snackbar says so instead.
                                if (!content.getValue().equals("1")) {
                                    mCounterDataSource.deleteContent(content);
                                    reloadList();
                                    Snackbar.make(getView(), title + " " + getResources().getText(R.string.dialog_deleted), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    Snackbar.make(getView(), getResources().getText(R.string.dialog_not_deleted_1), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                }
                            }
                        });
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(touchListener.makeScrollListener());

        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = getActivity().getMenuInflater();
                inflater.inflate(R.menu.counter_context, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                int firstVisiblePos = listView.getFirstVisiblePosition();
                // getChildAt counts only visible rows, so the first visible position is
                // subtracted: with row 12 checked and row 9 first visible, child 3 is toggled.
                CheckedTextView cb = listView.getChildAt(position - firstVisiblePos).findViewById(R.id.checkedTextView);
                cb.setChecked(!cb.isChecked());
                // The subtitle shows the running count of checked rows, e.g. "2 selected".
                final int checkedCount = listView.getCheckedItemCount();
                mode.setSubtitle(checkedCount + " selected");
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.content_delete) {
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    // Each still-checked entry gets its own confirmation dialog, so three checked
                    // entries open three dialogs.
                    for (int i = 0; i < checked.size(); i++) {
                        // Item position in adapter
                        int position = checked.keyAt(i);
                        // Only handle items that are still checked
                        if (checked.valueAt(i)) {
                            final Content content = (Content) listView.getItemAtPosition(position);
                            // As with swiping, entries whose value is "1" are refused and only get
                            // a snackbar.
                            if (!content.getValue().equals("1")) {
                                AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
                                alt_bld.setCancelable(true);
                                alt_bld.setTitle(content.getValue() + ": " + getResources().getText(R.string.dialog_delete_content));
                                alt_bld.setPositiveButton(getResources().getText(R.string.button_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Deletion happens only when the user confirms, and that
                                        // handler reloads the list itself.
                                        mCounterDataSource.deleteContent(content);
                                        reloadList();
                                    }
                                });

                                alt_bld.setNegativeButton(getResources().getText(R.string.button_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Log.d("CounterFragment ", "Nicht gel\u00f6scht");
                                    }
                                });
                                alt_bld.show();
                            } else {
                                Snackbar.make(getView(), getResources().getText(R.string.dialog_not_deleted_1), Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                        }
                    }
                    // Runs as soon as the dialogs are shown, before any answer, so it reflects no
                    // deletion from this pass.
                    reloadList();
                }
                if (item.getItemId() == R.id.content_detail) {
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    Intent intent;
                    // Every still-checked entry starts its own ContentActivity, using the same
                    // extra keys as onListItemClick.
                    for (int i = 0; i < checked.size(); i++) {
                        // Item position in adapter
                        int position = checked.keyAt(i);
                        Content content = (Content) listView.getItemAtPosition(position);
                        String id = content.getId();
                        String title = listView.getItemAtPosition(position).toString();
                        String color = counter.getColor();
                        // Only handle items that are still checked
                        if (checked.valueAt(i)) {
                            intent = new Intent(getActivity(), ContentActivity.class);
                            intent.putExtra("value_id", id);
                            intent.putExtra("value_title", title);
                            intent.putExtra("value_color", color);
                            getActivity().startActivity(intent);
                        }
                    }
                }
                // Ending the mode calls onDestroyActionMode, which reloads the list and so clears
                // the check marks.
                mode.finish();
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Reloading installs a fresh adapter, so no row keeps a check mark after the mode
                // ends.
                reloadList();
                mode.finish();
            }
        });
        fabAdd = getActivity().findViewById(R.id.fab);
        fabAdd.show();
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new entry belongs to the counter loaded for this fragment; the sound,
                // vibration and reload follow it.
                mCounterDataSource.createContent(counter.getId());
                // Click sound
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                boolean clickSound = sharedPreferences.getBoolean("keyClickSound", false);
                boolean vibration = sharedPreferences.getBoolean("keyVibration", false);
                // The player is released when it has played, or at once.
                MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.button_click);
                if (clickSound) {
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                } else {
                    mediaPlayer.release();
                }

                // Vibration
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // A 100 ms pulse, given only when the vibration preference is on.
                if (vibration) vibrator.vibrate(100);

                reloadList();
            }
        });

        // Realigns the background after every layout pass, such as a reload or a rotation, not
        // only on scroll.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateListPosition(listViewBackground, listView);
            }
        });

        // This replaces the scroll listener set by the swipe helper above, and hands the scroll
        // state on to it.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                touchListener.makeScrollListener().onScrollStateChanged(view, scrollState);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateListPosition(listViewBackground, listView);
            }
        });
    }

    /**
     * Scrolls the background list to the front list's pixel offset. Example: first visible
     * position 3, row height 100, divider height 2 and child top -40 give 300 + 40 + 6 = 346.
     */
    private void updateListPosition(ListView listViewBackground, ListView listView) {
        View v = listView.getChildAt(0);
        // There is no child before rows are laid out or when the list is empty; the background is
        // then left where it is.
        if (v == null) {
            return;
        }

        int totalDividersHeight = listView.getDividerHeight() * listView.getFirstVisiblePosition();
        // Takes the first visible child's height for every row above it, so rows must share one
        // height for the offset to match.
        int totalItemsHeight = listView.getFirstVisiblePosition() * v.getHeight() ;

        listViewBackground.setScrollY(totalItemsHeight - v.getTop() + totalDividersHeight);
    }

    @Override
    public void onResume() {
        // The shared title view and the list are refreshed each time the fragment comes back, so
        // entries changed in ContentActivity appear.
        super.onResume();
        TextView textViewTitle = getActivity().findViewById(R.id.textViewTitle);
        textViewTitle.setText(mTitle);
        textViewTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
        reloadList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_counter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onActivityCreated opens a new data source each time the view is made again.
        mCounterDataSource.close();
    }

    public void setArgs(String title, String id) {
        mTitle = title;
        mID = id;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Each row's item is a Content, and its toString gives the title passed on; the color
        // comes from the static counter.
        Content content = (Content) l.getItemAtPosition(position);
        String contentId = content.getId();
        String title = l.getItemAtPosition(position).toString();
        String color = counter.getColor();
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        intent.putExtra("value_id", contentId);
        intent.putExtra("value_title", title);
        intent.putExtra("value_color", color);
        getActivity().startActivity(intent);
    }

    /**
     * Loads the counter's entries by mTitle, builds one blank background row per entry, then a
     * front adapter whose rows show the value, a date and a relative age. It sorts the list in
     * place by the stored preferences and installs the adapter on the front list. When the order
     * is ascending, it selects the last row.
     */
    public void reloadList() {
        final List<Content> contentList = mCounterDataSource.getContentList(mTitle);

        mItemCount = contentList.size();
        // The background needs exactly as many rows as the front list for updateListPosition's
        // offsets to line up.
        String[] backgroundList = new String[mItemCount];
        for (int i = 0; i < mItemCount; i++) {
            backgroundList[i] = "";
        }
        // Für Listview Background
        ArrayAdapter<String> adapterBackground = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item_activated_2_background, android.R.id.text1, backgroundList);
        listViewBackground.setAdapter(adapterBackground);
        listViewBackground.setVisibility(View.VISIBLE);
        // Für Listview im Vordergrund
        final int resource = R.layout.simple_list_item_activated_2_content;
        ArrayAdapter<Content> adapter = new ArrayAdapter<Content>(getActivity(), resource, android.R.id.text1, contentList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text = view.findViewById(android.R.id.title);
                TextView textDate = view.findViewById(android.R.id.text1);
                TextView textValue = view.findViewById(android.R.id.text2);
                // Text is read from contentList by position; this is the same list object that is
                // sorted further down, before the adapter is set.
                text.setText(contentList.get(position).getValue());
                // Zeit anzeigen oder Minuten ago?
                // Sharedpreferences prüfen
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                boolean showTime = sharedPreferences.getBoolean("keyShowTime", false);
                SimpleDateFormat sdf = null;
                if (showTime) {
                    // The preference picks a date with hours and minutes, or a date alone.
                    sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
                } else {
                    sdf = new SimpleDateFormat("dd.MM.yyyy");
                }
                Calendar cal = Calendar.getInstance();
                // The offset is taken for the current moment, not for the entry's own date, and is
                // added to the stored time before formatting.
                int timeZoneOffset = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));
                textDate.setText(sdf.format(contentList.get(position).getDatum().getTime() + timeZoneOffset));
                // Both times are reduced to whole seconds; dividing the long by 1000 already
                // truncates before Math.floor.
                Long tsLong = (long) Math.floor(System.currentTimeMillis() / 1000);
                Long datum = (long) Math.floor(contentList.get(position).getDatum().getTime() / 1000);
                // The zone offset is taken from now before comparing. Example: now 10000 s, offset
                // 3600 s, entry 5000 s gives ago = 1400 s.
                long ago = tsLong - timeZoneOffset / 1000 - datum;
                // A negative ago means the shifted entry time lies after the current time.
                if (ago < 0) { // Zeit liegt in der Zukunft
                    CharSequence strText;
                    strText = getResources().getText(R.string.time_in_future);
                    textValue.setText(strText);
                } else {
                    // Anzahl der Sekunden seit 0:00
                    Long sinceMidnight = Long.valueOf(new SimpleDateFormat("HH").format(tsLong * 1000)) * 60 * 60 + Long.valueOf(new SimpleDateFormat("mm").format(tsLong * 1000)) * 60 + Long.valueOf(new SimpleDateFormat("ss").format(tsLong * 1000));
                    // An entry counts as today when its age is shorter than the time elapsed since
                    // midnight.
                    if (ago < sinceMidnight) { // Heute
                        String strText;
                        if (showTime) {
                            if (ago < 60 * 60) { // Eine Stunde
                                // Formats the duration as a UTC date's minute field, so this branch
                                // is only used while ago is under one hour.
                                SimpleDateFormat sdf2 = new SimpleDateFormat("m");
                                sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
                                // Example: ago = 1400 s is 23 min 20 s, so the "m" field prints
                                // 23.
                                strText = sdf2.format(ago * 1000) + " " + getResources().getText(R.string.time_minute);
                            } else {
                                // ago / 3600 is long division. Example: ago = 5000 gives 1 hour
                                // and a remainder of 1400 s, so the text reads "1 h 23 min".
                                Double hours = Math.floor(ago / (3600));
                                Double restSeconds = ((Long) ago).doubleValue() % 3600;
                                hours = Math.floor(hours);
                                strText = String.valueOf(hours.intValue()) + " h " + String.valueOf((int) (restSeconds / 60)) + " min " + getResources().getText(R.string.time_ago);
                            }
                        } else {
                            strText = getResources().getText(R.string.time_today) + "";
                        }
                        textValue.setText(String.valueOf(strText));
                    } else if (ago < sinceMidnight + (60 * 60 * 24)) { // gestern
                        String strText = getResources().getString(R.string.time_yesterday);
                        textValue.setText(String.valueOf(strText));
                    } else {
                        // Counts whole days past the start of today, plus one. Example:
                        // sinceMidnight 52215 and ago 52215 + 2·86400 + 10 give floor(172810 /
                        // 86400) + 1 = 3.
                        Double days = Math.floor((ago - sinceMidnight) / (3600 * 24));
                        days = Math.floor(days + 1);
                        String strText = String.valueOf(days.intValue()) + " " + getResources().getText(R.string.time_days);
                        textValue.setText(String.valueOf(strText));
                    }
                }
                view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                text.setTextColor(getResources().getColor(R.color.colorPrimary));
                textDate.setTextColor(getResources().getColor(R.color.colorPrimary));
                textValue.setTextColor(getResources().getColor(R.color.colorPrimary));
                return view;
            }
        };
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The sort field and direction are written into CounterActivity's static fields, which the
        // comparator reads on every comparison.
        CounterActivity.mOrderBy = sharedPreferences.getString("keySortCounter", "date");
        CounterActivity.mAufAb = sharedPreferences.getString("keyOrderCounter", "ASC");
        // Sort by date, numeric value or value text
        Comparator<Content> comparator = new Comparator<Content>() {
            @Override
            public int compare(Content v1, Content v2) {
                String valueS1 = "";
                String valueS2 = "";
                if (CounterActivity.mOrderBy.equals("date")) {
                    // Dates are compared as decimal strings of seconds. This matches numeric order
                    // only while both strings have the same number of digits.
                    Long d1 = (long) (Math.floor(v1.getDatum().getTime() / 1000));
                    Long d2 = (long) (Math.floor(v2.getDatum().getTime() / 1000));
                    valueS1 = String.valueOf(d1);
                    valueS2 = String.valueOf(d2);
                } else if (CounterActivity.mOrderBy.equals("value")) {
                    // Value mode parses both values as ints, so a value that is not a number
                    // throws NumberFormatException during the sort. Equal values fall through to
                    // comparing two empty strings, which gives 0.
                    int valueI1 = Integer.valueOf(v1.getValue());
                    int valueI2 = Integer.valueOf(v2.getValue());
                    if (valueI1 < valueI2) {
                        return -1;
                    } else if (valueI1 > valueI2) {
                        return 1;
                    } else if (valueI1 > valueI2) {
                        return 0;
                    }
                } else {
                    // Any sort key other than "date" or "value" orders the values as plain text,
                    // e.g. "10" before "9".
                    valueS1 = v1.getValue();
                    valueS2 = v2.getValue();
                }
                return valueS1.compareTo(valueS2);

            }
        };
        if (CounterActivity.mAufAb.equals("ASC")) {
            Collections.sort(contentList, comparator);
        } else {
            // Any direction other than "ASC" sorts with the reversed comparator.
            Collections.sort(contentList, Collections.reverseOrder(comparator));
        }
        getListView().setAdapter(adapter);
        if (CounterActivity.mAufAb.equals("ASC")) {
            // In ascending order the view jumps to the last row, so the latest or highest entry is
            // shown.
            getListView().setSelection(adapter.getCount() - 1);
        }
    }

    public interface OnListFragmentInteractionListener {
    }

    /**
     * Slides a view out to the left over the given duration.
     */
    public static Animation outToLeftAnimation(int duration) {
        // The view moves by one full parent width to the left, with no vertical change, and speeds
        // up as it goes.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        outtoLeft.setDuration(duration);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    /**
     * Slides a view out to the right over the given duration.
     */
    public static Animation outToRightAnimation(int duration) {
        // Mirrors the left slide: one full parent width to the right, accelerating.
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        outtoRight.setDuration(duration);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }
}
