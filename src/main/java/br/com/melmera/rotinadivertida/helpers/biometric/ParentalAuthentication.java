/*
 * Gates access to a parent-only area behind either a device biometric prompt or an arithmetic
 * challenge dialog. checkUserBiometric is the entry point. It tries BiometricPrompt only when the
 * biometric login setting is on, a sensor is reported and the activity is a FragmentActivity.
 * Otherwise, or when the prompt ends in an error, it falls back to showModalParental. On success
 * either path calls the caller's IParentalAuth.onSuccess, then opens SettingsActivity for a
 * dependent user or MainActivity otherwise, so callers do not navigate themselves. Each step also
 * logs an analytics action under "HomeChooseDependent".
 */
package br.com.melmera.rotinadivertida.helpers.biometric;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.utils.BiometricUtil;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.view.MainActivity;
import br.com.melmera.rotinadivertida.view.settings.SettingsActivity;

public class ParentalAuthentication {

    /**
     * Check if user has the *Biometric login* enabled in settings and if current phone has hardware
     * support for Biometric. If so, shows a prompt to the user. If not, just shows the modal math challenge.
     * Redirects user to settings (if a dependent) or to the parent section (if not a dependent).
     * @param activity - Pass the current activity
     * @param callback - The callback of the result of processing. Success means user access allowed,
     *                 Failed means user can't access target screen.
     */
    public static void checkUserBiometric(Activity activity, IParentalAuth callback) {
        // Any exception while building or showing the prompt is logged and swallowed, so in that
        // case the callback gets neither onSuccess nor onFailed.
        try {
            // Falling back here skips the biometric screen-view event; showModalParental logs its
            // own.
            if (!LocalSettingsStore.isBiometricLoginEnabled(activity) ||
                    !BiometricUtil.isSensorAvialable(activity)) {
                showModalParental(activity, callback);
                return;
            }

            AnalyticsTracker.sendScreenName(activity, "parent / parental login biometric");

            // Build dialog info
            final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(activity.getText(R.string.biometric_title))
                    .setSubtitle(activity.getText(R.string.biometric_subtitle))
                    .setNegativeButtonText(activity.getText(R.string.btn_cancel))
                    .build();

            // Param activity should be FragmentActivity
            if (activity instanceof FragmentActivity) {
                // The dependent flag is read once here and captured by the callbacks, so where
                // success leads is fixed when the prompt is built.
                User user = App.getUser(activity);
                boolean isDependent = user != null && user.isDependent();

                // Callbacks run on the main executor, so the dialog and startActivity calls inside
                // them happen on the UI thread.
                BiometricPrompt biometricPrompt = new BiometricPrompt((FragmentActivity) activity,
                        ContextCompat.getMainExecutor(activity),
                        new BiometricPrompt.AuthenticationCallback() {
                            // Errors include the user tapping the negative Cancel button or
                            // dismissing the prompt, so cancelling biometrics leads to the math
                            // challenge rather than to onFailed.
                            @Override
                            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                                super.onAuthenticationError(errorCode, errString);

                                AnalyticsTracker.sendEventAction(activity, "HomeChooseDependent", "parental login biometric error " + (isDependent ? "settings" : "main"));

                                showModalParental(activity, callback);
                            }

                            // onSuccess runs before navigation, so the caller can update its state
                            // before the new activity starts.
                            @Override
                            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                                super.onAuthenticationSucceeded(result);

                                if (callback != null)
                                    callback.onSuccess();

                                if (isDependent) {
                                    AnalyticsTracker.sendEventAction(activity, "HomeChooseDependent", "parental login settings biometric success");

                                    goToSettings(activity);
                                } else {
                                    AnalyticsTracker.sendEventAction(activity, "HomeChooseDependent", "parental login main biometric success");

                                    goToMainAdmin(activity);
                                }
                            }

                            // Called for each unrecognised biometric while the prompt stays open,
                            // so onFailed may fire several times before a later success or error.
                            @Override
                            public void onAuthenticationFailed() {
                                super.onAuthenticationFailed();

                                AnalyticsTracker.sendEventAction(activity, "HomeChooseDependent", "parental login biometric failed");

                                if (callback != null)
                                    callback.onFailed();
                            }
                        });

                // authenticate shows the system prompt and returns at once; results arrive only
                // through the callback above.
                biometricPrompt.authenticate(promptInfo);
            } else {
                showModalParental(activity, callback);
            }
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    /**
     * Show the modal math challenge, and redirect user to settings (if a dependent) or to the
     * parent section (if not a dependent)
     * @param activity - Pass the current activity
     * @param callback - The callback of the result of processing. Success means user access allowed,
     *                 Failed means user can't access target screen.
     */
    private static void showModalParental(Activity activity, IParentalAuth callback) {
        // Failures while building the dialog, such as during inflation, are logged and swallowed,
        // leaving the callback uncalled.
        try {
            User user = App.getUser(activity);
            boolean isDependent = user != null && user.isDependent();

            AnalyticsTracker.sendScreenName(activity, "parent / parental login");

            View customView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_parental, null);

            // Get the label and the textfield from custom layout
            final TextView textViewValue1 = customView.findViewById(R.id.textViewValue1);
            final TextView textViewValue2 = customView.findViewById(R.id.textViewValue2);
            final EditText editTextResult = customView.findViewById(R.id.editTextResult);
            final TextView btnCancel = customView.findViewById(R.id.textViewCancel);
            final TextView btnUnlock = customView.findViewById(R.id.textViewUnlock);

            // Dependents see the text about opening settings instead of the default info text,
            // matching where success will lead.
            if (isDependent) {
                customView.findViewById(R.id.textViewInfo).setVisibility(View.GONE);
                customView.findViewById(R.id.textViewInfoOpenSettings).setVisibility(View.VISIBLE);
            }

            // Example: value1 = 7 and value2 = 8 are shown, and only the typed answer 15 unlocks.
            // The numbers are drawn once per dialog, so retries after a wrong answer face the same
            // sum.
            int value1 = Util.getRandomNumber(6, 9);
            int value2 = Util.getRandomNumber(5, 9);
            textViewValue1.setText(String.valueOf(value1));
            textViewValue2.setText(String.valueOf(value2));

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setView(customView);
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back presses and outside taps do nothing; the dialog closes only
            // through Cancel or a correct answer.
            alertDialog.setCancelable(false);

            // Cancel reports onFailed before dismissing the dialog.
            btnCancel.setOnClickListener(v -> {
                AnalyticsTracker.sendEventAction(activity, "HomeChooseDependent", "parental login cancel");

                if (callback != null)
                    callback.onFailed();

                alertDialog.dismiss();
            });

            final int sum = value1 + value2;
            btnUnlock.setOnClickListener(v -> {
                AnalyticsTracker.sendEventAction(activity, "HomeChooseDependent", "parental login unlock");

                // ESCONDENDO O TECLADO E VALIDANDO A TENTATIVA
                Util.hideKeyboard(activity, editTextResult);

                int resultInput;
                try {
                    // Empty or non-numeric text makes parseInt throw; the exception is logged and
                    // the input is treated as 0, which fails for any nonzero sum.
                    resultInput = Integer.parseInt(editTextResult.getText().toString());
                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                    resultInput = 0;
                }

                // Se acertou a soma, libera acesso
                if (sum == resultInput) {
                    // On a match the callback runs first, then navigation, and the dialog is
                    // dismissed last.
                    AnalyticsTracker.sendEventAction(activity, "HomeChooseDependent", "parental login unlock success");

                    if (callback != null)
                        callback.onSuccess();

                    if (isDependent) {
                        goToSettings(activity);
                    } else {
                        goToMainAdmin(activity);
                    }
                    alertDialog.dismiss();
                } else {
                    // A wrong answer keeps the dialog open for another try, shows a toast and
                    // calls onFailed on every miss.
                    AnalyticsTracker.sendEventAction(activity, "HomeChooseDependent", "parental login unlock fail");

                    Util.showShortToastMessage(activity, activity.getString(R.string.home_dialog_msg_error_result));

                    if (callback != null)
                        callback.onFailed();
                }
            });
            alertDialog.show();
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    /**
     * Opens settings with extraIsFromHome set to true and a right-to-left slide; this method does
     * not finish the current activity.
     */
    private static void goToSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("extraIsFromHome", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Passing 0 for both animations opens MainActivity with no transition; the current activity is
     * not finished here.
     */
    private static void goToMainAdmin(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    /**
     * An abstract class rather than an interface, so callers must implement onFailed but may skip
     * onSuccess, whose default does nothing.
     */
    public static abstract class IParentalAuth {
        public void onSuccess() {}
        public abstract void onFailed();
    }
}
