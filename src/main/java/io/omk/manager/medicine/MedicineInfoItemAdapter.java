/*
 * Feeds a ListView with medicine rows whose data comes from a caller-supplied list of HashMaps.
 * getView builds a row once and caches its three TextViews in a ViewHolder stored as the row's
 * tag; recycled rows reuse that holder. Each row shows the map values under medicineName,
 * medicineNote and medicineUseStore.
 */
package io.omk.manager.medicine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.omk.manager.R;

import java.util.HashMap;
import java.util.List;

/**
 * ListView适配器
 */
public class MedicineInfoItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes to it show
     * up here. Every element must be a HashMap, or getItem throws ClassCastException.
     */
    private List dataList;
    final class ViewHolder{
        TextView medicineNameTextView;// 用药名称
        TextView medicineNoteTextView;// 用药方法
        TextView medicineStoreTextView;// 用药数量
        LinearLayout setImageLayout;
    }

    public MedicineInfoItemAdapter(Context context, List list) {
        mContext = context;
        dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public HashMap getItem(int position) {
        return (HashMap)dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once; afterwards the holder in the tag skips findViewById.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_medicine_info_item, null);
            viewHolder.setImageLayout = (LinearLayout)convertView.findViewById(R.id.medicine_add_btn);
            viewHolder.medicineNameTextView = (TextView)convertView.findViewById(R.id.medicine_name);// 用药名称
            viewHolder.medicineNoteTextView = (TextView)convertView.findViewById(R.id.medicine_note);// 服用方式
            viewHolder.medicineStoreTextView = (TextView)convertView.findViewById(R.id.medicine_use_store);// 用药数量
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Each value must be a String or absent; a missing key yields null, which TextView shows
        // as empty text.
        viewHolder.medicineNameTextView.setText((String)getItem(position).get("medicineName"));// 用药名称
        viewHolder.medicineNoteTextView.setText((String)getItem(position).get("medicineNote"));// 用药方法
        viewHolder.medicineStoreTextView.setText((String)getItem(position).get("medicineUseStore"));// 用药数量
        return convertView;
    }
}
