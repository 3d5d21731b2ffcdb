package br.com.melmera.rotinadivertida.helpers.utils;

import android.content.Context;

/**
 * Default handler for uncaught exceptions: reports the crash to Crashlytics, then hands it on to
 * the handler that was the default before, which ends the process as usual.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previousHandler;

    public UnCaughtException(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installed again over itself (Splash, then each sync), it keeps the first one's previous
        // handler, so a crash is reported once.
        if (current instanceof UnCaughtException) {
            previousHandler = ((UnCaughtException) current).previousHandler;
        } else {
            previousHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        CrashlyticsUtil.logException(throwable);

        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
