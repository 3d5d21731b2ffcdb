/*
 * Wraps FirebaseCrashlytics to record an exception, optionally with custom keys, or to add a log
 * line, swallowing any error the SDK itself throws.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Objects;

public class CrashlyticsUtil {

    public static void logException(Throwable throwable){
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
            // getResult() on the unfinished checkForUnsentReports task throws
            // IllegalStateException; the catch absorbs it, and the exception has already been
            // recorded by then.
            if (FirebaseCrashlytics.getInstance().checkForUnsentReports().getResult()) {
                FirebaseCrashlytics.getInstance().sendUnsentReports();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Custom keys are set before recordException so this report carries them; they also stay set
     * for later reports.
     */
    public static void logException(Throwable throwable, HashMap<String,String> keyValue){
        try {
            FirebaseCrashlytics mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();
            if (keyValue != null && !keyValue.isEmpty()) {
                for (String key : keyValue.keySet()) {
                    // Entries with a null value are skipped so the exception is still recorded.
                    if (keyValue.get(key) != null) {
                        mFirebaseCrashlytics.setCustomKey(key, Objects.requireNonNull(keyValue.get(key)));
                    }
                }
            }
            mFirebaseCrashlytics.recordException(throwable);
            if (FirebaseCrashlytics.getInstance().checkForUnsentReports().getResult()) {
                FirebaseCrashlytics.getInstance().sendUnsentReports();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void log(String description){
        try {

            FirebaseCrashlytics.getInstance().log(description);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
