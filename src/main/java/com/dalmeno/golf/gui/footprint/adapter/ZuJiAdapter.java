/*
 * Binds a list of footprint rows to list items. Each item shows a round picture that ImageLoader
 * loads from an image host path joined with the row's ball picture, along with a reformatted
 * creation time and the row's golf name. The adapter keeps the list passed to it. addAll appends
 * to that same list and refreshes the view. getView reuses row views through a ViewHolder stored
 * as each view's tag.
 */
package com.dalmeno.golf.gui.footprint.adapter;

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

public class ZuJiAdapter extends BaseAdapter {
    Context mcontext;
    LayoutInflater inflater;
    private List<ZuJiBean.RowsEntity> list;
    public ZuJiAdapter(List<ZuJiBean.RowsEntity> list, Context context) {
        this.list = list;
        mcontext = context;
        inflater = LayoutInflater.from(context);
    }
    public void addAll(List<ZuJiBean.RowsEntity> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown until a list is supplied.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ZuJiBean.RowsEntity model = list.get(position);
        ViewHolder holder;
        // Views are inflated and looked up once per row view; a recycled view hands back its
        // holder from the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zujilist_item,
                    null, false);
            holder = new ViewHolder();
            holder.zuji_imag = (CircularImage) convertView
                    .findViewById(R.id.zuji_imag);
            holder.zujja = (ImageView) convertView
                    .findViewById(R.id.zujja);
            holder.zuji_time = (TextView) convertView
                    .findViewById(R.id.zuji_time);
            holder.zuji_address = (TextView) convertView
                    .findViewById(R.id.zuji_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows the zujja image. It has to be set on every bind because a
        // recycled view keeps its old visibility.
        holder.zujja.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage("http://www.img-service.example:8081/"+model.getBallPic(), holder.zuji_imag);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date dates;
        Log.e("时间是什么？",""+model.getCreateTime());
        try {
            // A null time makes sdf.parse throw java.text.ParseException, which is caught below,
            // so that row's time text is left as it was.
            if(model.getCreateTime()==null){
                dates = sdf.parse("");

            }else {
                // The stored time gets ":00" appended to fill the pattern's seconds field, so a
                // value given to the minute parses. It is then shown in sdf1's year-month-day
                // form.
                dates = sdf.parse(model.getCreateTime() + ":00");

            }
            Date date1 = new Date(dates.getTime());
            String times = sdf1.format(date1);

            holder.zuji_time.setText(""+times);
        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        holder.zuji_address.setText(""+model.getGolfName());
        return convertView;
    }

    class ViewHolder {
        CircularImage zuji_imag;
        ImageView zujja;
        TextView zuji_time;
        TextView zuji_address;
    }
}
