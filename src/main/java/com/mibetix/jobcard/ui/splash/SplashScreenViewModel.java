/*
 * Thin AndroidViewModel that forwards the fetch and both LiveData getters to the shared
 * SplashScreenRepo, keeping no state besides that reference. Each repo getter returns a fresh
 * LiveData, so calling these getters again leaves earlier observers without future results.
 */
package com.mibetix.jobcard.ui.splash;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class SplashScreenViewModel extends AndroidViewModel {

    private SplashScreenRepo splashScreenRepo;

    public SplashScreenViewModel(Application application) {
        super(application);
        splashScreenRepo = SplashScreenRepo.getInstance();
    }

    public void getApplicationUpdateDeatils() {
        splashScreenRepo.getApplicationUpdateDeatils();
    }

    public MutableLiveData<AppDetailsResponse> getApplicationUpdateDeatilsLiveData() {
        return splashScreenRepo.getAppDetailsResponseMutableLiveData();
    }

    public MutableLiveData<String> getErrorValue() {
        return splashScreenRepo.getErrorValue();
    }

}
