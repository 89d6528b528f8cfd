/*
 * Shows a preview of a docket's labels, connects to a paired Bluetooth printer and prints a chosen
 * range of labels as ESC bitmap commands. Startup reads the docket extras, draws the preview and,
 * with Bluetooth permission, runs checkBluetooth and findPrinters up to
 * PrinterUtils.connectPrinter, whose outcome returns through printerObserverCallback. The print
 * button runs printLabels and print, which send one label per timer tick, one tall combined image,
 * or a single label, each through printEsc on a background thread. Fields shared by the timer
 * tick, the pause toggle and stopPrinting hold the run state, and a delayed stopPrintRunnable on
 * the handler ends a run.
 */
package com.galvatro.ltl.printer.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.galvatro.ltl.R;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.databinding.ActivityPrintPreviewBinding;
import com.galvatro.ltl.printer.cmd.Cmd;
import com.galvatro.ltl.printer.cmd.EscFactory;
import com.galvatro.ltl.printer.connect.PrinterInterface;
import com.galvatro.ltl.printer.connect.PrinterObserver;
import com.galvatro.ltl.printer.enumerate.BmpPrintMode;
import com.galvatro.ltl.printer.exception.SdkException;
import com.galvatro.ltl.printer.observer.PrinterObserverManager;
import com.galvatro.ltl.printer.setting.BitmapSetting;
import com.galvatro.ltl.printer.setting.CommonSetting;
import com.galvatro.ltl.printer.utils.DocketUtils;
import com.galvatro.ltl.printer.utils.PrinterUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Works through PrinterUtils, whose setters and getters carry the selected device, the printer
 * interface and the printer setting; registers as a PrinterObserver in initListener and
 * unregisters in onDestroy.
 */
public class PrintPreviewActivity extends AppCompatActivity implements View.OnClickListener, PrinterObserver {
    public static final String TAG = PrintPreviewActivity.class.getCanonicalName();
    public static final String EXTRA_DOCKET          = TAG + ".extra_dockets";
    public static final String EXTRA_DOCKET_NO       = TAG + ".extra_docket_no";
    public static final String EXTRA_DOCKET_BARCODE  = TAG + ".extra_docket_barcode";
    public static final String EXTRA_DOCKET_PACKAGE  = TAG + ".extra_docket_package";
    public static final String EXTRA_DOCKET_COUNT    = TAG + ".extra_docket_count";
    public static final String EXTRA_DOCKET_FROM     = TAG + ".extra_docket_from";
    public static final String EXTRA_DOCKET_TO       = TAG + ".extra_docket_to";

    private ActivityPrintPreviewBinding binding;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the three screens apart by
     * these distinct values (4096, 8192 and 8960).
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 4 * 1024;
    private static final int REQUEST_CHANGE_SETTINGS = 8 * 1024;
    private static final int REQUEST_SELECT_BLUETOOTH_DEVICE = 8960;
    private boolean hasBluetoothPermission = false;
    private boolean printing = false;
    /**
     * stopPrint is read by the timer tick and combineBitmaps and cleared by stopPrinting;
     * pausePrinting follows the pause toggle, set when it is unchecked and cleared when it is
     * checked.
     */
    private boolean stopPrint = false;
    private boolean pausePrinting = false;
    private String docketNo ;
    private int docketCount = 0;
    private String fromCity ;
    private String toCity ;
    /**
     * Label numbers of the running range; each tick sends currentIteration and advances it until
     * it passes endIteration, and stopPrinting resets both to 0.
     */
    private int currentIteration = 0;
    private int endIteration = 0;
    /**
     * Equals end minus begin plus one and feeds only the "n/total" status text.
     */
    private int totalPrints = 0;
    /**
     * Label to resume from; set by pausePrinting, left as is by stopPrinting, and reset to -1 when
     * a timed run completes.
     */
    private int lastIteration = -1;
    /**
     * Time of the previous tick, used only for the elapsed-seconds log; starting at 0 makes the
     * first logged value count from the epoch.
     */
    private long lastTimestamp = 0;

    /**
     * Kept as one instance so handler.removeCallbacks can cancel the delayed stop that printEsc
     * posts.
     */
    private Runnable stopPrintRunnable = PrintPreviewActivity.this::stopPrinting;

    /**
     * Created with the activity on the main thread, so posted work runs on the UI thread, where
     * the binding views may be touched.
     */
    private Handler handler = new Handler();

    /**
     * Packs the count, cities and docket number under the keys onCreate reads back.
     */
    public static Intent createIntent(Context context, int count, String from, String to, String docketNo){
        Intent intent = new Intent(context, PrintPreviewActivity.class);
        intent.putExtra(EXTRA_DOCKET_NO, docketNo);
        intent.putExtra(EXTRA_DOCKET_COUNT, count);
        intent.putExtra(EXTRA_DOCKET_FROM, from);
        intent.putExtra(EXTRA_DOCKET_TO, to);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved printer setting is pushed into PrinterUtils first, since escLabelCmd and print
        // take widths, feeds and timing from there.
        PrinterUtils.setPrinterSetting(PreferenceUtils.getPrinterSetting(this));

        docketNo = getIntent().getStringExtra(EXTRA_DOCKET_NO);
        // A missing count falls back to 1, giving a range of one label.
        docketCount = getIntent().getIntExtra(EXTRA_DOCKET_COUNT, 1);
        fromCity = getIntent().getStringExtra(EXTRA_DOCKET_FROM);
        toCity = getIntent().getStringExtra(EXTRA_DOCKET_TO);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_print_preview);
        initListener();
        Bitmap bitmap = DocketUtils.createBitmapForPreview(this, docketCount, docketNo, fromCity, toCity);
        showPreview(bitmap);
        // The range fields start as 1 to docketCount, so pressing print unchanged sends every
        // label.
        binding.etFromPage.setText("1");
        binding.etToPage.setText(String.valueOf(docketCount));

        // Without permission nothing connects here; onRequestPermissionsResult calls
        // onBluetoothPermissionGranted once the permission is granted.
        hasBluetoothPermission = Utils.hasBluetoothPermission(this);
        if (hasBluetoothPermission) {
            onBluetoothPermissionGranted();
        }
    }

    public void initListener() {
        binding.ivMenu.setOnClickListener(this);
        binding.btnFindPrinter.setOnClickListener(this);
        binding.tvRetry.setOnClickListener(this);
        binding.btnPrintRange.setOnClickListener(this);
        // Checked means running and unchecked means paused: unchecking only sets the flag, which
        // the next timer tick turns into a call to pausePrinting, while checking clears it and
        // resumes from lastIteration.
        binding.tbPausePrint.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                pausePrinting = false;
                resumePrinting();
            } else {
                pausePrinting = true;
            }
        });

        // Registration lets printerObserverCallback receive connection state changes.
        PrinterObserverManager.getInstance().add(this);

        binding.btnSettings.setOnClickListener(this);
    }

    void showPreview(Bitmap bitmap){
        binding.ivPreview.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_settings:
                Intent intent = new Intent(this, PrinterSettingsActivity.class);
                startActivityForResult(intent, REQUEST_CHANGE_SETTINGS);
                break;
            case R.id.iv_menu:
                // onBackPressed needs a second press, so a single tap here only shows its toast.
                setResult(Activity.RESULT_CANCELED);onBackPressed();
                break;
            case R.id.btn_find_printer:
                gotoBluetoothListActivity();
                break;
            case R.id.tv_retry:
                checkBluetooth();
                break;
            case R.id.btn_print_range:
                if(PrinterUtils.isPrinterConnected()) {
                    try {
                        String fromText = binding.etFromPage.getText().toString();
                        if (TextUtils.isEmpty(fromText)) {
                            Toast.makeText(this, "Please enter start packet!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Non-numeric text throws NumberFormatException, which the catch below
                        // handles.
                        int fromPage = Integer.parseInt(fromText);
                        // Left at 0 when the end field is empty, which selects print's
                        // single-label mode for fromPage.
                        int toPage = 0;
                        if(TextUtils.isEmpty(binding.etToPage.getText().toString())){
                            Toast.makeText(this, "Going to print packet no: "+fromPage, Toast.LENGTH_SHORT).show();
                        } else {
                            toPage = Integer.parseInt(binding.etToPage.getText().toString());
                        }
                        printLabels(fromPage, toPage);
                    } catch (Exception e){
                        e.printStackTrace();
                        // A print that could not start gives the controls back and says so.
                        stopPrinting();
                        binding.tvPrinterStatus.setText("Printing failed");
                    }
                }
                else {
                    Toast.makeText(this, "Please connect to a printer first!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.BLUETOOTH_PERMISSION) {
            // Only the first result is checked, so a grant of the first requested permission is
            // enough.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasBluetoothPermission = true;
                onBluetoothPermissionGranted();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the user enables Bluetooth the search for a paired printer starts; a refusal
        // leaves the screen unconnected.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                findPrinters();
            }
        }
        // The device picked in BluetoothListActivity is read back from PrinterUtils; the loader
        // stays visible until printerObserverCallback reports the connection result.
        if(requestCode == REQUEST_SELECT_BLUETOOTH_DEVICE){
            if (resultCode == RESULT_OK) {
                binding.tvPrinterName.setText(PrinterUtils.getPrinterDevice().getName());
                binding.llLoaderCont.setVisibility(View.VISIBLE);
                PrinterUtils.connectPrinter();
            } else {
                binding.tvPrinterName.setHint("No printer connected");
                binding.tvPrinterStatus.setText("");
                binding.ivPrinterStatus.setImageResource(R.drawable.circle_fill_red);
            }
        }
        // The preview is redrawn on every return from the settings screen, whatever the result
        // code, synchronously on the UI thread.
        if(requestCode == REQUEST_CHANGE_SETTINGS){
            binding.llLoaderCont.setVisibility(View.VISIBLE);
            binding.pbLoader.show();
            Bitmap bitmap = DocketUtils.createBitmapForPreview(PrintPreviewActivity.this, docketCount, docketNo, fromCity, toCity);
            showPreview(bitmap);
            binding.pbLoader.hide();
            binding.llLoaderCont.setVisibility(View.GONE);
        }
    }

    void onBluetoothPermissionGranted() {
        // The loader is hidden before the search; findPrinters shows it again while connecting.
        if (hasBluetoothPermission) {
            binding.llLoaderCont.setVisibility(View.GONE);
        }
        checkBluetooth();
    }

    void checkBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When Bluetooth is off the system enable dialog opens, and onActivityResult continues
        // with findPrinters on RESULT_OK.
        if (bluetoothAdapter.isEnabled()) {
            findPrinters();
        } else {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
        }
    }

    void gotoBluetoothListActivity() {
        Intent intent = new Intent(this, BluetoothListActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_BLUETOOTH_DEVICE);
    }

    /**
     * Picks a printer without asking when a paired device reports the imaging major class;
     * otherwise, or if anything throws, it opens the device list for the user to choose.
     */
    void findPrinters() {
        try {
            binding.llLoaderCont.setVisibility(View.VISIBLE);
            boolean printerFound = false;
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            // Use the first paired imaging-class device as the printer
            searchPaired:
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    Log.i(TAG, "findPrinters: " + device.toString());
                    int deviceClass = device.getBluetoothClass().getMajorDeviceClass();
                    if (deviceClass == BluetoothClass.Device.Major.IMAGING) {
                        printerFound = true;
                        PrinterUtils.setPrinterDevice(device);
                        binding.tvPrinterName.setText(device.getName());
                        // The labelled break leaves both the loop and the if, keeping the first
                        // match.
                        break searchPaired;
                    }
                }
            }
            if (printerFound) {
                // Any current connection is closed before connecting to the found device; the
                // loader stays up until the observer reports back.
                disconnectPrinter();
                PrinterUtils.connectPrinter();
            }
            else {
                binding.llLoaderCont.setVisibility(View.GONE);
                gotoBluetoothListActivity();
            }
        } catch (Exception e) {
            binding.llLoaderCont.setVisibility(View.GONE);
            e.printStackTrace();
            gotoBluetoothListActivity();
        }
    }

    @Override
    public void printerObserverCallback(PrinterInterface printerInterface, int state) {
        // Views are updated through runOnUiThread, so the callback can come from any thread.
        runOnUiThread(() -> {
            binding.llLoaderCont.setVisibility(View.GONE);
            // State 1 stores the interface for printing, 0 clears it and offers retry; any other
            // state only hides the loader.
            switch (state) {
                case 1:
                    PrinterUtils.setPrinterInterface(printerInterface);
                    binding.tvPrinterStatus.setText("Connected");
                    binding.ivPrinterStatus.setImageResource(R.drawable.circle_fill_green);
                    binding.tvRetry.setVisibility(View.GONE);
                    break;
                case 0:
                    PrinterUtils.setPrinterInterface(null);
                    binding.tvPrinterStatus.setText("Connection failed");
                    binding.ivPrinterStatus.setImageResource(R.drawable.circle_fill_red);
                    binding.tvRetry.setVisibility(View.VISIBLE);
                    Toast.makeText(PrintPreviewActivity.this, "Please make sure printer is switched ON and it is not connected with any other device.", Toast.LENGTH_LONG).show();
                    break;
            }
        });
    }

    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {
    }

    /**
     * Locks the range inputs and keeps the screen on for the run; stopPrinting undoes both.
     */
    void printLabels(int start, int stop){
        binding.tvPrinterStatus.setText("Printing...");
        binding.llLoaderCont.setVisibility(View.VISIBLE);
        toggleActions(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        print(start, stop);
    }

    private Timer timer;

    /**
     * There are three modes. An end of 0 prints one label at begin. The combined mode sends every
     * label as one tall image. Otherwise a timer sends one label per tick. For begin 3 and end 7,
     * totalPrints is 5 and the first status reads "Printing Label 1/5".
     */
    private void print(int begin, int end) {
        currentIteration = begin;
        endIteration = end;
        totalPrints = endIteration - currentIteration + 1;
        binding.llLoaderCont.setVisibility(View.VISIBLE);
        binding.pbLoader.show();
        printing = true;
        if (end != 0) {
            if(!PrinterUtils.getPrinterSetting().isCombineImagesTo1()) {
                // An earlier timer is cancelled first so it does not keep ticking alongside the
                // new run.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The tick runs on the Timer's own thread, so its body moves to the UI
                        // thread, where the fields and views are read.
                        runOnUiThread(() -> {
                            if(stopPrint){
                                // The stop is posted rather than called, so it runs after the
                                // current tick returns.
                                handler.post(stopPrintRunnable);
                                handler.post(() -> binding.tvPrinterStatus.setText("Printing stopped"));
                            } else if(pausePrinting){
                                pausePrinting();
                            }
                            else if (currentIteration <= endIteration) {
                                // Removing the pending stop keeps the delay posted after the
                                // previous label from ending the run while labels remain.
                                handler.removeCallbacks(stopPrintRunnable);

                                // The expression equals currentIteration minus begin plus one;
                                // begin 3, end 7 and current 6 give 6 - 7 + 5 = 4, shown as "4/5".
                                String status = "Printing Label " + (currentIteration - endIteration + totalPrints) + "/" + totalPrints;
                                long now = System.currentTimeMillis();
                                Log.i(TAG, "timerTask.run: "+status+" & elapsed(): "+TimeUnit.MILLISECONDS.toSeconds(now - lastTimestamp));
                                lastTimestamp = now;
                                binding.tvPrinterStatus.setText(status);
                                Bitmap bitmap = DocketUtils.createBitmap(PrintPreviewActivity.this, currentIteration, docketCount, docketNo, fromCity, toCity);
                                // Advanced before the send, so a pause on a later tick records the
                                // first label not yet sent.
                                currentIteration++;
                                printEsc(bitmap);
                            }
                            else {
                                // A completed run clears the pause point so the toggle cannot
                                // resume a finished range.
                                lastIteration = -1;
                                handler.post(stopPrintRunnable);
                                handler.post(() -> binding.tvPrinterStatus.setText("Printing completed"));
                            }
                        });
                    }
                };
                // The first tick fires at once, then every getDurationLabelPrinting milliseconds
                // at a fixed rate, each sending one label.
                timer.scheduleAtFixedRate(timerTask, 0, PrinterUtils.getPrinterSetting().getDurationLabelPrinting());
            }
            else {
                // The whole range is rendered on the UI thread into one image and sent once; the
                // delayed stop posted by printEsc ends the run.
                printEsc(combineBitmaps(begin, end));
            }
        } else {
            // The single label at begin goes out alone and the same delayed stop ends the run.
            printEsc(DocketUtils.createBitmap(this, currentIteration, docketCount, docketNo, fromCity, toCity));
        }
    }

    void printEsc(Bitmap bitmap) {
        // Building and sending the commands on a new thread keeps the UI thread free while
        // PrinterUtils.print runs; status updates return through the handler.
        new Thread(() -> {
            Cmd cmd = escLabelCmd(bitmap);

            try {
                PrinterUtils.print(cmd);
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(() -> binding.tvPrinterStatus.setText("Printing failed"));
            } finally {
                //Stop printing after 3 sec unless the next label cancels it;
                handler.postDelayed(stopPrintRunnable, 3 * 1000);
            }
        }).start();
    }

    /**
     * The ESC commands of one label image, with the header, line feeds and line spacing of the
     * printer setting. Also used by PrinterSettingsActivity's test print.
     */
    static Cmd escLabelCmd(Bitmap bitmap) {
        EscFactory escFactory = new EscFactory();
        Cmd cmd = escFactory.create();
        if(PrinterUtils.getPrinterSetting().isAddDefaultHeader())
            cmd.append(cmd.getHeaderCmd());

        // Runs getCrlfCountTop times, so a count of 0 adds no feeds before the image.
        for (int i = 1; i <= PrinterUtils.getPrinterSetting().getCrlfCountTop(); i++) {
            cmd.append(cmd.getLFCRCmd());
        }

        CommonSetting commonSetting = new CommonSetting();
        commonSetting.setEscLineSpacing(PrinterUtils.getPrinterSetting().getEscLineSpacing());
        commonSetting.setAlign(1);
        cmd.append(cmd.getCommonSettingCmd(commonSetting));

        BitmapSetting bitmapSetting = new BitmapSetting();
        bitmapSetting.setBmpPrintMode(BmpPrintMode.MODE_SINGLE_COLOR);
        // The width limit is the paper width setting times 8, so a setting of 48 gives 384.
        bitmapSetting.setBitmapLimitWidth(PrinterUtils.getPrinterSetting().getPaperWidth() * 8);
        try {
            cmd.append(cmd.getBitmapCmd(bitmapSetting, bitmap));
        } catch (SdkException e) {
            e.printStackTrace();
        }
        // The bottom feeds follow the image in the same way, none for a count of 0.
        for (int i = 1; i <= PrinterUtils.getPrinterSetting().getCrlfCountBottom(); i++) {
            cmd.append(cmd.getLFCRCmd());
        }
        return cmd;
    }

    /**
     * Ends a run in any mode: cancels the timer, zeroes the range, clears the stop and printing
     * flags and restores the controls and screen timeout; lastIteration is left so a pause can
     * still resume.
     */
    private void stopPrinting(){
        if(timer!=null)
            timer.cancel();
        currentIteration = 0;
        endIteration = 0;
        stopPrint = false;
        printing = false;
        binding.pbLoader.hide();
        binding.llLoaderCont.setVisibility(View.GONE);
        toggleActions(true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void pausePrinting(){
        // Copied before stopPrinting, which zeroes currentIteration.
        lastIteration = currentIteration;
        stopPrinting();
        binding.tvPrinterStatus.setText("Printing paused at label "+lastIteration);
    }

    /**
     * -1 means nothing is paused. The end comes from the field's current text, so a pause at 5
     * with an end of 10 resumes with totalPrints of 6; an empty end, as for the print button,
     * prints the one label at the pause.
     */
    private void resumePrinting(){
        if(lastIteration != -1) {
            int begin = lastIteration;
            int end = TextUtils.isEmpty(binding.etToPage.getText()) ? 0 : Integer.parseInt(binding.etToPage.getText().toString());
            print(begin, end);
        }
    }

    Bitmap combineBitmaps(int begin, int end){
        Bitmap firstBitmap = DocketUtils.createBitmap(PrintPreviewActivity.this, begin, docketCount, docketNo, fromCity, toCity);
        // Height is the first label's height times the label count, so begin 3 and end 7 give five
        // label heights.
        Bitmap combineBitmap = Bitmap.createBitmap(
                firstBitmap.getWidth(),
                firstBitmap.getHeight() * ((end - begin)+1),
                firstBitmap.getConfig()
        );
        Canvas canvas = new Canvas(combineBitmap);
        Paint paint = new Paint();
        // The white fill keeps any area left undrawn, as after a stop, blank on paper.
        canvas.drawColor(Color.WHITE);

        Bitmap iteratingBitmap;
        int currentHeight = 0;
        for (int i = begin; i <= end; i++) {
            // A stop request ends drawing early and clears itself; the partly filled image is
            // still returned.
            if(stopPrint){
                stopPrint = false;
                handler.post(() -> binding.tvPrinterStatus.setText("Printing stopped"));
                Log.i(TAG, "combineBitmaps: stopped");
                break;
            }
            iteratingBitmap = DocketUtils.createBitmap(PrintPreviewActivity.this, i, docketCount, docketNo, fromCity, toCity);
            canvas.drawBitmap(iteratingBitmap, 0, currentHeight, paint);
            // Each label is placed below the previous one by its own height, all at x 0.
            currentHeight += iteratingBitmap.getHeight();
        }
        return combineBitmap;
    }


    void write(Cmd cmd) {
        try {
            PrinterUtils.print(cmd);
            handler.post(() -> binding.tvPrinterStatus.setText("Printing completed"));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> binding.tvPrinterStatus.setText("Printing failed"));
        } finally {
            handler.post(() -> {
                toggleActions(true);
                binding.llLoaderCont.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            });
        }
    }

    /**
     * Enables or disables the range fields, the print button and the find-printer button together.
     */
    void toggleActions(boolean enabled){
        binding.etFromPage.setEnabled(enabled);
        binding.etToPage.setEnabled(enabled);
        binding.btnPrintRange.setEnabled(enabled);
        binding.btnFindPrinter.setEnabled(enabled);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a finishing activity disconnects, so a configuration change or a move to the
        // background keeps the connection.
        if(isFinishing()) {
            disconnectPrinter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of what initListener and print started, so neither outlives the activity.
        PrinterObserverManager.getInstance().remove(this);
        if (timer != null)
            timer.cancel();
    }


    void disconnectPrinter(){
        try {
            // A failed disconnect is only logged and leaves the status text unchanged.
            PrinterUtils.disconnectPrinter();
            binding.tvPrinterStatus.setText("Printer Disconnected.");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts back presses; runnable resets the count two seconds after a first press.
     */
    private int backPressCount = 0;
    private Runnable runnable = () -> backPressCount = 0;
    @Override
    public void onBackPressed() {
        backPressCount++;
        // Two presses within two seconds stop any print and leave; presses at 0 s and 1.5 s exit,
        // while presses at 0 s and 2.5 s only show the toast twice.
        if(backPressCount == 2){
            handler.removeCallbacks(runnable);
            stopPrinting();
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Press back again exit!", Toast.LENGTH_SHORT).show();
            handler.postDelayed(runnable, 2000);
        }
    }
}
