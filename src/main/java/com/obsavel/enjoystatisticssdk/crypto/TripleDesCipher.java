/*
 * Encrypts a byte array with Triple DES under a raw key and returns the ciphertext, or null on any
 * failure.
 */
package com.obsavel.enjoystatisticssdk.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class TripleDesCipher {

    public static byte[] encrypt(byte[] key, byte[] clear) {
        SecretKey secureKey = null;
        Cipher cipher = null;
        byte[] cypherText = null;
        try {
            // DESede expects a 24-byte key; a key of the wrong length fails at init and ends in
            // the null return.
            secureKey = new SecretKeySpec(key, "DESede");
            // With no mode or padding named, the provider's defaults apply.
            cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, secureKey);
            cypherText = cipher.doFinal(clear);
            return cypherText;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
