package com.salesforce.android.sos.capturer;

import androidx.annotation.NonNull;

import com.salesforce.android.sos.util.Orientation;
import com.salesforce.android.sos.util.Size;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Value class that holds the frame data, frame format, frame size, and frame orientation.
 *
 * @param <T> The type of the data that is captured
 */
@Data
@Accessors(prefix = "m")
public class CaptureData<T> {
    /**
     * The capture frame.
     */
    private T mData;
    /**
     * The {@link VideoFormat} for the capture frame.
     */
    private VideoFormat mFormat;
    /**
     * The {@link Size} for the capture frame.
     */
    private Size mDimensions;
    /**
     * The {@link Orientation} for the capture frame.
     * This defaults to {@link Orientation#NORTH} unless specified otherwise.
     */
    private Orientation mOrientationShift;

    /**
     * Delegates with Orientation.NORTH as the orientation shift, the default noted on the field.
     */
    public CaptureData(@NonNull T data, VideoFormat format, Size size) {
        this(data, format, size, Orientation.NORTH);
    }

    /**
     * The data reference is stored as given, not copied, so later writes into the data's contents
     * show through this object.
     */
    public CaptureData(@NonNull T data, VideoFormat format, Size dimensions, Orientation orientationShift) {
        mData = data;
        mFormat = format;
        mDimensions = dimensions;
        mOrientationShift = orientationShift;
    }
}
