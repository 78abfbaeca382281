/*
 * Lists sign-ups for choosing people when dividing into groups, sorted by pinyin of the name with
 * a letter header on each group's first item. Each row shows name, round avatar, sex icon, 差点,
 * mobile and a state that reads group and slot when assigned or 待分组 when not; getState and
 * hasGroup share the same rule for what counts as assigned.
 */
package com.dalmeno.golf.gui.team.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.List;

public class ChooseGroupDividePersonAdapter extends PinyinSortAdapter<TeamActivitySignUp>{

    public ChooseGroupDividePersonAdapter(List<TeamActivitySignUp> dataList, Context context) {
        super(dataList, context, R.layout.list_item_for_choose_fragment);
    }
    
    @Override
    protected void convert(ViewHolder holder, TeamActivitySignUp data,
    		SortData sortData) {
        holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
        // A null or empty pinyin string gives a blank header rather than calling substring on it.
        if (TextUtils.isEmpty(sortData.pinyinString)) {
            holder.setText(R.id.group_name,  "");
        } else {
            holder.setText(R.id.group_name, sortData.pinyinString.substring(0, 1));
        }
        
        holder.setText(R.id.user_name, data.name);  
        ImageLoadUtils.loadCircleUserAvatar((ImageView)holder.getView(R.id.image), URLUtils.getUserHeadUrl(data.userKey));
        holder.setImageResource(R.id.user_sex, data.sex == TeamActivitySignUp.SEX_FEMALE ? R.drawable.xb_n: R.drawable.xb_nn);
        // A null value and the value -10000.0 both show "--"; anything else goes through
        // getMoneyNoDotString.
        if (data.almost == null || data.almost.doubleValue() == -10000.0) {
        	holder.setText(R.id.chadian, "--");
        } else {
        	holder.setText(R.id.chadian, AppUtils.getMoneyNoDotString(data.almost));
        }
        holder.setText(R.id.user_tel, data.mobile);
        holder.setText(R.id.state, getState(data));
        // Assigned people get the small text style; unassigned ones get red text.
        if (hasGroup(data)) {
        	ViewUtils.setTextAppearance((TextView)holder.getView(R.id.state), R.style.CustomeSmallTextAppearance);
        	
        } else {
        	holder.setTextColor(R.id.state, context.getResources().getColor(R.color.red));
        }
    }

    @Override
    protected String getSortString(TeamActivitySignUp data) {
        return data.name;
    }
    
    /**
     * Indices are zero-based and shown one-based, so groupIndex 0 and sortIndex 2 give "1组3号".
     */
    private String getState(TeamActivitySignUp signUp) {
    	if (hasGroup(signUp)) {
    		return (1+signUp.groupIndex) + "组" + (1+signUp.sortIndex)+"号";
    	} else {
    		return "待分组";
    	}
    }
    /**
     * Both indices must be zero or more; a negative value in either one counts as not grouped.
     */
    private boolean hasGroup(TeamActivitySignUp signUp) {
        return signUp.groupIndex >= 0 && signUp.sortIndex >= 0;
    }

}
