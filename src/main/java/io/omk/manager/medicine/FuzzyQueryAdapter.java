/*
 * Lists fuzzy drug search results, each row showing the display name and pack of a FuzzyQueryInfo.
 * Rows are recycled: a new row is inflated only when the list passes in no old view, and the
 * ViewHolder stored in its tag saves repeated findViewById calls.
 */
package io.omk.manager.medicine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.omk.manager.R;

import java.util.List;

public class FuzzyQueryAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Used as given, with no copy made; every element must be a FuzzyQueryInfo or the cast in
     * getItem fails.
     */
    List mList;

    public FuzzyQueryAdapter(Context mContext, List mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FuzzyQueryInfo getItem(int position) {
        return (FuzzyQueryInfo) mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if ( convertView == null ){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate( R.layout.fuzzy_query_choose_item,null);
            holder.fuzzyName = (TextView) convertView.findViewById(R.id.fuzzy_name);
            holder.fuzzySpecifications = (TextView) convertView.findViewById(R.id.fuzzy_specifications);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.fuzzyName.setText( getItem(position).getShow_name() );
        holder.fuzzySpecifications.setText( getItem(position).getPack());
        return convertView;
    }

    final class ViewHolder {
        TextView fuzzyName;
        TextView fuzzySpecifications;
        TextView fuzzyCommonName;
    }
}
