/*
 * Wraps Volley to send form-encoded POSTs, JSON POSTs, asynchronous GETs and one blocking GET, and
 * reports each result to an HttpResponceCallback. Every public entry point calls onResponceStart
 * first. It then builds a StringRequest with its own headers and body and queues it on the shared
 * static queue, tagged with the tag URL. Later it calls either onSuccess with the body parsed by
 * Gson into the requested class, or onFailure with a code and message. All builders share the
 * retry constants and the host list. For a URL containing one of those hosts, the builders read a
 * Host header override from UserPreferenceUtils.
 */
package com.dalvevel.tony.smarthouse.manager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalvevel.tony.smarthouse.SmartApplication;
import com.dalvevel.tony.smarthouse.util.Apiparams;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Every member is static, so requests go through the class itself and share one queue and one
 * retry configuration.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";
    /**
     * Per-attempt timeout for every request except the timed get, which takes its own value.
     */
    public static final int DEFAULT_TIMEOUT_MS = 5000;
    /**
     * Volley allows one first try plus this many retries, so a request can be attempted up to six
     * times. A host that never answers keeps the error listener waiting about 6 × 5000 ms = 30 s.
     */
    public static final int DEFAULT_MAX_RETRIES = 5;
    /**
     * Volley grows the timeout by timeout × multiplier on each retry, so zero keeps every attempt
     * at the same 5000 ms.
     */
    public static final float DEFAULT_BACKOFF_MULT = 0.0f;
    /**
     * Read once when the class is initialized, so SmartApplication must have its queue ready
     * before any method here runs. Both addRequest and the cache eviction use this field.
     */
    public static RequestQueue requestQueue = SmartApplication.getRequestQueue();
    /**
     * The eight hosts whose requests may carry a Host override. These names are also the
     * preference keys for the overrides.
     */
    private static final List<String> mDnsList = Arrays.asList("host-01.example", "host-02.example", "host-03.example",
            "host-04.example", "host-05.example", "host-06.example", "host-07.example", "host-08.example");
    /**
     * Read by index, in parallel with mDnsList, only by the two form POST header builders. It is
     * read only when it is non-null and no stored preference exists for the matched host.
     */
    private static final ArrayList<String> mDnsDefList = null;

    /**
     * Adds the specified request to the global queue; the tag is set only if it is not null.
     */
    private static void addRequest(Request<?> req, Object tag) {
        // A null tag leaves the request untagged, so it can't be cancelled through the queue's
        // cancelAll(tag).
        if (tag != null) {
            req.setTag(tag);
        }
        // Queueing is what starts the request; none of the builders send anything before this
        // call.
        requestQueue.add(req);
    }

    /**
     * For two tags it turns response caching off, so the queue sends the request straight to the
     * network and stores nothing. It also evicts any entry already stored under the full request
     * URL. The tags must match exactly: "dm/device/get_device_shadow" without the trailing '?'
     * would not match.
     */
    private static void disableCacheForSensitiveGet(StringRequest request, String tagURL, String requestUrl) {
        // 这些GET不走本地缓存
        if ("dm/device/get_device_shadow?".equals(tagURL) || "QueryIccidCardInfo".equals(tagURL)) {
            request.setShouldCache(false);

            // 清掉已有的缓存条目
            if (requestQueue != null && requestQueue.getCache() != null && requestUrl != null) {
                // Volley keys GET entries by URL, so the eviction hits only an entry cached under
                // exactly requestUrl.
                requestQueue.getCache().remove(requestUrl);
            }
        }
    }

    /**
     * post 请求
     */
    public static <T> void post(String app_url, String tag_url, HashMap<String, String> headParam, HashMap<String, String> parameter, Class<T> mClass, HttpResponceCallback callback) {
        // Form POST with caller headers at normal priority, routed to the builder that merges
        // headParam into the headers.
        post(app_url, tag_url, headParam, parameter, mClass, callback, Request.Priority.NORMAL);
    }

    public static <T> void post(String app_url, String tag_url, HashMap<String, String> parameter, Class<T> mClass, HttpResponceCallback callback) {
        // Without headers it goes through the parameter-only builder, which also prefixes HTTP
        // status codes to error messages.
        post(app_url, tag_url, parameter, mClass, callback, Request.Priority.NORMAL);
    }

    public static <T> void post(String app_url, String tag_url, HashMap<String, String> parameter, String arg, Class<T> mClass, HttpResponceCallback callback) {
        // The arg string comes back unchanged as the second argument of onSuccess, letting one
        // callback tell apart requests that share a tag.
        post(app_url, tag_url, parameter, arg, mClass, callback, Request.Priority.NORMAL);
    }

    private static <T> void post(String app_url, String tag_url, HashMap<String, String> headParam, HashMap<String, String> parameter, Class<T> mClass, HttpResponceCallback callback, Request.Priority priority) {
        // Passes null for arg; the eight-argument overload is the only one of that arity, so the
        // untyped null resolves to it.
        post(app_url, tag_url, headParam, parameter, null, mClass, callback, priority);
    }

    /**
     * Form POST builder with caller headers. The tag URL is appended to app_url to form the
     * endpoint and also tags the request.
     */
    public static <T> void post(String app_url, String tag_url, HashMap<String, String> headParam, HashMap<String, String> parameter, String arg, Class<T> mClass, HttpResponceCallback callback, Request.Priority priority) {
        // onResponceStart fires before the null check, so a null app_url produces a start
        // notification with no success or failure after it.
        if (callback != null) {
            callback.onResponceStart(tag_url);
        }
        if (app_url == null) {
            return;
        }
        StringBuilder builder = new StringBuilder(app_url);
        // Appended without a null check; StringBuilder writes a null tag as the text "null".
        builder.append(tag_url);
        LogUtil.e(TAG, "doRequest head url=" + builder);
        StringRequest myReq = new StringRequest(Request.Method.POST, builder.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e(TAG, "ResponceData+++++++"+  tag_url +"+++++++"+ s);
                        // A null body or a null callback drops the response silently.
                        if (s != null && callback != null) {
                            LogUtil.e(TAG, "ResponceData+++++++++++" + s);
                            Gson gson = new Gson();
                            LogUtil.e("111111111111111");
                            T result;
                            try {
                                result = gson.fromJson(s, mClass);
                            } catch (Exception e) {
                                // Parse errors report code -1 with the raw body followed by the
                                // Gson exception in parentheses. A body "abc" gives a message
                                // starting "abc(".
                                callback.onFailure(tag_url, null, -1, s + "(" + e + ")");
                                return;
                            }
                            // This call sits outside the try, so an exception thrown by the
                            // callback itself propagates into Volley instead of becoming
                            // onFailure.
                            callback.onSuccess(tag_url, arg, result);
                            LogUtil.e("222222222222222");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        String errorMessage = "";
                        // Known Volley error subclasses map to fixed English messages; any other
                        // error keeps its own message, which may be null.
                        if (volleyError != null) {
                            if (volleyError instanceof TimeoutError) {
                                errorMessage = "Timeout, please try again";
                            } else if (volleyError instanceof ServerError) {
                                errorMessage = "Server exception";
                            } else if (volleyError instanceof NetworkError) {
                                errorMessage = "please check network";
                            } else if (volleyError instanceof ParseError) {
                                errorMessage = "data format is error";
                            } else {
                                errorMessage = volleyError.getMessage();
                            }
                        }
                        if (callback == null) {
                            return;
                        }
                        // The code depends only on whether the error carries a message, not on the
                        // HTTP status. No message gives -1 and any message gives 200; a
                        // TimeoutError without a message reports -1 with "Timeout, please try
                        // again".
                        if (volleyError.getMessage() == null) {
                            callback.onFailure(tag_url, null, -1, errorMessage);
                        } else {
                            callback.onFailure(tag_url, null, 200, errorMessage);
                        }
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = getParams();
                if (params != null && params.size() > 0) {
                    return encodeParameters(params, getParamsEncoding());
                }
                return null;
            }

            // Joins URL-encoded pairs as key=value&… and then cuts the final '&'. For {a=1, b=x y}
            // it builds "a=1&b=x+y&" and sends "a=1&b=x+y", in the map's iteration order. getBody
            // calls it only for non-empty maps, so there is always a trailing '&' to cut.
            private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
                StringBuilder encodedParams = new StringBuilder();
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        encodedParams.append('&');
                    }
                    String str = encodedParams.toString();
                    return str.substring(0, str.length() - 1).getBytes(paramsEncoding);
                } catch (UnsupportedEncodingException uee) {
                    // Rethrown unchecked because getBody may only throw AuthFailureError.
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Copies the caller's map into an Apiparams via getPostApiParams; a null map
                // yields an empty one, which getBody turns into no body.
                return getPostApiParams(parameter);
            }

            @Override
            public Request.Priority getPriority() {
                // A null priority falls back to Volley's default, which for a plain request is
                // NORMAL.
                return priority != null ? priority : super.getPriority();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Rebuilt on each call, so a preference changed after queueing is picked up when
                // Volley asks for the headers.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                for (int i = 0; i < mDnsList.size(); i++) {
                    if (app_url.indexOf(mDnsList.get(i)) > 0) {
                        if (UserPreferenceUtils.read(mDnsList.get(i), null) != null) {
                            headers.put("Host", UserPreferenceUtils.read(mDnsList.get(i), null));
                        } else if (mDnsDefList != null) {
                            headers.put("Host", mDnsDefList.get(i));
                        }
                        break;
                    }
                }
                // Caller headers are merged last, so they replace Content-Type or Host on the same
                // key. headParam must be non-null because HashMap.putAll reads its argument.
                headers.putAll(headParam);
                return headers;
            }
        };
        // Same fixed policy as all untimed requests: 5000 ms per attempt, five retries, no growth.
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES,
                DEFAULT_BACKOFF_MULT));
        // The queue tag is the same string passed to every callback method for this request.
        addRequest(myReq, tag_url);
    }


    private static <T> void post(String app_url, String tag_url, HashMap<String, String> parameter, Class<T> mClass, HttpResponceCallback callback, Request.Priority priority) {
        // The cast selects the overload taking arg; an untyped null would fit both it and the
        // headParam builder of the same arity.
        post(app_url, tag_url, parameter, (String) null, mClass, callback, priority);
    }

    /**
     * Form POST without caller headers. Unlike the headParam builder, tag_url may be null, and a
     * null mClass skips parsing and reports nothing. An exception from onSuccess is reported as a
     * failure, and error messages carry the HTTP status when a response exists.
     */
    private static <T> void post(String app_url, String tag_url, HashMap<String, String> parameter, String arg, Class<T> mClass, HttpResponceCallback callback, Request.Priority priority) {
        if (callback != null) {
            callback.onResponceStart(tag_url);
        }
        if (app_url == null) {
            return;
        }
        StringBuilder builder = new StringBuilder(app_url);
        // A null tag leaves the URL as app_url alone.
        if (tag_url != null) {
            builder.append(tag_url);
        }
        LogUtil.e(TAG, "doRequest url=" + builder);
        StringRequest myReq = new StringRequest(Request.Method.POST, builder.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e(TAG, "ResponceData==============" + s);
                        if (s != null && callback != null) {
                            LogUtil.e(TAG, "ResponceData==============" + s);
                            Gson gson = new Gson();
                            // With a null mClass a successful response triggers no callback after
                            // onResponceStart.
                            if (mClass != null) {
                                try {
                                    // onSuccess is inside the try, so an exception thrown by the
                                    // callback itself is also reported through onFailure with code
                                    // -1.
                                    callback.onSuccess(tag_url, arg, gson.fromJson(s, mClass));
                                } catch (Exception e) {
                                    callback.onFailure(tag_url, null, -1, s + "(" + e + ")");
                                }
                            }
                            LogUtil.e("222222222222222");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.e("11 getStackTrace: " + (volleyError.getStackTrace() != null ? volleyError.getStackTrace().toString() : "null error"));
                        String errorMessage = "";
                        if (volleyError != null) {
                            if (volleyError instanceof TimeoutError) {
                                errorMessage = "Timeout, please try again";
                            } else if (volleyError instanceof ServerError) {
                                errorMessage = "Server exception";
                            } else if (volleyError instanceof NetworkError) {
                                errorMessage = "please check network";
                            } else if (volleyError instanceof ParseError) {
                                errorMessage = "data format is error";
                            } else {
                                errorMessage = volleyError.getMessage();
                            }
                        }
                        // The -1/200 code split still depends only on whether the error has a
                        // message. When a response exists its status is prefixed, so a ServerError
                        // with status 500 becomes "500:Server exception".
                        if (volleyError.getMessage() == null) {
                            if (volleyError.networkResponse != null) {
                                LogUtil.e(TAG, "onFailure responce = " + tag_url + ", msg: " + volleyError.getMessage() + ", " + ((volleyError != null && volleyError.networkResponse != null) ? volleyError.networkResponse.toString() : "") + ", volleyError: " + volleyError);
                                errorMessage = volleyError.networkResponse.statusCode + ":" + errorMessage;
                            }
                            callback.onFailure(tag_url, null, -1, errorMessage);
                        } else {
                            if (volleyError.networkResponse != null) {
                                LogUtil.e(TAG, "onFailure responce = " + tag_url + ", " + ((volleyError != null && volleyError.networkResponse != null) ? volleyError.networkResponse.toString() : "") + ", volleyError: " + volleyError);
                                errorMessage = volleyError.networkResponse.statusCode + ":" + errorMessage;
                            }
                            callback.onFailure(tag_url, null, 200, errorMessage);
                        }
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = getParams();
                if (params != null && params.size() > 0) {
                    return encodeParameters(params, getParamsEncoding());
                }
                return null;
            }

            private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
                StringBuilder encodedParams = new StringBuilder();
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        encodedParams.append('&');
                    }
                    String str = encodedParams.toString();
                    LogUtil.e("str: " + str);
                    // Same trailing-'&' trim as the other form encoder; the non-empty check in
                    // getBody guarantees the string has one.
                    return str.substring(0, str.length() - 1).getBytes(paramsEncoding);
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Same Apiparams copy as the headParam builder.
                return getPostApiParams(parameter);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // Same Host lookup as the headParam builder, but nothing can override Content-Type
                // or Host here.
                for (int i = 0; i < mDnsList.size(); i++) {
                    if (app_url.indexOf(mDnsList.get(i)) > 0) {
                        if (UserPreferenceUtils.read(mDnsList.get(i), null) != null) {
                            headers.put("Host", UserPreferenceUtils.read(mDnsList.get(i), null));
                        } else if (mDnsDefList != null) {
                            headers.put("Host", mDnsDefList.get(i));
                        }
                        break;
                    }
                }
                return headers;
            }
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES,
                DEFAULT_BACKOFF_MULT));
        addRequest(myReq, tag_url);
    }

    /**
     * Sends parameters as a JSON object instead of form fields. For the tag "Card/cardInfo" the
     * body is wrapped as {"params":{…}}, and a response Gson cannot map to mClass is delivered as
     * an org.json JSONObject instead. Every other tag gets a flat object, and its parse failures
     * go to onFailure.
     */
    public static <T> void postJson(String app_url, String tag_url, HashMap<String, String> parameter, String arg, Class<T> mClass, HttpResponceCallback callback) {
        if (callback != null) {
            callback.onResponceStart(tag_url);
        }
        if (app_url == null) {
            return;
        }

        StringBuilder builder = new StringBuilder(app_url);
        if (tag_url != null) {
            builder.append(tag_url);
        }
        LogUtil.e(TAG, "postJson doRequest url=" + builder);

        StringRequest myReq = new StringRequest(Request.Method.POST, builder.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e(TAG, "ResponceData==============" + s);
                        if (s != null && callback != null) {
                            LogUtil.e(TAG, "ResponceData==============" + s);
                            Gson gson = new Gson();
                            // A null mClass skips the success path, so nothing after
                            // onResponceStart is reported.
                            if (mClass != null) {
                                try {
                                    callback.onSuccess(tag_url, arg, gson.fromJson(s, mClass));
                                } catch (Exception e) {
                                    LogUtil.e(TAG, "postJson parse FAILED tag=" + tag_url + ", err=" + e.getMessage());
                                    e.printStackTrace();

                                    // ✅ 只有 Card/cardInfo 才走 JSONObject 兜底
                                    if ("Card/cardInfo".equals(tag_url)) {
                                        try {
                                            // The result handed to onSuccess is then a JSONObject,
                                            // not an instance of mClass, so the callback must
                                            // check the type for this tag.
                                            callback.onSuccess(tag_url, arg, new JSONObject(s));
                                            // Returning here is what keeps the onFailure below
                                            // from also firing.
                                            return;
                                        } catch (Exception e2) {
                                            LogUtil.e(TAG, "postJson JSONObject fallback failed: " + e2.getMessage());
                                        }
                                    }

                                    callback.onFailure(tag_url, null, -1, s + "(" + e + ")");
                                }
                            }
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.e("11 getStackTrace: " + volleyError.getStackTrace().toString());
                        LogUtil.e("onError getMessage: " + (volleyError.getMessage() != null ? volleyError.getMessage(): "unkonw error!"));
                        // Logs the raw error body, decoded as UTF-8, when the server sent one.
                        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                            LogUtil.e("onError: " + new String(volleyError.networkResponse.data, StandardCharsets.UTF_8));
                        }

                        String errorMessage = "";
                        if (volleyError != null) {
                            if (volleyError instanceof TimeoutError) {
                                errorMessage = "Timeout, please try again";
                            } else if (volleyError instanceof ServerError) {
                                errorMessage = "Server exception";
                            } else if (volleyError instanceof NetworkError) {
                                errorMessage = "please check network";
                            } else if (volleyError instanceof ParseError) {
                                errorMessage = "data format is error";
                            } else {
                                errorMessage = volleyError.getMessage();
                            }
                        }
                        // Same rules as the form posts: the code comes from message presence, and
                        // a status prefix such as "404:…" is added when a response exists.
                        if (volleyError.getMessage() == null) {
                            if (volleyError.networkResponse != null) {
                                LogUtil.e(TAG,"onFailure responce = " + tag_url + ", msg: " + volleyError.getMessage() + ", " + volleyError.networkResponse + ", volleyError: " + volleyError);
                                errorMessage = volleyError.networkResponse.statusCode + ":" + errorMessage;
                            }
                            callback.onFailure(tag_url, null, -1, errorMessage);
                        } else {
                            if (volleyError.networkResponse != null) {
                                LogUtil.e(TAG,"onFailure responce = " + tag_url + ", " + volleyError.networkResponse + ", volleyError: " + volleyError);
                                errorMessage = volleyError.networkResponse.statusCode + ":" + errorMessage;
                            }
                            callback.onFailure(tag_url, null, 200, errorMessage);
                        }
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Same no-body rule as the form posts: an empty or null map sends nothing.
                Map<String, String> params = getParams();
                if (params != null && params.size() > 0) {
                    return encodeParameters(params, getParamsEncoding());
                }
                return null;
            }

            private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
                try {
                    // Values go in as JSON strings because addProperty receives Strings. {id=7}
                    // becomes {"params":{"id":"7"}} for Card/cardInfo and {"id":"7"} for any other
                    // tag.
                    if (tag_url.equals("Card/cardInfo")) {
                        JsonObject jsonObj = new JsonObject();
                        JsonObject paramsJasonObj = new JsonObject();

                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            paramsJasonObj.addProperty(entry.getKey(), entry.getValue());
                        }
                        jsonObj.add("params", paramsJasonObj);
                        LogUtil.e(TAG, "postJson json: " + jsonObj.toString());
                        return jsonObj.toString().getBytes(paramsEncoding);
                    } else {
                        JsonObject jsonObj = new JsonObject();

                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            jsonObj.addProperty(entry.getKey(), entry.getValue());
                        }
                        LogUtil.e(TAG, "postJson json: " + jsonObj.toString());
                        return jsonObj.toString().getBytes(paramsEncoding);
                    }
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the caller's map itself rather than the Apiparams copy the form posts
                // use; null means no body.
                return parameter;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Fixed headers for every JSON post; the Host override below may add one more.
                headers.put("User-Agent", "Mozilla/5.0");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Accept", "application/json");
                // Host override without the default-list fallback the form posts have.
                for (int i = 0; i < mDnsList.size(); i++) {
                    if (app_url.indexOf(mDnsList.get(i)) > 0) {
                        if (UserPreferenceUtils.read(mDnsList.get(i), null) != null) {
                            headers.put("Host", UserPreferenceUtils.read(mDnsList.get(i), null));
                        }
                        break;
                    }
                }
                return headers;
            }
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES,
                DEFAULT_BACKOFF_MULT));
        addRequest(myReq, tag_url);
    }


    /**
     * Copies the given parameters into an Apiparams map.
     */
    private static Apiparams getPostApiParams(HashMap<String, String> apiParameters) {
        Apiparams params = new Apiparams();
        if (apiParameters != null) {
            for (Map.Entry<String, String> entry : apiParameters.entrySet()) {
                params.with(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    /**
     * get请求
     */
    public static <T> void get(String app_url, String tagURL, String arg, String add, Class<T> mClass, HttpResponceCallback callback) {
        // As in the posts, onResponceStart fires before the null app_url check.
        if (callback != null) {
            callback.onResponceStart(tagURL);
        }
        if (app_url == null) {
            return;
        }
        StringBuilder builder = new StringBuilder(app_url);
        // tagURL and add are appended without null checks, so a null add puts the text "null" into
        // the URL; the timed overload checks both.
        builder.append(tagURL).append(add);
        LogUtil.e(TAG, "doGet url=" + builder);

        StringRequest myReq = new StringRequest(Request.Method.GET, builder.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The outer catch only sees exceptions escaping the inner try, mainly one
                        // thrown by onFailure itself, and reports them with code 0.
                        try {
                            if (s != null && callback != null) {
                                Gson gson = new Gson();
                                LogUtil.e(TAG, "onSuccess responce = " + s);
                                try {
                                    // Exceptions from Gson or from onSuccess both become onFailure
                                    // with code -1 and the body text.
                                    callback.onSuccess(tagURL, arg, gson.fromJson(s, mClass));
                                } catch (Exception e) {
                                    callback.onFailure(tagURL, null, -1, s + "(" + e + ")");
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                LogUtil.e(TAG, "onFailure responce = " + tagURL + ", s: " + s + ",\nerror" + e);
                                callback.onFailure(tagURL, e, 0, "analyse failed...");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The two log lines differ only in whether the error message is included.
                        if (volleyError.getMessage() != null) {
                            LogUtil.e(TAG, "tag_url: " + tagURL + ", onError responce = " + volleyError.getMessage() + ";" + volleyError.getCause() + ";" + volleyError.getStackTrace() + ":" + volleyError.getLocalizedMessage() + ":" + volleyError.getSuppressed() + ";" + volleyError.getClass());
                        } else {
                            LogUtil.e(TAG, "tag_url: " + tagURL + ", onError responce = " + volleyError.getCause() + ";" + volleyError.getStackTrace() + ":" + volleyError.getLocalizedMessage() + ":" + volleyError.getSuppressed() + ";" + volleyError.getClass());
                        }
                        String errorMessage = "";
                        if (volleyError != null) {
                            if (volleyError instanceof TimeoutError) {
                                errorMessage = "Timeout, please try again";
                            } else if (volleyError instanceof ServerError) {
                                errorMessage = "Server exception";
                            } else if (volleyError instanceof NetworkError) {
                                errorMessage = "please check network";
                            } else if (volleyError instanceof ParseError) {
                                errorMessage = "data format is error";
                            } else {
                                errorMessage = volleyError.getMessage();
                            }
                        }
                        // Same -1/200 rule as the posts; no HTTP status prefix is added for GETs.
                        if (volleyError.getMessage() == null) {
                            callback.onFailure(tagURL, null, -1, errorMessage);
                        } else {
                            callback.onFailure(tagURL, null, 200, errorMessage);
                        }
                    }
                }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body as UTF-8 whatever charset the server declares. The cache
                // headers are kept so the response can be cached unless
                // disableCacheForSensitiveGet turned caching off.
                String parsed = new String(response.data, StandardCharsets.UTF_8);
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // This tag never gets a Host override. Elsewhere the header is written as
                // lowercase "host"; HTTP header names are case-insensitive.
                if (!tagURL.equals("api/get_iot_device_config")) {
                    for (int i = 0; i < mDnsList.size(); i++) {
                        if (mDnsList.get(i) != null && app_url.indexOf(mDnsList.get(i)) > 0) {
                            if (UserPreferenceUtils.read(mDnsList.get(i), null) != null) {
                                headers.put("host", UserPreferenceUtils.read(mDnsList.get(i), null));
                            }
                            break;
                        }
                    }
                }
                return headers;
            }
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES,
                DEFAULT_BACKOFF_MULT));

        // Runs after the request exists and before it is queued, because the queue decides whether
        // to consult the cache when the request is added.
        disableCacheForSensitiveGet(myReq, tagURL, builder.toString());

        LogUtil.e(TAG, "addRequest====");
        addRequest(myReq, tagURL);
    }

    /**
     * get 请求，可指定超时时间
     */
    public static <T> void get(String app_url, String tagURL, String arg, String add, int timeoutMs, Class<T> mClass, HttpResponceCallback callback) {
        // Same start-before-null-check order as the untimed get.
        if (callback != null) {
            callback.onResponceStart(tagURL);
        }

        if (app_url == null) {
            return;
        }
        StringBuilder builder = new StringBuilder(app_url);
        if (tagURL != null) {
            if(!tagURL.equals("OverseasDomainDNS") &&
                !tagURL.equals("DomesticDomainDNS") &&
                !tagURL.equals("QueryIccidCardInfo")) {
                builder.append(tagURL);
            }
        }
        // A null add leaves the URL without a suffix.
        if (add != null) {
            builder.append(add);
        }
        LogUtil.e(TAG, "doGet url=" + builder);

        StringRequest myReq = new StringRequest(Request.Method.GET, builder.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            if (s != null && callback != null) {
                                Gson gson = new Gson();
                                // This extra parse is outside the inner try. Invalid JSON throws
                                // here, skips onSuccess and reaches the outer catch. A malformed
                                // body therefore reports code 0 with "analyse failed..." rather
                                // than -1 with the body text.
                                LogUtil.e("" + gson.fromJson(s, mClass));
                                LogUtil.e(TAG, "onSuccess responce = " + s);
                                try {
                                    callback.onSuccess(tagURL, arg, gson.fromJson(s, mClass));
                                } catch (Exception e) {
                                    callback.onFailure(tagURL, null, -1, s + "(" + e + ")");
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                LogUtil.e(TAG, "onFailure responce = " + tagURL + ", s: " + s + "\nerror:" + e);
                                callback.onFailure(tagURL, e, 0, "analyse failed...");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError.getMessage() != null) {
                            LogUtil.e(TAG, "tag_url: " + tagURL + ", onError responce = " + volleyError.getMessage() + ";" + volleyError.getCause() + ";" + volleyError.getStackTrace() + ":" + volleyError.getLocalizedMessage() + ":" + volleyError.getSuppressed() + ";" + volleyError.getClass());
                        } else {
                            LogUtil.e(TAG, "tag_url: " + tagURL + ", onError responce = " + volleyError.getCause() + ";" + volleyError.getStackTrace() + ":" + volleyError.getLocalizedMessage() + ":" + volleyError.getSuppressed() + ";" + volleyError.getClass());
                        }
                        String errorMessage = "";
                        if (volleyError != null) {
                            if (volleyError instanceof TimeoutError) {
                                errorMessage = "Timeout, please try again";
                            } else if (volleyError instanceof ServerError) {
                                errorMessage = "Server exception";
                            } else if (volleyError instanceof NetworkError) {
                                errorMessage = "please check network";
                            } else if (volleyError instanceof ParseError) {
                                errorMessage = "data format is error";
                            } else {
                                errorMessage = volleyError.getMessage();
                            }
                        }
                        if (volleyError.getMessage() == null) {
                            callback.onFailure(tagURL, null, -1, errorMessage);
                        } else {
                            callback.onFailure(tagURL, null, 200, errorMessage);
                        }
                    }
                }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = new String(response.data, StandardCharsets.UTF_8);
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                for (int i = 0; i < mDnsList.size(); i++) {
                    // Unlike the untimed get, no tag is excluded from the Host override, and the
                    // header name is "Host".
                    if (app_url.indexOf(mDnsList.get(i)) > 0) {
                        if (UserPreferenceUtils.read(mDnsList.get(i), null) != null) {
                            headers.put("Host", UserPreferenceUtils.read(mDnsList.get(i), null));
                        }
                        break;
                    }
                }
                return headers;
            }
        };
        // timeoutMs replaces the 5000 ms default; with five retries and no backoff, a host that
        // never answers takes up to six times timeoutMs.
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                timeoutMs,
                DEFAULT_MAX_RETRIES,
                DEFAULT_BACKOFF_MULT));

        // For QueryIccidCardInfo the evicted key is the URL without the tag, matching what is
        // actually requested.
        disableCacheForSensitiveGet(myReq, tagURL, builder.toString());

        LogUtil.e(TAG, "addRequest====");
        addRequest(myReq, tagURL);
    }

    /**
     * Blocking get request, run on a background thread.
     */
    public static <T> void sysncGet(String app_url, String tagURL, String add, Class<T> mClass, HttpResponceCallback callback) {
        // Runs on the caller's thread. Everything after it, including onSuccess and onFailure,
        // runs on a new thread, so callbacks here must not assume the main thread.
        if (callback != null) {
            callback.onResponceStart(tagURL);
        }
        if (app_url == null) {
            return;
        }
        // No null checks on tagURL or add; a null is appended as the text "null".
        StringBuilder builder = new StringBuilder(app_url).append(tagURL).append(add);

        new Thread(new Runnable() {

            @Override
            public void run() {

                // The future acts as both listener and error listener, turning the queued request
                // into a value this thread can block on.
                RequestFuture<String> future = RequestFuture.newFuture();

                // getHeaders returns this same map every time. The put through
                // request.getHeaders() below therefore writes into the headers that are actually
                // sent.
                final HashMap<String, String> headers = new HashMap<String, String>();
                // The three-argument StringRequest constructor issues a GET.
                StringRequest request = new StringRequest(builder.toString(), future, future) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return headers;
                    }
                };

                for (int i = 0; i < mDnsList.size(); i++) {
                    if (app_url.indexOf(mDnsList.get(i)) > 0) {
                        if (UserPreferenceUtils.read(mDnsList.get(i), null) != null) {
                            try {
                                // AuthFailureError is rethrown unchecked; the getHeaders above
                                // only returns the map.
                                request.getHeaders().put("Host", UserPreferenceUtils.read(mDnsList.get(i), null));
                            } catch (AuthFailureError e) {
                                throw new RuntimeException(e);
                            }
                        }
                        break;
                    }
                }
                addRequest(request, tagURL);
                try {
                    // Blocks until Volley delivers a result; an error response surfaces as an
                    // ExecutionException and lands in the catch below.
                    String s = future.get(); // this will block
                    // Reached only after the first get has returned, so the future is already done
                    // and this call returns at once.
                    future.get(3000, TimeUnit.SECONDS);
                    if (s != null && callback != null) {
                        Gson gson = new Gson();
                        LogUtil.e(TAG, "onSuccess responce = " + s);

                        try {
                            // arg is always null for this entry point.
                            callback.onSuccess(tagURL, null, gson.fromJson(s, mClass));
                        } catch (Exception e) {
                            callback.onFailure(tagURL, null, -1, s + "(" + e + ")");
                        }
                    }
                } catch (Exception e) { // InterruptedException | ExecutionException | TimeoutException
                    e.printStackTrace();
                    if (callback != null) {
                        LogUtil.e(TAG, "onFailure responce = " + tagURL + ", " + e);
                        callback.onFailure(tagURL, e, 0, "analyse failed...");
                        return;
                    }
                }

                try {
                    // After a success or a parse failure the worker thread waits 3000 ms before
                    // ending; the failure path with a callback returns before this.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
