package com.mibetix.jobcard.utils;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;

/**
 * Shared constants. The two key fields are assigned at login (LoginViewModel.saveLoginResponse).
 */
public class AppConstant {

    /**
     * Posted to the error LiveData by the repositories when a response could not be handled;
     * screens compare with equalsIgnoreCase and show a generic message.
     */
    public static final String APP_EXCEPTION = "APP_EXCEPTION";

    /** Media type of the plain-text parts of multipart uploads. */
    public static final MediaType MEDIA_TYPE_TXT = MediaType.parse("text/plain");

    public static SecretKey secretKey;
    public static SecretKeySpec secrete_key_spec;
}
