/* Stand-in for the hjq Toaster library's ToastParams (not served): only the type the given config interfaces name. */
package com.hjq.newtoast;

public class ToastParams {
}
