package com.brasaria.news.util;

/**
 * Time-step counter of TOTP (RFC 6238): the number of whole time steps since the Unix epoch
 * (T0 = 0), e.g. with 30-second steps, time 59 s gives 1 and 60 s gives 2.
 */
public class TotpCounter {

    private final long timeStep;

    /**
     * @param timeStepSeconds length of one step in seconds, greater than 0
     */
    public TotpCounter(long timeStepSeconds) {
        this.timeStep = timeStepSeconds;
    }

    /**
     * @param timeSeconds seconds since the Unix epoch
     * @return the step that contains this time
     */
    public long getValueAtTime(long timeSeconds) {
        return timeSeconds / timeStep;
    }
}
