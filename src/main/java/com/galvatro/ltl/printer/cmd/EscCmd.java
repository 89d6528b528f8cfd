package com.galvatro.ltl.printer.cmd;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galvatro.ltl.printer.exception.SdkException;
import com.galvatro.ltl.printer.setting.BitmapSetting;
import com.galvatro.ltl.printer.setting.CommonSetting;

/**
 * ESC/POS commands.
 */
public class EscCmd extends Cmd {

  /**
   * ESC @: initialise the printer.
   */
  @Override
  public byte[] getHeaderCmd() {
    return new byte[]{0x1B, 0x40};
  }

  @Override
  public byte[] getLFCRCmd() {
    return new byte[]{0x0A, 0x0D};
  }

  /**
   * ESC 3 n (line spacing) followed by ESC a n (alignment).
   */
  @Override
  public byte[] getCommonSettingCmd(CommonSetting commonSetting) {
    return new byte[]{0x1B, 0x33, (byte) commonSetting.getEscLineSpacing(),
        0x1B, 0x61, (byte) commonSetting.getAlign()};
  }

  /**
   * GS v 0 raster image: m xL xH yL yH, then one bit per dot, leftmost dot in the high bit. A dark,
   * opaque pixel prints black. A bitmap wider than the limit width is scaled down to it first.
   */
  @Override
  public byte[] getBitmapCmd(BitmapSetting bitmapSetting, Bitmap bitmap) throws SdkException {
    if (bitmap == null)
      throw new SdkException("bitmap is null");
    int limit = bitmapSetting.getBitmapLimitWidth();
    if (bitmap.getWidth() > limit)
      bitmap = Bitmap.createScaledBitmap(bitmap, limit, bitmap.getHeight() * limit / bitmap.getWidth(), true);

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int rowBytes = (width + 7) / 8;
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

    byte[] cmd = new byte[8 + rowBytes * height];
    cmd[0] = 0x1D;
    cmd[1] = 0x76;
    cmd[2] = 0x30;
    cmd[3] = 0;
    cmd[4] = (byte) rowBytes;
    cmd[5] = (byte) (rowBytes >> 8);
    cmd[6] = (byte) height;
    cmd[7] = (byte) (height >> 8);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int pixel = pixels[y * width + x];
        int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        if (Color.alpha(pixel) >= 128 && gray < 128)
          cmd[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
      }
    }
    return cmd;
  }
}
