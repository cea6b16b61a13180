package com.mibetix.jobcard.utils;

import android.util.Patterns;

/**
 * Input checks. Note the mobile "length" checks return true when the number is NOT valid.
 */
public class Validator {

    /** True for null, "" and text that is only whitespace. */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isSame(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /** True when the text has the form of a phone number. */
    public static boolean validCellPhone(String number) {
        return number != null && Patterns.PHONE.matcher(number).matches();
    }

    /** True when the number is not exactly 10 characters long. */
    public static boolean isMobileLengthValid(String number) {
        return number == null || number.length() != 10;
    }

    /** True when the number does not start with 6-9, as every 10-digit Indian mobile number does. */
    public static boolean isMobileFirstDigitInvalid(String number) {
        return number == null || !number.matches("[6-9].*");
    }
}
