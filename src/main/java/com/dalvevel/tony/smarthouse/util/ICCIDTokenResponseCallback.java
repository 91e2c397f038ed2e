package com.dalvevel.tony.smarthouse.util;

import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.bean.HttpResponseBean;
import com.dalvevel.tony.smarthouse.bean.QueryIccidCardInforBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of RequestApiDataUtils.queryIccidCardInfor, handed on as the card's result object
 * (onSuccess) or as the failed code and message (onFailed).
 */
public abstract class ICCIDTokenResponseCallback implements HttpResponceCallback {

    protected abstract void onFailed(HttpResponseBean result);

    public abstract void onSuccess(JSONObject result);

    @Override
    public void onResponceStart(String apiName) {
    }

    @Override
    public void onLoading(String apiName, long total, long current) {
    }

    @Override
    public void onSuccess(String apiName, String arg, Object object) {
        if (object instanceof QueryIccidCardInforBean) {
            QueryIccidCardInforBean bean = (QueryIccidCardInforBean) object;
            if (bean.getRet_code() == 0 && bean.getResult() != null) {
                try {
                    onSuccess(new JSONObject(new Gson().toJson(bean.getResult())));
                    return;
                } catch (JSONException e) {
                    onFailed(new HttpResponseBean(-1, String.valueOf(e)));
                    return;
                }
            }
            onFailed(new HttpResponseBean(bean.getRet_code(), bean.getErr_msg()));
            return;
        }
        onFailed(new HttpResponseBean(-1, null));
    }

    @Override
    public void onFailure(String apiName, Throwable exception, int errorNo, String strMsg) {
        onFailed(new HttpResponseBean(errorNo, strMsg));
    }
}
