/*
 * A TextureView that registers itself as its own surface texture listener and passes surface
 * availability and destruction on to an optional PreviewListener, handing over the SurfaceTexture
 * once it exists. Size changes and frame updates are ignored.
 */
package com.salesforce.android.sos.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.Nullable;

/**
 * Provides Camera preview image
 */
public class PreviewSurface extends TextureView implements TextureView.SurfaceTextureListener {

    public interface PreviewListener {
        void onPreviewStarted(SurfaceTexture previewSurface);
        void onPreviewStopped();
    }

    @Nullable
    private PreviewListener mPreviewListener;

    public PreviewSurface(Context context) {
        super(context);
        // Registering here means callbacks start for the view's whole life, even before a listener
        // is set, so an availability callback that arrives earlier is lost.
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mPreviewListener != null) {
            mPreviewListener.onPreviewStarted(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPreviewListener != null) {
            mPreviewListener.onPreviewStopped();
        }

        // Returning true lets TextureView release the texture after this callback, so the listener
        // must stop using it in onPreviewStopped.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setPreviewListener(@Nullable PreviewListener previewListener){
        mPreviewListener = previewListener;
    }
}
