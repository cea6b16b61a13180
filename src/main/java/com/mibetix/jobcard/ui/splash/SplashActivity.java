/*
 * Acts as the app's launch screen. It stops on a rooted device, an emulator or when there is no
 * network, showing only a toast. Otherwise it waits two seconds, asks the view model to fetch app
 * details and observes the outcome. On success it compares the server's version name with the
 * built-in "2.1.4" and either shows a blocking update dialog or routes to login or the main
 * screen. Error strings from the repo are turned into toasts.
 */
package com.mibetix.jobcard.ui.splash;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.interfaces.UrlResponse;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.CheckIsUpdateReady;
import com.mibetix.jobcard.utils.DeviceUtil;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.SecurePreferences;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private SplashScreenViewModel splashScreenViewModel;
    /**
     * Latest server version name, set in the details observer; it is empty when the response's
     * data list is empty.
     */
    private String playStoreAppVersionName;


    /* Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The view model is scoped to this activity, and its repo is a single shared instance.
        splashScreenViewModel = ViewModelProviders.of(this).get(SplashScreenViewModel.class);
        intView();

        // FLAG_LAYOUT_NO_LIMITS lets the splash layout draw under the system bars; it is set only
        // on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }

    private void intView() {

        // The checks run in order: rooted, then emulator, then network. Any failing check only
        // shows a toast and leaves the user on the splash screen with no navigation.
        if (DeviceUtil.isDeviceRooted(SplashActivity.this)) {
            Utilities.showToast(SplashActivity.this, "Please do not run the application on the rooted device.");
        } else if (NetworkUtil.isEmulator()) {
            Utilities.showToast(SplashActivity.this, "Please do not run the application on the external emulator.");
        } else {
            if (!NetworkUtil.hasNetworkConnection(SplashActivity.this)) {
                Utilities.showToast(SplashActivity.this, MainApplication.getInstance().getString(R.string.network_error));
            } else {
                // The 2000 ms delay keeps the splash visible before the request. The Handler uses
                // the main thread's looper, so the observers are attached on the main thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        splashScreenViewModel.getApplicationUpdateDeatils();
                        // Each call to this getter swaps in a new LiveData inside the repo, so it
                        // must be observed before the response is posted. The observer follows
                        // this activity's lifecycle.
                        splashScreenViewModel.getApplicationUpdateDeatilsLiveData().observe(SplashActivity.this, new Observer<AppDetailsResponse>() {
                            @Override
                            public void onChanged(AppDetailsResponse appDetailsResponse) {
                                // An empty data list gives an empty name.
                                Log.d("AppDetailsResponse8799", appDetailsResponse.getMessage());
                                playStoreAppVersionName = appDetailsResponse.getData().isEmpty() ? "" : appDetailsResponse.getData().get(0).getVersionName();
                                // The server name is compared with the literal "2.1.4". A server
                                // name of "2.1.5" shows the update dialog, while "2.1.4" or an
                                // empty name goes straight on to navigation.
                                if (!Validator.isNullOrEmpty(playStoreAppVersionName) && !Validator.isNullOrEmpty("2.1.4") && !Validator.isSame(playStoreAppVersionName, "2.1.4")) {
                                    showAppUpdateDialog(playStoreAppVersionName);
                                } else {
                                    callSplashScreen();
                                }
                            }
                        });

                        // Error strings take three forms: the APP_EXCEPTION marker, a JSON body
                        // whose "message" field is shown, or plain text shown as is. An empty
                        // string shows nothing, and a lost connection takes priority over any
                        // message.
                        splashScreenViewModel.getErrorValue().observe(SplashActivity.this, new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                ProgressBarUtil.dismissProgressbar();
                                if (!NetworkUtil.hasNetworkConnection(SplashActivity.this)) {
                                    Utilities.showToast(SplashActivity.this, MainApplication.getInstance().getString(R.string.network_error));
                                } else if (!Validator.isNullOrEmpty(s)) {
                                    if (s.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                                        Utilities.showToast(SplashActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                                    } else if (s.contains("{")) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            Utilities.showToast(SplashActivity.this, jsonObject.get("message").toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Utilities.showToast(SplashActivity.this, MainApplication.getInstance().getString(R.string.something_went_wrong));
                                        }
                                    } else {
                                        Utilities.showToast(SplashActivity.this, s);
                                    }
                                }
                            }
                        });
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * CheckIsUpdateReady is given the web store page URL and reports a string back through
     * UrlResponse. That string is compared with "2.1.4" the same way as the server version, and
     * any error goes on to navigation as if the app were up to date.
     */
    private void playStoreUpdateVersion() {
        CheckIsUpdateReady checkIsUpdateReady = new CheckIsUpdateReady("https://play.google.com/store/apps/details?id=com.mibetix.jobcard&hl=en-GB", new UrlResponse() {
            @Override
            public void onReceived(String str) {
                if (!Validator.isNullOrEmpty(str) && !Validator.isNullOrEmpty("2.1.4") && !Validator.isSame(str, "2.1.4")) {
                    showAppUpdateDialog(str);
                } else {
                    callSplashScreen();
                }
            }

            @Override
            public void onErrorReceived(String error) {
                callSplashScreen();
            }
        });
        checkIsUpdateReady.execute();
    }

    /**
     * The dialog cannot be cancelled and has only an UPDATE button, so the user cannot move past
     * the splash screen from it.
     */
    private void showAppUpdateDialog(String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert = builder.create();
        alert.setTitle("New Version Available " + version);
        alert.setCancelable(false);
        alert.setMessage(getString(R.string.update_app_sub_titile));
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "UPDATE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mibetix.jobcard&hl=en-GB")));
                }
            }
        });
        alert.show();
        // The message view is looked up only after show(), because the dialog's content views are
        // created when it is shown.
        TextView textView = alert.findViewById(android.R.id.message);
        textView.setTextSize(15);
    }


    /**
     * An empty or null stored login name goes to LoginActivity, and any other name goes to
     * MainActivity. finish() in both branches removes the splash from the back stack, so Back does
     * not return here.
     */
    private void callSplashScreen() {
        if (Validator.isNullOrEmpty(SecurePreferences.getInstance().getUserLogName())) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }
}
