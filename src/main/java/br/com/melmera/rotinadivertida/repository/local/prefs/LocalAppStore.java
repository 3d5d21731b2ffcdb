/*
 * Keeps two integer counters in preferences and adds them into one badge number. Every getter and
 * setter builds its own PreferencesStorageUtil from the Context it is given. Setters call save()
 * after writing, and getters only read.
 */
package br.com.melmera.rotinadivertida.repository.local.prefs;

import android.content.Context;

import br.com.melmera.rotinadivertida.helpers.utils.PreferencesStorageUtil;

/**
 * Classe de persistencia de dados
 */
public class LocalAppStore {

    static final String KEY_NOTIFICATION_COUNT = "KEY_NOTIFICATION_COUNT";
    static final String KEY_REWARD_REDEEM_OPEN_COUNT = "KEY_REWARD_REDEEM_OPEN_COUNT";

    public static void setNotificationCount(Context context, final int numberOfItems) {
        PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
        storage.setInt(KEY_NOTIFICATION_COUNT, numberOfItems);
        storage.save();
    }

    public static int getNotificationCount(Context context) {
        PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
        return storage.getInt(KEY_NOTIFICATION_COUNT);
    }

    public static void setRewardRedeemOpenCount(Context context, final int numberOfItems) {
        PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
        storage.setInt(KEY_REWARD_REDEEM_OPEN_COUNT, numberOfItems);
        storage.save();
    }

    public static int getRewardRedeemOpenCount(Context context) {
        PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
        return storage.getInt(KEY_REWARD_REDEEM_OPEN_COUNT);
    }

    public static int getHomeBadgeCount(Context context) {
        // The badge is the plain sum of both counters. For example, 3 notifications and 2 open
        // reward redeems give 5.
        return getNotificationCount(context) + getRewardRedeemOpenCount(context);
    }
}
