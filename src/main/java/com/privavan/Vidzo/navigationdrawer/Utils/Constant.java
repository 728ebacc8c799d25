package com.privavan.Vidzo.navigationdrawer.Utils;

/**
 * Holds menu identifiers and string keys shared across the drawer code; the menu values skip 3, so
 * no identifier equals 3.
 */
public class Constant {

    /**
     * Menu item identifiers
     */
    public static final int MENU_HOME = 1;
    /**
     * Numbering jumps from 2 to 4 here.
     */
    public static final int MENU_SETTINGS = 2;
    public static final int MENU_SHARE = 4;
    public static final int MENU_RATE = 5;
    public static final int MENU_MORE_APPS = 6;
    public static final int MENU_REMOVE_ADS = 7;
    public static final int MENU_ABOUT = 8;

    /**
     * Key for the text fragment argument
     */
    public final static String TEXT_FRAGMENT = "TEXT_FRAGMENT";

    /**
     * Key for the last selected position
     */
    public final static String LAST_POSITION = "LAST_POSITION";

}
