package com.galvatro.ltl.printer.setting;

import com.galvatro.ltl.printer.enumerate.BmpPrintMode;

/**
 * The limit width is in printer dots; wider bitmaps are scaled down to it.
 */
public class BitmapSetting {
  private BmpPrintMode bmpPrintMode;
  private int bitmapLimitWidth;

  public void setBmpPrintMode(BmpPrintMode bmpPrintMode) {
    this.bmpPrintMode = bmpPrintMode;
  }

  public int getBitmapLimitWidth() {
    return bitmapLimitWidth;
  }

  public void setBitmapLimitWidth(int bitmapLimitWidth) {
    this.bitmapLimitWidth = bitmapLimitWidth;
  }
}
