/*
 * Lists the album entries held by the PhotoAlumHelper singleton in a vertical RecyclerView and
 * lets the user open or delete them. initData builds the adapter first, so initView can attach it.
 * Tapping an item sends it as JSON to PhotoImageActivity. The toolbar icon toggles a select mode
 * that shows select-all and delete controls. Delete asks for confirmation, then removes each
 * selected entry's file and list entry and leaves select mode.
 */
package com.dalvevel.tony.smarthouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.photoalbum.PhotoImageActivity;
import com.dalvevel.tony.smarthouse.adapter.PhotoAlbumAdpater;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumHelper;
import com.dalvevel.tony.smarthouse.helper.PhotoAlumObject;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogUtil;
import com.dalvevel.tony.smarthouse.util.ToastUtils;

import java.io.File;

public class PhotoAlbumActivity extends BaseActivity implements PhotoAlbumAdpater.PhotoAlbumInterface, View.OnClickListener{

    private RecyclerView mPhotoAlbumRecyclerView = null;
    private PhotoAlbumAdpater mPhotoAlbumAdpater = null;

    private TextView mSelect_tv = null;
    private ImageView mDelete_iv = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);

        initData();
        initView();
        initListener();
    }

    private void initData(){

        mPhotoAlbumAdpater = new PhotoAlbumAdpater(this);

        // Data is set only when the helper reports ready; otherwise nothing is set on the adapter
        // here.
        if(PhotoAlumHelper.getInstance().isReady()){
            LogUtil.e("PhotoAlumHelper.getInstance().mDataList: " + PhotoAlumHelper.getInstance().mDataList);
            mPhotoAlbumAdpater.setData(PhotoAlumHelper.getInstance().mDataList);
        }

        mPhotoAlbumAdpater.setInterface(this);
    }

    public void initView(){
        setToolBar(0, R.string.image_video, 1);
        setRightView(R.drawable.demo_icon_del);
        // The toolbar's right icon, set to the delete image, acts as the select-mode toggle
        // handled in onClick.
        toolbarMenuIv.setOnClickListener(this);

        mPhotoAlbumRecyclerView = findViewById(R.id.photoAlbum_rv);
        mSelect_tv = findViewById(R.id.select_tv);
        mDelete_iv = findViewById(R.id.delete_iv);

        mPhotoAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPhotoAlbumRecyclerView.setAdapter(mPhotoAlbumAdpater);
    }

    public void initListener(){
        if(mSelect_tv != null)
            mSelect_tv.setOnClickListener(this);
        if(mDelete_iv != null)
            mDelete_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, PhotoAlumObject pao) {
        Intent intent = new Intent(this, PhotoImageActivity.class);
        Gson gson = new Gson();
        // Video or not, the whole entry is serialized to JSON under "data".
        if(pao.mIsVideo)
            intent.putExtra("data", gson.toJson(pao));
        else
            intent.putExtra("data", gson.toJson(pao));

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.top_toolbar_menu){
            v.setSelected(!v.isSelected());
            // Entering select mode: the adapter redraws with selection enabled, select-all starts
            // unselected, and both controls appear.
            if(v.isSelected()){
                ((ImageView)v).setImageResource(R.drawable.photo_select);
                mPhotoAlbumAdpater.setSelectMode(true);
                mPhotoAlbumAdpater.notifyDataSetChanged();

                mSelect_tv.setSelected(false);
                mSelect_tv.setVisibility(View.VISIBLE);
                mDelete_iv.setVisibility(View.VISIBLE);
            }else{
                ((ImageView)v).setImageResource(R.drawable.demo_icon_del);
                // Leaving select mode hides the controls and clears every selection, so none
                // carries over to the next round.
                mPhotoAlbumAdpater.setSelectMode(false);
                mPhotoAlbumAdpater.notifyDataSetChanged();

                mSelect_tv.setVisibility(View.GONE);
                mDelete_iv.setVisibility(View.GONE);

                v.setSelected(false);
                mPhotoAlbumAdpater.setAllSelect(false);
            }

        }else if(v.getId() == R.id.select_tv){
            v.setSelected(!v.isSelected());
            // Select-all toggles its own state and applies it to every entry.
            mPhotoAlbumAdpater.setAllSelect(v.isSelected());
        }else if(v.getId() == R.id.delete_iv){
            if(PhotoAlumHelper.getInstance().isReady()){
                // This loop only detects whether any entry is selected. The first hit shows the
                // confirm dialog and returns; with none selected, a tip dialog is shown instead.
                // Nothing happens when the helper is not ready.
                for(PhotoAlumObject pao : PhotoAlumHelper.getInstance().mDataList){
                    if(pao.mSelect){
                        DialogUtils.getInstance().showAskDialog(this, getString(R.string.remind), getString(R.string.delete_tip), new DialogUtils.DialogNewCallback() {
                            @Override
                            public void exectEvent() {
                                // Iterating from the end keeps indices valid while removing. With
                                // entries 0 and 2 selected out of three, index 2 goes first and
                                // entry 0 is still at index 0. An entry leaves the list even when
                                // its file no longer exists.
                                for(int i = PhotoAlumHelper.getInstance().mDataList.size() - 1; i >= 0; i--){
                                    PhotoAlumObject pao1 = PhotoAlumHelper.getInstance().mDataList.get(i);

                                    if(pao1.mSelect){
                                        File file = new File(pao1.mFilePath);
                                        LogUtil.e("pao.mFilePath: " + pao1.mFilePath);
                                        if(file.exists()){
                                            file.delete();
                                        }

                                        PhotoAlumHelper.getInstance().mDataList.remove(i);
                                    }
                                }

                                // Clicking the still-selected toolbar toggle runs its
                                // leave-select-mode branch, hiding the controls and clearing
                                // selection, before the list is reloaded and redrawn.
                                toolbarMenuIv.callOnClick();
                                if(PhotoAlumHelper.getInstance().isReady())
                                    mPhotoAlbumAdpater.setData(PhotoAlumHelper.getInstance().mDataList);
                                mPhotoAlbumAdpater.notifyDataSetChanged();

                                ToastUtils.getInstance().showToast(PhotoAlbumActivity.this.getBaseContext(), R.string.delete_success);
                            }

                            @Override
                            public void exectCancel() {

                            }
                        });

                        return;
                    }
                }

                DialogUtils.getInstance().showDialog(this, getString(R.string.delete_null_tip), null);
            }
        }
    }
}
