/*
 * Android view model tied to the application context that holds no state or behaviour of its own.
 */
package com.mibetix.jobcard.ui.vehicle_details;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class VehicleDetailsViewModel extends AndroidViewModel {
    public VehicleDetailsViewModel(@NonNull Application application) {
        super(application);
    }
}
