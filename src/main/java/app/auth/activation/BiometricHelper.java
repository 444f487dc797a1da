/*
 * Declares biometric operations: an availability check, enable, clear and reset, building a
 * BiometricPrompt crypto object for a CryptoMode, and processing a password through a cipher.
 */
package app.auth.activation;

import androidx.biometric.BiometricPrompt;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public interface BiometricHelper {

    boolean isAvailable();

    void setEnabled(boolean enabled);

    void clear();

    void reset();

    BiometricPrompt.CryptoObject createCryptoObject(CryptoMode mode);

    void processCipher(final Cipher cipher, final String password) throws BadPaddingException, IllegalBlockSizeException;

}
