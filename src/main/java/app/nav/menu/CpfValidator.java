package app.nav.menu;

import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * CPF/CNPJ check digits and small text helpers.
 */
public class CpfValidator {

    /** Separators ".", "-" and "/" are ignored; any other non-digit fails. */
    public static boolean isValid(String cpf) {
        return isValidCpf(cpf);
    }

    public static boolean isValidCpf(String cpf) {
        // Only ".", "-" and "/" are stripped, so "123.456.789-09" becomes 11 digits, while a space
        // makes the check fail. A null cpf throws NullPointerException.
        String digits = cpf.replaceAll("[./-]", "");
        return digits.matches("\\d{11}") && AppUtils.isValidCpf(digits);
    }

    /** Repeated digits ("00000000000000") are rejected like repeated CPFs. */
    public static boolean isValidCnpj(String cnpj) {
        String digits = cnpj.replaceAll("[./-]", "");
        if (!digits.matches("\\d{14}") || digits.matches("(\\d)\\1{13}")) {
            return false;
        }
        int[] weights = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        String base = digits.substring(0, 12);
        // Both check digits are recomputed from the 12 base digits, and each is appended before
        // the next is computed. The result must equal the input.
        base += AppUtils.computeCheckDigit(base, weights);
        base += AppUtils.computeCheckDigit(base, weights);
        return base.equals(digits);
    }

    /** Null stays null; longer text is cut to max characters. */
    public static String truncate(String text, int max) {
        // truncate("abcdef", 3) gives "abc".
        return text == null || text.length() <= max ? text : text.substring(0, max);
    }

    /** Unifies line breaks and trims the description text. */
    public static String formatText(String text) {
        // "\r\n" is replaced first, so a Windows break becomes one "\n", not two.
        return text.replace("\r\n", "\n").replace('\r', '\n').trim();
    }

    /** Lowercase hex SHA-1 of the UTF-8 text. */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
