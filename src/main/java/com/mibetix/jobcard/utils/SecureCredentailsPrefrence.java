package com.mibetix.jobcard.utils;

/**
 * Keeps the remembered login credentials encrypted in a SecurePreferences of their own file,
 * apart from "mypre" (which only holds the remember flag and is cleared on its own) and from the
 * session file that logout clears. An absent key reads as null.
 */
public class SecureCredentailsPrefrence {

    private static SecurePreferences instance;

    public static SecurePreferences getInstance() {
        if (instance == null) {
            instance = new SecurePreferences(MainApplication.getContext(), "credentials", "CREDENTIALS_KEY_PLACEHOLDER", true);
        }
        return instance;
    }
}
