/*
 * Carries an HTTP report so it can be written to a Parcel, rebuilt from one, and later sent
 * through a ReportTransport. The report holds a url, headers, and a body that is a String for
 * form-url encoding or a byte array for gzip. writeToParcel and CREATOR must agree on the field
 * order: url, headers bundle, encoding code, then the body. Code 1 is form-url and 2 is gzip, as
 * ENCODING_TYPES names them. getSize reports the payload's byte footprint.
 */
package com.soltefen.mobile.webview.events;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.soltefen.mobile.config.ReportTransport;
import com.soltefen.mobile.config.RequestCallback;
import com.soltefen.mobile.event.parcel.ParcelableEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class EncodedPayload implements ParcelableEvent, RequestCallback {

    /**
     * Maps encoding names to the integer codes the rest of this class compares against.
     */
    public static Map<String, Integer> ENCODING_TYPES = new HashMap<>();

    static {
        ENCODING_TYPES.put("formUrl", 1);
        ENCODING_TYPES.put("gzip", 2);
    }

    public static final Parcelable.Creator<EncodedPayload> CREATOR = new Parcelable.Creator<EncodedPayload>() {
        @Override
        public EncodedPayload createFromParcel(Parcel source) {
            String url = source.readString();
            Bundle bundle = source.readBundle(EncodedPayload.class.getClassLoader());
            Map<String, String> headers = new HashMap<>();
            for (String key : bundle.keySet()) {
                headers.put(key, bundle.getString(key));
            }

            // Only code 2 reads a length-prefixed byte array; every other code reads the body as a
            // string, matching the branches in writeToParcel.
            int encodingType = source.readInt();
            Object body;
            if (2 == encodingType) {
                int length = source.readInt();
                byte[] gzipData = new byte[length];
                // A zero length skips the read and leaves an empty array as the body.
                if (length > 0) source.readByteArray(gzipData);
                body = gzipData;
            } else {
                body = source.readString();
            }
            return new EncodedPayload(url, headers, encodingType, body);
        }

        @Override
        public EncodedPayload[] newArray(int size) {
            return new EncodedPayload[size];
        }
    };


    private final String url;
    private final Map<String, String> headers;
    private final int encodingType;
    private final Object body;

    public EncodedPayload(String url, Map<String, String> headers, Integer encodingType, Object body) {
        this.url = url;
        this.headers = headers;
        // A null encoding type defaults to 1, form-url.
        this.encodingType = (null != encodingType) ? encodingType : 1;
        this.body = body;
    }

    @Override
    public boolean accept(ReportTransport transport) {
        String cookie = "";
        // The Cookie header value is also passed on its own; without that header the transport
        // gets an empty string.
        if (headers.containsKey("Cookie")) cookie = headers.get("Cookie");
        return transport.sendHttpInfo(url, body, headers, cookie);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSize() {
        int size = 0;
        // The body counts only when its type matches the encoding code. Example: a 100-byte gzip
        // body, a 20-byte url and one header whose key and value take 6 and 3 bytes give 129.
        if (2 == encodingType && body instanceof byte[]) {
            size += ((byte[]) body).length;

        } else if (1 == encodingType && body instanceof String) {
            size += ((String) body).getBytes().length;
        }
        size += (null != url) ? url.getBytes().length : 0;

        if (null != headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                String key = header.getKey();
                String value = header.getValue();
                size += key.getBytes().length + value.getBytes().length;
            }
        }
        return size;
    }

    @Override
    public String getSessionId() {
        return "NO_ID";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        Bundle bundle = new Bundle();
        Map<String, String> headersMap = headers;
        // Null headers are written as an empty bundle, so CREATOR always finds a bundle to read.
        if (null == headersMap) headersMap = Collections.emptyMap();
        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        dest.writeBundle(bundle);
        dest.writeInt(encodingType);
        if (2 == encodingType) {
            if (!(body instanceof byte[]) && null != body) {
                throw new IllegalArgumentException(String.format("Unsupported object type for blob type %s encoding type GZIP", body.getClass()));
            }
            // This explicit length is what CREATOR reads back to size its array before the bytes.
            dest.writeInt((null != body) ? ((byte[]) body).length : 0);
            dest.writeByteArray((byte[]) body);

        } else if (1 == encodingType) {
            if (!(body instanceof String) && null != body) {
                throw new IllegalArgumentException(String.format("Unsupported object type for blob type %s encoding type FORM-URL", body.getClass()));
            }
            dest.writeString((String) body);
        } else {
            // Any code other than 1 or 2 can't be written and throws.
            throw new IllegalArgumentException(String.format("Unsupported object type for blob type %s encoding type %d", (null != body) ? body.getClass() : "NULL", encodingType));
        }
    }
}
