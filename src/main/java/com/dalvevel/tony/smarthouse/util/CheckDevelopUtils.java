package com.dalvevel.tony.smarthouse.util;

/**
 * Tells the vendor's test accounts apart: they get the sandbox firmware channel and developer
 * views.
 */
public class CheckDevelopUtils {

    private static final String[] DEVELOPERS = {"10000000001"};

    public static boolean isDeveloper(String username) {
        for (String developer : DEVELOPERS) {
            if (developer.equals(username)) {
                return true;
            }
        }
        return false;
    }
}
