package com.galvatro.ltl.interfaces;

import com.galvatro.ltl.models.ConsigneeModel;

/**
 * Receives a selected consignee with the name typed in the search box, or "" when a row is tapped.
 */
public interface ConsigneeItemListener {
    void onSelected(ConsigneeModel consigneeModel, String searchedName);
}
