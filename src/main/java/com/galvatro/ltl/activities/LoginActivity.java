/*
 * Signs a user in. It validates both fields, stores or clears the remembered credentials, fetches
 * a messaging token, and then posts the email, an MD5 of the password and the token to the login
 * endpoint. onRemoteCallComplete parses the reply, saves a UserModel plus the user and branch ids,
 * and opens HomeActivity in a fresh task. setData skips the form when a user id is already saved.
 * A forgot-password dialog sends the entered email to a GET endpoint.
 */
package com.galvatro.ltl.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvatro.ltl.R;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.models.BaseModel;
import com.galvatro.ltl.models.UserModel;
import com.galvatro.ltl.networks.NetworkGetConnection;
import com.galvatro.ltl.networks.NetworkPostConnection;
import com.galvatro.ltl.services.AppMessagingService;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.ParsingUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, NetworkPostConnection.GetJSONListener {

    public static final String TAG = LoginActivity.class.getCanonicalName();
    private EditText etUsername, etPassword;
    private Button btnLogin;
    private CheckBox cbRememberPassword;
    private TextView tvForgotPassword;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initUI() {
        etUsername = findViewById(R.id.et_user_id);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        cbRememberPassword = findViewById(R.id.cb_remember_me);
        tvForgotPassword = findViewById(R.id.tv_forgot_password);
    }

    @Override
    public void initListener() {
        btnLogin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        progressDialog = DialogUtils.getProgressDialog(this);
    }

    @Override
    public void setData() {

        // A saved user id means a session already exists, so the home screen opens in a new task
        // and this activity finishes.
        if (!PreferenceUtils.getUserId(this).isEmpty()) {
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // The fields are prefilled and the box ticked only when both the saved user id and the
        // saved password are non-empty.
        String[] credArray = PreferenceUtils.getUserCreds(this);
        if (!credArray[0].isEmpty() && !credArray[1].isEmpty()) {
            etUsername.setText(credArray[0]);
            etPassword.setText(credArray[1]);
            cbRememberPassword.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (isValid()) {
                    loginApiCall();
                }
                break;
            case R.id.tv_forgot_password:
                // The dialog returns the typed email to callForgetPasswordApi, which sends the
                // request.
                DialogUtils.showAlertForgetPassword(this, email -> callForgetPasswordApi(email), null);
                break;
        }
    }

    private void callForgetPasswordApi(String email) {
        progressDialog.show();
        // Success is judged only by the parsed response code; on failure the server's own
        // description is shown.
        NetworkGetConnection networkConnect = new NetworkGetConnection(this, jsonResponse -> {
            DialogUtils.hideProgressDialog(progressDialog);
            BaseModel baseModel = ParsingUtils.parseBaseModel(jsonResponse);
            if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                DialogUtils.showAlert(LoginActivity.this, "A new password has been sent to your e-mail address.", null);
            } else {
                DialogUtils.showAlert(LoginActivity.this, baseModel.getResponseDesc(), null);
            }
        });
        // Uri.encode percent-encodes the email so characters such as '@' or '+' survive in the
        // query string.
        String url = "https://api.ltl.example/ptl-api/forgotPassword/email?email=" + Uri.encode(email);
        networkConnect.execute(url);
    }

    /**
     * Both fields are trimmed before checking, so input made only of spaces is rejected with a
     * toast, and the user id is checked first.
     */
    private boolean isValid() {
        if (etUsername.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter user id!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (etPassword.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter password!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void loginApiCall() {

        // Runs before the network check, so the remember-me choice is stored even when the device
        // is offline or the login later fails.
        saveUserDetails();
        if (Utils.isNetworkAvailable(this)) {
            progressDialog.show();
            // The login request is built only after the token callback runs, so the token can go
            // into the request body.
            AppMessagingService.fetchAndSaveTokenToLocal(this, token -> {
                NetworkPostConnection networkConnect = new NetworkPostConnection(this, this, getRequestJson(token));
                networkConnect.execute("https://api.ltl.example/ptl-api/login/v1/login");
            });
        } else {
            DialogUtils.showAlert(LoginActivity.this, getString(R.string.network_not_available), null);
        }
    }

    private void saveUserDetails() {
        if (cbRememberPassword.isChecked()) {
            PreferenceUtils.saveUserCreds(this, etUsername.getText().toString().trim(), etPassword.getText().toString().trim());
        } else {
            PreferenceUtils.saveUserCreds(this, "", "");
        }
    }

    private String getRequestJson(String token) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("email", etUsername.getText().toString().trim());
            // The password is sent as an MD5 digest of its trimmed text, not as plain text.
            jsonData.put("password", Utils.md5(etPassword.getText().toString().trim()));
            jsonData.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData.toString();
    }

    @Override
    public void onRemoteCallComplete(String response) {
        DialogUtils.hideProgressDialog(progressDialog);
        // A null or empty reply skips parsing and shows the generic error.
        if (response != null && !response.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optString turns a numeric 200 into "200" as well, so the code matches whether
                // the server sends it as a number or a string.
                if (jsonObject.optString("responseCode").equals("200")) {

                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        String id = dataObj.optString("id");
                        String name = dataObj.optString("name");
                        String fName = dataObj.optString("fName");
                        String lName = dataObj.optString("lName");
                        String fatherName = dataObj.optString("fatherName");
                        String bloodGroup = dataObj.optString("bloogGroup");
                        String address = dataObj.optString("address");
                        String photoUrl = dataObj.optString("photoUrl");
                        String contactNumber = dataObj.optString("contactNumber");
                        String email = dataObj.optString("email");
                        String designation = dataObj.optString("designation");
                        String dob = dataObj.optString("dob");

                        String branchId = "";
                        // The branch id stays empty when the reply has no branch object, and it is
                        // saved that way.
                        JSONObject jsonObjBranch = dataObj.optJSONObject("branch");
                        if (jsonObjBranch != null) {
                            branchId = jsonObjBranch.optString("id");
                        }

                        UserModel userModel = new UserModel();
                        userModel.setUserId(id);
                        userModel.setName(name);
                        userModel.setFirstName(fName);
                        userModel.setLastName(lName);
                        userModel.setAddress(address);
                        userModel.setPhotoUrl(photoUrl);
                        userModel.setEmail(email);
                        userModel.setContactNumber(contactNumber);
                        userModel.setDesignation(designation);
                        userModel.setDob(dob);

                        // The model is saved first, then the ids. HomeActivity reads the user
                        // model for its order URLs, and setData here checks the user id on the
                        // next launch.
                        PreferenceUtils.saveUserModel(this, userModel);

                        PreferenceUtils.saveUserDetails(this, id, branchId);

                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    DialogUtils.showAlert(this, jsonObject.optString("responseDescription"), null);
                }
            } catch (JSONException e) {
                // A reply that is not JSON ends up here: a bare "401" gets an unauthorized toast,
                // and anything else gets the generic alert.
                e.printStackTrace();
                if (response.equals("401")) {
                    Toast.makeText(this, getString(R.string.str_unauthorized), Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtils.showAlert(LoginActivity.this, "Something went wrong", null);
                }
            }
        } else {
            // Reached when the reply is null or empty.
            DialogUtils.showAlert(LoginActivity.this, "Something went wrong", null);
        }
    }
}
