/*
 * Help screen fragment that shows one question and its answer. The "common_problem" number from
 * the fragment arguments picks the pair. onCreateView binds the two text views, reads that number
 * and fills both texts in initData.
 */
package com.dalvevel.tony.smarthouse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.tony.smarthouse.R;

public class CommonProblemFragment extends Fragment {
    private TextView question;
    private TextView answer;
    private int problem;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_common_pro, container,false);
        question = view.findViewById(R.id.fragment_common_question);
        answer = view.findViewById(R.id.fragment_common_answer);
        // If the fragment was created without arguments, getArguments() returns null and this line
        // throws. A missing key yields 0, which falls through to the default text pair.
        problem = getArguments().getInt("common_problem");
        // Must run after both text views are found, since initData writes into them.
        initData();
        return view;
    }

    private void initData() {
        // Several numbers share a text pair: 1, 4 and the default show the same one, 2 and 6 share
        // one, and 3 and 5 share one. Only 7 has its own offline pair. For example, problem 0 or 8
        // reaches default and shows the same texts as 1.
        switch (problem){
            case 1:
                question.setText(R.string.settings_not_success);
                answer.setText(R.string.setting_not_success_answer);
                break;
            case 2:
                question.setText(R.string.part_phone_sleep_no_ring);
                answer.setText(R.string.part_phone_sleep_no_ring_answer);
                break;
            case 3:
                question.setText(R.string.phone_no_ring);
                answer.setText(R.string.phone_no_ring_answer);
                break;
            case 4:
                question.setText(R.string.settings_not_success);
                answer.setText(R.string.setting_not_success_answer);
                break;
            case 5:
                question.setText(R.string.phone_no_ring);
                answer.setText(R.string.phone_no_ring_answer);
                break;
            case 6:
                question.setText(R.string.part_phone_sleep_no_ring);
                answer.setText(R.string.part_phone_sleep_no_ring_answer);
                break;
            case 7:
                question.setText(R.string.phone_offline);
                answer.setText(R.string.phone_offline_tip);
                break;
            default:
                question.setText(R.string.settings_not_success);
                answer.setText(R.string.setting_not_success_answer);

        }

    }
}
