package com.brasaria.news.util;

/**
 * Base32 decoding with the RFC 4648 alphabet (A–Z, 2–7), as used for shared OTP secrets.
 * Decoding ignores case, trailing '=' padding and the separators ' ', '-' and '_' between
 * groups (so "OTP_SECRET_PLACEHOLDER" reads as "OTPSECRETPLACEHOLDER"). Any other character,
 * or a secret that yields no byte at all, throws DecodingException.
 */
public class Base32String {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private Base32String() {
    }

    public static byte[] decode(String encoded) throws DecodingException {
        if (encoded == null) {
            throw new DecodingException("Null secret");
        }
        int length = encoded.length();
        // Each character holds 5 bits; the output never exceeds 5/8 of the input length.
        byte[] out = new byte[length * 5 / 8];
        int outLength = 0;
        int buffer = 0;
        int bitsLeft = 0;
        boolean inPadding = false;
        for (int i = 0; i < length; i++) {
            char c = encoded.charAt(i);
            if (c == ' ' || c == '-' || c == '_') {
                continue;
            }
            if (c == '=') {
                inPadding = true;
                continue;
            }
            int value = ALPHABET.indexOf(Character.toUpperCase(c));
            if (value < 0 || c > 0x7F) {
                throw new DecodingException("Illegal character '" + c + "' at index " + i);
            }
            if (inPadding) {
                throw new DecodingException("Data after padding at index " + i);
            }
            buffer = (buffer << 5) | value;
            bitsLeft += 5;
            if (bitsLeft >= 8) {
                out[outLength++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
                // Keep only the bits not yet written, so the buffer cannot overflow.
                buffer &= (1 << bitsLeft) - 1;
            }
        }
        if (outLength == 0) {
            throw new DecodingException("No data in secret");
        }
        if (outLength == out.length) {
            return out;
        }
        byte[] result = new byte[outLength];
        System.arraycopy(out, 0, result, 0, outLength);
        return result;
    }

    /**
     * Thrown when the input is not Base32.
     */
    public static class DecodingException extends Exception {
        public DecodingException(String message) {
            super(message);
        }
    }
}
