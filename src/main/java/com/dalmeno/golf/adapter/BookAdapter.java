package com.dalmeno.golf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.GlobalValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds contact rows. Tapping a row toggles its box and adds or removes the contact in
 * GlobalValue.globeBookNum.
 */
public class BookAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HashMap<String, Object>> dataList;

	public BookAdapter(Context context,
			ArrayList<HashMap<String, Object>> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.book_item, null);

			holder = new Holder();
			holder.book_name =(TextView)convertView.findViewById(R.id.book_name);//textView
			holder.book_friend_layout=(RelativeLayout)convertView.findViewById(R.id.book_friend_layout);//layout
			holder.book_ch =(CheckBox)convertView.findViewById(R.id.book_ch);//checkbox
			convertView.setTag(holder);
			
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		//设置   CheckBox
		if(dataList.get(position).get("isChecked").toString().equals("1")){
			holder.book_ch.setChecked(true);
		}else{
			holder.book_ch.setChecked(false);
		}
		
		//设置  textView
		holder.book_name.setText(dataList.get(position).get("contactName").toString());
		
		
		//设置 layout监听
		holder.book_friend_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!holder.book_ch.isChecked()){
					//选中的容器
					holder.book_ch.setChecked(true);
					dataList.get(position).put("isChecked", "1");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("phoneNumber", dataList.get(position).get("phoneNumber").toString());
					map.put("contactName", dataList.get(position).get("contactName").toString());
					GlobalValue.globeBookNum.add(map);
					
					
				}else{
					//取消选中的容器
					holder.book_ch.setChecked(false);
					dataList.get(position).put("isChecked", "0");
					// A fresh map still matches the stored one, because HashMap equality compares
					// contents. That lets remove find the entry added on check.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("phoneNumber", dataList.get(position).get("phoneNumber").toString());
					map.put("contactName", dataList.get(position).get("contactName").toString());
					GlobalValue.globeBookNum.remove(map);
				}
			}
		});
				
		
		return convertView;
	}
	
	class Holder {
		TextView book_name;//名称
		CheckBox book_ch;//单选
		RelativeLayout book_friend_layout;//整个列表
		View book_view;
	}
}
