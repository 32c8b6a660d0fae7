/*
 * Static helpers with no shared mutable state except SharedPreferences files. Date strings are
 * converted by building a fresh SimpleDateFormat on each call. Login state lives in the
 * "conta_shopping" and "cliente" preference files. The analytics helpers cast the given Context to
 * one of two activity types, so callers must pass an activity of the matching kind. The favorites
 * upload runs postForm on a background executor and saves the device token only when the POST
 * answers 200 or 204. Other helpers convert WorkManager values to and from integer codes, blur or
 * download bitmaps, check CPF digits, and build a promotion Intent by reflection, which yields
 * null when that class is absent.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.work.BackoffPolicy;
import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;

import app.api.request.ApiRequest;
import app.nav.menu.CpfValidator;
import app.promo.ui.AnalyticsActivity;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import mall.core.common.lib.favorite.Favorite;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Throws ClassCastException unless the activity is an AnalyticsActivity; the null third
     * argument leaves the screen class override unset.
     */
    public static void logCurrentScreen(Activity activity, String screenName) {
        ((AnalyticsActivity) activity).getFirebaseAnalytics().setCurrentScreen(activity, screenName, null);
    }

    /**
     * Same as logCurrentScreen, but for activities that extend BaseListActivity, which exposes its
     * analytics instance through a different accessor.
     */
    public static void logCurrentScreenLab(Activity activity, String screenName) {
        ((BaseListActivity) activity).getAnalytics().setCurrentScreen(activity, screenName, null);
    }

    /**
     * Reads a boolean from the app's manifest meta-data. A missing key yields false from
     * getBoolean. A missing meta-data bundle throws NullPointerException inside the try, and the
     * catch also turns that into false.
     */
    public static boolean isFullLabAvailable(Context context) {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            return bundle.getBoolean("BEACON_FULLLAB_DISPONIVEL");
        } catch (Exception e) {
            Log.e("GerenciadorFullLab", "Erro ao obter o meta data de beacon fulllab diponível.");
            return false;
        }
    }

    /**
     * Converts yyyy-MM-dd to dd/MM and drops the year. Null or empty input returns null instead of
     * throwing, but a non-empty string that does not begin with a parsable date throws
     * ParseException.
     */
    public static String formatDayMonth(String dateSrc) throws ParseException {
        String dataRet = null;

        if (dateSrc != null && !dateSrc.isEmpty()) {
            SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
            Date dtParse = sdfIn.parse(dateSrc);

            SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM");
            dataRet = sdfOut.format(dtParse);

        }

        return dataRet;
    }

    /**
     * Returns "" when no cookie is stored, so callers cannot tell a missing cookie from an empty
     * one; hasShoppingCookie uses a null default to make that distinction.
     */
    public static String getShoppingCookie(Context context) {
        SharedPreferences shared = context.getSharedPreferences("conta_shopping", Context.MODE_PRIVATE);
        return shared.getString("cookie_conta_shopping", "");
    }

    /**
     * Same guard as formatDayMonth, but keeps the year: yyyy-MM-dd becomes dd/MM/yyyy.
     */
    public static String formatDateBr(String dateSrc) throws ParseException {
        String dataRet = null;

        if (dateSrc != null && !dateSrc.isEmpty()) {
            SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
            Date dtParse = sdfIn.parse(dateSrc);

            SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy");
            dataRet = sdfOut.format(dtParse);

        }

        return dataRet;
    }

    /**
     * Same conversion as formatDateBr without the null-or-empty guard, so empty input throws
     * ParseException instead of returning null.
     */
    public static String formatDateBrFull(String dateSrc) throws ParseException {
        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
        Date dtParse = sdfIn.parse(dateSrc);

        SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy");
        return sdfOut.format(dtParse);
    }

    /**
     * Removes only the cookie key and writes synchronously with commit, so hasShoppingCookie sees
     * the change at once. The context must be a BaseListActivity, whose analytics user id is then
     * cleared.
     */
    public static void clearShoppingAccount(Context context) {
        SharedPreferences shared = context.getSharedPreferences("conta_shopping", Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.remove("cookie_conta_shopping");
        editor.commit();
        ((BaseListActivity) context).getAnalytics().setUserId((String) null);
    }

    /**
     * Spells the month out. An English default locale gives month name then day; any other
     * language gets the Brazilian Portuguese day 'de' month form.
     */
    public static String formatLongDate(String src) throws ParseException {
        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
        Date dtParse = sdfIn.parse(src);

        SimpleDateFormat fmt;
        if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            fmt = new SimpleDateFormat("MMMM dd", Locale.ENGLISH);
        } else {
            fmt = new SimpleDateFormat("dd 'de' MMMM", new Locale("pt", "BR"));
        }

        return fmt.format(dtParse);
    }

    /**
     * Expects milliseconds after the seconds and a numeric zone offset such as -0300; this is the
     * reverse of formatIsoTimestamp.
     */
    public static Date parseIsoDateTime(String src) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        return sdf.parse(src);
    }

    /**
     * The lookahead keeps one zero when the whole string is zeros. "007" becomes "7", and "000"
     * becomes "0", because the greedy match backs off one zero so it is no longer followed by the
     * end.
     */
    public static String stripLeadingZeros(String src) {
        return src.replaceFirst("^0+(?!$)", "");
    }

    /**
     * Drops every character that is not an ASCII digit, so "123.456-78" becomes "12345678".
     */
    public static String digitsOnly(String stripped) {
        return stripped.replaceAll("[^0-9]", "");
    }

    /**
     * Delegates to CpfValidator.truncate with a fixed limit of 100.
     */
    public static String truncateTo100(String registro) {
        return CpfValidator.truncate(registro, 100);
    }

    public static void hideKeyboard(Activity activity) {
        // Only hide when a view has focus
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds key=value pairs joined by '&' in the map's iteration order, sending null values as
     * empty; keys and values are written as given. A malformed URL is rethrown as
     * IllegalArgumentException, while I/O failures and any status other than 200 or 204 surface as
     * IOException.
     */
    public static void postForm(String urlString, Map<String, String> parameters, String cookie) throws IOException {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + urlString);
        }

        StringBuilder bodyBuilder = new StringBuilder();

        Iterator<Entry<String, String>> iterator = parameters.entrySet().iterator();

        Entry<String, String> param;

        while (iterator.hasNext()) {
            param = iterator.next();
            String value = param.getValue();

            bodyBuilder.append(param.getKey()).append('=').append(value != null ? value : "");
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }

        String body = bodyBuilder.toString();
        // setFixedLengthStreamingMode needs the byte length, not the character count, because the
        // body is encoded with the platform default charset before it is sent.
        byte[] bytes = body.getBytes();

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // ActivityLauncher.init runs before getApiKey on every post; the key travels in the
            // MP_API_KEY header next to the caller's cookie.
            ActivityLauncher.init();
            conn.setRequestProperty("MP_API_KEY", ActivityLauncher.getApiKey());
            conn.setRequestProperty("Cookie", cookie);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();

            // Reading the response code completes the request; the response body is never read.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_NO_CONTENT) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // disconnect runs on success and on failure alike, releasing the connection even when
            // the status check throws.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Each call starts a new single-thread executor, so the method returns at once and the post
     * happens in the background. A null or empty token makes the task do nothing.
     */
    public static void sendDeviceFavorites(final String deviceToken, final List<Favorite> favorites, final String cookie) {

        Executors.newSingleThreadExecutor().execute(() -> {
            if (deviceToken != null && !deviceToken.isEmpty()) {
                String urlString = ApiRequest.getBaseUrl() + "/aparelhos.json";

                Map<String, String> params = new HashMap<String, String>();
                params.put("token", deviceToken);
                params.put("plataforma", "android");

                String favoritasStr;

                // Joins the favorite ids with commas, so ids 3, 7 and 9 become "3,7,9". The loop
                // writes every id but the last with a trailing comma, and the last id is appended
                // bare, which is why the empty list needs its own branch.
                if (favorites.size() == 0) {
                    favoritasStr = "";
                } else {
                    // The size argument only sets the builder's initial capacity.
                    StringBuilder favBuilder = new StringBuilder(favorites.size());

                    for (int i = 0; i < favorites.size() - 1; i++) {
                        favBuilder.append(favorites.get(i).id + ",");
                    }

                    favBuilder.append(favorites.get(favorites.size() - 1).id);

                    favoritasStr = favBuilder.toString();
                }

                params.put("favoritas", favoritasStr);

                // The saved token reflects the last outcome: the token itself after a successful
                // post, or null after an IOException.
                try {
                    postForm(urlString, params, cookie);
                    ActivityLauncher.saveDeviceToken(deviceToken);
                } catch (IOException ex) {
                    ActivityLauncher.saveDeviceToken(null);
                }
            }
        });
    }

    /**
     * Any failure, including a malformed URL or a network error, returns null; decodeStream also
     * returns null for data it cannot decode.
     */
    public static Bitmap loadBitmapFromUrl(String url) {
        try {
            return BitmapFactory.decodeStream((InputStream) new URL(url).getContent());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only the field order follows the language: English gives MM/dd and any other language gives
     * dd/MM, both without the year.
     */
    public static String formatDayMonthLocalized(String jodaShoppingListDate) throws ParseException {
        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
        Date dtParse = sdfIn.parse(jodaShoppingListDate);

        SimpleDateFormat fmt;
        if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            fmt = new SimpleDateFormat("MM/dd");
        } else {
            fmt = new SimpleDateFormat("dd/MM");
        }

        return fmt.format(dtParse);
    }

    /**
     * Reads the preference file named by the shared_pref_prefix string resource, the same file
     * saveOffersAccepted writes; returns false when the flag was never saved.
     */
    public static boolean isGeneralOffersAccepted(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(AppStrings.shared_pref_prefix), Context.MODE_PRIVATE);
        return pref.getBoolean("aceitarOfertasGerais", false);
    }

    /**
     * The null listener makes the OK button simply dismiss the dialog.
     */
    public static void showErrorAlert(Activity activity, int messageStrId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(AppStrings.titulo_alerta_erro);
        builder.setMessage(messageStrId);
        builder.setPositiveButton(AppStrings.ok, null);
        builder.show();
    }

    /**
     * Returns the stored string without parsing it, or "" when nothing is stored.
     */
    public static String getClienteNtkObject(Context context) {
        SharedPreferences shared = context.getSharedPreferences("cliente_ntk", Context.MODE_PRIVATE);
        return shared.getString("cliente_ntk_objeto", "");
    }

    /**
     * The caller supplies the output pattern, which is applied in the default locale; for example,
     * fmt "dd.MM" turns yyyy-MM-dd into day.month.
     */
    public static String reformatDate(String src, String fmt) throws ParseException {
        SimpleDateFormat inputFmt = new SimpleDateFormat("yyyy-MM-dd");
        Date date = inputFmt.parse(src);

        SimpleDateFormat fmt2 = new SimpleDateFormat(fmt);
        return fmt2.format(date);
    }

    /**
     * Converts yyyy-MM-dd HH:mm into dd/MM/yyyy HH:mm.
     */
    public static String formatDateTime(String src) throws ParseException {
        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dtParse = sdfIn.parse(src);

        SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return sdfOut.format(dtParse);
    }

    /**
     * The null default separates a missing entry from a stored one, so an empty string saved by
     * saveShoppingCookie still counts as present.
     */
    public static boolean hasShoppingCookie(Context context) {
        SharedPreferences shared = context.getSharedPreferences("conta_shopping", Context.MODE_PRIVATE);
        return shared.getString("cookie_conta_shopping", null) != null;
    }

    /**
     * Never returns null. A missing entry parses "", which throws JSONException, and that case or
     * any malformed text yields an empty object.
     */
    public static JSONObject getClienteJson(Context context) {
        SharedPreferences shared = context.getSharedPreferences("cliente", Context.MODE_PRIVATE);

        JSONObject json;
        try {
            json = new JSONObject(shared.getString("cliente_objeto", ""));
        } catch (JSONException ex) {
            ex.printStackTrace();
            json = new JSONObject();
        }

        return json;
    }

    /**
     * Removes the slash from a month/year value, turning MM/yyyy into MMyyyy, after confirming it
     * parses as a date.
     */
    public static String formatMonthYearCompact(String src) throws ParseException {
        SimpleDateFormat sdfIn = new SimpleDateFormat("MM/yyyy");
        Date dtParse = sdfIn.parse(src);

        SimpleDateFormat sdfOut = new SimpleDateFormat("MMyyyy");
        return sdfOut.format(dtParse);
    }

    /**
     * Maps the integer codes 0 to 4 to NetworkType values; any other code throws
     * IllegalArgumentException.
     */
    public static NetworkType toNetworkType(int networkType) {
        switch (networkType) {
            case 0:
                return NetworkType.NOT_REQUIRED;
            case 1:
                return NetworkType.CONNECTED;
            case 2:
                return NetworkType.UNMETERED;
            case 3:
                return NetworkType.NOT_ROAMING;
            case 4:
                return NetworkType.METERED;
            default:
                throw new IllegalArgumentException(
                        "Could not convert " + networkType + " to NetworkType");
        }
    }

    /**
     * Maps codes 0 to 5 to WorkInfo.State. stateToInt is its exact reverse, so FAILED stored as 3
     * by stateToInt reads back here as FAILED.
     */
    public static WorkInfo.State toWorkState(int stateInt) {
        switch (stateInt) {
            case 0:
                return WorkInfo.State.ENQUEUED;
            case 1:
                return WorkInfo.State.RUNNING;
            case 2:
                return WorkInfo.State.SUCCEEDED;
            case 3:
                return WorkInfo.State.FAILED;
            case 4:
                return WorkInfo.State.BLOCKED;
            case 5:
                return WorkInfo.State.CANCELLED;
            default:
                throw new IllegalArgumentException("Could not convert " + stateInt + " to State");
        }
    }

    /**
     * The class is looked up by name at run time, so this code holds no compile-time reference to
     * it. If the class or the six-argument method is missing, or the call fails with one of the
     * caught exceptions, the stack trace is printed and null is returned, so callers must check
     * for null.
     */
    public static Intent intentToPromotion(Context context, Integer codigoProduto, Boolean adicionarListaCompras, Boolean idUpcEtiqueta, String idCodigoBarras, String configs) {
        try {
            Class<?> clazz = Class.forName("br.com.ralratro.mobitsplaza.integradoreasypromo.Integrador");
            Method method = clazz.getMethod("intentIrParaPromocao", Context.class, Integer.class, Boolean.class, Boolean.class, String.class, String.class);
            return (Intent) method.invoke(clazz, context, codigoProduto, adicionarListaCompras, idUpcEtiqueta, idCodigoBarras, configs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lenient parsing is off, so impossible values such as month 13 fail. A failure prints the
     * trace and returns null instead of throwing.
     */
    public static Date parseDateWithPattern(String value, String fmt) {
        SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.getDefault());
        sdf.setLenient(false);
        Date date;

        try {
            date = sdf.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        return date;
    }

    /**
     * Blurs a copy at 40% of the original size, so a 100x50 bitmap yields a 40x20 result; the
     * caller gets the smaller bitmap, not one scaled back up.
     */
    public static Bitmap blurBitmap(Context context, Bitmap iconBitmap) {
        int sdk = Build.VERSION.SDK_INT;

        // Downscale before blurring
        int width = Math.round(iconBitmap.getWidth() * 0.4f);
        int height = Math.round(iconBitmap.getHeight() * 0.4f);

        // A source side of 1 pixel rounds to 0, since round(0.4) is 0, and a zero-sized bitmap
        // cannot be created, so null is returned.
        if (width == 0 || height == 0) {
            return null;
        }

        Bitmap inputBitmap = Bitmap.createScaledBitmap(iconBitmap, width, height, false);
        // createBitmap(inputBitmap) supplies an output bitmap of the same size and config for the
        // second Allocation.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context, RenderScript.ContextType.NORMAL, 2);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        // The radius scales with screen density at 12 per density unit and is capped at 25, the
        // largest radius ScriptIntrinsicBlur accepts. Density 2 gives 24, while density 3 would
        // give 36 and is clamped to 25.
        theIntrinsic.setRadius(Math.min(context.getResources().getDisplayMetrics().density * 12, 25f));
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // copyTo moves the blurred pixels from the Allocation back into outputBitmap; without it,
        // the returned bitmap would still hold the unblurred copy.
        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

    /**
     * Uses Brazilian real conventions, with a comma decimal separator and period grouping, so
     * 1234.5 comes out as R$ 1.234,50.
     */
    public static String formatCurrency(double value) {
        Locale ptBr = new Locale("pt", "br");
        return NumberFormat.getCurrencyInstance(ptBr).format(value);
    }

    /**
     * Uses the same pattern as parseIsoDateTime, so its output parses back to the same
     * millisecond.
     */
    public static String formatIsoTimestamp(long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        return sdf.format(new Date(timeInMillis));
    }

    /**
     * Same reflective lookup as intentToPromotion, but targets the four-argument overload that
     * takes a product JSONObject; it returns null on the same failures.
     */
    public static Intent intentToPromotionJson(Context context, JSONObject produto, String categoria, String configuracoes) {
        try {
            Class<?> clazz = Class.forName("br.com.ralratro.mobitsplaza.integradoreasypromo.Integrador");
            Method method = clazz.getMethod("intentIrParaPromocao", Context.class, JSONObject.class, String.class, String.class);
            return (Intent) method.invoke(clazz, context, produto, categoria, configuracoes);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Set<String> names;

    /**
     * Trace for "user_name_id": the trailing "_id" is removed, and underscores become spaces,
     * giving "user name". The matcher keeps only runs of lowercase letters and digits, so the
     * space vanishes and the words join as "username". The final pass capitalizes the first
     * character and lowercases the rest, giving "Username". Uppercase input letters do not match
     * the pattern and are dropped. Null input returns null, and blank input returns "".
     */
    public static String toCamelCase(String src, String... exceptions) {
        if (src == null) {
            return null;
        }

        src = src.trim();

        if (src.length() == 0) {
            return "";
        }

        src = src.replaceAll("_id$", "");
        src = src.replaceAll("_+", " ");

        StringBuilder builder = new StringBuilder();
        // The pattern can match an empty string, so find also stops at each character it skips;
        // those empty groups append nothing.
        Pattern pattern = Pattern.compile("([a-z\\d]*)");
        Matcher matcher = pattern.matcher(src);

        while (matcher.find()) {
            boolean toUpper = false;

            if (exceptions != null) {
                for (String exclusionWord : exceptions) {
                    if (matcher.group(1).equals(exclusionWord)) {
                        toUpper = true;
                        break;
                    }
                }
            }

            if (toUpper) {
                builder.append(matcher.group(1).toUpperCase());
            } else {
                builder.append(matcher.group(1).toLowerCase());
            }
        }

        src = builder.toString();

        if (src != null) {
            src = src.trim();

            if (src.length() == 0) {
                src = "";
            } else if (src.length() == 1) {
                src = src.toUpperCase();
            } else {
                src = Character.toUpperCase(src.charAt(0)) + src.substring(1).toLowerCase();
            }
        }

        return src;
    }

    /**
     * Stores the cookie synchronously, then sets the analytics user id to the "uuid" of the client
     * JSON already saved in the "cliente" file, so that JSON must be saved first. A missing or
     * unparsable entry sets the id to "". The context must be a BaseListActivity.
     */
    public static void saveShoppingCookie(Context context, String cookie) {
        SharedPreferences shared = context.getSharedPreferences("conta_shopping", Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putString("cookie_conta_shopping", cookie);
        editor.commit();
        shared = context.getSharedPreferences("cliente", Context.MODE_PRIVATE);

        JSONObject json;
        try {
            json = new JSONObject(shared.getString("cliente_objeto", ""));
        } catch (JSONException ex) {
            json = new JSONObject();
        }

        FirebaseAnalytics analytics = ((BaseListActivity) context).getAnalytics();

        try {
            analytics.setUserId(json.getString("uuid"));
        } catch (JSONException e) {
            analytics.setUserId("");
        }
    }


    /**
     * Formats as dd/MM/yyyy in the default locale; a null date throws.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    /**
     * Reverse of toWorkState; a state outside the six listed reaches the default branch and
     * throws.
     */
    public static int stateToInt(WorkInfo.State workState) {
        switch (workState) {
            case ENQUEUED:
                return 0;
            case RUNNING:
                return 1;
            case SUCCEEDED:
                return 2;
            case FAILED:
                return 3;
            case BLOCKED:
                return 4;
            case CANCELLED:
                return 5;
            default:
                throw new IllegalArgumentException("Could not convert " + workState + " to int");
        }
    }

    /**
     * Keeps preferences per client in a file named by the decimal client id, so id 42 reads file
     * "42". Without a stored client or id, the id stays 0 and file "0" is read. Returns false when
     * the flag was never saved.
     */
    public static boolean hasAcceptedFullLabData(Context context) {
        SharedPreferences shared = context.getSharedPreferences("cliente", Context.MODE_PRIVATE);

        JSONObject jsonCliente;
        try {
            jsonCliente = new JSONObject(shared.getString("cliente_objeto", ""));
        } catch (JSONException ex) {
            jsonCliente = new JSONObject();
        }

        int id = 0;

        try {
            id = jsonCliente.getInt("id");
        } catch (JSONException ex) {

        }

        SharedPreferences pref = context.getSharedPreferences(String.valueOf(id), Context.MODE_PRIVATE);
        return pref.getBoolean("aceitouAutorizacaoDadosFullLab", false);
    }

    /**
     * Writes any key into the shared_pref_prefix file asynchronously with apply;
     * isGeneralOffersAccepted reads back only the key "aceitarOfertasGerais".
     */
    public static void saveOffersAccepted(Context context, String option, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(AppStrings.shared_pref_prefix), Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(option, value);
        editor.apply();
    }

    /**
     * Only dots and dashes are stripped. Any other separator or letter either fails the length
     * check or makes parseInt throw NumberFormatException, and null input throws
     * NullPointerException.
     */
    public static boolean isValidCpf(String inputCPF) {
        inputCPF = inputCPF.replace(".", "").replace("-", "");
        if (inputCPF.length() != 11)
            return false;

        // Rejects strings of one repeated digit, because every such string satisfies the
        // check-digit arithmetic below.
        boolean noDigitEquals = true;
        for (int checkInicial = 1; checkInicial < 11; checkInicial++) {
            if (inputCPF.charAt(checkInicial) != inputCPF.charAt(0)) {
                noDigitEquals = false;
                break;
            }
        }

        if (noDigitEquals || "12345678909".equals(inputCPF)) {
            return false;
        }

        int[] numeros = new int[11];
        for (int index = 0; index < 11; index++) {
            numeros[index] = Integer.parseInt(String.valueOf(inputCPF.charAt(index)));
        }

        // First check digit: the first nine digits are weighted 10 down to 2. A remainder of 0 or
        // 1 requires the digit to be 0; otherwise the digit must equal 11 minus the remainder. For
        // 111444777 the sum is 10+9+8+28+24+20+28+21+14 = 162, and 162 % 11 = 8, so the tenth
        // digit must be 3.
        int soma = 0;
        for (int index = 0; index < 9; index++) {
            int valor = numeros[index];
            soma += (10 - index) * valor;
        }

        int resultado = soma % 11;
        if (resultado == 1 || resultado == 0) {
            if (numeros[9] != 0) {
                return false;
            }
        } else if (numeros[9] != (11 - resultado)) {
            return false;
        }

        // Second check digit: the same rule over the first ten digits, weighted 11 down to 2.
        // Continuing the example, 1114447773 sums to 204, and 204 % 11 = 6, so the last digit must
        // be 5 and "111.444.777-35" passes.
        soma = 0;
        for (int index = 0; index < 10; index++) {
            int valor = numeros[index];
            soma += (11 - index) * valor;
        }

        resultado = soma % 11;
        if (resultado == 1 || resultado == 0) {
            if (numeros[10] != 0) {
                return false;
            }
        } else if (numeros[10] != (11 - resultado)) {
            return false;
        }

        return true;
    }

    /**
     * Formats in the default locale with a caller-supplied pattern; an invalid pattern throws
     * IllegalArgumentException from the constructor.
     */
    public static String formatDateAs(Date date, String format) {
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        return fmt.format(date);
    }

    /**
     * Strict parse like parseDateWithPattern, plus a lower bound: the parsed date must not fall
     * before the start of 1900 built below. That cutoff keeps the current time of day from
     * Calendar.getInstance, so a date-only value on that first day parses to midnight, falls
     * before the cutoff, and returns false. A parse failure also returns false.
     */
    public static boolean isValidDate(String value, String fmt) {
        SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.getDefault());
        sdf.setLenient(false);
        Date date;

        try {
            date = sdf.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        Calendar cal1900 = Calendar.getInstance();
        cal1900.set(1900, 0, 1);
        Date date1900 = cal1900.getTime();

        return !date1900.after(date);
    }

    /**
     * Passes the day without zero padding and the month as a full name in English or Brazilian
     * Portuguese; the data_extenso string resource sets the order and the joining words.
     */
    public static String formatDateExtenso(Context context, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Locale locale;
        if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            locale = Locale.ENGLISH;
        } else {
            locale = new Locale("pt", "BR");
        }

        int day = cal.get(Calendar.DAY_OF_MONTH);
        String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, locale);
        return context.getString(AppStrings.data_extenso, String.valueOf(day), month);
    }

    /**
     * Code 0 maps to EXPONENTIAL and code 1 to LINEAR; any other code throws.
     */
    public static BackoffPolicy toBackoffPolicy(int backoffPolicy) {
        switch (backoffPolicy) {
            case 0:
                return BackoffPolicy.EXPONENTIAL;
            case 1:
                return BackoffPolicy.LINEAR;
            default:
                throw new IllegalArgumentException(
                        "Could not convert " + backoffPolicy + " to BackoffPolicy");
        }
    }

    /**
     * Weights are aligned to the right end, so the last digit takes the last weight, and weights
     * must be at least as long as number. For "12" with weights {3, 2}, the sum is 1*3 + 2*2 = 7,
     * giving 11 - 7 = 4. Remainders 0 and 1 would give 11 or 10, which the cd > 9 step turns into
     * 0. A non-digit character throws NumberFormatException.
     */
    public static int computeCheckDigit(String number, int[] weights) {
        int sum = 0;
        for (int i = number.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(number.substring(i, i + 1));
            sum += n * weights[weights.length - number.length() + i];
        }

        int mod = sum % 11;
        int cd = 11 - mod;

        if (cd > 9) {
            cd = 0;
        }

        return cd;
    }

    /**
     * Reads an int count, then for each entry a UTF string holding the URI and a boolean for
     * descendants. Null input gives an empty set of triggers. An IOException partway through keeps
     * the entries already added and drops the rest, after printing the trace.
     */
    public static ContentUriTriggers deserializeUris(byte[] bytes) {
        ContentUriTriggers contentUriTriggers = new ContentUriTriggers();
        if (bytes == null) {
            return contentUriTriggers;
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(inputStream);
            int size = objectInputStream.readInt();
            for (int i = 0; i < size; i++) {
                String uriString = objectInputStream.readUTF();
                Uri uri = Uri.parse(uriString);
                boolean isTriggerForDescendants = objectInputStream.readBoolean();
                contentUriTriggers.add(uri, isTriggerForDescendants);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally whether or not reading succeeded;
            // objectInputStream stays null if its constructor failed on a bad stream header.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return contentUriTriggers;
    }
}
