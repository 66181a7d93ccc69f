/*
 * Wraps a private SharedPreferences file that holds two ints: load copies both into fields, the
 * getters read only those fields, and set_start_nums writes through to the field and the file.
 */
package com.nordato.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the launch count and the show-ads flag across launches, in SharedPreferences. The last
 * DATA made is the one get_instance returns.
 */
public class DATA {

	private static final String PREFS = "DATA";
	private static final String START_NUMS = "start_nums";
	private static final String SHOWAD = "showad";

	private static DATA _instance;

	private final SharedPreferences prefs;
	private int start_nums;
	private int showad;

	public DATA(Activity act) {
		prefs = act.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		_instance = this;
	}

	public static DATA get_instance() {
		return _instance;
	}

	/**
	 * Until this runs both fields stay 0, and a key never written also reads as 0.
	 */
	public void load() {
		start_nums = prefs.getInt(START_NUMS, 0);
		showad = prefs.getInt(SHOWAD, 0);
	}

	public int get_start_nums() {
		return start_nums;
	}

	public void set_start_nums(int nums) {
		// The field is set before the asynchronous apply, so get_start_nums returns the new count
		// at once.
		start_nums = nums;
		prefs.edit().putInt(START_NUMS, nums).apply();
	}

	/** 0 shows ads; any other value turns them off. */
	public int get_showad() {
		return showad;
	}
}
