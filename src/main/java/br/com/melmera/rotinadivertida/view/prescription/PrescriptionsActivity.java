/*
 * Shows the prescriptions of one dependent, which is passed in as an intent extra, and lets the
 * user view, add, edit or delete them. onCreate reads the dependent, wires the toolbar, floating
 * add button and swipe refresh, then starts getPrescriptionsWS. Each successful fetch replaces
 * mPrescriptionList and rebuilds the adapter through setupRecyclerView, which also switches
 * between the list and the empty placeholder. Pull-to-refresh and a RESULT_OK return from
 * PrescriptionActivity repeat the fetch. A confirmed delete calls the server first, then removes
 * the stored image and the local entry and rebuilds the list; an unauthorized response from either
 * request logs the user out.
 */
package br.com.melmera.rotinadivertida.view.prescription;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityPrescriptionsBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Prescription;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.AlertUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CustomAlertDialog;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.PrescriptionWebClient;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.PrescriptionFirebaseStorage;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = getClass().getSimpleName();
    private final Context mContext = this;
    private final Activity mActivity = this;
    private ActivityPrescriptionsBinding binding;
    private ProgressDialog pDialog;
    private RecyclerViewPrescriptionAdapter mAdapter;
    /**
     * Replaced by a new list object on each successful fetch and edited in place on delete; the
     * adapter keeps whatever reference it was built with, so setupRecyclerView must run after
     * either change.
     */
    private List<Prescription> mPrescriptionList = new ArrayList<>();
    private Boolean isReadOnly = false;
    private User mUser;
    private Dependent mDependent;
    private ActionBar actionBar;

    /**
     * Shared request code for both the add and the edit launches; onActivityResult refetches only
     * when this code comes back with RESULT_OK.
     */
    public static final int PICK_RETURN_SCREEN_REQUEST = 1;
    /**
     * Key for the Serializable Dependent, read in onCreate and forwarded unchanged to
     * PrescriptionActivity on add and on edit.
     */
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            binding = ActivityPrescriptionsBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            AnalyticsTracker.sendScreenName(mActivity, "parent / prescription list");

            mUser = App.getUser(mContext);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Without this extra mDependent stays null and the default title is kept;
            // getPrescriptionsWS then throws on mDependent.getId(), and its catch shows the
            // generic error toast instead of a list.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra(PrescriptionsActivity.EXTRA_DEPENDENT_OBJ)) {
                    mDependent = (Dependent) getIntent().getSerializableExtra(PrescriptionsActivity.EXTRA_DEPENDENT_OBJ);
                }
            }

            //actionBar
            actionBar = getSupportActionBar();
            // getSupportActionBar returns the toolbar set just above, so setSupportActionBar must
            // come first.
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (mDependent != null) {
                actionBar.setTitle(getString(R.string.title_screen_prescriptions) + " - " + mDependent.getName());
            }

            // A positive dy means the list content moves up (the user scrolls down), so the button
            // shrinks; the isExtended checks stop shrink or extend from being called again on
            // every scroll frame.
            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //detect scroll up/down to change fab size
                    if (dy > 0 && binding.fabAddNew.isExtended()) {
                        binding.fabAddNew.shrink();
                    } else if (dy < 0 && !binding.fabAddNew.isExtended()) {
                        binding.fabAddNew.extend();
                    }
                }
            });

            // Starts PrescriptionActivity with only the dependent and no prescription, for a new
            // entry; a RESULT_OK return refreshes the list.
            binding.fabAddNew.setOnClickListener(view -> {
                try {
                    Intent intent = new Intent(mContext, PrescriptionActivity.class);
                    intent.putExtra(EXTRA_DEPENDENT_OBJ, mDependent);
                    startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            setupSwipeRefresh();
            // The RecyclerView gets its adapter only when this first fetch succeeds, because
            // setupRecyclerView is called from the success callback.
            getPrescriptionsWS();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * SwipeRefreshLayout methods
     */
    private void setupSwipeRefresh() {
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        binding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is read again on every resume, not only in onCreate.
        mUser = App.getUser(mActivity);
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is stopped later by setupRecyclerView, by the error and offline
        // paths, or left running if the request throws before a callback.
        getPrescriptionsWS();
    }

    /**
     * RecyclerView methods
     */
    private void setupRecyclerView() {
        try {
            // Each call builds a new layout manager and adapter over the current mPrescriptionList
            // instead of notifying the old adapter, so a replaced list object is picked up.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            binding.recyclerView.setLayoutManager(mLayoutManager);
            binding.recyclerView.setHasFixedSize(false);
            mAdapter = new RecyclerViewPrescriptionAdapter(mActivity, mPrescriptionList);
            binding.recyclerView.setAdapter(mAdapter);
            // The row body and the info icon both open the detail dialog, the edit icon opens
            // PrescriptionActivity with the prescription and the dependent, and the delete icon
            // asks for confirmation; only the edit branch sets intent.
            mAdapter.setOnItemClickListener((view, position) -> {
                // The position comes from the holder's layout position and getItem reads the
                // adapter's filtered list, which is this same list while no filter has run.
                Prescription item = (Prescription) mAdapter.getItem(position);
                Intent intent = null;
                if (view.getId() == R.id.relativeLayoutClick) {
                    showModalInfo(item);
                } else if (view.getId() == R.id.imageViewInfo) {
                    showModalInfo(item);
                } else if (view.getId() == R.id.imageViewEdit) {
                    intent = new Intent(mContext, PrescriptionActivity.class);
                    // Literal key; PrescriptionActivity has to read the same string to receive the
                    // prescription to edit.
                    intent.putExtra("extraPrescriptionObj", item);
                    intent.putExtra(EXTRA_DEPENDENT_OBJ, mDependent);
                } else if (view.getId() == R.id.imageViewDelete) {
                    showModalDelete(item);
                }
                if (intent != null) {
                    mActivity.startActivityForResult(intent, PICK_RETURN_SCREEN_REQUEST);
                    mActivity.overridePendingTransition(0, 0);
                }
            });

            // The refresh indicator stops here even when setupRecyclerView runs after a delete,
            // where no refresh was active.
            binding.swipeRefreshLayout.setRefreshing(false);
            // An empty or null list shows the empty placeholder instead of the RecyclerView.
            if (mPrescriptionList != null && mPrescriptionList.size() > 0) {
                haveResultView();
            } else {
                noResultView();
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Hides both loading indicators and the empty placeholder and shows the list; noResultView
     * below does the reverse for the list and placeholder.
     */
    private void haveResultView() {
        if (mActivity != null) {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.includeEmptyList.getRoot().setVisibility(View.GONE);
        }
    }

    private void noResultView() {
        if (mActivity != null) {
            binding.progressBarLoading.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.recyclerView.setVisibility(View.GONE);
            binding.includeEmptyList.getRoot().setVisibility(View.VISIBLE);
        }
    }

    private void showModalInfo(Prescription prescription) {
        try {
            AnalyticsTracker.sendScreenName(PrescriptionsActivity.this, "parent / pecs / info");

            // The dialog is a generic detail frame whose title is hidden, with the prescription
            // view inflated separately and added into its linearLayoutList.
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            View detailView = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_detail, null);
            TextView textTitle = detailView.findViewById(R.id.textViewTitle);
            textTitle.setVisibility(View.GONE);
            LinearLayout linearLayoutList = detailView.findViewById(R.id.linearLayoutList);

            View view = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_prescription_detail, null, false);
            ImageView imageViewImage = view.findViewById(R.id.imageViewImage);
            TextView textViewName = view.findViewById(R.id.textViewName);
            TextView textViewNote = view.findViewById(R.id.textViewNote);
            LinearLayout linearLayoutNote = view.findViewById(R.id.linearLayoutNote);
            TextView textViewDoctor = view.findViewById(R.id.textViewDoctor);
            TextView textViewAppointmentDate = view.findViewById(R.id.textViewAppointmentDate);

            // A null description or dependent throws here or below, and the catch logs it without
            // showing the dialog.
            textViewNote.setText(prescription.getDescription().trim());
            linearLayoutNote.setVisibility(View.VISIBLE);
            textViewDoctor.setText(prescription.getDoctor() + " - " + prescription.getCrm());
            // The appointment date is converted from its SQL form to the Brazilian display form by
            // DateUtil, as the list rows also do.
            String date = DateUtil.dateSqlToPtBrStr(prescription.getAppointmentDate());
            textViewAppointmentDate.setText(date);

            // The image is requested only when a file URL is present; otherwise the layout's own
            // default image stays.
            if (!Util.isNullOrEmpty(prescription.getFile())) {
                Picasso.get().load(prescription.getFile()).into(imageViewImage);
            }

            textViewName.setText(prescription.getDependent().getName());
            linearLayoutList.addView(view);

            dialog.setView(detailView);
            dialog.setNegativeButton(getString(R.string.btn_close), (dialogInterface, i) -> dialogInterface.dismiss());
            final AlertDialog alertDialog = dialog.create();
            // requestWindowFeature is called before show, since window features can only be
            // requested before the content is set up.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.show();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void showModalDelete(Prescription prescription) {
        try {
            AnalyticsTracker.sendScreenName(PrescriptionsActivity.this, "parent / prescription delete");

            // Only the positive button starts the network delete; setCancelable(false) means the
            // dialog closes only through one of the two buttons.
            new CustomAlertDialog.Builder(PrescriptionsActivity.this)
                    .setTitle(R.string.dialog_title_confirmation)
                    .setMessage(R.string.dialog_confirm_delete_register)
                    .setAnimation(CustomAlertDialog.Animation.SIDE)
                    .setType(CustomAlertDialog.Type.CONFIRM)
                    .setNegativeButton(R.string.btn_cancel, dialog -> dialog.dismiss())
                    .setPositiveButton(R.string.btn_delete, dialog -> {
                        deletePrescriptionWS(prescription);
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_RETURN_SCREEN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                getPrescriptionsWS();
            }
        }
    }

    /**
     * menu action bar methods - start
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing Up through onBackPressed gives both exits the same reverse slide
                // animation.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition override is applied right after finish so the closing screen slides out
        // to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * menu action bar methods - end
     */

    private void showError(int code, String msgError) {
        // Shows the server code and message joined by " - ", for example a 500 with message "x"
        // becomes "500 - x".
        binding.progressBarLoading.setVisibility(View.GONE);
        Util.showSnackbar(mActivity, code + " - " + msgError);
    }

    private void getPrescriptionsWS() {

        try {
            // When offline no request is sent and the progress bar is never shown; only the
            // refresh indicator needs stopping.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                binding.swipeRefreshLayout.setRefreshing(false);
                return;
            }

            binding.progressBarLoading.setVisibility(View.VISIBLE);

            // Asynchronous request; exactly one of the three callbacks below handles the result.
            PrescriptionWebClient.getPrescriptions(mContext, mDependent.getId(), new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    binding.progressBarLoading.setVisibility(View.GONE);
                    // The list reference is swapped for the response's list, which is why the
                    // adapter is rebuilt rather than notified.
                    mPrescriptionList = result.getData().getPrescriptions();
                    setupRecyclerView();
                }

                @Override
                public void onError(int statusCode, String msgError) {
                    // On error the previous list stays on screen; only the indicators are cleared
                    // and the message is shown.
                    binding.swipeRefreshLayout.setRefreshing(false);
                    showError(statusCode, msgError);
                }

                @Override
                public void onUnauthorized(int statusCode, String msgError) {
                    binding.progressBarLoading.setVisibility(View.GONE);
                    Util.showShortToastMessage(mActivity, statusCode + " - " + msgError);
                    // An unauthorized response ends the session through App.logout after the
                    // toast.
                    App.logout(mContext);
                }
            });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            // The exception is logged and the progress bar hidden, so the screen is not left
            // showing a spinner.
            binding.progressBarLoading.setVisibility(View.GONE);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    private void deletePrescriptionWS(final Prescription prescription) {
        // A blocking progress dialog stays up until the callback runs; each of the three callbacks
        // closes it.
        pDialog = AlertUtil.showDialog(mContext, getString(R.string.msg_removing_data));

        PrescriptionWebClient.deletePrescription(mContext, prescription.getId(), new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                try {
                    // The stored image is removed only after the server confirms the delete; a
                    // failure there is logged and does not stop the local removal.
                    if (!Util.isNullOrEmpty(prescription.getFile())) {
                        PrescriptionFirebaseStorage.deleteImage(prescription.getFile());
                    }
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }

                // Removes the same Prescription object the click handler took from the adapter,
                // then rebuilds the list so the row and the empty state update.
                mPrescriptionList.remove(prescription);
                Util.showShortToastMessage(mActivity, result.getMessage());
                AlertUtil.closeDialog(pDialog);
                setupRecyclerView();
            }

            @Override
            public void onError(int statusCode, String msgError) {
                AlertUtil.closeDialog(pDialog);
                showError(statusCode, msgError);
            }

            @Override
            public void onUnauthorized(int statusCode, String msgError) {
                AlertUtil.closeDialog(pDialog);
                binding.progressBarLoading.setVisibility(View.GONE);
                Util.showShortToastMessage(mActivity, statusCode + " - " + msgError);
                App.logout(mContext);
            }
        });
    }
}
