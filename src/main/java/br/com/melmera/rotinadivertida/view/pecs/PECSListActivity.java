/*
 * Lists the signed-in user's PECS cards from the local database and lets the user filter them by
 * category, refresh them from the web service, add, edit, view, enable or disable, and delete
 * them. Every reload goes through LoadDataFromDatabaseTask, which reads cards and categories in
 * the background, hands them to the activity fields on the UI thread, and then rebuilds the
 * adapter and the filter names. Swipe refresh and delete call the web service first and write the
 * local database only after the server succeeds. The fields pecsCategory, pecsCardList,
 * pecsCategoryList, pecsCategoryNamesList and mSelectedCategoryPosition are shared between the
 * load task, the filter dialog and the click handlers, and the names array is valid only after a
 * load has finished.
 */
package br.com.melmera.rotinadivertida.view.pecs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityPecsListBinding;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.tutorial.Showcase;
import br.com.melmera.rotinadivertida.helpers.utils.AlertDialogPremium;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSActionDao;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSCardDao;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSCategoryDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.PECSWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.PECSFirebaseStorage;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that implements the pull-to-refresh listener itself, so setupSwipeRefresh can register
 * this activity directly.
 */
public class PECSListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag, used when the background load logs how many cards it read.
     */
    private final String TAG = this.getClass().getSimpleName();
    private final Context mContext = this;
    private final Activity mActivity = this;
    /**
     * One request code serves both the add and edit launches, and onActivityResult reloads the
     * list only when this code comes back with RESULT_OK.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;
    private User mUser;
    /**
     * Active flag the card had before the latest enable or disable tap, so cancelling the status
     * dialog can restore it; only the most recent tap is kept.
     */
    private boolean activeBeforeToggle;
    private List<PECSCard> pecsCardList = new ArrayList<>();
    private List<PECSCategory> pecsCategoryList = new ArrayList<>();
    /**
     * Current category filter; its id goes to the card query and its name is matched in
     * configSpinnerCategory, and changeCategory replaces it with the entry the user picks.
     */
    private PECSCategory pecsCategory = new PECSCategory();
    /**
     * Action filter whose id is passed to the card query; nothing in this class assigns it again
     * after this initializer.
     */
    private PECSAction pecsAction = new PECSAction();
    private RecyclerViewPECSEditAdapter mAdapter;
    private ProgressDialog pDialog;
    private AlertDialog alertDialogFilter;
    /**
     * Category names in the same order as pecsCategoryList, so an index picked in the filter
     * dialog maps straight back to a category.
     */
    private CharSequence[] pecsCategoryNamesList;
    /**
     * Checked item of the filter dialog, where -1 leaves no item checked; configSpinnerCategory
     * and changeCategory set it.
     */
    private int mSelectedCategoryPosition = -1;
    private ActionBar actionBar;
    private ActivityPecsListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup is only logged, so the screen stays open with whatever was
        // built before the exception.
        try {
            // binding
            binding = ActivityPecsListBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            AnalyticsTracker.sendScreenName(this, "parent / pecs / list");

            // get user
            mUser = App.getUser(mContext);

            // config top bar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            // The up arrow arrives as android.R.id.home and is handled in onOptionsItemSelected by
            // the same back path as the system button.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_screen_pecs_view));

            // add event scroll
            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scrolling down (dy > 0) shrinks the add button and scrolling up extends it;
                    // the isExtended checks skip calls when the button is already in that state.
                    if (dy > 0 && binding.fabAddNew.isExtended()) {
                        binding.fabAddNew.shrink();
                    } else if (dy < 0 && !binding.fabAddNew.isExtended()) {
                        binding.fabAddNew.extend();
                    }
                }
            });

            // show add menu button event
            binding.fabAddNew.setOnClickListener(v -> addPECS());

            // show showcase add button
            Showcase.showButtonAddNewPECS(mActivity, binding.fabAddNew);

            // setup swipe refresh layout
            setupSwipeRefresh();

            // load data
            (new LoadDataFromDatabaseTask()).execute();

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Reads the number of cards stored locally for this user and checks it against the remote
     * config limit for the user's plan. For example, with limit_pecs at 10, a free user who has 10
     * cards gets the premium dialog, while one who has 9 goes on to the editor. The DAO is closed
     * in the finally block even when a step throws.
     */
    private void addPECS() {
        PECSCardDao PECSCardDao = null;
        try {
            PECSCardDao = new PECSCardDao(mContext);

            // get remote data config
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // count current data
            int taskRoutinesCount = PECSCardDao.getCount(mUser.getId());

            // get limits
            long taskRoutinesLimitFree = firebaseRemoteConfig.getLong("limit_pecs");
            // The pro limit is read every time, but it is only compared when the user is premium.
            long taskRoutinesLimitPro = firebaseRemoteConfig.getLong("limit_pecs_pro");

            // check limit size
            if (!mUser.isPremium(mContext) && taskRoutinesCount >= taskRoutinesLimitFree) {
                (new AlertDialogPremium())
                        .setMessage(getString(R.string.msg_limit_register_free_account_is) + " "
                                + taskRoutinesLimitFree)
                        .show(mActivity);
            } else if (mUser.isPremium(mContext)
                    && taskRoutinesCount >= taskRoutinesLimitPro) {
                Util.showDialogProLimit(mContext, taskRoutinesLimitPro);
            } else {
                Intent intent = new Intent(mContext, PECSEditActivity.class);
                // The editor's result comes back through onActivityResult, which reloads the list
                // on RESULT_OK.
                startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        } finally {
            if (PECSCardDao != null) {
                PECSCardDao.close();
            }
        }
    }

    /**
     * Gives the refresh spinner the app colours and sends the pull gesture to this activity's
     * onRefresh.
     */
    private void setupSwipeRefresh() {
        // config colors
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);

        // config on refresh event
        binding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Refresh event
     */
    @Override
    public void onRefresh() {
        // A pull refresh asks the server for the cards; the spinner stops either when the list is
        // rebuilt after the reload or on an error path.
        getPECSCardsWS();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the user again on each resume, so addPECS and the delete callback work with the
        // user as stored when the screen came back to the front.
        mUser = App.getUser(mActivity);
    }

    /**
     * Builds a new adapter over the current pecsCardList on every call, after each load and after
     * a delete, and attaches the click handler again. It then stops the refresh spinner and
     * chooses between the list and the empty view.
     */
    private void setupRecyclerView() {
        // Set recycler view
        try {
            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            binding.recyclerView.setLayoutManager(llm);
            binding.recyclerView.setHasFixedSize(false);

            // config adapter
            mAdapter = new RecyclerViewPECSEditAdapter(mActivity, pecsCardList);
            binding.recyclerView.setAdapter(mAdapter);

            // click listener
            mAdapter.setOnItemClickListener((v, position) -> {
                // getItem returns the row object, which is cast back to the card at the tapped
                // position.
                PECSCard pecsCard = (PECSCard) mAdapter.getItem(position);
                Intent intent = null;
                // The row and the info icon both open the info dialog; only the edit icon sets an
                // intent, which is launched after the checks.
                if (v.getId() == R.id.relativeLayoutClick) {
                    showModalInfo(pecsCard);
                } else if (v.getId() == R.id.imageViewInfo) {
                    showModalInfo(pecsCard);
                } else if (v.getId() == R.id.imageViewEdit) {
                    intent = new Intent(mContext, PECSEditActivity.class);
                    intent.putExtra("extraPECSCardObj", pecsCard);
                } else if (v.getId() == R.id.imageViewEnable) {
                    // The new flag is set on the card before the dialog opens so the confirmation
                    // message names the new state, and the old flag is kept for the cancel button.
                    activeBeforeToggle = pecsCard.isActive();
                    pecsCard.setActive(true);
                    showModalStatus(pecsCard);
                } else if (v.getId() == R.id.imageViewDisable) {
                    activeBeforeToggle = pecsCard.isActive();
                    pecsCard.setActive(false);
                    showModalStatus(pecsCard);
                } else if (v.getId() == R.id.imageViewDelete) {
                    showModalDelete(pecsCard);
                }

                if (intent != null) {
                    mActivity.startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                    // Edit opens with no transition animation, unlike addPECS, which slides the
                    // new screen in.
                    mActivity.overridePendingTransition(0, 0);
                }

            });

            // close refresh and loading bars
            binding.swipeRefreshLayout.setRefreshing(false);

            // show/hide no results view
            if (pecsCardList != null && pecsCardList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Builds a detail dialog from two layouts: an outer frame titled with the card name, and one
     * detail row added to its list container that shows the image, name and a coloured enabled or
     * disabled label.
     */
    private void showModalInfo(PECSCard pecsCard) {
        try {
            AnalyticsTracker.sendScreenName(this, "parent / pecs / info");

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            View dialogView = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_detail, null);
            TextView textViewTitle = dialogView.findViewById(R.id.textViewTitle);
            textViewTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            textViewTitle.setText(pecsCard.getName(mContext));
            LinearLayout linearLayout = dialogView.findViewById(R.id.linearLayoutList);

            // The row is inflated with attachToRoot false and then added to the container by hand.
            View vi = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_task_routine_detail, null, false);
            ImageView imageView = vi.findViewById(R.id.imageViewImage);
            TextView textViewName = vi.findViewById(R.id.textViewName);
            TextView textViewStatus = vi.findViewById(R.id.textViewStatus);

            // Picasso runs only when the card has an image value, so a card without one keeps
            // whatever the row layout shows by default.
            if (!Util.isNullOrEmpty(pecsCard.getImage())) {
                Picasso.get().load(pecsCard.getImage()).into(imageView);
            }
            textViewName.setText(pecsCard.getName(mContext));

            if (pecsCard.isActive()) {
                textViewStatus.setText(mContext.getString(R.string.label_enabled));
                textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_green_700));
            } else {
                textViewStatus.setText(mContext.getString(R.string.label_disabled));
                textViewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_red_800));
            }

            linearLayout.addView(vi);

            // add dialog view layout
            alertDialog.setView(dialogView);

            alertDialog.setNegativeButton(getString(R.string.btn_close),
                    (dialog, which) -> dialog.dismiss());

            // create alert dialog
            AlertDialog alertDialogObj = alertDialog.create();
            // The title feature is dropped before show, because the custom layout brings its own
            // title view.
            alertDialogObj.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // show alert
            alertDialogObj.show();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Hides the progress bar, stops the refresh spinner and shows the list in place of the empty
     * view.
     */
    private void haveResultView() {
        if (mActivity != null) {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.includeEmptyList.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of haveResultView: stops both loading indicators and shows the empty view in place of
     * the list.
     */
    private void noResultView() {
        if (mActivity != null) {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.recyclerView.setVisibility(View.GONE);
            binding.includeEmptyList.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the user to confirm a status change that the click handler has already applied to the
     * card object in memory.
     */
    private void showModalStatus(PECSCard pecsCard) {
        try {
            AnalyticsTracker.sendScreenName(this, "parent / pecs / status");

            String status = getString(R.string.label_disable_lower);
            // The flag has already been flipped, so an active card means the user asked to enable
            // it and the message ends with the enable wording.
            if (pecsCard.isActive()) {
                status = getString(R.string.label_enable_lower);
            }

            // create alert
            CustomAlertDialog.Builder alert = new CustomAlertDialog.Builder(mContext);
            alert.setTitle(getString(R.string.dialog_title_confirmation))
                    .setMessage(getString(R.string.dialog_confirm_update_status) + " " + status)
                    .setType(CustomAlertDialog.Type.CONFIRM)
                    .setNegativeButton(R.string.btn_cancel, dialog -> {
                        // Cancelling puts back the flag that the card had before the tap.
                        pecsCard.setActive(activeBeforeToggle);
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.btn_yes, dialog -> {
                        // Confirming logs an analytics event with the new state and closes the
                        // dialog, and the card keeps the flag the tap set.
                        AnalyticsTracker.sendEvent(mContext,
                                "Pecs",
                                "value",
                                "pecs status confirm - " + (pecsCard.isActive() ? "active" : "inative"));
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Asks for confirmation before deleting; confirming hands the card to deletePECSCardWS, and
     * the local copy is removed only after the server succeeds.
     */
    private void showModalDelete(final PECSCard pecsCard) {
        try {
            AnalyticsTracker.sendScreenName(this, "parent / pecs / delete");

            // create alert
            CustomAlertDialog.Builder alert = new CustomAlertDialog.Builder(mContext);
            alert.setTitle(getString(R.string.dialog_title_confirmation))
                    .setMessage(R.string.dialog_confirm_delete_register)
                    .setAnimation(CustomAlertDialog.Animation.SIDE)
                    .setType(CustomAlertDialog.Type.CONFIRM)
                    .setNegativeButton(R.string.btn_cancel, dialog -> dialog.dismiss())
                    .setPositiveButton(R.string.btn_delete, dialog -> {
                        AnalyticsTracker.sendEvent(mContext, "Pecs", "value", "pecs delete confirm");
                        deletePECSCardWS(pecsCard);
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the add or edit screen triggers a reload; a cancelled editor
        // leaves the list unchanged.
        if (requestCode == PICK_RETURN_SCREEN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // refresh view
                try {
                    (new LoadDataFromDatabaseTask()).execute();
                } catch (Exception ex) {
                    CrashlyticsUtil.logException(ex);
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_pecs_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The filter action opens the category picker, which does nothing until a load has filled
        // the category list.
        if (id == R.id.action_filter) {
            showFilter();
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish comes first, so the reverse slide set next plays as this screen closes.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @SuppressLint("StaticFieldLeak")
    class LoadDataFromDatabaseTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the progress bar appears at
            // once.
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            PECSCardDao PECSCardDao = null;
            PECSActionDao PECSActionDao = null;
            PECSCategoryDao PECSCategoryDao = null;
            try {
                PECSCardDao = new PECSCardDao(mContext);
                PECSActionDao = new PECSActionDao(mContext);
                PECSCategoryDao = new PECSCategoryDao(mContext);

                // A null filter passes 0, and so does the synthetic all category, whose id is 0.
                int pecsCategoryId = 0;
                if (pecsCategory != null) {
                    pecsCategoryId = pecsCategory.getId();
                }
                int pecsActionId = 0;
                if (pecsAction != null) {
                    pecsActionId = pecsAction.getId();
                }

                // The lists are loaded into locals here and handed to the fields on the UI thread.
                // The adapter built earlier still holds the old list until onPostExecute calls
                // setupRecyclerView, which builds a new adapter.
                List<PECSCard> cardList = PECSCardDao.getAll(pecsCategoryId, pecsActionId, true, null);
                List<PECSCategory> categoryList = new ArrayList<>();

                // The synthetic all entry goes first, so index 0 of the filter dialog is always it
                // and the database categories follow in the same order as pecsCategoryNamesList.
                PECSCategory allCategory = new PECSCategory();
                allCategory.setId(0);
                allCategory.setPosition(0);
                allCategory.setReadonly(true);
                allCategory.setName("Todos");
                allCategory.setImage("https://firebasestorage.googleapis.com/v0/b/app-bucket.example/o/pecs%2Fpecs_category_all.jpg?alt=media&token=STORAGE_TOKEN_PLACEHOLDER");
                allCategory.setActive(true);
                categoryList.add(allCategory);

                categoryList.addAll(PECSCategoryDao.getAll(null));

                // Only the card count goes to the log, not the cards themselves.
                Log.d(TAG, "pecsCardList:" + cardList.size());

                // Each card's category and action objects are looked up by id one at a time, and
                // only for ids above 0, so cards with no link keep theirs unset.
                for (PECSCard item : cardList) {
                    if (item.getPecsCategoryId() > 0) {
                        item.setPecsCategory(PECSCategoryDao.getById(item.getPecsCategoryId()));
                    }
                    if (item.getPecsActionId() > 0) {
                        item.setPecsAction(PECSActionDao.getById(item.getPecsActionId()));
                    }
                }
                // Posted from the background thread before doInBackground returns, so it runs on
                // the main thread ahead of onPostExecute, which reads these fields.
                runOnUiThread(() -> {
                    pecsCardList = cardList;
                    pecsCategoryList = categoryList;
                    if (actionBar != null) {
                        // config subtitle message
                        actionBar.setSubtitle(getString(R.string.label_total_list) + ": " + pecsCardList.size());
                        actionBar.setTitle(getString(R.string.title_screen_pecs_view)
                                + (pecsCategory.getId() > 0 ? " " + pecsCategory.getName() : ""));
                    }
                });
            } catch (Exception ex) {
                // If any query throws, the fields keep their previous lists and onPostExecute
                // still rebuilds the view from them.
                CrashlyticsUtil.logException(ex);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } finally {
                // Each DAO is closed independently, because any of the three constructors may have
                // failed before the others ran.
                if (PECSCardDao != null) {
                    PECSCardDao.close();
                }
                if (PECSCategoryDao != null) {
                    PECSCategoryDao.close();
                }
                if (PECSActionDao != null) {
                    PECSActionDao.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Rebuilds the adapter and the filter names from the fields the UI-thread runnable has
            // just set, then hides the progress bar.
            setupRecyclerView();
            configSpinnerCategory();
            binding.progressBarLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Stops both loading indicators and shows the server's code and message together in a
     * snackbar.
     */
    private void showError(int code, String message) {
        try {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            Util.showSnackbar(mActivity, code + " - " + message);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Load PECS cards from the web service
     */
    private void getPECSCardsWS() {
        try {
            // Without a connection no request is made; the pull spinner is stopped here because no
            // callback will stop it.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                binding.swipeRefreshLayout.setRefreshing(false);
                return;
            }

            // show loading bar
            binding.progressBarLoading.setVisibility(View.VISIBLE);

            // The user is read fresh, so the request uses the id stored at this moment rather than
            // mUser.
            User user = App.getUser(mContext);
            PECSWebClient.getPECSCards(mContext, false, user.getId(), false, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    PECSCardDao PECSCardDao = null;
                    try {
                        // The server list replaces the field, and each card is deleted locally and
                        // then inserted or updated. The DB reload that follows overwrites the
                        // field again with the locally filtered result.
                        pecsCardList = baseResponse.getData().getPecsCards();
                        if (pecsCardList != null && pecsCardList.size() > 0) {
                            PECSCardDao = new PECSCardDao(mContext);
                            for (PECSCard item : pecsCardList) {
                                PECSCardDao.delete(item);
                                // insert or update sqlite
                                PECSCardDao.insertOrUpdate(item);
                            }
                        }
                    } catch (Exception ex) {
                        CrashlyticsUtil.logException(ex);
                    } finally {
                        if (PECSCardDao != null) {
                            PECSCardDao.close();
                        }
                    }
                    (new LoadDataFromDatabaseTask()).execute();
                }

                @Override
                public void onError(int code, String message) {
                    showError(code, message);
                }

                @Override
                public void onUnauthorized(int code, String message) {
                    // An unauthorized reply hides the progress bar, logs the user out and shows
                    // the code and message.
                    binding.progressBarLoading.setVisibility(View.GONE);
                    App.logout(mContext);
                    Util.showShortToastMessage(mActivity, code + " - " + message);
                }
            });
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            binding.progressBarLoading.setVisibility(View.GONE);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    private void deletePECSCardWS(final PECSCard pecsCard) {
        // Blocking progress dialog; every callback path closes it.
        pDialog = AlertUtil.showDialog(mContext, getString(R.string.msg_removing_data));

        PECSWebClient.postDeletePECSCard(mContext, pecsCard.getId(), new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                PECSCardDao PECSCardDao = null;
                try {
                    PECSCardDao = new PECSCardDao(mContext);

                    // delete from sqlite
                    PECSCardDao.delete(pecsCard);

                    // delete image
                    if (pecsCard.getImage() != null) {
                        PECSFirebaseStorage.deletePECSImage(mUser.getId(), pecsCard.getImage());
                    }
                } catch (Exception ex) {
                    CrashlyticsUtil.logException(ex);
                } finally {
                    if (PECSCardDao != null) {
                        PECSCardDao.close();
                    }
                }
                // The card is removed from the in-memory list and the adapter is rebuilt without
                // reading the database again.
                pecsCardList.remove(pecsCard);
                AlertUtil.closeDialog(pDialog);
                setupRecyclerView();
            }

            @Override
            public void onError(int code, String message) {
                AlertUtil.closeDialog(pDialog);
                showError(code, message);
            }

            @Override
            public void onUnauthorized(int code, String message) {
                AlertUtil.closeDialog(pDialog);
                binding.progressBarLoading.setVisibility(View.GONE);
                App.logout(mContext);
                Util.showShortToastMessage(mActivity, code + " - " + message);
            }
        });
    }

    /**
     * Rebuilds the dialog names from pecsCategoryList in the same order and points
     * mSelectedCategoryPosition at the last entry whose name equals the current filter's. For
     * example, after choosing the all entry its name matches at index 0. When nothing matches, the
     * previous position is kept.
     */
    private void configSpinnerCategory() {
        try {
            pecsCategoryNamesList = new CharSequence[pecsCategoryList.size()];
            int i = 0;
            for (PECSCategory item : pecsCategoryList) {
                if (pecsCategory != null && item.getName().equals(pecsCategory.getName())) {
                    mSelectedCategoryPosition = i;
                }
                pecsCategoryNamesList[i] = item.getName();
                i = i + 1;
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * The index comes from the dialog, whose items share their order with pecsCategoryList, so get
     * returns the category that was picked; the reload then applies it.
     */
    private void changeCategory(int value) {
        try {
            mSelectedCategoryPosition = value;
            pecsCategory = pecsCategoryList.get(value);
            (new LoadDataFromDatabaseTask()).execute();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    private void showFilter() {
        // The picker opens only after a load has filled pecsCategoryList, which then holds at
        // least the all entry.
        if (pecsCategoryList.size() > 0) {
            // A new dialog is built only when none exists or the last one is closed, so repeated
            // taps do not stack pickers.
            if (alertDialogFilter == null ||
                    (alertDialogFilter != null && !alertDialogFilter.isShowing())) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                // The picker cannot be dismissed by back or an outside touch; choosing a category
                // or pressing cancel closes it.
                alertDialog.setCancelable(false);
                alertDialog.setSingleChoiceItems(pecsCategoryNamesList, mSelectedCategoryPosition,
                        (dialog, which) -> {
                            changeCategory(which);
                            dialog.dismiss();
                        });
                alertDialog.setNegativeButton(getString(R.string.btn_cancel),
                        (dialog, which) -> dialog.dismiss());
                alertDialogFilter = alertDialog.create();
                alertDialogFilter.setTitle(getString(R.string.label_category));
                alertDialogFilter.show();
            }
        }
    }
}
