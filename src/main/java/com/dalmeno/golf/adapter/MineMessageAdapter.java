package com.dalmeno.golf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.message;
import com.dalmeno.golf.view.CircularImage;

/**
 * 我的消息
 *
 */
public class MineMessageAdapter extends BaseAdapter{
	private Context context;
	private message messageInfo;
	private int[] imgs={R.drawable.xit,R.drawable.qiuy,R.drawable.wyyq,R.drawable.wdqd,R.drawable.gqxs,R.drawable.sais,
			R.drawable.sheq,R.drawable.qiut};
	private String[] text={"系统消息","球友消息","约球信息","球队信息","悬赏信息","赛事信息","社区信息","商城信息"};
	
	public MineMessageAdapter(Context context,message messageInfo){
		this.context=context;
		this.messageInfo=messageInfo;
	}
	
	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_box, null, false);
			holder.iv_message_type = (CircularImage) convertView.findViewById(R.id.iv_message_type);
			holder.tv_system_title = (TextView) convertView.findViewById(R.id.tv_system_title);
			holder.tv_message_size = (TextView) convertView.findViewById(R.id.tv_message_size);
			holder.tv_system_details = (TextView) convertView.findViewById(R.id.tv_system_details);

			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		holder.iv_message_type.setImageResource(imgs[position]);
		holder.tv_system_title.setText(text[position]);
		
		if (messageInfo!=null) {
			if (messageInfo.getParam0()!=null&&position==0) {
				holder.tv_system_details.setText(messageInfo.getParam0().getContent());
				if (messageInfo.getParam0().getSeeCount()!=0) {
					holder.tv_message_size.setVisibility(View.VISIBLE);
					holder.tv_message_size.setText(""+messageInfo.getParam0().getSeeCount());
				}
			}	
			
			if (messageInfo.getParam1()!=null&&position==1) {
				holder.tv_system_details.setText(messageInfo.getParam1().getContent());
				if (messageInfo.getParam1().getSeeCount()!=0) {
					holder.tv_message_size.setVisibility(View.VISIBLE);
					holder.tv_message_size.setText(""+messageInfo.getParam1().getSeeCount());
				}
			}	
			
			if (messageInfo.getParam13()!=null&&position==2) {
				holder.tv_system_details.setText(messageInfo.getParam13().getContent());
				if (messageInfo.getParam13().getSeeCount()!=0) {
					holder.tv_message_size.setVisibility(View.VISIBLE);
					holder.tv_message_size.setText(""+messageInfo.getParam13().getSeeCount());
				}
			}	
			
			if (messageInfo.getParam10()!=null&&position==3) {
				holder.tv_system_details.setText(messageInfo.getParam10().getContent());
				if (messageInfo.getParam10().getSeeCount()!=0) {
					holder.tv_message_size.setVisibility(View.VISIBLE);
					holder.tv_message_size.setText(""+messageInfo.getParam10().getSeeCount());
				}
			}	
			
			if (messageInfo.getParam15()!=null&&position==4) {
				holder.tv_system_details.setText(messageInfo.getParam15().getContent());
				if (messageInfo.getParam15().getSeeCount()!=0) {
					holder.tv_message_size.setVisibility(View.VISIBLE);
					holder.tv_message_size.setText(""+messageInfo.getParam15().getSeeCount());
				}
			}	
			
			if (messageInfo.getParam11()!=null&&position==5) {
				holder.tv_system_details.setText(messageInfo.getParam11().getContent());
				if (messageInfo.getParam11().getSeeCount()!=0) {
					holder.tv_message_size.setVisibility(View.VISIBLE);
					holder.tv_message_size.setText(""+messageInfo.getParam11().getSeeCount());
				}
			}	
			
			if (messageInfo.getParam1()!=null&&position==6) {
				holder.tv_system_details.setText(messageInfo.getParam1().getContent());
				if (messageInfo.getParam1().getSeeCount()!=0) {
					holder.tv_message_size.setVisibility(View.VISIBLE);
					holder.tv_message_size.setText(""+messageInfo.getParam1().getSeeCount());
				}
			}	
		}
		return convertView;
	}
	
	class ViewHolder {
		/** 消息头像 */
		private CircularImage iv_message_type;
		/** 消息标题 */
		private TextView tv_system_title;
		/** 消息数量 */
		private TextView tv_message_size;
		/** 消息内容 */
		private TextView tv_system_details;
	}
}
