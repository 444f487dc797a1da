/*
 * Encrypts and decrypts strings with AES under a key built from the device's ANDROID_ID, carrying
 * ciphertext as lowercase hex text. The constructor creates both Cipher objects once. encrypt
 * turns UTF-8 bytes into hex through bytesToHex, and decrypt turns hex back into bytes through
 * hexToBytes. On any exception, including ciphers left null by a failed constructor, each method
 * returns its input unchanged.
 */
package c.n.a.a.partner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.yahoo.mobile.client.share.logging.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SettingsCipher {
    private static final String logTag = "b";

    @SuppressLint("GetInstance")
    public SettingsCipher(Context context) {
        // A 16-digit hex id doubles to 32 digits, which hexToBytes packs into a 16-byte key.
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The AES key is the hex ANDROID_ID repeated twice.
        byte[]   key = hexToBytes(id + id);
        SecretKeySpec skey = new SecretKeySpec(key, "AES");
        try {
            encryptor = Cipher.getInstance("AES");
            encryptor.init(Cipher.ENCRYPT_MODE, skey, encryptor.getParameters());
            decryptor = Cipher.getInstance("AES");
            decryptor.init(Cipher.DECRYPT_MODE, skey);
        } catch (Exception exception) {
            Log.w(logTag, "Can not create the encryption objects");
        }
    }


    public String decrypt(String data) {
        try {
            // When doFinal rejects the decoded bytes, the catch returns the hex string itself
            // rather than null.
            byte[] result = decryptor.doFinal(hexToBytes(data));
            return new String(result, "UTF-8");
        } catch (Exception exception) {
            Log.w(logTag, "Can not decrypt the data");
            return data;
        }
    }

    // Encryption
    public String encrypt(String data) {
        try {
            byte[] result = encryptor.doFinal(data.getBytes("UTF-8"));
            return bytesToHex(result, 0, result.length);
        } catch (Exception exception) {
            Log.w(logTag, "Can not encrypt the data");
            return data;
        }
    }
    // Utilities methods
    private byte[] hexToBytes(String aHexValue) {
        int length = aHexValue.length();
        byte[] result = new byte[length >> 1];

        // Two characters make one byte, high nibble first, so "a3" gives (10 << 4) | 3 = 0xA3.
        // With an odd length the last character is dropped, because length >> 1 rounds down.
        for (int ii = 0, jj = 0; ii < result.length; ii++) {
            result[ii] = (byte) ((hexCharToInt(aHexValue.charAt(jj++)) << 4) |
                    (hexCharToInt(aHexValue.charAt(jj++))));
        }

        return result;
    }

    private String bytesToHex(byte[] aData, int aOffset, int aLength) {
        char[] theBuffer = new char[aLength << 1];
        // Masking with 0xFF keeps a negative byte from sign-extending, so -1 becomes "ff".
        for (int ii = 0, jj = 0, counter = 0; counter < aLength; counter++) {
            int theValue = aData[counter + aOffset] & 0xFF;
            theBuffer[ii++] = HEX_DIGITS[(theValue >> 4) & 0xF];
            theBuffer[ii++] = HEX_DIGITS[theValue & 0xF];
        }

        return new String(theBuffer);
    }

    private int hexCharToInt(char aChar) {
        int result = -1;
        // Maps '0'-'9' to 0-9 and 'a'-'f' or 'A'-'F' to 10-15, so 'B' gives 11. Any other
        // character yields -1.
        if ((int) aChar >= 48 && (int) aChar <= 57) {
            result = ((int) aChar - 48);
        }
        else if ((int) aChar >= 97 && (int) aChar <= 102) {
            result = ((int) aChar - 97)
                    + 10;
        }
        else if ((int) aChar >= 65 && (int) aChar <= 70) {
            result = ((int) aChar - 65) + 10;
        }
        return result;
    }

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private Cipher encryptor;
    private Cipher decryptor;
}
