/*
 * Feeds a list of maps to a list view. Each map's thumbnail, titleShow and contentShow entries
 * become one item_big_combination row with an image and two texts. Rows are recycled through a
 * ViewHolder kept in the view's tag, so the layout is inflated and its views looked up only once
 * per row view.
 */
package io.omk.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.omk.manager.common.ViewService;

import java.util.HashMap;
import java.util.List;

public class CombinationItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Raw list whose elements must be HashMaps with String (or null) values under those three
     * keys. Any other element or value type fails with ClassCastException in getView.
     */
    private List dataList;

    public CombinationItemAdapter(Context context, List data) {
        mContext = context;
        dataList = data;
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_big_combination, null); //根据指定布局资源文件生成View对象
                viewHolder.imageView = (ImageView) view.findViewById(R.id.image_small);
                viewHolder.titleTextView = (TextView) view.findViewById(R.id.combination_title);
                viewHolder.contentTextView = (TextView) view.findViewById(R.id.combination_content);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            // All three views are set on every call, so a recycled row never shows the previous
            // item's image or text.
            ViewService.loadImage(viewHolder.imageView, (String) ((HashMap) dataList.get(position)).get("thumbnail"));
            viewHolder.titleTextView.setText((String) ((HashMap) dataList.get(position)).get("titleShow"));
            viewHolder.contentTextView.setText((String) ((HashMap) dataList.get(position)).get("contentShow"));

        return view;
    }


    static final class ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView contentTextView;
    }
}
