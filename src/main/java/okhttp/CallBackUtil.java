package okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of OkhttpUtil: onParseResponse runs on OkHttp's thread and turns the response into an
 * object (or null); onResponse then gets that object on the main thread, onFailure the error of a
 * request that got no response.
 */
public abstract class CallBackUtil {

    public abstract Object onParseResponse(Call call, Response response);

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(Object response);
}
