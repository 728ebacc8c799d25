package com.privavan.Vidzo.navigationdrawer.Utils;

import android.annotation.SuppressLint;

import com.privavan.Vidzo.R;

/**
 * Aliases resource and platform menu item IDs, so these values come from generated R classes
 * rather than fixed numbers.
 */
public class Menus {

	/**
	 * Plus/Add menu
	 */
	public static final int ADD = R.id.add;

	/**
	 * Search menu
	 */
	public static final int SEARCH = R.id.search;

	/**
	 * Help menu
	 */
	public static final int HELP = R.id.help;

	/**
	 * Home/up button of the action bar
	 */
	@SuppressLint("InlinedApi")
	public static final int HOME = android.R.id.home;


}
