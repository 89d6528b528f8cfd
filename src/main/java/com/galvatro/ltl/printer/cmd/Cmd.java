package com.galvatro.ltl.printer.cmd;

import android.graphics.Bitmap;

import com.galvatro.ltl.printer.exception.SdkException;
import com.galvatro.ltl.printer.setting.BitmapSetting;
import com.galvatro.ltl.printer.setting.CommonSetting;

import java.io.ByteArrayOutputStream;

/**
 * Collects printer commands in append order. The get*Cmd methods only build bytes; nothing is
 * collected until it is passed to append.
 */
public abstract class Cmd {
  private final ByteArrayOutputStream appendCmds = new ByteArrayOutputStream();

  public void append(byte[] cmd) {
    appendCmds.write(cmd, 0, cmd.length);
  }

  public byte[] getAppendCmds() {
    return appendCmds.toByteArray();
  }

  public abstract byte[] getHeaderCmd();

  public abstract byte[] getLFCRCmd();

  public abstract byte[] getCommonSettingCmd(CommonSetting commonSetting);

  public abstract byte[] getBitmapCmd(BitmapSetting bitmapSetting, Bitmap bitmap) throws SdkException;
}
