/*
 * Handles Firebase Authentication. login acts only when no user is signed in: it asks the backend,
 * through FirebaseTokenWebClient, for a custom token, and on success passes it to
 * loginWithCustomToken, which calls signInWithCustomToken. register creates an email and password
 * account, and signOut ends the current session. Results are only logged; no method reports
 * success or failure to its caller.
 */
package br.com.melmera.rotinadivertida.repository.remote.firebase.realtime;

import android.app.Activity;
import android.util.Log;

import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.FirebaseTokenWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class UserFirebaseDAO {
    private static final String TAG = "UserFirebaseDAO";
    /**
     * This instance is read once, when the class loads, and is shared by login and
     * loginWithCustomToken; register and signOut call getInstance() again.
     */
    static FirebaseAuth mAuth = FirebaseAuth.getInstance();

    public static void login(Activity activity){
        try{
            Log.d(TAG, "==> LOGIN");
            FirebaseUser user = mAuth.getCurrentUser();
            // If a user is already signed in, no token is requested and the call only logs that
            // user's email.
            if (user == null) {
                FirebaseTokenWebClient.getFirebaseCustomToken(activity, new ICallbackRequest<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        Log.d(TAG, "==> onSuccess - token received");
                        // The custom token is read from the response's data and used right away,
                        // inside the asynchronous callback and outside the surrounding try block.
                        loginWithCustomToken(activity, response.getData().getCustomToken());
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Log.d(TAG, "==> onError: " + message);
                    }

                    @Override
                    public void onUnauthorized(int errorCode, String message) {
                        // Unauthorized responses are logged without their message, and sign-in is
                        // not attempted.
                        Log.d(TAG, "==> onError");
                    }
                });

            }else{
                Log.d(TAG, "==> User: " + user.getEmail());
            }
        }catch (Exception ex){
            CrashlyticsUtil.logException(ex);
        }
    }

    private static void loginWithCustomToken(Activity activity, String customToken){
        mAuth.signInWithCustomToken(customToken)
                .addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "==> signInWithCustomToken:success - User: " + task.getResult().getUser().getDisplayName());
                    } else {
                        Log.d(TAG, "==> signInWithCustomToken:failure", task.getException());
                    }
                });
    }

    public static void register(Activity activity, String email, String password){
        try{
            FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(activity, task -> {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "==> createUserWithEmail:success - User: " + task.getResult().getUser().getDisplayName());
                        } else {
                            Log.d(TAG, "==> createUserWithEmail:failure", task.getException());
                        }
                    });
        }catch (Exception ex){
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Sign out user in the firebase
     */
    public static void signOut(){
        Log.d(TAG, "==> signOut Firebase");
        FirebaseAuth.getInstance().signOut();
    }
}
