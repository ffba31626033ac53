/*
 * Feeds a ListView with the rows built by MedicineListActivity, one HashMap per row. getView
 * inflates a row only when no recycled view is given, caches its three TextViews in a ViewHolder
 * kept in the row's tag, then fills them from the keys medicineName, medicineUseMethod and
 * medicineUseNumber.
 */
package io.omk.manager.medicine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.omk.manager.R;

import java.util.HashMap;
import java.util.List;

/**
 * 药品服用信息ListView适配器
 */
public class TakeMedicineInfoItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied, so the activity's list and this adapter see the same
     * elements; each element must be a HashMap.
     */
    private List dataList;
    final class ViewHolder{
        TextView medicineNameTextView;
        TextView medicineUseMethodTextView;
        TextView medicineUseNumberTextView;
    }

    public TakeMedicineInfoItemAdapter(Context context, List list) {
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
        // The position serves as the id, so ids are not stable if rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is created only with a fresh row; recycled rows get it back from the tag set
        // here.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_take_medicine_info_item, null);
            viewHolder.medicineNameTextView = (TextView)convertView.findViewById(R.id.take_medicine_name_text);// 用药名称
            viewHolder.medicineUseMethodTextView = (TextView)convertView.findViewById(R.id.take_medicine_use_method_text);// 服用方式
            viewHolder.medicineUseNumberTextView = (TextView)convertView.findViewById(R.id.take_medicine_use_number_text);// 用药数量
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The keys must match those written in setMedicineListData; a missing key gives null,
        // which shows as empty text.
        viewHolder.medicineNameTextView.setText((String)getItem(position).get("medicineName"));// 用药名称
        viewHolder.medicineUseMethodTextView.setText((String)getItem(position).get("medicineUseMethod"));// 用药方法
        viewHolder.medicineUseNumberTextView.setText((String)getItem(position).get("medicineUseNumber"));// 用药数量
        return convertView;
    }
}
