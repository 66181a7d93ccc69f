/*
 * Provides an ad hook whose constructor, video call and lifecycle callbacks all have empty bodies,
 * so calling them does nothing.
 */
package com.adsdk;

import android.app.Activity;

public class juhe {

	private void TDevent(String s) {}

	public juhe(Activity act) {}
	

	

	public void show_video() {}
	

	public void onstop() {}
	public void onfinish() {}
	public void onresume() {}
	
	public void onstart() {}
	public void onpause() {}
	public void ondestroy() {}
}
