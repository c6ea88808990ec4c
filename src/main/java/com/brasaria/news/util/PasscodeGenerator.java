package com.brasaria.news.util;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * HOTP one-time passcodes (RFC 4226): HMAC over the 8-byte big-endian counter, dynamic
 * truncation to 31 bits, then the last passCodeLength decimal digits, zero-padded. Fed with a
 * TotpCounter value it gives TOTP codes (RFC 6238).
 */
public class PasscodeGenerator {

    /**
     * Computes the MAC of the given bytes (HMAC-SHA1 in Util.getSigningOracle).
     */
    public interface Signer {
        byte[] sign(byte[] data) throws GeneralSecurityException;
    }

    private static final int[] DIGITS_POWER = {
            1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000
    };

    private final Signer signer;
    private final int codeLength;

    /**
     * @param signer         the MAC to use; a null signer makes generateResponseCode throw
     *                       GeneralSecurityException instead of NullPointerException
     * @param passCodeLength number of digits, 1 to 9
     */
    public PasscodeGenerator(Signer signer, int passCodeLength) {
        this.signer = signer;
        this.codeLength = passCodeLength;
    }

    /**
     * @param state the moving factor: the HOTP counter, or the TOTP time-step number
     * @return the passcode, exactly passCodeLength digits
     */
    public String generateResponseCode(long state) throws GeneralSecurityException {
        byte[] value = ByteBuffer.allocate(8).putLong(state).array();
        return generateResponseCode(value);
    }

    private String generateResponseCode(byte[] challenge) throws GeneralSecurityException {
        if (signer == null) {
            throw new GeneralSecurityException("No signer: the secret could not be used");
        }
        byte[] hash = signer.sign(challenge);
        // Dynamic truncation: the low 4 bits of the last byte pick where 4 bytes are read.
        int offset = hash[hash.length - 1] & 0xF;
        int truncatedHash = ((hash[offset] & 0x7F) << 24)
                | ((hash[offset + 1] & 0xFF) << 16)
                | ((hash[offset + 2] & 0xFF) << 8)
                | (hash[offset + 3] & 0xFF);
        int pinValue = truncatedHash % DIGITS_POWER[codeLength];
        return padOutput(pinValue);
    }

    private String padOutput(int value) {
        StringBuilder result = new StringBuilder(Integer.toString(value));
        while (result.length() < codeLength) {
            result.insert(0, '0');
        }
        return result.toString();
    }
}
