/*
 * Sends the device's current Firebase Cloud Messaging token, paired with the OneSignal user id, to
 * the backend when started with ACTION_UPDATE_FCM_TOKEN; any other action or a null Intent does
 * nothing.
 */
package br.com.melmera.rotinadivertida.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import br.com.melmera.rotinadivertida.repository.remote.api.webservice.PushTokenWebClient;

import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;

import java.util.Objects;

public class UpdateFcmTokenService extends IntentService {

    public static final String ACTION_UPDATE_FCM_TOKEN = "br.com.melmera.rotinadivertida.ACTION_UPDATE_FCM_TOKEN";
    final Context mContext = UpdateFcmTokenService.this;

    public UpdateFcmTokenService() {
        super("UpdateFcmTokenService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPDATE_FCM_TOKEN.equals(action)) {
                updateFcmToken();
            }
        }
    }

    private void updateFcmToken() {
        // The token arrives asynchronously through the Task listener, so the upload may happen
        // after onHandleIntent has returned; a failed task sends nothing.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                String currentToken = task.getResult();
                // requireNonNull throws a NullPointerException inside the listener if OneSignal
                // has no device state yet.
                String currentPlayerId = Objects.requireNonNull(OneSignal.getDeviceState()).getUserId();
                new PushTokenWebClient().postUpdatePushToken(mContext, currentToken, currentPlayerId, null);
            }
        });
    }

}
