/*
 * Lets a parent edit the point total of one dependent received in the launching intent. onCreate
 * checks connectivity, reads the Dependent from the "extraDependentObj" extra, shows its name as
 * the toolbar subtitle and fills the field with its current points. Tapping save checks the field,
 * parses it and passes the integer to updatePoints, which swaps the save button for a progress bar
 * while DependentService sends the change. On success the in-memory object and the local
 * DependentDao row are updated and the activity finishes with RESULT_OK. On error or session
 * expiry the button comes back.
 */
package br.com.melmera.rotinadivertida.dependent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;

import app.routine.core.common.BaseActivity;
import app.routine.core.common.UserSession;
import app.routine.core.common.api.service.DependentService;
import app.routine.core.common.api.service.ResponseCallback;
import app.routine.core.common.util.Analytics;
import app.routine.core.common.util.MessageUtil;
import app.routine.core.common.util.NetworkUtils;
import app.routine.core.common.dao.DependentDao;

import com.google.android.material.textfield.TextInputLayout;

public class DependentPointsActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Bound in onCreate only after the connection and extra checks pass; the click listener is
     * attached after binding, so onClick and updatePoints always see these views set.
     */
    public TextInputLayout pointsLayout;
    public EditText pointsField;
    public Button saveButton;
    public ProgressBar progressBar;

    /**
     * Both alias this so the anonymous ResponseCallback and the static showError can reach the
     * activity without qualified this.
     */
    public Context context = this;
    public Activity activity = this;

    /**
     * Filled from the intent extra; updatePoints sends its id and, on success, overwrites its
     * points in place.
     */
    public Dependent dependent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dependent_points);

        Analytics.logScreen(
                DependentPointsActivity.this,
                "parent / depentent / edit points");

        // When offline the method returns before any view is bound or listener set, so the save
        // path can never start on this screen.
        if (!NetworkUtils.isConnected(context)) {

            NetworkUtils.showConnectionError(
                    DependentPointsActivity.this, false, true);

            return;
        }

        // When extras exist, the dependent extra is required; without it the screen finishes and
        // the return stops the toolbar code below from reading dependent.
        if (getIntent().getExtras() != null) {

            if (getIntent().hasExtra("extraDependentObj")) {
                dependent = (Dependent) getIntent()
                        .getSerializableExtra("extraDependentObj");
            } else {
                finish();
                return;
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        y(toolbar);

        b.b.k.a_2 actionBar = v();
        actionBar.m(true);
        actionBar.q(getString(R.string.title_screen_dependent_points));

        actionBar.p(dependent.name);

        UserSession.getUser(context);

        pointsField = (EditText) findViewById(R.id.editTextCurrentPoints);
        pointsLayout = (TextInputLayout) findViewById(R.id.textInputLayoutCurrentPoints);
        progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        // Any exception while filling the field is caught and handed to x.c1, so the screen still
        // opens with an empty field.
        try {
            pointsField.setText(String.valueOf(dependent.points));
        } catch (Exception ex) {
            x.c1(ex);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the toolbar with no menu items; the
        // home arrow still arrives in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Routing Up through onBackPressed gives both exits the same keyboard hiding and
                // slide-out animation.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        MessageUtil.hideKeyboard(DependentPointsActivity.this);

        finish();

        // Called right after finish so the close uses the left-to-right slide rather than the
        // default transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View view) {

        // The save button is the only view registered with this listener.
        if (view.equals(saveButton)) {

            try {
                String strPoints = pointsField.getText().toString();

                MessageUtil.hideKeyboard(activity);

                boolean isValid = true;

                // Emptiness is tested on the trimmed text, but the parse below uses the untrimmed
                // strPoints; "12" becomes 12, while "abc" or a value past the int range makes
                // parseInt throw into the catch, which shows the generic error.
                if (MessageUtil.isEmpty(pointsField.getText().toString().trim())) {
                    pointsLayout.setErrorEnabled(true);
                    pointsLayout.setError(getString(R.string.step_form_empty_field));

                    isValid = false;

                } else {
                    // Turning error display off clears an error left by an earlier empty
                    // submission.
                    pointsLayout.setErrorEnabled(false);
                }

                if (isValid) {

                    updatePoints(Integer.parseInt(strPoints));
                }
            } catch (Exception ex) {

                x.c1(ex);

                MessageUtil.showErrorMessage(
                        DependentPointsActivity.this,
                        getString(R.string.msg_error_complete_request));
            }

        }

    }

    /**
     * Offline only shows a connection message and keeps the button visible. Online, the button is
     * hidden until a callback or the catch restores it, so a second tap cannot send a duplicate
     * request.
     */
    public final void updatePoints(final int points) {

        try {

            if (NetworkUtils.isConnected(context)) {

                Analytics.logEvent(DependentPointsActivity.this,
                                   "Dependent",
                                   "value",
                                   "dependent update points");

                saveButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                DependentService.updatePoints(context, dependent.id, points,
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(Object response) {

                                MessageUtil.showErrorMessage(
                                        DependentPointsActivity.this,
                                        getString(R.string.msg_dao_update_success));

                                // The local copy is updated even if the DAO write below throws,
                                // because that failure is caught and the screen still finishes
                                // with RESULT_OK.
                                dependent.points = points;

                                try {

                                    DependentDao dependentDao =
                                            new DependentDao(context);

                                    dependentDao.updatePoints(dependent.id, points);

                                } catch (Exception ex) {

                                    x.c1(ex);

                                }

                                // RESULT_OK under request code 1 makes DependentsActivity reload
                                // its list from the local store.
                                setResult(Activity.RESULT_OK);

                                finish();
                            }

                            @Override
                            public void onError(int errorCode, String error) {

                                // showError hides the progress bar and shows the code with the
                                // message; the button is made visible again just after so the user
                                // can retry.
                                showError(
                                        DependentPointsActivity.this,
                                        errorCode,
                                        getString(R.string.msg_error_complete_request));

                                saveButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSessionExpired(int errorCode, String error) {

                                saveButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);

                                // The UI is reset before logging out so nothing is left in the
                                // loading state.
                                UserSession.logout(context);
                            }
                        });

            } else {

                MessageUtil.showMessage(
                        DependentPointsActivity.this,
                        getString(R.string.msg_error_internet_connection));
            }

        } catch (Exception ex) {

            x.c1(ex);

            // Restores the button if the request itself throws before any callback runs.
            saveButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            MessageUtil.showErrorMessage(
                    DependentPointsActivity.this,
                    getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Static helper that takes the activity explicitly; the text is errorCode + " - " +
     * sourceError, so code 500 gives "500 - " followed by the message.
     */
    public static void showError(final DependentPointsActivity activity, final int errorCode, final String sourceError) {

        try {

            activity.progressBar.setVisibility(View.GONE);

            MessageUtil.showMessage(
                    activity.activity,
                    errorCode + " - " + sourceError
            );

        } catch (Exception ex) {
            x.c1(ex);
        }
    }

}
