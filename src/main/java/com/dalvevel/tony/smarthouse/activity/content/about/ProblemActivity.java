/*
 * Picks a problem page from the "common_problem" int extra and shows a CommonProblemFragment for
 * it inside problem_content. The same key is passed on in the fragment's arguments. Codes 1 to 7
 * pass through unchanged, and anything else falls back to type 1.
 */
package com.dalvevel.tony.smarthouse.activity.content.about;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.fragment.CommonProblemFragment;

public class ProblemActivity extends BaseActivity {

    private Intent intent;
    private int commonProblem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        setStatusBar();
        setToolBar(0, R.string.common_problem, 1);
        intent = getIntent();
        // If the extra is missing, this yields 0, which lands in the default branch and shows type
        // 1.
        commonProblem = intent.getIntExtra("common_problem", 0);
        initData();
    }

    /**
     * replace swaps out any fragment already in problem_content, so the container holds one
     * fragment after each call.
     */
    private void setFragment(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CommonProblemFragment fragment = new CommonProblemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("common_problem", type);
        fragment.setArguments(bundle);
        transaction.replace(R.id.problem_content, fragment);
        transaction.commit();
    }


    private void initData() {
        // For example, a 5 from CommonProblemActivity calls setFragment(5). A value of 0 or 9
        // calls setFragment(1).
        switch (commonProblem) {
            case 1:
                setFragment(1);
                break;
            case 2:
                setFragment(2);
                break;
            case 3:
                setFragment(3);
                break;
            case 4:
                setFragment(4);
                break;
            case 5:
                setFragment(5);
                break;
            case 6:
                setFragment(6);
                break;
            case 7:
                setFragment(7);
                break;
            default:
                setFragment(1);
                break;
        }
    }
}
