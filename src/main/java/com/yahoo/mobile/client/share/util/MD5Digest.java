/*
 * Computes an MD5 hash incrementally. The update methods pack input bytes little-endian into
 * 32-bit words, collect sixteen words in m_block and run calcBlock on each full block, which folds
 * it into the four state words. digest() then appends the padding byte and the bit length,
 * processes the last one or two blocks and writes the state out as sixteen bytes. All methods
 * share this buffered state without locks, so one message should be fed from one thread. reset()
 * is needed before hashing a new message, because digest() leaves the state changed.
 */
package com.yahoo.mobile.client.share.util;

/**
 * MD5 message digest implementation.
 */
public final class MD5Digest {

    /**
     * Output buffer reused by every digest() call; the returned array is this same object, so a
     * later digest() overwrites bytes a caller still holds.
     */
    private byte[] m_digest = new byte[16];

    /**
     * The four chaining words A to D, starting at the MD5 initial values; calcBlock adds each
     * block's result into them, and reset() restores these starting values.
     */
    private int stateA = 0x67452301;
    private int stateB = 0xefcdab89;
    private int stateC = 0x98badcfe;
    private int stateD = 0x10325476;

    /**
     * Current 64-byte input block as sixteen little-endian words; m_blockIndex is the next word to
     * fill, 0 to 15, and reaching 16 triggers calcBlock and a wrap back to 0.
     */
    private int[] m_block = new int[16];
    private int m_blockIndex;

    /**
     * Bytes that don't yet form a full word: m_currentIntCount (0 to 3) of them sit in
     * m_currentInt, lowest byte first. m_length counts every byte fed in and becomes the bit
     * length in the padding.
     */
    private int m_currentInt;
    private int m_currentIntCount;
    private int m_length;

    public MD5Digest() {}

    /**
     * Returns the final MD5 digest.
     *
     * @return MD5 digest byte array.
     */
    public final byte[] digest() {
        // Padding: 0x80 goes into the byte lane after the pending bytes. With two pending bytes it
        // lands at bits 16 to 23; with none pending the word is just 0x80.
        int[] block = m_block;
        int word = m_currentInt;
        word |= 0x80 << (m_currentIntCount << 3);

        int blockPos = m_blockIndex;
        block[blockPos++] = word;

        int len = this.m_length;

        // Clears the rest of the block so stale words from earlier blocks don't leak into the
        // padding; this also leaves word 15, the high half of the length, as zero.
        zeroBlock(block, blockPos);

        // The length needs word 14 free. If the marker word took index 13 or earlier it fits here.
        // Otherwise this block is hashed and a fresh zeroed block carries the length: 56 bytes of
        // input fill words 0 to 13, the marker goes to 14 and blockPos becomes 15.
        if (blockPos <= 14) {
            // Bit count, the byte count times eight; for "abc" m_length is 3, so this stores 24.
            block[14] = len << 3;
        } else {
            calcBlock();
            zeroBlock(block, 0);
            block[14] = len << 3;
        }

        calcBlock();

        // Writes each state word least significant byte first, A to D in turn, giving the sixteen
        // digest bytes.
        byte[] digest = m_digest;
        word = stateA;
        digest[0] = (byte) (word & 0xff);
        digest[1] = (byte) ((word >> 8) & 0xff);
        digest[2] = (byte) ((word >> 16) & 0xff);
        digest[3] = (byte) ((word >> 24) & 0xff);

        word = stateB;
        digest[4] = (byte) (word & 0xff);
        digest[5] = (byte) ((word >> 8) & 0xff);
        digest[6] = (byte) ((word >> 16) & 0xff);
        digest[7] = (byte) ((word >> 24) & 0xff);

        word = stateC;
        digest[8] = (byte) (word & 0xff);
        digest[9] = (byte) ((word >> 8) & 0xff);
        digest[10] = (byte) ((word >> 16) & 0xff);
        digest[11] = (byte) ((word >> 24) & 0xff);

        word = stateD;
        digest[12] = (byte) (word & 0xff);
        digest[13] = (byte) ((word >> 8) & 0xff);
        digest[14] = (byte) ((word >> 16) & 0xff);
        digest[15] = (byte) ((word >> 24) & 0xff);

        return digest;
    }

    /**
     * Resets the MD5 object. This allows the object to be reused.
     *
     */
    public final void reset() {
        // m_block needs no clearing: words are written before calcBlock reads them, and digest()
        // zeroes the unused tail.
        stateA = 0x67452301;
        stateB = 0xefcdab89;
        stateC = 0x98badcfe;
        stateD = 0x10325476;
        m_currentInt = 0x00;
        m_currentIntCount = 0x00;
        m_blockIndex = 0x00;
        m_length = 0;
    }

    /**
     * Updates the MD5 with a byte value.
     *
     * @param b
     *            byte value.
     */
    public final void updateByte(int b) {
        // Expects b in 0 to 255, because it is shifted into lane m_currentIntCount and higher bits
        // would reach the next lane; 0x61 then 0x62 build 0x6261.
        int word = m_currentInt;
        int wordIndex = m_currentIntCount;

        word |= b << (wordIndex << 3);
        m_currentInt = word;
        ++m_length;

        // The fourth byte completes the word, which is stored in the block; the sixteenth word
        // hashes the block.
        if (wordIndex == 3) {
            int blockIndex = m_blockIndex;
            m_block[blockIndex] = word;
            if (++blockIndex == 16) {
                calcBlock();
                m_blockIndex = 0;
            } else {
                m_blockIndex = blockIndex;
            }
            m_currentIntCount = 0;
            m_currentInt = 0;
        } else {
            m_currentIntCount = wordIndex + 1;
        }
    }

    /**
     * Updates the MD5 with a bytes array.
     *
     * @param bytes
     *            byte array.
     */
    public final void updateBytes(byte[] bytes) {
        // Hashes the whole array; end is exclusive, as in the three-argument form.
        updateBytes(bytes, 0, bytes.length);
    }

    /**
     * Updates the MD5 with a string value.
     *
     * @param s
     *            string value.
     */
    public final void updateString(String s) {
        int len = s.length();
        int pos = 0;

        // Packs four characters per word directly only while no partial word is pending, since a
        // packed word must start on a lane boundary. Each char value is used as one byte lane.
        // Leftover characters, or all of them when bytes are pending, go through updateByte.
        if (m_currentIntCount == 0) {
            pos = 0;
            while ((len - pos) >= 4) {
                int c0 = s.charAt(pos++);
                int c1 = s.charAt(pos++);
                int c2 = s.charAt(pos++);
                int c3 = s.charAt(pos++);
                int word = c0 | (c1 << 8) | (c2 << 16) | (c3 << 24);
                int blockIndex = m_blockIndex;
                m_block[blockIndex] = word;
                if (++blockIndex == 16) {
                    calcBlock();
                    m_blockIndex = 0;
                } else {
                    m_blockIndex = blockIndex;
                }
                // Characters are counted as bytes, four per packed word.
                m_length += 4;
            }
        }

        while (pos < len) {
            updateByte(s.charAt(pos++));
        }
    }

    /**
     * Updates the MD5 with a bytes subarray.
     *
     * @param bytes
     *            byte array.
     * @param start
     *            start index.
     * @param end
     *            end index.
     */
    public final void updateBytes(byte[] bytes, int start, int end) {
        // Processes bytes from start up to end, exclusive. As in updateString, the four-byte fast
        // path runs only when no partial word is pending, and the & 0xff masks turn signed bytes
        // into 0 to 255 before packing. The remaining 0 to 3 bytes, or all bytes when a partial
        // word is pending, go through updateByte.
        int pos = start;

        if (m_currentIntCount == 0) {
            while ((end - pos) >= 4) {
                int b0 = bytes[pos++] & 0xff;
                int b1 = bytes[pos++] & 0xff;
                int b2 = bytes[pos++] & 0xff;
                int b3 = bytes[pos++] & 0xff;
                int word = b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);

                int blockIndex = m_blockIndex;
                m_block[blockIndex] = word;
                if (++blockIndex == 16) {
                    calcBlock();
                    m_blockIndex = 0;
                } else {
                    m_blockIndex = blockIndex;
                }
                m_length += 4;
            }
        }

        while (pos < end) {
            updateByte(bytes[pos++] & 0xff);
        }
    }

    /**
     * Runs the MD5 compression on the sixteen words in m_block. There are four rounds of sixteen
     * steps; each round has its own mixing function (roundF to roundI), word order and rotation
     * amounts, and each step rotates which of a, b, c and d it updates. It must only run once all
     * sixteen words are written.
     */
    private final void calcBlock() {
        int[] block = m_block;
        int a, b, c, d;

        a = stateA;
        b = stateB;
        c = stateC;
        d = stateD;

        // Round 1
        a = roundF(a, b, c, d, block[0], 7, 0xd76aa478);
        d = roundF(d, a, b, c, block[1], 12, 0xe8c7b756);
        c = roundF(c, d, a, b, block[2], 17, 0x242070db);
        b = roundF(b, c, d, a, block[3], 22, 0xc1bdceee);
        a = roundF(a, b, c, d, block[4], 7, 0xf57c0faf);
        d = roundF(d, a, b, c, block[5], 12, 0x4787c62a);
        c = roundF(c, d, a, b, block[6], 17, 0xa8304613);
        b = roundF(b, c, d, a, block[7], 22, 0xfd469501);
        a = roundF(a, b, c, d, block[8], 7, 0x698098d8);
        d = roundF(d, a, b, c, block[9], 12, 0x8b44f7af);
        c = roundF(c, d, a, b, block[10], 17, 0xffff5bb1);
        b = roundF(b, c, d, a, block[11], 22, 0x895cd7be);
        a = roundF(a, b, c, d, block[12], 7, 0x6b901122);
        d = roundF(d, a, b, c, block[13], 12, 0xfd987193);
        c = roundF(c, d, a, b, block[14], 17, 0xa679438e);
        b = roundF(b, c, d, a, block[15], 22, 0x49b40821);

        // Round 2
        a = roundG(a, b, c, d, block[1], 5, 0xf61e2562);
        d = roundG(d, a, b, c, block[6], 9, 0xc040b340);
        c = roundG(c, d, a, b, block[11], 14, 0x265e5a51);
        b = roundG(b, c, d, a, block[0], 20, 0xe9b6c7aa);
        a = roundG(a, b, c, d, block[5], 5, 0xd62f105d);
        d = roundG(d, a, b, c, block[10], 9, 0x02441453);
        c = roundG(c, d, a, b, block[15], 14, 0xd8a1e681);
        b = roundG(b, c, d, a, block[4], 20, 0xe7d3fbc8);
        a = roundG(a, b, c, d, block[9], 5, 0x21e1cde6);
        d = roundG(d, a, b, c, block[14], 9, 0xc33707d6);
        c = roundG(c, d, a, b, block[3], 14, 0xf4d50d87);
        b = roundG(b, c, d, a, block[8], 20, 0x455a14ed);
        a = roundG(a, b, c, d, block[13], 5, 0xa9e3e905);
        d = roundG(d, a, b, c, block[2], 9, 0xfcefa3f8);
        c = roundG(c, d, a, b, block[7], 14, 0x676f02d9);
        b = roundG(b, c, d, a, block[12], 20, 0x8d2a4c8a);

        // Round 3
        a = roundH(a, b, c, d, block[5], 4, 0xfffa3942);
        d = roundH(d, a, b, c, block[8], 11, 0x8771f681);
        c = roundH(c, d, a, b, block[11], 16, 0x6d9d6122);
        b = roundH(b, c, d, a, block[14], 23, 0xfde5380c);
        a = roundH(a, b, c, d, block[1], 4, 0xa4beea44);
        d = roundH(d, a, b, c, block[4], 11, 0x4bdecfa9);
        c = roundH(c, d, a, b, block[7], 16, 0xf6bb4b60);
        b = roundH(b, c, d, a, block[10], 23, 0xbebfbc70);
        a = roundH(a, b, c, d, block[13], 4, 0x289b7ec6);
        d = roundH(d, a, b, c, block[0], 11, 0xeaa127fa);
        c = roundH(c, d, a, b, block[3], 16, 0xd4ef3085);
        b = roundH(b, c, d, a, block[6], 23, 0x04881d05);
        a = roundH(a, b, c, d, block[9], 4, 0xd9d4d039);
        d = roundH(d, a, b, c, block[12], 11, 0xe6db99e5);
        c = roundH(c, d, a, b, block[15], 16, 0x1fa27cf8);
        b = roundH(b, c, d, a, block[2], 23, 0xc4ac5665);

        // Round 4
        a = roundI(a, b, c, d, block[0], 6, 0xf4292244);
        d = roundI(d, a, b, c, block[7], 10, 0x432aff97);
        c = roundI(c, d, a, b, block[14], 15, 0xab9423a7);
        b = roundI(b, c, d, a, block[5], 21, 0xfc93a039);
        a = roundI(a, b, c, d, block[12], 6, 0x655b59c3);
        d = roundI(d, a, b, c, block[3], 10, 0x8f0ccc92);
        c = roundI(c, d, a, b, block[10], 15, 0xffeff47d);
        b = roundI(b, c, d, a, block[1], 21, 0x85845dd1);
        a = roundI(a, b, c, d, block[8], 6, 0x6fa87e4f);
        d = roundI(d, a, b, c, block[15], 10, 0xfe2ce6e0);
        c = roundI(c, d, a, b, block[6], 15, 0xa3014314);
        b = roundI(b, c, d, a, block[13], 21, 0x4e0811a1);
        a = roundI(a, b, c, d, block[4], 6, 0xf7537e82);
        d = roundI(d, a, b, c, block[11], 10, 0xbd3af235);
        c = roundI(c, d, a, b, block[2], 15, 0x2ad7d2bb);
        b = roundI(b, c, d, a, block[9], 21, 0xeb86d391);

        // Feed-forward: the block's result is added to the previous state rather than replacing
        // it, so each block builds on all earlier ones.
        a += stateA;
        stateA = a;
        b += stateB;
        stateB = b;
        c += stateC;
        stateC = c;
        d += stateD;
        stateD = d;
    }

    /**
     * Sets block[blockPos] through block[15] to zero; does nothing when blockPos is 16.
     */
    private static final void zeroBlock(int[] block, int blockPos) {
        while (blockPos < 16) {
            block[blockPos++] = 0;
        }
    }

    /**
     * Each step returns b + rotl(a + fn(b, c, d) + x + ac, s) with wrapping int arithmetic. F
     * takes bits of c where b is set and bits of d elsewhere.
     */
    private static final int roundF(int a, int b, int c, int d, int x, int s, int ac) {
        int f = (b & c) | ((~b) & d);
        int temp = x + ac;
        temp += f;
        temp += a;
        a = roundLS(temp, s);
        temp = a + b;
        return temp;
    }

    private static final int roundG(int a, int b, int c, int d, int x, int s, int ac) {
        // G takes bits of b where d is set and bits of c elsewhere.
        int g = (b & d) | (c & (~d));
        int temp = x + ac;
        temp += g;
        temp += a;
        a = roundLS(temp, s);
        temp = a + b;
        return temp;
    }

    private static final int roundH(int a, int b, int c, int d, int x, int s, int ac) {
        // H is the bitwise parity of b, c and d.
        int h = b ^ c ^ d;
        int temp = x + ac;
        temp += h;
        temp += a;
        a = roundLS(temp, s);
        temp = a + b;
        return temp;
    }

    private static final int roundI(int a, int b, int c, int d, int x, int s, int ac) {
        int l = c ^ (b | (~d));
        int temp = x + ac;
        temp += l;
        temp += a;
        a = roundLS(temp, s);
        temp = a + b;
        return temp;
    }

    // Rotates i left by n bits
    private static final int roundLS(int i, int n) {
        // The unsigned shift brings the high n bits round to the bottom; rotating 0x80000001 by 1
        // gives 0x00000003.
        return ((i << n) | (i >>> (32 - n)));
    }
}
