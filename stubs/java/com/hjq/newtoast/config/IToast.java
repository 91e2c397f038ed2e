/* Stand-in for the hjq Toaster library's IToast (not served): only the type IToastStrategy names. */
package com.hjq.newtoast.config;

public interface IToast {
}
