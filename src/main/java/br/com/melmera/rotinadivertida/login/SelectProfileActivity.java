/*
 * Entry screen where the user picks between the parent and the dependent sign-in flows. Each of
 * the two buttons logs its own analytics event, then opens LoginActivity or
 * AccessCodeLoginActivity on top of this screen with a right-to-left slide. This activity is not
 * finished, so going back returns to the choice.
 */
package br.com.melmera.rotinadivertida.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.accesscode.AccessCodeLoginActivity;

import app.shared.core.common.BaseActivity;
import app.shared.core.common.util.Analytics;

public class SelectProfileActivity extends BaseActivity {

    // components
    public Button buttonLoginParent;
    public Button buttonLoginDependent;

    // activity
    public Activity activity = this;
    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Called when the activity is first created.
         */
        //1
        setContentView(R.layout.activity_select_profile);
        Analytics.trackScreen(activity, "app / profile / select profile");
        //2
        buttonLoginParent = findViewById(R.id.buttonLoginParent);
        buttonLoginDependent = findViewById(R.id.buttonLoginDependent);
        //3
        buttonLoginParent.setOnClickListener(v -> {
            Analytics.trackEvent(context, "SelectProfile", "btn i am parent");
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            // The transition is set right after startActivity so it applies to the launch just
            // made; the dependent button below uses the same slide.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        });
        //4
        buttonLoginDependent.setOnClickListener(v -> {
            Analytics.trackEvent(context, "SelectProfile", "btn i am dependent");
            Intent intent = new Intent(context, AccessCodeLoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        });
    }
}
