package com.syredor;

/**
 * Playback values the player service reports to its callback: the video length in trackDuration
 * and the current time in trackPosition, both in seconds.
 */
public class PlayerState {
    /**
     * Zero until the service sets it.
     */
    private int trackDuration;
    private int trackPosition;
    /**
     * Null until the service sets it.
     */
    private String trackTitle;

    public int getTrackDuration() {
        return trackDuration;
    }

    public void setTrackDuration(int trackDuration) {
        this.trackDuration = trackDuration;
    }

    public int getTrackPosition() {
        return trackPosition;
    }

    public void setTrackPosition(int trackPosition) {
        this.trackPosition = trackPosition;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }
}
