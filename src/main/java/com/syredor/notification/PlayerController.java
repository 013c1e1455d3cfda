package com.syredor.notification;

import android.content.Context;

import com.syredor.player2.PlayerEvents;
import com.syredor.player2.PlayerWebView;

/**
 * Wraps one PlayerWebView and tracks whether playback is active.
 */
public class PlayerController
{
    PlayerWebView player;
    public String currentUrl = "";
    /**
     * Starts true, so the first togglePlayback pauses.
     */
    private boolean active = true;
    private boolean agreed;

    public PlayerController(Context context, PlayerEvents.Listener listener)
    {
        player = new PlayerWebView(context);
        player.init(listener);
    }

    public PlayerWebView getPlayer(){return player;}

    public void setPlayerMode(int p)
    {
        player.seekTo2(p);
    }

    public void setCurrentUrl(String url, String title)
    {
        currentUrl = url;
        // A loaded video starts playing, so the next toggle pauses it.
        active = true;
        // The title is ignored.
        player.loadVideo2(url);
    }

    public void setAgreed(boolean agreed){this.agreed = agreed;}

    public void release()
    {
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

    public void pausePlayer()
    {
        // Stops without clearing active, so isActive can still report true afterwards.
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
    public boolean isAgreed(){return agreed;}
}
