package com.hjq.newtoast.config;

import android.app.Application;

import com.hjq.newtoast.ToastParams;

public interface IToastStrategy {

    /**
     * 注册策略
     *
     * @param application      应用上下文
     */
    void registerStrategy(Application application);

    /**
     * 显示 Toast
     *
     * @param params           Toast 参数
     */
    void showToast(ToastParams params);

    /**
     * 取消 Toast
     */
    void cancelToast();

    /**
     * 创建自定义 Toast
     *
     * @param style            Toast 样式
     */
    IToast createToast(IToastStyle<?> style);

    /**
     * Overload that also passes a source string; the implementation decides what it means.
     */
    IToast createToast(IToastStyle<?> style,String source);
}
