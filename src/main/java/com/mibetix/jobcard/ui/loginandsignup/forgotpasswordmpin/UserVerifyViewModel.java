/*
 * Thin view model for the user-verification step. It passes a VerifyUserRequest to the shared
 * UserVerifyRepo for either a plain or an MPIN verify call, and exposes the repository's response
 * and error LiveData for the screen to observe. It keeps no results of its own, so callers observe
 * getVerifyUser and getErrorValue and then call callUserVerify or callUserVerifyMpin.
 */
package com.mibetix.jobcard.ui.loginandsignup.forgotpasswordmpin;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mibetix.jobcard.models.request.VerifyUserRequest;
import com.mibetix.jobcard.models.response.GetVerifyUserResponse;
import com.mibetix.jobcard.repositories.UserVerifyRepo;

public class UserVerifyViewModel extends AndroidViewModel {

    private UserVerifyRepo userVerifyRepo;
    private MutableLiveData<String> errorValue;

    public UserVerifyViewModel(@NonNull Application application) {
        super(application);
        // The repository gets the Application rather than an Activity, so it holds no screen
        // context from here.
        userVerifyRepo = UserVerifyRepo.getInstance(application);
    }

    /**
     * isSignUp is passed through unchanged; its meaning lives in the repository.
     */
    public void callUserVerify(VerifyUserRequest verifyUserRequest, boolean isSignUp) {
        userVerifyRepo.verifyUser(verifyUserRequest, isSignUp);
    }

    public void callUserVerifyMpin(VerifyUserRequest verifyUserRequest, boolean isSignUp) {
        userVerifyRepo.verifyUserMpin(verifyUserRequest, isSignUp);
    }


    public MutableLiveData<GetVerifyUserResponse> getVerifyUser() {
        return userVerifyRepo.getVerifyUser();
    }


    public MutableLiveData<String> getErrorValue() {
        return userVerifyRepo.getErrorValue();
    }

}
