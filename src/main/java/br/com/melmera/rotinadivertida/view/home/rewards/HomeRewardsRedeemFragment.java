/*
 * Shows a dependent's reward redemptions, fetched from a web service, with pull-to-refresh, an
 * optional date-range filter and a detail dialog for each item. onCreateView reads the user and
 * dependent from App, wires the swipe refresh and starts the first request. A successful response
 * replaces the list, reports the number of redemptions still awaiting approval to the static
 * listener, and rebuilds the adapter. The filter dialog stores the chosen range both as millis and
 * as SQL strings, and onRefresh reuses those strings, so a refresh keeps the current filter.
 */
package br.com.melmera.rotinadivertida.view.home.rewards;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DatePickerUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.RewardRedeemWebClient;
import br.com.melmera.rotinadivertida.view.rewards.IRewardsFragmentListener;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeRewardsRedeemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private final String TAG = getClass().getSimpleName();

	/**
	 * Static, so every instance shares it and it holds whichever listener the latest newInstance
	 * call passed in; the success callback uses it to push the pending count to the tab.
	 */
	private static IRewardsFragmentListener mIRewardsFragmentListener;
	private ProgressDialog pDialog;

	private RecyclerView recyclerViewTasksRoutine;
	private RecyclerViewRewardRedeemAdapter mAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar progressBarLoading;
	private LinearLayout includeEmptyList, includeNoInternet;
	private View rootView;
	private Activity mActivity;
	private Context mContext;
	private AlertDialog mDialog;

	private Dependent mDependent;
	private User mUser;
	private List<RewardRedemption> mRewardsRedemtionList = new ArrayList<>();

	/**
	 * Range strings sent with every request; they stay at their initial values until the filter
	 * dialog returns a selection.
	 */
	private String mStartDate = "";
	private String mEndDate = "";
	/**
	 * Millis counterparts of the range, handed back to the date picker as its current selection;
	 * null until a range is picked.
	 */
	private Long mStartDateLong = null;
	private Long mEndDateLong = null;


	/**
	 * The dependent is stored in the arguments under "extraDependentObj", but onCreateView takes
	 * the dependent used for requests from App.getDependent instead.
	 */
	public static HomeRewardsRedeemFragment newInstance(Dependent dependent, IRewardsFragmentListener iRewardsFragmentListener) {
		mIRewardsFragmentListener = iRewardsFragmentListener;
		HomeRewardsRedeemFragment mFragment = new HomeRewardsRedeemFragment();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("extraDependentObj", dependent);
		mFragment.setArguments(mBundle);
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			rootView = inflater.inflate(R.layout.fragment_rewards_redeem_list, container, false);

			mActivity = getActivity();
			mContext = getContext();
			mUser = App.getUser(mContext);
			mDependent = App.getDependent(mContext);

			// Without a dependent there is no id to query, so the host activity is finished and no
			// view is returned.
			if (mDependent == null) {
				mActivity.finish();
				return null;
			}

			recyclerViewTasksRoutine = rootView.findViewById(R.id.recyclerViewTasksRoutine);
			progressBarLoading = rootView.findViewById(R.id.progressBarLoading);
			includeEmptyList = rootView.findViewById(R.id.includeEmptyList);
			includeNoInternet = rootView.findViewById(R.id.includeNoInternet);
			swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
			setupSwipeRefresh();
			// First load starts as soon as the views are bound, using whatever range the fields
			// hold.
			getRewardsRedemptionWS(mStartDate, mEndDate);

		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
		}

		return rootView;
	}


	/**
	 * Set the update screen, together with its colors and actions.
	 */
	private void setupSwipeRefresh() {
		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		getRewardsRedemptionWS(mStartDate, mEndDate);
	}

	/**
	 * Called after each successful fetch, because the fetch replaces the list reference rather
	 * than filling the old one, so a new adapter must be built over the new list.
	 */
	private void setupRecyclerView() {
		try {
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
			recyclerViewTasksRoutine.setLayoutManager(mLayoutManager);
			recyclerViewTasksRoutine.setHasFixedSize(false);

			mAdapter = new RecyclerViewRewardRedeemAdapter(mActivity, mRewardsRedemtionList);
			recyclerViewTasksRoutine.setAdapter(mAdapter);
			mAdapter.setOnItemClickListener((clickView, position) -> {

				// The adapter returns an untyped item, so it is cast to RewardRedemption before
				// the dialog is filled.
				RewardRedemption mRewardRedemption = (RewardRedemption) mAdapter.getItem(position);
				AnalyticsTracker.sendEventAction(mContext, "RewardsRedeemView", "reward redeem info");
				showModalRedeemInfo(mRewardRedemption);
			});

			swipeRefreshLayout.setRefreshing(false);

			//show the list or the empty view
			if (mRewardsRedemtionList != null && mRewardsRedemtionList.size() > 0) {
				haveResultView();
			} else {
				noResultView();
			}

		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
		}
	}

	private void showModalRedeemInfo(RewardRedemption mRewardRedemption) {
		// Guards against stacking a second dialog when items are tapped quickly while one is
		// already open.
		if (mDialog != null && mDialog.isShowing()) return;

		AnalyticsTracker.sendScreenName(mActivity, "dependent / home / modal reward redeem info");

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View v = inflater.inflate(R.layout.custom_dialog_reward_redeem_detail, null);
		builder.setView(v);

		RelativeLayout relativeImage = v.findViewById(R.id.relativeLayoutImage);
		ImageView imageViewImage = v.findViewById(R.id.imageViewImage);
		TextView textViewTitle = v.findViewById(R.id.textViewTitle);
		TextView textViewDate = v.findViewById(R.id.textViewDate);
		TextView textViewCategory = v.findViewById(R.id.textViewCategory);
		TextView textViewPoints = v.findViewById(R.id.textViewPoints);
		TextView textViewStatus = v.findViewById(R.id.textViewStatus);
		LinearLayout linearLayoutBtnCancel = v.findViewById(R.id.linearLayoutBtnCancel);

		// Uses the reward's image URL when present; otherwise falls back to a bundled icon chosen
		// by category id.
		if (!Util.isNullOrEmpty(mRewardRedemption.getReward().getImage())) {
			Picasso.get().load(mRewardRedemption.getReward().getImage()).into(imageViewImage);
		} else {
			imageViewImage.setImageResource(Util.getRewardIconByCategoryId(mRewardRedemption.getReward().getRewardCategoryId()));
		}

		//add title
		textViewTitle.setText(mRewardRedemption.getReward().getName());

		//add category
		if (mRewardRedemption.getReward().getRewardCategoryId() > 0) {
			textViewCategory.setText(Translate.getRewardCategory(mContext, mRewardRedemption.getReward().getRewardCategoryId()));
			textViewCategory.setVisibility(View.VISIBLE);
		} else {
			textViewCategory.setVisibility(View.GONE);
		}

		//add date
		if (!Util.isNullOrEmpty(mRewardRedemption.getCreatedAt())) {
			// The creation timestamp string is parsed and reformatted with hours and minutes; when
			// it is missing, the date label is hidden.
			textViewDate.setText(DateUtil.dateAsStringHHmm(DateUtil.stringToDate(mRewardRedemption.getCreatedAt())));
		} else {
			textViewDate.setVisibility(View.GONE);
		}

		//add points
		textViewPoints.setText(NumberFormat.getInstance().format(mRewardRedemption.getPoints()));

		// status: 1 = accepted, 2 = denied, otherwise awaiting approval
		if (mRewardRedemption.getStatus() == App.REWARD_REDEEM_STATUS_ACCEPTED) {
			textViewStatus.setText(mContext.getString(R.string.label_accept));
			textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_900));
		} else if (mRewardRedemption.getStatus() == App.REWARD_REDEEM_STATUS_DENIED) {
			textViewStatus.setText(mContext.getString(R.string.label_denied));
			textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));
		} else {
			textViewStatus.setText(mContext.getString(R.string.label_awaiting_approval));
			textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_deep_purple_400));
		}

		linearLayoutBtnCancel.setOnClickListener(view -> {
			// mDialog is kept after dismissal, so the isShowing guard at the top lets the next tap
			// open a new dialog.
			if (mDialog != null) mDialog.dismiss();
		});

		mDialog = builder.create();
		// The window feature must be requested before show, or the dialog would be drawn with a
		// title bar.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();
	}


	/**
	 * Switches to the list state; skipped when there is no activity, so a detached fragment does
	 * not touch its views.
	 */
	private void haveResultView() {
		try {
			if (mActivity != null) {
				progressBarLoading.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
				recyclerViewTasksRoutine.setVisibility(View.VISIBLE);
				includeEmptyList.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
		}
	}

	private void noResultView() {
		try {
			if (mActivity != null) {
				progressBarLoading.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
				recyclerViewTasksRoutine.setVisibility(View.GONE);
				includeEmptyList.setVisibility(View.VISIBLE);
				// The empty-state text is looked up in rootView and set on each call, so the
				// included layout always shows the redemption-specific message.
				TextView textViewEmptyElement = rootView.findViewById(R.id.textViewEmptyElement);
				textViewEmptyElement.setText(mContext.getText(R.string.msg_empty_reward_redeem));
			}
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The filter action opens the date-range picker and consumes the event; other items go
			// to the default handling.
			case R.id.action_filter:
				showFilterDialog();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	public void showFilterDialog() {
		try {

			// The upper bound is now; setting only YEAR keeps the same month, day and time of day,
			// so the lower bound is that moment in 2019.
			java.util.Calendar calendar = Calendar.getInstance();
			long maxDate = calendar.getTimeInMillis();

			calendar.set(Calendar.YEAR, 2019);
			long minDate = calendar.getTimeInMillis();

			DatePickerUtil.showDatePickerRangeDialog(getFragmentManager(), minDate, maxDate, mStartDateLong, mEndDateLong, selectedDates -> {
				try {
					// The picker returns a pair whose first and second values are the start and
					// end millis of the chosen range.
					mStartDateLong = selectedDates.first;
					mEndDateLong = selectedDates.second;

					mStartDate = DateUtil.dateLongToSql(mStartDateLong);
					mEndDate = DateUtil.dateLongToSql(mEndDateLong);
					// The new range is also kept in the fields, so a later pull-to-refresh repeats
					// this filtered request.
					getRewardsRedemptionWS(mStartDate, mEndDate);
				} catch (Exception e) {
					CrashlyticsUtil.logException(e);
					Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
				}
			});
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
		}
	}

	/*------------------------------------------------------------------
	------------------------------- SERVICE -------------------------------
	 ------------------------------------------------------------------*/
	private void showError(int code, String serverMessage) {
		try {
			progressBarLoading.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);

			// Builds "code - text", e.g. code 500 gives "500 - " followed by the text; the error
			// callback passes its own generic string rather than the server's message.
			String message = String.valueOf(code) + " - " + serverMessage;
			Util.showSnackbar(mActivity, message);
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
		}
	}


	/**
	 * Get the reward redemptions of the dependent using Web Service
	 * and update the pending count on the tab
	 */
	private void getRewardsRedemptionWS(String mStartDate, String mEndDate) {
		// The parameters shadow the date fields of the same names; callers always pass those
		// fields.
		try {

			if (!NetworkUtil.hasInternetConnection(mContext)) {
				Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));

				// The no-internet view appears only when nothing has been loaded yet, so an
				// existing list stays visible behind the snackbar.
				if (mRewardsRedemtionList == null || mRewardsRedemtionList.size() <= 0) includeNoInternet.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setRefreshing(false);
				progressBarLoading.setVisibility(View.GONE);
				return;
			} else {
				includeNoInternet.setVisibility(View.GONE);
				progressBarLoading.setVisibility(View.VISIBLE);
			}

			// The last two request arguments are passed as null; the dependent's id selects whose
			// redemptions are returned.
			RewardRedeemWebClient.getRewardRedemption(mContext, mDependent.getId(), mStartDate, mEndDate, null, null, new ICallbackRequest<BaseResponse>() {
				@Override
				public void onSuccess(BaseResponse mResponse) {
					progressBarLoading.setVisibility(View.GONE);

					// Replaces the list with the response's list, which may be null;
					// setupRecyclerView then shows the empty view for that case.
					mRewardsRedemtionList = mResponse.getData().getRewardsRedemptions();
					if (mRewardsRedemtionList != null) {
						int pendingCount = 0;

						// status 0 = awaiting approval
						for (RewardRedemption mReward : mRewardsRedemtionList) {
							if (mReward.getStatus() == App.REWARD_REDEEM_STATUS_AWAITING) {
								pendingCount += 1;
							}
						}
						mIRewardsFragmentListener.onUpdateTabCount(pendingCount);
					}

					setupRecyclerView();
				}

				@Override
				public void onError(int code, String message) {
					// The server's message is dropped in favour of the app's generic
					// request-failure text.
					showError(code, mContext.getString(R.string.msg_error_complete_request));
					progressBarLoading.setVisibility(View.GONE);
				}

				@Override
				public void onUnauthorized(int code, String message) {
					progressBarLoading.setVisibility(View.GONE);
					// An unauthorized response ends the session through App.logout instead of
					// showing an error.
					App.logout(mContext);
				}
			});
		} catch (Exception e) {
			// Any exception while starting the request hides the progress bar and shows a short
			// failure toast after logging.
			CrashlyticsUtil.logException(e);
			progressBarLoading.setVisibility(View.GONE);
			Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
		}
	}
}
