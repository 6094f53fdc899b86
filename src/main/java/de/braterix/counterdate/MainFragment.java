/*
 * Shows the counters from the database as a list in which each row's count can be tapped, a row
 * swiped away, or several rows selected for batch actions. onActivityCreated sets up the ad
 * banner, the data source, the add button, swipe-to-dismiss, multi-choice mode, and a second list
 * of empty rows whose scroll offset follows the counter list. reloadList is the central refresh.
 * It reads the counters from CounterDataSource, sorts them in memory by the sort preferences and
 * rebuilds the adapters of both lists; adding, deleting and tapping all call it afterwards. The
 * data source is opened in onActivityCreated before the first reload and closed in onDestroyView.
 * The sort keys are shared with MainActivity through its static mOrderBy and mAufAb fields.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import de.braterix.counterdate.controller.CounterDataSource;
import de.braterix.counterdate.model.AllCounter;
import de.braterix.counterdate.model.Counter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainFragment extends ListFragment {
    /**
     * Bundle keys used by newInstance to store the two string arguments and by onCreate to read
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private InfoFragment.OnFragmentInteractionListener mListener;
    private CounterDataSource mCounterDataSource;

    /**
     * Static, so one list reference is shared by every instance; each onActivityCreated reassigns
     * it to the current view's background list.
     */
    public static ListView listViewBackground;
    /**
     * Counters in on-screen order after reloadList has sorted them; getView and the action-mode
     * callbacks index it by list position.
     */
    private List<Counter> counterList;
    /**
     * Holds the same list as counterList so that reloadMenu receives it.
     */
    private AllCounter allCounter = new AllCounter();

    /**
     * Starts as a placeholder adapter of five null strings; the counter adapter built in
     * reloadList is set directly on the ListView instead.
     */
    ArrayAdapter<String> mAdapter;

    private AdView mAdView;


    public MainFragment() {
    }

    /**
     * Stores both strings in the fragment's arguments Bundle, which survives re-creation; onCreate
     * copies them into mParam1 and mParam2.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MainFragment ", "onCreate");
        // Arguments are null when the fragment was made with the bare constructor instead of
        // newInstance, so both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.fab.show();
        getActivity().setTitle(getResources().getText(R.string.app_name));
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        final Button buttonAdd = getView().findViewById(R.id.buttonNewCounter);
        final EditText editTextAdd = getView().findViewById(R.id.editTextNewCounter);
        // The inline add field starts hidden; the click handler below hides it again after each
        // add.
        buttonAdd.setVisibility(View.GONE);
        editTextAdd.setVisibility(View.GONE);

        // The completion callback is empty, so the banner request below goes out without waiting
        // for initialization to finish.
        MobileAds.initialize(this.getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Listener fuer AddListener
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("MainFragment ", "AdListener  onAdFailedToLoad errorCode: " + errorCode); // Code: <- 3 = no fill (bekommt Google keine Anzeigen)
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });

        // The banner container belongs to the activity layout, so it is made visible again
        // whenever this fragment is shown.
        LinearLayout linearLayoutAdView = getActivity().findViewById(R.id.linearLayoutAdView);
        linearLayoutAdView.setVisibility(View.VISIBLE);


        listViewBackground = getView().findViewById(R.id.listViewBackground1);
        // The counter list gets the same kind of empty footer further down, so both lists end with
        // one extra row.
        View footerViewBackground = new View(getActivity());
        listViewBackground.addFooterView(footerViewBackground, null, true);

        // Datenbank
        mCounterDataSource = new CounterDataSource(getActivity());
        // Must precede reloadList and reloadMenu, which both query the data source.
        mCounterDataSource.open();
        reloadList();
        reloadMenu(allCounter);


        // Creates a counter named after the text field. A returned id of "-1" is treated as a
        // duplicate title and only shows a message; otherwise createContent is called with the new
        // id. In both cases the field is hidden and cleared and the list is rebuilt.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String counterTitle = editTextAdd.getText().toString();
                String counterId = mCounterDataSource.createCounter(counterTitle);
                if (counterId.equals("-1")) {
                    Snackbar.make(getView(), counterTitle + " " + getResources().getText(R.string.dialog_already_exists), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } else {
                    mCounterDataSource.createContent(counterId);
                }
                buttonAdd.setVisibility(View.GONE);
                editTextAdd.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state rather than forcing it
                // closed.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                editTextAdd.setText("");
                MainActivity.fab.show();
                reloadList();
                reloadMenu(allCounter);
            }
        });

        // Counter to list
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, new ArrayList<String>(Arrays.asList(new String[5])));
        // reloadList has already put the counter adapter on this ListView, and this call replaces
        // it with the placeholder. The counter rows come back when onResume, which follows
        // onActivityCreated, calls reloadList again.
        setListAdapter(mAdapter);
        final ListView listView = getListView();
        final View footerView = new View(getActivity());
        listView.addFooterView(footerView, null, true);

        // swipe-to-dismiss
        SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(listView, new SwipeDismissListViewTouchListener.DismissCallbacks() {
            // Every row can be swiped; the rule that keeps at least one counter is applied in
            // onDismiss.
            public boolean canDismiss(int position) {
                return true;
            }

            // Only the first dismissed position is acted on. The row's Counter is deleted only
            // while more than one counter exists, so the last counter can never be swiped away;
            // otherwise a message is shown instead.
            public void onDismiss(ListView listView, int[] reverseSortedPositions, boolean fromSwipe) {
                for (int i : reverseSortedPositions) {
                    listViewBackground.setVisibility(View.GONE);
                }

                int position=reverseSortedPositions[0];
                // The title is read before deleting, because reloadList rebuilds the adapter and
                // the position then points at another row.
                String title = listView.getItemAtPosition(reverseSortedPositions[0]).toString();
                if (mCounterDataSource.countCounter() > 1) {
                    mCounterDataSource.deleteCounter((Counter) listView.getItemAtPosition(position));
                    reloadList();
                    reloadMenu(allCounter);
                    Snackbar.make(getView(), title + " " + getResources().getText(R.string.dialog_deleted), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } else {
                    Snackbar.make(getView(), getResources().getText(R.string.dialog_not_deleted_1), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnTouchListener(touchListener);
        // Setting this scroll listener is required to ensure that during ListView scrolling,
        // we don't look for swipes.
        listView.setOnScrollListener(touchListener.makeScrollListener());

        // multiselection list
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        // Long-pressing a row starts a contextual action mode; these callbacks handle checking
        // rows and the delete, detail and settings actions on all checked rows.
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = getActivity().getMenuInflater();
                inflater.inflate(R.menu.main_context, menu);
                return true;
            }

            public void onItemCheckedStateChanged(final ActionMode mode, final int position, final long id, final boolean checked) {
                // The child index is the adapter position minus the first visible position,
                // because ListView keeps child views only for rows on screen. For example,
                // position 7 with first visible 5 is child 2.
                CheckedTextView viewItem = listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.checkedTextView);
                boolean isChecked = viewItem.isChecked();
                if (isChecked) {
                    viewItem.setChecked(false);
                } else {
                    viewItem.setChecked(true);
                }

                // The mode title shows the counter toggled last, and the subtitle shows how many
                // rows are checked in total.
                mode.setTitle(counterList.get(position).getTitle());
                mode.setSubtitle(listView.getCheckedItemCount() + " " + getResources().getText(R.string.dialog_selected));
            }

            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                // Checked rows come from getCheckedItemPositions, whose entries may be false for
                // rows that were unchecked again, which is why each branch tests valueAt.
                if (item.getItemId() == R.id.counter_delete) {
                    SparseBooleanArray positions = listView.getCheckedItemPositions();
                    // One confirmation dialog opens per checked row. Each dialog captures its own
                    // counter, so a delete from another dialog that shifts the rows does not change
                    // it.
                    for (int i = 0; i < positions.size(); ++i) {
                        final int position = positions.keyAt(i);
                        if (positions.valueAt(i)) {
                            final Counter counter = (Counter) listView.getItemAtPosition(position);
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setCancelable(true);
                            alert.setTitle(listView.getItemAtPosition(position).toString() + ": " + getResources().getText(R.string.dialog_delete_counter));
                            alert.setPositiveButton(getResources().getText(R.string.button_yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int button) {
                                    // Checked when the dialog is confirmed, not when it opens, so
                                    // confirming several dialogs in a row stops once one counter
                                    // remains.
                                    if (mCounterDataSource.countCounter() > 1) {
                                        mCounterDataSource.deleteCounter(counter);
                                        reloadList();
                                        reloadMenu(allCounter);
                                    } else {
                                        Snackbar.make(getView(), getResources().getText(R.string.dialog_not_deleted_1), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                    }
                                }
                            });
                            alert.setNegativeButton(getResources().getText(R.string.button_no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int button) {
                                    Log.d("MainFragment ", "Nicht gel\u00f6scht");
                                }
                            });
                            alert.show();
                        }
                    }
                } else if (item.getItemId() == R.id.counter_detail) {
                    // Starts one CounterActivity per checked row, each receiving the row's text as
                    // "value_title".
                    SparseBooleanArray positions = listView.getCheckedItemPositions();
                    for (int i = 0; i < positions.size(); ++i) {
                        final int position = positions.keyAt(i);
                        String title = listView.getItemAtPosition(position).toString();
                        if (positions.valueAt(i)) {
                            Intent intent = new Intent(getActivity(), CounterActivity.class);
                            intent.putExtra("value_title", title);
                            getActivity().startActivity(intent);
                        }
                    }
                } else if (item.getItemId() == R.id.counter_settings) {
                    Snackbar.make(getView(), "Baustelle...", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    // Same as the detail action, but adds "fragmentName" = "settings" to each
                    // intent.
                    SparseBooleanArray positions = listView.getCheckedItemPositions();
                    for (int i = 0; i < positions.size(); ++i) {
                        final int position = positions.keyAt(i);
                        String title = listView.getItemAtPosition(position).toString();
                        if (positions.valueAt(i)) {
                            Intent intent = new Intent(getActivity(), CounterActivity.class);
                            intent.putExtra("value_title", title);
                            intent.putExtra("fragmentName", "settings");
                            getActivity().startActivity(intent);
                        }
                    }
                }
                // Runs right after the dialogs are shown and before any is answered; each
                // confirmed delete reloads again on its own.
                reloadList();
                reloadMenu(allCounter);
                mode.finish();
                return false;
            }

            // Rebuilds the list from the data source when the contextual mode ends, whether by an
            // action or by the user.
            public void onDestroyActionMode(ActionMode mode) {
                reloadList();
                mode.finish();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });

        // HINTERGRUND-LISTE SYNCHRONISIEREN
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateListPosition(listViewBackground, listView);
            }
        });
        // ListView keeps a single OnScrollListener, so this one takes the place of the listener
        // from touchListener set above and hands the scroll state on to it.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateListPosition(listViewBackground, listView);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                touchListener.makeScrollListener().onScrollStateChanged(view, scrollState);
            }
        });
        // END HINTERGRUNDLISTE
    }


    /**
     * Works out how far the counter list has scrolled in pixels and applies the same value to the
     * background list. It assumes every row is as tall as the first visible child. Example: first
     * visible position 3, row height 120, divider 2, child top -40 gives 40 + 3·120 + 3·2 = 406.
     * Nothing happens while the list has no children.
     */
    private void updateListPosition(ListView listViewBackground, ListView listView) {
        View c = listView.getChildAt(0);
        if (c != null) {
            int scrollY = -c.getTop() + listView.getFirstVisiblePosition() * c.getHeight() + (listView.getDividerHeight() * listView.getFirstVisiblePosition());
            listViewBackground.setScrollY(scrollY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onActivityCreated opens a new data source each time the view is made again.
        mCounterDataSource.close();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (InfoFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Clears the listener so the fragment holds no reference to the detached activity.
        super.onDetach();
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);
        // Launch CounterActivity, passing counter string value as an extra
        String title = listView.getItemAtPosition(position).toString();
        Intent intent = new Intent(getActivity(), CounterActivity.class);
        intent.putExtra("value_title", title);
        getActivity().startActivity(intent);
    }

    /**
     * Called after every change. It queries the counters, builds a background adapter with one
     * empty row per counter, then builds the counter adapter, sorts the list and sets the adapter.
     * The database query uses MainActivity.mOrderBy and mAufAb as they stood before this call,
     * while the in-memory sort below uses the values just read from preferences.
     */
    public void reloadList() {
        counterList = mCounterDataSource.getAllCounter(MainActivity.mOrderBy, MainActivity.mAufAb);
        allCounter.setCounterList(counterList);
        // The background list must have exactly as many rows as there are counters so that its
        // rows line up under the counter rows.
        final String[] leerListe = new String[counterList.size()];
        for (int i = 0; i < counterList.size(); i++) {
            leerListe[i] = "";
        }
        final ArrayAdapter<String> adapterLeer = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_activated_2_background, android.R.id.text1, leerListe);
        listViewBackground.setAdapter(adapterLeer);
        listViewBackground.setVisibility(View.VISIBLE);

        final ArrayAdapter<Counter> adapter = new ArrayAdapter<Counter>(getActivity(), R.layout.simple_list_item_activated_2_counter, android.R.id.text1, counterList) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and fills text1 with toString; text1 is
                // then overwritten with the title, so the row never shows that string.
                View view = super.getView(position, convertView, parent);
                TextView text1 = view.findViewById(android.R.id.text1);
                TextView title = view.findViewById(android.R.id.title);
                TextView text2 = view.findViewById(android.R.id.text2);

                final String titleString = counterList.get(position).getTitle();
                final String counterId = counterList.get(position).getId();
                final String contentString = counterList.get(position).getContent();
                text1.setText(titleString);
                title.setText(contentString);

                // Tapping the count calls createContent for this counter, gives the optional click
                // sound and vibration from the preferences, then reloads the list to show the new
                // values.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCounterDataSource.createContent(counterId);
                        // Changes ON/OFF
                        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        boolean preferenceClickSound = defaultSharedPreferences.getBoolean("keyClickSound", false);
                        boolean preferenceVibration = defaultSharedPreferences.getBoolean("keyVibration", false);
                        // A player is created on every tap, but it only plays when the click-sound
                        // preference is on. It is released when it has played, or at once.
                        final MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.button_click);
                        if (preferenceClickSound) {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } else {
                            mp.release();
                        }
                        // Vibration lasts 100 ms and only when the "keyVibration" preference is
                        // on.
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        if (preferenceVibration) {
                            vibrator.vibrate(100);
                        }
                        reloadList();
                    }
                });
                text2.setText("");
                // A counter without a date leaves the date line empty, because text2 was cleared
                // just above for reused rows.
                if (counterList.get(position).getDatum() != null) {
                    final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SimpleDateFormat sdf;
                    if (pref.getBoolean("keyShowTime", false)) {
                        sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
                    } else {
                        sdf = new SimpleDateFormat("dd.MM.yyyy");
                    }
                    Calendar mCal = Calendar.getInstance();
                    // The zone offset plus the daylight-saving offset of the current moment is
                    // added to the stored time before formatting. In a zone at UTC+1 without DST,
                    // 3,600,000 ms are added.
                    int offset = mCal.get(Calendar.ZONE_OFFSET) + mCal.get(Calendar.DST_OFFSET);
                    String datumString = sdf.format(counterList.get(position).getDatum().getTime() + offset);
                    text2.setText(datumString);
                }
                // The stored color string must be one Color.parseColor accepts, such as "#RRGGBB",
                // otherwise it throws IllegalArgumentException.
                view.setBackgroundColor(Color.parseColor(counterList.get(position).getColor()));
                title.setTextColor(getResources().getColor(R.color.colorPrimary));
                text1.setTextColor(getResources().getColor(R.color.colorPrimary));
                text2.setTextColor(getResources().getColor(R.color.colorPrimary));
                return view;
            }
        };

        // preferences
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults are "counter.title" and "ASC" when the preferences were never saved; these
        // static fields are also what the next query uses.
        MainActivity.mOrderBy = defaultSharedPreferences.getString("keySort", "counter.title");
        MainActivity.mAufAb = defaultSharedPreferences.getString("keyOrder", "ASC");

        // Ordering depends on the sort key. Title and unknown keys compare titles ignoring case,
        // date compares whole seconds as text, and content compares as integers.
        Comparator<Counter> c = new Comparator<Counter>() {
            public int compare(Counter c1, Counter c2) {
                String s1 = "";
                String s2 = "";
                if (MainActivity.mOrderBy.equals("counter.title")) {
                    s1 = c1.getTitle();
                    s2 = c2.getTitle();
                } else if (MainActivity.mOrderBy.equals("counter.date")) {
                    // Milliseconds are cut to whole seconds by long division. The values are then
                    // compared as decimal text, which matches numeric order only when both have
                    // the same number of digits. A counter without entries has no date and counts
                    // as 0.
                    long l1 = c1.getDatum() == null ? 0 : (long) Math.floor(c1.getDatum().getTime() / 1000);
                    long l2 = c2.getDatum() == null ? 0 : (long) Math.floor(c2.getDatum().getTime() / 1000);
                    s1 = String.valueOf(l1);
                    s2 = String.valueOf(l2);
                } else if (MainActivity.mOrderBy.equals("counter.content")) {
                    // Content must parse as an int, or Integer.valueOf throws
                    // NumberFormatException; a counter without entries counts as 0. When both
                    // values are equal, no branch returns. The method then reaches the final
                    // comparison with s1 and s2 unchanged and equal, which gives 0.
                    int i1 = c1.getContent() == null ? 0 : Integer.valueOf(c1.getContent());
                    int i2 = c2.getContent() == null ? 0 : Integer.valueOf(c2.getContent());
                    if (i1 < i2) {
                        return -1;
                    }
                    if (i1 > i2) {
                        return 1;
                    }
                    if (i1 > i2) {
                        return 0;
                    }
                } else {
                    s1 = c1.getTitle();
                    s2 = c2.getTitle();
                }
                return s1.compareToIgnoreCase(s2);
            }
        };

        // Any order value other than "ASC" sorts descending by reversing the comparator.
        if (MainActivity.mAufAb.equals("ASC")) {
            Collections.sort(counterList, c);
        } else {
            Collections.sort(counterList, Collections.reverseOrder(c));
        }
        // The adapter is set after sorting so that it shows counterList in its final order.
        getListView().setAdapter(adapter);

    }

    /**
     * Hides every item of the navigation drawer menu; the counters in allCounter are then walked
     * by index.
     */
    public void reloadMenu(AllCounter allCounter) {
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            menuItem.setVisible(false);
        }
        for (int i = 0; i < allCounter.size(); i++) {
        }
    }

    /**
     * Slides a view from its place by one parent width to the left over the given milliseconds,
     * speeding up as it moves.
     */
    public static Animation outToLeftAnimation(int duration) {

        Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(duration);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    /**
     * Same as outToLeftAnimation, but moves one parent width to the right.
     */
    public static Animation outToRightAnimation(int duration) {

        Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoRight.setDuration(duration);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }
}
