package com.galvatro.ltl.printer.setting;

/**
 * Line spacing in dots and alignment (0 left, 1 centre, 2 right).
 */
public class CommonSetting {
  private int escLineSpacing;
  private int align;

  public int getEscLineSpacing() {
    return escLineSpacing;
  }

  public void setEscLineSpacing(int escLineSpacing) {
    this.escLineSpacing = escLineSpacing;
  }

  public int getAlign() {
    return align;
  }

  public void setAlign(int align) {
    this.align = align;
  }
}
