/*
 * Stand-in for the ad SDK's AdView: the ad service is not rebuilt here. The layout inflates it,
 * loadAd shows a plain placeholder banner (the layout gives its colour) and destroy clears it.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public void loadAd(AdRequest request){
		setText("Ad");
	}

	public void destroy(){
		setText(null);
	}
}
