/*
 * Turns numeric ids for tasks, categories, PECS cards, PECS actions and reward categories into
 * display text in the language the app reports, not the device default. Each text lookup asks
 * LocaleHelper for a language code, turns it into a Locale, gets a Resources object bound to that
 * Locale from getLocalizedResources, and then maps the id to a string resource with a switch or
 * if-chain. An id with no matching case gives an empty string. Any exception is passed to
 * CrashlyticsUtil.logException and then replaced by the same fallback. Two further methods return
 * a flag and a joining string per language for PECS actions, using only the language code. No
 * state is kept between calls.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import br.com.melmera.rotinadivertida.R;

import java.util.Locale;

/**
 * A static-only helper with no fields. Callers pass a Context on every call because the language
 * and the resource set are both derived from it.
 */
public class Translate
{
  /**
   * Returns the text for task ids 1 to 16. For example, id 5 resolves R.string.task_5 against the
   * Resources built for LocaleHelper's Locale. Id 0 or 17 matches no case, leaves the switch, and
   * ends at the empty string below.
   */
  public static String getTask (Context context, int id)
  {
    try {
      // The language, Locale and Resources are rebuilt on every call and nothing is cached here,
      // so the result follows whatever LocaleHelper reports at the moment of the call.
      String lang = LocaleHelper.getLanguage (context);
      Locale locale = LocaleHelper.getLocale (lang);
      // Goes through getLocalizedResources rather than context.getResources() so the string comes
      // out in the chosen Locale even when that differs from the Context's own configuration.
      Resources resources = getLocalizedResources (context, locale);

      switch (id) {
        case 1:
          return resources.getString (R.string.task_1);
        case 2:
          return resources.getString (R.string.task_2);
        case 3:
          return resources.getString (R.string.task_3);
        case 4:
          return resources.getString (R.string.task_4);
        case 5:
          return resources.getString (R.string.task_5);
        case 6:
          return resources.getString (R.string.task_6);
        case 7:
          return resources.getString (R.string.task_7);
        case 8:
          return resources.getString (R.string.task_8);
        case 9:
          return resources.getString (R.string.task_9);
        case 10:
          return resources.getString (R.string.task_10);
        case 11:
          return resources.getString (R.string.task_11);
        case 12:
          return resources.getString (R.string.task_12);
        case 13:
          return resources.getString (R.string.task_13);
        case 14:
          return resources.getString (R.string.task_14);
        case 15:
          return resources.getString (R.string.task_15);
        case 16:
          return resources.getString (R.string.task_16);
      }
    } catch (Exception e) {
      // Any failure here, such as Resources.NotFoundException from getString, is logged and
      // swallowed, so callers receive the empty string instead of an exception.
      CrashlyticsUtil.logException (e);
    }

    // A shared fallback for unknown ids and for failures. Callers cannot tell the two cases apart
    // from the return value.
    return "";
  }

  /**
   * Returns the text for PECS category ids 1 to 17, using the same localized lookup and the same
   * empty-string fallback as getTask. Id 18 or higher, 0, or a negative id falls out of the
   * switch.
   */
  public static String getPECSCategory (Context context, int id)
  {
    try {
      String lang = LocaleHelper.getLanguage (context);
      Locale locale = LocaleHelper.getLocale (lang);
      Resources resources = getLocalizedResources (context, locale);

      switch (id) {
        case 1:
          return resources.getString(R.string.pecs_category_1);
        case 2:
          return resources.getString(R.string.pecs_category_2);
        case 3:
          return resources.getString(R.string.pecs_category_3);
        case 4:
          return resources.getString(R.string.pecs_category_4);
        case 5:
          return resources.getString(R.string.pecs_category_5);
        case 6:
          return resources.getString(R.string.pecs_category_6);
        case 7:
          return resources.getString(R.string.pecs_category_7);
        case 8:
          return resources.getString(R.string.pecs_category_8);
        case 9:
          return resources.getString(R.string.pecs_category_9);
        case 10:
          return resources.getString(R.string.pecs_category_10);
        case 11:
          return resources.getString(R.string.pecs_category_11);
        case 12:
          return resources.getString(R.string.pecs_category_12);
        case 13:
          return resources.getString(R.string.pecs_category_13);
        case 14:
          return resources.getString(R.string.pecs_category_14);
        case 15:
          return resources.getString(R.string.pecs_category_15);
        case 16:
          return resources.getString(R.string.pecs_category_16);
        case 17:
          return resources.getString(R.string.pecs_category_17);
      }
    } catch (Exception e) {
      // As in the other lookups, the exception is only logged, and control continues to the
      // empty-string return.
      CrashlyticsUtil.logException (e);
    }

    return "";
  }

  /**
   * Returns true only when the language code is "ja" and the id is 1 or 3. Other languages and
   * other ids give false. Unlike the text lookups, it needs no Resources, only the language code.
   */
  public static boolean getPECSActionBefore (Context context, int id)
  {
    try {
      String lang = LocaleHelper.getLanguage (context);

      // Switching on a String compares with equals. A null language code makes the switch throw
      // NullPointerException, which the catch logs before the method returns false.
      switch (lang) {
        case "ja":
          if (id == 1 || id == 3) {
            return true;
          }
          // For "ja" with id 2 or any unlisted id, break leaves the switch without returning, and
          // the method ends at the return false below.
          break;
        default:
          return false;
      }
    } catch (Exception e) {
      // Logging happens before the fall-through to false, so a failed language read still gives a
      // usable boolean.
      CrashlyticsUtil.logException (e);
    }

    return false;
  }

  /**
   * Returns the string to place with an action for the current language. For "ja", ids 1 and 3
   * give a one-character Japanese string and every other id gives an empty string. For "zh", the
   * result is empty for any id. For any other language, the switch ends without a return and a
   * single space comes back.
   */
  public static String getPECSActionParticle (Context context, int id)
  {
    try {
      String lang = LocaleHelper.getLanguage (context);

      // Like getPECSActionBefore, this switches on the language code directly, so a null code
      // throws here. Once the exception is logged, that case also ends with the single space.
      switch (lang) {
        case "ja":
          if (id == 1) {
            return "が";
          } else if (id == 2) {
            // Id 2 is listed on its own but gets the same empty result as any unlisted id under
            // "ja".
            return "";
          } else if (id == 3) {
            return "が";
          }
          return "";
        case "zh":
          // "zh" returns before leaving the switch, so it never reaches the space fallback.
          return "";
      }
    } catch (Exception e) {
      CrashlyticsUtil.logException (e);
    }

    // Unlike the other methods, the fallback here is a single space rather than an empty string.
    // It covers every language other than "ja" and "zh" as well as any caught exception.
    return " ";
  }

  /**
   * Maps action ids 1 to 3 to their text with an if-chain instead of a switch, using the same
   * localized lookup. Any other id gives the empty string.
   */
  public static String getPECSAction (Context context, int id)
  {
    try {
      String lang = LocaleHelper.getLanguage (context);
      Locale locale = LocaleHelper.getLocale (lang);
      Resources resources = getLocalizedResources (context, locale);

      // Only these three ids are handled. For example, id 4 skips every branch and reaches the
      // empty-string return after the try block.
      if (id == 1) {
        return resources.getString(R.string.pecs_action_1);
      } else if (id == 2) {
        return resources.getString(R.string.pecs_action_2);
      } else if (id == 3) {
        return resources.getString(R.string.pecs_action_3);
      }
    } catch (Exception e) {
      CrashlyticsUtil.logException (e);
    }

    return "";
  }

  /**
   * Maps card ids 1 to 195 to their text. Most ids have their own resource, but a few groups share
   * one: 39 and 40, 99 and 100, 127 to 135, 179 to 182, and 193 and 194. Each group returns the
   * resource of the highest id in it, so id 130 yields R.string.pecs_card_135. Ids below 1 or
   * above 195 give the empty string.
   */
  public static String getPECSCard (Context context, int id)
  {
    try {
      String lang = LocaleHelper.getLanguage (context);
      Locale locale = LocaleHelper.getLocale (lang);
      Resources resources = getLocalizedResources (context, locale);

      // The case labels must stay unique integers. Any resource key added later needs its own case
      // here before getPECSCard can return it.
      switch (id) {
        case 1:
          return resources.getString(R.string.pecs_card_1);
        case 2:
          return resources.getString(R.string.pecs_card_2);
        case 3:
          return resources.getString(R.string.pecs_card_3);
        case 4:
          return resources.getString(R.string.pecs_card_4);
        case 5:
          return resources.getString(R.string.pecs_card_5);
        case 6:
          return resources.getString(R.string.pecs_card_6);
        case 7:
          return resources.getString(R.string.pecs_card_7);
        case 8:
          return resources.getString(R.string.pecs_card_8);
        case 9:
          return resources.getString(R.string.pecs_card_9);
        case 10:
          return resources.getString(R.string.pecs_card_10);
        case 11:
          return resources.getString(R.string.pecs_card_11);
        case 12:
          return resources.getString(R.string.pecs_card_12);
        case 13:
          return resources.getString(R.string.pecs_card_13);
        case 14:
          return resources.getString(R.string.pecs_card_14);
        case 15:
          return resources.getString(R.string.pecs_card_15);
        case 16:
          return resources.getString(R.string.pecs_card_16);
        case 17:
          return resources.getString(R.string.pecs_card_17);
        case 18:
          return resources.getString(R.string.pecs_card_18);
        case 19:
          return resources.getString(R.string.pecs_card_19);
        case 20:
          return resources.getString(R.string.pecs_card_20);
        case 21:
          return resources.getString(R.string.pecs_card_21);
        case 22:
          return resources.getString(R.string.pecs_card_22);
        case 23:
          return resources.getString(R.string.pecs_card_23);
        case 24:
          return resources.getString(R.string.pecs_card_24);
        case 25:
          return resources.getString(R.string.pecs_card_25);
        case 26:
          return resources.getString(R.string.pecs_card_26);
        case 27:
          return resources.getString(R.string.pecs_card_27);
        case 28:
          return resources.getString(R.string.pecs_card_28);
        case 29:
          return resources.getString(R.string.pecs_card_29);
        case 30:
          return resources.getString(R.string.pecs_card_30);
        case 31:
          return resources.getString(R.string.pecs_card_31);
        case 32:
          return resources.getString(R.string.pecs_card_32);
        case 33:
          return resources.getString(R.string.pecs_card_33);
        case 34:
          return resources.getString(R.string.pecs_card_34);
        case 35:
          return resources.getString(R.string.pecs_card_35);
        case 36:
          return resources.getString(R.string.pecs_card_36);
        case 37:
          return resources.getString(R.string.pecs_card_37);
        case 38:
          return resources.getString(R.string.pecs_card_38);
        // A case label with no statements falls through to the next return, so id 39 gives the
        // text of pecs_card_40.
        case 39:
        case 40:
          return resources.getString(R.string.pecs_card_40);
        case 41:
          return resources.getString(R.string.pecs_card_41);
        case 42:
          return resources.getString(R.string.pecs_card_42);
        case 43:
          return resources.getString(R.string.pecs_card_43);
        case 44:
          return resources.getString(R.string.pecs_card_44);
        case 45:
          return resources.getString(R.string.pecs_card_45);
        case 46:
          return resources.getString(R.string.pecs_card_46);
        case 47:
          return resources.getString(R.string.pecs_card_47);
        case 48:
          return resources.getString(R.string.pecs_card_48);
        case 49:
          return resources.getString(R.string.pecs_card_49);
        case 50:
          return resources.getString(R.string.pecs_card_50);
        case 51:
          return resources.getString(R.string.pecs_card_51);
        case 52:
          return resources.getString(R.string.pecs_card_52);
        case 53:
          return resources.getString(R.string.pecs_card_53);
        case 54:
          return resources.getString(R.string.pecs_card_54);
        case 55:
          return resources.getString(R.string.pecs_card_55);
        case 56:
          return resources.getString(R.string.pecs_card_56);
        case 57:
          return resources.getString(R.string.pecs_card_57);
        case 58:
          return resources.getString(R.string.pecs_card_58);
        case 59:
          return resources.getString(R.string.pecs_card_59);
        case 60:
          return resources.getString(R.string.pecs_card_60);
        case 61:
          return resources.getString(R.string.pecs_card_61);
        case 62:
          return resources.getString(R.string.pecs_card_62);
        case 63:
          return resources.getString(R.string.pecs_card_63);
        case 64:
          return resources.getString(R.string.pecs_card_64);
        case 65:
          return resources.getString(R.string.pecs_card_65);
        case 66:
          return resources.getString(R.string.pecs_card_66);
        case 67:
          return resources.getString(R.string.pecs_card_67);
        case 68:
          return resources.getString(R.string.pecs_card_68);
        case 69:
          return resources.getString(R.string.pecs_card_69);
        case 70:
          return resources.getString(R.string.pecs_card_70);
        case 71:
          return resources.getString(R.string.pecs_card_71);
        case 72:
          return resources.getString(R.string.pecs_card_72);
        case 73:
          return resources.getString(R.string.pecs_card_73);
        case 74:
          return resources.getString(R.string.pecs_card_74);
        case 75:
          return resources.getString(R.string.pecs_card_75);
        case 76:
          return resources.getString(R.string.pecs_card_76);
        case 77:
          return resources.getString(R.string.pecs_card_77);
        case 78:
          return resources.getString(R.string.pecs_card_78);
        case 79:
          return resources.getString(R.string.pecs_card_79);
        case 80:
          return resources.getString(R.string.pecs_card_80);
        case 81:
          return resources.getString(R.string.pecs_card_81);
        case 82:
          return resources.getString(R.string.pecs_card_82);
        case 83:
          return resources.getString(R.string.pecs_card_83);
        case 84:
          return resources.getString(R.string.pecs_card_84);
        case 85:
          return resources.getString(R.string.pecs_card_85);
        case 86:
          return resources.getString(R.string.pecs_card_86);
        case 87:
          return resources.getString(R.string.pecs_card_87);
        case 88:
          return resources.getString(R.string.pecs_card_88);
        case 89:
          return resources.getString(R.string.pecs_card_89);
        case 90:
          return resources.getString(R.string.pecs_card_90);
        case 91:
          return resources.getString(R.string.pecs_card_91);
        case 92:
          return resources.getString(R.string.pecs_card_92);
        case 93:
          return resources.getString(R.string.pecs_card_93);
        case 94:
          return resources.getString(R.string.pecs_card_94);
        case 95:
          return resources.getString(R.string.pecs_card_95);
        case 96:
          return resources.getString(R.string.pecs_card_96);
        case 97:
          return resources.getString(R.string.pecs_card_97);
        case 98:
          return resources.getString(R.string.pecs_card_98);
        // Same fall-through: id 99 returns the text of pecs_card_100.
        case 99:
        case 100:
          return resources.getString(R.string.pecs_card_100);
        case 101:
          return resources.getString(R.string.pecs_card_101);
        case 102:
          return resources.getString(R.string.pecs_card_102);
        case 103:
          return resources.getString(R.string.pecs_card_103);
        case 104:
          return resources.getString(R.string.pecs_card_104);
        case 105:
          return resources.getString(R.string.pecs_card_105);
        case 106:
          return resources.getString(R.string.pecs_card_106);
        case 107:
          return resources.getString(R.string.pecs_card_107);
        case 108:
          return resources.getString(R.string.pecs_card_108);
        case 109:
          return resources.getString(R.string.pecs_card_109);
        case 110:
          return resources.getString(R.string.pecs_card_110);
        case 111:
          return resources.getString(R.string.pecs_card_111);
        case 112:
          return resources.getString(R.string.pecs_card_112);
        case 113:
          return resources.getString(R.string.pecs_card_113);
        case 114:
          return resources.getString(R.string.pecs_card_114);
        case 115:
          return resources.getString(R.string.pecs_card_115);
        case 116:
          return resources.getString(R.string.pecs_card_116);
        case 117:
          return resources.getString(R.string.pecs_card_117);
        case 118:
          return resources.getString(R.string.pecs_card_118);
        case 119:
          return resources.getString(R.string.pecs_card_119);
        case 120:
          return resources.getString(R.string.pecs_card_120);
        case 121:
          return resources.getString(R.string.pecs_card_121);
        case 122:
          return resources.getString(R.string.pecs_card_122);
        case 123:
          return resources.getString(R.string.pecs_card_123);
        case 124:
          return resources.getString(R.string.pecs_card_124);
        case 125:
          return resources.getString(R.string.pecs_card_125);
        case 126:
          return resources.getString(R.string.pecs_card_126);
        // Ids 127 through 134 fall through to the single return under case 135, so all nine ids
        // share one text.
        case 127:
        case 128:
        case 129:
        case 130:
        case 131:
        case 132:
        case 133:
        case 134:
        case 135:
          return resources.getString(R.string.pecs_card_135);
        case 136:
          return resources.getString(R.string.pecs_card_136);
        case 137:
          return resources.getString(R.string.pecs_card_137);
        case 138:
          return resources.getString(R.string.pecs_card_138);
        case 139:
          return resources.getString(R.string.pecs_card_139);
        case 140:
          return resources.getString(R.string.pecs_card_140);
        case 141:
          return resources.getString(R.string.pecs_card_141);
        case 142:
          return resources.getString(R.string.pecs_card_142);
        case 143:
          return resources.getString(R.string.pecs_card_143);
        case 144:
          return resources.getString(R.string.pecs_card_144);
        case 145:
          return resources.getString(R.string.pecs_card_145);
        case 146:
          return resources.getString(R.string.pecs_card_146);
        case 147:
          return resources.getString(R.string.pecs_card_147);
        case 148:
          return resources.getString(R.string.pecs_card_148);
        case 149:
          return resources.getString(R.string.pecs_card_149);
        case 150:
          return resources.getString(R.string.pecs_card_150);
        case 151:
          return resources.getString(R.string.pecs_card_151);
        case 152:
          return resources.getString(R.string.pecs_card_152);
        case 153:
          return resources.getString(R.string.pecs_card_153);
        case 154:
          return resources.getString(R.string.pecs_card_154);
        case 155:
          return resources.getString(R.string.pecs_card_155);
        case 156:
          return resources.getString(R.string.pecs_card_156);
        case 157:
          return resources.getString(R.string.pecs_card_157);
        case 158:
          return resources.getString(R.string.pecs_card_158);
        case 159:
          return resources.getString(R.string.pecs_card_159);
        case 160:
          return resources.getString(R.string.pecs_card_160);
        case 161:
          return resources.getString(R.string.pecs_card_161);
        case 162:
          return resources.getString(R.string.pecs_card_162);
        case 163:
          return resources.getString(R.string.pecs_card_163);
        case 164:
          return resources.getString(R.string.pecs_card_164);
        case 165:
          return resources.getString(R.string.pecs_card_165);
        case 166:
          return resources.getString(R.string.pecs_card_166);
        case 167:
          return resources.getString(R.string.pecs_card_167);
        case 168:
          return resources.getString(R.string.pecs_card_168);
        case 169:
          return resources.getString(R.string.pecs_card_169);
        case 170:
          return resources.getString(R.string.pecs_card_170);
        case 171:
          return resources.getString(R.string.pecs_card_171);
        case 172:
          return resources.getString(R.string.pecs_card_172);
        case 173:
          return resources.getString(R.string.pecs_card_173);
        case 174:
          return resources.getString(R.string.pecs_card_174);
        case 175:
          return resources.getString(R.string.pecs_card_175);
        case 176:
          return resources.getString(R.string.pecs_card_176);
        case 177:
          return resources.getString(R.string.pecs_card_177);
        case 178:
          return resources.getString(R.string.pecs_card_178);
        // Ids 179, 180 and 181 fall through to case 182 and share its text.
        case 179:
        case 180:
        case 181:
        case 182:
          return resources.getString(R.string.pecs_card_182);
        case 183:
          return resources.getString(R.string.pecs_card_183);
        case 184:
          return resources.getString(R.string.pecs_card_184);
        case 185:
          return resources.getString(R.string.pecs_card_185);
        case 186:
          return resources.getString(R.string.pecs_card_186);
        case 187:
          return resources.getString(R.string.pecs_card_187);
        case 188:
          return resources.getString(R.string.pecs_card_188);
        case 189:
          return resources.getString(R.string.pecs_card_189);
        case 190:
          return resources.getString(R.string.pecs_card_190);
        case 191:
          return resources.getString(R.string.pecs_card_191);
        case 192:
          return resources.getString(R.string.pecs_card_192);
        // Id 193 falls through to case 194 and shares its text.
        case 193:
        case 194:
          return resources.getString(R.string.pecs_card_194);
        case 195:
          // 195 is the highest id handled. For example, 196 leaves the switch and gets the empty
          // string below.
          return resources.getString(R.string.pecs_card_195);
      }
    } catch (Exception e) {
      // A missing card resource throws inside getString, is logged here, and turns into the
      // empty-string result.
      CrashlyticsUtil.logException (e);
    }

    return "";
  }


  /**
   * Maps reward category ids 1 to 9 to string resources whose keys are words rather than numbers,
   * so the pairing of id and text is defined only in this switch. Id 0 or 10 gives the empty
   * string.
   */
  public static String getRewardCategory (Context context, int id)
  {
    try {
      // Reads the language the same way as the other lookups, so reward text switches together
      // with task and card text.
      String lang = LocaleHelper.getLanguage (context);
      Locale locale = LocaleHelper.getLocale (lang);
      Resources resources = getLocalizedResources (context, locale);

      switch (id) {
        case 1:
          return resources.getString(R.string.rewards_arts);
        case 2:
          return resources.getString(R.string.rewards_books);
        case 3:
          return resources.getString(R.string.rewards_games);
        case 4:
          return resources.getString(R.string.rewards_money);
        case 5:
          return resources.getString(R.string.rewards_sports);
        case 6:
          return resources.getString(R.string.rewards_sweets);
        case 7:
          return resources.getString(R.string.rewards_toys);
        case 8:
          return resources.getString(R.string.rewards_travels);
        case 9:
          // Id 9 is the last handled id. Any new reward category needs a case added here, or it
          // will come back as an empty string.
          return resources.getString(R.string.rewards_others);
      }
    } catch (Exception e) {
      CrashlyticsUtil.logException (e);
    }

    return "";
  }

  /**
   * Returns a Resources object that resolves strings in desiredLocale while leaving the given
   * Context unchanged. It copies the current Configuration, sets the locale on the copy, and asks
   * the Context for a new Context built from that configuration; the returned Resources belong to
   * that new Context. A new Context is created on every call, since nothing is cached, so callers
   * doing many lookups in a row each pay this cost.
   */
  public static Resources getLocalizedResources (Context context, Locale desiredLocale) {
    Configuration conf = context.getResources ().getConfiguration ();
    // Copying first matters: calling setLocale on the object returned by getConfiguration would
    // alter the Configuration held by the Context's own Resources, changing the locale seen by
    // everything else that uses it.
    conf = new Configuration (conf);
    // Configuration.setLocale also sets the layout direction for the locale, so the new Context
    // carries the direction that matches desiredLocale.
    conf.setLocale (desiredLocale);
    // createConfigurationContext returns a separate Context. Only that Context's Resources carry
    // the new locale, and the caller keeps the original Context for everything else.
    Context localizedContext = context.createConfigurationContext (conf);
    return localizedContext.getResources ();
  }
}
