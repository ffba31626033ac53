/*
 * A checkable grid cell: it inflates gridview_item into itself, keeps its checked state in
 * mChecked and flips that state on every tap. setChecked is the one place the state changes, and
 * it updates the check icon, text color and cell background together. Going through setChecked
 * therefore keeps those three visuals in step with mChecked.
 */
package io.omk.manager.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.omk.manager.R;

import java.util.HashMap;
import java.util.Map;

/**
 * GridItem类
 */
public class GridItem extends LinearLayout{

    Context mContext ;
    /**
     * Starts as unchecked, but the constructor does not call setChecked, so the views show
     * whatever the layout defines until the first change.
     */
    boolean mChecked = false;

    private TextView mTextView = null ;
    private ImageView mSelectImgView = null ;

    private LinearLayout itemLayout;

    private Map mSelectMap = new HashMap() ;

    public GridItem(Context context) {
        this(context, null, 0 );
    }

    public GridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.gridview_item, this);
        mTextView = (TextView) findViewById(R.id.item_tv);

        mSelectImgView = (ImageView) findViewById(R.id.item_select_iv);
        itemLayout = (LinearLayout)findViewById(R.id.item_layout);

        //为条目添加点击事件
        setOnClickListener(new OnClickListener() {
            // Each tap toggles the state, the same as toggle().
            @Override
            public void onClick(View v) {
                setChecked( !mChecked);
            }
        });

    }

    //是否选中了条目
    public boolean isChecked() {
        return this.mChecked;
    }

    //改变是否选中
    public void setChecked(boolean checked) {
        this.mChecked = checked;
        mSelectImgView.setBackgroundDrawable(
                mChecked?getResources().getDrawable(R.drawable.check_ok_green):getResources().getDrawable(R.drawable.check_green));

        mTextView.setTextColor(mChecked?
                getResources().getColor(R.color.default_iOS_blue):getResources().getColor(R.color.default_iOS_textColor));
        itemLayout.setBackgroundResource(mChecked?
                R.drawable.table_cell_grouped_bg_pressed:R.drawable.table_cell_grouped_bg_default);
    }

    //设置当前TextView的值
    public void setText(String s) {
        // mTextView comes from findViewById in the constructor; this check keeps setText from
        // failing if the layout has no item_tv view.
        if(mTextView != null){
            this.mTextView.setText(s);
        }

    }

    /**
     * Same as a tap: inverts mChecked through setChecked, so the visuals follow.
     */
    public void toggle() {
            setChecked(!mChecked);
    }
}
