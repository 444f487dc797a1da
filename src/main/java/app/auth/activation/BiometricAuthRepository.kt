package app.auth.activation

import android.content.SharedPreferences
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.WorkerThread
import androidx.biometric.BiometricPrompt
import androidx.core.content.edit
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Provides functionality for managing biometric authentication details as well as data encryption and decryption.
 */
class BiometricAuthRepository(private val sharedPrefs: SharedPreferences) : BiometricHelper {

    /**
     * Creates an AES secret key to be stored in the keystore.
     */
    private fun createSecretKey(): SecretKey {
        // Each call creates a new key under the same alias, replacing the stored key, so data
        // encrypted earlier can no longer be decrypted.
        return KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                KEYSTORE_ANDROID)
                .apply {
                    // With user authentication required, the key only works through a cipher
                    // unlocked by the user, here via BiometricPrompt.CryptoObject.
                    init(
                            KeyGenParameterSpec.Builder(
                                    KEY_ALIAS,
                                    KeyProperties.PURPOSE_ENCRYPT or
                                            KeyProperties.PURPOSE_DECRYPT)
                                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                                    .setUserAuthenticationRequired(true)
                                    .build()
                    )
                }.generateKey()
    }

    /**
     * Returns a loaded [KeyStore] instance used to interact with the secrets stored by the Android system.
     */
    private fun loadKeyStore() = KeyStore.getInstance(KEYSTORE_ANDROID).apply {
        // The Android keystore takes no stream or password, but it must still be loaded before
        // keys can be read.
        load(null)
    }

    /**
     * A missing value gives the empty default rather than null, so decrypting later fails the
     * empty IV check.
     */
    private val savedIv: String
        get() = sharedPrefs.getString(BIOMETRIC_IV, "")!!

    /**
     * Saves the given encrypted email to the shared preferences.
     *
     * @param encryptedEmail Base64 Encoded encrypted email.
     */
    private fun saveEncryptedEmail(encryptedEmail: String?) {
        sharedPrefs.edit {
            putString(BIOMETRIC_DATA, encryptedEmail)
        }
    }

    /**
     * Saves the given IV to the shared preferences.
     *
     * @param iv Base64 Encoded initialization vector.
     */
    private fun saveIv(iv: String?) {
        sharedPrefs.edit {
            putString(BIOMETRIC_IV, iv)
        }
    }

    /**
     * Encrypts [email] with the given [Cipher] and saves the result together with the cipher's IV.
     */
    @WorkerThread
    override fun processCipher(cipher: Cipher, email :String) {
        // The output is Base64 without line breaks so it fits on one line in preferences and
        // decodes with the same flag.
        val encryptedEmail = Base64.encodeToString(
                cipher.doFinal(email.toByteArray(Charsets.UTF_8)),
                Base64.NO_WRAP)
        saveEncryptedEmail(encryptedEmail)
        // GCM decryption needs the same IV used for encryption, so it is stored alongside the
        // ciphertext.
        val iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
        saveIv(iv)
    }

    /**
     * Whether biometrics have been enabled
     */
    override fun isAvailable(): Boolean =sharedPrefs.getBoolean(KEY_BIOMETRICS_ENABLED, false)

    /**
     * Marks the biometrics setup option as presented
     */
    override fun reset() {
        sharedPrefs.edit {
            putBoolean(OPTION_PRESENTED_KEY, true)
        }
    }

    /**
     * Clear biometric data
     */
    override fun clear() {
        // Wipes every key in this preferences file, including the enabled flag and the
        // option-presented flag.
        sharedPrefs.edit {
            clear()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled) sharedPrefs.edit { putBoolean(KEY_BIOMETRICS_ENABLED, true) }
        else {
            // The order matters: clear() removes the option-presented flag, and reset() then
            // writes it back.
            clear()
            reset()
        }
    }

    /**
     * Creates a [BiometricPrompt.CryptoObject] whose cipher encrypts or decrypts depending on [mode].
     */
    override fun createCryptoObject(mode: CryptoMode): BiometricPrompt.CryptoObject {
        val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
        when (mode) {
            CryptoMode.ENCRYPT -> {
                cipher.init(Cipher.ENCRYPT_MODE, createSecretKey())
            }
            CryptoMode.DECRYPT -> {
                // Decrypt setup throws when called on the main thread, so callers must run it on a
                // background thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw IllegalThreadStateException("Do NOT call BiometricAuthRepository.getCryptoObject() from the main thread.")
                }
                // Uses the same NO_WRAP flag that processCipher used when saving.
                val iv = Base64.decode(savedIv, Base64.NO_WRAP)
                // An IV that was never saved decodes to an empty array and is rejected here before
                // the cipher is initialised.
                require(!iv.isEmpty()) { "Initialization Vector cannot be empty when decrypting" }
                // AES has a 16-byte block size, so the GCM tag length is 16 * 8 = 128 bits.
                cipher.init(Cipher.DECRYPT_MODE, loadKeyStore().getKey(KEY_ALIAS, null),
                        GCMParameterSpec(cipher.blockSize * 8, iv))
            }
        }
        return BiometricPrompt.CryptoObject(cipher)
    }

    companion object {
        private const val KEYSTORE_ANDROID = "AndroidKeyStore"
        private const val KEY_ALIAS = "VisibleKeyStoreAlias"
        private const val CIPHER_ALGORITHM = "AES/GCM/NoPadding"
        private const val BIOMETRIC_DATA = "bio_data"
        private const val BIOMETRIC_IV = "bio_data_2"
        private const val KEY_BIOMETRICS_ENABLED = "KEY_BIOMETRICS_ENABLED"
        private const val OPTION_PRESENTED_KEY = "setup_fingerprint_auth_option_presented"
    }
}
