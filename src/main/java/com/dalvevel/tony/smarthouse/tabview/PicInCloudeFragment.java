/*
 * Inflates the device list layout into the tab's container and keeps the inflated view in a field;
 * it binds no data or listeners.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalvevel.tony.smarthouse.R;

public class PicInCloudeFragment extends Fragment {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view = inflater.inflate(R.layout.device_list_layout, container, false);
    }
}
