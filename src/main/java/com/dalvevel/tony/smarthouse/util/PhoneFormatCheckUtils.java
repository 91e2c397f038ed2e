package com.dalvevel.tony.smarthouse.util;

/**
 * Checks the user names the account screens accept: a mobile phone number or an e-mail address.
 */
public class PhoneFormatCheckUtils {

    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhoneLegal(String str) {
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    }
}
