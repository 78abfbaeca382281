/*
 * Runs region-based score entry as a stack of child fragments: region choice, then the per-hole
 * record, then a scan step. Each child gets this fragment as its FragmentController and calls
 * addEighteenGradeRecordFragment or addGradeScanFragment to move forward; each later step hides
 * the one before it and goes on the child back stack, so popStack and onBackPressed step back. The
 * host activity reads the chosen regions and the recorded score through the getters, which return
 * null until the record step has been created.
 */
package com.dalmeno.golf.gui.team.score;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.UserScoreBean;

public class EighteenGradeFragment extends Fragment implements FragmentController {

    /**
     * Read from the arguments in onCreate and passed to the region and record children.
     */
    private long ballParkKey;
    // 选择区域fragment
    private AppendRegionFragment appendRegionFragment;
    // 扫描fragment
    private EighteenGradeScanFragment eighteenGradeScanFragment;
    // 十八洞成绩填写fragment
    private EighteenGradeRecordFragment eighteenGradeRecordFragment;


    public static EighteenGradeFragment newInstance(long ballParkKey) {
        EighteenGradeFragment fragment = new EighteenGradeFragment();
        Bundle args = new Bundle();
        args.putLong("ballParkKey", ballParkKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive recreation, so instances made by newInstance still have the key after
        // the system rebuilds them.
        ballParkKey = getArguments().getLong("ballParkKey");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing region child means a fresh start, so only the first step is added and the
        // restore lookups below are skipped.
        appendRegionFragment = (AppendRegionFragment) getChildFragmentManager().findFragmentByTag("appendRegion");
        if (appendRegionFragment == null) {
            addAppendRegionFragment();
            return;
        }
        // Children already exist after a restore; reconnect them instead of adding new ones.
        appendRegionFragment.setFragmentController(this);
        eighteenGradeRecordFragment = (EighteenGradeRecordFragment) getChildFragmentManager().findFragmentByTag("record");
        if (eighteenGradeRecordFragment != null) {
            eighteenGradeRecordFragment.setFragmentController(this);
        }
        eighteenGradeScanFragment = (EighteenGradeScanFragment) getChildFragmentManager().findFragmentByTag("scan");
        if (eighteenGradeScanFragment != null) {
            eighteenGradeScanFragment.setFragmentController(this);
        }
    }

    @Override
    public void addGradeScanFragment(UserScoreBean recordScore) {
        // Must run after the record step exists, because that fragment is the one hidden; back
        // then pops the scan step and shows the record again.
        eighteenGradeScanFragment = EighteenGradeScanFragment.newInstance(recordScore);
        eighteenGradeScanFragment.setFragmentController(this);
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container, eighteenGradeScanFragment, "scan")
                .hide(eighteenGradeRecordFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void addAppendRegionFragment() {
        // The root step is not put on the back stack, so onBackPressed returns false once only it
        // remains and the host handles back.
        appendRegionFragment = AppendRegionFragment.newInstance(ballParkKey);
        appendRegionFragment.setFragmentController(this);
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container, appendRegionFragment, "appendRegion")
                .commit();
    }

    @Override
    public void addEighteenGradeRecordFragment(String region1, String region2) {
        // region1 and region2 come from the region step and are kept by the record fragment, which
        // is where getRegion1 and getRegion2 read them.
        eighteenGradeRecordFragment = EighteenGradeRecordFragment.newInstance(ballParkKey, region1, region2);
        eighteenGradeRecordFragment.setFragmentController(this);
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container, eighteenGradeRecordFragment, "record")
                .hide(appendRegionFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void popStack() {
        getChildFragmentManager().popBackStack();
    }

    @Override
    public void setCurentRecordIndex(int position) {
        if (eighteenGradeRecordFragment != null) {
            eighteenGradeRecordFragment.setCurrentHole(position);
        }
    }

    public String getRegion1() {
        return eighteenGradeRecordFragment != null ? eighteenGradeRecordFragment.getRegion1() : null;
    }

    public String getRegion2() {
        return eighteenGradeRecordFragment != null ? eighteenGradeRecordFragment.getRegion2() : null;
    }

    /**
     * Returns the bean held by the record fragment, or null if entry never reached that step.
     */
    public UserScoreBean getUserScoreBeen() {
        return eighteenGradeRecordFragment != null ? eighteenGradeRecordFragment.getRecordScore() : null;
    }

    public boolean onBackPressed() {
        // Pops one child step per press; true tells the activity the press was consumed.
        int backStackEntryCount = getChildFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
