/*
 * Integer ids naming the data-binding variables and properties used by this module's layouts and
 * bindings.
 */
package com.ralsavex.module.pelvavan;

public class BR {
  /**
   * In the data-binding library, _all at 0 stands for every property at once, so a change reported
   * with it refreshes all bound values.
   */
  public static final int _all = 0;

  public static final int btAddVm = 1;

  public static final int btClick = 2;

  public static final int btItem = 3;

  public static final int click = 4;

  public static final int clickListener = 5;

  public static final int closeListener = 6;

  public static final int drawerEvent = 7;

  public static final int imei = 8;

  public static final int itemData = 9;

  public static final int leaveMessage = 10;

  public static final int mainClick = 11;

  public static final int mediaDir = 12;

  public static final int notice = 13;

  public static final int selfCheckClick = 14;

  public static final int selfCheckVm = 15;

  public static final int showCancel = 16;

  public static final int splashVM = 17;

  public static final int title = 18;

  public static final int updateSmClick = 19;

  public static final int updateSmVM = 20;

  public static final int vm = 21;
}
