/*
 * Plays one raw audio resource on its own thread and releases the MediaPlayer when playback
 * completes.
 */
package com.calnonia.bzcommunity.activity;

import android.content.Context;
import android.media.MediaPlayer;

public class MessageVoicePlayThread extends Thread {

    private final Context context;
    private final int raw;
    public MessageVoicePlayThread(Context context, int raw) {
        this.context=context;
        this.raw=raw;
    }
    @Override
    public void run() {
        super.run();
        playMusic();
    }
    private  synchronized void playMusic() {
        try {
            // create returns null on failure; the resulting exception is caught and printed, so
            // nothing plays.
            MediaPlayer mp = MediaPlayer.create(context, raw);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
