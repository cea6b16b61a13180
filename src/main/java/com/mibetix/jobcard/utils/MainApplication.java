package com.mibetix.jobcard.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.UUID;

/**
 * Application class: holds the process-wide instance and the session fields of the logged-in
 * user. MainActivity refills blank fields from SecurePreferences; logout and a 406 blank them.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    /** Sent as the device token of MPIN requests; set once in onCreate. */
    public static String DEVICE_ID;

    private String API_NAME;
    private String session_token;
    private String userLoginName;
    private String primOrgId;
    private String userIntId;
    private String ownById;
    private String dealerCode;
    private String empAdd;
    private String empMob;
    private String userOrg;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: ServiceGenerator and SecurePreferences read it in their initialisers.
        instance = this;
        // Camera outputs and downloaded PDFs are handed to other apps as file:// URIs.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        FirebaseApp.initializeApp(this);
        DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (DEVICE_ID == null || DEVICE_ID.trim().isEmpty()) {
            // No platform id: keep a generated one so the MPIN requests send the same id each time.
            SharedPreferences preferences = getSharedPreferences("device", Context.MODE_PRIVATE);
            DEVICE_ID = preferences.getString("device_id", null);
            if (DEVICE_ID == null) {
                DEVICE_ID = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", DEVICE_ID).apply();
            }
        }
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Deletes the contents of the app's cache directory.
     */
    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
        }
        return dir != null && dir.delete();
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getPrimOrgId() {
        return primOrgId;
    }

    public void setPrimOrgId(String primOrgId) {
        this.primOrgId = primOrgId;
    }

    public String getUserIntId() {
        return userIntId;
    }

    public void setUserIntId(String userIntId) {
        this.userIntId = userIntId;
    }

    public String getOwnById() {
        return ownById;
    }

    public void setOwnById(String ownById) {
        this.ownById = ownById;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getEmpAdd() {
        return empAdd;
    }

    public void setEmpAdd(String empAdd) {
        this.empAdd = empAdd;
    }

    public String getEmpMob() {
        return empMob;
    }

    public void setEmpMob(String empMob) {
        this.empMob = empMob;
    }

    public String getUserOrg() {
        return userOrg;
    }

    public void setUserOrg(String userOrg) {
        this.userOrg = userOrg;
    }
}
