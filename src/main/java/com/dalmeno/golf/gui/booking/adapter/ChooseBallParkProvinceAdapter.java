/*
 * Lists areas for choosing a ball park province, with a header row for the current location above
 * them. Each area row holds a nested three-column grid of its provinces, built by the inner
 * adapter. The header's province text and each enabled province cell report a province name
 * through the optional ChooseBallParkProvinceHandler. The header also asks that handler to refresh
 * the location. Every handler call is skipped while none is set.
 */
package com.dalmeno.golf.gui.booking.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.GetBookProvinceListResponse;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;

import java.util.List;

public class ChooseBallParkProvinceAdapter extends CommonRecyclerAdapter<GetBookProvinceListResponse.Area>{

    /**
     * The listeners read this field when clicked rather than capturing it. A handler set after
     * rows are bound is therefore still reached by their clicks.
     */
    private ChooseBallParkProvinceHandler chooseBallParkProvinceHandler;

    public ChooseBallParkProvinceAdapter(List<GetBookProvinceListResponse.Area> dataList, Context context) {
        super(dataList, context, R.layout.item_choose_ball_park_province_content, R.layout.item_choose_ball_park_province_header, 0);
        setHeaderEnable(true);
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        GetBookProvinceListResponse.Area area = getDataAt(position);
        holder.setText(R.id.tv_area,area.getAreaName());
        // The flag shows only for position 0 and is hidden for every other position, so recycled
        // rows do not keep it.
        holder.setVisibility(R.id.flag, position==0?View.VISIBLE:View.GONE);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        // A new layout manager and province adapter are made on each bind. A recycled row
        // therefore always shows the provinces of the area now bound to it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        AreaDetailAdapter areaDetailAdapter = new AreaDetailAdapter(area.getProvinceList(),context);
        recyclerView.setAdapter(areaDetailAdapter);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerViewHolder holder, int position) {
        holder.setOnClickListener(R.id.tv_get_location, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chooseBallParkProvinceHandler!=null)
                    chooseBallParkProvinceHandler.refreshLocation(holder.getView(R.id.tv_get_location),
                            holder.getView(R.id.iv_location_refresh), (TextView) holder.getView(R.id.tv_province));
            }
        });
        // The location refresh is requested every time the header is bound, not only when
        // tv_get_location is clicked.
        if(chooseBallParkProvinceHandler!=null)
            chooseBallParkProvinceHandler.refreshLocation(holder.getView(R.id.tv_get_location),
                    holder.getView(R.id.iv_location_refresh), (TextView) holder.getView(R.id.tv_province));
        holder.setOnClickListener(R.id.tv_province, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name sent is whatever tv_province currently shows, trimmed of surrounding
                // spaces.
                TextView textView = (TextView) v;
                if(chooseBallParkProvinceHandler!=null){
                    chooseBallParkProvinceHandler.onProvinceClick(textView.getText().toString().trim());
                }
            }
        });
    }

    public void setChooseBallParkProvinceHandler(ChooseBallParkProvinceHandler chooseBallParkProvinceHandler) {
        this.chooseBallParkProvinceHandler = chooseBallParkProvinceHandler;
    }

    public interface ChooseBallParkProvinceHandler{

        public void onProvinceClick(String provinceName);

        /**
         * Receives the header's location trigger, refresh icon and province text views.
         */
        public void refreshLocation(View tv_get_location,View iv_location_refresh,TextView tv_province);
    }

    private class AreaDetailAdapter extends CommonRecyclerAdapter<GetBookProvinceListResponse.ProvinceData>{

        public AreaDetailAdapter(List<GetBookProvinceListResponse.ProvinceData> dataList, Context context) {
            super(dataList, context, R.layout.item_ball_park_province_info);
        }

        @Override
        public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
            final GetBookProvinceListResponse.ProvinceData  provinceData = getDataAt(position);
            // A province with a ball count of 0 or less is disabled and its count is hidden. For
            // example, count 5 shows （5） and the province stays enabled.
            final boolean isEnable = provinceData.getBallCount()>0;
            holder.setText(R.id.tv_province,provinceData.getProvinceName());
            holder.setEnable(R.id.tv_province,isEnable);
            holder.setVisibility(R.id.tv_ball_park_count,isEnable ? View.VISIBLE : View.GONE);
            holder.setText(R.id.tv_ball_park_count,"（"+provinceData.getBallCount()+"）");
            // The click listener is attached regardless. Android does not deliver clicks to a
            // disabled view, so only provinces with parks reach onProvinceClick.
            holder.setEnable(R.id.container,isEnable);
            holder.setOnClickListener(R.id.container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chooseBallParkProvinceHandler!=null){
                        chooseBallParkProvinceHandler.onProvinceClick(provinceData.getProvinceName());
                    }
                }
            });
        }
    }
}
