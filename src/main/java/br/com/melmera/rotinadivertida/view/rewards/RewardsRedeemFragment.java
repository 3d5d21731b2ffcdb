/*
 * Shows a parent-facing list of reward redemptions fetched from a web service. The user can filter
 * it by date range, view a redemption's details, accept or deny it, or delete it. A fetch runs
 * from onCreateView, from swipe refresh and from the filter dialog, and each successful response
 * replaces the list and rebuilds the RecyclerView through setupRecyclerView. Status changes and
 * deletes go through a confirmation dialog and then a web call. Their success handlers adjust the
 * locally stored pending count, push it to the tab badge listener, refund points to the dependent
 * in the local database when the case calls for it, and rebuild the list.
 */
package br.com.melmera.rotinadivertida.view.rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.RewardRedemption;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.DatePickerUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalAppStore;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RewardRedeemWebClient;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class RewardsRedeemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private final String TAG = getClass().getSimpleName();
    private Activity mActivity;
    private Context mContext;
    /**
     * Static, so every instance shares it, and only newInstance sets it. The success callbacks of
     * the fetch, update and delete calls all call onUpdateTabCount on it, so newInstance has to
     * run before any of those calls succeeds.
     */
    private static IRewardsFragmentListener mIRewardsFragmentListener;
    private View rootView;
    private RecyclerView recyclerViewTasksRoutine;
    /**
     * Recreated on every setupRecyclerView call instead of being notified of changes, so it always
     * wraps whatever list is current at that moment.
     */
    private RecyclerViewRewardRedeemAdapter mAdapter;
    /**
     * A successful fetch replaces this list wholesale, possibly with null. deleteRewardRedeemWS
     * removes items from it in place. The list checks in setupRecyclerView and
     * getRewardsRedemptionWS guard against it being null or empty.
     */
    private List<RewardRedemption> mRewardRedemptionList = new ArrayList<>();
    /**
     * Reassigned by each update or delete request and closed by that request's callbacks, so only
     * the most recent dialog stays referenced.
     */
    private ProgressDialog pDialog;
    private User mUser;
    private ProgressBar progressBarLoading;
    private LinearLayout includeEmptyList, includeNoInternet;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays 0 everywhere in this class. It is passed to the adapter and tested in noResultView, so
     * the reward-specific empty message appears only when it is positive.
     */
    private int dependentId = 0;
    /**
     * The start and end strings are SQL-form dates made by DateUtil from the Long fields below.
     * They stay empty until a range is picked, and an empty pair is what the first fetch and any
     * refresh send before filtering.
     */
    private String mStartDate = "";
    private String mEndDate = "";
    /**
     * The last picked range in milliseconds. It is passed back to the date picker so that
     * reopening the filter preselects the previous choice.
     */
    private Long mStartDateLong = null;
    private Long mEndDateLong = null;

    public RewardsRedeemFragment(){
    }

    /**
     * Stores the listener in the static field and returns a fragment with no arguments bundle, so
     * nothing about the listener survives fragment recreation.
     */
    public static RewardsRedeemFragment newInstance(IRewardsFragmentListener iRewardsFragmentListener) {
        mIRewardsFragmentListener = iRewardsFragmentListener;
        return new RewardsRedeemFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception while inflating or wiring views is only logged. In that case the method
        // still returns rootView, which may be null if inflation itself failed.
        try{
            rootView = inflater.inflate(R.layout.fragment_rewards_redeem_list, container, false);
            mActivity = getActivity();
            mContext = getActivity();
            mUser = App.getUser(mActivity);

            recyclerViewTasksRoutine    = rootView.findViewById(R.id.recyclerViewTasksRoutine);
            progressBarLoading          = rootView.findViewById(R.id.progressBarLoading);
            includeEmptyList            = rootView.findViewById(R.id.includeEmptyList);
            includeNoInternet           = rootView.findViewById(R.id.includeNoInternet);
            swipeRefreshLayout          = rootView.findViewById(R.id.swipeRefreshLayout);

            // Swipe refresh is set up before the first fetch because the fetch's offline and error
            // paths call setRefreshing on swipeRefreshLayout.
            setupSwipeRefresh();
            getRewardsRedemptionWS(mStartDate, mEndDate);
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
        }

        return rootView;
    }

    private void setupSwipeRefresh(){
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Reuses the current filter strings, so pulling to refresh keeps an active date range
        // instead of clearing it.
        getRewardsRedemptionWS(mStartDate, mEndDate);
    }

    /**
     * Called after every successful fetch, status update or delete. It rebuilds the layout manager
     * and adapter from mRewardRedemptionList, then switches between the list and the empty view.
     */
    private void setupRecyclerView(){
        try{
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            recyclerViewTasksRoutine.setLayoutManager(mLayoutManager);
            recyclerViewTasksRoutine.setHasFixedSize(false);

            mAdapter = new RecyclerViewRewardRedeemAdapter(mActivity, mRewardRedemptionList, dependentId);
            recyclerViewTasksRoutine.setAdapter(mAdapter);

            // Dispatches by the id of the clicked child view. The whole row opens details, accept
            // sends status 1, deny sends status 2, and the delete icon asks for confirmation.
            // Clicks on any other id are ignored.
            mAdapter.setOnItemClickListener((view, position) -> {
                RewardRedemption rewardRedemption = (RewardRedemption) mAdapter.getItem(position);

                if(view.getId() == R.id.relativeLayoutClick){
                    showModalInfo(rewardRedemption);
                }else if(view.getId() == R.id.imageViewAccept){
                    showModalStatus(rewardRedemption, 1);
                }else if(view.getId() == R.id.imageViewDenied){
                    showModalStatus(rewardRedemption, 2);
                }else if(view.getId() == R.id.imageViewDelete){
                    showModalDelete(rewardRedemption);
                }
            });

            // Clears the pull-to-refresh spinner here because success callbacks reach this method
            // directly, and on the empty path noResultView clears it again.
            swipeRefreshLayout.setRefreshing(false);

            // The null check is needed because a fetch can store a null list from the response.
            if (mRewardRedemptionList != null && mRewardRedemptionList.size() > 0){
                haveResultView();
            }else{
                noResultView();
            }
        } catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Builds a read-only dialog by inflating the reward info layout into the generic detail
     * layout's list container. It shows the image, category, name, points and a colour-coded
     * status, with a single close button.
     */
    private void showModalInfo(RewardRedemption rewardRedemption){
        try{
        AnalyticsTracker.sendScreenName(mActivity, "parent / reward / info");

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View detailLayout = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_detail, null);

        TextView textViewTitle = detailLayout.findViewById(R.id.textViewTitle);
        textViewTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        textViewTitle.setText(rewardRedemption.getReward().getName());

        LinearLayout linearLayoutList = detailLayout.findViewById(R.id.linearLayoutList);
        View view = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_reward_info, null, false);

        ImageView imageViewImage = view.findViewById(R.id.imageViewImage);
        TextView textViewName = view.findViewById(R.id.textViewName);
        TextView textViewCategory = view.findViewById(R.id.textViewCategory);
        TextView textViewPoints = view.findViewById(R.id.textViewPoints);
        TextView textViewNote = view.findViewById(R.id.textViewNote);
        TextView textViewStatus = view.findViewById(R.id.textViewStatus);

        // A non-empty image value is loaded through Picasso. Otherwise a bundled icon chosen by
        // the reward's category id is shown.
        if(!Util.isNullOrEmpty(rewardRedemption.getReward().getImage())){
            Picasso.get().load(rewardRedemption.getReward().getImage()).into(imageViewImage);
        }else{
            imageViewImage.setImageResource(Util.getRewardIconByCategoryId(rewardRedemption.getReward().getRewardCategoryId()));
        }

        // The category text is set only for ids above 0, so a reward without a category keeps the
        // layout's default text.
        if(rewardRedemption.getReward().getRewardCategoryId() > 0){
            textViewCategory.setText(Translate.getRewardCategory(mContext, rewardRedemption.getReward().getRewardCategoryId()));
        }

        textViewName.setText(rewardRedemption.getReward().getName());
        textViewPoints.setText(String.valueOf(rewardRedemption.getPoints()));

        // Status 1 is shown as accepted in green and 2 as denied in red. Any other value,
        // including the 0 that the fetch counts as pending, shows as awaiting approval in purple.
        if(rewardRedemption.getStatus() == 1){
            textViewStatus.setText(mContext.getString(R.string.label_accept));
            textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        }else if(rewardRedemption.getStatus() == 2){
            textViewStatus.setText(mContext.getString(R.string.label_denied));
            textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }else{
            textViewStatus.setText(mContext.getString(R.string.label_awaiting_approval));
            textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_deep_purple_400));
        }

        linearLayoutList.addView(view);
        builder.setView(detailLayout);

        builder.setNegativeButton(getString(R.string.btn_close), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        AlertDialog alert = builder.create();
        // The title feature is removed after create but before show, since a window feature cannot
        // be requested once the dialog is showing.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(alert.getWindow()).setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);
        alert.show();
    } catch (Exception e){
        CrashlyticsUtil.logException(e);
    }
    }

    /**
     * Every view change sits behind the mActivity null check, so a fragment that has no activity
     * when a callback arrives leaves its views untouched.
     */
    private void haveResultView(){
        try{
            if(mActivity != null){
                progressBarLoading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                recyclerViewTasksRoutine.setVisibility(View.VISIBLE);
                includeEmptyList.setVisibility(View.GONE);
            }
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    private void noResultView(){
        try{
            if(mActivity != null){
                progressBarLoading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                recyclerViewTasksRoutine.setVisibility(View.GONE);
                includeEmptyList.setVisibility(View.VISIBLE);

                // With dependentId at 0 the empty layout keeps its own default text, and only a
                // positive id swaps in the reward-redeem message.
                if(dependentId > 0){
                    TextView textViewEmpty = rootView.findViewById(R.id.textViewEmptyElement);
                    textViewEmpty.setText(mContext.getText(R.string.msg_empty_reward_redeem));
                }
            }
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Confirms a status change before sending it. The message appends the label for the requested
     * status, so 1 reads as accepted, 2 as denied, and anything else as awaiting approval.
     */
    private void showModalStatus(RewardRedemption rewardRedemption, int status){
        try{
            AnalyticsTracker.sendScreenName(mActivity, "parent / reward / status");

            String statusName;

            if(status == 1){
                statusName = getString(R.string.label_accept);
            }else if(status == 2){
                statusName = getString(R.string.label_denied);
            }else{
                statusName = getString(R.string.label_awaiting_approval);
            }

            // The dialog is not cancelable, so only its two buttons close it. The positive button
            // logs the event and calls updateRewardRedeemWS before dismissing.
            new CustomAlertDialog.Builder(mActivity)
                    .setTitle(R.string.dialog_title_confirmation)
                    .setMessage(getString(R.string.dialog_confirm_update_status) + " " + statusName)
                    .setAnimation(CustomAlertDialog.Animation.SIDE)
                    .setType(CustomAlertDialog.Type.CONFIRM)
                    .setNegativeButton(R.string.btn_cancel, dialog -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.btn_yes, dialog -> {

                        AnalyticsTracker.sendEvent(mContext, "Reward", "value", "reward reedem status - " + statusName);

                        updateRewardRedeemWS(rewardRedemption, status);
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Only a confirmed delete reaches deleteRewardRedeemWS, and that method does its own
     * connectivity check before sending the request.
     */
    private void showModalDelete(RewardRedemption rewardRedemption){
        try{
            AnalyticsTracker.sendScreenName(mActivity, "parent / reward / delete");

            new CustomAlertDialog.Builder(mContext)
                    .setTitle(R.string.dialog_title_confirmation)
                    .setMessage(R.string.dialog_confirm_delete_register)
                    .setAnimation(CustomAlertDialog.Animation.SIDE)
                    .setType(CustomAlertDialog.Type.CONFIRM)
                    .setNegativeButton(R.string.btn_cancel, dialog -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.btn_delete, dialog -> {

                        AnalyticsTracker.sendEvent(mContext, "Reward", "value", "reward reedem delete");

                        deleteRewardRedeemWS(rewardRedemption);
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * The home item and the filter item are consumed by returning true, while any other item is
     * passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // handled, nothing to do
        } else if (id == R.id.action_filter) {
            showFilterDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Offers a date range from the current date moved back to the year 2019 up to the current
     * moment. The same Calendar is read for the end before its year is changed.
     */
    public void showFilterDialog(){
        try{
            final Calendar cal = Calendar.getInstance();
            Long dateEnd    = cal.getTimeInMillis();
            cal.set(Calendar.YEAR, 2019);
            Long dateInit   = cal.getTimeInMillis();

            DatePickerUtil.showDatePickerRangeDialog(getFragmentManager(), dateInit, dateEnd, mStartDateLong, mEndDateLong, pair -> {
                try{
                    // A missing side of the picked pair stays null, and that null value goes
                    // through DateUtil.dateLongToSql into the filter string.
                    mStartDateLong = pair.first != null ? pair.first : null;
                    mEndDateLong = pair.second != null ? pair.second : null;
                    mStartDate = DateUtil.dateLongToSql(mStartDateLong);
                    mEndDate = DateUtil.dateLongToSql(mEndDateLong);
                    // A new range triggers a fetch immediately, and onRefresh reuses the stored
                    // strings from then on.
                    getRewardsRedemptionWS(mStartDate, mEndDate);
                } catch (Exception e){
                    CrashlyticsUtil.logException(e);
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                }
            });
        } catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Hides the loading bar and shows the code with the message in a snackbar. Callers pass a
     * generic localized message rather than the server's text.
     */
    private void showError(int code, String msg){
        try{
            progressBarLoading.setVisibility(View.GONE);
            Util.showSnackbar(mActivity, code + " - " + msg);
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }


    /**
     * Offline, it shows a snackbar and stops the refresh spinner without calling the server. The
     * no-internet panel appears only when there is no list to keep showing.
     */
    private void getRewardsRedemptionWS(String startDate, String endDate){
        try{
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                if(mRewardRedemptionList == null || mRewardRedemptionList.size() <= 0){
                    includeNoInternet.setVisibility(View.VISIBLE);
                }

                swipeRefreshLayout.setRefreshing(false);
                return;
            } else {
                includeNoInternet.setVisibility(View.GONE);
            }

            // The loading bar is shown only once a request is actually sent. Each callback path
            // hides it again.
            progressBarLoading.setVisibility(View.VISIBLE);

            RewardRedeemWebClient.getRewardRedemption(mContext, null, startDate, endDate, null, null, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    progressBarLoading.setVisibility(View.GONE);
                    // The response replaces the whole list, so items removed earlier in place are
                    // replaced by whatever the server returns.
                    mRewardRedemptionList = response.getData().getRewardsRedemptions();

                    if(mRewardRedemptionList != null){
                        // count redemptions still awaiting approval
                        int count = 0;
                        for (RewardRedemption rr: mRewardRedemptionList) {
                            if(rr.getStatus() == 0){
                                count++;
                            }
                        }

                        // Status 0 counts as pending. For example, statuses [0, 1, 0, 2] store a
                        // count of 2, which the listener also receives for the tab badge.
                        LocalAppStore.setRewardRedeemOpenCount(mContext, count);
                        mIRewardsFragmentListener.onUpdateTabCount(count);
                    }

                    setupRecyclerView();
                }

                @Override
                public void onError(int errorCode, String message) {
                    showError(errorCode, mContext.getString(R.string.msg_error_complete_request));
                    progressBarLoading.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onUnauthorized(int errorCode, String message) {
                    progressBarLoading.setVisibility(View.GONE);
                    // A 401-style response logs the user out instead of showing an error.
                    App.logout(mContext);
                }
            });
        } catch (Exception e){
            CrashlyticsUtil.logException(e);
            progressBarLoading.setVisibility(View.GONE);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Lowers the stored pending count by one without going below zero. A stored 3 becomes 2, and a
     * stored 0 stays 0. The new value is also pushed to the tab badge listener.
     */
    private void updateCounter(){
        int count = LocalAppStore.getRewardRedeemOpenCount(mContext);
        int newCount = 0;

        if(count > 0){
            newCount = count - 1;
        }

        LocalAppStore.setRewardRedeemOpenCount(mContext, newCount);
        mIRewardsFragmentListener.onUpdateTabCount(newCount);
    }

    /**
     * Sends the new status, then on success updates the local item and rebuilds the list from it,
     * without fetching the list again.
     */
    private void updateRewardRedeemWS(RewardRedemption rewardRedemption, int status){
        try{
            pDialog = AlertUtil.showDialog(mContext, getString(R.string.msg_loading_data));

            RewardRedeemWebClient.putUpdateRewardRedemptionStatus(mContext, rewardRedemption.getId(), String.valueOf(status), new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    rewardRedemption.setStatus(status);
                    // Only a denial (status 2) gives the redeemed points back to the dependent. An
                    // acceptance leaves the local points unchanged.
                    if(status == 2){
                        updatePoints(rewardRedemption.getDependent().getId(), rewardRedemption.getPoints(), true);
                    }

                    // Each successful status change lowers the stored count by one through
                    // updateCounter.
                    updateCounter();
                    Util.showSnackbarGreen(mActivity, mContext.getString(R.string.msg_dao_update_success));
                    AlertUtil.closeDialog(pDialog);
                    setupRecyclerView();
                }

                @Override
                public void onError(int code, String message) {
                    showError(code, mContext.getString(R.string.msg_error_complete_request));
                    AlertUtil.closeDialog(pDialog);
                }

                @Override
                public void onUnauthorized(int errorCode, String message) {
                    AlertUtil.closeDialog(pDialog);
                    App.logout(mContext);
                }
            });
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Checks connectivity before showing the progress dialog, so an offline tap only shows a
     * snackbar.
     */
    private void deleteRewardRedeemWS(RewardRedemption rewardRedemption) {
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
            return;
        }
        pDialog = AlertUtil.showDialog(mContext, getString(R.string.msg_removing_data));
        RewardRedeemWebClient.deleteRemoveRewardRedemption(mContext, rewardRedemption.getId(), new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // The pending count and the points refund happen only when the deleted item was
                // still pending (status 0). Deleting an accepted or denied item changes neither.
                if (rewardRedemption.getStatus() == 0) {
                    updateCounter();
                    updatePoints(rewardRedemption.getDependent().getId(), rewardRedemption.getPoints(), true);
                }

                // Removes the same object the adapter showed, so the rebuilt list no longer
                // contains it.
                mRewardRedemptionList.remove(rewardRedemption);
                Util.showSnackbarGreen(mActivity, mContext.getString(R.string.msg_dao_remove_success));
                AlertUtil.closeDialog(pDialog);
                setupRecyclerView();
            }

            @Override
            public void onError(int code, String message) {
                showError(code, mContext.getString(R.string.msg_error_complete_request));
                AlertUtil.closeDialog(pDialog);
            }

            @Override
            public void onUnauthorized(int errorCode, String message) {
                AlertUtil.closeDialog(pDialog);
                App.logout(mContext);
            }
        });
    }

    /**
     * Reads the dependent from the local database and adds or subtracts the points, clamping the
     * result at zero before saving. For example, 10 points plus 4 with accept true becomes 14,
     * while 3 minus 5 with accept false becomes 0. Every call in this class passes true. The DAO
     * is closed after the write.
     */
    private void updatePoints(int dependentId, int points, boolean accept){
        DependentDao dependentDao = new DependentDao(mContext);
        Dependent dependent = dependentDao.getById(dependentId);

        int newPoints = dependent.getPoints();

        if (accept) {
            newPoints += points;
        } else {
            newPoints -= points;
        }
        if (newPoints < 0) newPoints = 0;

        dependent.setPoints(newPoints);

        dependentDao.updatePoints(dependent.getId(), dependent.getPoints());
        dependentDao.close();
    }


}
