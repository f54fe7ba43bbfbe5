/*
 * Stand-in for the ad SDK's AdRequest: the ad service is not rebuilt here. It carries no
 * targeting; AdView.loadAd only needs one to be handed in.
 */
package com.google.ads;

public class AdRequest {
	public AdRequest(){
	}
}
