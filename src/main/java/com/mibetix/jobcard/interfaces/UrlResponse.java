/*
 * Two-method callback: onReceived is handed a response string and onErrorReceived an error string.
 */
package com.mibetix.jobcard.interfaces;

public interface UrlResponse {
    void onReceived(String response);
    void onErrorReceived(String error);
}
