package app.media;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts and decrypts short strings (the kids mode PIN) with an AES key kept in the Android
 * Keystore, so the key never leaves the device's key store. The stored form is Base64 of
 * IV followed by the AES/GCM ciphertext.
 */
public final class KeystoreCrypto {

    private static final String PROVIDER = "AndroidKeyStore";
    private static final String KEY_ALIAS = "valrovex_tv_kids_mode_password";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;

    private static KeyStore keyStore;

    private KeystoreCrypto() {
    }

    /**
     * Loads the key store again. Returns whether the key is there afterwards: with create false
     * only an existing key counts; with create true a missing key is generated.
     */
    public static synchronized boolean resetProvider(boolean create) {
        keyStore = null;
        try {
            KeyStore ks = loadKeyStore();
            if (ks.containsAlias(KEY_ALIAS)) {
                return true;
            }
            if (!create) {
                return false;
            }
            generateKey();
            return true;
        } catch (GeneralSecurityException | java.io.IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Removes the key from the key store; what was encrypted with it can no longer be read. */
    public static synchronized void deleteKey() {
        try {
            KeyStore ks = loadKeyStore();
            if (ks.containsAlias(KEY_ALIAS)) {
                ks.deleteEntry(KEY_ALIAS);
            }
        } catch (GeneralSecurityException | java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /** The encrypted form of the text; the key is generated on first use. */
    public static synchronized String encrypt(String plainText) throws GeneralSecurityException, java.io.IOException {
        if (plainText == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** The text that encrypt turned into the given form; null for a null form. */
    public static synchronized String decrypt(String encryptedText) throws GeneralSecurityException, java.io.IOException {
        if (encryptedText == null) {
            return null;
        }
        byte[] data = Base64.decode(encryptedText, Base64.NO_WRAP);
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("encrypted text too short");
        }
        KeyStore ks = loadKeyStore();
        SecretKey key = (SecretKey) ks.getKey(KEY_ALIAS, null);
        if (key == null) {
            throw new GeneralSecurityException("no key in " + PROVIDER);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key,
                new GCMParameterSpec(TAG_LENGTH_BITS, Arrays.copyOfRange(data, 0, IV_LENGTH)));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static KeyStore loadKeyStore() throws GeneralSecurityException, java.io.IOException {
        if (keyStore == null) {
            KeyStore ks = KeyStore.getInstance(PROVIDER);
            ks.load(null);
            keyStore = ks;
        }
        return keyStore;
    }

    private static SecretKey getOrCreateKey() throws GeneralSecurityException, java.io.IOException {
        KeyStore ks = loadKeyStore();
        SecretKey key = ks.containsAlias(KEY_ALIAS) ? (SecretKey) ks.getKey(KEY_ALIAS, null) : null;
        return key != null ? key : generateKey();
    }

    private static SecretKey generateKey() throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER);
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }
}
