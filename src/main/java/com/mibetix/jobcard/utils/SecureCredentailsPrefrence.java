package com.mibetix.jobcard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the remembered login credentials in their own private SharedPreferences file, apart from
 * "mypre" (which only holds the remember flag and is cleared on its own). Each value is stored as
 * Base64 of a random 12-byte IV followed by its AES/GCM ciphertext.
 */
public class SecureCredentailsPrefrence {
    private static final String PREF_NAME = "credentials";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final Charset CHARSET = StandardCharsets.UTF_8;
    private static final int IV_LENGTH = 12;

    private static SecureCredentailsPrefrence instance;

    private final SharedPreferences preferences;
    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private SecureCredentailsPrefrence(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest("CREDENTIALS_KEY_PLACEHOLDER".getBytes(CHARSET));
            key = new SecretKeySpec(keyBytes, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static SecureCredentailsPrefrence getInstance() {
        if (instance == null) {
            instance = new SecureCredentailsPrefrence(MainApplication.getContext());
        }
        return instance;
    }

    /**
     * A null value removes the key.
     */
    public void put(String name, String value) {
        if (value == null) {
            preferences.edit().remove(name).apply();
            return;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(CHARSET));
            byte[] stored = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
            preferences.edit().putString(name, Base64.encodeToString(stored, Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns "" when the key is absent or its value cannot be decrypted.
     */
    public String getString(String name) {
        String stored = preferences.getString(name, null);
        if (stored == null) {
            return "";
        }
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), CHARSET);
        } catch (Exception e) {
            return "";
        }
    }
}
