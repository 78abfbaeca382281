/*
 * Single-wheel picker that switches between content modes by swapping its adapter: a number range
 * from setStartEndNumber, two fixed text lists, or an industry list supplied by the caller. Each
 * mode has a setter that selects by position and a getter that reads the selected text back. init
 * sets no adapter, and each mode method replaces whatever adapter the previous mode installed.
 */
package com.dalmeno.golf.view.wheel;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.IndustryChooseWrapper;

import java.util.ArrayList;

/**
 * 数字选择控件
 */
public class NumberPickView extends LinearLayout {

    private WheelView wheelView;
    /**
     * Lower bound saved so setNumber can turn a value into a wheel position.
     */
    private int start;
    private int end;

    public NumberPickView(Context context) {
        super(context);
        this.init(context);
    }

    public NumberPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NumberPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_number_picker, this, true);
        wheelView = (WheelView) this.findViewById(R.id.wheelView);
    }

    public void setNumber(int number) {
        // The position is the offset from start; for example, start 10 and number 13 selects index
        // 3. This holds only while the number-range mode is active.
        wheelView.setSelectItem(number - start);
    }

    public void setStartEndNumber(int start, int end) {
        this.start = start;
        this.end = end;
        // Replaces any other mode's adapter.
        wheelView.setWheelAdapter(new NumberAdapter(start, end));
    }

    public int getNumber() {
        String numberStr = wheelView.getWheelAdapter().getDataAt(wheelView.getSelectItem());
        // Only numeric in number-range mode; the text modes return labels that parseInt rejects
        // with NumberFormatException.
        int number = Integer.parseInt(numberStr);
        return number;
    }

    public void selectBallAgeChooseMode() {
        wheelView.setWheelAdapter(new BallAgeAdapter());
    }

    public void setBallAge(int age) {
        // The argument is a position in the four-item list (0 to 3), not a count of years.
        wheelView.setSelectItem(age);
    }

    public String getBallAge() {
        return wheelView.getWheelAdapter().getDataAt(wheelView.getSelectItem());
    }

    public void selectIdCardTypeChooseMode() {
        wheelView.setWheelAdapter(new IdCardTypeAdapter());
    }

    public void setIdCardType(int position){
        // The argument is a position in the three-item list (0 to 2).
        wheelView.setSelectItem(position);
    }

    public String getIdCardType(){
        return wheelView.getWheelAdapter().getDataAt(wheelView.getSelectItem());
    }

    /**
     * The caller's list is used as given, not copied, so later changes to it reach the wheel.
     */
    public void selectIndustryChooseMode(ArrayList<IndustryChooseWrapper.IndustryBean> list){
        wheelView.setWheelAdapter(new IndustryAdapter(list));
    }

    public void setIndustry(int position){
        wheelView.setSelectItem(position);
    }

    public String getIndustry(){
        return wheelView.getWheelAdapter().getDataAt(wheelView.getSelectItem());
    }

    private static class NumberAdapter implements WheelAdapter {
        private ArrayList<Integer> numberList = new ArrayList<>();
        public NumberAdapter(int start, int end) {
            // An end below start leaves the list empty instead of counting down.
            if (end >= start) {
                for (int i = start; i <= end; i++) {
                    numberList.add(i);
                }
            }
        }

        @Override
        public int getCount() {
            return numberList.size();
        }

        @Override
        public String getDataAt(int position) {
            return numberList.get(position)+"";
        }

        @Override
        public String getRightExtraInfo(int position) {
            return "";
        }
    }

    /**
     * Four fixed labels whose order defines the positions used by setBallAge.
     */
    private static class BallAgeAdapter implements WheelAdapter {

        private ArrayList<String> ageList = new ArrayList<>();
        public BallAgeAdapter(){
            ageList.add("1-2年");
            ageList.add("3-5年");
            ageList.add("6-10年");
            ageList.add("10年以上");
        }

        @Override
        public int getCount() {
            return ageList.size();
        }

        @Override
        public String getDataAt(int position) {
            return ageList.get(position);
        }

        @Override
        public String getRightExtraInfo(int position) {
            return "";
        }
    }
    /**
     * Three fixed labels whose order defines the positions used by setIdCardType.
     */
    private static class IdCardTypeAdapter implements WheelAdapter{
        private ArrayList<String> ageList = new ArrayList<>();
        public IdCardTypeAdapter(){
            ageList.add("驾驶证");
            ageList.add("身份证");
            ageList.add("护照");
        }
        @Override
        public int getCount() {
            return ageList.size();
        }

        @Override
        public String getDataAt(int position) {
            return ageList.get(position);
        }

        @Override
        public String getRightExtraInfo(int position) {
            return "";
        }
    }
    private static class IndustryAdapter implements WheelAdapter{
        private ArrayList<IndustryChooseWrapper.IndustryBean> list ;
        public IndustryAdapter(ArrayList<IndustryChooseWrapper.IndustryBean> list){
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getDataAt(int position) {
            // Shows each bean's name field.
            return list.get(position).name;
        }

        @Override
        public String getRightExtraInfo(int position) {
            return "";
        }
    }
}
