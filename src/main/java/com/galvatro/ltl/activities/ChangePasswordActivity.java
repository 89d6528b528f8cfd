/*
 * Changes the user's password from three fields. A tap on the button runs isValid, which stops at
 * the first empty or mismatched field with a toast. If every check passes, changePasswordApiCall
 * shows the progress dialog and posts a JSON body to Constants.CHANGE_PASSWORD.
 * onRemoteCallComplete hides the dialog and picks the message from the reply. The dialog is made
 * in initListener, which BaseActivity runs before any click can arrive.
 */
package com.galvatro.ltl.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvatro.ltl.R;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.models.BaseModel;
import com.galvatro.ltl.networks.NetworkPostConnection;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.ParsingUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the logged-in user's password. Both passwords are sent as md5, like the login.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, NetworkPostConnection.GetJSONListener {

    private ImageView ivBack;
    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private Button btnChangePassword;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public void initUI() {
        ivBack = findViewById(R.id.iv_back);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        btnChangePassword = findViewById(R.id.btn_change_password);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        btnChangePassword.setOnClickListener(this);
        // Made once here, so show and hide act on the same dialog.
        progressDialog = DialogUtils.getProgressDialog(this);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_change_password:
                if (isValid()) {
                    changePasswordApiCall();
                }
                break;
        }
    }

    private boolean isValid() {
        // The checks run in field order and return at the first failure, so only one toast shows
        // at a time.
        if (Utils.isEmpty(etOldPassword)) {
            Toast.makeText(this, "Please enter current password!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (Utils.isEmpty(etNewPassword)) {
            Toast.makeText(this, "Please enter new password!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (Utils.isEmpty(etConfirmPassword)) {
            Toast.makeText(this, "Please confirm new password!", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only the new and confirm fields are compared, as plain text before hashing; the old
        // password may equal the new one here.
        if (!Utils.getText(etNewPassword).equals(Utils.getText(etConfirmPassword))) {
            Toast.makeText(this, "New password and confirm password do not match!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void changePasswordApiCall() {
        // With no network, no request is sent and the progress dialog never shows, so there is
        // nothing to hide later.
        if (Utils.isNetworkAvailable(this)) {
            progressDialog.show();
            NetworkPostConnection networkConnect = new NetworkPostConnection(this, this, getRequestJson());
            networkConnect.execute(Constants.CHANGE_PASSWORD);
        } else {
            DialogUtils.showAlert(this, getString(R.string.network_not_available), null);
        }
    }

    private String getRequestJson() {
        JSONObject jsonData = new JSONObject();
        try {
            // The account is named by the user id read from preferences.
            jsonData.put("id", PreferenceUtils.getUserId(this));
            // Each password is hashed before it goes into the body; the confirm field is not sent.
            jsonData.put("oldPassword", Utils.md5(Utils.getText(etOldPassword)));
            jsonData.put("newPassword", Utils.md5(Utils.getText(etNewPassword)));
        } catch (JSONException e) {
            // A failed put is only logged, and the body then holds only the fields put before it.
            e.printStackTrace();
        }
        return jsonData.toString();
    }

    @Override
    public void onRemoteCallComplete(String response) {
        DialogUtils.hideProgressDialog(progressDialog);
        // The result is either a status string or a body: "401" and the empty string are told
        // apart before any parsing, and everything else is parsed as a BaseModel.
        if (response.equals("401")) {
            Toast.makeText(this, getString(R.string.str_unauthorized), Toast.LENGTH_SHORT).show();
        } else if (response.isEmpty()) {
            DialogUtils.showAlert(this, "Something went wrong", null);
        } else {
            BaseModel baseModel = ParsingUtils.parseBaseModel(response);
            // On success the alert's callback finishes the screen, so the message shows before
            // leaving; on any other code the screen stays open for another try.
            if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                DialogUtils.showAlert(this, baseModel.getResponseDesc(), this::finish);
            } else {
                DialogUtils.showAlert(this, baseModel.getResponseDesc(), null);
            }
        }
    }
}
