/*
 * Gives the two cipher directions that BiometricHelper.createCryptoObject accepts.
 */
package app.auth.activation;

public enum CryptoMode {
    ENCRYPT,
    DECRYPT
}
