/*
 * Shows footprint rows, each with a circular ball picture, a creation time and a golf course name,
 * using the view-holder pattern to reuse row views. addAll appends to the very list passed to the
 * constructor, so caller and adapter share that object. The time text is reparsed from the
 * server's pattern and reformatted into a Chinese date layout.
 */
package com.dalmeno.golf.adapter;

import android.content.Context;
import android.net.ParseException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.ZuJiBean;
import com.dalmeno.golf.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * @功能介绍：足迹
 */

public class ZuJiAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount returns 0 for null, while the other methods assume a non-null
	 * list.
	 */
	private List<ZuJiBean.RowsEntity> list;
	LayoutInflater inflater;
	Context mcontext;

	public ZuJiAdapter(List<ZuJiBean.RowsEntity> list, Context mcontext) {
		this.list = list;
		this.mcontext = mcontext;
		inflater = LayoutInflater.from(mcontext);
	}

	public void addAll(List<ZuJiBean.RowsEntity> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if items ahead of it change.
		return position;
	}

	class ViewHolder {
		CircularImage zuji_imag;
		ImageView zujja;
		TextView zuji_time;
		TextView zuji_address;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZuJiBean.RowsEntity bean = list.get(position);
		final ViewHolder holder;
		// Views are inflated and looked up once per new row; recycled rows take their holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zujilist_item, null, false);
			holder = new ViewHolder();
			holder.zuji_imag = (CircularImage) convertView
					.findViewById(R.id.zuji_imag);
			holder.zujja = (ImageView) convertView.findViewById(R.id.zujja);
			holder.zuji_time = (TextView) convertView.findViewById(R.id.zuji_time);
			holder.zuji_address = (TextView) convertView
					.findViewById(R.id.zuji_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The zujja marker is set visible for position 0 only.
		if(position==0){
			holder.zujja.setVisibility(View.VISIBLE);
		}

		// The image URL is a fixed prefix followed by the ball picture path.
		ImageLoader.getInstance().displayImage("http://images.example:8081/"+bean.getBallPic(), holder.zuji_imag);


		SimpleDateFormat sdf=new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ); //变换前日期的格式
		SimpleDateFormat sdf2 =new SimpleDateFormat( "yyyy年MM月dd日   HH:mm:ss" );//变换后的格式

		Log.e("时间是什么？", bean.getCreateTime() + "");

		try {
			Date dates;
			// A null createTime parses an empty string, which throws java.text.ParseException;
			// that is caught below and the time text is left as it was.
			if(bean.getCreateTime()==null){
                dates =sdf.parse("");
			}else{
            	// ":00" supplies the seconds the pattern requires, so a time ending in 14:30
            	// parses as 14:30:00.
            	dates =sdf.parse(bean.getCreateTime()+":00");
			}
            Date date=new Date(dates.getTime());

			// Date 转换为String
			String times = sdf2.format(date);
			holder.zuji_time.setText(times + "");

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		// + "" shows a null golf name as the text "null" instead of throwing.
		holder.zuji_address.setText(bean.getGolfName() + "");

		return convertView;


	}
}
