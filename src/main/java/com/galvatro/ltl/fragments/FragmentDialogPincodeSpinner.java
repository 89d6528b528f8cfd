/*
 * Picks a pincode from a list supplied by the caller, filtering it locally on each keystroke.
 * setData copies the input into originalList, which stays fixed, and spinnerArrayList, which
 * searchItem rebuilds. A tap reported by the adapter through onSelected is forwarded to the
 * caller's listener and the dialog closes. The window is resized to full width when it resumes.
 */
package com.galvatro.ltl.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.R;
import com.galvatro.ltl.adapters.SpinnerPincodeAdapter;
import com.galvatro.ltl.interfaces.SpinnerItemSelectedId;
import com.galvatro.ltl.models.PincodeModel;

import java.util.ArrayList;

public class FragmentDialogPincodeSpinner extends DialogFragment implements SpinnerItemSelectedId, View.OnClickListener {

    /**
     * Filtered view over originalList; the adapter is rebuilt on it after every search.
     */
    private ArrayList<PincodeModel> spinnerArrayList;
    private RecyclerView rvListOfClients;
    private String title;
    private SpinnerItemSelectedId listener;
    private EditText search;
    private SpinnerPincodeAdapter listAdapter;
    private ArrayList<PincodeModel> originalList;
    private TextView tvTitle;
    private ImageView ivCross;

    /**
     * Must be called before showing; without it originalList stays null and onActivityCreated
     * dismisses the dialog.
     */
    public void setData(ArrayList<PincodeModel> pincodes, String title, SpinnerItemSelectedId listener) {
        spinnerArrayList = new ArrayList<>();
        spinnerArrayList.clear();
        spinnerArrayList.addAll(pincodes);
        originalList = new ArrayList<>();
        originalList.clear();
        originalList.addAll(pincodes);
        this.title = title;
        this.listener = listener;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dailoglayout,container,false);
        tvTitle = view.findViewById(R.id.title);
        rvListOfClients = view.findViewById(R.id.list);
        search = view.findViewById(R.id.search);
        ivCross = view.findViewById(R.id.iv_cross);
        ivCross.setOnClickListener(this);
        rvListOfClients.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recreated by the system, the dialog has neither the caller's data nor its listener.
        if (originalList == null) {
            dismiss();
            return;
        }
        tvTitle.setText(title);
        // Starts with every pincode listed because no filter has been applied.
        setSpinnerAdapter(spinnerArrayList);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed so spaces alone count as empty text and bring back the full list.
                String text = s.toString().trim();
                searchItem(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cross) {
            dismiss();
        }
    }

    private void setSpinnerAdapter(ArrayList<PincodeModel> spinnerArrayList) {
        listAdapter = new SpinnerPincodeAdapter(getActivity(), spinnerArrayList, FragmentDialogPincodeSpinner.this);
        rvListOfClients.setAdapter(listAdapter);
    }

    /**
     * Keeps pincodes whose text contains the search string anywhere, so 110045 stays for the text
     * 004 but not for 104; empty text restores all entries.
     */
    private void searchItem(String textToSearch) {
        spinnerArrayList.clear();
        if(textToSearch.length()>0) {
            for (int i = 0; i < originalList.size(); i++) {
                if (originalList.get(i).getPincode().toLowerCase().contains(textToSearch.toLowerCase())) {
                    spinnerArrayList.add(originalList.get(i));
                }
            }
        } else {
            spinnerArrayList.addAll(originalList);
        }
        setSpinnerAdapter(spinnerArrayList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width fills the screen and height wraps the list; getDialog is non-null only while shown
        // as a dialog.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);



    }

    @Override
    public void onSelected(int itemPosition, String id, String name) {
        // Forwarding is skipped without a listener, but the dialog still closes on every
        // selection.
        if (listener!=null) listener.onSelected(itemPosition,id,name);
        dismiss();
    }

}
