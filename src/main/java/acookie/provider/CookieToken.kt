package acookie.provider

import android.util.Base64

import java.security.SecureRandom

/** Class for building A1 or A3 cookie */
internal class CookieToken {
    val version = 0
    /**
     * isTrusted() always returns false, so every token gets flags 0x02 or 0x10 = 0x12.
     */
    val flags = (FLAG_HAS_A_RANDOM or (if (!isTrusted()) {
        FLAG_HAS_SECCOMP
    } else {
        0
    })).toByte()

    /**
     * Whole seconds; the serializer keeps only the low 32 bits.
     */
    val timestamp = System.currentTimeMillis() / 1000

    /** Random bytes of the token */
    val randomBytes = ByteArray(16).apply { random.nextBytes(this) }

    /**
     * 26 serialized bytes become 35 unpadded URL-safe Base64 characters after "d=".
     */
    fun toCookieValue() = "d=" + Base64.encodeToString(CookieSerializer.serialize(this), Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)  // Use Base64 from android.util

    private fun isTrusted() = false

    companion object {
        private const val FLAG_HAS_A_RANDOM = 0x02
        private const val FLAG_HAS_SECCOMP = 0x10
        private val random = SecureRandom()  // Use SecureRandom from java.security
    }
}
