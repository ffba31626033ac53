/*
 * A child-less ViewGroup that draws one bitmap resource pinned to its bottom-right corner. On
 * touch it shows a toast and sets a flag that callers read through getShow. Every touch event
 * passing through it is first rewritten as ACTION_DOWN.
 */
package io.omk.manager.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import io.omk.manager.R;

class HUDView extends ViewGroup {
	
	/**
	 * Set to true by onTouchEvent; nothing in this class sets it back to false.
	 */
	private boolean whetherShow ;
	
	public void setShow(boolean isShow) {
		this.whetherShow = isShow ;
	}
	
	public boolean getShow() {
		return this.whetherShow;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Forcing the action means move and up events reach onTouchEvent as downs too.
		event.setAction(MotionEvent.ACTION_DOWN) ;
			
		return super.dispatchTouchEvent(event);
	}

	public HUDView(Context context) {
		super(context);
		// ViewGroups skip onDraw by default, so this flag is needed for the bitmap to be drawn.
		setWillNotDraw(false);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// ignore, we don't have children
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	    Resources res = getResources();
	    BitmapDrawable bd = (BitmapDrawable) res.getDrawable(R.drawable.jietupic);
	    Bitmap bitmap = bd.getBitmap();

		// These offsets put the bitmap's bottom-right corner on the view's; a bitmap larger than
		// the view gives negative offsets and is clipped at the top or left.
		int left = getMeasuredWidth() - bitmap.getWidth() ;
		int top = getMeasuredHeight() - bitmap.getHeight() ;
		
		canvas.drawBitmap(bitmap, left, top, null);
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {

    	Toast.makeText(getContext(),	"onTouchEvent", Toast.LENGTH_LONG).show();

    	this.setShow(true) ;
    	
    	//返回false，事件会往后传
		return false;
    }
	
}
