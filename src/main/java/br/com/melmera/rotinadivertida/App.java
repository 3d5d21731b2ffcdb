/*
 * Static holder of app-wide constants, thin wrappers over preference storage, and a few helpers
 * for navigation and bundled data. Each setter writes one keyed value through a new
 * PreferencesStorageUtil and calls save(). Each getter reads the same key back and falls back to a
 * fixed default. The user, the selected dependent and the system config travel through Gson as
 * JSON strings. Every preference wrapper catches its exceptions and reports them to
 * CrashlyticsUtil, so callers get a default value instead of an error. logout and restartApp clear
 * or keep that stored state and then start a fresh task, and the PECS loaders parse JSON lists
 * from raw resources.
 */
package br.com.melmera.rotinadivertida;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.entity.SystemConfig;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.PreferencesStorageUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.firebase.realtime.UserFirebaseDAO;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.login.LoginActivity;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class App {

    /**
     * Tag shared by every Log call in this class.
     */
    public static final String TAG = "ROTINADIVERTIDA";

    public static Locale localeEnUS = new Locale("en", "US");

    public static final long HOURS_TO_REGISTER_FEELING = 0L;

    // URL usada para acesso a política de privacidade e termos de uso
    public static final String URL_PRIVACY_POLICY = "https://www.routine-app.example/privacy-policy.html";

    // ANUNCIOS
    public static final String AD_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String AD_PARENT_UNIT_ID = "YOUR_PARENT_AD_UNIT_ID";
    public static final String AD_TASK_DONE_UNIT_ID = "YOUR_TASK_DONE_AD_UNIT_ID";
    public static final String AD_REWARD_UNIT_ID = "YOUR_REWARD_AD_UNIT_ID";
    public static final String TEST_AD_PARENT_UNIT_ID = "ca-app-pub-3940256099942544/1044960115";
    public static final String TEST_AD_REWARD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    public static final String TEST_AD_INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    // tipos de modulos iniciais do aplicativo
    public static final int START_MODULE_DEPENDENTS = 0;
    public static final int START_MODULE_PECS = 1;

    // tamanho da imagem em pixel para compressao dos arquivos
    public static final int SIZE_IMAGE_COMPRESS_WIDTH = 380;
    public static final int SIZE_IMAGE_COMPRESS_HEIGHT = 380;

    // diretorio onde serao salvos todos os arquivos
    public static final String DIR_FILES_APP = "rotina-divertida";

    // params da acao de broadcast
    public static final String BROADCAST_PARAM_ACTION = "action";
    public static final String BROADCAST_PARAM_CONTEXT = "context";
    public static final String BROADCAST_PARAM_QUERY = "query";
    public static final String BROADCAST_SEND_MESSAGE = "broadcast-send-message";

    // constantes usadas para gravar no prefs
    public static final String KEY_ACCESS_TOKEN = "keyAccessToken";
    public static final String KEY_SELECTED_DEPENDENT_OBJ = "keySelectedDependentObj";
    public static final String KEY_CRYSTALS = "keyCrystals";
    public static final String KEY_USER_OBJ = "keyUserObj";
    public static final String KEY_IS_FIRST_REPORT = "keyIsFirstReport";
    public static final String KEY_IS_FIRST_TIME_LAUNCH = "keyIsFirstTimeLaunchV2";
    public static final String KEY_IS_SHOW_WALKTHROUGH = "keyIsShowWalkthrough";
    public static final String KEY_ALARM_EXECUTION_DATE = "keyAlarmExecutionDate";
    public static final String KEY_COUNT_NOTIFICATION = "keyCountNotification";
    public static final String KEY_LAST_SYNC_DATE = "keyLastSyncDate";
    public static final String KEY_LAST_ADS_DATE = "keyLastAdsDate";
    public static final String KEY_IS_PRO = "keyIsPro";
    public static final String KEY_HAS_SIGNATURE = "keyHasSignature";
    public static final String KEY_SYSTEM_CONFIG_JSON = "keySystemConfigJson";
    public static final String KEY_ROUTINE_LIST = "keyRoutineList";
    public static final String KEY_TASK_LIST = "keyTaskList";
    public static final String KEY_ROUTINE_TASK_LIST = "keyRoutineTaskList";
    public static final String KEY_ROUTINE_CONTROL_LIST = "keyRoutineControlList";
    public static final String KEY_COMPLETED_TASKS = "keyCompletedTasks";
    public static final String KEY_ONESIGNAL_PLAYER_ID = "keyOneSignalPlayerId";

    public static final int REPORT_MIN_MONTH = 8;
    public static final int REPORT_MIN_YEAR = 2020;
    public static final int REPORT_MAX_NAV_MONTHS = 6;

    public static final int CROP_MAX_X = 380;
    public static final int CROP_MAX_Y = 380;

    public static final int GA_TRACKER_ID_X_VALUE = 100;

    public static final String DEVICE_OS_ANDROID = "1";

    public static final String PARAM_FACEBOOK_ID = "id";
    public static final String PARAM_FACEBOOK_NAME = "name";
    public static final String PARAM_FACEBOOK_EMAIL = "email";
    public static final String PARAM_FACEBOOK_GENDER = "gender";
    public static final String PARAM_FACEBOOK_BIRTHDAY = "birthday";

    public static final String PARAM_FCM_DATA_TITLE = "title";
    public static final String PARAM_FCM_DATA_MESSAGE = "text";
    public static final String PARAM_FCM_DATA_URL = "url";

    /**
     * These ints are enum ordinals, so they match the cases in getByValue only while the constant
     * order OPEN, COMPLETE, CANCELED, AVAILABLE is kept; reordering the enum shifts every status
     * value derived from them.
     */
    public static final int TASK_STATUS_OPEN = TaskStatus.OPEN.ordinal();
    public static final int TASK_STATUS_COMPLETE = TaskStatus.COMPLETE.ordinal();
    public static final int TASK_STATUS_CANCELED = TaskStatus.CANCELED.ordinal();
    public static final int TASK_STATUS_NOT_AVAILABLE = TaskStatus.AVAILABLE.ordinal();

    public enum TaskStatus
    {
        OPEN,
        COMPLETE,
        CANCELED,
        AVAILABLE,
        UNKNOWN;

        /**
         * Maps a stored int back to a status: 0 OPEN, 1 COMPLETE, 2 CANCELED, 3 AVAILABLE. Any
         * other value, such as -1 or 4, yields UNKNOWN instead of throwing as values()[value]
         * would.
         */
        public static TaskStatus getByValue(int value)
        {
            switch (value)
            {
                case 0:
                    return OPEN;
                case 1:
                    return COMPLETE;
                case 2:
                    return CANCELED;
                case 3:
                    return AVAILABLE;
                default:
                    return UNKNOWN;
            }
        }
    }

    public static final int REWARD_REDEEM_STATUS_AWAITING = 0;
    public static final int REWARD_REDEEM_STATUS_ACCEPTED = 1;
    public static final int REWARD_REDEEM_STATUS_DENIED = 2;


    public static final String ASSISTANT_EVENT_WELCOME = "WELCOME";

    //-------------------------------------------------------------------------
    // Dados internos da aplicacao
    //-------------------------------------------------------------------------

    /**
     * Apaga os dados relacionados as informacoes do prefs
     *
     * @param ctx
     */
    public static void resetPrefsData(Context ctx)
    {

        // Each setter below catches and logs its own exceptions, so one failed write does not stop
        // the next one. Keys not written here, such as crystals, PRO status, signature,
        // walkthrough and system config, keep their values after a reset.
        try {

            // Passing null stores Gson's text "null" under the user key, which getUser parses back
            // to a null User.
            App.setUser(ctx, null);
            App.setDependent(ctx, null);
            // Zero makes isSyncAllowed treat sync as never done, so the next sync is allowed.
            App.setLastSyncDate(ctx, 0L);
            // Stores false rather than removing the key, so after a reset isFirstTimeLaunch
            // returns false instead of its default true.
            App.setFirstTimeLaunch(ctx, false);

            Log.d(App.TAG, "Resetou as informacoes do prefs.");

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

    }

    //-------------------------------------------------------------------------
    // OneSignal id
    //-------------------------------------------------------------------------

    public static boolean setOneSignalPlayerId(Context ctx, String userId) {

        boolean retorno = false;

        try {

            // A null or empty id leaves any previously stored id in place and still reports
            // success with true.
            if(Util.isNullOrEmpty(userId))
                return true;

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());

            sharedPreferences.setString(App.KEY_ONESIGNAL_PLAYER_ID, userId);

            sharedPreferences.save();

            retorno = true;

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        // false only when the write threw.
        return retorno;

    }

    public static String getOneSignalPlayerId(Context ctx) {

        String retorno = null;

        try {

            // Returns null only if the read throws; otherwise it returns whatever getString gives
            // for the key.
            retorno = new PreferencesStorageUtil(ctx.getApplicationContext()).getString(App.KEY_ONESIGNAL_PLAYER_ID);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return retorno;

    }

    //-------------------------------------------------------------------------
    // Usuario
    //-------------------------------------------------------------------------

    /**
     * Salva em pref, o usuario selecionado.
     *
     * @param Context  ctx
     * @param User   usuario
     */
    public static boolean setUser(Context ctx, User usuario)
    {

        boolean retorno = false;

        try {

            // Serializes the whole User to JSON; a null user becomes the text "null".
            String strJson = new Gson().toJson(usuario);

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());

            sharedPreferences.setString(App.KEY_USER_OBJ, strJson);

            sharedPreferences.save();

            retorno = true;

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return retorno;

    }

    /**
     * Recupera o usuario padrão salvo em prefs.
     *
     * @param Context ctx
     * @return Usuario
     */
    public static User getUser(Context ctx)
    {

        User objeto = null;

        try {

            String json = new PreferencesStorageUtil(ctx.getApplicationContext()).getString(App.KEY_USER_OBJ);

            // A null read skips parsing. A stored "null" text passes this check, and Gson returns
            // a null User from it.
            if(json != null)
            {
                Gson gson = new Gson();
                objeto = gson.fromJson(json, User.class);
            }

        } catch (Exception ex) {

            // Malformed JSON lands here, and the method returns null as if no user were saved.
            CrashlyticsUtil.logException(ex);

        }

        return objeto;

    }

    /**
     * Verifica se a data atual - data da ultima sincronia é maior do que 5 minutos
     * @param ctx
     * @return
     */
    public static boolean isSyncAllowed(Context ctx)
    {

        // Starts as allowed, so a missing timestamp or a failed read never blocks syncing.
        boolean syncAllowed = true;

        try {

            long lastSyncDate = App.getLastSyncDate(ctx);

            // Zero, as written by resetPrefsData, means no sync has been recorded yet.
            if(lastSyncDate > 0L) {

                // TEMPO_SYNC_MIN 1000 = 1 segundo
                long TEMPO_SYNC_MIN = 300000L; // 5 minutos
                long now = System.currentTimeMillis();

                long diff = now - lastSyncDate;

                // Example: last sync at 1,000,000 ms and now 1,200,000 ms gives a diff of 200,000,
                // within 300,000, so sync is refused; at 1,300,001 ms the diff is 300,001 and sync
                // is allowed. A clock set behind the stored time gives a negative diff and also
                // refuses.
                if(diff <= TEMPO_SYNC_MIN)
                    syncAllowed = false;
            }

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return syncAllowed;

    }

    //-------------------------------------------------------------------------
    // Dependente
    //-------------------------------------------------------------------------
    /**
     * Salva em pref, o dependente selecionado.
     *
     * @param Context  ctx
     * @param Dependent dependente
     */
    public static boolean setDependent(Context ctx, Dependent dependente)
    {

        boolean retorno = false;

        try {

            // Same JSON round trip as setUser; null clears the selection by storing "null".
            String strJson = new Gson().toJson(dependente);

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());

            sharedPreferences.setString(App.KEY_SELECTED_DEPENDENT_OBJ, strJson);

            sharedPreferences.save();

            retorno = true;

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return retorno;

    }

    /**
     * Recupera o dependente padrão salvo em prefs.
     *
     * @param Context ctx
     * @return Dependent
     */
    public static Dependent getDependent(Context ctx)
    {

        Dependent objeto = null;

        try {

            String json = new PreferencesStorageUtil(ctx.getApplicationContext()).getString(App.KEY_SELECTED_DEPENDENT_OBJ);

            if(json != null)
            {
                Gson gson = new Gson();
                // Parse failures are caught below and return null, the same result as having no
                // selection.
                objeto = gson.fromJson(json, Dependent.class);
            }

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return objeto;

    }


    //-------------------------------------------------------------------------
    // Status para assinaturas
    //-------------------------------------------------------------------------

    /**
     * Salva em pref, o estado da versão
     *
     * @param Context  ctx
     * @param boolean isPro
     */
    public static void setPro(Context ctx, boolean isPro)
    {

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            sharedPreferences.setBoolean(App.KEY_IS_PRO, isPro);
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

    }

    /**
     * Recupera se a versão salva em prefs é versao PRO.
     *
     * @param Context ctx
     * @return boolean
     */
    public static boolean isPro(Context ctx)
    {

        boolean isPro = false;

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            // Defaults to false, so a device that never stored the flag is treated as not PRO.
            isPro = sharedPreferences.getBoolean(App.KEY_IS_PRO, false);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return isPro;

    }

    public static void setHasSignature(Context ctx, boolean hasSignature)
    {

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            sharedPreferences.setBoolean(App.KEY_HAS_SIGNATURE, hasSignature);
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

    }

    public static boolean hasSignature(Context ctx)
    {

        boolean isFirstTime = false;

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            // Defaults to false when the key was never written.
            isFirstTime = sharedPreferences.getBoolean(App.KEY_HAS_SIGNATURE, false);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return isFirstTime;

    }

    //-------------------------------------------------------------------------
    // Primeira vez que abre o aplicativo (app instalado)
    //-------------------------------------------------------------------------

    /**
     * Informar no SharedPreferences, que a aplicação foi executada pela primeira vez.
     *
     * @param Context      ctx
     * @param boolean firstTime
     */
    public static void setFirstTimeLaunch(Context ctx, boolean firstTime) {

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            sharedPreferences.setBoolean(App.KEY_IS_FIRST_TIME_LAUNCH, firstTime);
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

    }

    /**
     * Verificar no SharedPreferences se a aplicação foi executada pela primeira vez.
     *
     * @param Context ctx
     * @return boolean
     */
    public static boolean isFirstTimeLaunch(Context ctx)
    {

        boolean isFirstTime = true;

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            // A missing key means nothing has marked the app as launched yet, so the default is
            // true; resetPrefsData stores false explicitly.
            isFirstTime = sharedPreferences.getBoolean(App.KEY_IS_FIRST_TIME_LAUNCH, true);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return isFirstTime;

    }

    public static void setShowWalkthrough(Context ctx, boolean show)
    {

        try
        {
            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            sharedPreferences.setBoolean(App.KEY_IS_SHOW_WALKTHROUGH, show);
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

    }

    public static boolean isShowWalkthrough(Context ctx)
    {

        boolean retorno = true;

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            // Defaults to true, so the walkthrough counts as pending until something stores false.
            retorno = sharedPreferences.getBoolean(App.KEY_IS_SHOW_WALKTHROUGH, true);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return retorno;

    }

    //-------------------------------------------------------------------------
    // data da ultima execucao do alarm
    //-------------------------------------------------------------------------

    public static void setLastExecutionJobAlarm(Context ctx, String date)
    {
        try {
            // Stores the date string exactly as given, with no format check;
            // getLastExecutionJobAlarm hands the same text back.
            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            sharedPreferences.setString(App.KEY_ALARM_EXECUTION_DATE, date);
            sharedPreferences.save();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    public static String getLastExecutionJobAlarm(Context ctx)
    {

        String strRetorno = null;

        try {
            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            strRetorno = sharedPreferences.getString(App.KEY_ALARM_EXECUTION_DATE);
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }

        return strRetorno;
    }


    //-------------------------------------------------------------------------
    // Notificacao - quantidade de notificacoes
    //-------------------------------------------------------------------------

    /**
     * Saves the count the notifications
     * @param ctx
     * @param countNotification
     */
    public static void setCountNotification(Context ctx, int countNotification) {

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            sharedPreferences.setInt(App.KEY_COUNT_NOTIFICATION, countNotification);
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }
    }

    public static int getCountNotification(Context ctx) {

        // -1 is returned only when the read throws; otherwise the method returns the stored value,
        // or whatever getInt gives for a missing key.
        int count = -1;

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            count = sharedPreferences.getInt(App.KEY_COUNT_NOTIFICATION);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return count;

    }

    //-------------------------------------------------------------------------
    // Salva a data de ultima sincronia com o servidor
    //-------------------------------------------------------------------------

    public static void setLastSyncDate(Context ctx, long date) {

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            // Holds epoch milliseconds, which isSyncAllowed compares against
            // System.currentTimeMillis.
            sharedPreferences.setLong(App.KEY_LAST_SYNC_DATE, date);
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }
    }

    public static long getLastSyncDate(Context ctx) {

        // 0 on failure, which isSyncAllowed reads as never synced.
        long lastSync = 0L;

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            lastSync = sharedPreferences.getLong(App.KEY_LAST_SYNC_DATE);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return lastSync;

    }

    //-------------------------------------------------------------------------
    // data do ultimo anuncio
    //-------------------------------------------------------------------------

    public static void setLastAdsDate(Context ctx, long date) {
        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            // Epoch milliseconds, compared by isAdsAllowed against the current time.
            sharedPreferences.setLong(App.KEY_LAST_ADS_DATE, date);
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }
    }

    public static long getLastAdsDate(Context ctx) {
        // 0 on failure, which isAdsAllowed reads as no ad shown yet.
        long date = 0L;
        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            date = sharedPreferences.getLong(App.KEY_LAST_ADS_DATE);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return date;
    }

    public static boolean isAdsAllowed(Context ctx)
    {

        boolean isAllowed = true;

        try {

            long lastAdsDate = App.getLastAdsDate(ctx);

            if(lastAdsDate > 0L) {

                // TEMPO_MIN 1000 = 1 segundo
                long TEMPO_MIN = 90000L; // 1 minuto e meio
                long now = System.currentTimeMillis();

                long diff = now - lastAdsDate;

                // Example: an ad at 500,000 ms and now 560,000 ms gives a diff of 60,000, within
                // 90,000, so no ad is shown; from 590,001 ms on, ads are allowed again. The window
                // is 90 seconds, shorter than the 5 minutes used for syncing.
                if(diff <= TEMPO_MIN)
                    isAllowed = false;
            }

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return isAllowed;

    }

    //-------------------------------------------------------------------------
    // Configuracoes do sistema
    //-------------------------------------------------------------------------

    /**
     * Retorna o json convertido em objeto referentes as configuracoes salvas em prefs
     * @param ctx
     * @return SystemConfig
     */
    public static SystemConfig getSystemConfig(Context ctx)
    {

        // A fresh SystemConfig is the fallback when nothing is stored or parsing throws, so
        // callers get its default field values.
        SystemConfig objeto = new SystemConfig();

        try {

            // This store wraps ctx itself rather than its application context, unlike the other
            // wrappers in this class.
            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx);

            Gson gson = new Gson();

            String json = sharedPreferences.getString(App.KEY_SYSTEM_CONFIG_JSON);

            // Null or empty text skips Gson and keeps the fallback; non-empty text replaces it
            // with the parsed object.
            if(!Util.isNullOrEmpty(json))
                objeto = gson.fromJson(json, SystemConfig.class);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return objeto;

    }

    public static void setSystemConfig(Context ctx, SystemConfig objeto)
    {

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx);

            // Null stores a null string, not the text "null" that Gson would produce as in
            // setUser.
            if(objeto == null)

                sharedPreferences.setString(App.KEY_SYSTEM_CONFIG_JSON, null);

            else
            {
                Gson gson = new Gson();

                String json = gson.toJson(objeto);

                sharedPreferences.setString(App.KEY_SYSTEM_CONFIG_JSON, json);
            }

            // One save covers both branches.
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

    }

    //-------------------------------------------------------------------------
    // assuntos de contato
    //-------------------------------------------------------------------------

    public static List<String> getContactSubjectList(Context ctx) {

        List<String> subs = new ArrayList<String>();
        // Builds a new list on each call, in resource order 1 to 5, with the texts localized by
        // the context's current resources.
        subs.add(ctx.getResources().getString(R.string.contact_subject_array_1));
        subs.add(ctx.getResources().getString(R.string.contact_subject_array_2));
        subs.add(ctx.getResources().getString(R.string.contact_subject_array_3));
        subs.add(ctx.getResources().getString(R.string.contact_subject_array_4));
        subs.add(ctx.getResources().getString(R.string.contact_subject_array_5));

        return subs;

    }

    //-------------------------------------------------------------------------
    // titulos das etapas
    //-------------------------------------------------------------------------

    public static String[] getStepsTitlesList(Context ctx)
    {
        // Seven titles in this fixed order; the third and fourth reuse the start-hour and end-hour
        // labels between steps_titles_2 and steps_titles_4.
        return new String[]{
            ctx.getResources().getString(R.string.steps_titles_1),
            ctx.getResources().getString(R.string.steps_titles_2),
            ctx.getResources().getString(R.string.label_hour_start),
            ctx.getResources().getString(R.string.label_hour_end),
            ctx.getResources().getString(R.string.steps_titles_4),
            ctx.getResources().getString(R.string.steps_titles_5),
            ctx.getResources().getString(R.string.steps_titles_6),
        };
    }

    //-------------------------------------------------------------------------
    // array de string com os dias da semana
    //-------------------------------------------------------------------------

    public static String[] getWeekdayList(Context ctx)
    {
        String[] weekDays = new String[7];
        // Resources are looked up by name, array_weekday_1 through array_weekday_7, and stored at
        // index i-1, so index 0 holds day 1.
        for(int i = 1; i <= 7 ; i++) {
            // getIdentifier returns 0 for a missing name, and getString(0) then throws
            // Resources.NotFoundException, which this method does not catch.
            int id = ctx.getResources().getIdentifier("array_weekday_" + i, "string", ctx.getPackageName());
            String weekDay = ctx.getString(id);
            weekDays[i-1] = weekDay;
        }

        return weekDays;
    }

    //-------------------------------------------------------------------------
    // Para o aplicativo indiferente onde estiver e faz o logout
    //-------------------------------------------------------------------------

    public static void logout(Context ctx) {

        Log.i(App.TAG, "Logout");

        // Local preferences are cleared before the remote sign-out, so the stored user and
        // dependent are already gone if signOut throws.
        App.resetPrefsData(ctx);

        UserFirebaseDAO.signOut();

        // Only an Activity context can finish its task; for any other context the login screen is
        // simply started.
        if(ctx instanceof Activity) {

            Activity a = (Activity) ctx;

            a.finish();
            ActivityCompat.finishAffinity(a);

        }

        Intent intent = new Intent(ctx, LoginActivity.class);
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK removes whatever
        // stack remains, so Back cannot return to the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);

    }

    public static void fecharApp(Context ctx)
    {

        // Does nothing for a non-Activity context; otherwise it finishes this activity and every
        // activity below it with the same affinity.
        if(ctx instanceof Activity) {

            Activity a = (Activity) ctx;

            a.finish();
            ActivityCompat.finishAffinity(a);

        }

    }

    //-------------------------------------------------------------------------
    // Reinicia o aplicativo...
    //-------------------------------------------------------------------------

    /**
     * Refreshes the application (First Activity)
     * @param ctx
     */
    public static void restartApp(Context ctx)
    {
        // Plain restart, with the language-change flag set to false.
        restartApp(ctx, false);
    }

    public static void restartApp(Context ctx, boolean isChangeLanguage)
    {

        try {

            Intent in = new Intent(ctx, SplashActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Passed under the extraIsChangeLanguage key for the relaunched SplashActivity; any
            // reader must use this exact key string.
            in.putExtra("extraIsChangeLanguage", isChangeLanguage);

            ctx.startActivity(in);

            // Old activities are finished only after the start request is made; for a non-Activity
            // context, CLEAR_TASK alone replaces the existing stack.
            if (ctx instanceof Activity)
            {
                ((Activity) ctx).finish();
                ActivityCompat.finishAffinity((Activity) ctx);
            }

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

    }

    //-------------------------------------------------------------------------
    // Cristais
    //-------------------------------------------------------------------------

    public static void addCrystal(Context ctx, long creditos) {

        try {

            long oldCredits = getCrystals(ctx);

            Log.d(TAG, "==> addCrystals old:" + oldCredits);

            // Example: 10 stored plus 5 gives 15. A negative stored balance is discarded and the
            // result is just creditos, so -3 stored plus 5 gives 5.
            if(oldCredits >= 0L)
                creditos = oldCredits + creditos;

            Log.d(TAG, "==> addCrystals new:" + creditos);

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            sharedPreferences.setLong(App.KEY_CRYSTALS, creditos);
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

    }

    public static void removeCrystal(Context ctx, long creditos) {

        try {

            long oldCredits = getCrystals(ctx);

            Log.d(TAG, "==> removeCrystals old:" + oldCredits);

            // Clamps at zero: 10 stored minus 4 gives 6, but 3 stored minus 5 gives 0, never a
            // negative balance.
            if(oldCredits >= creditos)
                creditos = oldCredits - creditos;
            else
                creditos = 0L;

            Log.d(TAG, "==> removeCrystals new:" + creditos);

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            sharedPreferences.setLong(App.KEY_CRYSTALS, creditos);
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

    }

    public static long getCrystals(Context ctx) {

        long credits = 0L;

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            // Stays 0 if the read throws; the value logged below is the one returned.
            credits = sharedPreferences.getLong(App.KEY_CRYSTALS);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        Log.d(TAG, "==> getCrystals: " + credits);

        return credits;

    }

    //-------------------------------------------------------------------------
    // Relatorio
    //-------------------------------------------------------------------------

    /**
     * Informar no SharedPreferences, se o relatorio foi aberto pela primeira vez.
     *
     * @param Context      ctx
     * @param boolean firstTime
     */
    public static void setFirstReport(Context ctx, boolean firstTime) {
        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            sharedPreferences.setBoolean(App.KEY_IS_FIRST_REPORT, firstTime);
            sharedPreferences.save();

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }
    }

    /**
     * Verificar no SharedPreferences se o relatorio foi aberto pela primeira vez.
     *
     * @param Context ctx
     * @return boolean
     */
    public static boolean isFirstTimeReport(Context ctx)
    {

        boolean isFirstTime = true;

        try {

            PreferencesStorageUtil sharedPreferences = new PreferencesStorageUtil(ctx.getApplicationContext());
            // Defaults to true until setFirstReport stores a value.
            isFirstTime = sharedPreferences.getBoolean(App.KEY_IS_FIRST_REPORT, true);

        } catch (Exception ex) {

            CrashlyticsUtil.logException(ex);

        }

        return isFirstTime;

    }

    //-------------------------------------------------------------------------
    // PECSCard
    //-------------------------------------------------------------------------

    public static List<PECSCard> getPECSCards(Context ctx)
    {
        List<PECSCard> pecsCardList;

        // Reads the bundled pecs_cards raw resource. This loader and the two below do not catch
        // exceptions, so a missing resource or malformed JSON reaches the caller.
        InputStream is = ctx.getResources().openRawResource(R.raw.pecs_cards);
        Scanner scanner = new Scanner(is);
        StringBuilder builder = new StringBuilder();
        // Lines are appended with no separator, so line breaks in the resource are dropped before
        // Gson parses the text.
        while (scanner.hasNextLine()) {
            builder.append(scanner.nextLine());
        }

        // Closing the Scanner also closes the underlying resource stream.
        scanner.close();
        String jsonMap = builder.toString();
        // The anonymous TypeToken subclass keeps the List<PECSCard> element type at runtime, so
        // Gson builds PECSCard objects rather than generic maps.
        pecsCardList = new Gson().fromJson(jsonMap, new TypeToken<List<PECSCard>>(){}.getType());

        return pecsCardList;
    }

    public static List<PECSAction> getPECSActions(Context ctx)
    {
        List<PECSAction> pecsActionsList;

        // Same read-and-parse steps as getPECSCards, on the pecs_actions resource.
        InputStream is = ctx.getResources().openRawResource(R.raw.pecs_actions);
        Scanner scanner = new Scanner(is);
        StringBuilder builder = new StringBuilder();
        while (scanner.hasNextLine()) {
            builder.append(scanner.nextLine());
        }

        scanner.close();
        String jsonMap = builder.toString();
        pecsActionsList = new Gson().fromJson(jsonMap, new TypeToken<List<PECSAction>>(){}.getType());

        return pecsActionsList;
    }

    public static List<PECSCategory> getPECSCategories(Context ctx)
    {
        List<PECSCategory> pecsCategoriesList;

        // Same steps again on pecs_categories, parsed into PECSCategory items.
        InputStream is = ctx.getResources().openRawResource(R.raw.pecs_categories);
        Scanner scanner = new Scanner(is);
        StringBuilder builder = new StringBuilder();
        while (scanner.hasNextLine()) {
            builder.append(scanner.nextLine());
        }

        scanner.close();
        String jsonMap = builder.toString();
        pecsCategoriesList = new Gson().fromJson(jsonMap, new TypeToken<List<PECSCategory>>(){}.getType());

        return pecsCategoriesList;
    }
}
