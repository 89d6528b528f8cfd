/*
 * Runs a four-page shipment entry flow in one frame layout by stacking a basic, address, packet
 * and remark fragment and keeping the visible page number in the static page field. Each
 * set*Fragment method shows its page in one of two ways: it adds a new fragment whose back-stack
 * entry is named after its tag, or, when that tag is already present, it pops back to that entry.
 * It then redraws the progress circles through setPageCircle. setData reads an editable flag from
 * the launching intent; editing loads a docket model and shows forward and backward arrows, while
 * otherwise an order model is loaded and the arrows are hidden. Going back pops one entry and
 * takes the remaining entry count as the page number.
 */
package com.galvatro.ltl.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.galvatro.ltl.R;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.fragments.ShipmentAddressInfoFragment;
import com.galvatro.ltl.fragments.ShipmentBasicInfoFragment;
import com.galvatro.ltl.fragments.ShipmentPacketInfoFragment;
import com.galvatro.ltl.fragments.ShipmentRemarkInfoFragment;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.models.ShipmentCreateModel;

public class CreateDocketActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout frameLayout;
    /**
     * Filled only when the intent is not marked editable; in the editable case it stays unset.
     */
    public OrderModel orderModel;
    public String orderId;
    public String orderNo;
    /**
     * Stays null unless the intent is marked editable.
     */
    public DocketModel docketModel = null;
    public ShipmentCreateModel shipmentCreateModel;
    public boolean isEditable;
    /**
     * Static, so one value is shared by every instance of this activity; each set*Fragment method
     * and onBackPressed rewrites it, and moveScreen reads it to pick the current fragment.
     */
    public static int page = 1;
    private ImageView ivPage1,ivPage2,ivPage3,ivPage4;
    private ImageView ivBack;
    private ImageView ivForwardPage,ivBackwardPage;
    /**
     * Ordered by page, so index 0 belongs to page 1; setPageSelected relies on this order.
     */
    private int[] pageIds = {R.id.tv_page_one,R.id.tv_page_two,R.id.tv_page_three,R.id.tv_page_four};
    /**
     * Never changed in this class, so setData always stores "0" as the shipment type.
     */
    private int shipmentType = 0;

    /**
     * Values passed to moveScreen to tell the two arrow directions apart.
     */
    public interface ScrollType{
        int FORWARD = 0;
        int BACKWARD = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docket_create);
        // setPageCircle dereferences shipmentCreateModel and the ivPage views, so initListener and
        // initUI must already have run when this line is reached.
        setBasicInfoFragment();
    }

    @Override
    public void initUI() {
        frameLayout = findViewById(R.id.frame_layout);
        ivBack = findViewById(R.id.iv_back);
        ivPage1 = findViewById(R.id.iv_page1);
        ivPage2 = findViewById(R.id.iv_page2);
        ivPage3 = findViewById(R.id.iv_page3);
        ivPage4 = findViewById(R.id.iv_page4);
        ivForwardPage = findViewById(R.id.iv_forward);
        ivBackwardPage = findViewById(R.id.iv_backward);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        // Created here because setPageCircle and setData both write into it and would fail on a
        // null model.
        shipmentCreateModel= new ShipmentCreateModel();
    }

    @Override
    public void setData() {
        getDataFromBundle();
        // Concatenating with "" turns the int into its decimal string, so 0 becomes "0".
        shipmentCreateModel.setShipmentType(shipmentType + "");
    }

    /**
     * Touches the arrow views, so it needs initUI to have run first.
     */
    private void getDataFromBundle() {
        isEditable = getIntent().getBooleanExtra("EDITABLE_TYPE", false);
        orderId = getIntent().getStringExtra(Constants.ORDER_ID);
        orderNo = getIntent().getStringExtra(Constants.ORDER_NO);

        // Page navigation arrows are only offered when editing an existing docket
        if (isEditable) {
            docketModel = getIntent().getParcelableExtra("DOCKET_MODEL");
            ivForwardPage.setVisibility(View.VISIBLE);
            ivBackwardPage.setVisibility(View.VISIBLE);
            // Click listeners are attached only in this branch; in the other branch the arrows are
            // hidden and have no listener.
            ivForwardPage.setOnClickListener(this);
            ivBackwardPage.setOnClickListener(this);
        }
        else {
            orderModel = getIntent().getParcelableExtra("ORDER_MODEL");
            ivForwardPage.setVisibility(View.GONE);
            ivBackwardPage.setVisibility(View.GONE);
        }

    }

    /**
     * A fragment already added under its tag is brought back by popping the stack down to its entry.
     * Otherwise it is added, and every add pushes an entry named after the fragment's tag.
     */
    public void setBasicInfoFragment() {
        setPageCircle(1);
        page = 1;
        if (getSupportFragmentManager().findFragmentByTag("basicInfoFrag") != null) {
            // Flag 0 keeps the named entry and pops only the entries above it, and it does so at
            // once. Example: with basic, address and packet stacked, this call pops packet and
            // address, leaving basic on top.
            getSupportFragmentManager().popBackStackImmediate("basicInfoFrag", 0);
        } else {
            // The fragment is added rather than replaced, so earlier pages stay in the frame
            // layout underneath the new one.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, new ShipmentBasicInfoFragment(), "basicInfoFrag")
                    .addToBackStack("basicInfoFrag")
                    .commit();
        }
    }

    public void setAddressInfoFragment() {
        setPageCircle(2);
        page = 2;
        if (getSupportFragmentManager().findFragmentByTag("addressInfoFrag") != null) {
            // Unlike the basic page, this pop is scheduled and not immediate, so page and the
            // circles are already updated before the stack actually changes.
            getSupportFragmentManager().popBackStack("addressInfoFrag", 0);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, new ShipmentAddressInfoFragment(), "addressInfoFrag")
                    .addToBackStack("addressInfoFrag")
                    .commit();
        }
    }

    public void setPacketInfoFragment() {
        setPageCircle(3);
        page = 3;
        if (getSupportFragmentManager().findFragmentByTag("packetInfoFrag") != null) {
            getSupportFragmentManager().popBackStack("packetInfoFrag", 0);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, new ShipmentPacketInfoFragment(), "packetInfoFrag")
                    .addToBackStack("packetInfoFrag")
                    .commit();
        }
    }

    public void setRemarkInfoFragment() {
        setPageCircle(4);
        page = 4;
        if (getSupportFragmentManager().findFragmentByTag("remarkInfoFrag") != null) {
            getSupportFragmentManager().popBackStack("remarkInfoFrag", 0);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, new ShipmentRemarkInfoFragment(), "remarkInfoFrag")
                    .addToBackStack("remarkInfoFrag")
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // With more than one entry there is an earlier page to return to. Because pages are added
        // in order, the entry count equals the page number.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate();
            Log.d("CreateShipment Id",fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getId() + "");
            // Example: stacked basic, address and packet give 3 entries; one pop leaves 2, so page
            // 2 is shown and marked.
            setPageCircle(fm.getBackStackEntryCount());
            page = fm.getBackStackEntryCount();
        } else {
            // Only the first page is left, so the activity is closed instead of emptying the
            // container.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_forward:
                moveScreen(ScrollType.FORWARD);
                break;

            case R.id.iv_backward:
                moveScreen(ScrollType.BACKWARD);
                break;
        }
    }

    /**
     * Forward asks the visible page's fragment to save, and backward reuses onBackPressed.
     * Backward on page 1 and forward on page 4 do nothing.
     */
    private void moveScreen(int scrollType) {

        if (page == 1) {
            if (scrollType == ScrollType.FORWARD) {
                // The fragment is looked up by the same tag it was added under in
                // setBasicInfoFragment.
                ShipmentBasicInfoFragment shipmentBasicInfoFragment = (ShipmentBasicInfoFragment) getSupportFragmentManager().findFragmentByTag("basicInfoFrag");
                shipmentBasicInfoFragment.save();
            }
        }
        else if (page == 2) {
            if (scrollType == ScrollType.FORWARD) {
                ShipmentAddressInfoFragment shipmentAddressInfoFragment = (ShipmentAddressInfoFragment) getSupportFragmentManager().findFragmentByTag("addressInfoFrag");
                shipmentAddressInfoFragment.save();
            }
            else {
                onBackPressed();
            }
        }
        else if (page == 3) {
            if (scrollType == ScrollType.FORWARD) {
                ShipmentPacketInfoFragment shipmentPacketInfoFragment = (ShipmentPacketInfoFragment) getSupportFragmentManager().findFragmentByTag("packetInfoFrag");
                shipmentPacketInfoFragment.save();
            }
            else {
                onBackPressed();
            }
        }
        else if (page == 4) {
            if (scrollType == ScrollType.BACKWARD) {
                onBackPressed();
            }
        }

    }

    /**
     * index is 1-based. Example: index 3 marks the first three circles as selected and the fourth
     * grey; 0 greys all of them.
     */
    private void setPageSelected(int index) {
        for (int i = 0; i < pageIds.length; i++){
            if(i <= index - 1){
                findViewById(pageIds[i]).setBackgroundResource(R.drawable.circle_selected);
            }else{
                findViewById(pageIds[i]).setBackgroundResource(R.drawable.circle_grey);
            }
        }
    }

    private void setPageCircle(int pageNo) {
        setPageSelected(pageNo);
        // A pageNo outside 1 to 4 only updates the circles drawn by setPageSelected.
        switch (pageNo) {
            case 1:
                // Returning to page 1 drops any saved address info, so it must be entered again on
                // page 2.
                shipmentCreateModel.setAddressInfoModel(null);
                ivPage1.setImageResource(R.drawable.filled_circle);
                ivPage2.setImageResource(R.drawable.circle);
                ivPage3.setImageResource(R.drawable.circle);
                ivPage4.setImageResource(R.drawable.circle);
                break;
            case 2:
                // Returning to page 2 drops any saved packet info. Pages 3 and 4 leave the model
                // untouched.
                shipmentCreateModel.setPacketInfoModel(null);
                ivPage1.setImageResource(R.drawable.circle);
                ivPage2.setImageResource(R.drawable.filled_circle);
                ivPage3.setImageResource(R.drawable.circle);
                ivPage4.setImageResource(R.drawable.circle);
                break;
            case 3:
                ivPage1.setImageResource(R.drawable.circle);
                ivPage2.setImageResource(R.drawable.circle);
                ivPage3.setImageResource(R.drawable.filled_circle);
                ivPage4.setImageResource(R.drawable.circle);
                break;
            case 4:
                ivPage1.setImageResource(R.drawable.circle);
                ivPage2.setImageResource(R.drawable.circle);
                ivPage3.setImageResource(R.drawable.circle);
                ivPage4.setImageResource(R.drawable.filled_circle);
                break;
        }
    }
}
