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
        if (timeStepSeconds < 1) {
            throw new IllegalArgumentException("Time step must be positive: " + timeStepSeconds);
        }
        this.timeStep = timeStepSeconds;
    }

    /**
     * @param timeSeconds seconds since the Unix epoch
     * @return the step that contains this time; times before the epoch round down too
     */
    public long getValueAtTime(long timeSeconds) {
        if (timeSeconds >= 0) {
            return timeSeconds / timeStep;
        }
        // Floor division for negative times, so each step is a half-open interval.
        return (timeSeconds - (timeStep - 1)) / timeStep;
    }
}
