package com.mibetix.jobcard.design_utility.custom_spinner;

import java.util.List;

/**
 * Holds the listener contract of a multi-selection spinner. The app's multi-select field is
 * MultiSpinnerSearch, so only this interface is needed here.
 */
public final class MultiSelectionSpinner {

    private MultiSelectionSpinner() {
    }

    public interface OnMultipleItemsSelectedListener {

        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }
}
