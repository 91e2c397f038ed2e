/*
 * Hosts a picture page and a video page in a child fragment container and switches between them
 * from a two-button radio group. Each page is added on its first display and afterwards only
 * hidden or shown, so it keeps its state. currentFragment records which page is visible so the
 * next switch can hide it. The selected button's text gets the highlight colour and the other
 * turns white. On resume the window is set to lay out full screen behind a light status bar.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevel.tony.smarthouse.R;

public class CloudFragment extends Fragment {
    /**
     * Placeholder until the first show call; from then on it holds whichever of the two pages was
     * shown last.
     */
    private Fragment currentFragment = new Fragment();
    private final Fragment picFragment = new PictureFragment();
    private final Fragment videoFragment = new VideoFragment();
    private FragmentManager fragmentManager;

    private View rootView;
    protected RadioPageActivity activity;

    private RadioGroup radioGroup;
    private RadioButton picRb;
    private RadioButton videoRb;
    private FrameLayout frameLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a RadioPageActivity; any other host throws
        // ClassCastException here.
        activity = (RadioPageActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated only once; when the view is recreated the same tree is reused, after
        // onDestroyView has detached it from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cloude, container, false);
        }
        fragmentManager = getChildFragmentManager();
        // Remove children restored from an earlier instance; this instance adds its own.
        FragmentTransaction restoredTransaction = fragmentManager.beginTransaction();
        for (Fragment restored : fragmentManager.getFragments()) {
            // Comparing by identity keeps this instance's own two pages, which may already be
            // attached when the view is recreated, and removes every other child.
            if (restored != picFragment && restored != videoFragment) {
                restoredTransaction.remove(restored);
            }
        }
        restoredTransaction.commit();
        radioGroup = rootView.findViewById(R.id.cloude_file_rg);
        picRb = rootView.findViewById(R.id.cloude_pic_rb);
        videoRb  = rootView.findViewById(R.id.cloude_video_rb);
        frameLayout = rootView.findViewById(R.id.fragments_cloude);

        // The button is checked before the listener is attached, so no change callback fires; the
        // colours and the first page are therefore set directly here.
        picRb.setChecked(true);
        picRb.setTextColor(getResources().getColor(R.color.cloude_text_bg));
        videoRb.setTextColor(getResources().getColor(R.color.colorWhite));
        showPicFragment();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button; any other id is ignored.
                switch (i) {
                    case R.id.cloude_pic_rb:
                        picRb.setTextColor(getResources().getColor(R.color.cloude_text_bg));
                        videoRb.setTextColor(getResources().getColor(R.color.colorWhite));
                        showPicFragment();
                        break;
                    case R.id.cloude_video_rb:
                        picRb.setTextColor(getResources().getColor(R.color.colorWhite));
                        videoRb.setTextColor(getResources().getColor(R.color.cloude_text_bg));
                        showVideoFragment();
                        break;
                    default:
                        break;

                }
            }
        });
        return rootView;
    }


    private void showPicFragment() {
        //开启一个事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Add on first use, then only show; adding the same fragment to the manager a second time
        // throws IllegalStateException.
        if (!picFragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.fragments_cloude, picFragment);
        } else {
            transaction.hide(currentFragment).show(picFragment);
        }
        // Set at once rather than after the commit runs, so a quick second switch hides this page
        // and not the one before it.
        currentFragment = picFragment;
        transaction.commit();
    }

    private void showVideoFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!videoFragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.fragments_cloude, videoFragment);
        } else {
            transaction.hide(currentFragment).show(videoFragment);
        }
        currentFragment = videoFragment;
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on each resume so the flags are restored whenever this page returns to the
        // foreground; the light-status-bar flag draws dark status icons.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
