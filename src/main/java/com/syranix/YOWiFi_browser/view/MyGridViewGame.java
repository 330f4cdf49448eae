/*
 * Grid view that acts as its own scroll listener and sends a broadcast with a fixed action
 * whenever its last item is on screen.
 */
package com.syranix.YOWiFi_browser.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView that sends a broadcast once it has been scrolled to the bottom.
 */
public class MyGridViewGame extends GridView implements AbsListView.OnScrollListener{
	

	private Context context;

	public MyGridViewGame(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// Registering itself here means any later setOnScrollListener call would replace this one
		// and stop the broadcasts.
		setOnScrollListener(this);
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 // Fires on each onScroll callback while the end is visible, not just once; e.g. first 10,
		 // visible 6, total 16 gives 16 >= 16. The total > 0 check stops an empty grid (0 >= 0)
		 // from firing.
		 if((firstVisibleItem+visibleItemCount)>=totalItemCount&&totalItemCount>0){
			 Intent intent = new Intent();
			 intent.setAction("com.syranix.action.SCROLL_BOTTOM");
			 context.sendBroadcast(intent);
		 }
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}

	

}
