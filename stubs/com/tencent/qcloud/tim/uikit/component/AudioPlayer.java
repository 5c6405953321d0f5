// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

/** Plays voice messages; one player for the app. */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void startPlay(String path) {
        stopPlay();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            stopPlay();
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized void stopPlay() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            player.release();
            player = null;
        }
    }
}
