package app.nav.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Spinner;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Card helpers of the parking payment. A saved card is kept per user in the "CARTAOLINKC" + user
 * id preferences as the service's card token, a masked number and the brand; the full number and
 * the security code are never stored.
 */
public class SecurityUtil {
    /**
     * identifyBrand takes the first match, so ELO is tested before the broader VISA "4" and
     * MASTERCARD "5[1-5]". For example, 4011... is ELO. matches() anchors at the start, and ".*"
     * accepts the rest.
     */
    public static final String[][] BRANDS = {
            {"AMEX", "3[47].*"},
            {"DINERS", "3(0[0-5]|[68]).*"},
            {"ELO", "(4011|4312|4389|4514|4576|5041|5066|5067|509|6277|6362|6363|650|6516|6550).*"},
            {"HIPERCARD", "(606282|3841).*"},
            {"VISA", "4.*"},
            {"MASTERCARD", "(5[1-5]|2[2-7]).*"}};

    /** The first non-loopback IPv4 address of the device, else the loopback one. */
    public static String getIpAddress() {
        try {
            // getNetworkInterfaces can return null. Collections.list then throws
            // NullPointerException, and the catch leads to the loopback fallback.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    public static String generateTransactionId(String udid) {
        // The device id is followed by the millisecond clock, so "abc" at 1234 ms gives "abc1234".
        // Two calls in the same millisecond give the same id.
        return (udid == null ? "" : udid) + System.currentTimeMillis();
    }

    public static SharedPreferences cardPrefs(Context context, String userId) {
        // There is one preferences file per user id, so saving or clearing a card affects only
        // that user.
        return context.getSharedPreferences("CARTAOLINKC" + userId, Context.MODE_PRIVATE);
    }

    public static void clearStoredCard(Context context, String userId) {
        cardPrefs(context, userId).edit().clear().apply();
    }

    /** The masked number of the saved card, "" when there is none. */
    public static String getCardNumber(Context context, String userId) {
        return cardPrefs(context, userId).getString("NUMEROCARTAO", "");
    }

    public static String getSavedCardReference(Context context, String userId) {
        // Returns the masked number, not the token.
        return getCardNumber(context, userId);
    }

    public static String getSavedCardToken(Context context, String userId) {
        return cardPrefs(context, userId).getString("TOKENCARTAO", "");
    }

    public static void saveCard(Context context, String userId, String cardToken, String cardNumber, String brand) {
        // Keeps the last four characters, so "4111111111111111" is stored as "**** **** ****
        // 1111". A number of four or fewer characters is kept whole.
        String last = cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
        cardPrefs(context, userId).edit().putString("TOKENCARTAO", cardToken)
                .putString("NUMEROCARTAO", "**** **** **** " + last).putString("BANDEIRACARTAO", brand).apply();
    }

    public static String[] getBrands(Spinner spinner) {
        String[] brands = new String[spinner.getCount()];
        for (int i = 0; i < brands.length; i++) {
            brands[i] = String.valueOf(spinner.getItemAtPosition(i));
        }
        return brands;
    }

    /** The brand named by the number's prefix, or "INDETERMINADA". */
    public static String identifyBrand(String cardNumber) {
        for (String[] brand : BRANDS) {
            if (cardNumber.matches(brand[1])) {
                return brand[0];
            }
        }
        return "INDETERMINADA";
    }

    public static void setMaxLength(EditText field, int maxLength) {
        // Replaces every filter already on the field, not only an earlier length limit.
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** AMEX codes have 4 digits, the others 3. */
    public static boolean isSecurityCodeComplete(EditText field, String brand) {
        // length() counts every character in the field, not only digits.
        return field.length() == ("AMEX".equalsIgnoreCase(brand) ? 4 : 3);
    }
}
