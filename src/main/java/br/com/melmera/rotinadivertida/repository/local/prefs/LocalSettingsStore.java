/*
 * Reads and writes app-wide settings, plus one PECS flag per dependent, in preferences. Each
 * accessor makes its own PreferencesStorageUtil, and setters call save() after writing. Most
 * getters catch exceptions, log them through CrashlyticsUtil and return a fixed fallback. The
 * stored reminder sound key is mapped two ways: to a notification channel id suffix, and to an
 * android.resource URI for a raw sound. The system default notification sound is used when the key
 * is not one of the four known ones.
 */
package br.com.melmera.rotinadivertida.repository.local.prefs;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.PreferencesStorageUtil;

/**
 * Classe de persistencia de dados
 */
public class LocalSettingsStore {

    /**
     * getTaskReminderSoundChannel and getTaskReminderSoundUri accept only these four keys. A new
     * key must be added to both equality checks and to the raw resource mapping, or it falls back
     * to the base channel and the system sound.
     */
    public static final String REMINDER_SOUND1 = "reminder_sound1";
    public static final String REMINDER_SOUND2 = "reminder_sound2";
    public static final String REMINDER_SOUND3 = "reminder_sound3";
    public static final String REMINDER_SOUND4 = "reminder_sound4";

    /**
     * setHourFormat stores any int without checking it. isHourFormatAmPm is true only for exactly
     * 12, so 24 or any other stored number reads as not AM/PM. A missing value is read with 12
     * passed as the default.
     */
    public static final int HOUR_FORMAT_12 = 12;
    public static final int HOUR_FORMAT_24 = 24;

    private static final String KEY_SPEECH_SPEED = "keySpeechSpeed";
    private static final String KEY_TASK_REMINDER_SOUND = "keyTaskReminderSound";
    private static final String KEY_ENABLE_TASK_REWARDS = "keyEnableTaskRewards";
    private static final String KEY_ENABLE_TASK_ALARM = "keyEnableTaskAlarm";
    private static final String KEY_ENABLE_VOICE = "keyEnableVoice";
    private static final String KEY_ENABLE_FEELINGS = "keyEnableFeelings";
    private static final String KEY_ENABLE_BIOMETRIC_LOGIN = "keyEnableBiometricLogin";
    /**
     * This is a prefix only; the PECS accessors append the dependent id, so dependent 3 uses
     * KEY_ENABLE_PECS + "3".
     */
    private static final String KEY_ENABLE_PECS = "keyEnablePECS_";
    private static final String KEY_START_MODULE = "keyStartModule";
    private static final String KEY_PECS_SHOW_ACTION = "keyPECSShowAction";
    private static final String KEY_PECS_SHOW_ONLY_USER = "keyPecsShowOnlyUser";
    private static final String KEY_HOUR_FORMAT = "keyHourFormat";
    private static final String KEY_TASK_VIEW_ITEM_CARD = "keyTaskViewItemCard";
    private static final String KEY_AUTO_START_RESOLVED = "keyAutoStartResolved";

    /**
     * Only the speeds 0.4, 0.7 and 1.0 are accepted. Any other stored value, or an exception while
     * reading, yields 0.7.
     */
    public static Float getSpeechSpeed(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
            float value = storage.getFloat(KEY_SPEECH_SPEED);

            // This is an exact float comparison, so a stored 0.5f fails all three tests and gets
            // replaced by 0.7.
            boolean valid = value == 0.4f || value == 0.7f || value == 1.0f;
            //se nao houver valor valido salvo ele usará como padrao o 0.7
            return valid ? value : 0.7f;

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return 0.7f;
    }

    /**
     * The value is written without validation. A speed outside the three accepted by
     * getSpeechSpeed stays in storage but is read back as 0.7.
     */
    public static void setSpeechSpeed(Context context, Float velocity) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
            storage.setFloat(KEY_SPEECH_SPEED, velocity);
            storage.save();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * There is no try block here, so storage exceptions reach the caller. REMINDER_SOUND1 is
     * passed as the default.
     */
    public static String getTaskReminderSound(Context context) {
        PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
        return storage.getStringDefault(KEY_TASK_REMINDER_SOUND, REMINDER_SOUND1);
    }

    public static void setTaskReminderSound(Context context, String soundKey) {
        PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
        storage.setString(KEY_TASK_REMINDER_SOUND, soundKey);
        storage.save();
    }

    /**
     * Builds a channel id per sound. The base id from the task_reminder_channel_id string gets "-"
     * plus the key when the key is known, for example base + "-reminder_sound2". An unknown key
     * leaves the base id unchanged.
     */
    public static String getTaskReminderSoundChannel(Context context, String soundKey) {
        String channel = context.getString(R.string.task_reminder_channel_id);
        try {
            // A null soundKey throws here. The exception is logged, and the base id without a
            // suffix is returned.
            boolean valid = soundKey.equals(REMINDER_SOUND1) || soundKey.equals(REMINDER_SOUND2) ||
                            soundKey.equals(REMINDER_SOUND3) || soundKey.equals(REMINDER_SOUND4);
            channel += valid ? "-" + soundKey : "";
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return channel;
    }

    /**
     * Resolves the stored sound key to a playable URI: the matching raw resource for a known key,
     * otherwise the system default notification sound.
     */
    public static Uri getTaskReminderSoundUri(Context context) {
        try {
            String soundKey = getTaskReminderSound(context);
            boolean valid = soundKey.equals(REMINDER_SOUND1) || soundKey.equals(REMINDER_SOUND2) ||
                            soundKey.equals(REMINDER_SOUND3) || soundKey.equals(REMINDER_SOUND4);

            if (valid) {
                String sound1 = "android.resource://" + context.getPackageName() + "/" + R.raw.reminder1;
                String sound2 = "android.resource://" + context.getPackageName() + "/" + R.raw.reminder2;
                String sound3 = "android.resource://" + context.getPackageName() + "/" + R.raw.reminder3;
                String sound4 = "android.resource://" + context.getPackageName() + "/" + R.raw.reminder4;
                // Only REMINDER_SOUND4 reaches the last branch, because valid has already ruled
                // out every other value.
                return Uri.parse(soundKey.equals(REMINDER_SOUND1) ? sound1
                        : (soundKey.equals(REMINDER_SOUND2) ? sound2
                        : (soundKey.equals(REMINDER_SOUND3) ? sound3
                        : sound4)));
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        // This line is reached for any stored key other than the four known ones, and after an
        // exception.
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    public static void setTaskRewardsEnabled(Context context, boolean enabled) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setBoolean(KEY_ENABLE_TASK_REWARDS, enabled);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Voice, task rewards, task reminders, biometric login, PECS, PECS action and feelings all
     * read as enabled when never set. True is passed as the default and is also returned after an
     * exception.
     */
    public static boolean isVoiceEnabled(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
            return storage.getBoolean(KEY_ENABLE_VOICE, true);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return true;
    }

    public static void setVoiceEnabled(Context context, boolean enabled) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
            storage.setBoolean(KEY_ENABLE_VOICE, enabled);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static boolean isTaskRewardsEnabled(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
            return storage.getBoolean(KEY_ENABLE_TASK_REWARDS, true);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return true;
    }

    public static void setTaskReminderEnabled(Context context, boolean enabled) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
            storage.setBoolean(KEY_ENABLE_TASK_ALARM, enabled);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * The reminder switch is stored under KEY_ENABLE_TASK_ALARM, which is the same key
     * setTaskReminderEnabled writes.
     */
    public static boolean isTaskReminderEnabled(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getBoolean(KEY_ENABLE_TASK_ALARM, true);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return true;
    }

    /**
     * There is no try block here, so failures reach the caller, unlike the flag getters.
     */
    public static int getHourFormat(Context context) {
        PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
        return storage.getInt(KEY_HOUR_FORMAT, HOUR_FORMAT_12);
    }

    public static boolean isHourFormatAmPm(Context context) {
        return getHourFormat(context) == HOUR_FORMAT_12;
    }

    public static void setHourFormat(Context context, int hourFormat) {
        PreferencesStorageUtil storage = new PreferencesStorageUtil(context);
        storage.setInt(KEY_HOUR_FORMAT, hourFormat);
        storage.save();
    }

    public static void setBiometricLoginEnabled(Context context, boolean enabled) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setBoolean(KEY_ENABLE_BIOMETRIC_LOGIN, enabled);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static boolean isBiometricLoginEnabled(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getBoolean(KEY_ENABLE_BIOMETRIC_LOGIN, true);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return true;
    }

    /**
     * Writes the flag under the dependent's own key. isPECSEnabled never reads keys for ids of
     * zero or below, so a value saved for such an id has no effect there.
     */
    public static void setPECSEnabled(Context context, int dependentId, boolean enabled) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setBoolean(KEY_ENABLE_PECS + String.valueOf(dependentId), enabled);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static boolean isPECSEnabled(Context context, int dependentId) {
        try {
            // Ids of zero or below skip storage and count as enabled; for example,
            // isPECSEnabled(context, 0) is true whatever was saved.
            if (dependentId <= 0) return true;
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getBoolean(KEY_ENABLE_PECS + String.valueOf(dependentId), true);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return true;
    }

    public static void setStartModule(Context context, int module) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setInt(KEY_START_MODULE, module);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static int getStartModule(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            // No default is passed, so an unset module yields whatever getInt returns for a
            // missing key. Only an exception returns 0.
            return storage.getInt(KEY_START_MODULE);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return 0;
    }

    public static void setPecsShowAction(Context context, boolean show) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setBoolean(KEY_PECS_SHOW_ACTION, show);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static boolean isPecsShowAction(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getBoolean(KEY_PECS_SHOW_ACTION, true);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return true;
    }

    public static void setPecsShowOnlyUser(Context context, boolean show) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setBoolean(KEY_PECS_SHOW_ONLY_USER, show);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Unlike the other PECS flags, this one reads as false when it was never set.
     */
    public static boolean isPecsShowOnlyUser(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getBoolean(KEY_PECS_SHOW_ONLY_USER, false);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return true;
    }

    public static void setFeelingsEnabled(Context context, boolean enabled) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setBoolean(KEY_ENABLE_FEELINGS, enabled);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public static boolean isFeelingsEnabled(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getBoolean(KEY_ENABLE_FEELINGS, true);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return true;
    }

    public static void setTaskViewItemAsCard(Context context,  boolean asCard) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setBoolean(KEY_TASK_VIEW_ITEM_CARD, asCard);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Reads as true only after setTaskViewItemAsCard(true) has been saved.
     */
    public static boolean isTaskViewItemAsCard(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getBoolean(KEY_TASK_VIEW_ITEM_CARD, false);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return true;
    }

    public static void setAutoStartResolved(Context context,  boolean enabled) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            storage.setBoolean(KEY_AUTO_START_RESOLVED, enabled);
            storage.save();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Stays false until setAutoStartResolved(true) is saved, and is also false after an exception.
     */
    public static boolean isAutoStartResolved(Context context) {
        try {
            PreferencesStorageUtil storage = new PreferencesStorageUtil(context.getApplicationContext());
            return storage.getBoolean(KEY_AUTO_START_RESOLVED, false);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return false;
    }
}
