/*
 * Owns one player web view and keeps a flag saying whether playback should be running, which
 * togglePlayback and pauseIfActive use to choose pause or play. The flag is set by loading,
 * toggling, pausing and releasing, and is never read back from the player.
 */
package com.syredor.notification;

import android.content.Context;

import com.syredor.player2.PlayerEvents;
import com.syredor.player2.PlayerWebView;

public class PlayerController
{
    PlayerWebView player;
    public String currentVideoId = "";
    /**
     * Starts true, so a toggle before any load calls pause.
     */
    private boolean active = true;
    private boolean pageReady;

    public PlayerController(Context context, PlayerEvents.Listener listener)
    {
        player = new PlayerWebView(context);
        player.init(listener);
    }

    public PlayerWebView getPlayer(){return player;}

    public void seekTo(int position)
    {
        player.seekTo(position);
    }

    public void loadVideo(String videoId, String title)
    {
        currentVideoId = videoId;
        // A loaded video starts playing, so the next toggle pauses it.
        active = true;
        player.loadVideo(videoId);
    }

    public void setPageReady(boolean pageReady){this.pageReady = pageReady;}

    public void release()
    {
        // Clearing the flag here means a later pauseIfActive does nothing.
        active = false;
        player.destroy();
    }

    public void togglePlayback()
    {
        if(active) {
            active = false;
            player.pause();
        }else{
            active = true;
            player.play();
        }
    }

    public void stopPlayer()
    {
        // The active flag is left unchanged, so after a stop the next toggle still pauses if it
        // was active.
        player.stop();
    }

    public void pauseIfActive()
    {
        if(active){
            active = false;
            player.pause();
        }
    }

    public boolean isActive()
    {
        return active;
    }
    public boolean isPageReady(){return pageReady;}
}
