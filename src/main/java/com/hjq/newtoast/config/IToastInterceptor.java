package com.hjq.newtoast.config;

import com.hjq.newtoast.ToastParams;

/**
 * Checked before showing; returning true suppresses the toast.
 */
public interface IToastInterceptor {

    /**
     * 拦截 Toast 显示
     *
     * @return             true：停止 Toast 显示
     *                     false：继续 Toast 显示
     */
    boolean intercept(ToastParams params);
}
