/*
 * Drives the account tab of the hosting tab activity. It inflates one person layout once and sends
 * every row, the logout button and the avatar to a single click handler that opens the matching
 * screen. Rows are hidden for tourist sessions and, on each resume, for AP-mode connections.
 * onStart reloads the saved user name and chosen avatar. Logout goes through the static show
 * sheet, which posts the stored token and, on an accepted return code, clears the saved password
 * and token and restarts at the login screen; the HttpResponceCallback methods apply the same
 * return-code rules on the UI thread.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.AccountSecurityActivity;
import com.dalvevel.tony.smarthouse.activity.LoginActivity;
import com.dalvevel.tony.smarthouse.activity.ModifyPwdActivity;
import com.dalvevel.tony.smarthouse.activity.PhotoAlbumActivity;
import com.dalvevel.tony.smarthouse.activity.SelectAvatarActivity;
import com.dalvevel.tony.smarthouse.activity.connect.NotHeardActivity;
import com.dalvevel.tony.smarthouse.activity.content.AboutActivity;
import com.dalvevel.tony.smarthouse.activity.content.AuthActivity;
import com.dalvevel.tony.smarthouse.activity.content.FeedbackActivity;
import com.dalvevel.tony.smarthouse.activity.content.MessageActivity;
import com.dalvevel.tony.smarthouse.activity.content.SettingsActivity;
import com.dalvevel.tony.smarthouse.bean.CommonReturnBean;
import com.dalvevel.tony.smarthouse.util.HttpResponceCallback;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.RequestApiDataUtils;
import com.dalvevel.tony.smarthouse.util.ScreenManagerUtils;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;
import com.dalvevel.tony.smarthouse.util.Utils;
import com.dalvevel.tony.smarthouse.view.LoadingDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp.CallBackUtil;
import okhttp.OkhttpUtil;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tony.netsdk.Common;

/**
 * Acts as its own click listener and HTTP callback, so onClick routes events by view id and the
 * callbacks route them by api name.
 */
public class PersonFragment extends Fragment implements View.OnClickListener, HttpResponceCallback {

    private Button logoutBtn = null;

    private TextView userNameTv = null;
    private LinearLayout modifyLayout = null;
    private LinearLayout accountSecurityLayout = null;
    private LinearLayout messageLayout = null;
    private LinearLayout feedbackLayout = null;
    private LinearLayout msgSettingLayout = null;
    private LinearLayout settingsLayout = null;
    private LinearLayout aboutLayout = null;
    private LinearLayout privacyPolicy_layout = null;
    private LinearLayout userAgree_layout = null;
    private LinearLayout mPhotoalbum_ll = null;
    private LinearLayout mCommonProblem_layout = null;
    /**
     * Reused by most click cases and by onSuccess; the privacy, agreement and common-problem cases
     * declare a local intent that shadows it.
     */
    private Intent intent = null;
    /**
     * Created in initViews, shown by onResponceStart and dismissed by the success and failure
     * callbacks.
     */
    private LoadingDialog dialog = null;
    /**
     * Set in onAttach, which runs before onCreateView, so initViews and onClick can build dialogs
     * and intents from it.
     */
    private RadioPageActivity activity = null;
    /**
     * Kept across view destruction so the layout is inflated only once; onDestroyView detaches it
     * so it can be returned again.
     */
    private View rootView = null;

    private String userName;
    private String deviceToken;
    /**
     * Chosen from the stored area_type each time onStart runs.
     */
    private String deviceUrl;
    private ImageView mUserhead_iv = null;
    private ImageView update_dots = null;

    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other host than
        // RadioPageActivity.
        activity = (RadioPageActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView keeps its old child views, so their state, such as text and
        // visibility, carries over.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person, container, false);
        }
        // Runs on every onCreateView, even for a reused view, so a new LoadingDialog is made and
        // the tourist hiding is applied again.
        initViews();
        return rootView;
    }

    private void initViews() {
        dialog = LoadingDialog.createDialog(activity);

        userNameTv = rootView.findViewById(R.id.username_tv);
        modifyLayout = rootView.findViewById(R.id.modify_pw_layout);
        accountSecurityLayout = rootView.findViewById(R.id.account_security_layout);
        messageLayout = rootView.findViewById(R.id.message_layout);
        feedbackLayout = rootView.findViewById(R.id.feedback_layout);
        msgSettingLayout = rootView.findViewById(R.id.message_setting);
        settingsLayout = rootView.findViewById(R.id.settings_layout);
        aboutLayout = rootView.findViewById(R.id.about_layout);
        logoutBtn = rootView.findViewById(R.id.logout_btn);
        privacyPolicy_layout = rootView.findViewById(R.id.privacyPolicy_layout);
        userAgree_layout = rootView.findViewById(R.id.userAgree_layout);
        mCommonProblem_layout = rootView.findViewById(R.id.commonProblem_layout);
        mPhotoalbum_ll = rootView.findViewById(R.id.photoalbum_ll);
        mUserhead_iv = rootView.findViewById(R.id.userhead_iv);
        update_dots = rootView.findViewById(R.id.update_dots);
        // Hidden from the start; no code in this class shows it again.
        update_dots.setVisibility(View.GONE);

        // Shows the app icon as a round placeholder until loadUserAvatar in onStart swaps in the
        // chosen head image.
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        Glide.with(this)
                .load(R.drawable.app_icon)
                .apply(options)
                .into(mUserhead_iv);

        modifyLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        msgSettingLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        privacyPolicy_layout.setOnClickListener(this);
        userAgree_layout.setOnClickListener(this);
        mCommonProblem_layout.setOnClickListener(this);
        mUserhead_iv.setOnClickListener(this);
        mPhotoalbum_ll.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);

        // In a tourist session the password, account-security and logout entries are hidden;
        // onResume keeps them hidden for tourists.
        if (Common.getTourist()) {
            modifyLayout.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
            accountSecurityLayout.setVisibility(View.GONE);
        }

        // The agreement row is forced visible only when Utils.isXingweilai is true for the host;
        // otherwise it keeps the layout's own visibility.
        if (Utils.isXingweilai(getActivity())) {
            userAgree_layout.setVisibility(View.VISIBLE);
        }

        // Always made visible here; onResume hides it again while in AP mode.
        privacyPolicy_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        deviceToken = UserPreferenceUtils.read("deviceToken", "");
        // An area_type of 1 picks the usa URL, 99 the test URL, and 0 or any other value the cn
        // URL; a missing key reads as 0, so the cn URL is the default.
        int area_type = UserPreferenceUtils.read("area_type", 0);
        if (1 == area_type) {
            deviceUrl = "http://iot.usa.cloud.vendor.example:8080/";
        } else if (0 == area_type) {
            deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
        } else if (99 == area_type) {
            deviceUrl = "http://iot.test.vendor.example:8080/";
        } else {
            deviceUrl = "http://iot.cn.cloud.vendor.example:8080/";
        }

        // An empty string is used when no user name is saved, which leaves the label blank.
        userName = UserPreferenceUtils.read("username", "");
        userNameTv.setText(userName);
        loadUserAvatar();
    }

    /**
     * Builds a drawable name from the stored index and looks it up by name in the app package. For
     * example, index 3 loads head_3, while index 42 with no head_42 drawable gets 0 from
     * getIdentifier and falls back to head_0.
     */
    private void loadUserAvatar() {
        int index = UserPreferenceUtils.read("user_avatar_index", 0);
        int resourceId = getResources().getIdentifier("head_" + index, "drawable", getContext().getPackageName());
        if (resourceId == 0) resourceId = R.drawable.head_0;

        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        Glide.with(this)
                .load(resourceId)
                .apply(options)
                .into(mUserhead_iv);
    }

    public void refresh()
    {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utils.isAPMode(getContext(), "Onecam") || Utils.isAPMode(getContext(), "onecam")) {
            modifyLayout.setVisibility(View.GONE);
            msgSettingLayout.setVisibility(View.GONE);
            mCommonProblem_layout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
            privacyPolicy_layout.setVisibility(View.GONE);
            accountSecurityLayout.setVisibility(View.GONE);
        } else {
            // The view is reused, so rows hidden by an earlier AP-mode resume have to be shown
            // again here, except the account rows that tourist sessions never show.
            int accountVisibility = Common.getTourist() ? View.GONE : View.VISIBLE;
            accountSecurityLayout.setVisibility(accountVisibility);
            modifyLayout.setVisibility(accountVisibility);
            msgSettingLayout.setVisibility(View.VISIBLE);
            mCommonProblem_layout.setVisibility(View.VISIBLE);
            feedbackLayout.setVisibility(View.VISIBLE);
            logoutBtn.setVisibility(accountVisibility);
            privacyPolicy_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The same rootView is handed back by the next onCreateView, and a view that still has a
        // parent cannot be added to another ViewGroup, so it is detached here first.
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Time of the last accepted logout tap. It starts at 0, so the first tap always passes the
     * three-second check.
     */
    private long time = 0;

    @Override
    public void onClick(View v) {
        // Each case opens one screen from the host activity; ids that match no case fall through
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.modify_pw_layout:
                intent = new Intent(activity, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.message_layout:
                intent = new Intent(activity, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback_layout:
                intent = new Intent(activity, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.message_setting:
                intent = new Intent(activity, MsgSetActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_layout:
                intent = new Intent(activity, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.about_layout:
                intent = new Intent(activity, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.logout_btn:
                // Ignore repeated taps within three seconds
                if ((System.currentTimeMillis() - time) < 3 * 1000) {
                    return;
                } else {
                    // Only accepted taps update the stored time. For example, a tap at 10,000 ms
                    // is accepted, one at 12,500 ms is ignored (a 2,500 ms gap) and one at 13,000
                    // ms opens the sheet again.
                    time = System.currentTimeMillis();

                    // Logout runs in the static sheet with its own callbacks, not through this
                    // fragment's HttpResponceCallback methods.
                    show(activity);
                }
                break;

            case R.id.privacyPolicy_layout: {
                // Privacy policy and common problems share NotHeardActivity; only the message_type
                // extra tells them apart.
                Intent intent = new Intent(getActivity(), NotHeardActivity.class);
                intent.putExtra("message_type", "PrivacyPolicy");
                startActivity(intent);
            }
            break;
            case R.id.userAgree_layout: {
                Intent intent = new Intent(getActivity(), AuthActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.commonProblem_layout: {
                Intent intent = new Intent(getActivity(), NotHeardActivity.class);
                intent.putExtra("message_type", "commonProblem");
                startActivity(intent);
            }
            break;

            case R.id.userhead_iv: {
                startActivity(new Intent(activity, SelectAvatarActivity.class));
            }
            break;
            case R.id.photoalbum_ll: {
                intent = new Intent(activity, PhotoAlbumActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.account_security_layout: {
                intent = new Intent(activity, AccountSecurityActivity.class);
                startActivity(intent);
            }

            break;

            default:
                break;
        }
    }

    @Override
    public void onResponceStart(final String apiName) {
        // The dialog is shown only for the um/user/logout api name and only if it is not already
        // showing, so repeated start events do not stack.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("um/user/logout".equals(apiName) && dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(String apiName, String path, final Object t) {
        final String mApiName = apiName;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the dm/user/logout api name is handled here; success results for any other
                // api name are ignored.
                if ("dm/user/logout".equals(mApiName)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (t != null && t instanceof CommonReturnBean) {
                        int ret = ((CommonReturnBean) t).getRet_code();
                        // Return codes 0, 122 and 130 all lead to the login screen. Any other code
                        // shows the logout_failure toast, and a result that is not a
                        // CommonReturnBean does nothing.
                        if (ret == 0 || ret == 122 || ret == 130) {
                            try {
                                intent = new Intent(activity, LoginActivity.class);
                                // Order: clear the tracked activities, start the login screen,
                                // empty the saved password and token, then finish the host. Any
                                // exception thrown in this block is caught and dropped.
                                ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                                activity.startActivity(intent);
                                UserPreferenceUtils.save("password", "");
                                UserPreferenceUtils.save("deviceToken", "");
                                activity.finish();
                            } catch (Exception e) {

                            }
                        } else {
                            ToastUtils.getInstance().showToast(PersonFragment.this.getActivity(), R.string.logout_failure);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(String apiName, Throwable t, final int errno, String strMsg) {
        final String mApiName = apiName;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both logout api names are handled the same way: the dialog is dismissed, then
                // errno 200 gives the network_not_connected toast and any other errno gives
                // logout_failure.
                if ("um/user/logout".equals(mApiName)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (errno == 200) {
                        ToastUtils.getInstance().showToast(PersonFragment.this.getActivity(), R.string.network_not_connected);
                    } else {
                        ToastUtils.getInstance().showToast(PersonFragment.this.getActivity(), R.string.logout_failure);
                    }
                } else if ("dm/user/logout".equals(mApiName)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (errno == 200) {
                        ToastUtils.getInstance().showToast(PersonFragment.this.getActivity(), R.string.network_not_connected);
                    } else {
                        ToastUtils.getInstance().showToast(PersonFragment.this.getActivity(), R.string.logout_failure);
                    }
                }
            }
        });
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    /**
     * Resolves the host with InetAddress.getAllByName, which blocks while it looks the name up,
     * and returns each address in text form in the order given. It returns null when the name
     * cannot be resolved or yields no addresses; a host with two addresses gives a two-element
     * array.
     */
    public String[] parseHostGetIPAddress(String host) {
        String[] hostAddrs;
        InetAddress[] addrs = null;
        try {
            addrs = InetAddress.getAllByName(host);
            if ((null != addrs) && (addrs.length > 0)) {
                hostAddrs = new String[addrs.length];
                for (int i = 0; i < addrs.length; i++) {
                    hostAddrs[i] = addrs[i].getHostAddress();
                }

            } else {
                hostAddrs = null;
            }
            return hostAddrs;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Bottom-anchored confirm sheet of the logout flow, for this tab and AccountSecurityActivity:
     * the logout request with the stored token, then the login screen.
     */
    public static void show(final Activity activity) {
        // The sheet uses the dialog_exit layout, whose btn_exit and btn_cancel get the two
        // listeners below.
        final android.app.Dialog dialog = new android.app.Dialog(activity, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null);
        inflate.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the request is sent, and the request then runs
                // asynchronously.
                dialog.dismiss();
                Map<String, String> p_map=new HashMap<>();
                // The token is read at tap time; an empty string is sent when none is stored.
                p_map.put("token", UserPreferenceUtils.read("deviceToken", ""));
                // A local built from RequestApiDataUtils.getServer(); it is separate from the
                // fragment's deviceUrl field and is used only for logging and host matching.
                String deviceUrl = RequestApiDataUtils.getServer() + "dm/user/logout";
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/x-www-form-urlencoded");
                LogUtil.e("deviceUrl: " + deviceUrl);
                // Eight known host names, checked in this order against the logout URL.
                ArrayList<String> hostList = new ArrayList<>();
                hostList.add("um.cloud.aiall.top");
                hostList.add("mm.cloud.aiall.top");
                hostList.add("iot.cn.cloud.aiall.top");
                hostList.add("aic-cn.aiall.top");
                hostList.add("kpm-cn.aiall.top");
                hostList.add("iot.usa.cloud.aiall.top");
                hostList.add("aic-usa.aiall.top");
                hostList.add("kpm-usa.aiall.top");
                // The first known host found in the server URL decides the stored Host header
                for (int i = 0; i < hostList.size(); i++) {
                    // A match must start after position 0, and URLs with a scheme prefix always
                    // satisfy this. The loop stops at the first match even when no value is stored
                    // for that host. If no name matches, no Host header is sent.
                    if (0 < deviceUrl.indexOf(hostList.get(i))) {
                        if (null != UserPreferenceUtils.read(hostList.get(i), null)) {
                            header.put("Host", UserPreferenceUtils.read(hostList.get(i), null));
                        }
                        break;
                    }
                }
                // Posts the token map with the headers to the same logout URL that was matched
                // above.
                OkhttpUtil.okHttpPost(RequestApiDataUtils.getServer() + "dm/user/logout", p_map, header, new CallBackUtil() {
                    @Override
                    public Object onParseResponse(Call call, Response response) {
                        LogUtil.e("call onParseResponse: 111111111111111");
                        if (null != response) {
                            ResponseBody b = response.body();
                            LogUtil.e("call onParseResponse: body: " + b);
                            if (null != b) {
                                String bodyStr = null;
                                try {
                                    // Reads the whole body into memory with the platform default
                                    // charset; the body can be consumed only once.
                                    bodyStr = new String(b.bytes());
                                    LogUtil.e("call onParseResponse: bodyStr: " + bodyStr);
                                    return new Gson().fromJson(bodyStr, CommonReturnBean.class);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    LogUtil.e("call onParseResponse: IOException: " + e);
                                    // The toast is posted with runOnUiThread because this parse
                                    // step is not assumed to run on the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.getInstance().showToast(activity, R.string.network_not_connected);
                                        }
                                    });
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        LogUtil.e("call onFailure: IOException: " + e.toString() + ", call: " + call.request().url() + ", call: " + call.request().toString());
                        ToastUtils.getInstance().showToast(activity, R.string.network_not_connected);
                    }

                    @Override
                    public void onResponse(Object response) {
                        LogUtil.e("call onResponse: response: " + response);
                        if (null != response) {
                            CommonReturnBean commonReturnBean = (CommonReturnBean) response;
                            int ret = commonReturnBean.getRet_code();
                            if (ret == 0 || ret == 122 || ret == 130) {
                                try {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    ScreenManagerUtils.getInstance().popAllActivityExceptOne(null);
                                    activity.startActivity(intent);
                                    UserPreferenceUtils.save("password", "");
                                    UserPreferenceUtils.save("deviceToken", "");
                                    activity.finish();
                                } catch (Exception e) {

                                }
                            } else {
                                ToastUtils.getInstance().showToast(activity, R.string.logout_failure);
                            }
                        } else {
                            LogUtil.e("call onResponse: is null: " + response);
                            ToastUtils.getInstance().showToast(activity, R.string.network_not_connected);
                        }

                    }
                });

            }
        });
        // Cancel only closes the sheet; no request is made.
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        // Without a window the sheet is never shown, so the logout tap has no visible effect.
        if (window == null) {
            return;
        }
        // With bottom gravity, lp.y = 20 lifts the sheet 20 pixels above the bottom edge of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 20;
        window.setAttributes(lp);
        dialog.show();
    }
}
