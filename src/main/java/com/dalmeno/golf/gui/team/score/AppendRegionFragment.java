/*
 * Shows a ball park's name, avatar and area list, lets the user choose at most two areas, and
 * passes them in list order to a FragmentController when start is tapped. newInstance stores the
 * park id in the arguments, onCreate reads it back, and onViewCreated binds the views, wires the
 * row taps and calls setupView() to load the park. mChoosedMap records the row position of each
 * chosen area so onClick can order the pair; trying to choose a third area shows a popup next to
 * that row's checkbox instead. setFragmentController must be called before start is tapped.
 */
package com.dalmeno.golf.gui.team.score;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.util.Handler_System;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.BallParkInfoResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.score.adapter.BallparkAreaAdapter;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.HashMap;
import java.util.Map;

public class AppendRegionFragment extends Fragment implements View.OnClickListener {
    private FragmentController fragmentController;
    private long ballParkID;
    private ImageView ballParkAvator;
    private TextView ballParkName;
    private TextView start;
    private BallparkAreaAdapter mAreaAdapter;
    private ListView lv_area;
    /**
     * Maps a chosen area to its row position. Entries are added and removed together with the
     * adapter's choose list, except for the single-area auto-choice in setupView, which adds none.
     */
    private Map<String,Integer> mChoosedMap = new HashMap<>();
    private PopupWindow mPopWindow;
    public static AppendRegionFragment newInstance(long ballParkID){
        AppendRegionFragment f = new AppendRegionFragment();
        Bundle arg = new Bundle();
        arg.putLong("ballParkID",ballParkID);
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; the park id defaults to 0 if the key is absent.
        ballParkID = getArguments().getLong("ballParkID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_append_ttai_info,container,false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_area = (ListView) view.findViewById(R.id.lv_area);
        ballParkAvator = (ImageView) view.findViewById(R.id.avator);
        ballParkName = (TextView) view.findViewById(R.id.tv_ball_name);

        start = (TextView) view.findViewById(R.id.start);
        start.setOnClickListener(this);

        // Starts with no data; setupView() fills it once the park info arrives.
        mAreaAdapter = new BallparkAreaAdapter(null,getActivity());
        lv_area.setAdapter(mAreaAdapter);
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a chosen row unchooses it; a tap on an unchosen row adds it unless two
                // rows are already chosen.
                if(mAreaAdapter.getChooseList().contains(mAreaAdapter.getDataAt(position))){
                    mAreaAdapter.getChooseList().remove(mAreaAdapter.getDataAt(position));
                    mChoosedMap.remove(mAreaAdapter.getDataAt(position));
                    mAreaAdapter.notifyDataSetChanged();
                }else{
                    // At the cap of two the choice is refused and a popup is anchored to this
                    // row's checkbox; any popup still showing is dismissed first, so only one is
                    // open at a time.
                    if(mAreaAdapter.getCheckCount() == 2){
                        CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
                        dismissPopupWindow();
                        showPopupWindow(cb);
                    }else{
                        mAreaAdapter.addChooseData(mAreaAdapter.getDataAt(position));
                        mChoosedMap.put(mAreaAdapter.getDataAt(position),position);
                    }
                }
            }
        });
        setupView();
    }
    private void setupView(){
        BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
        ballParkAPI.getBallParkInfo(ballParkID, new PrintMessageCallback<BallParkInfoResponse>(getActivity()) {
            @Override
            public void onSuccess(BallParkInfoResponse result) {
                if(result.isPackSuccess()){
                    ballParkName.setText(result.getBallName());
                    ImageLoadUtils.loadUserAvatar(ballParkAvator, URLUtils.getBallParkAvatorUrl(ballParkID));
                    if(result.getBallAreas()!=null&&result.getBallAreas().size()>0){
                        mAreaAdapter.setDataList(result.getBallAreas());
                        // A park with exactly two areas gets both chosen, at positions 0 and 1,
                        // and a single area is chosen on its own; with more than two areas nothing
                        // is chosen in advance.
                        if(result.getBallAreas().size() == 2){
                            mAreaAdapter.addChooseData(result.getBallAreas().get(0));
                            mChoosedMap.put(result.getBallAreas().get(0),0);
                            mAreaAdapter.addChooseData(result.getBallAreas().get(1));
                            mChoosedMap.put(result.getBallAreas().get(1),1);
                        }else if(result.getBallAreas().size() == 1){
                            mAreaAdapter.addChooseData(result.getBallAreas().get(0));
                        }else if(result.getBallAreas().size() > 2){

                        }
                    }
                }else{
                    Toast.makeText(getActivity(),result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // With no area chosen, both names stay null and are still passed on.
        String fistArea = null,secondArea = null;
        switch (v.getId()){
            case R.id.start:
                if(mAreaAdapter.getChooseList().size() >= 2){
                    // Orders the pair by row position, not by tap order: choosing row 3 and then
                    // row 1 gives positions 3 and 1, so the else branch makes row 1 the first
                    // area.
                    if(mChoosedMap.get(mAreaAdapter.getChooseList().get(0)) < mChoosedMap.get(mAreaAdapter.getChooseList().get(1))){
                        fistArea = mAreaAdapter.getChooseList().get(0);
                        secondArea = mAreaAdapter.getChooseList().get(1);
                    }else{
                        fistArea = mAreaAdapter.getChooseList().get(1);
                        secondArea = mAreaAdapter.getChooseList().get(0);
                    }
                }else if(mAreaAdapter.getChooseList().size() == 1){
                    // A single chosen area is used as both the first and the second area.
                    fistArea = mAreaAdapter.getChooseList().get(0);
                    secondArea = mAreaAdapter.getChooseList().get(0);
                }
                fragmentController.addEighteenGradeRecordFragment(fistArea,secondArea);
                break;
        }
    }
    public void setFragmentController(FragmentController fragmentController) {
        this.fragmentController = fragmentController;
    }

    /**
     * Sizes the popup to its measured content and lets outside taps close it; a background
     * drawable is set together with outside touch.
     */
    private void showPopupWindow(View v){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_show_alert,null);
        contentView.measure(0,0);
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(contentView.getMeasuredWidth());
        mPopWindow.setHeight(contentView.getMeasuredHeight());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // i is how far the popup width exceeds the room between the checkbox's x, taken relative
        // to its parent, and a point Handler_System.dip2px(79) short of the display width; the x
        // offset then moves the popup left by i, by half the checkbox width and by dip2px(16), and
        // right by 10 pixels.
        int i = (int) (mPopWindow.getWidth() - (width-v.getX()-Handler_System.dip2px(79)));
        mPopWindow.showAsDropDown(v,-i-v.getWidth()/2-Handler_System.dip2px(16)+10,0);
    }
    private void dismissPopupWindow(){
        // The field is cleared after dismissing, so a later call does nothing until a new popup is
        // shown.
        if(mPopWindow!=null&&mPopWindow.isShowing()){
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }
}
