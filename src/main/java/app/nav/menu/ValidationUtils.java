package app.nav.menu;

public class ValidationUtils {
    /**
     * Accepts 8 to 13 digits once spaces, dashes, dots, parentheses and a leading "+" are dropped.
     */
    public static boolean isValidPhoneNumber(String number) {
        // Example: "+1 (234) 567-8901" strips to 11 digits and passes; null fails.
        return number != null && number.replaceAll("[\\s().+-]", "").matches("\\d{8,13}");
    }
}
