/*
 * Shows a calendar dialog built on the aigestudio DatePicker and reports the picked date through
 * OnDateChooseListener. The display mode comes from the fragment arguments set by newInstance.
 * onCreate reads it, and onViewCreated applies it to the picker. A hidden year ListView shares the
 * layout with the picker. Tapping the picker's year header shows the list, and choosing a year
 * moves the picker to that year and hides the list again. The Dialog built in onCreateDialog
 * intercepts touches so that a tap outside the visible list closes the list instead of reaching
 * the dialog.
 */
package com.dalmeno.golf.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.dalmeno.golf.R;
import com.dalmeno.golf.function.thirdparty.datepicker.AppDatePickerTheme;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description:
 * 选择日期
 */

public class ChooseDateDialog extends DialogFragment implements DialogInterface{
    /**
     * Mode values stored under the "mode" argument. Any other value makes onViewCreated fall back
     * to DPMode.NONE.
     */
    public static final int MODE_SIGNAL= 0;
    public static final int MODE_MULTI= 1;
    private int mode;

    private OnDateChooseListener onDateChooseListener;
    /**
     * Output pattern for the dateStr passed to the listener. Only the string is reformatted. year,
     * month, day and the Date are unaffected.
     */
    private String dateFormat="yyyy-MM-dd";
    private DatePicker datePicker;
    private ListView listView;
    /**
     * Year labels from 1900 to 2999, built in onViewCreated. They are also searched by
     * showYearList to scroll to the current year.
     */
    private List<String> years;

    /**
     * Stores the mode in the arguments Bundle rather than a field, so onCreate reads it back the
     * same way whenever the fragment is created.
     */
    public static ChooseDateDialog newInstance(int mode){
        ChooseDateDialog dateDialog=new ChooseDateDialog();
        Bundle bundle=new Bundle();
        bundle.putInt("mode",mode);
        dateDialog.setArguments(bundle);
        return dateDialog;
    }
    public static ChooseDateDialog newInstance(){
        ChooseDateDialog dateDialog=new ChooseDateDialog();
        Bundle bundle=new Bundle();
        bundle.putInt("mode",MODE_SIGNAL);
        dateDialog.setArguments(bundle);
        return dateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MODE_SIGNAL is the default when the argument is absent.
        mode=getArguments().getInt("mode",MODE_SIGNAL);
        // Installs the app theme on the shared DPTManager instance before onCreateView inflates
        // the layout that holds the DatePicker.
        DPTManager.getInstance().initCalendar(new AppDatePickerTheme(getContext()));
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.dialog_choose_date,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        datePicker=(DatePicker)view.findViewById(R.id.datePicker);
        Calendar calendar=Calendar.getInstance();
        if(mode==MODE_SIGNAL){
            datePicker.setMode(DPMode.SINGLE);
        }else if(mode==MODE_MULTI){
            datePicker.setMode(DPMode.MULTIPLE);
        }else{
            datePicker.setMode(DPMode.NONE);
        }
        datePicker.setTodayDisplay(true);
        // Calendar.MONTH is zero-based, while the picker takes a 1-based month, hence the +1.
        datePicker.setDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1);
        datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                // Nothing is parsed or formatted when no listener is set.
                if(onDateChooseListener!=null){
                    // The picker's string is expected as year-month-day joined by "-". The parts
                    // are reparsed so month and day can be zero-padded. For example, month 3 and
                    // day 5 become "03" and "05", which matches the yyyy-MM-dd pattern parsed
                    // below.
                    String[] dateItems=date.split("-");
                    int year=Integer.valueOf(dateItems[0]);
                    int month=Integer.valueOf(dateItems[1]);
                    int day=Integer.valueOf(dateItems[2]);
                    StringBuilder newDateStr=new StringBuilder();
                    newDateStr.append(year).append("-");
                    if(month<10){
                        newDateStr.append("0");
                    }
                    newDateStr.append(month).append("-");
                    if(day<10){
                        newDateStr.append("0");
                    }
                    newDateStr.append(day);
                    String dateStr=newDateStr.toString();
                    try {
                        Date formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateStr);
                        // Formatting runs only for a custom pattern. With the default pattern, the
                        // padded string is already the result.
                        if(!"yyyy-MM-dd".equals(dateFormat)) {
                            dateStr = new SimpleDateFormat(dateFormat, Locale.CHINA).format(formatDate);
                        }
                        // The dialog itself is passed as the DialogInterface, so the listener can
                        // call cancel() to dismiss it.
                        onDateChooseListener.onDateChoose(dateStr, year, month, day, formatDate, ChooseDateDialog.this);
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                }
            }
        });
        datePicker.setOnYearViewClickListener(new DatePicker.OnYearViewClickListener() {
            @Override
            public void onClick(View v) {
                showYearList();
            }
        });

        listView=(ListView)view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are the year strings from the years list.
                String yearStr = parent.getAdapter().getItem(position).toString();
                // The picker jumps to the chosen year but keeps the current calendar month, not
                // the month it was showing.
                int month=Calendar.getInstance().get(Calendar.MONTH)+1;
                datePicker.setDate(Integer.valueOf(yearStr),month);
                hideYearList();
            }
        });
        years=new ArrayList<>();
        for(int i=1900;i<3000;i++){
            years.add(""+i);
        }
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getContext(),R.layout.item_simple_text,R.id.textView,years);
        listView.setAdapter(arrayAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getTheme() {
        // Also used by onCreateDialog as the theme of the Dialog it builds.
        return R.style.dialog_choose;
    }

    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * Returns this so calls can be chained after newInstance.
     */
    public ChooseDateDialog setOnDateChooseListener(OnDateChooseListener onDateChooseListener) {
        this.onDateChooseListener = onDateChooseListener;
        return this;
    }

    /**
     * Older form of setOnDateChooseListener: the listener gets only the date string.
     */
    public ChooseDateDialog setOnDataChooseListener(final OnDataChooseListener<String, ChooseDateDialog> listener) {
        return setOnDateChooseListener(new OnDateChooseListener() {
            @Override
            public void onDateChoose(String dateStr, int year, int month, int day, Date formatDate, DialogInterface dialog) {
                listener.onDataChoose(dateStr, ChooseDateDialog.this);
            }
        });
    }

    public ChooseDateDialog setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }

    private void hideYearList(){
        listView.setVisibility(View.GONE);
    }
    /**
     * Scrolls to the entry equal to the current year and makes the list visible. Because the
     * search matches the year's decimal string, the list appears only when that year lies in the
     * 1900–2999 range built in onViewCreated.
     */
    private void showYearList(){
        int year=Calendar.getInstance().get(Calendar.YEAR);
        for(int i=0;i<years.size();i++){
            if(years.get(i).equals(""+year)){
                listView.setSelection(i);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isYearListShow(){
        return listView.getVisibility()==View.VISIBLE;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(),getTheme()){
            // Remembers whether the current gesture started inside the year list, so that a drag
            // which starts in the list and ends outside it does not close the list.
            boolean isDownInListView;
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                boolean result=true;//false代表继续分发事件，true代表事件已处理，结束分发
                if(ev.getAction()==MotionEvent.ACTION_DOWN){
                    if(isInListView(ev)){
                        isDownInListView=true;
                    }else{
                        isDownInListView=false;
                    }

                }
                // Only an ACTION_UP whose gesture both started and ended outside the list is
                // considered. If the list is showing, it is hidden and the event is consumed
                // (result stays true). Otherwise the dialog handles the event normally.
                if(!isDownInListView&&!isInListView(ev)&&ev.getAction()==MotionEvent.ACTION_UP){
                    if(isYearListShow()){
                        hideYearList();
                    }else{
                        result=super.dispatchTouchEvent(ev);
                    }
                }else {
                    result=super.dispatchTouchEvent(ev);
                }
                return result;
            }
            // Bounds are strict, so a touch exactly on the list's edge counts as outside.
            private boolean isInListView(MotionEvent ev){
                return ev.getX()>listView.getLeft()&&ev.getX()<listView.getLeft()+listView.getWidth()
                        &&ev.getY()>listView.getTop()&&ev.getY()<listView.getTop()+listView.getHeight();
            }
        };
    }

    public interface OnDateChooseListener{
        void onDateChoose(String dateStr,int year,int month,int day,Date formatDate,DialogInterface dialog);
    }
}
