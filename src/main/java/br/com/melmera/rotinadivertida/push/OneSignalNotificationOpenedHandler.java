/*
 * Routes a tapped push notification to a screen. It reads the notification's additional data and
 * maps it with Gson to a PushNotification, then picks a destination by entity type: a web link for
 * "TYPE_LINK", the pricing screen for "TYPE_PRICE", and the splash screen otherwise. For
 * "TYPE_FEELING_SELECTED" the splash intent also carries the entity id. Any exception while
 * parsing or launching is logged to CrashlyticsUtil instead of being thrown.
 */
package br.com.melmera.rotinadivertida.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.melmera.rotinadivertida.entity.PushNotification;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;

import com.google.gson.Gson;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OneSignalNotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {

	/**
	 * Every launch below sets FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
	 * started from a non-activity Context.
	 */
	private Context mContext;

	public OneSignalNotificationOpenedHandler(Context context){
		mContext = context;
	}

	@Override
	public void notificationOpened(OSNotificationOpenedResult result) {

		try {

			JSONObject pushData = result.getNotification().getAdditionalData();

			// A notification sent without additional data opens nothing here.
			if (pushData != null) {

				Gson gson = new Gson();

				PushNotification pushNotification = gson.fromJson(pushData.toString(), PushNotification.class);

				if (pushNotification != null) {

					String type = pushNotification.getEntityType();

					// The constant is on the left, so a null entity type does not throw and falls
					// through to the splash branch.
					if("TYPE_LINK".equals(type)){

						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						// A null link makes Uri.parse throw, and a link no app can handle makes
						// startActivity throw; both end in the catch below.
						i.setData(Uri.parse(pushNotification.getEntityLink()));
						mContext.startActivity(i);

					}else if("TYPE_PRICE".equals(type)){

						Intent intent = new Intent(mContext, PricingPlansActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						mContext.startActivity(intent);

					} else {

						Intent intent = new Intent(mContext, SplashActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

						if("TYPE_FEELING_SELECTED".equals(type)){
							// Only this type forwards the entity id; every other unmatched type
							// reaches the splash screen with no extra.
							intent.putExtra("extraDependentId", pushNotification.getEntityId());
						}

						mContext.startActivity(intent);

					}
				}

			}

		}catch (Exception e){
			CrashlyticsUtil.logException(e);
		}

	}

}
