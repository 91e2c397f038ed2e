/*
 * Lets the user pick an avatar from a grid of drawables and stores the chosen grid position in
 * user preferences. initData builds the image list and reads the saved position, then initView
 * hands both to AvatarAdapter so the current one is highlighted. Taps only move the selection in
 * memory, and only the complete button writes it back.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.adapter.AvatarAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.StatusBarUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAvatarActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView completeTv;
    private GridView avatarGridView;
    private AvatarAdapter avatarAdapter;

    private List<Integer> avatarList;
    /**
     * Both start at -1, but initData overwrites them with the stored index (default 0) before the
     * adapter is built.
     */
    private int selectedAvatarIndex = -1;
    private int currentAvatarIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_avatar);
        setStatusBar();
        initData();
        initView();
    }
    private void initData() {
        avatarList = new ArrayList<>();

        // Tries head_0 through head_12, so up to 13 names are checked. getIdentifier returns 0 for
        // a missing drawable, and that name is skipped, so each image after a gap moves down one
        // grid position.
        for (int i = 0; i<=12; i++){
            String picName = "head_" + i;
            int resId = getResources().getIdentifier(picName,"drawable", getPackageName());
            if (resId !=0)
                avatarList.add(resId);
        }
        currentAvatarIndex = UserPreferenceUtils.read("user_avatar_index",0);
        selectedAvatarIndex = currentAvatarIndex;
    }

    private void initView() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.ui2_gray));
        backIv = findViewById(R.id.back_iv);
        completeTv = findViewById(R.id.complete_tv);
        avatarGridView = findViewById(R.id.avatar_gridview);

        backIv.setOnClickListener(this);
        completeTv.setOnClickListener(this);

        avatarAdapter = new AvatarAdapter(this, avatarList, currentAvatarIndex);
        avatarGridView.setAdapter(avatarAdapter);
        avatarGridView.setOnItemClickListener((parent, view, position, id) -> {
            // The selection is only kept in memory here, so leaving with back discards it.
            selectedAvatarIndex = position;
            avatarAdapter.setSelectedPosition(position);
            avatarAdapter.notifyDataSetChanged();

        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.back_iv){
            finish();
        } else if(view.getId() == R.id.complete_tv){
            // Stores the grid position, not the resource id, so it only maps back to the same
            // image while the same drawables exist.
            UserPreferenceUtils.save("user_avatar_index", selectedAvatarIndex);
            finish();
        }
    }
}
