/*
 * Keeps the app's user and session strings in an Android SharedPreferences file. Every stored
 * value is encrypted with AES in CBC mode, and when key encryption is on, every entry name is
 * encrypted with AES in ECB mode; both are stored as Base64 text. One instance is built lazily by
 * getInstance and shared. Its constructor creates three ciphers, and initCiphers binds them all to
 * one key derived by SHA-256 from the secure key string. Writes go through put, which encrypts the
 * name with toKey and the value with putValue and encrypt. Reads check contains, fetch the stored
 * text and pass it to decrypt; the named getters and setters each wrap this path for one constant
 * entry name.
 */
package com.mibetix.jobcard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {
    /**
     * Used only for entry names. ECB takes no IV, so the same name always encrypts to the same
     * text, which lets a later lookup find the entry written earlier.
     */
    private static final String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";

    private static final Charset CHARSET = StandardCharsets.UTF_8;
    /**
     * Used for values by writer and reader, which share one key and one IV from getIv, so reader
     * can undo what writer produced.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Name of the preferences file that the shared instance opens.
     */
    private static final String PREF_NAME = "HMSI";
    private static final String DEVICE_ID = "DEVICE_ID";
    private static final String PRIMARY_POSITION_ID = "PRIMARY_POSITION_ID";
    /**
     * The backing store, opened in MODE_PRIVATE by the constructor and used by every read and
     * write.
     */
    private SharedPreferences preferences;
    /**
     * Created once and reused for every value encryption. Each doFinal returns the cipher to its
     * initialised state, so every call starts again from the same IV.
     */
    private Cipher writer;
    private Cipher reader;
    /**
     * Encrypts entry names only, and only when encryptKeys is true.
     */
    private Cipher keyWriter;

    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static SecurePreferences instance;
    /**
     * When true, toKey encrypts each entry name, so the names stored in the file are Base64 text
     * rather than the plain constants below.
     */
    private boolean encryptKeys;

    /**
     * Plain entry names. Each getter and setter pair below passes one of them to toKey, so the
     * stored name is its encrypted form when encryptKeys is true.
     */
    private static final String SESSION_TOKEN = "Session_Token";
    private static final String USER_CITY = "USER_CITY";
    private static final String USER_DIV_ID = "USER_DIV_ID";
    private static final String USER_ORG = "USER_ORG";
    private static final String USER_DEAL_CODE = "USER_DEAL_CODE";
    private static final String USER_STATE = "USER_STATE";
    private static final String USER_PRIM_ORG_ID = "USER_PRIM_ORG_ID";
    private static final String USER_FIRST_NAME = "USER_FIRST_NAME";
    private static final String USER_LAST_NAME = "USER_LAST_NAME";
    private static final String USER_INT_ID = "USER_INT_ID";

    private static final String USER_LOG_DOM = "USER_LOG_DOM";
    private static final String USER_LOG_NAME = "USER_LOG_NAME";

    private static final String USER_POSITION_TYPE = "USER_POSITION_TYPE";
    private static final String USER_EMP_STAT = "USER_EMP_STAT";
    private static final String USER_MID_NAME = "USER_MID_NAME";
    private static final String USER_LOG_TYPE = "USER_LOG_TYPE";
    private static final String USER_PARTY_CODE = "USER_PARTY_CODE";
    private static final String USER_DESIGNATION = "USER_DESIGNATION";
    private static final String USER_EMP_ADD = "USER_EMP_ADD";
    private static final String USER_CELL_NO = "USER_CELL_NO";
    private static final String USER_MOBILE_NO = "USER_MOBILE_NO";
    private static final String USER_SAP_INDUST_KEY = "USER_SAP_INDUST_KEY";
    private static final String USER_NETWORK_TYPE = "USER_NETWORK_TYPE";
    private static final String USER_DEALER_CODE = "USER_DEALER_CODE";
    private static final String USER_ID = "USER_ID";
    private static final String LOGIN_RESPONSE = "loginResponse";
    private static final String APP_NAME = "app_name";



    SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) throws SecurePreferencesException {
        try {
            this.writer = Cipher.getInstance(TRANSFORMATION);
            this.reader = Cipher.getInstance(TRANSFORMATION);
            // The ciphers must exist before initCiphers runs, because getIv reads the block size
            // from writer.
            this.keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);

            initCiphers(secureKey);

            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            // Checked setup errors are rewrapped as the unchecked SecurePreferencesException, so
            // code that builds an instance need not declare them.
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Builds the shared instance on the first call, using the context from
     * MainApplication.getContext(), the HMSI file and key encryption on, then returns that same
     * object on every later call.
     */
    public static SecurePreferences getInstance(){
        if(null==instance){
            instance = new SecurePreferences(MainApplication.getContext(), PREF_NAME, "SECRET_KEY_PLACEHOLDER", true);
        }
        return instance;
    }
    /**
     * Runs one complete encrypt or decrypt pass. Any failure, such as bad padding on decrypt,
     * yields an empty array instead of an exception, so callers see an empty result rather than an
     * error.
     */
    private static byte[] convert(Cipher cipher, byte[] bs) throws SecurePreferencesException {
        try {
            return cipher.doFinal(bs);
        }
        catch (Exception e){
            return new byte[0];
        }
    }

    /**
     * Binds all three ciphers to the same 32-byte key. Writer and reader also share one IV, while
     * keyWriter is initialised without one.
     */
    protected void initCiphers(String secureKey) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        IvParameterSpec ivSpec = getIv();
        SecretKeySpec secretKey = getSecretKey(secureKey);

        writer.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        reader.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        keyWriter.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    protected IvParameterSpec getIv() {
        // AES has a 16-byte block, so the IV is the first 16 bytes of the fixed string below. That
        // string must be at least one block long, or arraycopy throws.
        byte[] iv = new byte[writer.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, writer.getBlockSize());
        return new IvParameterSpec(iv);
    }

    /**
     * Wraps the SHA-256 digest of the key string as the AES key; the 32-byte digest gives a
     * 256-bit key.
     */
    protected SecretKeySpec getSecretKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] keyBytes = createKeyBytes(key);
        return new SecretKeySpec(keyBytes, TRANSFORMATION);

    }

    protected byte[] createKeyBytes(String key) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(SECRET_KEY_HASH_TRANSFORMATION);
        md.reset();
        // Hashing the UTF-8 bytes maps a secure key string of any length to exactly 32 bytes,
        // which is one of the sizes AES accepts.
        byte[] keyBytes = md.digest(key.getBytes(CHARSET));

        return keyBytes;
    }

    /**
     * It updates a key in the preferences by encrypting its value;
     * a null value removes the key
     */
    public void put(String key, String value) {
        // Both branches pass the name through toKey, so a removal reaches the same entry that an
        // earlier put created.
        if (value == null) {
            // commit writes to disk before returning; its boolean result is not checked.
            preferences.edit().remove(toKey(key)).commit();
        } else {
            putValue(toKey(key), value);
        }
    }

    /**
     * It tells whether a given key exists in the preferences
     * @return true if the key exists
     */
    public boolean containsKey(String key) {
        // Checks the encrypted name, so it finds only entries written with the same key and the
        // same encryptKeys setting.
        return preferences.contains(toKey(key));
    }

    /**
     * It removes the key value pair from the preferences
     */
    public void removeValue(String key) {
        preferences.edit().remove(toKey(key)).commit();
    }

    /**
     * It fetches the decrypted value of a given key from the preferences
     * @return the decrypted value, or null if the key is absent
     */
    public String getString(String key) throws SecurePreferencesException {
        // Returns null when the entry is absent, but an empty string when it exists and cannot be
        // decoded or decrypted.
        if (preferences.contains(toKey(key))) {
            String securedEncodedValue = preferences.getString(toKey(key), null);
            return decrypt(securedEncodedValue);
        }
        return null;
    }

    /**
     * It removes all the items in the preferences
     */
    public void clear() {
        // Removes every entry in the file, not only those written through the named setters.
        preferences.edit().clear().commit();
    }



    private String toKey(String key) {
        // The key cipher always gives the same output for the same input, so toKey("USER_ID")
        // returns the same Base64 text on every call; contains and getString rely on this to find
        // the entry. With encryptKeys false, the plain name is used as is.
        return encryptKeys ? encrypt(key, keyWriter) : key;
    }

    private void putValue(String key, String value) throws SecurePreferencesException {
        String secureValueEncoded = encrypt(value, writer);
        preferences.edit().putString(key, secureValueEncoded).commit();
    }

    protected String encrypt(String value, Cipher writer) throws SecurePreferencesException {
        byte[] secureValue;
        try {
            // A null value throws inside this try and comes out as SecurePreferencesException. put
            // never sends a null value here, but toKey does pass key names, so a null key name
            // fails this way.
            secureValue = convert(writer, value.getBytes(CHARSET));
        } catch (Exception e) {
            throw new SecurePreferencesException(e);
        }
        // NO_WRAP keeps the Base64 text on one line. If convert failed, the empty array encodes to
        // an empty string, and that empty string is what gets stored.
        return Base64.encodeToString(secureValue, Base64.NO_WRAP);
    }

    /**
     * Returns an empty string for a null input, for undecodable Base64 and for a failed
     * decryption, so callers cannot tell these cases from a stored empty value.
     */
    protected String decrypt(final String securedEncodedValue) {
        if (securedEncodedValue != null) {
            try {
                // Malformed Base64 makes decode throw IllegalArgumentException, which the catch
                // below turns into an empty string.
                byte[] securedValue = Base64.decode(securedEncodedValue, Base64.NO_WRAP);
                byte[] value = convert(reader, securedValue);
                return new String(value, CHARSET);
            }
            catch (Exception e){
                return "";
            }
        }
        return "";
    }

    public String getDeviceId() {
        if (preferences.contains(toKey(DEVICE_ID))) {
            String securedEncodedValue = preferences.getString(toKey(DEVICE_ID), null);
            return decrypt(securedEncodedValue);
        }
        // Returns null when the entry is absent, unlike most getters here, which return an empty
        // string.
        return null;
    }

    public void setDeviceId(String deviceId) {
        put(DEVICE_ID, deviceId);
    }

    public String getPrimaryPositionId() {
        if (preferences.contains(toKey(PRIMARY_POSITION_ID))) {
            String securedEncodedValue = preferences.getString(toKey(PRIMARY_POSITION_ID), null);
            return decrypt(securedEncodedValue);
        }
        // An absent entry gives an empty string, so callers cannot use null to detect that it was
        // never set.
        return "";
    }

    public void setPrimaryPositionId(String primaryPositionId) {
        put(PRIMARY_POSITION_ID, primaryPositionId);
    }

    /**
     * Stored under the encrypted form of "Session_Token", the same entry as
     * setSessionToken/getSessionToken.
     */
    public String getSessionToken1() {
        if (preferences.contains(toKey(SESSION_TOKEN))) {
            String securedEncodedValue = preferences.getString(toKey(SESSION_TOKEN), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    /**
     * Writes the same entry as setSessionToken, so whichever of the two is called last decides the
     * stored token.
     */
    public void setSessionToken1(String primaryPositionId) {
        put(SESSION_TOKEN, primaryPositionId);
    }

    /**
     * Stores the value encrypted under the encrypted name "Session_Token", like the other values.
     */
    public void setSessionToken(String loginResponse) {
            // A null token goes through put and removes the entry instead of storing it.
            put(SESSION_TOKEN, loginResponse);

    }

    /**
     * Reads and decrypts the entry written by setSessionToken.
     */
    public String getSessionToken() {
        if (preferences.contains(toKey(SESSION_TOKEN))) {
            String securedEncodedValue = preferences.getString(toKey(SESSION_TOKEN), null);
            return decrypt(securedEncodedValue);
        }
        // Gives the same result as getSessionToken1 because both read the same entry.
        return "";
    }

    public String getUserCity() {
        if (preferences.contains(toKey(USER_CITY))) {
            String securedEncodedValue = preferences.getString(toKey(USER_CITY), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserCity(String userCity) {
        put(USER_CITY, userCity);
    }

    public String getUserDivId() {
        if (preferences.contains(toKey(USER_DIV_ID))) {
            String securedEncodedValue = preferences.getString(toKey(USER_DIV_ID), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserDivId(String userDivId) {
        put(USER_DIV_ID, userDivId);
    }


    public String getUserOrg() {
        if (preferences.contains(toKey(USER_ORG))) {
            String securedEncodedValue = preferences.getString(toKey(USER_ORG), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserOrg(String userOrg) {
        put(USER_ORG, userOrg);
    }

    public String getUserDealCode() {
        if (preferences.contains(toKey(USER_DEAL_CODE))) {
            String securedEncodedValue = preferences.getString(toKey(USER_DEAL_CODE), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserDealCode(String userDealCode) {
        put(USER_DEAL_CODE, userDealCode);
    }

    public String getUserState() {
        if (preferences.contains(toKey(USER_STATE))) {
            String securedEncodedValue = preferences.getString(toKey(USER_STATE), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserState(String userState) {
        put(USER_STATE, userState);
    }


    /**
     * Reads the USER_PRIM_ORG_ID entry written by setUserPrimaryOrgId.
     */
    public String getUserPrimaryOrgId() {
        if (preferences.contains(toKey(USER_PRIM_ORG_ID))) {
            String securedEncodedValue = preferences.getString(toKey(USER_PRIM_ORG_ID), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserPrimaryOrgId(String userState) {
        put(USER_PRIM_ORG_ID, userState);
    }

    public String getUserFirstName() {
        if (preferences.contains(toKey(USER_FIRST_NAME))) {
            String securedEncodedValue = preferences.getString(toKey(USER_FIRST_NAME), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserFirstName(String userState) {
        put(USER_FIRST_NAME, userState);
    }


    public String getUserLastName() {
        if (preferences.contains(toKey(USER_LAST_NAME))) {
            String securedEncodedValue = preferences.getString(toKey(USER_LAST_NAME), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserLastName(String userLastName) {
        put(USER_LAST_NAME, userLastName);
    }

    public String getUserIntId() {
        if (preferences.contains(toKey(USER_INT_ID))) {
            String securedEncodedValue = preferences.getString(toKey(USER_INT_ID), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserIntId(String userLastName) {
        put(USER_INT_ID, userLastName);
    }


    public String getUserLogDom() {
        if (preferences.contains(toKey(USER_LOG_DOM))) {
            String securedEncodedValue = preferences.getString(toKey(USER_LOG_DOM), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserLogDom(String userLogDom) {
        put(USER_LOG_DOM, userLogDom);
    }

    public String getUserLogName() {
        if (preferences.contains(toKey(USER_LOG_NAME))) {
            String securedEncodedValue = preferences.getString(toKey(USER_LOG_NAME), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserLogName(String userLogName) {
        put(USER_LOG_NAME, userLogName);
    }

    /**
     * Reads the USER_POSITION_TYPE entry; setUserPosition writes the same entry.
     */
    public String getUserPosition() {
        if (preferences.contains(toKey(USER_POSITION_TYPE))) {
            String securedEncodedValue = preferences.getString(toKey(USER_POSITION_TYPE), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserPosition(String userLogName) {
        put(USER_POSITION_TYPE, userLogName);
    }

    public String getUserEmpStat() {
        if (preferences.contains(toKey(USER_EMP_STAT))) {
            String securedEncodedValue = preferences.getString(toKey(USER_EMP_STAT), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserEmpStat(String userLogName) {
        put(USER_EMP_STAT, userLogName);
    }

    public String getUserMidName() {
        if (preferences.contains(toKey(USER_MID_NAME))) {
            String securedEncodedValue = preferences.getString(toKey(USER_MID_NAME), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserMidName(String userLogName) {
        put(USER_MID_NAME, userLogName);
    }

    public String getLoginType() {
        if (preferences.contains(toKey(USER_LOG_TYPE))) {
            String securedEncodedValue = preferences.getString(toKey(USER_LOG_TYPE), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setLoginType(String userLogName) {
        put(USER_LOG_TYPE, userLogName);
    }

    public String getUserPartyCode() {
        if (preferences.contains(toKey(USER_PARTY_CODE))) {
            String securedEncodedValue = preferences.getString(toKey(USER_PARTY_CODE), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserPartyCode(String userLogName) {
        put(USER_PARTY_CODE, userLogName);
    }

    public String getUserDesignation() {
        if (preferences.contains(toKey(USER_DESIGNATION))) {
            String securedEncodedValue = preferences.getString(toKey(USER_DESIGNATION), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserDesignation(String userLogName) {
        put(USER_DESIGNATION, userLogName);
    }

    public String getEmpAddress() {
        if (preferences.contains(toKey(USER_EMP_ADD))) {
            String securedEncodedValue = preferences.getString(toKey(USER_EMP_ADD), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setEmpAddress(String userLogName) {
        put(USER_EMP_ADD, userLogName);
    }


    /**
     * USER_CELL_NO is a separate entry from USER_MOBILE_NO, so getCellphoneNo and getUserMobileNo
     * can hold different numbers.
     */
    public String getCellphoneNo() {
        if (preferences.contains(toKey(USER_CELL_NO))) {
            String securedEncodedValue = preferences.getString(toKey(USER_CELL_NO), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setCellphoneNo(String userLogName) {
        put(USER_CELL_NO, userLogName);
    }

    public String getUserMobileNo() {
        if (preferences.contains(toKey(USER_MOBILE_NO))) {
            String securedEncodedValue = preferences.getString(toKey(USER_MOBILE_NO), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserMobileNo(String userLogName) {
        put(USER_MOBILE_NO, userLogName);
    }


    /**
     * As with every setter here, passing null removes the entry rather than storing an empty
     * value.
     */
    public void set_Sap_Indust_key(String userLogName) {
        put(USER_SAP_INDUST_KEY, userLogName);
    }

    public String get_Sap_Indust_key() {
        if (preferences.contains(toKey(USER_SAP_INDUST_KEY))) {
            String securedEncodedValue = preferences.getString(toKey(USER_SAP_INDUST_KEY), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void set_User_Network_Type(String userLogName) {
        put(USER_NETWORK_TYPE, userLogName);
    }

    public String get_User_Network_Type() {
        if (preferences.contains(toKey(USER_NETWORK_TYPE))) {
            String securedEncodedValue = preferences.getString(toKey(USER_NETWORK_TYPE), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void set_User_Dealer_code(String userLogName) {
        put(USER_DEALER_CODE, userLogName);
    }

    /**
     * Reads USER_DEALER_CODE, which is a different entry from the USER_DEAL_CODE entry behind
     * getUserDealCode.
     */
    public String get_User_Dealer_code() {
        if (preferences.contains(toKey(USER_DEALER_CODE))) {
            String securedEncodedValue = preferences.getString(toKey(USER_DEALER_CODE), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public String getUserId() {
        if (preferences.contains(toKey(USER_ID))) {
            String securedEncodedValue = preferences.getString(toKey(USER_ID), null);
            return decrypt(securedEncodedValue);
        }
        return "";
    }

    public void setUserId(String userLogName) {
        put(USER_ID, userLogName);
    }

    /**
     * Like getString, returns null when the entry is absent; the declared exception is unchecked,
     * so callers need not catch it.
     */
    public String getLoginResponse() throws SecurePreferencesException {
        if (preferences.contains(toKey(LOGIN_RESPONSE))) {
            String securedEncodedValue = preferences.getString(toKey(LOGIN_RESPONSE), null);
            return decrypt(securedEncodedValue);
        }
        return null;
    }

    public void setLoginResponse(String userLogName) {
        put(LOGIN_RESPONSE, userLogName);
    }

    /**
     * Returns null when the entry is absent, and an empty string when the stored text cannot be
     * decrypted.
     */
    public String getAppName() throws SecurePreferencesException {
        if (preferences.contains(toKey(APP_NAME))) {
            String securedEncodedValue = preferences.getString(toKey(APP_NAME), null);
            return decrypt(securedEncodedValue);
        }
        return null;
    }

    public void setAppName(String userLogName) {
        put(APP_NAME, userLogName);
    }

    /**
     * SecurePreferencesException is thrown when cipher setup or encryption fails
     */
    public static class SecurePreferencesException extends RuntimeException {
        /**
         * Keeps the wrapped exception as the cause, so its type and message stay available through
         * getCause.
         */
        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }
}
