/*
 * Builds one checkbox per routine under a select-all checkbox and keeps the caller's ID list in
 * step with what is checked. Each checkbox listener updates both the routine's selected flag and
 * the ID list. The select-all box works only by checking or unchecking those boxes. Rows are
 * rebuilt whenever the step opens or data is restored. getStepData returns the same ID list
 * object, while the summary text comes from the routines' flags.
 */
package br.com.melmera.rotinadivertida.helpers.formsteps;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;

import ernestoyaquello.com.verticalstepperform.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * Form step that selects the task routines.
 */
public class SelectRoutineStep extends Step<ArrayList<Integer>> {

    private Context mContext;
    private List<Routine> mRoutineList;
    /**
     * Holds every checkbox created by addRoutine; the select-all listener drives them all.
     */
    private List<CheckBox> mCheckBoxList = new ArrayList<>();
    /**
     * Must be non-null, since addRoutine calls size() on it.
     */
    private ArrayList<Integer> mSelectedRoutineIDList;

    private CheckBox checkboxSelectAll;
    private LinearLayout linearLayoutRoutines;

    public SelectRoutineStep(String title, List<Routine> aRoutineList, ArrayList<Integer> aSelectedRoutineList, Context aContext) {
        super(title, "");
        this.mRoutineList = aRoutineList;
        this.mSelectedRoutineIDList = aSelectedRoutineList;
        this.mContext = aContext;
    }

    @Override
    protected View createStepContentLayout() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.step_select_routine, null, false);

        checkboxSelectAll = view.findViewById(R.id.checkboxSelectAll);
        linearLayoutRoutines = view.findViewById(R.id.linearLayoutRoutines);

        return view;
    }

    @Override
    protected void onStepOpened(boolean animated) {
        // Rows are built here rather than in createStepContentLayout, so each opening rebuilds
        // them from the current ID list.
        setupRoutineList();
    }

    @Override
    protected void onStepClosed(boolean animated) {

    }

    @Override
    protected void onStepMarkedAsCompleted(boolean animated) {
        AnalyticsTracker.sendEvent(mContext, "RoutineTask"
                , "level"
                , "step routine completed");
    }

    @Override
    protected void onStepMarkedAsUncompleted(boolean animated) {

    }

    @Override
    public ArrayList<Integer> getStepData() {
        return mSelectedRoutineIDList;
    }

    @Override
    public String getStepDataAsHumanReadableString() {

        // Reads the routines' selected flags rather than the ID list; with three routines and the
        // first and third checked, the result is those two names joined by ", ".
        if (mRoutineList != null && mRoutineList.size() > 0) {
            List<String> result = new ArrayList<>();

            for (Routine item : mRoutineList) {
                if (item.isSelected()) {
                    result.add(item.getName(getContext()));
                }
            }

            return TextUtils.join(", ", result);
        }

        return "";
    }

    @Override
    public void restoreStepData(ArrayList<Integer> data) {
        // Replaces the list reference, so later checkbox changes modify the restored list.
        mSelectedRoutineIDList = data;

        setupRoutineList();
    }

    @Override
    protected IsDataValid isStepDataValid(ArrayList<Integer> stepData) {

        if(stepData.size() <= 0)
            return new IsDataValid(false, getContext().getString(R.string.add_task_error_min_routine));

        return new IsDataValid(true);
    }

    private void setupRoutineList() {

        try {

            // Cleared first so that rebuilding does not add a second set of rows.
            linearLayoutRoutines.removeAllViews();

            checkboxSelectAll.setOnCheckedChangeListener((compoundButton, enable) -> {


                // Setting each box fires that box's own listener, which adds or removes its
                // routine's ID; the step is then re-validated once more.
                for (CheckBox item : mCheckBoxList) {
                    item.setChecked(checkboxSelectAll.isChecked());
                }

                super.markAsCompletedOrUncompleted(true);
            });

            if (mRoutineList != null && mRoutineList.size() > 0) {
                for (Routine item : mRoutineList) {
                    addRoutine(item);
                }
            }

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    private void addRoutine(Routine item) {

        try {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.list_item_checkbox, null);
            checkBox.setText(item.getName(getContext()));
            // Attached before the initial setChecked below, so restoring a checked row also runs
            // this listener, which sets the routine's flag back to true.
            checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
                item.setSelected(checked);

                if (checked) {
                    if (mSelectedRoutineIDList.size() > 0) {
                        // Prevents duplicate IDs when a box is checked again or restored as
                        // checked.
                        if (!mSelectedRoutineIDList.contains(item.getId())) {
                            mSelectedRoutineIDList.add(item.getId());
                        }
                    } else {
                        mSelectedRoutineIDList.add(item.getId());
                    }

                } else if (mSelectedRoutineIDList.size() > 0) {
                    // Integer.valueOf makes remove drop the element equal to the ID; remove(int)
                    // would instead treat an id of 5 as a position in the list.
                    mSelectedRoutineIDList.remove(Integer.valueOf(item.getId()));
                }

                super.markAsCompletedOrUncompleted(true);
            });

            // Flags start cleared, so only rows restored as checked end up in the summary.
            item.setSelected(false);

            //check if it's selected
            if (mSelectedRoutineIDList.size() > 0) {
                if (mSelectedRoutineIDList.contains(item.getId())) {
                    checkBox.setChecked(true);
                }
            }

            mCheckBoxList.add(checkBox);
            linearLayoutRoutines.addView(checkBox);

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }
}
