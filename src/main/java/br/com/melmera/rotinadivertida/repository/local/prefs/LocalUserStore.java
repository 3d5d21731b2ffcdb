package br.com.melmera.rotinadivertida.repository.local.prefs;

import android.content.Context;

import br.com.melmera.rotinadivertida.helpers.utils.PreferencesStorageUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe de persistencia de dados
 */
public class LocalUserStore {

    /**
     * Prefix only. Each key is completed with the user id, so every user has its own list and
     * timestamp.
     */
    public static final String KEY_DISABLED_REMINDER_LIST = "KEY_DISABLED_REMINDER_LIST_";
    public static final String KEY_SHOULD_UPDATE_FCM_TOKEN = "KEY_SHOULD_UPDATE_FCM_TOKEN_";

    /**
     * Never returns null. The result is an empty list when nothing is stored, when the stored JSON
     * is "null", or when parsing throws. Each call builds a fresh list, so callers may change it.
     */
    public static List<Integer> getDependentDisabledReminderList(Context context, int userId) {
        List<Integer> list = new ArrayList<>();
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            String json = storage.getString(KEY_DISABLED_REMINDER_LIST + String.valueOf(userId));
            if (json != null) {
                Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
                list = new Gson().fromJson(json, type);
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            storage.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void setDependentDisabledReminderList(Context context, final int userId, List<Integer> list) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setString(KEY_DISABLED_REMINDER_LIST + String.valueOf(userId), json);
            storage.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDependentReminderDisabled(Context context, int userId, int dependentId) {
        try {
            List<Integer> list = getDependentDisabledReminderList(context, userId);
            return list.contains(dependentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * No duplicate check is made. An id added twice is stored twice and stays in the list after
     * one removal.
     */
    public static void addDependentReminderDisabled(Context context, int userId, Integer dependentId) {
        try {
            List<Integer> list = getDependentDisabledReminderList(context, userId);
            list.add(dependentId);
            setDependentDisabledReminderList(context, userId, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeDependentReminderDisabled(Context context, int userId, Integer dependentId) {
        try {
            List<Integer> list = getDependentDisabledReminderList(context, userId);
            if (list != null && list.size() > 0) {
                // dependentId is an Integer, so this calls remove(Object) and drops the first
                // equal element. With an int it would remove by index.
                list.remove(dependentId);
            }
            setDependentDisabledReminderList(context, userId, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setShouldUpdateFcmTokenOnServer(Context context, int userId, final long timestamp) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setLong(KEY_SHOULD_UPDATE_FCM_TOKEN + userId, timestamp);
            storage.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms, which still fits in int arithmetic before widening to
     * long.
     */
    private static final long FOUR_HOUR = 4 * 60 * 60 * 1000; //4h
    /**
     * Check-and-set. A true result stores now, so further calls for the same user return
     * false for the next four hours. Exactly four hours is not enough, since the test is strictly
     * greater. A clock moved back gives a negative diff and also returns false.
     */
    public static boolean shouldUpdateFcmTokenOnServer(Context context, int userId) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            long lastTimestamp = storage.getLong(KEY_SHOULD_UPDATE_FCM_TOKEN + userId);
            long now = System.currentTimeMillis();
            long diff = now - lastTimestamp;

            if (diff > FOUR_HOUR) {
                setShouldUpdateFcmTokenOnServer(context, userId, now);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
