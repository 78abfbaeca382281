/*
 * A single stroke counter with plus and minus buttons. It starts at 72 and is kept across
 * recreation through saved state. Each press updates currentPole and rewrites the label, and
 * getCurrentPole gives the host the current value.
 */
package com.dalmeno.golf.gui.team.score;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeno.golf.R;

/**
 * 类 名 称：SimpleScoreRecordFragment
 */
public class SimpleScoreRecordFragment extends Fragment {
    private View addPole;   //加杆
    private View reducePole;  //减杆
    private TextView poleNumber;
    /**
     * Starting total; onCreate replaces it with the saved value when the fragment is restored.
     */
    private int currentPole = 72;


    public static SimpleScoreRecordFragment newInstance() {
        return new SimpleScoreRecordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentPole = savedInstanceState.getInt("currentPole");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPole", currentPole);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_score_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addPole = view.findViewById(R.id.add_pole);
        reducePole = view.findViewById(R.id.reduce_pole);
        poleNumber = (TextView) view.findViewById(R.id.pole_number);
        // Shows the starting or restored value before any press.
        updatePoleNumber(currentPole);

        addPole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment, so the label shows the new value. There is no upper limit.
                updatePoleNumber(++currentPole);
            }
        });

        reducePole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the decreased value before storing it. At 0 the press is refused with a
                // toast and the count stays 0, so it never goes negative.
                int pole = currentPole - 1;
                if (pole < 0) {
                    Toast.makeText(getActivity(), "杆数不能小于0", Toast.LENGTH_SHORT).show();
                } else {
                    currentPole = pole;
                    updatePoleNumber(currentPole);
                }
            }
        });

    }

    private void updatePoleNumber(int poleNumbers) {
        // Converts the count to text for the label.
        poleNumber.setText("" + poleNumbers);

    }

    public int getCurrentPole() {
        return currentPole;
    }


}
