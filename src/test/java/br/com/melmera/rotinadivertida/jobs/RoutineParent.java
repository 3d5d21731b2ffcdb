package br.com.melmera.rotinadivertida.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.UserDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.DependentWebClient;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.UserWebClient;
import br.com.melmera.rotinadivertida.view.SplashActivity;

/** A parent registered and stored the way RegisterActivity does it, and the splash sync that follows. */
final class RoutineParent {

    private static int count;

    private RoutineParent() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** First launch (splash), then the register call and the app's own storing of the user. */
    static User register() throws Exception {
        AppHost.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        forgetStartedActivities();

        User model = new User();
        model.setName("Parent " + ++count);
        model.setUsername("parent-" + System.nanoTime() + "@example.com");
        model.setPassword(Util.sha256("secret1"));
        User user = call(c -> new UserWebClient().postRegister(context(), model, c)).getData().getUser();
        UserDao dao = new UserDao(context());
        dao.insertOrUpdate(user);
        dao.close();
        App.setUser(context(), user);
        return user;
    }

    /** A dependent saved on the server through the app's web client (as another device would). */
    static Dependent dependentOnServer(String name, boolean defaultTasks) throws Exception {
        return dependentOnServer(name, defaultTasks, null);
    }

    static Dependent dependentOnServer(String name, boolean defaultTasks, String photo) throws Exception {
        Dependent model = new Dependent();
        model.setPhoto(photo);
        model.setName(name);
        model.setGender("f");
        model.setBirthday("2018-05-10");
        model.setActive(true);
        model.setUser(App.getUser(context()));
        return call(c -> DependentWebClient.postDependent(context(), model, defaultTasks, c)).getData().getDependent();
    }

    /** The splash of a logged-in parent syncs all data into the local database. */
    static void sync() throws Exception {
        App.setLastSyncDate(context(), 0L);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppHost.waitUntil(() -> App.getLastSyncDate(context()) > 0);
        shadowOf(Looper.getMainLooper()).idle();
        forgetStartedActivities();
        assertNotNull(App.getUser(context()));
    }

    /** The splash's own next screens are not what the tests follow. */
    static void forgetStartedActivities() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** An image file as the gallery would hand it over. */
    static File picture(String name) throws Exception {
        File file = new File(context().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The views of all a RecyclerView's rows (laid out tall enough to hold every row). */
    static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Whether one of a list's rows shows that text. */
    static boolean listShows(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (shows(row, text)) return true;
        }
        return false;
    }

    /** Whether a view under root shows that text (snackbars, dialogs, rows). */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    interface OnSuccess {
        void accept(BaseResponse response);
    }

    /** Runs one of the app's web-client calls and returns its answer; an error or refusal fails. */
    static BaseResponse call(Consumer<ICallbackRequest<BaseResponse>> webCall) {
        AtomicReference<BaseResponse> answer = new AtomicReference<>();
        webCall.accept(callback(answer::set));
        try {
            AppHost.waitUntil(() -> answer.get() != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return answer.get();
    }

    /** A web-client callback that hands the answer on and fails on an error or refusal. */
    static ICallbackRequest<BaseResponse> callback(OnSuccess onSuccess) {
        return new ICallbackRequest<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                onSuccess.accept(response);
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(code + " - " + message);
            }

            @Override
            public void onUnauthorized(int code, String message) {
                throw new AssertionError(code + " - " + message);
            }
        };
    }
}
