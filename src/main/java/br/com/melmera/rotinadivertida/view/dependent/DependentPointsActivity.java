/*
 * Lets the user set a dependent's point total. onCreate checks the connection, reads the Dependent
 * passed in the intent, fills the toolbar and the points field, and wires the save button. On
 * save, validateForm parses the field and hands the number to putUpdatePointsWS, which sends it to
 * the web service. Only on success is the new total copied into the held Dependent, into the
 * logged-in dependent kept by App when the ids match, and into the local database, after which the
 * screen returns RESULT_OK and closes. Errors show a message and bring back the save button, and
 * an unauthorized reply logs the user out.
 */
package br.com.melmera.rotinadivertida.view.dependent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityDependentPointsBinding;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.DependentDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.DependentWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.view.BaseActivity;

public class DependentPointsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key under which callers pass the dependent to edit; the value is read with
     * getSerializableExtra and cast to Dependent.
     */
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";

    private final String TAG = getClass().getSimpleName();
    private final Activity mActivity = this;
    private final Context mContext = this;

    private ActivityDependentPointsBinding binding;

    /**
     * The dependent being edited; onSuccess changes its points in place so the same object can be
     * stored in App.
     */
    private Dependent mDependent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDependentPointsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AnalyticsTracker.sendScreenName(this, "parent / depentent / edit points");

        // With no connection the dialog is shown and the rest of setup is skipped, so the toolbar,
        // click listener and form data are never set.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            NetworkUtil.showDialogNotConected(this, false, true);
            return;
        }

        if (getIntent().getExtras() != null) {
            // Extras that lack the dependent key close the screen at once instead of showing an
            // empty form.
            if (!getIntent().hasExtra(EXTRA_DEPENDENT_OBJ)) {
                finish();
                return;
            }
            mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_screen_dependent_points));
        actionBar.setSubtitle(mDependent.getName());

        binding.btnSave.setOnClickListener(this);
        loadFormData();
    }

    /**
     * Carrega os dados do formulário
     */
    private void loadFormData() {
        try {
            // The stored points are shown as text, and any exception here is only logged so the
            // screen stays open.
            binding.editTextCurrentPoints.setText(String.valueOf(mDependent.getPoints()));

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Eventos de clique
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // The save button is the only view registered with this listener.
        if (v.equals(binding.btnSave)) {
            validateForm();
        }
    }

    /**
     * Método responsável por validar os campos
     */
    private void validateForm() {
        try {
            boolean valido = true;

            String pointsString = binding.editTextCurrentPoints.getText().toString();

            Util.hideKeyboard(mActivity);

            // The field is required: blank or whitespace-only text marks an error on the input
            // layout and blocks the request, while filled text clears an earlier error.
            if (Util.isNullOrEmpty(binding.editTextCurrentPoints.getText().toString().trim())) {
                binding.textInputLayoutCurrentPoints.setErrorEnabled(true);
                binding.textInputLayoutCurrentPoints.setError(getString(R.string.step_form_empty_field));
                valido = false;
            } else {
                binding.textInputLayoutCurrentPoints.setErrorEnabled(false);
            }

            if (valido) {
                // parseInt uses the untrimmed text, so input such as "12 " or a value past the int
                // range, such as 3000000000, throws NumberFormatException, which the catch below
                // turns into an error toast.
                int points = Integer.parseInt(pointsString);
                putUpdatePointsWS(points);
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Evento click no item do menu
     *
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Chamado quando o usuário volta da tela
     */
    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        finish();
        // Called after finish so that the exit uses these slide animations instead of the default
        // transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows no extra items and only
        // the home button reaches onOptionsItemSelected.
        return true;
    }

    /**
     * Exibe a barra de loading
     */
    private void showLoading() {
        // Swaps the save button for the progress bar so it cannot be tapped again while the
        // request runs; hideLoading reverses this.
        binding.btnSave.setVisibility(View.GONE);
        binding.progressBarLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Esconde a barra de loading
     */
    private void hideLoading() {
        binding.btnSave.setVisibility(View.VISIBLE);
        binding.progressBarLoading.setVisibility(View.GONE);
    }

    /**
     * Exibe a mensagem de erro da requisição
     *
     * @param statusCode int
     * @param message    String
     */
    private void showError(int statusCode, String message) {
        try {
            binding.progressBarLoading.setVisibility(View.GONE);
            // The snackbar text joins code and message, for example "500 - " followed by the
            // message.
            Util.showSnackbar(mActivity, statusCode + " - " + message);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }


    private void putUpdatePointsWS(final int points) {
        try {
            // Connectivity is checked again because it may have dropped after onCreate passed its
            // own check.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                return;
            }

            AnalyticsTracker.sendEvent(mContext, "Dependent", "value", "dependent update points");
            showLoading();

            DependentWebClient.putUpdateDependentPoints(mContext, mDependent.getId(), points, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse dependentResponse) {
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_dao_update_success));
                    // The local copy changes only after the server accepted the new total.
                    mDependent.setPoints(points);

                    // When the edited dependent is the one logged in, App's stored copy is
                    // replaced so that other screens see the new points.
                    if (App.getDependent(mContext).getId() == mDependent.getId()) {
                        // atualiza o dependente logado
                        App.setDependent(mContext, mDependent);
                    }

                    // atualiza os pontos na base local
                    DependentDao dependentDao = null;

                    try {
                        // A database failure is only logged and does not stop the screen from
                        // closing with RESULT_OK; the DAO is closed in finally whether or not the
                        // update worked.
                        dependentDao = new DependentDao(mContext);
                        dependentDao.updatePoints(mDependent.getId(), points);

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);

                    } finally {
                        if (dependentDao != null) dependentDao.close();
                    }

                    // RESULT_OK tells the calling screen that points changed, whereas the back
                    // button finishes without setting a result.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int statusCode, String message) {
                    // The server's message is ignored and the generic request-error text is shown
                    // next to the status code.
                    showError(statusCode, getString(R.string.msg_error_complete_request));
                    hideLoading();
                }

                @Override
                public void onUnauthorized(int statusCode, String message) {
                    hideLoading();
                    // An unauthorized reply ends the session through App instead of showing an
                    // error.
                    App.logout(mContext);
                }
            });

        } catch (Exception e) {
            // An exception thrown while starting the request brings the save button back and shows
            // the generic error toast.
            CrashlyticsUtil.logException(e);
            hideLoading();
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }
}
