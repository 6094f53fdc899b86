/*
 * Shows a bottom sheet with five checkboxes that choose the sort column and direction for the
 * counter list. setupDialog inflates the layout, attaches a callback to the sheet's
 * BottomSheetBehavior, presets the boxes from MainActivity.mOrderBy and MainActivity.mAufAb, and
 * makes each group act like radio buttons. When the sheet reaches the hidden state, the callback
 * dismisses the dialog and turns the checked boxes into a column string and an ASC/DESC string. It
 * stores them under "keySort" and "keyOrder" through saveStringPreference, then swaps a new
 * MainFragment into R.id.flContend.
 */
package de.braterix.counterdate;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MainBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * These fields stay null until setupDialog binds them. The first three pick the sort column
     * and the last two pick the direction, and the hide callback reads all five.
     */
    CheckBox checkBoxName = null;
    CheckBox checkBoxDate = null;
    CheckBox checkBoxCount = null;
    CheckBox checkBoxAuf = null;
    CheckBox checkBoxAbw = null;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * setupDialog registers this on the sheet's behavior. Every state change is logged, but only
     * STATE_HIDDEN saves the choice and replaces the fragment.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    Log.i("CustomBottomSheetDialog","onStateChanged "+newState);

                        // Dragging the sheet fully down hides it, and dismiss closes the dialog.
                        // The block below still runs in this same call, so the choice is saved and
                        // applied.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss();
                        }

                    if(newState == BottomSheetBehavior.STATE_HIDDEN){
                        // These defaults apply if no box is checked. The checks run in the order
                        // name, date, count, so the first checked box wins; if date and count were
                        // both checked, orderBy becomes "counter.date".
                        String orderBy = "counter.title";
                        String aufab = "ASC";
                        if (checkBoxName.isChecked()) {
                            orderBy = "counter.title";
                        }else if (checkBoxDate.isChecked()) {
                            orderBy = "counter.date";
                        }else if (checkBoxCount.isChecked()) {
                            orderBy = "counter.content";
                        }

                        if (checkBoxAuf.isChecked()) {
                            aufab = "ASC";
                        }else if (checkBoxAbw.isChecked()) {
                            aufab = "DESC";
                        }

                        //Save order
                        saveStringPreference("keySort",orderBy);
                        // The values go into the default SharedPreferences under these two keys,
                        // so the chosen order outlives the dialog.
                        saveStringPreference("keyOrder",aufab);

                        Fragment fragment = null;
                        try {
                            // Reflection builds the fragment through its public no-argument
                            // constructor, and any exception is only printed to the stack trace.
                            fragment = MainFragment.class.newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //Update Current fragment:
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        // replace removes whatever fragment sits in R.id.flContend and adds the
                        // new one. commit schedules that change rather than running it at once.
                        transaction.replace(R.id.flContend, fragment);
                        transaction.commit();
                    }

                }
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
      super.setupDialog(dialog, style);
        // 初始化视图、保存实例对象等等
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_dialog_main, null);
        dialog.setContentView(contentView);
        // The inflated view's parent is the sheet container that Material wraps around the
        // content. Its CoordinatorLayout params carry the behavior, and that parent exists only
        // after setContentView above.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // instanceof already rules out null, so only a BottomSheetBehavior receives the callback.
        if( behavior != null && behavior instanceof BottomSheetBehavior ) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
      ((TextView)contentView.findViewById(R.id.stateText)).setText(getResources().getText(R.string.settings_sort_title));

        // The views must be bound here, before the presets and listeners below use them.
        checkBoxName = contentView.findViewById(R.id.checkBoxName);
        checkBoxDate = contentView.findViewById(R.id.checkBoxDate);
        checkBoxCount = contentView.findViewById(R.id.checkBoxCount);
        checkBoxAuf = contentView.findViewById(R.id.checkBoxAuf);
        checkBoxAbw = contentView.findViewById(R.id.checkBoxAbw);

        // Exactly one column box is preset from MainActivity.mOrderBy. For example,
        // "counter.content" checks only the count box, and any unrecognised value falls back to
        // the name box.
        if (MainActivity.mOrderBy.equals("counter.title")) {
            checkBoxName.setChecked(true);
            checkBoxDate.setChecked(false);
            checkBoxCount.setChecked(false);
        } else {
            if (MainActivity.mOrderBy.equals("counter.date")) {
                checkBoxName.setChecked(false);
                checkBoxDate.setChecked(true);
                checkBoxCount.setChecked(false);
            } else {
                if (MainActivity.mOrderBy.equals("counter.content")) {
                    checkBoxName.setChecked(false);
                    checkBoxDate.setChecked(false);
                    checkBoxCount.setChecked(true);
                } else {
                    checkBoxName.setChecked(true);
                    checkBoxDate.setChecked(false);
                    checkBoxCount.setChecked(false);
                }
            }
        }

        //Auf und ab
        if (MainActivity.mAufAb.equals("ASC")) {
            // The direction preset follows the same pattern: only "DESC" checks the descending
            // box, and any other value of MainActivity.mAufAb checks ascending.
            checkBoxAuf.setChecked(true);
            checkBoxAbw.setChecked(false);
        } else {
            if (MainActivity.mAufAb.equals("DESC")) {
                checkBoxAuf.setChecked(false);
                checkBoxAbw.setChecked(true);
            } else {
                checkBoxAuf.setChecked(true);
                checkBoxAbw.setChecked(false);
            }
        }

        //Check listener statistik orders
        checkBoxName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the click has already toggled the box. If it became
                // checked, the other column boxes are cleared; if the user unchecked it, it is
                // rechecked. One column box therefore always stays selected, like a radio group.
                if(checkBoxName.isChecked()){
                    checkBoxName.setChecked(true);
                    checkBoxDate.setChecked(false);
                    checkBoxCount.setChecked(false);
                }else{
                    checkBoxName.setChecked(true);
                }
            }
        });
        // The date box follows the same radio-style rule as the name box.
        checkBoxDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBoxDate.isChecked()){
                    checkBoxName.setChecked(false);
                    checkBoxDate.setChecked(true);
                    checkBoxCount.setChecked(false);
                }else{
                    checkBoxDate.setChecked(true);
                }
            }
        });
        // The count box follows the same radio-style rule, so the callback's if/else chain
        // normally sees a single checked column.
        checkBoxCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBoxCount.isChecked()){
                    checkBoxName.setChecked(false);
                    checkBoxDate.setChecked(false);
                    checkBoxCount.setChecked(true);
                }else{
                    checkBoxCount.setChecked(true);
                }
            }
        });
        // The two direction boxes keep the same rule between themselves: a click can switch the
        // direction but never leave both unchecked.
        checkBoxAuf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBoxAuf.isChecked()){
                    checkBoxAuf.setChecked(true);
                    checkBoxAbw.setChecked(false);
                }else{
                    checkBoxAuf.setChecked(true);
                }
            }
        });
        checkBoxAbw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBoxAbw.isChecked()){
                    checkBoxAuf.setChecked(false);
                    checkBoxAbw.setChecked(true);
                }else{
                    checkBoxAbw.setChecked(true);
                }
            }
        });



    }


/**
 * Writes one string into the app's default SharedPreferences, which are reached through
 * getActivity(), so the fragment must still be attached. commit writes synchronously, and its
 * boolean result is not checked.
 */
public void  saveStringPreference(String key, String value){
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(key, value);
    editor.commit();
}

}
