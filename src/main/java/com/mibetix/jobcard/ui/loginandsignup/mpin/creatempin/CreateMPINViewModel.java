/*
 * AndroidViewModel whose only member is a constructor handing the Application to its superclass;
 * the activity here uses LoginViewModel.
 */
package com.mibetix.jobcard.ui.loginandsignup.mpin.creatempin;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class CreateMPINViewModel extends AndroidViewModel {
    public CreateMPINViewModel(@NonNull Application application) {
        super(application);
    }
}
