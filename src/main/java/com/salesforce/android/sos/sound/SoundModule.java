/*
 * Supplies a fresh MediaPlayer each time provideMediaPlayer is called.
 */
package com.salesforce.android.sos.sound;

import android.media.MediaPlayer;

public class SoundModule {
    MediaPlayer provideMediaPlayer() {
        return new MediaPlayer();
    }
}
