/*
 * Adapts the advertisement list to the carousel's DataProvider: the item count, the item at a
 * position, its image URL and a click handler that forwards to HomePageListener. A null list
 * reports a count of 0 and null items.
 */
package com.dalmeno.golf.gui.main.home.v3.adapter;

import com.dalmeno.golf.bean.Advertisement;
import com.dalmeno.golf.gui.common.widget.DataProvider;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

public class ImageAutoScrollDataProvider implements DataProvider<Advertisement> {
    private List<Advertisement> dataList;
    private HomePageAdapter.HomePageListener homePageListener;

    public ImageAutoScrollDataProvider(List<Advertisement> dataList, HomePageAdapter.HomePageListener homePageListener) {
        this.dataList = dataList;
        this.homePageListener = homePageListener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public String getImageUrl(Advertisement advertisement) {
        // A null advertisement gives a null URL. Otherwise the URL is built by URLUtils from
        // Long.valueOf(timeKey) and the ts time in milliseconds, with 0 used when ts is null.
        return advertisement == null ? null : URLUtils.getAdvertisementUrl(Long.valueOf(advertisement.timeKey),advertisement.ts == null ? 0 : advertisement.ts.getTime());
    }

    @Override
    public Advertisement getDataAt(int position) {
        // There is no bounds check, so a position outside the list throws from List.get.
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public OnPagerItemClickListener<Advertisement> getItemClickListener() {
        // Each call returns a new handler. It reads the listener field when tapped and does
        // nothing if the field is null.
        return new OnPagerItemClickListener<Advertisement>() {
            @Override
            public void onItemClick(int position, Advertisement itemData) {
                if (homePageListener != null) {
                    homePageListener.onAdvertisementClick(itemData);
                }
            }
        };
    }
}
