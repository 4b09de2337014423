/*
 * Turns strings into Base64 DES ciphertext and back, using a key built from a seed string. The
 * constructor calls setKey, which seeds a SHA1PRNG SecureRandom and lets a DES KeyGenerator fill
 * the key field. getEncString and getDesString then pass UTF-8 bytes through encrypt or decrypt
 * with that key. Every checked failure is rethrown as a RuntimeException.
 */
package com.lordator.utils.encrypt;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import java.util.Base64;

public class Crypt {

    public Crypt(String desKey) {
        setKey(desKey);
    }

    public static void main(String[] args) {
    }

    private byte[] encrypt(byte[] input) {
        byte[] encrypt = null;
        try {
            // The transformation names only the algorithm, so mode and padding are provider
            // defaults, and decrypt must use the same string to read what encrypt wrote.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrypt = cipher.doFinal(input);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
        return encrypt;
    }

    private byte[] decrypt(byte[] input) {
        byte[] decrypt = null;
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            decrypt = cipher.doFinal(input);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
        return decrypt;
    }

    public String getDesString(String strMing) {
        String strM = null;
        // The MIME decoder skips line breaks and other non-alphabet characters, so wrapped Base64
        // still decodes, while getEncString's basic encoder never wraps.
        Base64.Decoder base64dec = Base64.getMimeDecoder();
        byte[] byteMi = null;
        byte[] byteMing = null;
        try {
            byteMi = base64dec.decode(strMing);
            byteMing = this.decrypt(byteMi);
            strM = new String(byteMing, "UTF8");
            base64dec = null;
            byteMi = null;
            byteMing = null;
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
        return strM;
    }

    public String getEncString(String strMing) {
        String strMW = null;
        byte[] byteMi = null;
        byte[] byteMing = null;
        Base64.Encoder base64en = Base64.getEncoder();
        try {
            byteMing = strMing.getBytes("UTF8");
            byteMi = this.encrypt(byteMing);
            strMW = base64en.encodeToString(byteMi);
            base64en = null;
            byteMing = null;
            byteMi = null;
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
        return strMW;
    }

    public void setKey(String keyRule) {
        KeyGenerator generator;
        try {
            generator = KeyGenerator.getInstance("DES");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            // The seed is keyRule's bytes in the platform default charset, and a null keyRule
            // fails here with a NullPointerException that is rethrown as RuntimeException.
            random.setSeed(keyRule.getBytes());
            generator.init(random);
            this.key = generator.generateKey();
            generator = null;
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }

    /**
     * Set only through setKey, and read by every encrypt and decrypt call, so calling setKey again
     * changes which ciphertexts decode.
     */
    Key key;
}
