/*
 * Static helpers used across the app: device and build info, string cleanup and validation,
 * formatting of money, numbers and dates, hex hashing, toasts, snackbars and dialogs, intents for
 * email, sharing, links and video, and small view, colour and image tweaks. Most methods wrap
 * their work in try/catch and return a fallback such as null, an empty string, 0, -1 or false
 * instead of throwing, so callers must check those values. Several helpers build on each other:
 * isNullOrEmpty is the blank test for most string methods, geraHash and stringHexa back the MD5
 * and SHA-256 helpers, and changeTextColorAnimation also starts changeTextSizeAnimation.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"FieldCanBeLocal"})
public class Util {

    // Request codes passed to permission requests so the result callback can tell which request it
    // is answering.
    public static final int PERMISSION_GPS_REQUEST_CODE             = 1;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 2;
    public static final int PERMISSION_WRITE_CALENDAR_REQUEST_CODE  = 3;
    public static final int PERMISSION_CAMERA_REQUEST_CODE          = 4;
    public static final int REQUEST_PERMISSION_FINE_LOCATION_CODE   = 5;

    // Shares the value 2 with PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE, so a result callback
    // cannot tell those two requests apart by code alone.
    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE_CODE = 2;

    public static boolean CONFIRM_DIALOG = false;

    // Reads Settings.Secure.ANDROID_ID through the context's content resolver; any exception is
    // printed and null is returned, so callers must handle null.
    public static String getDeviceId(Context context) {
        try {
            @SuppressLint({"HardwareIds", "LocalSuppress"})
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return android_id;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Joins the manufacturer, with only its first letter upper-cased and the rest kept, to the
    // model, e.g. manufacturer "acme" and model "X1" give "Acme - X1"; null is returned if
    // anything throws.
    public static String getDeviceModel() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            return capitalize(manufacturer, false) + " - " + model;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // From Android 12 (API S) on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
    // is added there; older versions get FLAG_UPDATE_CURRENT alone.
    public static int getFlagsUpdate(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    // update true picks lastUpdateTime and false picks firstInstallTime, both epoch milliseconds
    // from this app's own PackageInfo; formatting is left to
    // DateUtil.dateMillisecondsAsStringHHmm, and any failure yields the empty string.
    public static String getInstallOrUpdateAppDate(Context context, boolean update){
        String text = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long millis = (update ? info.lastUpdateTime : info.firstInstallTime);
            text = DateUtil.dateMillisecondsAsStringHHmm(millis);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }

    // Maps the density scale to the first bucket whose floor it reaches, checking from the highest
    // down, e.g. 2.75 fails >= 3.0 and passes >= 2.0, giving "xhdpi"; anything under 1.0 is
    // "ldpi". Exceptions go to CrashlyticsUtil and the result is then "".
    public static String getDensityName(Context context) {
        try {
            double density = context.getResources().getDisplayMetrics().density;
            if (density >= 4.0) {
                return "xxxhdpi";
            }
            else if (density >= 3.0) {
                return "xxhdpi";
            }
            else if (density >= 2.0) {
                return "xhdpi";
            }
            else if (density >= 1.5) {
                return "hdpi";
            }
            else if (density >= 1.0) {
                return "mdpi";
            }
            else {
                return "ldpi";
            }
        }
        catch(Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
        return "";
    }

    // Upper-cases only the first character; the tail is kept as is, or lower-cased when
    // allTolowerCase is true, e.g. ("hELLO", true) gives "Hello" and ("hELLO", false) gives
    // "HELLO". Null and empty strings come back unchanged.
    public static String capitalize(String s, boolean allTolowerCase) {
        if (s == null || (s != null && s.length() <= 0)) {
            return s;
        }
        char first = Character.toUpperCase(s.charAt(0));
        String str = "";
        // A one-character input has no tail, so str stays empty and only the upper-cased character
        // is returned.
        if (s.length() > 1) {
            str = s.substring(1);
            if (allTolowerCase) {
                str = str.toLowerCase();
            }
        }
        return first + str;
    }

    // Title-cases each whitespace-separated word and rejoins the words with single spaces, so runs
    // of spaces, tabs or newlines collapse, e.g. "  olá  MUNDO" gives "Olá Mundo". Null and empty
    // input are returned as they are.
    public static String capitalize(String input) {
        StringBuilder output = new StringBuilder();
        if(input == null || (input != null && input.isEmpty())) {
            return input;
        }
        for(String s : input.split("\\s+")) {
            // split gives an empty first token when the input starts with whitespace; skipping it
            // avoids calling charAt(0) on an empty string.
            if(!s.isEmpty()) {
                output.append(Character.toUpperCase(s.charAt(0)));
                output.append(s.substring(1).toLowerCase());
                output.append(" ");
            }
        }
        // trim drops the space appended after the last word.
        return output.toString().trim();
    }

    // Prefixes "R$ " and turns every dot into a comma, e.g. "12.50" gives "R$ 12,50"; blank or
    // null input gives the fixed text "Não informado".
    public static String formatMoney(String valor) {
        if (!isNullOrEmpty(valor)) {
            return "R$ " + valor.replace(".", ",");
        }
        else {
            return "Não informado";
        }
    }

    // The pattern "0.00" prints exactly two decimals and at least one integer digit, e.g. 3.5
    // gives "3.50" and 0.456 gives "0.46"; DecimalFormat rounds half-even and takes its decimal
    // separator from the default locale.
    public static String doubleToMoney(double value) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    // NFD splits each accented letter into its base letter plus a combining mark, e.g. "é" becomes
    // "e" followed by U+0301; the marks stay in the result, unlike removeAccents. Blank or null
    // input is returned unchanged.
    public static String normalizaTexto(String texto) {
        if (isNullOrEmpty(texto)) {
            return texto;
        }
        return Normalizer.normalize(texto, Normalizer.Form.NFD);
    }

    // Returns the hashCode of the current Date, which folds the millisecond timestamp into an int,
    // so two calls in the same millisecond return the same value; 0 is also the fallback when an
    // exception is caught.
    public static int generateHashCode() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            return calendar.getTime().hashCode();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // Decomposes with NFD, trims, drops every non-ASCII character so accents vanish while base
    // letters remain, turns each single space into a hyphen and lower-cases in the default locale,
    // e.g. "Café da Manhã" gives "cafe-da-manha". Two spaces in a row give two hyphens; null input
    // yields "".
    public static String slug(String text) {
        String slug = text;
        try {
            if (text != null) {
                slug = Normalizer.normalize(text, Normalizer.Form.NFD);
                slug = slug.trim().replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "-");
                slug = slug.toLowerCase(Locale.getDefault());
            }
        }
        catch(Exception e) {
            Log.e("ROTINADIVERTIDA", "Erro ao gerar a slug: "+e.getMessage());
        }
        return (slug != null ? slug : "");
    }

    // Appends ", " after every element, e.g. {"a", "b"} gives "a, b, "; a null array gives "" and
    // null elements appear as "null".
    public static String implode(String[] args) {
        String out = "";
        if (args != null) {
            StringBuilder sb = new StringBuilder();
            for (String s : args) {
                sb.append(s);
                sb.append(", ");
            }
            out = sb.toString();
        }
        return out;
    }

    // Accepts exactly two characters, each a digit from 1 to 9, so "11" and "99" pass while "10"
    // and "1" fail; a null argument makes Pattern.matches throw, which is caught and gives false.
    public static boolean isValidDDD(String ddd) {
        boolean validDDD = false;
        try {
            String DDD_PATTERN = "^[1-9]{2}$";
            validDDD = Pattern.matches(DDD_PATTERN, ddd);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return validDDD;
    }

    // Pattern: an optional leading 9, a digit from 2 to 9 plus three more digits, an optional
    // hyphen, then four digits, e.g. "923456789" and "2345-6789" pass and "1234-5678" fails; null
    // throws inside the try and gives false.
    public static boolean isValidPhoneNumber(String phoneNumber) {
        boolean validPhoneNumber = false;
        try {
            String PHONE_NUMBER_PATTERN = "^([9]{0,1})([2-9][0-9]{3})([-]{0,1})([0-9]{4})$";
            validPhoneNumber = Pattern.matches(PHONE_NUMBER_PATTERN, phoneNumber);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return validPhoneNumber;
    }

    // Shows a Toast at the centre of the screen; toastLenght is handed straight to Toast.makeText,
    // so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG. Exceptions are printed and
    // swallowed.
    public static void showMessage(Context context, String message, int toastLenght) {
        try {
            Toast toast = Toast.makeText(context, message, toastLenght);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Builds a CONFIRM-type CustomAlertDialog with the side animation and a single OK button whose
    // handler only dismisses the dialog; showAlertDialogWarning below differs only in using the
    // WARNING type.
    public static void showAlertDialogInfo(Context context, String titulo, String msg) {
        try {
            new CustomAlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(msg)
                .setAnimation(CustomAlertDialog.Animation.SIDE)
                .setType(CustomAlertDialog.Type.CONFIRM)
                .setPositiveButton(R.string.btn_ok, Dialog::dismiss)
                .show();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAlertDialogWarning(Context context, String titulo, String msg) {
        try {
            new CustomAlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(msg)
                .setAnimation(CustomAlertDialog.Animation.SIDE)
                .setType(CustomAlertDialog.Type.WARNING)
                .setPositiveButton(R.string.btn_ok, Dialog::dismiss)
                .show();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Needs an active network that is non-null, available and connected; with no active network
    // the first check short-circuits to false.
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return  cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
    }

    // Blank or null input is rejected first, then Android's Patterns.EMAIL_ADDRESS has to match
    // the whole string.
    public static boolean isValidEmail(String email) {
        if (isNullOrEmpty(email)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Checks shape only: day 1 to 31 and month 1 to 12, each with an optional leading zero,
    // separated by '/', '.' or '-', then a four-digit year from 1900 to 2099. Day 31 is accepted
    // with any month, and the two separators need not be the same character; null or empty gives
    // false.
    public static boolean isDataValida(final CharSequence data) {
        if(data == null || (data != null && data.length() == 0)) {
            return false;
        }
        Pattern pattern = Pattern.compile("(0?[1-9]|[12][0-9]|3[01])[/.-](0?[1-9]|1[012])[/.-]((19|20)\\d\\d)");
        Matcher matcher = pattern.matcher(data);
        return matcher.matches();
    }

    // An optional minus sign followed by one or more digits; null gives false and an empty string
    // fails the + quantifier. Matching says nothing about fitting in an int.
    public static boolean isOnlyNumbers(String str)
    {
        if (str == null) {
            return false;
        }
        return Pattern.matches("^-?\\d+$", str);
    }

    // Digits only, at least one and no sign; a null argument throws inside Pattern.matches and
    // becomes false.
    public static boolean isNumero(String numero) {
        boolean check = false;
        try {
            String NUMBER_PATTERN = "([0-9])+";
            check = Pattern.matches(NUMBER_PATTERN, numero);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return check;
    }

    // Null and "" map to 0, but whitespace, non-digit text or values outside the int range make
    // Integer.parseInt throw NumberFormatException, which is not caught here.
    public static int stringToInt(String numero) {
        if (numero == null || "".equals(numero)) {
            return 0;
        }
        return Integer.parseInt(numero);
    }

    // Whitespace-only strings count as empty, e.g. "  " gives true; most string helpers in this
    // class use this as their blank test.
    public static boolean isNullOrEmpty(String valor) {
        return (valor == null || "".equals(valor.trim()));
    }

    // Builds an ACTION_SEND with recipient, subject and body, typed message/rfc822 so that mail
    // apps are offered, and launches it through a chooser. Returning true means startActivity did
    // not throw, that is the chooser opened, not that any mail was sent.
    public static boolean enviaEmail(Context ctx, String destino, String assunto, String corpo) {
        boolean enviou = false;
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{destino});
            i.putExtra(Intent.EXTRA_SUBJECT, assunto);
            i.putExtra(Intent.EXTRA_TEXT, corpo);
            i.setType("message/rfc822");
            Intent it = Intent.createChooser(i, "Enviando e-mail...");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(it);
            enviou = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return enviou;
    }

    // Keeps only tab, LF, CR and the code units in 0x20-0xD7FF and 0xE000-0xFFFD; other control
    // characters and surrogate code units are dropped. Null or empty input yields "".
    public static String stripNonValidXMLCharacters(String in) {
        StringBuffer out = new StringBuffer(); // Output register.
        char current; // Current char.
        if (in == null || ("".equals(in))) {
            return ""; // vacancy test.
        }

        String result = new String(in.getBytes(), StandardCharsets.UTF_8);
        for (int i = 0; i < result.length(); i++) {
            current = result.charAt(i);
            if ((current == 0x9) ||
                (current == 0xA) ||
                (current == 0xD) ||
                ((current >= 0x20) && (current <= 0xD7FF)) ||
                ((current >= 0xE000) && (current <= 0xFFFD)) ||
                ((current >= 0x10000) && (current <= 0x10FFFF))) {
                out.append(current);
            }
        }
        return out.toString();
    }

    // Replaces each character outside 0x20-0xD7FF and 0xE000-0xFFFD with '-' rather than dropping
    // it, so the length is preserved, e.g. "a\tb" gives "a-b"; tab, LF and CR are replaced as
    // well. A null argument throws NullPointerException.
    public static String removeIllegalCharacter(String s) {
        String result = "";
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)) {
                result +=  c;
            }
            else {
                result += '-';
            }
        }
        return result;
    }

    // Writes content, encoded with the default charset, to MyApp/<nameFile>.txt at the root of
    // external storage, creating the folder and the file when they are missing; the stream is not
    // opened in append mode, so earlier contents are replaced. Returns a Portuguese status text
    // instead of throwing: not ready when storage is unmounted, saved on success, or the
    // IOException message.
    public static String writeToFile(String nameFile, String content) {
        String msg = "";
        FileOutputStream fos = null;
        try {
            String estado = Environment.getExternalStorageState(); //verificando estado do cartão SD
            if (!estado.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                msg = "Aguarde at? que o cart?o SD esteja pronto.";
            }
            else {
                File diretorio = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyApp/"); // pasta MyApp na raiz do armazenamento externo
                if (!diretorio.exists()) {
                    diretorio.mkdirs();
                }

                File arquivo = new File(diretorio, nameFile + ".txt"); // criando o arquivo no cartão SD com extensão txt
                if (!arquivo.exists()) {
                    arquivo.createNewFile();
                }

                fos = new FileOutputStream(arquivo); //fluxo de dados para escrever dentro do arquivo
                fos.write(content.getBytes());

                msg = "Arquivo salvo com sucesso!";
            }
        }
        catch (IOException e) {
            msg = "Erro ao salvar os dados no arquivo: " + e.getMessage();
        }
        finally{
            try {
                if(fos != null){
                    fos.close();
                }
            }
            catch(IOException e) {
                msg = "Erro ao fechar o arquivo: " + e.getMessage();
            }
        }
        return msg;
    }

    // Names longer than 27 characters are cut to their first 27, e.g. a 30-character name loses
    // its last 3; blank or null input gives "Não informado".
    public static String getParteOfName(String name) {
        if (!isNullOrEmpty(name)) {
            int size = name.length();
            if (size > 27) {
                return name.substring(0, 27);
            }
            else {
                return name;
            }
        }
        else {
            return "Não informado";
        }
    }

    // Values come out in HashMap iteration order, which is not insertion order, so their sequence
    // in the joined text is unspecified; a null map throws.
    public static String getValuesHashMap(HashMap<String, String> hashValues) {
        //COLETA OS VALORES DE UM HASH MAP E ADICIONA VIRGULA ENTRE ELES
        return TextUtils.join(", ", hashValues.values().toArray());
    }

    public static String getListToString(List<String> list) {
        if (list != null && list.size() > 0) {
            return TextUtils.join(", ", list);
        }
        else {
            return "Todos";
        }
    }

    // Only the exact strings "0" and "0.00" become ""; other spellings of zero such as "0.0" or
    // "0,00", and every other non-blank value, are returned unchanged. Blank or null gives "".
    public static String removeZero(String valor) {
        if (!isNullOrEmpty(valor)) {
            if ("0".equals(valor) || "0.00".equals(valor)) {
                return "";
            }
            else {
                return valor;
            }
        }
        else {
            return "";
        }
    }

    // Returns the lowercase hex MD5 of the UTF-8 bytes through geraHash, and null stays null;
    // geraHash catches its own exceptions, so a hashing failure comes back as null rather than
    // reaching the catch here.
    public static String geraMD5(String senha) {
        if (senha != null) {
            try {
                return geraHash(senha, "MD5");
            }
            catch (Exception e) {
                Log.e("ROTINADIVERTIDA", e.getMessage());
            }
        }
        return senha;
    }

    // Same flow as geraMD5 with SHA-256, giving 64 hex characters for any non-null input.
    public static String sha256(String senha) {
        if (senha != null) {
            try {
                return geraHash(senha, "SHA-256");
            }
            catch (Exception e) {
                Log.e("ROTINADIVERTIDA", e.getMessage());
            }
        }
        return senha;
    }

    // Digests the UTF-8 bytes of str with the named MessageDigest algorithm and hex-encodes the
    // result through stringHexa; an unknown algorithm name or a null str lands in the catch and
    // gives null.
    public static String geraHash(String str, String algoritmo) {
        try {
            //Get a message digest for the given algorithm
            MessageDigest digest  = MessageDigest.getInstance(algoritmo);

            //UTF-8 bytes of the input
            byte[] inputBytes = str.getBytes(StandardCharsets.UTF_8);

            //Update the digest with the input bytes
            digest.update(inputBytes);

            //Perform the computation and store the results in the byte array
            byte[] hash = digest.digest();

            //Return a hex representation of the computed hash
            return (stringHexa(hash));
        }
        catch(Exception nsae) {
            return (null);
        }
    }

    // Turns each byte into two lowercase hex digits, e.g. byte -1 gives parteAlta 0xF0 and
    // parteBaixa 0x0F, so "ff", and byte 0x0A gives "0" followed by "a", so "0a".
    public static String stringHexa(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the signed shift removes sign extension, and shifting back puts the
            // high nibble in place, so parteAlta | parteBaixa is the unsigned byte value 0 to 255.
            int parteAlta = ((bytes[i] >> 4) & 0xf) << 4;
            int parteBaixa = bytes[i] & 0xf;
            // When the high nibble is zero, toHexString prints one digit, so a '0' is added first
            // to keep two digits per byte.
            if (parteAlta == 0) {
                s.append('0');
            }
            s.append(Integer.toHexString(parteAlta | parteBaixa));
        }
        return s.toString();
    }

    // Location.distanceTo gives metres on the WGS84 ellipsoid; the value is divided by 1000 and
    // formatted with two decimals in the default locale, so 1234.5 m gives "1.23" or "1,23"
    // depending on the locale's separator.
    public static String distanceKm(double lat1, double lng1, double lat2, double lng2) {
        Location startPoint = new Location("");
        startPoint.setLatitude(lat1);
        startPoint.setLongitude(lng1);

        Location endPoint = new Location("");
        endPoint.setLatitude(lat2);
        endPoint.setLongitude(lng2);

        //distancia em metros
        float distanciaMetros = startPoint.distanceTo(endPoint);
        double distancia = (distanciaMetros / 1000f); //km
        return String.format("%.2f", distancia);
    }

    // Sends plain text through a chooser titled label; FLAG_ACTIVITY_NEW_DOCUMENT asks for the
    // target to open as its own document task. Failures are printed and ignored.
    public static void shareLinkIntent(Context context, String label, String subject, String body) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            context.startActivity(Intent.createChooser(intent, label));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Takes the first letter of the first space-separated word and, when quantLetras > 1 and a
    // second word exists, the first letter of the second, e.g. ("foo bar", 2) gives "FB"; only
    // that two-letter result is upper-cased, so ("foo", 1) stays "f". With two spaces in a row
    // fullName[1] is empty, substring throws, and the letters built so far are returned.
    public static String getLetrasIniciais(String name, int quantLetras) {
        String retorno = "";
        try {
            if (!isNullOrEmpty(name)) {
                String fullName[] = name.split(" ");
                if (fullName.length > 0) {
                    retorno = fullName[0].substring(0, 1);
                    if (quantLetras > 1) {
                        if (fullName.length > 1) {
                            retorno += fullName[1].substring(0, 1);
                            retorno = retorno.toUpperCase();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return retorno;
    }

    // Inclusive at both ends: nextInt(max - min + 1) yields 0 to max - min, shifted by min, so (3,
    // 5) gives 3, 4 or 5. When max < min the bound is not positive, nextInt throws and 0 is
    // returned.
    public static int getRandomNumber(int min, int max) {
        int response = 0;
        try {
            response = min + (new java.util.Random()).nextInt((max - min)+1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    // nextInt(4) yields 0 to 3, each mapped to one of four palette colours with equal chance; the
    // final 0 is reached only when an exception is caught.
    public static int getRandomColor() {
        int color = 0;
        try {
            int min = 0;
            int max = 4;
            Random random = new Random();
            int colorPaletteIndex = min + random.nextInt(max);
            if (colorPaletteIndex == 0) {
                return Color.parseColor("#39C6F4");
            }
            else if (colorPaletteIndex == 1) {
                return Color.parseColor("#A33293");
            }
            else if (colorPaletteIndex == 2) {
                return Color.parseColor("#F79922");
            }
            else if (colorPaletteIndex == 3) {
                return Color.parseColor("#84C542");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Check for permission ACCESS_FINE_LOCATION
     */
    public static boolean checkPermissionFineLocation(Context context) {
        return (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    // The activity's layout must contain a view with id layoutContent; if findViewById returns
    // null, Snackbar.make throws, and the exception is printed here. The snackbar lasts
    // LENGTH_LONG on a red background.
    public static void showSnackbar(Activity activity, String msgError) {
        try {
            Snackbar snackBar = Snackbar.make(activity.findViewById(R.id.layoutContent), msgError, Snackbar.LENGTH_LONG);
            snackBar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.redStrong));
            snackBar.setActionTextColor(ContextCompat.getColor(activity, R.color.white));
            snackBar.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Same as showSnackbar but with a green background and no try/catch, so a missing
    // layoutContent view throws to the caller.
    public static void showSnackbarGreen(Activity activity, String msgError) {
        Snackbar snackBar = Snackbar.make(activity.findViewById(R.id.layoutContent), msgError, Snackbar.LENGTH_LONG);
        snackBar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.green));
        snackBar.setActionTextColor(ContextCompat.getColor(activity, R.color.white));
        snackBar.show();
    }

    // Moves back by days calendar days from now while keeping the time of day, e.g. 7 gives this
    // same time one week earlier; a negative days moves into the future.
    public static Date getDateWithDaysBefore(int days) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_MONTH, -days);
            return cal.getTime();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Groups thousands according to the default locale, e.g. 1234567 gives "1,234,567" in English
    // and "1.234.567" in Brazilian Portuguese.
    public static String formataMilhar(int num) {
        return NumberFormat.getNumberInstance().format(num);
    }

    // Adds "+" only to positive numbers; negatives already carry "-" from the formatter and zero
    // stays "0".
    public static String formataMilharComSinal(int num) {
        String numero = NumberFormat.getNumberInstance().format(num);
        if (num > 0) {
            numero = "+" + numero;
        }
        return numero;
    }

    // Pads only 1 to 9 to two digits, e.g. 7 gives "07"; 0, negatives and values of 10 or more are
    // returned as plain digits.
    public static String formatZeroLeftUnit(int value) {
        try {
            if (value > 0 && value < 10) {
                return ("0" + value);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(value);
    }

    // Fades target's text colour from startColor to endColor with a CountDownTimer ticking every
    // tickInterval ms, and also starts changeTextSizeAnimation between 16 and 24 sp over a third
    // of the duration. Each tick builds an opaque colour with Color.rgb, so alpha from either
    // colour is not carried over; a null target returns before anything starts.
    public static void changeTextColorAnimation(TextView target, int startColor, int endColor, long duration, long tickInterval, boolean isIncrease) {
        if (target == null) {
            return;
        }

        int startRed = Color.red(startColor);
        int startBlue = Color.blue(startColor);
        int startGreen = Color.green(startColor);

        int endRed = Color.red(endColor);
        int endBlue = Color.blue(endColor);
        int endGreen = Color.green(endColor);

        new CountDownTimer(duration, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is the time left, counting down from duration, so the color
                // starts at startColor and moves toward endColor. For example, duration 1000,
                // millisUntilFinished 250, startRed 200 and endRed 0 give 0 + 250*200/1000 = 50. The
                // math is done in long before the cast.
                int currentRed = (int) (endRed + millisUntilFinished * (startRed - endRed) / duration);
                int currentBlue = (int) (endBlue + millisUntilFinished * (startBlue - endBlue) / duration);
                int currentGreen = (int) (endGreen + millisUntilFinished * (startGreen - endGreen) / duration);
                Log.d("Changing color", "Changing color to RGB" + currentRed + ", " + currentGreen + ", " + currentBlue);
                target.setTextColor(Color.rgb(currentRed, currentGreen, currentBlue));
            }

            @Override
            public void onFinish() {
                // The last tick can fire before the countdown reaches zero, so onFinish sets the
                // exact end colour.
                target.setTextColor(Color.rgb(endRed, endGreen, endBlue));
            }
        }.start();
        // The size animation starts right away, in parallel with the colour timer, not after it.
        changeTextSizeAnimation(target, 16, 24, duration, isIncrease);
    }

    // Animates text size from minSize to maxSize over duration / 3 ms, or backwards when
    // isIncrease is false; setTextSize(float) takes sp units.
    public static void changeTextSizeAnimation(TextView textElement, int minSize, int maxSize, long duration, boolean isIncrease) {
        ValueAnimator animator = ValueAnimator.ofFloat(minSize, maxSize);
        animator.setDuration(duration / 3);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (!isIncrease) {
                    // This reduces to minSize + maxSize - animatedValue, which runs the same range
                    // backwards: with 16 and 24, an animated 18 becomes 22, so the text shrinks
                    // from 24 to 16.
                    animatedValue = maxSize - (maxSize - minSize - (maxSize - animatedValue));
                }
                Log.d("SIZE", "animatedValue:" + animatedValue);
                textElement.setTextSize(animatedValue);
            }
        });
        animator.start();
    }

    // Elapsed milliseconds are divided by 86,400,000 and truncated toward zero, so 47 hours counts
    // as 1 day and calendar days and DST shifts are ignored. A future date gives 0 or a negative
    // count, and 24 to 48 hours ahead also gives -1; a null date throws inside and yields -1.
    public static long getDiffDaysFromToday(Date date) {
        try {
            Date today = new Date();
            long diff = today.getTime() - date.getTime();
            long diffDays = (diff / (1000 * 60 * 60 * 24)) ;
            return diffDays;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    // Returns the lower bound of the range the count falls in: 0, 1-6, 7-14, 15-29, 30-89, and 90
    // for everything else, which includes negative counts; e.g. 10 gives 7. The Integer return
    // type lets the catch return null.
    public static Integer getGroupedDate(long difDays) {
        try {
            if (difDays == 0) {
                return 0; //Hoje
            }
            else if (difDays >= 1 && difDays < 7) {
                return 1; //Ontem
            }
            else if (difDays >= 7 && difDays < 15) {
                return 7; //Ultima Semana
            }
            else if (difDays >= 15 && difDays < 30) {
                return 15; //Esse Mês
            }
            else if (difDays >= 30 && difDays < 90) {
                return 30; //último mês
            }
            else {
                return 90; //a mais de 3 meses
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Posts the toast through runOnUiThread so it can be called from a background thread; blank or
    // null messages show nothing.
    public static void showShortToastMessage(Activity activity, String message) {
        try {
            if (!isNullOrEmpty(message)) {
                activity.runOnUiThread(()-> {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                });
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Drops the º sign, NFD-decomposes and removes every combining mark, keeping base letters,
    // e.g. "Ação nº 1" gives "Acao n 1"; blank or null input is returned unchanged.
    public static String removeAccents(String str) {
        if (!isNullOrEmpty(str)) {
            str = str.replace("º", "");
            return Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(
                    Normalizer.normalize(str, Normalizer.Form.NFD)
            ).replaceAll("");
        }
        return str;
    }

    // Parses the text as HTML and takes its plain text, so tags disappear and entities are
    // decoded, e.g. "<b>a &amp; b</b>" gives "a & b"; API 24 and later need the overload with a
    // mode flag, older versions use the one-argument form.
    public static String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return String.valueOf(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
        }
        else {
            return String.valueOf(Html.fromHtml(html)); // or for older api
        }
    }

    // Wraps the item's icon with DrawableCompat so tinting also works on older API levels, tints
    // it with the colour resource and sets the wrapped drawable back; a null item is skipped and
    // any failure is printed.
    public static void tintMenuIcon(Context context, MenuItem menuItem, int colorResId) {
        try {
            if(menuItem != null) {
                Drawable normalDrawable = menuItem.getIcon();
                Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
                DrawableCompat.setTint(wrapDrawable, context.getResources().getColor(colorResId));
                menuItem.setIcon(wrapDrawable);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Uses the system display metrics, where densityDpi / 160 is the pixels-per-dp scale; at 480
    // dpi the scale is 3, so 90 px gives 30 dp. Results are rounded to the nearest int.
    public static int pixelToDP(float pixel) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = Math.round(pixel / (displayMetrics.densityDpi / 160f));
        return dp;
    }

    // Inverse of pixelToDP with the same scale and rounding, so at 480 dpi 30 dp gives 90 px.
    public static int dpToPixel(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.densityDpi / 160f));
        return px;
    }

    public static String formatUrl(String url) {
        try {
            if (!Util.isNullOrEmpty(url)) {
                url = url.replace("http", "");
                url = url.replace("//", "");
                url = "http://" + url;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    // Asks PackageManager for the package's info; NameNotFoundException, like any other exception,
    // is printed and gives false.
    public static boolean isAppInstalledOrNot(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Keeps hue and saturation and multiplies the HSV value by 0.7, e.g. value 1.0 becomes 0.7;
    // HSVToColor returns an opaque colour, so the input's alpha is lost, and 0 comes back only
    // when an exception is caught.
    public static int colorGenerateDark(int color){
        try {
            final float DARK_COLOR_REDUCTION = 0.7f;

            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[2] *= DARK_COLOR_REDUCTION;
            return Color.HSVToColor(hsv);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    // Tries the vnd.youtube scheme first so that an installed YouTube app can open the video; if
    // no activity handles it, the web watch URL is started instead, and a failure there reaches
    // the caller.
    public static void watchYoutubeVideo(Context context, String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    // Removes one leading and one trailing slash, e.g. "/api/users/" gives "api/users" and "//x"
    // gives "/x"; inner slashes stay, and blank or null input returns "".
    public static String formatEndpointURL(String path) {
        String text = "";
        try {
            if (!isNullOrEmpty(path)) {
                text = path.replaceAll("^/|/$", "");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    // Shows the view with the new text when value is non-blank; otherwise the view is set to GONE
    // so it takes no layout space, and its previous text is left in place.
    public static void setTextOrHide(TextView txt, String value) {
        try {
            if (!isNullOrEmpty(value)) {
                txt.setText(value);
                txt.setVisibility(View.VISIBLE);
            }
            else {
                txt.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Same check as isValidEmail: blank or null fails, then Patterns.EMAIL_ADDRESS must match the
    // whole string.
    public static boolean isValidMail(String email) {
        if (isNullOrEmpty(email)) {
            return false;
        }
        else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    // Gets the MIME type from the content resolver and maps it to an extension through
    // MimeTypeMap, e.g. image/jpeg gives "jpg"; an unknown or missing type can give null, while ""
    // comes back only when an exception is caught.
    public static String getFileExtensionFromUri(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    // Closes the soft keyboard through the view's window token and then clears focus from that
    // view; a null view does nothing.
    public static void hideKeyboard(Context context, View view) {
        try {
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps the last dot-separated part of filename as the extension and appends it to newname,
    // e.g. ("photo.final.png", "avatar") gives "avatar.png"; a filename with no dot yields newname
    // + "." + the whole filename, and a null filename throws and is returned as is.
    public static String renameFile(String filename, String newname) {
        try {
            //RECUPERA A EXTENSÃO DO ARQUIVO
            String[] typeStrs = filename.split("\\.");
            String type = typeStrs[typeStrs.length-1];

            //retorna o novo nome
            newname = newname + "." + type;

            return newname;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return filename;
    }

    // Decodes the file, scales it to exactly width x height without keeping the aspect ratio, and
    // overwrites the same file as JPEG at quality 70, returning the same File object. If decoding
    // gives null, createScaledBitmap throws before the delete and the original file is left
    // untouched.
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static File compressImage(File fileResize, int width, int height) {
        File file = fileResize;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(Uri.fromFile(fileResize).getPath(), options);
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);
            resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // Unlike the two-argument overload, this one does not clear focus after hiding the keyboard.
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Opens url with ACTION_VIEW in whichever app handles it; failures such as no matching
    // activity are printed and swallowed.
    public static void openExternalLink(Activity activity, String label, String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            }
            else {
                Util.showShortToastMessage(activity, activity.getString(R.string.msg_error_complete_request));
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    // Turns blank or null into ""; a non-blank value is returned untrimmed. setNotNull, by
    // contrast, replaces only null.
    public static String bindString(String value) {
        if (Util.isNullOrEmpty(value)) {
            return "";
        }
        else {
            return value;
        }
    }

    // Shows a warning dialog whose message is the limit text resource followed by a space, the
    // number and a period, e.g. limit 5 gives "<text> 5."; no button is set here.
    public static void showDialogProLimit(Context context, long limit) {
        CustomAlertDialog.Builder dialogBuilder = new CustomAlertDialog.Builder(context)
            .setTitle(R.string.dialog_title_attention)
            .setMessage(context.getString(R.string.msg_limit_register_is) + " " + limit + ".")
            .setAnimation(CustomAlertDialog.Animation.SIDE)
            .setType(CustomAlertDialog.Type.WARNING);
        dialogBuilder.show();
    }

    // Maps day 0 to 6 to a fixed colour string, with 0 as Sunday per the case comments, and any
    // other value gets the default. Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so such a
    // value must be decreased by one before it is passed.
    public static String getColorByWeekday(int day) {
        String color = "#2196F3";
        switch (day) {
            case 0: {//Domingo
                color = "#3F51B4";
                break;
            }
            case 1: {//Segunda
                color = "#9C27B0";
                break;
            }
            case 2: { //Terça
                color = "#FE5721";
                break;
            }
            case 3: { //Quarta
                color = "#7625F8";
                break;
            }
            case 4: {//Quinta
                color = "#795548";
                break;
            }
            case 5: {//Sexta
                color = "#009687";
                break;
            }
            case 6: {//Sabádo
                color = "#2096F2";
                break;
            }

        }
        return color;
    }

    // Lighter companion of getColorByWeekday with the same day indexing and its own default for
    // values outside 0 to 6.
    public static String getColorLightByWeekday(int day) {
        String color = "#90CAF9";
        switch (day) {
            case 0: {//Domingo
                color = "#C5CAE8";
                break;
            }
            case 1: {//Segunda
                color = "#E1BEE7";
                break;
            }
            case 2: { //Terça
                color = "#FECCBC";
                break;
            }
            case 3: { //Quarta
                color = "#D5BDFC";
                break;
            }
            case 4: {//Quinta
                color = "#D6CCC8";
                break;
            }
            case 5: {//Sexta
                color = "#B2DFDB";
                break;
            }
            case 6: {//Sabádo
                color = "#BCDFFB";
                break;
            }

        }
        return color;
    }

    // Category ids 1 to 9 map to their reward drawables; any other id, including 0 and negatives,
    // falls back to the generic image icon.
    public static int getRewardIconByCategoryId(int categoryId) {
        switch(categoryId) {
            case 1: {//Artes e Cultura
                return R.drawable.cat_reward_arts;
            }
            case 2: {//Livros
                return R.drawable.cat_reward_books;
            }
            case 3: {//Jogos
                return R.drawable.cat_reward_games;
            }
            case 4: {//Dólar
                return R.drawable.cat_reward_money;
            }
            case 5: {//Esportes
                return R.drawable.cat_reward_sports;
            }
            case 6: {//Doces
                return R.drawable.cat_reward_candies;
            }
            case 7: {//Brinquedos
                return R.drawable.cat_reward_toys;
            }
            case 8: {//Viagens
                return R.drawable.cat_reward_travel;
            }
            case 9: {//Outros
                return R.drawable.cat_reward_others;
            }
            default: {
                return R.drawable.ic_image;
            }
        }
    }

    // Replaces only null; blank strings pass through, unlike bindString.
    public static String setNotNull(String value) {
        return (value == null) ? "" : value;
    }

    // Divides by one million as a float, so the result has float precision before widening to
    // double, e.g. 2,500,000 gives 2.5.
    public static double valueMillisToDouble(long microseconds){
        return microseconds / 1E6F;
    }
}
