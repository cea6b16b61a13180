package com.mibetix.jobcard.design_utility.custom_spinner;

import java.util.List;

/**
 * Told the selected entries when the user confirms a MultiSpinnerSearch dialog.
 */
public interface SpinnerListener {

    void onItemsSelected(List<KeyPairBoolData> items);
}
