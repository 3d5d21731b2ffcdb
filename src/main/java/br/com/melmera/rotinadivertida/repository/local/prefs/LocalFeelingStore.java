/*
 * Stores the latest Feeling of each dependent as Gson JSON and uses its creation time to decide
 * whether the feeling prompt should appear. setLastFeeling writes the JSON under a per-dependent
 * key. getLastFeeling parses it back and can keep it only if it was created today.
 * checkShowFeelingModal calls getLastFeeling without the today filter and measures the time
 * elapsed since that feeling. Read and parse failures are printed and treated as no stored
 * feeling.
 */
package br.com.melmera.rotinadivertida.repository.local.prefs;

import android.content.Context;
import android.text.format.DateUtils;

import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.PreferencesStorageUtil;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

/**
 * Classe de persistencia de dados
 */
public class LocalFeelingStore {

    /**
     * This is a prefix only; the dependent id is appended, so dependent 7 uses KEY_LAST_FEELING +
     * "7".
     */
    public static final String KEY_LAST_FEELING = "keyLastFeelingObj_";

    public static void setLastFeeling(Context context, final int dependentId, final Feeling feeling) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(feeling);
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setString(KEY_LAST_FEELING + String.valueOf(dependentId), json);
            storage.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored, when the JSON parses to null, when the today check
     * fails, or when any exception is raised.
     */
    public static Feeling getLastFeeling(Context context, final int dependentId, final boolean checkToday) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            String json = storage.getString(KEY_LAST_FEELING + String.valueOf(dependentId));
            if (json != null) {
                Gson gson = new Gson();
                Feeling feeling = gson.fromJson(json, Feeling.class);
                if (feeling != null) {
                    if (checkToday) {
                        // The creation date string is turned into epoch milliseconds so that
                        // DateUtils.isToday can compare it with the current day.
                        long now = DateUtil.convertDateTimeToMilliseconds(feeling.getCreatedAt());
                        boolean isToday = DateUtils.isToday(now);
                        return isToday ? feeling : null;

                    } else {
                        return feeling;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true when no feeling is stored or when at least one whole hour has passed. It
     * returns false if the timestamp conversion throws.
     */
    public static boolean checkShowFeelingModal(Context context, final int dependentId) {
        boolean showModal = false;
        try {
            Feeling lastFeeling = getLastFeeling(context, dependentId, false);
            if (lastFeeling != null) { 
                final long now = System.currentTimeMillis();
                long lastTime = DateUtil.convertDateTimeToMilliseconds(lastFeeling.getCreatedAt());
                long diff = now - lastTime;
                // toHours truncates the difference. For example, 59 minutes gives 0 and keeps the
                // modal hidden, while 61 minutes gives 1 and shows it. A creation time in the
                // future gives a negative value, which is also below 1.
                long diffHours = TimeUnit.MILLISECONDS.toHours(diff);

                // Returns false while less than an hour has passed since the last feeling.
                if (diffHours < 1) {
                    return showModal;
                }
            }
            showModal = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return showModal;
    }
}
