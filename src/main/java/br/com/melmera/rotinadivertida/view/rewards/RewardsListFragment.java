/*
 * Shows the signed-in user's rewards in a list that can be filtered by category. On creation it
 * reads only the local database on a background task; a swipe or an OK result triggers a fetch
 * from the web service instead. getRewardsWS writes server rewards and their dependent links into
 * the local DAOs, then LoadDataFromDatabaseTask reads rewards and categories back into rewardList
 * and rewardCategoryList, and its onPostExecute rebuilds the adapter and the category names used
 * by the filter dialog. Deletion is sent to the server first, and only its success removes the
 * local row and image before a reload. mRewardCategory and mSelectedCategoryPosition keep the
 * chosen filter between reloads, and createNew checks Remote Config limits and crystals before
 * opening the editor.
 */
package br.com.melmera.rotinadivertida.view.rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.entity.RewardCategory;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.tutorial.Showcase;
import br.com.melmera.rotinadivertida.helpers.utils.AlertDialogPremium;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardCategoryDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardDependentDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RewardWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.RewardFirebaseStorage;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Registers itself as the swipe listener in setupSwipeRefresh, so pulling down calls onRefresh and
 * therefore a server fetch, not just a local reload.
 */
public class RewardsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Checked in onActivityResult; both createNew and the item click handler launch the editor
     * with this code.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1; // RequestCode

    private Context mContext;
    private Activity mActivity;
    private User mUser;
    /**
     * Holds the active flag an item had before the enable or disable icon changed it, so
     * cancelling the confirmation can put it back.
     */
    private boolean activeBeforeToggle;
    private AlertDialog alertDialogFilter;
    private ProgressDialog pDialog;

    /**
     * Static, so it is shared by every instance and replaced by the latest newInstance call;
     * createNew calls requestReward on it when a free account has no crystals left.
     */
    private static IRewardsFragmentListener mIRewardsFragmentListener;

    private View rootView;
    private RecyclerView recyclerView;
    private ProgressBar progressBarLoading;
    private LinearLayout includeEmptyList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExtendedFloatingActionButton fabAddNew;

    private RecyclerViewRewardsAdapter mAdapter;

    /**
     * Stores the listener in the static field before building the fragment, since the listener is
     * not passed through arguments.
     */
    public static RewardsListFragment newInstance(IRewardsFragmentListener listener) {

        mIRewardsFragmentListener = listener;
        return new RewardsListFragment();
    }

    private List<Reward> rewardList = new ArrayList<>();
    private List<RewardCategory> rewardCategoryList = new ArrayList<>();

    /**
     * The current filter. Its id is passed to the reward query, and after a choice in the filter
     * dialog it is the chosen element of rewardCategoryList, where the added "select all" entry
     * has id 0.
     */
    private RewardCategory mRewardCategory = new RewardCategory();

    //spinner - Search by Category
    private CharSequence[] rewardCategoryNamesList;
    /**
     * A value of -1 leaves no row checked in the single-choice filter dialog until
     * configSpinnerCategory finds a category whose name matches the current filter.
     */
    private int mSelectedCategoryPosition = -1;

    public RewardsListFragment() {
    }

    /**
     * Any exception while wiring the views is logged and the view built so far is still returned,
     * so the screen may appear without its initial load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            rootView = inflater.inflate(R.layout.activity_rewards_list, container, false);

            mActivity = getActivity();
            mContext = mActivity;

            mUser = App.getUser(mActivity);

            recyclerView = rootView.findViewById(R.id.recyclerView);
            // Shrinks the add button while scrolling down (dy > 0) and extends it while scrolling
            // up; the isExtended checks keep each scroll event from restarting the animation.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (dy > 0 && fabAddNew.isExtended()) {
                        fabAddNew.shrink();
                    } else if (dy < 0 && !fabAddNew.isExtended()) {
                        fabAddNew.extend();
                    }
                }
            });

            progressBarLoading = rootView.findViewById(R.id.progressBarLoading);

            includeEmptyList = rootView.findViewById(R.id.includeEmptyList);
            swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

            fabAddNew = rootView.findViewById(R.id.fabAddNew);
            fabAddNew.setOnClickListener(view -> createNew());

            Showcase.showButtonAddNewReward(mActivity, fabAddNew);

            setupSwipeRefresh();

            // The first population reads only the local database; the server is contacted only on
            // refresh or after an OK result.
            new LoadDataFromDatabaseTask().execute();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }

        return rootView;
    }

    /**
     * Example: a free user with limit_rewards 10 and 10 saved rewards gets the premium dialog;
     * with 9 rewards and 0 crystals the listener's requestReward is called; with 0 rewards the
     * editor opens whatever the crystal count.
     */
    public void createNew() {

        RewardDao dao = null;

        try {
            dao = new RewardDao(mContext);

            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Counts the user's rewards in the local database, so the limit reflects what was last
            // synced or loaded.
            int countRegisters = dao.getCount(mUser.getId());

            // Remote Config returns 0 for a key that has no value, in which case any count reaches
            // the limit and the dialog is shown.
            long limitRegisters = firebaseRemoteConfig.getLong("limit_rewards");
            long limitRegistersProAccount = firebaseRemoteConfig.getLong("limit_rewards_pro");

            // limit account FREE
            if (!mUser.isPremium(mContext) && countRegisters >= limitRegisters) {

                String titleDialog = getString(R.string.msg_limit_register_free_account_is) + " " + limitRegisters;
                new AlertDialogPremium()
                        .setMessage(titleDialog)
                        .show(mActivity);
            }
            // limit account PRO
            else if (mUser.isPremium(mContext) && countRegisters >= limitRegistersProAccount) {
                Util.showDialogProLimit(mContext, limitRegistersProAccount);
            }
            else {

                AnalyticsTracker.sendEvent(mContext,"RoutineTask","value","btn task create new");

                // PRO account || FREE account && crystals >= 1 || FREE account && crystals < 1 && countRegisters <= 0
                if (!mUser.isPremium(mContext) && App.getCrystals(mContext) < 1 && countRegisters > 0) {
                    // The editor is not opened on this path, so no result comes back to
                    // onActivityResult.
                    mIRewardsFragmentListener.requestReward();
                } else {

                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult and triggers a refresh.
                    startActivityForResult(new Intent(mContext, RewardsActivity.class), PICK_RETURN_SCREEN_REQUEST);
                    mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        } finally {
            // Closed in finally so the DAO is released on every branch, including the dialog paths
            // and exceptions.
            if (dao != null)
                dao.close();
        }
    }

    private void setupSwipeRefresh() {

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the user on every resume so that a premium change made on another screen applies
        // to the next createNew check.
        mUser = App.getUser(mActivity);
    }

    @Override
    public void onRefresh() {
        // Both a swipe and an OK editor result end here, so each fetches from the server before
        // the local list is reloaded.
        getRewardsWS();
    }

    /**
     * A new adapter is built on each load because rewardList is replaced by a new list object each
     * time rather than changed in place.
     */
    private void setupRecyclerView() {

        try {

            final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(false);

            mAdapter = new RecyclerViewRewardsAdapter(mActivity, rewardList);
            recyclerView.setAdapter(mAdapter);

            // Dispatches on the id of the tapped view: the row and the edit icon both open the
            // editor with the reward as an extra, while info, enable, disable and delete open
            // dialogs.
            mAdapter.setOnItemClickListener((view, position) -> {

                Reward item = (Reward) mAdapter.getItem(position);
                Intent intent = null;

                if (view.getId() == R.id.relativeLayoutClick) {

                    intent = new Intent(mContext, RewardsActivity.class);
                    intent.putExtra("extraRewardObj", item);

                } else if (view.getId() == R.id.imageViewInfo) {
                    showModalInfo(item);
                } else if (view.getId() == R.id.imageViewEdit) {
                    intent = new Intent(mContext, RewardsActivity.class);
                    intent.putExtra("extraRewardObj", item);
                } else if (view.getId() == R.id.imageViewEnable) {
                    // The in-memory item is changed before the dialog appears, so the dialog text
                    // reflects the new state and a cancel restores it from activeBeforeToggle.
                    activeBeforeToggle = item.isActive();
                    item.setActive(true);
                    showModalStatus(item);
                } else if (view.getId() == R.id.imageViewDisable) {
                    activeBeforeToggle = item.isActive();
                    item.setActive(false);
                    showModalStatus(item);
                } else if (view.getId() == R.id.imageViewDelete) {
                    showModalDelete(item);
                }

                if (intent != null) {
                    // Started through the host activity rather than the fragment, so the result is
                    // delivered to the activity's onActivityResult, unlike the launch in
                    // createNew.
                    mActivity.startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                    mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });

            // Stops the swipe spinner before choosing between the list view and the empty view.
            swipeRefreshLayout.setRefreshing(false);

            if (rewardList != null && rewardList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Builds a read-only detail dialog. It falls back to the category icon when the reward has no
     * image, shows the category only when its id is above 0, shows "-" for an empty note and
     * leaves the dependents text at its layout default when there are none.
     */
    private void showModalInfo(final Reward mReward) {

        try{

            AnalyticsTracker.sendScreenName(mActivity,"parent / reward / info");

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View viewContent = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_detail, null);

            TextView textViewTitle = viewContent.findViewById(R.id.textViewTitle);
            textViewTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            textViewTitle.setText(mReward.getName());

            LinearLayout linearLayoutList = viewContent.findViewById(R.id.linearLayoutList);

            View viewLayout = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_reward_info,null, false);

            ImageView imageViewImage = viewLayout.findViewById(R.id.imageViewImage);
            TextView textViewName = viewLayout.findViewById(R.id.textViewName);
            TextView textViewCategory = viewLayout.findViewById(R.id.textViewCategory);
            TextView textViewPoints = viewLayout.findViewById(R.id.textViewPoints);
            TextView textViewNote = viewLayout.findViewById(R.id.textViewNote);
            TextView textViewStatus = viewLayout.findViewById(R.id.textViewStatus);
            TextView textViewDependents = viewLayout.findViewById(R.id.textViewDependents);

            if (!Util.isNullOrEmpty(mReward.getImage()))
                Picasso.get().load(mReward.getImage()).into(imageViewImage);
            else
                imageViewImage.setImageResource(Util.getRewardIconByCategoryId(mReward.getRewardCategoryId()));

            if (mReward.getRewardCategoryId() > 0)
                textViewCategory.setText(Translate.getRewardCategory(mContext, mReward.getRewardCategoryId()));

            textViewName.setText(mReward.getName());
            // Uses the default locale's grouping, so 1500 points may appear as "1,500" or "1.500".
            textViewPoints.setText(NumberFormat.getInstance().format(mReward.getPoints()));
            textViewNote.setText(Util.isNullOrEmpty(mReward.getNote()) ? "-" : mReward.getNote());

            if (mReward.isActive()) {
                textViewStatus.setText(mContext.getString(R.string.label_enabled));
                textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_700));
            } else {
                textViewStatus.setText(mContext.getString(R.string.label_disabled));
                textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));
            }

            //dependents
            if (!Util.isNullOrEmpty(mReward.getDependentNames()))
                textViewDependents.setText(mReward.getDependentNames());

            linearLayoutList.addView(viewLayout);

            builder.setView(viewContent);

            builder.setNegativeButton(getString(R.string.btn_close), (dialog, which) -> dialog.dismiss());

            AlertDialog alert = builder.create();
            // Requested before show(), because window features must be set before the dialog
            // installs its content.
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // If the dialog has no window, requireNonNull throws, the exception is logged below
            // and no dialog appears.
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);
            alert.show();

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Reveals the list and hides the empty view; like noResultView it does nothing when mActivity
     * is null.
     */
    private void haveResultView() {

        try {

            if (mActivity != null) {

                progressBarLoading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                recyclerView.setVisibility(View.VISIBLE);
                includeEmptyList.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Hides the list and shows the empty layout, for both a null and an empty rewardList.
     */
    private void noResultView() {

        try {

            if (mActivity != null) {

                progressBarLoading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                recyclerView.setVisibility(View.GONE);
                includeEmptyList.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * The verb in the message comes from the item's already toggled flag, so tapping enable sets
     * active to true and the message ends with the enable label.
     */
    private void showModalStatus(final Reward mReward) {

        try {

            AnalyticsTracker.sendScreenName(mActivity,"parent / reward / status");

            String titleDialog = getString(R.string.label_disable_lower);

            if (mReward.isActive())
                titleDialog = getString(R.string.label_enable_lower);

            new CustomAlertDialog.Builder(mActivity)
                    .setTitle(R.string.dialog_title_confirmation)
                    .setMessage(getString(R.string.dialog_confirm_update_status) + " " + titleDialog)
                    .setType(CustomAlertDialog.Type.CONFIRM)
                    .setNegativeButton(R.string.btn_cancel, dialog -> {
                        // Restores the flag saved before the toggle, so a cancelled change leaves
                        // the item as it was.
                        mReward.setActive(activeBeforeToggle);
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.btn_yes, dialog -> {

                        // The positive button logs the event and keeps the changed flag on the
                        // in-memory item.
                        String eventValue = mReward.isActive() ? "enabled" : "disabled";
                        AnalyticsTracker.sendEvent(mContext,"RoutineTask","value","reward enable confirm - " + eventValue);

                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Only the positive button contacts the server; cancelling just closes the dialog and the
     * reward is left untouched.
     */
    private void showModalDelete(final Reward mReward) {

        try {

            AnalyticsTracker.sendScreenName(mActivity,"parent / reward / delete");

            new CustomAlertDialog.Builder(mContext)
                    .setTitle(R.string.dialog_title_confirmation)
                    .setMessage(getString(R.string.dialog_confirm_delete_register))
                    .setAnimation(CustomAlertDialog.Animation.SIDE)
                    .setType(CustomAlertDialog.Type.CONFIRM)
                    .setNegativeButton(R.string.btn_cancel, dialog -> dialog.dismiss())
                    .setPositiveButton(R.string.btn_delete, dialog -> {

                        AnalyticsTracker.sendEvent(mContext,"RoutineTask","value","reward delete confirm");
                        deleteRewardWS(mReward);

                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Only results carrying this request code and RESULT_OK trigger a server refresh; a cancelled
     * editor leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "==> onActivityResult");

        if (requestCode == PICK_RETURN_SCREEN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {

                try {
                    onRefresh();
                } catch (Exception ex) {
                    CrashlyticsUtil.logException(ex);
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    /**
     * Home is consumed with no action, and the filter item opens the category dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
            case R.id.action_filter:
                showFilter();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops both loading indicators and shows "code - message" in a snackbar; for example 500 and
     * "Server error" become "500 - Server error".
     */
    private void showError(int statusCode, String error) {

        try {

            progressBarLoading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            String finalError = statusCode + " - " + error;
            Util.showSnackbar(mActivity, finalError);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Inner, non-static task, so it reads mUser and mRewardCategory and replaces the fragment's
     * rewardList and rewardCategoryList directly. Every reload of the screen runs a new instance
     * of it.
     */
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the spinner appears at once.
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            RewardDao rewardDao = null;
            RewardCategoryDao categoryDao = null;

            try {

                rewardDao = new RewardDao(mContext);
                categoryDao = new RewardCategoryDao(mContext);

                // Passes the current filter's category id; the other arguments are the same on
                // every call.
                rewardList = rewardDao.getAll(mUser.getId(), -1, mRewardCategory.getId(), false, null);

                // Inserts a "select all" entry with id 0 ahead of the stored categories, so index
                // 0 of the filter dialog is this entry and each stored category sits one index
                // later.
                RewardCategory rewardCategoryZero = new RewardCategory();
                rewardCategoryZero.setId(0);
                rewardCategoryZero.setPosition(0);
                rewardCategoryZero.setName(mActivity.getString(R.string.btn_select_all));
                rewardCategoryZero.setActive(true);

                rewardCategoryList = new ArrayList<>();
                rewardCategoryList.add(rewardCategoryZero);
                rewardCategoryList.addAll(categoryDao.getAll(null));

            } catch (Exception ex) {
                CrashlyticsUtil.logException(ex);
                Util.showShortToastMessage(mActivity,getString(R.string.msg_error_complete_request));
            } finally {

                if (rewardDao != null)
                    rewardDao.close();

                if (categoryDao != null)
                    categoryDao.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {

                // Order matters: configSpinnerCategory builds its names from the
                // rewardCategoryList that doInBackground just filled.
                setupRecyclerView();
                configSpinnerCategory();

                progressBarLoading.setVisibility(View.GONE);

            } catch (Exception ex) {
                // Only prints the stack trace, unlike the other handlers, which send the exception
                // to Crashlytics.
                ex.printStackTrace();
            }
        }
    }

    private void getRewardsWS() {

        try {

            // Without a connection it shows a message and stops the swipe spinner, and the local
            // list stays as it is.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                swipeRefreshLayout.setRefreshing(false);
                return;
            }

            progressBarLoading.setVisibility(View.VISIBLE);

            RewardWebClient.getRewards(mContext, false, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {

                    RewardDao rewardDao = null;
                    RewardDependentDao rewardDependentDao = null;

                    try {

                        // The server list replaces rewardList. If it is null or empty the local
                        // database is left unchanged, and the reload below refills rewardList from
                        // it.
                        rewardList = response.getData().getRewards();

                        if (rewardList != null && rewardList.size() > 0) {

                            rewardDao = new RewardDao(mContext);
                            rewardDependentDao = new RewardDependentDao(mContext);

                            for (Reward reward : rewardList) {

                                // Deleting before inserting makes each server reward overwrite its
                                // local copy, and a dependent link is then inserted for each of
                                // its dependents.
                                rewardDao.delete(reward);
                                rewardDao.insert(reward);

                                for (Dependent dependent : reward.getDependents()) {
                                    rewardDependentDao.insert(reward.getId(), dependent.getId());
                                }
                            }
                        }

                    } catch (Exception ex) {
                        CrashlyticsUtil.logException(ex);
                    } finally {

                        if (rewardDao != null)
                            rewardDao.close();

                        if (rewardDependentDao != null)
                            rewardDependentDao.close();
                    }

                    // Runs after the finally block has closed the DAOs, and also when the write
                    // failed, so the screen always shows what the database holds.
                    new LoadDataFromDatabaseTask().execute();
                }

                @Override
                public void onError(int statusCode, String message) { showError(statusCode, message); }

                // Stops both loaders, logs the user out through App, and shows the status code and
                // message as a toast.
                @Override
                public void onUnauthorized(int statusCode, String message) {

                    progressBarLoading.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    App.logout(mContext);

                    String finalError = statusCode + " - " + message;
                    Util.showShortToastMessage(mActivity, finalError);
                }
            });
        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

            progressBarLoading.setVisibility(View.GONE);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * A progress dialog is shown while the server request runs and is closed on success, error and
     * unauthorized replies alike.
     */
    private void deleteRewardWS(final Reward mReward) {

        pDialog = AlertUtil.showDialog(mContext, getString(R.string.msg_removing_data));

        RewardWebClient.postDeleteReward(mContext, mReward.getId(), new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

                RewardDao rewardDao = null;

                try {
                    rewardDao = new RewardDao(mContext);
                    // The local row is removed only after the server confirms the delete, so a
                    // failed request leaves the reward on the list.
                    rewardDao.delete(mReward);

                    // The stored image is removed only when the reward has one, under the current
                    // user's id.
                    if (mReward.getImage() != null)
                        RewardFirebaseStorage.deleteRewardImage(mUser.getId(), mReward.getImage());

                } catch (Exception ex) {
                    CrashlyticsUtil.logException(ex);
                } finally {

                    if (rewardDao != null)
                        rewardDao.close();
                }

                AlertUtil.closeDialog(pDialog);

                // Runs after the progress dialog is closed, even if the local delete threw, so the
                // list is rebuilt from the database.
                new LoadDataFromDatabaseTask().execute();
            }

            @Override
            public void onError(int statusCode, String message) {
                AlertUtil.closeDialog(pDialog);
                showError(statusCode, message);
            }

            @Override
            public void onUnauthorized(int statusCode, String message) {

                try {
                    AlertUtil.closeDialog(pDialog);
                    progressBarLoading.setVisibility(View.GONE);

                    App.logout(mContext);

                    String finalError = statusCode + " - " + message;
                    Util.showShortToastMessage(mActivity, finalError);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a names array in the same order as rewardCategoryList and finds the index of the
     * current filter by name; for example, with [All, Food, Toys] and Toys chosen the index is 2.
     * Without a match the previous index is kept.
     */
    private void configSpinnerCategory() {
        try {

            rewardCategoryNamesList = new CharSequence[rewardCategoryList.size()];

            int position = 0;
            for (RewardCategory category : rewardCategoryList) {
                if (mRewardCategory != null && category.getName().equals(mRewardCategory.getName()))
                    mSelectedCategoryPosition = position;
                rewardCategoryNamesList[position] = category.getName();
                position++;
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * The dialog index maps straight into rewardCategoryList because the names array was built in
     * the same order; the list is then reloaded with the new filter.
     */
    private void changeCategory(int index) {

        try {

            mSelectedCategoryPosition = index;
            mRewardCategory = rewardCategoryList.get(mSelectedCategoryPosition);
            new LoadDataFromDatabaseTask().execute();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Does nothing until categories have loaded, and does not open a second dialog while one is
     * showing. The dialog cannot be dismissed by tapping outside, so it closes only through a
     * choice or the cancel button.
     */
    public void showFilter() {

        if (rewardCategoryList.size() > 0) {

            if (alertDialogFilter == null || !alertDialogFilter.isShowing()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);

                builder.setSingleChoiceItems(rewardCategoryNamesList, mSelectedCategoryPosition, (dialog, which) -> {
                    changeCategory(which);
                    dialog.dismiss();
                });

                builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss());

                // Create the alert dialog and show it
                alertDialogFilter = builder.create();

                alertDialogFilter.setTitle(getString(R.string.label_category));
                alertDialogFilter.show();
            }
        }
    }
}
