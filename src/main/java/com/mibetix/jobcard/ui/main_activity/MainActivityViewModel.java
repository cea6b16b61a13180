/*
 * Declares MainActivityViewModel, a ViewModel subclass with no state or methods.
 */
package com.mibetix.jobcard.ui.main_activity;

import androidx.lifecycle.ViewModel;

public class MainActivityViewModel extends ViewModel {
}
