package com.galvatro.ltl.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

public final class DialogUtils {

    /** Gets the e-mail address typed into the forgot-password dialog. */
    public interface ForgetPasswordListener {
        void onEmailSubmit(String email);
    }

    private DialogUtils() {
    }

    /** A "Please wait..." dialog that the back key does not close; the caller shows it. */
    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Shows the message with an OK button, which runs onOk when one is given. */
    public static void showAlert(Context context, String message, Runnable onOk) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (onOk != null) onOk.run();
                })
                .show();
    }

    /** Shows the message with the positive button and Cancel; each runs its Runnable when given. */
    public static void showAlertWithCancel(Context context, String positiveLabel, String message, Runnable onPositive, Runnable onNegative) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveLabel, (dialog, which) -> {
                    if (onPositive != null) onPositive.run();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    if (onNegative != null) onNegative.run();
                })
                .show();
    }

    /** Asks for an e-mail address; Submit hands the trimmed text to the listener, Cancel runs onCancel when given. */
    public static void showAlertForgetPassword(Context context, ForgetPasswordListener listener, Runnable onCancel) {
        EditText etEmail = new EditText(context);
        etEmail.setHint("E-mail");
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(context)
                .setTitle("Forgot Password")
                .setView(etEmail)
                .setPositiveButton("Submit", (dialog, which) -> listener.onEmailSubmit(Utils.getText(etEmail)))
                .setNegativeButton("Cancel", (dialog, which) -> {
                    if (onCancel != null) onCancel.run();
                })
                .show();
    }
}
