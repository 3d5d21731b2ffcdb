/*
 * Lists a dependent's rewards under a horizontal category filter strip and lets the child open a
 * reward, hear it spoken, and redeem it. onCreateView reads the user and dependent from App, then
 * loadRewards runs a background task that fills rewardList and rewardCategoryList before both
 * RecyclerViews are built. Tapping a category stores it in mRewardCategory and reruns only the
 * reward query; tapping a reward opens a detail dialog whose redeem button sets mReward and calls
 * confirmRedemption, which posts a RewardRedemption. On success the points are deducted, stored in
 * App and the DAO, and reported through the static listener. mDialog and textToSpeech are shared
 * by every dialog and click handler in the class.
 */
package br.com.melmera.rotinadivertida.view.home.rewards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.entity.RewardCategory;
import br.com.melmera.rotinadivertida.entity.RewardRedemption;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CenterZoomLayoutManager;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.TextToSpeechCustom;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardCategoryDao;
import br.com.melmera.rotinadivertida.repository.local.dao.RewardDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalAppStore;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RewardRedeemWebClient;
import br.com.melmera.rotinadivertida.view.rewards.IRewardsFragmentListener;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeRewardsListFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    /**
     * Static, so newInstance overwrites it for every instance; requestReward and onUpdatePoints
     * are sent through it, so it must be set before a redemption is attempted.
     */
    private static IRewardsFragmentListener mIRewardsFragmentListener;

    public static final int PICK_RETURN_SCREEN_REQUEST = 1;

    private RecyclerViewRewardAdapter mAdapter;
    private RecyclerViewRewardCategoryAdapter mAdapterCategory;
    private User mUser;
    private Dependent mDependent;
    private String mDependentIdAnalytics;
    /**
     * Replaced wholesale by the background tasks. Each adapter receives the list reference current
     * when it is built, so a new query needs a new adapter.
     */
    private List<Reward> rewardList = new ArrayList<>();
    private List<RewardCategory> rewardCategoryList = new ArrayList<>();
    /**
     * Current category filter. While it is null, queries pass 0, which is also the id given to the
     * synthetic "all" entry.
     */
    private RewardCategory mRewardCategory;
    /**
     * Holds whichever dialog was built last, detail or success; both builders return early while
     * it is showing, so at most one of them is open.
     */
    private AlertDialog mDialog;
    /**
     * Reward chosen in the detail dialog; confirmRedemption reads it instead of taking a
     * parameter.
     */
    private Reward mReward;

    private TextToSpeechCustom textToSpeech;
    private float mSpeechSpeed;

    private View rootView;
    private Activity mActivity;
    private Context mContext;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewCategory;
    private ProgressBar progressBarLoading;
    private LinearLayout includeEmptyList;

    /**
     * Puts the dependent into the arguments under "extraDependentObj", but onCreateView in this
     * class takes the dependent from App.getDependent rather than from these arguments.
     */
    public static HomeRewardsListFragment newInstance(Dependent dependent, IRewardsFragmentListener iRewardsFragmentListener) {
        mIRewardsFragmentListener = iRewardsFragmentListener;
        HomeRewardsListFragment f = new HomeRewardsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extraDependentObj", dependent);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure is logged and the rootView is returned even if setup stopped part way.
        try {
            rootView = inflater.inflate(R.layout.fragment_rewards_view, container, false);
            mActivity = getActivity();
            mContext = mActivity;

            mUser = App.getUser(mActivity);
            mDependent = App.getDependent(mContext);
            // Without a stored dependent nothing can be queried, so the host activity is closed
            // and no view is returned.
            if (mDependent == null) {
                mActivity.finish();
                return null;
            }
            // The id is scaled by 100 before it is turned into text, e.g. id 7 gives "700"; reward
            // ids sent to analytics below are scaled the same way.
            mDependentIdAnalytics = String.valueOf(mDependent.getId() * 100);

            mSpeechSpeed = LocalSettingsStore.getSpeechSpeed(mContext);

            recyclerView = rootView.findViewById(R.id.recyclerView);
            recyclerViewCategory = rootView.findViewById(R.id.recyclerViewCategory);
            progressBarLoading = rootView.findViewById(R.id.progressBarLoading);
            includeEmptyList = rootView.findViewById(R.id.includeEmptyList);

            textToSpeech = new TextToSpeechCustom(mActivity);

            // Must run after the views are looked up, because the task's onPreExecute and
            // onPostExecute use progressBarLoading and both RecyclerViews.
            loadRewards();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (textToSpeech != null) {
                // Pause passes false and keeps the engine for reuse; onDestroy passes true and
                // drops the reference.
                textToSpeech.stopSpeech(null, false);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (textToSpeech != null) {
                textToSpeech.stopSpeech(null, true);
                // After this, setTextToSpeech does nothing because of its null check, but click
                // handlers that call textToSpeech directly have no such guard.
                textToSpeech = null;
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void loadRewards() {
        try {
            rewardList = new ArrayList<>();
            new LoadRewardsCategoryFromDatabaseTask().execute();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Runs the reward query for the current filter, then builds the category strip as "all"
     * followed by each category that owns at least one loaded reward. DAOs are opened and closed
     * inside doInBackground, and the UI is rebuilt in onPostExecute.
     */
    class LoadRewardsCategoryFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            RewardDao rewardDao = null;
            RewardCategoryDao categoryDao = null;
            try {
                rewardDao = new RewardDao(mContext);
                categoryDao = new RewardCategoryDao(mContext);
                // On a fresh fragment mRewardCategory is null, so category 0 is passed and the
                // category strip is built from the unfiltered result.
                rewardList = rewardDao.getAll(mUser.getId(), mDependent.getId(), mRewardCategory != null ? mRewardCategory.getId() : 0, true, null);

                RewardCategory rewardCategory = new RewardCategory();
                rewardCategory.setId(0);
                rewardCategory.setPosition(0);
                rewardCategory.setName(getString(R.string.label_all));
                rewardCategory.setActive(true);

                rewardCategoryList = new ArrayList<>();
                rewardCategoryList.add(rewardCategory);

                // Categories are added in the order their first reward appears, and empty ones are
                // left out. Example: rewards in categories 3, 1, 3 with stored categories 1, 2, 3
                // give [all, 3, 1]. Category 2 has no reward, and the second reward in category 3
                // is skipped by the contains check.
                List<RewardCategory> categoryList = categoryDao.getAll(null);
                if (categoryList.size() > 0) {
                    for (Reward reward : rewardList) {
                        for (RewardCategory category : categoryList) {
                            if (reward.getRewardCategoryId() == category.getId() && !rewardCategoryList.contains(category)) {
                                rewardCategoryList.add(category);
                            }
                        }
                    }
                }
                // Resets the filter to the "all" entry, which matches the strip's first position
                // after it is rebuilt.
                mRewardCategory = rewardCategoryList.get(0);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                if (rewardDao != null) {
                    rewardDao.close();
                }
                if (categoryDao != null) {
                    categoryDao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread. Both setup methods finish with the same empty/non-empty
            // visibility switch, so the second call repeats the first.
            setupRecyclerView();
            setupRecyclerViewCategory();
            progressBarLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Requeries rewards for mRewardCategory and rebuilds only the reward list. The category strip
     * keeps its adapter and selection.
     */
    class LoadRewardFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            RewardDao rewardDao = null;
            try {
                rewardDao = new RewardDao(mContext);
                rewardList = rewardDao.getAll(mUser.getId(), mDependent.getId(), mRewardCategory != null ? mRewardCategory.getId() : 0, true, null);
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                if (rewardDao != null) {
                    rewardDao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBarLoading.setVisibility(View.GONE);
            // If the filtered result is empty, setupRecyclerView calls noResultView, which hides
            // the category strip as well as the list.
            setupRecyclerView();
        }
    }

    private void setupRecyclerViewCategory() {
        try {
            mAdapterCategory = new RecyclerViewRewardCategoryAdapter(mContext, rewardCategoryList);

            // Horizontal strip; zooming toward the centre comes from CenterZoomLayoutManager.
            recyclerViewCategory.setLayoutManager(new CenterZoomLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewCategory.setAdapter(mAdapterCategory);
            mAdapterCategory.setOnItemClickListener((view, position) -> {
                try {
                    // The tapped category becomes the filter before the reload starts, because
                    // LoadRewardFromDatabaseTask reads mRewardCategory in doInBackground.
                    mRewardCategory = (RewardCategory) mAdapterCategory.getItem(position);
                    AnalyticsTracker.sendEventLabelValue(mContext, "RewardsView", "reward category filter", mRewardCategory.getName().toLowerCase());
                    new LoadRewardFromDatabaseTask().execute();
                    // The spoken name uses the context-aware getName, while analytics above sends
                    // the plain name in lower case.
                    setTextToSpeech(mRewardCategory.getName(mContext), false, null);
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            if (rewardList != null && rewardList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void setupRecyclerView() {
        try {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(mLayoutManager);
            // A fresh LinearLayoutManager and adapter are attached on every reload instead of
            // updating the existing adapter in place.
            recyclerView.setHasFixedSize(true);

            mAdapter = new RecyclerViewRewardAdapter(mContext, rewardList);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((view, position) -> {
                try {
                    Reward reward = (Reward) mAdapter.getItem(position);
                    // Example: reward id 12 is sent as "1200".
                    AnalyticsTracker.sendEventLabelValue(mContext, "RewardsView", "reward view", String.valueOf(reward.getId() * 100));

                    showModalRewardInfo(reward);
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            if (rewardList != null && rewardList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Builds the reward detail dialog: image, name, optional note, cost, category, and the point
     * balance after redemption, with redeem, cancel and tap-to-speak actions.
     */
    private void showModalRewardInfo(Reward reward) {
        // Ignores taps while a dialog is already open, so a double tap cannot stack two detail
        // dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        AnalyticsTracker.sendScreenName(mActivity, "dependent / home / modal reward info");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View customView = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_reward_detail, null);
        builder.setView(customView);

        RelativeLayout relativeLayoutImage = customView.findViewById(R.id.relativeLayoutImage);
        ImageView imageViewImage = customView.findViewById(R.id.imageViewImage);
        ImageView imageViewAudio = customView.findViewById(R.id.imageViewAudio);
        TextView textViewTitle = customView.findViewById(R.id.textViewTitle);
        TextView textViewNote = customView.findViewById(R.id.textViewNote);
        ImageView imageViewCategory = customView.findViewById(R.id.imageViewCategory);
        TextView textViewCategory = customView.findViewById(R.id.textViewCategory);
        TextView textViewPoints = customView.findViewById(R.id.textViewPoints);
        TextView textViewPointsMissing = customView.findViewById(R.id.textViewPointsMissing);
        LinearLayout linearLayoutBtnCancel = customView.findViewById(R.id.linearLayoutBtnCancel);
        LinearLayout linearLayoutBtnRedeem = customView.findViewById(R.id.linearLayoutBtnRedeem);

        if (!Util.isNullOrEmpty(reward.getImage())) {
            // When the reward has no image of its own, the category's built-in icon is shown
            // instead.
            Picasso.get().load(reward.getImage()).into(imageViewImage);
        } else {
            imageViewImage.setImageResource(Util.getRewardIconByCategoryId(reward.getRewardCategoryId()));
        }
        textViewTitle.setText(reward.getName());
        if (!Util.isNullOrEmpty(reward.getNote())) {
            textViewNote.setText(reward.getNote());
        } else {
            textViewNote.setVisibility(View.GONE);
        }

        // Default-locale format, so large values get the locale's grouping separators.
        NumberFormat numberFormat = NumberFormat.getInstance();
        textViewPoints.setText(numberFormat.format(reward.getPoints()));

        textViewCategory.setText(reward.getRewardCategory().getName(mContext));
        if (!Util.isNullOrEmpty(reward.getRewardCategory().getImage())) {
            Picasso.get().load(reward.getRewardCategory().getImage()).into(imageViewCategory);
        }

        // Balance after redemption. Example: 50 stars and a cost of 30 give 20, shown in green as
        // "+20". With 30 stars and a cost of 50 it is -20, shown in red with a grey redeem button.
        // At exactly 0 the text keeps its default colour.
        final int pointsDifference = mDependent.getPoints() - reward.getPoints();
        if (pointsDifference > 0) {
            textViewPointsMissing.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        } else if (pointsDifference < 0) {
            textViewPointsMissing.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_500));
            linearLayoutBtnRedeem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_grey));
        }
        // Only positive values get an explicit "+"; negative values carry the minus sign from
        // NumberFormat.
        textViewPointsMissing.setText(String.format("%s%s", pointsDifference > 0 ? "+" : "", numberFormat.format(pointsDifference)));

        // The grey background does not disable the button; the click handler checks
        // pointsDifference again to choose between redeeming and the insufficient-points alert.
        linearLayoutBtnRedeem.setOnClickListener(view -> {
            // The detail dialog must be dismissed first, because showModalSuccess returns early
            // while mDialog is still showing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                return;
            }

            AnalyticsTracker.sendEventLabelValue(mContext, "RewardsView", "btn redeem reward", String.valueOf(reward.getId() * 100));

            if (pointsDifference >= 0) {
                // confirmRedemption reads the reward from mReward, so it must be set before that
                // call.
                mReward = reward;
                // Premium users or users with at least one crystal redeem directly. Anyone else is
                // passed to the listener's requestReward, and no redemption is sent.
                if (mUser.isPremium(mContext) || App.getCrystals(mContext) > 0) {
                    AnalyticsTracker.sendEventLabelValue(mContext, "RewardsView", "btn redeem yes", String.valueOf(reward.getId() * 100));
                    if (textToSpeech.isSpeaking()) {
                        textToSpeech.stopSpeech(null, false);
                    }
                    confirmRedemption();
                } else {
                    mIRewardsFragmentListener.requestReward();
                }
            } else {
                // A difference of exactly 0 counts as affordable, so this branch runs only when
                // the reward costs more than the current balance.
                AnalyticsTracker.sendEventLabelValue(mContext, "RewardsView", "btn redeem reward insufficient stars", String.valueOf(reward.getId() * 100));
                String text = getString(R.string.label_insufficient_points);
                new CustomAlertDialog.Builder(mActivity)
                        .setTitle(text)
                        .setMessage(R.string.rewards_msg_collect_more_stars)
                        .setType(CustomAlertDialog.Type.ERROR)
                        .setPositiveButton(R.string.btn_ok, dialog -> {
                            if (textToSpeech.isSpeaking()) {
                                textToSpeech.stopSpeech(null, false);
                            }
                        })
                        .setCancelable(true)
                        .show();
                // The alert title is also spoken, and pressing OK stops that speech.
                setTextToSpeech(text, false, null);
            }
        });

        // Tapping the image toggles speech of the reward name: it stops if something is already
        // speaking, otherwise it speaks and switches the audio icon.
        relativeLayoutImage.setOnClickListener(v -> {
            try {
                AnalyticsTracker.sendEventAction(mContext, "RewardsView", "speak reward name image");
                if (textToSpeech.isSpeaking()) {
                    textToSpeech.stopSpeech(imageViewAudio, false);
                } else {
                    setTextToSpeech(reward.getName(), true, imageViewAudio);
                    textToSpeech.changeIconAudio(imageViewAudio, true);
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        });

        linearLayoutBtnCancel.setOnClickListener(view -> {
            AnalyticsTracker.sendEventAction(mContext, "RewardsView", "btn close reward");
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stopSpeech(null, false);
            }
            // The dialog is closed here without the cancel button clearing mDialog, so the
            // isShowing checks elsewhere still work against this dialog.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        });

        // The click handlers read mDialog when clicked, not when created, so assigning it after
        // they are attached still lets them reach this dialog.
        mDialog = builder.create();
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.show();
    }

    /**
     * Requires mReward to be set. The redemption copies the reward's cost and starts with the
     * awaiting status, so the amount deducted on success is the reward's cost.
     */
    public void confirmRedemption() {
        final RewardRedemption redemption = new RewardRedemption();
        redemption.setRewardId(mReward.getId());
        redemption.setDependentId(mDependent.getId());
        redemption.setReward(mReward);
        redemption.setDependent(mDependent);
        redemption.setPoints(mReward.getPoints());
        redemption.setStatus(App.REWARD_REDEEM_STATUS_AWAITING);
        postCreateRewardRedeemWS(redemption);
    }

    private void haveResultView() {
        try {
            // Both view-state helpers need the activity for runOnUiThread; with no activity the
            // views keep their current visibility.
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewCategory.setVisibility(View.VISIBLE);
                    progressBarLoading.setVisibility(View.GONE);
                    includeEmptyList.setVisibility(View.GONE);
                });
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void noResultView() {
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    recyclerView.setVisibility(View.GONE);
                    recyclerViewCategory.setVisibility(View.GONE);
                    progressBarLoading.setVisibility(View.GONE);
                    includeEmptyList.setVisibility(View.VISIBLE);
                    // The empty-state message is set here on every call instead of once in
                    // onCreateView.
                    TextView textViewEmptyElement = rootView.findViewById(R.id.textViewEmptyElement);
                    textViewEmptyElement.setText(mContext.getText(R.string.msg_empty_reward));
                });
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * The speech speed is read once in onCreateView, so a settings change takes effect only when
     * the view is rebuilt.
     */
    private void setTextToSpeech(String text, boolean fromAudioSource, ImageView imageAudio) {
        try {
            // Null or empty text is skipped silently, as is any call after onDestroy has cleared
            // the engine.
            if (textToSpeech != null && !Util.isNullOrEmpty(text)) {
                textToSpeech.speakOut(text, mSpeechSpeed, fromAudioSource, imageAudio);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Success dialog shown after the server accepts a redemption; it speaks and shows the reward
     * name, then closes on its button.
     */
    private void showModalSuccess(Reward reward) {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
            AnalyticsTracker.sendScreenName(mActivity, "dependent / home / modal reward success");
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View customView = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_reward_redeem_completed, null, false);
            builder.setView(customView);

            ImageView imageViewCategory = customView.findViewById(R.id.imageViewCategory);
            TextView textViewCategory = customView.findViewById(R.id.textViewCategory);
            LinearLayout linearLayoutBtnClose = customView.findViewById(R.id.linearLayoutBtnClose);

            if (textToSpeech != null) {
                // Spoken text: the "you win" label with every "!" removed, the reward name, and
                // the success message, e.g. "<label> Bike. <message>".
                String text = getString(R.string.label_points_you_win).replace("!", "") + " " + reward.getName() + ". ";
                text += getString(R.string.msg_sucess_redeem);
                setTextToSpeech(text, false, null);
            }

            textViewCategory.setText(reward.getName());

            linearLayoutBtnClose.setOnClickListener(v -> {
                // Unlike setTextToSpeech, this handler uses textToSpeech without a null check.
                textToSpeech.stopSpeech(null, false);
                mDialog.dismiss();
            });

            mDialog = builder.create();
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (mDialog.getWindow() != null) {
                // A transparent window background lets the custom layout's own shape show.
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mDialog.show();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Sends the redemption to the server. A progress dialog stays open until one of the callbacks
     * closes it, and local state changes only in onSuccess.
     */
    private void postCreateRewardRedeemWS(final RewardRedemption redemption) {
        try {
            // Checked here as well as in the redeem click handler, because confirmRedemption is
            // public and can be called from elsewhere.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                return;
            }

            final ProgressDialog pDialog = AlertUtil.showDialog(mContext, getString(R.string.msg_progress_sending));
            RewardRedeemWebClient.postCreateRewardRedemption(mContext, redemption, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    AlertUtil.closeDialog(pDialog);
                    AnalyticsTracker.sendEventLabelValue(mContext, "RewardsView", "btn redeem reward success", String.valueOf(redemption.getReward().getId() * 100));
                    showModalSuccess(redemption.getReward());

                    // The balance is clamped at zero. Example: 50 stars minus 30 gives 20, while
                    // 20 minus 30 gives max(-10, 0) = 0.
                    mDependent.setPoints(Math.max(mDependent.getPoints() - redemption.getPoints(), 0));

                    // keep the stored dependent in sync with the updated points
                    Dependent dependentSaved = App.getDependent(mContext);
                    // The stored dependent is overwritten only when it is the same dependent, so
                    // this redemption cannot overwrite another child's stored record.
                    if (dependentSaved.getId() == mDependent.getId()) {
                        App.setDependent(mContext, mDependent);
                    }

                    // Saves the new balance to the local database as well, so it survives the App
                    // copy being reloaded.
                    DependentDao dependentDao = new DependentDao(mContext);
                    dependentDao.updatePoints(mDependent.getId(), mDependent.getPoints());
                    dependentDao.close();

                    int rewardRedeemOpenCount = LocalAppStore.getRewardRedeemOpenCount(mContext);
                    LocalAppStore.setRewardRedeemOpenCount(mContext, (rewardRedeemOpenCount + 1));
                    // One crystal is removed on every successful redemption, including for premium
                    // users, who may redeem without crystals.
                    App.removeCrystal(mContext, 1L);

                    // The host is given the new total; the reward list is not reloaded here.
                    mIRewardsFragmentListener.onUpdatePoints(mDependent.getPoints());
                }

                @Override
                public void onError(int statusCode, String errorMessage) {
                    AlertUtil.closeDialog(pDialog);
                    Util.showShortToastMessage(mActivity, mContext.getString(R.string.msg_error_complete_request));
                }

                @Override
                public void onUnauthorized(int statusCode, String errorMessage) {
                    // A 401-style response ends the session through App.logout instead of showing
                    // an error.
                    AlertUtil.closeDialog(pDialog);
                    App.logout(mContext);
                }
            });
        } catch (Exception e) {
            // A failure before or while starting the request is logged and reported with the same
            // toast as a server error.
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

}
