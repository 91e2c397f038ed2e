package com.dalvevel.tony.smarthouse.util;

/**
 * Password rule of the account screens (the length, 6 to 16, is checked by the callers).
 */
public class CheckPwUtils {

    /** True when the password has at least one letter and one digit and no white space. */
    public static boolean isPw(String password) {
        return password != null && password.matches("^(?=.*[A-Za-z])(?=.*[0-9])\\S+$");
    }
}
