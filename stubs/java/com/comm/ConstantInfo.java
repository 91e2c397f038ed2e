/* Stand-in for the camera SDK's shared constants (not served): the app's storage folder name. */
package com.comm;

public class ConstantInfo {
    public static String STORAGE_NAME = "";
}
