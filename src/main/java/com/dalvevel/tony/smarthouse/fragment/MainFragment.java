/*
 * Fragment that lists two fixed device entries and opens the video player activity when one is
 * tapped. Tapping the first entry passes a non-live video path, and tapping any other passes a
 * live stream path. Both send the same codec flag.
 */
package com.dalvevel.tony.smarthouse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.player.PLVideoViewActivity;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {
    /**
     * Keeps the inflated root so that later onCreateView calls return the same view instead of
     * building it again.
     */
    private View view;
    private ListView listView;
    private QuickAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On recreation the cached view, with its list and click listener already set, is returned
        // as is.
        if (null != view) return view;

        view = inflater.inflate(R.layout.fragment_main, container, false);
        listView = view.findViewById(R.id.main_fragment_lv);
        // The two labels are hard-coded here and are the only rows, so position is 0 or 1.
        List<String> data = new ArrayList<>();
        data.add("设备1");
        data.add("设备2");
        adapter = new QuickAdapter<String>(getContext(),
                R.layout.simple_list_item, data) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PLVideoViewActivity.class);
                // Both entries send the same codec setting; only the streaming flag and the path
                // differ.
                intent.putExtra("mediaCodec", 1);

                // Position 0 sends liveStreaming 0 with a file URL. Every other position sends
                // liveStreaming 1 with an RTMP live stream URL.
                if (position == 0) {
                    intent.putExtra("liveStreaming", 0);
                    intent.putExtra("videoPath",
                            "https://wdl.wallstreetcn.com/41aae4d2-390a-48ff-9230-ee865552e72d");
                    startActivity(intent);
                } else {
                    intent.putExtra("liveStreaming", 1);
                    intent.putExtra("videoPath", "rtmp://live.hkstv.hk.lxdns.com/live/hks");
                    startActivity(intent);
                }
            }
        });
        // The returned root is the same object stored in the field, which the early return at the
        // top relies on.
        return view;
    }
}
