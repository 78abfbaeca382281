/*
 * Backs a grid of photos picked for upload, followed by one trailing add tile. Each path in the
 * list becomes a picture cell whose image is loaded through ImageLoader, and the position just
 * past the last path inflates the add layout. getCount, getItemViewType and getView all index the
 * same path list, so the caller must notify the adapter after changing it.
 */
package com.dalmeno.golf.adapter.comm;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UpLoadPhotoAdapter extends BaseAdapter
{
	/**
	 * Refers to the caller's own list once the constructor runs, so the caller's edits appear on
	 * the next refresh.
	 */
	private List<String> pathList = new ArrayList<String>();
	private DisplayImageOptions options;
	private static final int ITEM_TYPE_PIC = 0;
	private static final int ITEM_TYPE_ADD = 1;
	public UpLoadPhotoAdapter(Activity activity,List<String> pathList)
	{
		this.pathList = pathList;
		// Caching is off in memory and on disk, so each bind loads the image from its path again.
		options = new DisplayImageOptions.Builder()
	    .cacheInMemory(false)
	    .cacheOnDisk(false)
	    .build(); 
	}
	
	@Override
	public int getCount() 
	{
		// One more than the number of paths, for the add tile. With 3 paths, positions 0–2 are
		// pictures and 3 is the add tile. An empty list still shows one add tile.
		return pathList.size()+1;
	}

	@Override
	public Object getItem(int position) 
	{
		return position<pathList.size()?pathList.get(position):null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		if (position < pathList.size() && pathList.size() != 0)
		{
			return ITEM_TYPE_PIC;
		} else if ((position == pathList.size() && pathList.size() != 0) || pathList.size() == 0)
		{
			return ITEM_TYPE_ADD;
		}
		// 只有这两种情况，故不会到这里
		return ITEM_TYPE_PIC;
	}

	@Override
	public int getViewTypeCount() 
	{
		// Two types make ListView hand back only a recycled view of the same type, so the inflated
		// layout matches the branch that binds it.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		int viewType = getItemViewType(position);
		
		if (convertView == null) 
		{
			if (viewType == ITEM_TYPE_ADD)
			{
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_photo, parent,false);
			}
			else if(viewType == ITEM_TYPE_PIC)
			{
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_photo_item, parent,false);
			}
		}
		
		if (viewType == ITEM_TYPE_PIC)
		{
			Log.i("Test", pathList.get(position)+"==============ITEM_TYPE_PIC============");
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_upload_photo);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(pathList.get(position), iv,options);
		}
		return convertView;
	}
}
