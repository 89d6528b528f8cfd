/*
 * Mutable holder for print settings: label size and per-edge padding, image-combining and header
 * flags, ESC line spacing, paper size, top and bottom CRLF counts and a label printing duration.
 * An instance comes from the no-argument constructor, which leaves everything at zero or false,
 * from the full constructor, or from defaultSetting, which fills each value from PrinterUtils
 * constants. No constructor or setter checks its input, so zero or negative sizes are stored as
 * given and left to the code that reads them.
 */
package com.galvatro.ltl.printer.setting;

import com.galvatro.ltl.printer.utils.PrinterUtils;

/**
 * <p>
 * 打印机配置
 */
public class PrinterSetting {
    /**
     * Label width and height are the only float values here; every other number is an int.
     */
    private float labelWidth = 0.0f;
    private float labelHeight = 0.0f;
    /**
     * One padding value per edge, kept in the order start, top, end, bottom that the full
     * constructor and toString also use.
     */
    private int labelPaddingStart = 0;
    private int labelPaddingTop = 0;
    private int labelPaddingEnd = 0;
    private int labelPaddingBottom = 0;
    /**
     * The two flags are independent of each other and of every numeric setting.
     */
    private boolean combineImagesTo1 = false;
    private boolean addDefaultHeader = false;
    private int escLineSpacing = 0;
    private int paperWidth = 0;
    private int paperHeight = 0;
    /**
     * Top and bottom CRLF counts are held separately so each side can be set on its own.
     */
    private int crlfCountTop = 0;
    private int crlfCountBottom = 0;
    /**
     * No unit is attached to the duration here; it is stored and returned unchanged.
     */
    private int durationLabelPrinting = 0;

    /**
     * Leaves every field at its initializer, zero or false; use defaultSetting to get the
     * PrinterUtils defaults instead.
     */
    public PrinterSetting() {
        super();
    }

    /**
     * Arguments are positional and many share a type, so swapping two ints such as paperWidth and
     * paperHeight still compiles; keep call sites, including defaultSetting, in this exact order.
     */
    public PrinterSetting(float labelWidth, float labelHeight, int labelPaddingStart, int labelPaddingTop, int labelPaddingEnd, int labelPaddingBottom, boolean combineImagesTo1, boolean addDefaultHeader, int escLineSpacing, int paperWidth, int paperHeight, int crlfCountTop, int crlfCountBottom, int durationLabelPrinting) {
        this.labelWidth = labelWidth;
        this.labelHeight = labelHeight;
        this.labelPaddingStart = labelPaddingStart;
        this.labelPaddingTop = labelPaddingTop;
        this.labelPaddingEnd = labelPaddingEnd;
        this.labelPaddingBottom = labelPaddingBottom;
        this.combineImagesTo1 = combineImagesTo1;
        this.addDefaultHeader = addDefaultHeader;
        this.escLineSpacing = escLineSpacing;
        this.paperWidth = paperWidth;
        this.paperHeight = paperHeight;
        this.crlfCountTop = crlfCountTop;
        this.crlfCountBottom = crlfCountBottom;
        this.durationLabelPrinting = durationLabelPrinting;
    }

    /**
     * Getter and Setter
     */

    public float getLabelWidth() {
        return labelWidth;
    }

    /**
     * Setters overwrite without validation, so a zero or negative width is stored as is.
     */
    public void setLabelWidth(float labelWidth) {
        this.labelWidth = labelWidth;
    }

    public float getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(float labelHeight) {
        this.labelHeight = labelHeight;
    }

    public int getLabelPaddingStart() {
        return labelPaddingStart;
    }

    public void setLabelPaddingStart(int labelPaddingStart) {
        this.labelPaddingStart = labelPaddingStart;
    }

    public int getLabelPaddingTop() {
        return labelPaddingTop;
    }

    public void setLabelPaddingTop(int labelPaddingTop) {
        this.labelPaddingTop = labelPaddingTop;
    }

    public int getLabelPaddingEnd() {
        return labelPaddingEnd;
    }

    public void setLabelPaddingEnd(int labelPaddingEnd) {
        this.labelPaddingEnd = labelPaddingEnd;
    }

    public int getLabelPaddingBottom() {
        return labelPaddingBottom;
    }

    public void setLabelPaddingBottom(int labelPaddingBottom) {
        this.labelPaddingBottom = labelPaddingBottom;
    }

    public boolean isCombineImagesTo1() {
        return combineImagesTo1;
    }

    public void setCombineImagesTo1(boolean combineImagesTo1) {
        this.combineImagesTo1 = combineImagesTo1;
    }

    public boolean isAddDefaultHeader() {
        return addDefaultHeader;
    }

    public void setAddDefaultHeader(boolean addDefaultHeader) {
        this.addDefaultHeader = addDefaultHeader;
    }

    public int getEscLineSpacing() {
        return escLineSpacing;
    }

    public void setEscLineSpacing(int escLineSpacing) {
        this.escLineSpacing = escLineSpacing;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    public int getPaperHeight() {
        return paperHeight;
    }

    public void setPaperHeight(int paperHeight) {
        this.paperHeight = paperHeight;
    }

    public int getCrlfCountTop() {
        return crlfCountTop;
    }

    public void setCrlfCountTop(int crlfCountTop) {
        this.crlfCountTop = crlfCountTop;
    }

    public int getCrlfCountBottom() {
        return crlfCountBottom;
    }

    public void setCrlfCountBottom(int crlfCountBottom) {
        this.crlfCountBottom = crlfCountBottom;
    }

    public int getDurationLabelPrinting() {
        return durationLabelPrinting;
    }

    public void setDurationLabelPrinting(int durationLabelPrinting) {
        this.durationLabelPrinting = durationLabelPrinting;
    }

    /**
     * @return string
     */
    @Override
    public String toString() {
        // Lists every field in declaration order, which lets a logged setting be matched against
        // the constructor arguments one by one.
        return "PrinterSetting{" +
                "labelWidth=" + labelWidth +
                ", labelHeight=" + labelHeight +
                ", labelPaddingStart=" + labelPaddingStart +
                ", labelPaddingTop=" + labelPaddingTop +
                ", labelPaddingEnd=" + labelPaddingEnd +
                ", labelPaddingBottom=" + labelPaddingBottom +
                ", combineImagesTo1=" + combineImagesTo1 +
                ", addDefaultHeader=" + addDefaultHeader +
                ", escLineSpacing=" + escLineSpacing +
                ", paperWidth=" + paperWidth +
                ", paperHeight=" + paperHeight +
                ", crlfCountTop=" + crlfCountTop +
                ", crlfCountBottom=" + crlfCountBottom +
                ", durationLabelPrinting=" + durationLabelPrinting +
                '}';
    }

    /**
     * 默认使用
     * @return PrinterSetting
     */
    public static PrinterSetting defaultSetting() {
        // Builds a new instance on each call, so changing the returned object never alters later
        // defaults; width and height share one dimension constant and all four paddings share one
        // padding constant.
        return new PrinterSetting(PrinterUtils.PRINTER_DEFAULT_DIMENSION, PrinterUtils.PRINTER_DEFAULT_DIMENSION,
                PrinterUtils.PRINTER_DEFAULT_PADDING, PrinterUtils.PRINTER_DEFAULT_PADDING,
                PrinterUtils.PRINTER_DEFAULT_PADDING, PrinterUtils.PRINTER_DEFAULT_PADDING,
                PrinterUtils.PRINTER_DEFAULT_COMBINE_LABELS, PrinterUtils.PRINTER_DEFAULT_ADD_HEADER,
                PrinterUtils.PRINTER_DEFAULT_LINE_SPACING, PrinterUtils.PRINTER_DEFAULT_PAPER_WIDTH,
                PrinterUtils.PRINTER_DEFAULT_PAPER_HEIGHT, PrinterUtils.PRINTER_DEFAULT_CRLF_TOP,
                PrinterUtils.PRINTER_DEFAULT_CRLF_BOTTOM, PrinterUtils.PRINTER_DEFAULT_DURATION_LABEL_PRINTING);
    }
}
