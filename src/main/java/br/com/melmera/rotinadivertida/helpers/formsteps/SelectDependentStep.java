/*
 * Lets the user pick one or more dependents from a horizontal list, with an optional dependent
 * preselected by the caller. Building the view reads the current user and starts a background
 * load. The list only gets its adapter when that load finishes, so until then the step shows just
 * the tappable header row. Taps on list items toggle each Dependent's selected flag and copy the
 * adapter's selection into mSelectedDependentList, which getStepData, validation and the summary
 * text all read. A tap on the header row is passed to the host through
 * ISelectDependentStepListener.
 */
package br.com.melmera.rotinadivertida.helpers.formsteps;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewHorizontalDependentAdapter;

import ernestoyaquello.com.verticalstepperform.Step;

import java.util.ArrayList;
import java.util.List;

public class SelectDependentStep extends Step<SelectDependentStep.StepHolder> {

    /**
     * Step value passed to and from the form; dependentList is the selection list itself, and it
     * must be non-null before getDependentIds is called.
     */
    public static class StepHolder {
        public List<Dependent> dependentList;

        /**
         * Maps each dependent to its id in list order, so dependents with ids 4 and 9 give [4, 9].
         */
        public List<Integer> getDependentIds() {
            List<Integer> result = new ArrayList<>();
            for (Dependent item : dependentList) {
                result.add(item.getId());
            }
            return result;
        }

        public StepHolder(List<Dependent> dependentList) {
            this.dependentList = dependentList;
        }
    }

    private Context mContext;
    private final String TAG = SelectDependentStep.class.getName();
    private List<Dependent> mDependentList = new ArrayList<>();
    private Dependent mSelectedDependent;
    private List<Dependent> mSelectedDependentList = new ArrayList<>();
    private ISelectDependentStepListener mIClickStepListener;
    private User mUser;

    private LinearLayout linearLayoutItem;
    private RecyclerView recyclerViewDependent;
    private RecyclerViewHorizontalDependentAdapter mAdapter;

    /**
     * A non-null selectedDependent seeds the selection, so validation passes before any tap, and
     * the load task later puts it first in the list.
     */
    public SelectDependentStep(String title, Dependent selectedDependent, Context context, ISelectDependentStepListener iClickStepListener) {
        super(title, "");
        this.mSelectedDependent = selectedDependent;
        if (mSelectedDependent != null) {
            this.mSelectedDependentList.add(mSelectedDependent);
        }
        this.mIClickStepListener = iClickStepListener;
        this.mContext = context;
    }

    @Override
    protected View createStepContentLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.step_select_dependent, null, false);

        linearLayoutItem = view.findViewById(R.id.linearLayoutItem);
        recyclerViewDependent = view.findViewById(R.id.recyclerViewDependent);

        // Read before the load task starts, because doInBackground uses the user's id to query
        // dependents.
        mUser = App.getUser(mContext);

        setupSelectItem();

        // Runs asynchronously, so the view returned below has no adapter yet; onPostExecute
        // attaches it.
        new LoadDataFromDatabaseTask().execute();

        return view;
    }

    private void setupSelectItem() {
        if (linearLayoutItem != null) {
            linearLayoutItem.setOnClickListener(v -> {
                if (mIClickStepListener != null) {
                    mIClickStepListener.onClickDependentStep();
                }
            });
        }
    }

    @Override
    protected void onStepOpened(boolean animated) {

    }

    @Override
    protected void onStepClosed(boolean animated) {

    }

    @Override
    protected void onStepMarkedAsCompleted(boolean animated) {
        AnalyticsTracker.sendEvent(mContext, "RoutineTask"
                , "level"
                , "step dependent completed");
    }

    @Override
    protected void onStepMarkedAsUncompleted(boolean animated) {
    }

    @Override
    public StepHolder getStepData() {
        // The holder receives the same list object that taps later replace, not a copy of it.
        return new StepHolder(mSelectedDependentList);
    }

    @Override
    public String getStepDataAsHumanReadableString() {

        // Joins the selected names with ", ", so two dependents named A and B give "A, B"; an
        // empty selection gives an empty string.
        if (mSelectedDependentList.size() > 0) {
            List<String> result = new ArrayList<>();

            for (Dependent item : mSelectedDependentList) {
                result.add(item.getName());
            }

            return TextUtils.join(", ", result);
        }

        return "";
    }

    @Override
    public void restoreStepData(StepHolder data) {
        // A null list keeps the current selection; in either case the step is re-validated
        // afterwards.
        if (data.dependentList != null) {
            mSelectedDependentList = data.dependentList;
        }

        super.markAsCompletedOrUncompleted(true);
    }

    @Override
    protected IsDataValid isStepDataValid(StepHolder stepData) {

        // Checks the field rather than stepData, although getStepData builds stepData from the
        // same list.
        if (mSelectedDependentList == null || mSelectedDependentList.size() <= 0) {
            return new IsDataValid(false, getContext().getString(R.string.add_task_error_select_dependent));
        }

        return new IsDataValid(true);
    }

    private void setupRecyclerView() {

        try {

            recyclerViewDependent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mAdapter = new RecyclerViewHorizontalDependentAdapter(mContext, mDependentList);
            recyclerViewDependent.setAdapter(mAdapter);

            // Each tap flips the item's flag and redraws only that row. It then replaces the
            // selection with whatever the adapter reports as selected and re-validates the step.
            mAdapter.setOnItemClickListener((view, position) -> {
                Dependent dependent = (Dependent) mAdapter.getItem(position);
                dependent.setSelected(!dependent.isSelected());
                mAdapter.notifyItemChanged(position);

                mSelectedDependentList = mAdapter.getSelected();
                super.markAsCompletedOrUncompleted(true);
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DependentDao dependentDao = null;
            try {
                dependentDao = new DependentDao(mContext);

                // 0 is passed as the id to ignore when nothing is preselected.
                int currentDependentId = 0;
                if (mSelectedDependent != null) {
                    currentDependentId = mSelectedDependent.getId();
                }

                // The query leaves out the preselected dependent, so adding it first below does
                // not list it twice; with id 7 preselected the list becomes 7 followed by the
                // user's other dependents.
                List<Dependent> dependentList = dependentDao.getAllWithIgnoreId(mUser.getId(), currentDependentId);

                if (mSelectedDependent != null) {
                    mDependentList.add(mSelectedDependent);
                }

                mDependentList.addAll(dependentList);
            } catch (Exception ex) {
                // A failure is logged and leaves mDependentList with whatever was added before it;
                // the DAO is closed in finally in every case.
                CrashlyticsUtil.logException(ex);
            } finally {
                if (dependentDao != null)
                    dependentDao.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the UI thread. Each loaded item that the selection contains, compared with
            // equals, is marked so the adapter shows it as chosen. When no dependents were loaded,
            // the RecyclerView never gets an adapter.
            if (mDependentList.size() > 0) {
                for (Dependent item : mDependentList) {
                    if (mSelectedDependentList.contains(item)) {
                        item.setSelected(true);
                    }
                }

                setupRecyclerView();
            }
        }
    }

    /**
     * Host callback for taps on the header row; the step does nothing else on that tap.
     */
    public interface ISelectDependentStepListener {
        void onClickDependentStep();
    }
}
