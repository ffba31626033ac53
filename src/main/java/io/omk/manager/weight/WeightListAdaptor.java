/*
 * Binds each Weight in the shared list to a row of four quarter-width columns: weight, net weight,
 * session type and a month-day date. Rows are recycled through a ViewHolder kept in each view's
 * tag, and even and odd positions get different backgrounds.
 */
package io.omk.manager.weight;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.omk.manager.R;
import io.omk.manager.Weight;
import io.omk.manager.common.Global;

import java.util.List;

public class WeightListAdaptor extends ArrayAdapter {

    WindowManager _windowManager = null;
    int _width = 0;
    public WeightListAdaptor(Context context, List _items, WindowManager windowManager) {
        super(context, R.layout.listview_weight, _items);
        _windowManager = windowManager;
        // Computed once here with the same quarter-width rule the activity applies to its header
        // columns.
        _width = _windowManager.getDefaultDisplay().getWidth() / 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A row is inflated and its four text views looked up only when there is no recycled view
        // to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_weight, parent, false);
            holder = new ViewHolder();
            holder.weightTextView = (TextView) convertView.findViewById(R.id.weightTextView);
            holder.pureWeightTextView = (TextView) convertView.findViewById(R.id.pureWeightTextView);
            holder.typeTextView = (TextView) convertView.findViewById(R.id.typeTextView);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Weight weight = (Weight) getItem(position);
        String time = Global.monthDay(weight.getCreate_time());
        // A null date becomes empty text so a recycled row does not keep the previous record's
        // date.
        if (time != null)
            holder.timeTextView.setText(time);
        else
            holder.timeTextView.setText("");
        holder.pureWeightTextView.setText(Global.normalizeDouble(weight.getPure_weight()));
        holder.weightTextView.setText(Global.normalizeDouble(weight.getWeight()));
        String timeSection = null;
        // Type 1 shows 下机, 0 shows 上机 and any other value shows 日常; getType() must not be null,
        // since intValue() is called on it.
        if (weight.getType().intValue() == 1)
            timeSection="下机";
        else  if (weight.getType().intValue() == 0)
            timeSection="上机";
        else
            timeSection="日常";
        holder.typeTextView.setText(timeSection);
        // Widths are set on every bind, so recycled and new rows get the same column sizes.
        holder.weightTextView.setWidth(_width);
        holder.pureWeightTextView.setWidth(_width);
        holder.timeTextView.setWidth(_width);
        holder.typeTextView.setWidth(_width);
        // 奇偶行交替背景色
        int color;
        // The background is chosen on every bind because a recycled view still carries its last
        // colour, e.g. position 3 gets the odd-row colour from resources and position 4 gets
        // white.
        if (position % 2 == 0) {
            color = Color.WHITE;
            convertView.setBackgroundColor(color);
        } else {
            color= getContext().getResources().getColor(R.color.oddRowBackgroundColor);
        }
        convertView.setBackgroundColor(color);
        return convertView;
    }

    /**
     * Caches the four text views so getView skips findViewById when it reuses a row.
     */
    static class ViewHolder {
        TextView weightTextView;
        TextView pureWeightTextView;
        TextView timeTextView;
        TextView typeTextView;
    }
}
