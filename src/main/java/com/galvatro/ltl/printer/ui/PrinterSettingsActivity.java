/*
 * Edits the printer setting through a form. onCreate copies every field of the current
 * PrinterSetting into the form and draws a sample preview, and onClick dispatches the four
 * buttons. Save parses all fields into a new PrinterSetting, stores it through PreferenceUtils and
 * makes it current through PrinterUtils. Change printer opens BluetoothListActivity and reconnects
 * when a device was picked. Test builds a sample label on the main thread and sends it on a
 * background thread.
 */
package com.galvatro.ltl.printer.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.galvatro.ltl.R;
import com.galvatro.ltl.databinding.ActivityPrinterSettingsBinding;
import com.galvatro.ltl.printer.setting.PrinterSetting;
import com.galvatro.ltl.printer.utils.DocketUtils;
import com.galvatro.ltl.printer.utils.PrinterUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

/**
 * Shows and edits the current PrinterSetting. Save stores it and closes with RESULT_OK; the preview
 * and the test label use the setting in effect when the screen opened.
 */
public class PrinterSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult to tell the device picker's result apart.
     */
    private static final int REQUEST_SELECT_BLUETOOTH_DEVICE = 8960;
    /**
     * Sample values shared by the preview and the test label.
     */
    private static final String SAMPLE_DOCKET_NO = "1234567890";
    private static final String SAMPLE_FROM = "From City";
    private static final String SAMPLE_TO = "To City";

    private ActivityPrinterSettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_printer_settings);
        binding.toolbarTitle.setText("Printer Settings");
        binding.ivMenu.setOnClickListener(this);
        binding.btnSaveSettings.setOnClickListener(this);
        binding.btnTestPrinter.setOnClickListener(this);
        binding.btnChangePrinter.setOnClickListener(this);

        // Values are shown as text, and saveSettings parses them back as float for the label width
        // and height and as int for every other number.
        PrinterSetting setting = PrinterUtils.getPrinterSetting();
        binding.etLabelWidth.setText(String.valueOf(setting.getLabelWidth()));
        binding.etLabelHeight.setText(String.valueOf(setting.getLabelHeight()));
        binding.etStart.setText(String.valueOf(setting.getLabelPaddingStart()));
        binding.etTop.setText(String.valueOf(setting.getLabelPaddingTop()));
        binding.etEnd.setText(String.valueOf(setting.getLabelPaddingEnd()));
        binding.etBottom.setText(String.valueOf(setting.getLabelPaddingBottom()));
        binding.cbCombine.setChecked(setting.isCombineImagesTo1());
        binding.cbAddHeader.setChecked(setting.isAddDefaultHeader());
        binding.etLineEsc.setText(String.valueOf(setting.getEscLineSpacing()));
        binding.etPaperWidth.setText(String.valueOf(setting.getPaperWidth()));
        binding.etPaperHeight.setText(String.valueOf(setting.getPaperHeight()));
        binding.etCrlfTop.setText(String.valueOf(setting.getCrlfCountTop()));
        binding.etCrlfBottom.setText(String.valueOf(setting.getCrlfCountBottom()));
        binding.etPrintingDuration.setText(String.valueOf(setting.getDurationLabelPrinting()));

        // Drawn once, so the preview shows the setting in effect when the screen opened, not
        // unsaved edits.
        binding.ivPreview.setImageBitmap(DocketUtils.createBitmapForPreview(this, 1, SAMPLE_DOCKET_NO, SAMPLE_FROM, SAMPLE_TO));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.btn_save_settings:
                saveSettings();
                break;
            case R.id.btn_test_printer:
                testPrinter();
                break;
            case R.id.btn_change_printer:
                startActivityForResult(new Intent(this, BluetoothListActivity.class), REQUEST_SELECT_BLUETOOTH_DEVICE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The connection result reaches the PrinterObserverManager observers, such as the preview
        // screen below this one.
        if (requestCode == REQUEST_SELECT_BLUETOOTH_DEVICE && resultCode == RESULT_OK) {
            // Disconnecting first makes connectPrinter open a fresh connection to the device that
            // BluetoothListActivity has just stored through setPrinterDevice.
            PrinterUtils.disconnectPrinter();
            PrinterUtils.connectPrinter();
        }
    }

    private void saveSettings() {
        // Any empty or non-numeric field throws NumberFormatException before anything is stored,
        // and the screen stays open. For example, a padding of "2.5" fails, because
        // Integer.parseInt accepts whole numbers only, while a label width of "58.5" parses.
        try {
            PrinterSetting setting = new PrinterSetting(
                    Float.parseFloat(Utils.getText(binding.etLabelWidth)),
                    Float.parseFloat(Utils.getText(binding.etLabelHeight)),
                    Integer.parseInt(Utils.getText(binding.etStart)),
                    Integer.parseInt(Utils.getText(binding.etTop)),
                    Integer.parseInt(Utils.getText(binding.etEnd)),
                    Integer.parseInt(Utils.getText(binding.etBottom)),
                    binding.cbCombine.isChecked(),
                    binding.cbAddHeader.isChecked(),
                    Integer.parseInt(Utils.getText(binding.etLineEsc)),
                    Integer.parseInt(Utils.getText(binding.etPaperWidth)),
                    Integer.parseInt(Utils.getText(binding.etPaperHeight)),
                    Integer.parseInt(Utils.getText(binding.etCrlfTop)),
                    Integer.parseInt(Utils.getText(binding.etCrlfBottom)),
                    Integer.parseInt(Utils.getText(binding.etPrintingDuration)));
            // The setting is persisted for later sessions and also set in memory, which is what
            // DocketUtils and printing read.
            PreferenceUtils.savePrinterSetting(this, setting);
            PrinterUtils.setPrinterSetting(setting);
            setResult(RESULT_OK);
            finish();
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please enter valid numbers!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prints one sample label with the commands PrintPreviewActivity prints its labels with.
     */
    private void testPrinter() {
        // Checked before any bitmap is built, so nothing is drawn for a printer that is not
        // connected.
        if (!PrinterUtils.isPrinterConnected()) {
            Toast.makeText(this, "Please connect to a printer first!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Built on the main thread because createBitmap inflates views; only the blocking send
        // runs on the new thread.
        Bitmap bitmap = DocketUtils.createBitmap(this, 1, 1, SAMPLE_DOCKET_NO, SAMPLE_FROM, SAMPLE_TO);
        new Thread(() -> {
            try {
                // Failures are only logged, so the user gets no message when a test print fails.
                PrinterUtils.print(PrintPreviewActivity.escLabelCmd(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
