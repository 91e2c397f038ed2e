/*
 * Lists the entries of the languageList string array in a vertical RecyclerView. A tap on an entry
 * saves its position under the "language" preference and restarts the app at MainActivity.
 */
package com.dalvevel.tony.smarthouse.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.MainActivity;
import com.dalvevel.tony.smarthouse.adapter.SelectLaguageAdapter;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectLanguageActivity extends BaseActivity implements SelectLaguageAdapter.SelectLanguageInterface {

    private RecyclerView mLanguageRecyclerView = null;
    /**
     * Arrays.asList gives a fixed-size view backed by the array, so the items are copied into this
     * resizable list, which is handed to the adapter.
     */
    private ArrayList<String> mLanguageList = null;

    private SelectLaguageAdapter mSelectLanguageAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        setStatusBar();
        setToolBar(0, R.string.select_language, 1);
        String[] languageArray = getResources().getStringArray(R.array.languageList);
        List<String> languageList = Arrays.asList(languageArray);
        mLanguageList = new ArrayList<>();
        mLanguageList.addAll(languageList);

        mSelectLanguageAdapter = new SelectLaguageAdapter(this);
        mSelectLanguageAdapter.setData(mLanguageList);
        // The adapter reports taps back through onClickItem on this activity.
        mSelectLanguageAdapter.setInterface(this);

        mLanguageRecyclerView = findViewById(R.id.language_rv);
        mLanguageRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mLanguageRecyclerView.setAdapter(mSelectLanguageAdapter);
    }

    @Override
    public void onClickItem(int position) {
        // The saved value is the index into the languageList array, so tapping the third entry
        // stores 2. What each index means depends on the code that reads "language".
        UserPreferenceUtils.save("language", position);

        restartApp(this);
    }


    // Restart the app from MainActivity so the new language takes effect
    public void restartApp(Context context){
        // If no package manager is available, nothing is restarted and the choice is only saved.
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) return;
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK clears the current task, so MainActivity starts as its new
            // root and the screens are rebuilt.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);


}
}
