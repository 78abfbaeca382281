/*
 * Shows images loaded by Universal Image Loader in mosaic form. Each loaded bitmap goes through
 * BitmapUtils.getMosaicsBitmaps with a factor of 0.1, and only the processed copy is set on the
 * target view.
 */
package com.dalmeno.golf.common.imageloader;

import android.graphics.Bitmap;

import com.dalmeno.golf.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 *	打码处理
 * 
 */
public class MosaicsDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		if(bitmap != null) {
			Bitmap target = BitmapUtils.getMosaicsBitmaps(bitmap, 0.1);
			// If processing returns null, nothing is set, so the view keeps what it showed before;
			// this code never shows the unprocessed bitmap.
			if(target != null){
				if(imageAware != null) {
					imageAware.setImageBitmap(target);
				}
			}
		}

	}

}
