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
 * One cell per city map. A new view is inflated on every call, so convertView is never reused.
 */
public class CityAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> city;
	Context ctx;

	public CityAdapter(ArrayList<HashMap<String, Object>> city, Context ctx) {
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

		// Each map needs "city" and "type". A type of exactly "1" gets the orange background;
		// anything else gets the plain one.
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
