/*
 * Shows a screen where a parent asks a web service for an access code, tied to one dependent or to
 * none, and then copies or shares it. onCreate reads an optional serialized Dependent from the
 * intent, fills a summary card, and wires three buttons. The generate button calls
 * getAccessCodeWS, which swaps in the spinner, posts the dependent id and, on success, writes the
 * code into textViewAccessCode and shows the copy and share buttons. Copy and share read whatever
 * that text view holds at tap time. An unauthorized response logs the user out through App.logout.
 */
package br.com.melmera.rotinadivertida.view.accesscode;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityAccessCodeGenerateBinding;
import br.com.melmera.rotinadivertida.entity.AccessCode;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.view.BaseActivity;

import com.squareup.picasso.Picasso;

public class AccessCodeGenerateActivity extends BaseActivity {
    /**
     * Intent extra key for a serializable Dependent; when it is absent the card is hidden and the
     * request sends dependent id 0.
     */
    public static final String EXTRA_DEPENDENT_OBJ = "extraDependentObj";
    private final String TAG = this.getClass().getSimpleName();
    private Activity mActivity = this;
    private Context mContext = this;

    private ActivityAccessCodeGenerateBinding binding;

    /**
     * Null when the extra is missing. An id of 0 or less skips photo loading, shows the
     * ic_account_group image and hides the gender icon.
     */
    private Dependent mDependent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAccessCodeGenerateBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);

        AnalyticsTracker.sendScreenName(mActivity, "parent / access code / generate");

        // The extras check avoids calling hasExtra and the cast when the intent carries no bundle
        // at all.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra(EXTRA_DEPENDENT_OBJ))
                mDependent = (Dependent) getIntent().getSerializableExtra(EXTRA_DEPENDENT_OBJ);
        }

        // Only a warning: the screen still opens, and getAccessCodeWS checks the connection again
        // before each request.
        if (!NetworkUtil.hasInternetConnection(mContext))
            Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was installed as the support
        // action bar just above.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_screen_generate_access_code));

        if (mDependent != null) {
            binding.includeDependent.cardViewDependent.setVisibility(View.VISIBLE);

            // For a positive id with an empty or null photo, the image view keeps whatever the
            // layout inflated.
            if (mDependent.getId() > 0) {
                if(!Util.isNullOrEmpty(mDependent.getPhoto()))
                    Picasso.get().load(mDependent.getPhoto()).into(binding.includeDependent.imageViewPhoto);
            } else
                binding.includeDependent.imageViewPhoto.setImageResource(R.drawable.ic_account_group);

            binding.includeDependent.textViewTitle.setText(mDependent.getName());
            binding.includeDependent.textViewStatus.setVisibility(View.GONE);

            if (mDependent.getId() > 0) {
                // The comparison is case-insensitive and null-safe: "F" or "f" gives the pink
                // female icon, and any other value, including null, gives the blue male icon.
                if ("f".equalsIgnoreCase(mDependent.getGender())) {
                    binding.includeDependent.imageViewGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gender_female));
                    binding.includeDependent.imageViewGender.setColorFilter(ContextCompat.getColor(mContext, R.color.md_pink_400));
                } else {
                    binding.includeDependent.imageViewGender.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gender_male));
                    binding.includeDependent.imageViewGender.setColorFilter(ContextCompat.getColor(mContext, R.color.md_blue_600));
                }
            } else
                binding.includeDependent.imageViewGender.setVisibility(View.GONE);
        } else
            binding.includeDependent.cardViewDependent.setVisibility(View.GONE);

        binding.buttonCopy.setOnClickListener((v) -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The code text serves as both the clip label and the clip content.
            ClipData clip = ClipData.newPlainText(binding.textViewAccessCode.getText().toString(), binding.textViewAccessCode.getText().toString());
            clipboard.setPrimaryClip(clip);
            Util.showShortToastMessage(mActivity, getString(R.string.copy_toast_msg));
        });

        binding.buttonShare.setOnClickListener((v) -> {
            shareAccessCode(binding.textViewAccessCode.getText().toString());
        });

        // Double requests are blocked because showLoading hides this button while a call is in
        // flight, and success disables it for good.
        binding.btnGenerateAccessCode.setOnClickListener((v) -> {
            AnalyticsTracker.sendEventAction(mContext, "AccessCodeGenerate", "btn access code generate");
            getAccessCodeWS();
        });
    }

    /**
     * Sends plain text through a chooser. For code ABC123 the subject is "<app name> - <label>"
     * and the body is "<app name>", a newline, then "<label>: ABC123". Any exception, such as
     * failing to start the chooser, is only logged to Crashlytics.
     */
    private void shareAccessCode(String accessCode){
        try {
            final String APP_NAME = getString(R.string.app_name);
            final String label_acess_code = getString(R.string.label_access_code);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, APP_NAME + " - " + label_acess_code);
            intent.putExtra(Intent.EXTRA_TEXT, APP_NAME + "\n" + label_acess_code + ": " + accessCode);
            startActivity(Intent.createChooser(intent, getString(R.string.label_share_by)));
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the layout does not jump while the
     * spinner shows. hideLoading reverses both views.
     */
    private void showLoading() {
        try {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
            binding.btnGenerateAccessCode.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    private void hideLoading() {
        try {
            binding.progressBarLoading.setVisibility(View.INVISIBLE);
            binding.btnGenerateAccessCode.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always reports RESULT_OK to the caller, whether or not a code was generated. The
     * left-to-right transition is applied after finish.
     */
    @Override
    public void onBackPressed() {
        try {
            setResult(Activity.RESULT_OK);

            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Order: check connectivity, show loading, resolve the dependent id, then post. Each callback
     * must call hideLoading, or the button stays hidden.
     */
    private void getAccessCodeWS() {
        try {
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                Util.showSnackbar(mActivity, getString(R.string.msg_error_internet_connection));
                return;
            }

            showLoading();

            // Stays 0 when no dependent was passed. A dependent with a non-positive id sends its
            // own id unchanged.
            int dependentId = 0;

            if (mDependent != null)
                dependentId = mDependent.getId();

            UserWebClient client = new UserWebClient();
            client.postAccessCodeGenerate(mContext, dependentId, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    hideLoading();

                    // The code is read from the response payload and reused for the text view and
                    // the analytics label.
                    AccessCode mAccessCode = response.getData().getAccessCode();

                    binding.buttonCopy.setVisibility(View.VISIBLE);
                    binding.buttonShare.setVisibility(View.VISIBLE);
                    binding.textViewAccessCode.setText(mAccessCode.getAccessCode());
                    binding.textViewAccessCodeInfo.setVisibility(View.VISIBLE);
                    // Disabling the button stops a second code from being generated on this
                    // screen. It stays visible because hideLoading ran first.
                    binding.btnGenerateAccessCode.setEnabled(false);

                    AnalyticsTracker.sendEventLabelValue(mContext, "AccessCodeGenerate", "result access code success", mAccessCode.getAccessCode());
                }

                @Override
                public void onError(int statusCode, String msg) {
                    hideLoading();
                    // The snackbar shows the raw status and server message, for example "500 -
                    // <message>".
                    Util.showSnackbar(mActivity, statusCode + " - " + msg);
                    AnalyticsTracker.sendEventLabelValue(mContext, "AccessCodeGenerate", "result access code fail", statusCode + " - " + msg);
                }

                @Override
                public void onUnauthorized(int statusCode, String msg) {
                    hideLoading();
                    Util.showShortToastMessage(mActivity, statusCode + " - " + msg);
                    // The toast is shown before App.logout runs.
                    App.logout(mContext);
                }
            });
        } catch (Exception ex) {
            // This catch covers only exceptions thrown while the request is being prepared or
            // posted, not those thrown later inside the callbacks. It restores the button so the
            // user can retry.
            CrashlyticsUtil.logException(ex);
            hideLoading();
            Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
        }
    }
}
