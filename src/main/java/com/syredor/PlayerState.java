package com.syredor;

/**
 * Playback values the player service reports to its callback; PlayerService keeps the current
 * time in trackDuration and the video length in trackPosition, and PlayerHostView reads them so.
 */
public class PlayerState {
    private int trackDuration;
    private int trackPosition;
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
