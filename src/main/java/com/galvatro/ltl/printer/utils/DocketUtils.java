package com.galvatro.ltl.printer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.galvatro.ltl.databinding.LayoutDocketLabelPrintBinding;
import com.galvatro.ltl.printer.setting.PrinterSetting;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws docket labels from layout_docket_label_print at the label size of
 * PrinterUtils.getPrinterSetting(). Sizes and paddings are in mm, at 8 printer dots (pixels) per
 * mm, the same factor that turns the paper width into the bitmap limit width when printing. A label
 * width or height of 0 falls back to the paper width or height.
 */
public final class DocketUtils {

    private static final int DOTS_PER_MM = 8;

    /**
     * The preview is the first label of the docket.
     */
    public static Bitmap createBitmapForPreview(Context context, int count, String docketNo, String from, String to) {
        return createBitmap(context, 1, count, docketNo, from, to);
    }

    /**
     * Must run on the main thread, since it inflates views. The package text reads
     * "labelIndex/count".
     */
    public static Bitmap createBitmap(Context context, int labelIndex, int count, String docketNo, String from, String to) {
        PrinterSetting setting = PrinterUtils.getPrinterSetting();
        int width = toPx(setting.getLabelWidth() > 0 ? setting.getLabelWidth() : setting.getPaperWidth());
        int height = toPx(setting.getLabelHeight() > 0 ? setting.getLabelHeight() : setting.getPaperHeight());
        int paddingStart = toPx(setting.getLabelPaddingStart());
        int paddingEnd = toPx(setting.getLabelPaddingEnd());

        LayoutDocketLabelPrintBinding binding = LayoutDocketLabelPrintBinding.inflate(LayoutInflater.from(context));
        binding.spaceStart.getLayoutParams().width = paddingStart;
        binding.spaceEnd.getLayoutParams().width = paddingEnd;
        binding.spaceTop.getLayoutParams().height = toPx(setting.getLabelPaddingTop());
        binding.spaceBottom.getLayoutParams().height = toPx(setting.getLabelPaddingBottom());
        binding.tvDocket.setText(docketNo);
        binding.tvPackage.setText(labelIndex + "/" + count);
        binding.tvFrom.setText(from);
        binding.tvTo.setText(to);
        try {
            binding.ivBarcodeHorizontal.setImageBitmap(createBarcode(docketNo, width - paddingStart - paddingEnd, height / 4));
        } catch (Exception e) {
            e.printStackTrace();
        }

        View root = binding.getRoot();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        return bitmap;
    }

    private static int toPx(float mm) {
        return Math.round(mm * DOTS_PER_MM);
    }

    /**
     * A CODE 128 barcode, black on white, at least width x height.
     */
    private static Bitmap createBarcode(String contents, int width, int height) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, height);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
