package io.omk.manager.weight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Grid of feeling labels whose checked state comes from the activity's mSelectMap.
 */
public class OffLineWeightActivity$imageTextAdapter extends BaseAdapter {
    private Context context;
    private final String[] feelingTextValues;
    /**
     * Holds each GridItem once, when it is first created, in creation order rather than by
     * position. Recycled views are not added again.
     */
    private ArrayList items;
    final OffLineWeightActivity activity;

    public OffLineWeightActivity$imageTextAdapter(OffLineWeightActivity activity,Context ctx,  String[] arrItemText)
    {
        super();
        this.activity = activity;
        context = ctx;
        feelingTextValues = arrItemText;
        items = new ArrayList();
    }
    public int getCount()
    {
        return feelingTextValues.length;
    }

    public String getItem(int pos)
    {
        return feelingTextValues[pos];
    }

    public long getItemId(int pos)
    {
        return pos;
    }
    public ArrayList getItems()
    {
        return items;
    }
    public View getView(final int pos,  View view, ViewGroup vg)
    {
        GridItem _tv;
      
        if (view == null)
        {
            _tv = new GridItem(context);
            items.add(_tv);
        }
        else{
             _tv = (GridItem) view;
        }
   
         _tv.setmTextView(getItem(pos));
            
         // Checked only when mSelectMap holds true for this position. A missing key means
         // unchecked.
         _tv.setChecked((activity.mSelectMap.get(pos) == null) ? false : ((Boolean)activity.mSelectMap.get(pos)).booleanValue());

        
        return _tv;
    }
}
