// Stand-in for the com.android.pc IOC framework (not served by any registry):
// list adapter over dataList. Each row is inflated from layout_id and gets a holder of type V
// whose fields are bound to the row's views by name; deal then fills the row.
package com.android.pc.ioc.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.util.Handler_Inject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class LazyAdapter<T, V> extends BaseAdapter {
    private final ListView listView;
    private final ArrayList<T> dataList;
    private final int layoutId;

    public LazyAdapter(ListView listView, ArrayList<T> dataList, int layout_id) {
        this.listView = listView;
        this.dataList = dataList;
        this.layoutId = layout_id;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(listView.getContext()).inflate(layoutId, parent, false);
            convertView.setTag(Handler_Inject.bindByName(holderClass(), this, convertView));
        }
        deal(dataList.get(position), (V) convertView.getTag(), position);
        return convertView;
    }

    /**
     * Fills the row from a Map item: each holder view whose field name is a key shows the value,
     * a TextView as text, an ImageView as a drawable resource id or an image URL (loaded with the
     * Universal Image Loader).
     */
    public void deal(T data, V viewHold, int position) {
        if (!(data instanceof Map)) return;
        for (Field f : viewHold.getClass().getDeclaredFields()) {
            Object value = ((Map<?, ?>) data).get(f.getName());
            if (value == null || f.isSynthetic()) continue;
            Object view;
            try {
                f.setAccessible(true);
                view = f.get(viewHold);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (view instanceof TextView) {
                ((TextView) view).setText(value.toString());
            } else if (view instanceof ImageView && value instanceof Integer) {
                ((ImageView) view).setImageResource((Integer) value);
            } else if (view instanceof ImageView && !TextUtils.isEmpty(value.toString()) && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(value.toString(), (ImageView) view);
            }
        }
    }

    /** V, as the subclass gives it to LazyAdapter. */
    private Class<?> holderClass() {
        Class<?> c = getClass();
        Type t = c.getGenericSuperclass();
        while (!(t instanceof ParameterizedType) || ((ParameterizedType) t).getRawType() != LazyAdapter.class) {
            c = c.getSuperclass();
            t = c.getGenericSuperclass();
        }
        return (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[1];
    }
}
