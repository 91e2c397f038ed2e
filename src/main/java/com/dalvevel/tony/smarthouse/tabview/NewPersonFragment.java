/*
 * Shows the personal-settings tab: it inflates one layout, fills in the username, device count,
 * photo count, region, decoding mode and avatar, and sends each row's tap to its screen.
 * onCreateView finds the views, then refreshUI fills the counters and labels from preferences and
 * shared lists. onResume reloads the avatar. Screens started with the RESULT_REFRESH request code
 * cause refreshUI to run again when they return.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.AccountSecurityActivity;
import com.dalvevel.tony.smarthouse.activity.CloudVipDeviceListActivity;
import com.dalvevel.tony.smarthouse.activity.PhotoAlbumActivity;
import com.dalvevel.tony.smarthouse.activity.SelectAvatarActivity;
import com.dalvevel.tony.smarthouse.activity.connect.NotHeardActivity;
import com.dalvevel.tony.smarthouse.activity.content.AboutActivity;
import com.dalvevel.tony.smarthouse.activity.content.FeedbackActivity;
import com.dalvevel.tony.smarthouse.activity.settings.LocationActivity;
import com.dalvevel.tony.smarthouse.activity_new.VideoDecodeActivity;
import com.dalvevel.tony.smarthouse.activity_new.WallpaperActivity;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

public class NewPersonFragment extends Fragment implements View.OnClickListener{

    /**
     * Kept across view re-creation so the layout is inflated only once per fragment instance;
     * later onCreateView calls reuse it.
     */
    private View rootView = null;

    private TextView mUsernameTv = null;
    private TextView mDeviceNumTv = null;
    private TextView mPhotoNumTv = null;
    private TextView mRegionValueTv = null;
    private TextView mVideoDecodeValueTv = null;

    private ImageView mHeadImageView = null;
    private RelativeLayout mAccountRl = null;
    private RelativeLayout mPhotoRl = null;
    private RelativeLayout mMessageRl = null;
    private RelativeLayout mRegionRl = null;
    private RelativeLayout mFeedbackRl = null;
    private RelativeLayout mQuestionRl = null;
    private RelativeLayout mToRateRl = null;
    private RelativeLayout mWallpaperRl = null;
    private RelativeLayout mVideoDecodingRl = null;
    private RelativeLayout mAboutRl = null;

    private Button mBuyCloudVipBtn = null;

    /**
     * One request code shared by the photo album, region and video-decode screens;
     * onActivityResult checks only this code to decide whether to refresh.
     */
    private final int RESULT_REFRESH = 30001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_person_v4, container, false);
        }

        // Lookups run on every onCreateView call, even when rootView was reused, so the fields
        // match the view that is returned.
        mUsernameTv = rootView.findViewById(R.id.username_tv);
        mDeviceNumTv = rootView.findViewById(R.id.device_num_value_tv);
        mPhotoNumTv = rootView.findViewById(R.id.photo_value_tv);

        mHeadImageView = rootView.findViewById(R.id.headImageView);
        mAccountRl = rootView.findViewById(R.id.account_rl);
        mPhotoRl = rootView.findViewById(R.id.photo_rl);
        mMessageRl = rootView.findViewById(R.id.message_rl);
        mRegionRl = rootView.findViewById(R.id.region_rl);
        mFeedbackRl = rootView.findViewById(R.id.feedback_rl);
        mQuestionRl = rootView.findViewById(R.id.question_rl);
        mToRateRl = rootView.findViewById(R.id.toRate_rl);
        mWallpaperRl = rootView.findViewById(R.id.wallpaper_rl);
        mAboutRl = rootView.findViewById(R.id.about_rl);

        mRegionValueTv = rootView.findViewById(R.id.region_value_tv);
        mVideoDecodeValueTv = rootView.findViewById(R.id.decode_value_tv);
        mVideoDecodingRl = rootView.findViewById(R.id.video_decode_rl);

        mBuyCloudVipBtn = rootView.findViewById(R.id.buy_cloud_vip_btn);

        String username = UserPreferenceUtils.read("username", "");
        mUsernameTv.setText(username);

        // Runs after the value views are found, since refreshUI skips any of them that is still
        // null.
        refreshUI();

        // All clickable rows share this fragment as listener; onClick tells them apart by view id.
        mHeadImageView.setOnClickListener(this);
        mAccountRl.setOnClickListener(this);
        mPhotoRl.setOnClickListener(this);
        mMessageRl.setOnClickListener(this);
        mRegionRl.setOnClickListener(this);
        mFeedbackRl.setOnClickListener(this);
        mQuestionRl.setOnClickListener(this);
        mToRateRl.setOnClickListener(this);
        mWallpaperRl.setOnClickListener(this);
        mAboutRl.setOnClickListener(this);
        mVideoDecodingRl.setOnClickListener(this);

        mBuyCloudVipBtn.setOnClickListener(this);

        return rootView;
    }

    /**
     * 刷新UI
     */
    public void refreshUI() {
        // Each view is null-checked because this public method can be called before onCreateView
        // has assigned the fields. The device count comes from the static
        // CameraFragment.devicesList, so it reflects that list at call time.
        if (mDeviceNumTv != null) {
            mDeviceNumTv.setText("" + CameraFragment.devicesList.size());
        }

        if (mPhotoNumTv != null) {
            // Falls back to "0" when the album helper has not built its list yet.
            String photoCount_str = "0";
            if (PhotoAlumHelper.getInstance().mDataList != null) {
                photoCount_str = "" + PhotoAlumHelper.getInstance().mDataList.size();
            }
            mPhotoNumTv.setText(photoCount_str);
        }

        // Maps the stored region code to a label: 1 shows America, 0 (also the default when unset)
        // shows China, and any other value, for example 2, shows Test.
        int type = UserPreferenceUtils.read("area_type", 0);
        if (mRegionValueTv != null) {
            if (type == 1) {
                mRegionValueTv.setText(R.string.America);
            } else if (type == 0) {
                mRegionValueTv.setText(R.string.China);
            } else {
                mRegionValueTv.setText(R.string.Test);
            }
        }

        if (mVideoDecodeValueTv != null) {
            // 0, the default, means hardware decoding; any non-zero value is shown as software
            // decoding.
            int value = UserPreferenceUtils.read("software_decode", 0);
            LogUtil.e("value: " + value);
            if (value == 0) {
                mVideoDecodeValueTv.setText(R.string.hard_decoding);
            } else {
                mVideoDecodeValueTv.setText(R.string.soft_decoding);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids with no case, such as a view that was never given this listener, fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.account_rl:
                // 账号与安全
                startActivity(new Intent(getActivity(), AccountSecurityActivity.class));
                break;
            // Album, region and decoding are started for a result so that returning from them
            // refreshes the counts and labels shown here.
            case R.id.photo_rl:
                // 相册
                startActivityForResult(new Intent(getActivity(), PhotoAlbumActivity.class), RESULT_REFRESH);
                break;
            case R.id.message_rl:
                // 消息
                startActivity(new Intent(getActivity(), MsgSetActivity.class));
                break;
            case R.id.region_rl:
                // 所在地区
                startActivityForResult(new Intent(getActivity(), LocationActivity.class), RESULT_REFRESH);
                break;
            case R.id.feedback_rl:
                //意见反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.question_rl:
                //使用常见的问题
                Intent intent1 = new Intent(getActivity(), NotHeardActivity.class);
                intent1.putExtra("message_type", "commonProblem");
                startActivity(intent1);
                break;
            case R.id.toRate_rl:
                // 去评分
                gotoRate();
                break;
            case R.id.wallpaper_rl:
                // 墙纸
                startActivity(new Intent(getActivity(), WallpaperActivity.class));
                break;
            case R.id.video_decode_rl:
                //视频解码
                startActivityForResult(new Intent(getActivity(), VideoDecodeActivity.class), RESULT_REFRESH);
                break;
            case R.id.about_rl:
                //关于
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.headImageView:
                //头像
                startActivity(new Intent(getActivity(), SelectAvatarActivity.class));
                break;
            case R.id.buy_cloud_vip_btn:
                startActivity(new Intent(getActivity(), CloudVipDeviceListActivity.class));
                break;
        }
    }

    /**
     * Builds a market: URI from this app's package name and hands it to whatever app handles
     * ACTION_VIEW for it.
     */
    private void gotoRate() {
        // 获得应用包名
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        // 指向应用在应用市场的界面
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // If no installed app can open a market: link, startActivity throws
        // ActivityNotFoundException; the catch shows a toast in place of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 手机上没有安装应用市场
            ToastUtils.getInstance().showToast(getActivity(), getString(R.string.The_app_market_has_not_been_installed_and_cannot_be_rated));
        }
    }

    /**
     * The avatar loads on every resume, not only on creation, so a new choice made in
     * SelectAvatarActivity shows on return without a result callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserAvatar();
    }

    private void loadUserAvatar() {
        // getContext() is checked because getResources() and the package lookup below need the
        // fragment to be attached.
        if (mHeadImageView != null && getContext() != null) {
            int avatarIndex = UserPreferenceUtils.read("user_avatar_index", 0);
            // Resolves the drawable by name, e.g. index 3 gives "head_3"; getIdentifier returns 0
            // when no such drawable exists.
            int resId = getResources().getIdentifier("head_" + avatarIndex, "drawable", getContext().getPackageName());
            // A missing or out-of-range index falls back to head_0, so Glide never receives
            // resource id 0.
            if (resId == 0) resId = R.drawable.head_0;

            // The options centre-crop the image and add a CircleCrop transform so the avatar is
            // drawn as a circle.
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.apply(RequestOptions.bitmapTransform(new CircleCrop()));

            // Glide.with(this) ties the load to the fragment's lifecycle, so the request is
            // managed along with the fragment.
            Glide.with(this)
                    .load(resId)
                    .apply(options)
                    .into(mHeadImageView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh does not depend on resultCode, so the labels are re-read even when the user
        // backs out without saving.
        if (requestCode == RESULT_REFRESH) {
            refreshUI();
        }
    }
}
