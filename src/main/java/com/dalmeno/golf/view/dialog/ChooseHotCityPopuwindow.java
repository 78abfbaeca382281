/*
 * Shows a drop-down PopupWindow of nine fixed city or province names, each backed by a RadioButton
 * from the popup layout. The citys and city_views arrays are parallel by index. The constructor
 * binds the buttons and wires a check listener to each, then configures the window. showAsDropDown
 * syncs the checked state to the caller's current city before showing. Checking a button dismisses
 * the popup, reports that name through OnCityChoosedListener, and unchecks every other button.
 */
package com.dalmeno.golf.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.dalmeno.golf.R;

public class ChooseHotCityPopuwindow {
    private PopupWindow mPopupWindow;
    private String[] citys={"全国","上海", "江苏", "浙江", "北京", "广东", "天津", "云南", "海南"};
    /**
     * Filled in the constructor in the same order as citys, so index i of both arrays refers to
     * the same entry.
     */
    private RadioButton[] city_views=new RadioButton[9];
    private OnCityChoosedListener onCityChoosedListener;

    public ChooseHotCityPopuwindow(Context context){
        //加个页面
        View contentView= LayoutInflater.from(context).inflate(R.layout.popu_choose_hot_city,null,false);
        city_views[0]=(RadioButton)contentView.findViewById(R.id.cb_all_city);
        city_views[1]=(RadioButton)contentView.findViewById(R.id.cb_city_shanghai);
        city_views[2]=(RadioButton)contentView.findViewById(R.id.cb_city_jiangsu);
        city_views[3]=(RadioButton)contentView.findViewById(R.id.cb_city_zhejiang);
        city_views[4]=(RadioButton)contentView.findViewById(R.id.cb_city_beijing);
        city_views[5]=(RadioButton)contentView.findViewById(R.id.cb_city_guangdong);
        city_views[6]=(RadioButton)contentView.findViewById(R.id.cb_city_tianjin);
        city_views[7]=(RadioButton)contentView.findViewById(R.id.cb_city_yunnan);
        city_views[8]=(RadioButton)contentView.findViewById(R.id.cb_city_hainan);

        for(int i=0;i<city_views.length;i++){
            final int index=i;
            city_views[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a check reports a choice. The unchecking done below fires this listener
                    // with isChecked false, which does nothing.
                    if(isChecked){
                        // Dismissing the popup before showAsDropDown has shown it has no visible
                        // effect, so this branch is also harmless when showAsDropDown pre-checks a
                        // city.
                        mPopupWindow.dismiss();
                        if(onCityChoosedListener!=null){
                            onCityChoosedListener.onCityChoose(citys[index]);
                        }
                        for(int j=0;j<city_views.length;j++){
                            if(j!=index){
                                city_views[j].setChecked(false);
                            }
                        }
                    }
                }
            });
        }

        mPopupWindow=new PopupWindow(context);
        mPopupWindow.setContentView(contentView);
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside the popup close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the screen width minus the horizontal margin on both sides.
        mPopupWindow.setWidth(context.getResources().getDisplayMetrics().widthPixels
                -context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)*2);
        mPopupWindow.setFocusable(true);

    }
    public void showAsDropDown(View view,String city){
        for(int i=0;i<citys.length;i++){
            // A null or unknown city leaves every button unchecked. When a matching button changes
            // to checked, its listener also runs and reports that city through onCityChoose.
            if(city!=null&&city.equals(citys[i])){
                city_views[i].setChecked(true);
            }else{
                city_views[i].setChecked(false);
            }
        }
        // The 5dp vertical gap is converted to pixels by density. For example, at density 2 this
        // gives 10px below the anchor.
        PopupWindowCompat.showAsDropDown(mPopupWindow, view,0, (int) (5* view.getResources().getDisplayMetrics().density),Gravity.BOTTOM);
    }

    public void setOnCityChoosedListener(OnCityChoosedListener onCityChoosedListener) {
        this.onCityChoosedListener = onCityChoosedListener;
    }

    public interface OnCityChoosedListener{
        void onCityChoose(String city);
    }
}
