package com.dalmeno.golf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmeno.golf.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Same binding as CityAdapter. It inflates a fresh view every call and keeps no holder on the
 * view.
 */
public class HotCityAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> city;
	Context ctx;

	public HotCityAdapter(ArrayList<HashMap<String, Object>> city, Context ctx) {
		this.city = city;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return city.size();
	}

	@Override
	public Object getItem(int position) {
		return city.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(ctx).inflate(R.layout.city_item, parent,
				false);
		Holder holder = new Holder();
		holder.tv_city = (TextView) v.findViewById(R.id.tv_city);
		holder.tv_city.setText(city.get(position).get("city").toString());

		// Each map needs "city" and "type". Only type "1" is highlighted orange.
		if ("1".equals(city.get(position).get("type").toString())) {
			holder.tv_city.setBackgroundResource(R.drawable.style_orange);
		} else {
			holder.tv_city.setBackgroundResource(R.drawable.agree_style1);
		}

		return v;
	}

	class Holder {
		TextView tv_city;
	}
}
