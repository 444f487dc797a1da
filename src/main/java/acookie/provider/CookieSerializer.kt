/*
 * Encodes a CookieToken as bytes: a version byte, a flags byte, then two packets each written as
 * type byte, length byte and data. Type 1 carries the timestamp as four little-endian bytes, type
 * 2 carries the random bytes. With sixteen random bytes the output is 2 + 6 + 18 = 26 bytes.
 */
package acookie.provider

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Serializes cookie messages.
 */
internal object CookieSerializer {
    private const val PACKET_TYPE_REPLAY = 1
    private const val PACKET_TYPE_RANDOM = 2

    /** Write a 32 bit integer in little endian order */
    private fun toLittleEndianBytes(value: Long): ByteArray{
        // Integer.SIZE / 8 is 4; toInt keeps only the low 32 bits of the timestamp.
        val buffer: ByteBuffer = ByteBuffer.allocate(Integer.SIZE / 8)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(value.toInt())
        return buffer.array()
    }

    /** Write the timestamp */
    private fun writeTimestamp(cookie: CookieToken, output: ByteArrayOutputStream) {
        output.write(PACKET_TYPE_REPLAY)
        output.write(Int.SIZE_BYTES)
        output.write(toLittleEndianBytes(cookie.timestamp), 0, Int.SIZE_BYTES)
    }

    /** Write the random bytes */
    private fun writeRandomBytes(cookie: CookieToken, output: ByteArrayOutputStream) {
        val bytes = cookie.randomBytes
        output.write(PACKET_TYPE_RANDOM)
        // write(int) keeps only the low 8 bits, so a 16-byte array gives the length byte 0x10.
        output.write(bytes.size)
        output.write(bytes, 0, bytes.size)
    }

    /** Serialize the token into bytes */
    fun serialize(cookie: CookieToken): ByteArray {
        val buffer = ByteArrayOutputStream(256)
        buffer.write(cookie.version)
        buffer.write(cookie.flags.toInt())
        writeTimestamp(cookie, buffer)
        writeRandomBytes(cookie, buffer)
        return buffer.toByteArray()
    }

}
