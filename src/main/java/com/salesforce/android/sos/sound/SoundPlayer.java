/*
 * Plays a configured sound through one Android MediaPlayer and keeps that player reusable: after
 * each playback or failure it is reset to idle, so a new data source can be set. setup resets the
 * player before first use, and teardown releases it, after which it cannot play again. The sound
 * source comes from the configuration, as either a raw resource ID or a URI.
 */
package com.salesforce.android.sos.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.api.SosConfiguration;

import java.io.IOException;

/**
 * Used by the {@link SoundManager} to play sounds via android's {@link MediaPlayer}.
 */
public class SoundPlayer implements MediaPlayer.OnCompletionListener {

    private static final ServiceLogger log = ServiceLogging.getLogger(SoundPlayer.class);

    public enum Sound {
        Connected
    }

    Context mContext;
    MediaPlayer mMediaPlayer;
    SosConfiguration mConfiguration;
    /**
     * Set on the first play call, so the completion listener is attached only once.
     */
    private boolean mIsListenerRegistered = false;

    SoundPlayer() {
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // Reset puts the player back to idle, which setDataSource requires before the next sound.
        mediaPlayer.reset();
    }

    public void play(final Sound sound) {
        if (!mIsListenerRegistered) {
            mMediaPlayer.setOnCompletionListener(this);
            mIsListenerRegistered = true;
        }

        switch (sound) {
            case Connected:
                play(mConfiguration.getAgentJoinSoundUri(), mConfiguration.getAgentJoinSoundResourceId());
                break;
        }
    }

    public void setup() {
        mMediaPlayer.reset();
    }

    public void teardown() {
        mMediaPlayer.release();
    }

    private void play(final Uri uri, final int soundId) {
        try {
            // A resource ID of -1 means the URI is used. Any other value is opened as a raw
            // resource, and the URI is then ignored.
            if (soundId == -1) {
                mMediaPlayer.setDataSource(mContext, uri);
            } else {
                final AssetFileDescriptor assetFileDescriptor = mContext.getResources().openRawResourceFd(soundId);
                try {
                    mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                } finally {
                    // The finally block closes the descriptor whether or not setDataSource
                    // succeeds.
                    assetFileDescriptor.close();
                }
            }
        } catch (IOException e) {
            log.error("Unable to locate sound file by URI: {}", uri);
            return;
        } catch (Resources.NotFoundException e) {
            log.error("Unable to locate sound file by Resource ID: {}", soundId);
            return;
        } catch (IllegalStateException e) {
            log.warn("IllegalStateException configuring media player. Attempted to play while MediaPlayer in use.");
            return;
        }

        try {
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(false);
            mMediaPlayer.start();
        } catch (IOException e) {
            log.error("Unable to play sound. {}", e.getMessage());
            // Reset after a failed prepare or start, so the next play starts from idle.
            mMediaPlayer.reset();
        } catch (IllegalStateException e) {
            log.warn("IllegalStateException preparing/starting MediaPlayer. Attempted to play while MediaPlayer in use");
            mMediaPlayer.reset();
        }
    }
}
