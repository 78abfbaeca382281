/*
 * Shows every stroke count of a UserScoreBean on one screen, split into two rows of holes. The
 * bean arrives as a Parcelable argument. Each entry becomes a cell labelled with its hole name.
 * Tapping a cell gives the controller that hole's index and then pops this screen; tapping
 * elsewhere only pops it.
 */
package com.dalmeno.golf.gui.team.score;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.UserScoreBean;

import java.util.List;

/**
 * 类 名 称：EighteenGradeScanFragment
 * 功能描述：18洞杆数总览
 */
public class EighteenGradeScanFragment extends Fragment {
    private FragmentController fragmentController;
    private UserScoreBean scoreBean;

    public static EighteenGradeScanFragment newInstance(UserScoreBean scoreBean) {
        EighteenGradeScanFragment eighteenGradeScanFragment = new EighteenGradeScanFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scoreBean", scoreBean);
        eighteenGradeScanFragment.setArguments(bundle);
        return eighteenGradeScanFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scoreBean =  getArguments().getParcelable("scoreBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eighteen_grade_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout firstNineHole = (LinearLayout) view.findViewById(R.id.first_nine_hole);
        LinearLayout secondNineHole = (LinearLayout) view.findViewById(R.id.second_nine_hole);
        TextView region1 = (TextView) view.findViewById(R.id.tv_region1);
        TextView region2 = (TextView) view.findViewById(R.id.tv_region2);
        // When the bean or its stroke list is missing or empty, nothing is drawn and no click
        // handlers are set.
        List<Integer> poleList = scoreBean == null ? null : (scoreBean.poleNumber == null ? null : scoreBean.poleNumber);
        if (poleList != null && poleList.size() > 0) {
            region1.setText(scoreBean.region1);
            region2.setText(scoreBean.region2);
            for (int i = 0; i < poleList.size(); ++i){
                // Hole names are read by the same index as the strokes, so poleNameList must be at
                // least as long as poleNumber.
                final String holeIndex = scoreBean.poleNameList.get(i);
                final int position = i;
                int data = poleList.get(i);
                View itemView = null;
                // Indexes 0–8 go to the first row and 9 and above to the second, so 18 holes split
                // 9 and 9.
                if (i < 9) {
                    itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_eighteen_grade_scan, firstNineHole, false);
                    firstNineHole.addView(itemView);
                } else {
                    itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_eighteen_grade_scan, secondNineHole, false);
                    secondNineHole.addView(itemView);
                }

                TextView holeIndexTextView = (TextView) itemView.findViewById(R.id.hole_index);
                TextView poleNumTextView = (TextView) itemView.findViewById(R.id.pole_number);
                holeIndexTextView.setText(holeIndex);
                // A hole with no entry (-1) shows blank here, while the record pages show its par
                // instead.
                poleNumTextView.setText(data == -1 ? "" : ("" +  data));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragmentController != null) {
                            // The hole index is handed over before the pop, so the controller has
                            // it when the record screen returns.
                            fragmentController.setCurentRecordIndex(position);
                            fragmentController.popStack();
                        }
                    }
                });
            }
            // Tapping outside the cells returns without changing the hole.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentController != null) {
                        fragmentController.popStack();
                    }
                }
            });
        }
    }

    public void setFragmentController(FragmentController fragmentController) {
        this.fragmentController = fragmentController;
    }
}
