/*
 * Lets ViewModelProvider build a DashboardViewModel, whose constructor needs a filter request,
 * using MainApplication.getInstance() as the Application.
 */
package com.mibetix.jobcard.ui.dashboard;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mibetix.jobcard.models.request.GetDashJobServiceRequest;
import com.mibetix.jobcard.utils.MainApplication;

public class DashboardViewModelFactory implements ViewModelProvider.Factory {

    GetDashJobServiceRequest getDashJobServiceRequest;

    public  DashboardViewModelFactory(GetDashJobServiceRequest getDashJobServiceRequest)
    {
        this.getDashJobServiceRequest=getDashJobServiceRequest;

    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked, and a DashboardViewModel is always returned.
        // ViewModelProvider calls create only when its store has no instance yet, so the request
        // held here is used only for that first build.
        return (T) new DashboardViewModel(MainApplication.getInstance(),getDashJobServiceRequest);
    }
}
