package com.drarinor.violation.mini.manage.pay;

/**
 * Base64 encoding and decoding.
 */
public final class Base64 {

    /**
     * Size of decode table (0-127).
     */
    private static final int ASCII_LIMIT = 128;
    /**
     * Number of characters in the Base64 alphabet.
     */
    private static final int ENCODE_SIZE = 64;
    /**
     * Number of bits in a bit group: three bytes, i.e. four Base64 characters.
     */
    private static final int BIT_GROUP_SIZE = 24;
    /**
     * Number of bits in a byte.
     */
    private static final int BYTE_BITS = 8;
    /**
     * Number of bits in two bytes.
     */
    private static final int HALF_GROUP_BITS = 16;
    /**
     * Number of characters produced per bit group.
     */
    private static final int QUARTET_BITS = 4;
    /**
     * Mask for the sign bit of a byte.
     */
    private static final int SIGN_MASK_BYTE = -128;
    /*
     * Character used to pad output.
     */
    private static final char PAD_CHAR = '=';
    private static final boolean URL_SAFE = false;
    /*
     * Lookup table from characters to Base64 alphabet positions.
     */
    private static final byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
    /**
     * Lookup table from Base64 alphabet positions to characters.
     */
    private static final char[] ENCODE_TABLE = new char[ENCODE_SIZE];

    /*
     * Creates decode table and encode table from alphabet.
     */
    static {
        // all non-alphabet chars are set to -1
        for (int idx = 0; idx < ASCII_LIMIT; idx++) {
            // -1 marks characters outside the alphabet. '=' keeps -1, so padding never counts as a
            // valid Base64 character.
            DECODE_TABLE[idx] = -1;
        }
        for (int idx = 'Z'; idx >= 'A'; idx--) {
            DECODE_TABLE[idx] = (byte) (idx - 'A'); // set decode values for 'A'..'Z' (0..25)
        }
        for (int idx = 'z'; idx >= 'a'; idx--) {
            DECODE_TABLE[idx] = (byte) (idx - 'a' + 26); // set decode values for 'a'..'z' (26..51)
        }
        for (int idx = '9'; idx >= '0'; idx--) {
            DECODE_TABLE[idx] = (byte) (idx - '0' + 52); // set decode values for '0'..'9' (52..61)
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        for (int idx = 0; idx <= 'Z' - 'A'; idx++) {
            ENCODE_TABLE[idx] = (char) (idx + 'A'); // 0..25
        }
        for (int idx = 26, i = 0; idx <= 51; idx++, i++) {
            ENCODE_TABLE[idx] = (char) (i + 'a'); // 26..51
        }
        for (int idx = 52, i = 0; idx <= 61; idx++, i++) {
            ENCODE_TABLE[idx] = (char) (i + '0'); // 52..61
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    /**
     * Tests if given char is padding character.
     *
     * @param ch character to test
     * @return true if char is padding character
     */
    private static boolean isPadding(char ch) {
        return ch == PAD_CHAR;
    }

    /**
     * Tests a given char for being a Base64 alphabet character.
     *
     * @param ch A character to test.
     * @return  true if <code>ch</code> is a Base64 encoding char.
     */
    private static boolean isValidBase64Char(char ch) {
        // Checking ch < 128 first keeps non-ASCII characters from indexing past the table.
        return ch < ASCII_LIMIT && DECODE_TABLE[ch] != -1;
    }

    /**
     * Encodes a byte array into Base64 string.
     *
     * @param input  The byte array to encode.
     *
     * @return A Base64 <code>String</code> containing the
     *  data in the input byte array, or null if <code>input</code> is null
     */
    public static String encode(byte[] input) {
        if (input == null) {
            return null;
        }

        final int bitLength = input.length * BYTE_BITS;
        if (bitLength == 0) {
            return "";
        }
        final int modulus = bitLength % BIT_GROUP_SIZE;
        final int bitGroups = bitLength / BIT_GROUP_SIZE;
        // Each started 3-byte group yields 4 characters. For example, 4 input bytes are 32 bits: 1
        // full group with 8 bits left over, giving 8 characters.
        final char[] output = new char[(modulus != 0 ? bitGroups + 1 : bitGroups) * QUARTET_BITS];
        int outputIndex = 0;
        int inputIndex = 0;
        for (int group = 0; group < bitGroups; group++) {
            byte b0 = input[inputIndex++];
            byte b1 = input[inputIndex++];
            byte b2 = input[inputIndex++];
            byte lowFourBits = (byte) (b1 & 0xF);
            byte lowTwoBits = (byte) (b0 & 0x3);
            // shift right, clearing the bits copied from the sign bit
            byte byte1 = ((b0 & SIGN_MASK_BYTE) == 0)
                    ? (byte) (b0 >> 2)
                    : (byte) ((b0 >> 2) ^ 0xC0);
            // Example for b1 = -1: b1 >> 4 is still -1, and the XOR with 0xF0 leaves 0x0F, which
            // is 15.
            byte byte2 = ((b1 & SIGN_MASK_BYTE) == 0)
                    ? (byte) (b1 >> 4)
                    : (byte) ((b1 >> 4) ^ 0xF0);
            byte byte3 = ((b2 & SIGN_MASK_BYTE) == 0)
                    ? (byte) (b2 >> 6)
                    : (byte) ((b2 >> 6) ^ 0xFC);
            output[outputIndex++] = ENCODE_TABLE[byte1];
            // The low 2 bits of b0 become the top of the second sextet. For example, "Man" (0x4D
            // 0x61 0x6E) encodes as 19, 22, 5, 46, which is "TWFu".
            output[outputIndex++] = ENCODE_TABLE[byte2 | (lowTwoBits << 4)];
            output[outputIndex++] = ENCODE_TABLE[byte3 | (lowFourBits << 2)];
            // The mask keeps this index in 0..63 even for negative b2.
            output[outputIndex++] = ENCODE_TABLE[b2 & 0x3f];
        }
        // bitLength is a multiple of 8, so modulus can only be 0, 8 or 16.
        if (modulus == BYTE_BITS) {
            // one byte left: two characters and two padding characters
            byte b0 = input[inputIndex];
            byte lowTwoBits = (byte) (b0 & 0x3);
            byte byte1 = ((b0 & SIGN_MASK_BYTE) == 0)
                    ? (byte) (b0 >> 2)
                    : (byte) ((b0 >> 2) ^ 0xC0);
            output[outputIndex++] = ENCODE_TABLE[byte1];
            output[outputIndex++] = ENCODE_TABLE[lowTwoBits << 4];
            output[outputIndex++] = PAD_CHAR;
            output[outputIndex] = PAD_CHAR;
        } else if (modulus == HALF_GROUP_BITS) {
            // two bytes left: three characters and one padding character
            byte b0 = input[inputIndex];
            byte b1 = input[inputIndex + 1];
            byte lowFourBits = (byte) (b1 & 0xF);
            byte lowTwoBits = (byte) (b0 & 0x3);
            byte byte1 = ((b0 & SIGN_MASK_BYTE) == 0)
                    ? (byte) (b0 >> 2)
                    : (byte) ((b0 >> 2) ^ 0xC0);
            byte byte2 = ((b1 & SIGN_MASK_BYTE) == 0)
                    ? (byte) (b1 >> 4)
                    : (byte) ((b1 >> 4) ^ 0xF0);
            output[outputIndex++] = ENCODE_TABLE[byte1];
            output[outputIndex++] = ENCODE_TABLE[byte2 | (lowTwoBits << 4)];
            output[outputIndex++] = ENCODE_TABLE[lowFourBits << 2];
            output[outputIndex] = PAD_CHAR;
        }
        return new String(output);
    }

    /**
     * Decodes Base64 data into octets.
     *
     * @param base64Data String containing Base64 data
     * @return Array containing decoded data, or null if the data is malformed.
     */
    public static byte[] decode(String base64Data) {
        if (base64Data == null) {
            return null;
        }
        char[] base64Chars = base64Data.toCharArray();
        // Compacts the array in place. Only the first effectiveLength characters are meaningful
        // after this.
        int effectiveLength = stripWhitespace(base64Chars);
        // if the data length is not a multiple of 4, the data is malformed
        if (effectiveLength % 4 != 0) {
            return null;
        }
        final int fourCharGroup = effectiveLength / 4;
        if (0 == fourCharGroup) {
            return new byte[0];
        }
        // Sized for full groups. It is trimmed below when the last group is padded.
        final byte[] decoded = new byte[fourCharGroup * 3];
        int inputIndex = 0;
        int outputIndex = 0;
        int iter;
        // every group but the last turns four characters into three bytes
        for (iter = 0; iter < fourCharGroup - 1; iter++) {
            char char0 = base64Chars[inputIndex++];
            if (!isValidBase64Char(char0)) {
                return null;
            }
            char char1 = base64Chars[inputIndex++];
            if (!isValidBase64Char(char1)) {
                return null;
            }
            char char2 = base64Chars[inputIndex++];
            if (!isValidBase64Char(char2)) {
                return null;
            }
            char char3 = base64Chars[inputIndex++];
            if (!isValidBase64Char(char3)) {
                return null;
            }
            byte b0 = DECODE_TABLE[char0];
            byte b1 = DECODE_TABLE[char1];
            byte b2 = DECODE_TABLE[char2];
            byte b3 = DECODE_TABLE[char3];
            // Decoded values are 0..63 and never negative, so b1 >> 4 cannot pull in sign bits.
            // Bits shifted above 8 are dropped by the cast.
            decoded[outputIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
            decoded[outputIndex++] = (byte) (((b1 & 0xF) << 4) | ((b2 >> 2) & 0xF));
            // After the cast, the low 2 bits of b2 sit at the top of the byte.
            decoded[outputIndex++] = (byte) ((b2 << 6) | b3);
        }
        // the last group may end with padding
        char last1 = base64Chars[inputIndex++];
        if (!isValidBase64Char(last1)) {
            return null;
        }
        char last2 = base64Chars[inputIndex++];
        if (!isValidBase64Char(last2)) {
            return null;
        }
        byte b0 = DECODE_TABLE[last1];
        byte b1 = DECODE_TABLE[last2];
        char last3 = base64Chars[inputIndex++];
        char last4 = base64Chars[inputIndex++];
        // No padding means the last group is full and the array is returned as allocated.
        if (isValidBase64Char(last3) && isValidBase64Char(last4)) {
            byte b2 = DECODE_TABLE[last3];
            byte b3 = DECODE_TABLE[last4];
            decoded[outputIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
            decoded[outputIndex++] = (byte) (((b1 & 0xF) << 4) | ((b2 >> 2) & 0xF));
            decoded[outputIndex++] = (byte) ((b2 << 6) | b3);
            return decoded;
        }
        if (isPadding(last3) && isPadding(last4)) {
            // the unused low 4 bits of the second character must be zero
            if ((b1 & 0xf) != 0) {
                return null;
            }
            // outputIndex equals iter * 3 here, because every earlier group wrote exactly 3 bytes.
            // For example, "TQ==" gives 19 << 2 | 16 >> 4 = 77, which is 'M'.
            final byte[] tmp = new byte[iter * 3 + 1];
            System.arraycopy(decoded, 0, tmp, 0, iter * 3);
            tmp[outputIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            return tmp;
        }
        if (!isPadding(last3) && isPadding(last4)) {
            byte b2 = DECODE_TABLE[last3];
            // the unused low 2 bits of the third character must be zero
            if ((b2 & 0x3) != 0) {
                return null;
            }
            // Two bytes from "x=" padding. For example, "TWE=" decodes to "Ma".
            final byte[] tmp = new byte[iter * 3 + 2];
            System.arraycopy(decoded, 0, tmp, 0, iter * 3);
            tmp[outputIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            tmp[outputIndex + 1] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            return tmp;
        }
        // Reached for padding in third but not fourth position, such as "TW=A", or any other
        // invalid last character.
        return null;
    }

    /**
     * Moves all non-whitespace characters to the front of the array.
     *
     * @param clean a char array containing the base 64 characters
     * @return The number of non-whitespace characters
     */
    private static int stripWhitespace(char[] clean) {
        if (clean == null) {
            return 0;
        }
        int base64Chars = 0;
        for (int index = 0, count = clean.length; index < count; index++) {
            if (!isWhitespace(clean[index])) {
                // The write index never passes the read index, so in-place copying keeps the order
                // intact.
                clean[base64Chars++] = clean[index];
            }
        }
        return base64Chars;
    }
}
