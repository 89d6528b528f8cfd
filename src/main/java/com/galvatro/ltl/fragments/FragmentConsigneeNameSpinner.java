/*
 * Lets the user pick a consignee or consignor from results fetched from the server while typing.
 * The caller must call setData first; it creates the list and stores the type, title and listener
 * that the rest of the dialog relies on. Each keystroke cancels the pending Timer and, at three or
 * more characters, schedules a delayed search that hops to the UI thread and posts a JSON request.
 * Results replace spinnerArrayList in place, clear any earlier selection and refresh the adapter.
 * The adapter reports taps back through onSelected, and the OK button hands the chosen model plus
 * the trimmed search text to the caller's listener.
 */
package com.galvatro.ltl.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.adapters.SpinnerConsigneeAdapter;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.constants.Status;
import com.galvatro.ltl.interfaces.ConsigneeItemListener;
import com.galvatro.ltl.models.ConsigneeModel;
import com.galvatro.ltl.networks.NetworkPostConnection;
import com.galvatro.ltl.utils.DialogUtils;
import com.galvatro.ltl.utils.ParsingUtils;
import com.galvatro.ltl.utils.PreferenceUtils;
import com.galvatro.ltl.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentConsigneeNameSpinner extends DialogFragment implements View.OnClickListener, ConsigneeItemListener {

    /**
     * Stays null unless setData ran, which onActivityCreated uses to detect a dialog shown without
     * caller data.
     */
    private ArrayList<ConsigneeModel> spinnerArrayList;
    private RecyclerView rvListOfClients;
    private String title;
    private EditText search;
    private SpinnerConsigneeAdapter listAdapter;
    private TextView tvTitle;
    private Button btOk;
    private String type;
    private ImageView ivCross;
    private ProgressDialog progressDialog;
    private InputMethodManager imm;
    private String userId;
    private ConsigneeItemListener listener;
    private ConsigneeModel selectedConsignee;
    /**
     * Holds only the latest scheduled search, so cancelling it drops the one pending request.
     */
    private Timer timer;
    private TextView tvNoData;
    private TextView tvHintSearching;

    /**
     * Must run before the dialog is shown; type decides whether consignee or consignor results are
     * requested and parsed.
     */
    public void setData(final String type, String title, ConsigneeItemListener listener) {
        spinnerArrayList = new ArrayList<>();
        this.title = title;
        this.type = type;
        this.listener = listener;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dailoglayout, container, false);
        tvTitle = view.findViewById(R.id.title);
        rvListOfClients = view.findViewById(R.id.list);
        btOk = view.findViewById(R.id.ok_button);
        search = view.findViewById(R.id.search);
        ivCross = view.findViewById(R.id.iv_cross);
        tvNoData = view.findViewById(R.id.tv_no_data);
        tvHintSearching = view.findViewById(R.id.hint_for_searching);
        btOk.setOnClickListener(this);
        ivCross.setOnClickListener(this);

        rvListOfClients.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Replaced in onActivityCreated by the value from PreferenceUtils.getUserId, which is the
        // one sent in requests.
        userId = "" + PreferenceUtils.getUserModel(getContext()).getUserId();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recreated by the system, the dialog has neither the caller's data nor its listener.
        if (spinnerArrayList == null) {
            dismiss();
            return;
        }
        progressDialog = DialogUtils.getProgressDialog(getActivity());
        userId = PreferenceUtils.getUserId(getActivity());
        tvTitle.setText(title);
        setSpinnerAdapter();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                // Cancelling on every change, even below three characters, means shortening the
                // text to two characters also drops a search already queued.
                if (timer != null) {
                    timer.cancel();
                }
                // Debounce: search once typing pauses for a second with at least 3 characters
                if (text.length() >= 3) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The timer fires on a background thread; the fragment may already be
                            // detached, and the network call and progress dialog must run on the
                            // UI thread.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (text.toString().isEmpty()) {

                                        } else {
                                            getConsigneeListApiCall(text.toString());
                                        }
                                    }
                                });
                            }
                        }
                    }, Constants.SEARCHING_DELAY);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void setSpinnerAdapter() {
        listAdapter = new SpinnerConsigneeAdapter(getActivity(), spinnerArrayList, FragmentConsigneeNameSpinner.this);
        rvListOfClients.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cross) {
            hideKeyboard();
            dismiss();
        } else if (id == R.id.ok_button) {
            // selectedConsignee is null if nothing was tapped or a newer search reset it, so the
            // listener must handle a null model alongside the typed text.
            listener.onSelected(selectedConsignee, search.getText().toString().trim());
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last search still pending keeps its timer thread alive until cancelled.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onSelected(ConsigneeModel model, String searchedName) {
        // Only records the choice; the dialog stays open until OK or the cross is pressed.
        this.selectedConsignee = model;
        hideKeyboard();
    }


    /**
     * Offline, an alert is shown and no request is made, leaving the current results on screen.
     */
    private void getConsigneeListApiCall(String name) {
        if (!Utils.isNetworkAvailable(getActivity())) {
            DialogUtils.showAlert(getActivity(), getString(R.string.network_not_available), null);
            return;
        }
        progressDialog.show();
        NetworkPostConnection networkPostConnection = new NetworkPostConnection(getActivity(), new NetworkPostConnection.GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String jsonResponse) {
                DialogUtils.hideProgressDialog(progressDialog);
                // Only a SUCCESS response code changes the list; any other code just hides the
                // progress dialog and keeps the old results.
                if (ParsingUtils.parseBaseModel(jsonResponse).getResponseCode() == Status.Response.SUCCESS) {
                    spinnerArrayList.clear();
                    // Any type string other than the consignee label is treated as consignor, here
                    // and in the request body.
                    if (type.equals(getString(R.string.str_consignee))) {
                        spinnerArrayList.addAll(ParsingUtils.parseConsigneeList(jsonResponse));
                    } else {
                        spinnerArrayList.addAll(ParsingUtils.parseConsignorList(jsonResponse));
                    }
                    if (listAdapter != null) {
                        // A new result set invalidates the previous pick, so both the adapter's
                        // highlight and selectedConsignee are cleared before redrawing.
                        listAdapter.clearSelection();
                        selectedConsignee = null;
                        listAdapter.notifyDataSetChanged();
                    }
                    // The searching hint is hidden once results appear; with zero results only the
                    // no-data text is shown.
                    if (spinnerArrayList.size() > 0) {
                        tvNoData.setVisibility(View.GONE);
                        tvHintSearching.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, getConsigneeRequestJson(name));
        networkPostConnection.execute("http://api.example/ptl-api/mobile/v1/searchConsignorConsignee");
    }

    /**
     * Builds the search body from the dialog type, the stored user id, the typed name and the
     * client id; a JSONException leaves the fields added so far.
     */
    private String getConsigneeRequestJson(String consigneeName) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (type.equals(getString(R.string.str_consignee))) {
                jsonObject.put("type", "Consignee");
            } else {
                jsonObject.put("type", "Consignor");
            }
            jsonObject.put("id", userId);
            jsonObject.put("name", consigneeName);
            jsonObject.put("clientId", com.galvatro.ltl.constants.Constants.clientId);
            Log.d("Consignor", "Request=> " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    private void showKeyboard() {
        // imm is first set here on resume, so hideKeyboard does nothing before the dialog has
        // resumed.
        imm = (InputMethodManager) search.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Posting defers focus and showing the keyboard until the view is attached and laid out.
        search.post(new Runnable() {
            @Override
            public void run() {
                search.requestFocus();
                if (imm != null)
                    imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void hideKeyboard() {
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }
    }

}
