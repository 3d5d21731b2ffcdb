/*
 * Keeps a chosen language key in preferences and applies it to a Context's resources.
 * changeAppLocale reads the key through getLanguage and getLanguageSystem, where a stored choice
 * wins over the system locale. It then passes the key to setLocale, which stores it again, turns
 * it into a Locale with getLocale and rebuilds the configuration. The preference key and the JVM
 * default Locale are state shared by these calls. getLanguageList builds a fixed list of Language
 * entries with label and flag, which getFlagByLanguage searches.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.RequiresApi;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class LocaleHelper {

    /**
     * Keys take the form "language" or "language_COUNTRY", the two shapes getLocale understands by
     * splitting on the underscore.
     */
    public static final String LANGUAGE_PORTUGUESE = "pt";
    /**
     * The one key with a country part; getLocale turns it into new Locale("pt", "PT"), and
     * getLanguageList gives it its own flag.
     */
    public static final String LANGUAGE_PORTUGUESE_PT = "pt_PT";
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_SPANISH = "es";

    public static final String LANGUAGE_AFRIKAANS = "af";
    public static final String LANGUAGE_ALBANIAN = "sq";
    public static final String LANGUAGE_AMHARIC = "am";
    public static final String LANGUAGE_ARABIC = "ar";
    public static final String LANGUAGE_ARMENIAN = "hy";
    public static final String LANGUAGE_AZERBAIJANI = "az";
    public static final String LANGUAGE_BASQUE = "eu";
    public static final String LANGUAGE_BELARUSIAN = "be";
    public static final String LANGUAGE_BENGALI = "bn";
    public static final String LANGUAGE_BULGARIAN = "bg";
    public static final String LANGUAGE_CATALAN = "ca";
    public static final String LANGUAGE_CHINESE = "zh";
    public static final String LANGUAGE_CROATIAN = "hr";
    public static final String LANGUAGE_CZECH = "cs";
    public static final String LANGUAGE_DANISH = "da";
    public static final String LANGUAGE_DUTCH = "nl";
    public static final String LANGUAGE_JAPANESE = "ja";
    public static final String LANGUAGE_ESTONIAN = "et";
    public static final String LANGUAGE_FINNISH = "fi";
    public static final String LANGUAGE_FRENCH = "fr";
    public static final String LANGUAGE_ITALIAN = "it";
    public static final String LANGUAGE_GALICIAN = "gl";
    public static final String LANGUAGE_GEORGIAN = "ka";
    public static final String LANGUAGE_GERMAN = "de";
    public static final String LANGUAGE_SOUTH_KOREA = "ko";
    public static final String LANGUAGE_GREECE = "el";
    public static final String LANGUAGE_GUJARATI = "gu";
    public static final String LANGUAGE_HEBREW = "iw";
    public static final String LANGUAGE_HINDI = "hi";
    public static final String LANGUAGE_HUNGARIAN = "hu";
    public static final String LANGUAGE_ICELANDIC = "is";
    public static final String LANGUAGE_INDONESIAN = "in";
    public static final String LANGUAGE_IRISH = "ga";
    public static final String LANGUAGE_KANNADA = "kn";
    public static final String LANGUAGE_KAZAKH = "kk";
    public static final String LANGUAGE_LAO = "lo";
    public static final String LANGUAGE_LATVIAN = "lv";
    public static final String LANGUAGE_LITHUANIAN = "lt";
    public static final String LANGUAGE_MACEDONIAN = "mk";
    public static final String LANGUAGE_MALAY = "ms";
    public static final String LANGUAGE_MALAYALAM = "ml";
    public static final String LANGUAGE_MAORI = "mi";
    public static final String LANGUAGE_MARATHI = "mr";
    public static final String LANGUAGE_MONGOLIAN = "mn";
    public static final String LANGUAGE_NEPALI = "ne";
    public static final String LANGUAGE_NORWEGIAN = "nn";
    public static final String LANGUAGE_PERSIAN = "fa";
    public static final String LANGUAGE_POLISH = "pl";
    public static final String LANGUAGE_PUNJABI = "pa";
    public static final String LANGUAGE_ROMANIAN = "ro";
    public static final String LANGUAGE_RUSSIAN = "ru";
    public static final String LANGUAGE_SERBIAN = "sr";
    public static final String LANGUAGE_SINHALA = "si";
    public static final String LANGUAGE_SLOVAK = "sk";
    public static final String LANGUAGE_SLOVENIAN = "sl";
    public static final String LANGUAGE_SWAHILI = "sw";
    public static final String LANGUAGE_SWEDISH = "sv";
    public static final String LANGUAGE_TAMIL = "ta";
    public static final String LANGUAGE_TELUGU = "te";
    public static final String LANGUAGE_THAI = "th";
    public static final String LANGUAGE_TURKISH = "tr";
    public static final String LANGUAGE_UKRAINIAN = "uk";
    public static final String LANGUAGE_URDU = "ur";
    public static final String LANGUAGE_VIETNAMESE = "vi";
    public static final String LANGUAGE_ZULU = "zu";
    public static final String LANGUAGE_TAGALOG = "tl";
    /**
     * Read once when the class is initialised, before any call here can reach Locale.setDefault,
     * so it keeps the startup default even after updateResources or updateResourcesLegacy change
     * it.
     */
    public static final String DEFAULT_LANGUAGE = Locale.getDefault().getLanguage();

    /**
     * Preference key written by setLanguage and read by getLanguageSystem, so a language saved
     * once is returned on later reads instead of the system locale.
     */
    private static final String PREFS_SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * Reapplies the current key (stored or system) to the given context; because it goes through
     * setLocale, the same key is also written back to preferences.
     */
    public static Context changeAppLocale(Context context) {
        String currentLanguage = LocaleHelper.getLanguage(context);
        return LocaleHelper.setLocale(context, currentLanguage);
    }

    /**
     * Saves the key before applying it, so later getLanguage calls return it. From Android N the
     * result is a new configuration Context that the caller must use; on older releases the given
     * context's resources are changed in place and that same context is returned.
     */
    public static Context setLocale(Context context, String language) {
        LocaleHelper.setLanguage(context, language);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            return updateResources(context, language);

        return updateResourcesLegacy(context, language);
    }

    /**
     * The "pt" start value is returned only if reading the system configuration throws before
     * language is reassigned.
     */
    public static String getLanguageSystem(Context context) {
        String language = LANGUAGE_PORTUGUESE;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                Locale systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
                // For a system locale of en-US this builds "en_US"; for a locale with an empty
                // country it yields just the language, such as "en".
                language = systemLocale.getCountry().isEmpty() ? systemLocale.getLanguage()
                        : systemLocale.getLanguage() + "_" + systemLocale.getCountry();
            }
            else language = Resources.getSystem().getConfiguration().locale.toString();
            PreferencesStorageUtil prefsGeneral = new PreferencesStorageUtil(context);
            // The stored value is read with the system key passed as the fallback argument. A
            // stored key that is neither null nor empty replaces the system key; otherwise
            // setLocale stores and applies the system key.
            if (!Util.isNullOrEmpty(prefsGeneral.getStringDefault(PREFS_SELECTED_LANGUAGE, language))) {
                language = prefsGeneral.getStringDefault(PREFS_SELECTED_LANGUAGE, language);
            }else {
                setLocale(context, language);
            }
        } catch (Exception e) {
            // Errors are printed and ignored, so the method returns whatever language held when
            // the failure happened.
            e.printStackTrace();
        }
        return language;
    }

    public static String getLanguage(Context context) {
        return getLanguageSystem(context);
    }

    /**
     * Failures while writing the preference are printed and swallowed, so callers such as
     * setLocale carry on applying the language even if it was not stored.
     */
    public static void setLanguage(Context context, String localeKey) {
        try {
            PreferencesStorageUtil prefsGeneral = new PreferencesStorageUtil(context);
            prefsGeneral.setString(PREFS_SELECTED_LANGUAGE, localeKey);
            prefsGeneral.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null key. "pt_PT" splits into two parts and becomes Locale("pt", "PT");
     * "en" becomes Locale("en"). A key with two underscores, such as "a_b_c", is not two parts, so
     * the whole string is used as the language.
     */
    public static Locale getLocale(String localeKey) {
        Locale locale = null;
        if (localeKey != null) {
            String[] split = localeKey.split("_");
            if (split.length == 2) {
                locale = new Locale(split[0], split[1]);
            }else {
                locale = new Locale(localeKey);
            }
        }
        return locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Locale locale = getLocale(language);
        // Changes the JVM-wide default, so Locale-sensitive formatting that uses the default
        // follows the chosen language, not only this context's resources.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(locale);
        // Sets layout direction from the locale, so right-to-left keys such as "ar" or "iw" flip
        // the layout.
        configuration.setLayoutDirection(locale);
        // Resources of the passed context are not replaced here; only the returned context carries
        // the new configuration.
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = getLocale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // Older releases have no configuration contexts, so the shared Resources object is updated
        // in place and the original context is returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Returns the first entry in list order whose id contains the given text, or an empty Language
     * when nothing matches.
     */
    public static Language getFlagByLanguage(Context context, String language) {
        Language flag = new Language();
        try {
            for (Language flagLanguage : getLanguageList(context)) {
                // The match tests whether the id contains the argument, not the reverse: "pt" hits
                // the "pt" entry first, "PT" hits only "pt_PT", and "en_US" matches nothing
                // because no id contains it. A null argument makes contains throw, which the catch
                // turns into the empty result.
                if (flagLanguage.getId().contains(language)) {
                    flag = flagLanguage;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Get the language list
     *
     * @param context the context
     * @return list of languages
     */
    public static List<Language> getLanguageList(Context context) {
        // Builds 26 entries, a subset of the constants above; the order decides which entry
        // getFlagByLanguage finds first. Both Portuguese keys share one label but use different
        // flags.
        List<Language> languages = new ArrayList<>();
        try {
            languages.add(new Language(LANGUAGE_PORTUGUESE, context.getString(R.string.label_language_portugese), R.drawable.flag_pt));
            languages.add(new Language(LANGUAGE_PORTUGUESE_PT, context.getString(R.string.label_language_portugese), R.drawable.flag_pt_pt));
            languages.add(new Language(LANGUAGE_ENGLISH, context.getString(R.string.label_language_english), R.drawable.flag_us));
            languages.add(new Language(LANGUAGE_SPANISH, context.getString(R.string.label_language_spanish), R.drawable.flag_es));
            languages.add(new Language(LANGUAGE_FRENCH, context.getString(R.string.label_language_french), R.drawable.flag_fr));
            languages.add(new Language(LANGUAGE_ITALIAN, context.getString(R.string.label_language_italian), R.drawable.flag_it));
            languages.add(new Language(LANGUAGE_DANISH, context.getString(R.string.label_language_danish), R.drawable.flag_da));
            languages.add(new Language(LANGUAGE_SWEDISH, context.getString(R.string.label_language_swedish), R.drawable.flag_sv));
            languages.add(new Language(LANGUAGE_ARABIC, context.getString(R.string.label_language_arabic), R.drawable.flag_ar));
            languages.add(new Language(LANGUAGE_GREECE, context.getString(R.string.label_language_greek), R.drawable.flag_el));
            languages.add(new Language(LANGUAGE_HINDI, context.getString(R.string.label_language_hindi), R.drawable.flag_hi));
            languages.add(new Language(LANGUAGE_GERMAN, context.getString(R.string.label_language_german), R.drawable.flag_de));
            languages.add(new Language(LANGUAGE_RUSSIAN, context.getString(R.string.label_language_russian), R.drawable.flag_ru));
            languages.add(new Language(LANGUAGE_POLISH, context.getString(R.string.label_language_polish), R.drawable.flag_pl));
            languages.add(new Language(LANGUAGE_UKRAINIAN, context.getString(R.string.label_language_ukrainian), R.drawable.flag_uc));
            languages.add(new Language(LANGUAGE_DUTCH, context.getString(R.string.label_language_dutch), R.drawable.flag_nl));
            languages.add(new Language(LANGUAGE_SOUTH_KOREA, context.getString(R.string.label_language_korean), R.drawable.flag_ko));
            languages.add(new Language(LANGUAGE_SLOVAK, context.getString(R.string.label_language_slovak), R.drawable.flag_sk));
            languages.add(new Language(LANGUAGE_SLOVENIAN, context.getString(R.string.label_language_slovenian), R.drawable.flag_sl));
            languages.add(new Language(LANGUAGE_VIETNAMESE, context.getString(R.string.label_language_vietnamese), R.drawable.flag_vi));
            languages.add(new Language(LANGUAGE_CZECH, context.getString(R.string.label_language_czech), R.drawable.flag_cs));
            languages.add(new Language(LANGUAGE_MAORI, context.getString(R.string.label_language_maori), R.drawable.flag_mi));
            languages.add(new Language(LANGUAGE_AFRIKAANS, context.getString(R.string.label_language_afrikaans), R.drawable.ic_flag_af));
            languages.add(new Language(LANGUAGE_HEBREW, context.getString(R.string.label_language_hebrew), R.drawable.flag_iw));
            languages.add(new Language(LANGUAGE_CHINESE, context.getString(R.string.label_language_chinese), R.drawable.flag_cn));
            languages.add(new Language(LANGUAGE_JAPANESE, context.getString(R.string.label_language_japanese), R.drawable.flag_jp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return languages;
    }
}
