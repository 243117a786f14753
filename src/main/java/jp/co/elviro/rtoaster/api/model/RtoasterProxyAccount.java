/*
 * Holds checked account credentials and reads and writes member and non-member ids kept in the
 * "_rtoaster.settings.pref" shared preferences through SettingsPrefs. Each id is read from its
 * plain entry first. When only the encrypted entry exists, it is decrypted with AES/CBC using the
 * bytes from JniWrapper.a as the key and a Base64 IV stored in the same preferences, then written
 * back as plain while the encrypted entry is cleared. The constructor stores the Application as
 * the context every preference call uses. Failed checks throw InvalidTimeoutException with codes 1
 * to 7.
 */
package jp.co.elviro.rtoaster.api.model;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.request2.SettingsPrefs;

import jp.co.elviro.rtoaster.api.jniwrapper.JniWrapper;

import app.tracker.InvalidTimeoutException;

public class RtoasterProxyAccount {
    /**
     * Matches, for example, "ABC-0a1b-0123456789ab": three capital letters, four lowercase hex
     * digits and twelve lowercase hex digits.
     */
    private static final Pattern RTOASTER_ACCOUNT_ID_PATTERN = Pattern.compile("^[A-Z]{3}\\-[0-9a-f]{4}\\-[0-9a-f]{12}$");
    private static Pattern uuidPattern = Pattern.compile("^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$");
    private String rtoasterAccountId = null;
    private String basicUsername = null;
    private String basicPassword = null;
    private Context context = null;

    /**
     * Returns null when no "iv" entry is stored; mode 0 is Context.MODE_PRIVATE.
     */
    private byte[] iv() {
        String test = this.context.getSharedPreferences("_rtoaster.settings.pref", 0).getString("iv", null);
        if (test != null) {
            return bytesFromBase64(test);
        }
        return null;
    }

    public static boolean isUUIDFormat(String test) {
        // The pattern is anchored at both ends, so find() here accepts only a whole 8-4-4-4-12 hex
        // string.
        return test != null && uuidPattern.matcher(test).find();
    }

    public String getRtoasterAccountId() {
        return this.rtoasterAccountId;
    }

    public String getBasicUsername() {
        return this.basicUsername;
    }

    public String getBasicPassword() {
        return this.basicPassword;
    }

    public String getMemberId() {
        String memberPlain = this.context.getSharedPreferences("_rtoaster.settings.pref", 0).getString("memberPlain", null);
        if (memberPlain == null) {
            String memberCrypt = this.context.getSharedPreferences("_rtoaster.settings.pref", 0).getString("member", null);
            if (memberCrypt == null) {
                return null;
            }
            // Decrypting once and saving the plain form means later calls read the plain entry and
            // skip decryption.
            memberPlain = decryptText(memberCrypt);
            SettingsPrefs.setMemberPlain(this.context, memberPlain);
            SettingsPrefs.setMember(this.context, null);
        }
        return memberPlain;
    }

    public String getNonMemberId() {
        String nonMemberPlain = this.context.getSharedPreferences("_rtoaster.settings.pref", 0).getString("nonMemberPlain", null);
        if (nonMemberPlain == null) {
            String nonMemberCrypt = this.context.getSharedPreferences("_rtoaster.settings.pref", 0).getString("nonMember", null);
            if (nonMemberCrypt == null) {
                return null;
            }
            nonMemberPlain = decryptText(nonMemberCrypt);
            SettingsPrefs.setNonMemberPlain(this.context, nonMemberPlain);
            SettingsPrefs.setNonMember(this.context, null);
        }
        return nonMemberPlain;
    }

    public boolean isProbanceAccount() {
        // Uses the same prefix that lets the constructor accept an id that does not match the
        // account id pattern.
        return this.rtoasterAccountId.startsWith("PHM-");
    }

    public RtoasterProxyAccount(Application application, String rtoasterAccountId, String basicUsername, String basicPassword) throws InvalidTimeoutException {
        // Checks run in order: account id, then user name, then password, so the first bad
        // argument decides the code (1 to 4).
        if (TextUtils.isEmpty(rtoasterAccountId)) {
            throw new InvalidTimeoutException("An account id must not be empty", 1);
        } else if (!RTOASTER_ACCOUNT_ID_PATTERN.matcher(rtoasterAccountId).matches() && !rtoasterAccountId.startsWith("PHM-")) {
            throw new InvalidTimeoutException("Invalid account id", 2);
        } else {
            this.rtoasterAccountId = rtoasterAccountId;
            if (TextUtils.isEmpty(basicUsername)) {
                throw new InvalidTimeoutException("A user name must not be empty", 3);
            }
            this.basicUsername = basicUsername;
            if (TextUtils.isEmpty(basicPassword)) {
                throw new InvalidTimeoutException("A password must not be empty", 4);
            }
            this.basicPassword = basicPassword;
            this.context = application;
        }
    }

    public void setMemberId(String memberId) throws InvalidTimeoutException {
        if (TextUtils.isEmpty(memberId)) {
            throw new InvalidTimeoutException("An member id must not be empty", 5);
        } else if (memberId.equals("null") || memberId.equals("undefined")) {
            throw new InvalidTimeoutException("Invalid member id", 6);
        } else if (memberId.length() <= 250) {
            SettingsPrefs.setMemberPlain(this.context, memberId);
        } else {
            throw new InvalidTimeoutException("An member id must be less than or equal to 250 bytes", 7);
        }
    }

    public void clearMemberId() {
        // Both the plain and the encrypted entries are cleared, so getMemberId returns null
        // afterwards.
        SettingsPrefs.setMemberPlain(this.context, null);
        SettingsPrefs.setMember(this.context, null);
    }

    public String generateNonMemberId() {
        String uuid = UUID.randomUUID().toString();
        SettingsPrefs.setNonMemberPlain(this.context, uuid);
        return uuid;
    }

    public void setNonMemberId(String nonMemberId) {
        SettingsPrefs.setNonMemberPlain(this.context, nonMemberId);
    }

    public void clearNonMemberId() {
        // Only the plain entry is cleared, so getNonMemberId can still return an id decrypted from
        // the encrypted "nonMember" entry.
        SettingsPrefs.setNonMemberPlain(this.context, null);
    }

    /**
     * Runs a clear, generate, read and clear cycle on the stored non-member id; it returns true
     * only if each read gives the expected value. It leaves no plain non-member id stored.
     */
    public boolean testNonMemberId() {
        clearNonMemberId();
        if (getNonMemberId() != null) {
            return false;
        }
        String actual = generateNonMemberId();
        if (actual == null) {
            return false;
        }
        if (actual.compareTo(getNonMemberId()) != 0) {
            return false;
        }
        clearNonMemberId();
        if (getNonMemberId() == null) {
            return true;
        }
        return false;
    }

    private byte[] bytesFromBase64(String base64) {
        return Base64.decode(base64, 0);
    }

    private byte[] cipher(int mode, byte[] text, byte[] key, byte[] iv) {
        // Any of the listed crypto failures is printed and gives null, which decryptText passes on
        // as a null string.
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, skeySpec, ivSpec);
            return cipher.doFinal(text);
        } catch (BadPaddingException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        // Mode 2 is Cipher.DECRYPT_MODE.
        return cipher(2, data, key, iv);
    }

    private String decryptText(String cipherText) {
        byte[] key = JniWrapper.a(this);
        byte[] plain = decrypt(bytesFromBase64(cipherText), key, iv());
        // The bytes are turned into a string with the platform default charset.
        return plain == null ? null : new String(plain);
    }
}
