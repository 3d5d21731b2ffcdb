package br.com.melmera.rotinadivertida.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.register.RegisterActivity;
import br.com.melmera.rotinadivertida.view.walkthrough.WalkthroughActivity;

/** Steps through the app's screens and web clients that several job tests share. */
final class Screens {

    private Screens() {
    }

    /** Types the value into that EditText of the activity. */
    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The text that TextView of the activity shows. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen the activity starts and takes its intent. */
    static Intent next(Activity activity) throws InterruptedException {
        AppHost.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the splash with that intent and returns the screen it starts. */
    static Intent throughSplash(Intent intent) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return next(splash);
    }

    /** First run as on a fresh install: splash, then the walkthrough closed; the screens it starts are dropped. */
    static void passWalkthrough() throws InterruptedException {
        Intent walkthrough = throughSplash(new Intent());
        WalkthroughActivity screen = Robolectric.buildActivity(WalkthroughActivity.class, walkthrough).setup().get();
        screen.findViewById(R.id.imageViewClose).performClick();
        while (shadowOf(screen).getNextStartedActivity() != null) ;
    }

    /** Presses the view for two seconds and releases it, as on a hold-to-record button. */
    static void hold(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Opens the form's gallery again and cancels it: the picture chosen before stays. */
    static void galleryCancelled(Activity form) throws InterruptedException {
        form.findViewById(R.id.imageViewImage).performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AppHost.waitUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    }

    /** Runs the main looper's clock on (snackbars come and go with it) until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Keeps the day's last default tasks (20:30, 21:00) ahead of the app's clock: from 20:00 on, the default time zone
     * becomes one in which the next day has just begun. The app reads the time in that zone (Calendar, Date, real
     * System.currentTimeMillis); SQLite's 'localtime' stays in the machine's zone, a day behind, so there too the
     * tasks lie ahead. The alarm service is got first so that Robolectric's alarm shadow notes the machine's zone,
     * which its reset puts back after the test.
     */
    static void beforeTheLastTasks() {
        RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        ZonedDateTime now = ZonedDateTime.now();
        if (now.getHour() >= 20) {
            long untilTomorrow = Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay(now.getZone())).toMillis();
            TimeZone.setDefault(new SimpleTimeZone((int) (now.getOffset().getTotalSeconds() * 1000L + untilTomorrow), "tomorrow"));
        }
    }

    /** Whether a shown TextView under view has exactly that text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
            }
        }
        return false;
    }

    /** Whether the activity's window shows exactly that text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Runs the splash a drained start list, waits for its next screen, and drains the starts again. */
    static void splash() throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppHost.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** Fills the register screen (password secret1), taps register and waits until the app stores the user. */
    static RegisterActivity register(String name, String email, String birthday) throws InterruptedException {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.editTextName)).setText(name);
        ((EditText) register.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) register.findViewById(R.id.editTextBirthday)).setText(birthday);
        ((EditText) register.findViewById(R.id.editTextPassword)).setText("secret1");
        ((EditText) register.findViewById(R.id.editTextConfirmPassword)).setText("secret1");
        register.findViewById(R.id.btnRegister).performClick();
        AppHost.waitUntil(() -> App.getUser(RuntimeEnvironment.getApplication()) != null);
        return register;
    }

    /** First launch (splash, walkthrough closed), a parent registered; returns the splash intent the register screen started. */
    static Intent registerParent(String name) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent walkthroughIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity walkthrough = Robolectric.buildActivity(
                Class.forName(walkthroughIntent.getComponent().getClassName()).asSubclass(Activity.class), walkthroughIntent).setup().get();
        walkthrough.findViewById(R.id.imageViewClose).performClick();
        shadowOf(walkthrough).getNextStartedActivity();
        RegisterActivity register = register(name, name + System.nanoTime() + "@mail.example", "01/02/1985");
        return shadowOf(register).getNextStartedActivity();
    }

    /** Opens that screen without extras and lets its first work run. */
    static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row view at that position, the list laid out 1000×2000. */
    static View holder(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first of a list's rows that shows that text (RoutineParent.shows), or fails. */
    static View rowOf(RecyclerView list, String text) {
        for (View row : RoutineParent.rows(list)) {
            if (RoutineParent.shows(row, text)) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The Realtime Database stand-in's tree as JSON text (it has no read API the app calls). */
    static String realtimeDatabase() throws Exception {
        Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        return String.valueOf(root.get(FirebaseDatabase.getInstance()));
    }
}
