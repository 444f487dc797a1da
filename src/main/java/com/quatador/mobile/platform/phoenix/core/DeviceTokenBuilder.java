/*
 * Builds a 21-byte token and returns it as hex. The bytes are, in order: a header byte, an 8-byte
 * truncated hash of the marked device id, a 3-byte truncated hash of the marked build fingerprint,
 * the last four bytes of the current time, and a 5-byte hash over the hex of the first 16 bytes.
 * The algorithm chosen in the constructor decides which encoder every hash uses.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

 class DeviceTokenBuilder {

  private static final String APP_VERSION = "8.10.2";

  private final int algorithm;

  DeviceTokenBuilder() {
      this(2);
  }

  DeviceTokenBuilder(@NonNull int algorithm) {
      // Only 1 and 2 are accepted. This is why the else branch of hashTruncated always means
      // algorithm 2.
      if (algorithm != 2 && algorithm != 1)
        throw new UnsupportedOperationException("Unsupported algorithm");

      this.algorithm = algorithm;
  }

  byte getProtocolVersion() {
      return 2;
  }

  private static String wrapWithMarkers(String message){
      return "ACME" + message + "EMCA";
  }

  String encodeWithAlgorithmTwo(String message) {
      return Fnv1aHasher.hashToHex(message);
  }

  String encodeWithAlgorithmOne(String message) {
      return Encoders.AccountHasher.sha256Hex(message);
  }

  String buildToken(Context context) {
        ByteBuffer buffer = ByteBuffer.allocate(21).order(ByteOrder.BIG_ENDIAN);
      // The top two bits hold protocol version 2 and the low six hold the major app version. For
      // example, 2<<6 is 0x80, and major 8 gives 0x88.
      buffer.put((byte)(getProtocolVersion()<<6 | parseVersionByte(APP_VERSION)));
        byte[] hashedSDIDBytes = hashTruncated(wrapWithMarkers(Encoders.DeviceInfo.getDeviceId(context)), 8);
        buffer.put(hashedSDIDBytes);
       byte[] fingerPrintBytes = hashTruncated(wrapWithMarkers(getFingerprint()), 3);
        buffer.put(fingerPrintBytes);
        buffer.put(getTimestampSuffix());
        // The hash covers the hex of the 16 bytes written so far. The final five bytes therefore
        // change whenever any earlier byte changes.
        byte[] hmacTruncated = hashTruncated(Encoders.HexUtils.toHexString(Arrays.copyOf(buffer.array(), buffer.position())), 5);
        buffer.put(hmacTruncated);
      return Encoders.HexUtils.toHexString(buffer.array());
  }

  byte[] currentTimeBytes() {
      return Encoders.HexUtils.longToBytes(System.currentTimeMillis());
  }

  String getFingerprint() {
      return Build.FINGERPRINT;
  }

  byte parseVersionByte(@NonNull String appVersion) {
        final String[] semanticVersion = appVersion.split("\\.");
        if (semanticVersion.length > 0) {
            byte majorVersion;
            try {
                majorVersion = Byte.valueOf(semanticVersion[0]); // major version only
            } catch (NumberFormatException ex) {
                return 0;
            }
            // Byte.valueOf rejects non-numbers and values above 127, which makes this method
            // return 0. An empty string also gives 0, because split returns a single empty
            // element.
            return (byte) (majorVersion & 0x3F); // keep the lower six bits
        }
        return 0;
  }

  byte[] getTimestampSuffix() {
      // Take the last 4 bytes of the current timestamp
        final byte[] timestamp = currentTimeBytes();
        return Arrays.copyOfRange(timestamp, timestamp.length - 4, timestamp.length);
  }

  byte[] hashTruncated(String value, int limit) {
      final String hash = algorithm == 1 ? encodeWithAlgorithmOne(value) : encodeWithAlgorithmTwo(value);
      // Arrays.copyOf keeps the first limit bytes of the hash. If the hash is shorter than limit,
      // it pads the rest with zeros.
      return Arrays.copyOf(Encoders.HexUtils.fromHexString(hash), limit);
  }

}
