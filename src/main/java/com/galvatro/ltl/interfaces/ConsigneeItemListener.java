package com.galvatro.ltl.interfaces;

import com.galvatro.ltl.models.ConsigneeModel;

/**
 * Receives a selected consignee along with a caller-supplied purpose string.
 */
public interface ConsigneeItemListener {
    void onSelected(ConsigneeModel consigneeModel, String purpose);
}
