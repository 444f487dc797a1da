/*
 * Holds one queued event with a session id, a category, optional snapshot bytes, and either a
 * plain description (filled from ModelData) or a prebuilt metadata byte array flagged as
 * encrypted. The public constructor numbers events from static counters shared by every instance,
 * while the other two constructors take a number that was saved earlier. accept passes the
 * snapshot and then the description or metadata to a ReportTransport, giving each part its own
 * event number. writeToParcel and CREATOR.readEvent use the same field order, chosen by a leading
 * flag byte, so both must change together.
 */
package com.soltefen.mobile.event.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.soltefen.mobile.ModelData;
import com.soltefen.mobile.config.ReportTransport;
import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Arrays;
import java.util.UUID;

public class ParcelableEventImpl implements QueueableEvent {

    private static final Logger LOG = LogManager.getLogger(ParcelableEventImpl.class);

    /**
     * Required: writeToParcel throws without it, and equals and hashCode dereference it directly.
     */
    private final String sessionId;
    /**
     * Null at first for events built by the public constructor; the first sessionId() call copies
     * it from modelData. Always null for encrypted events.
     */
    private String description;
    /**
     * Set only by the encrypted constructor; it goes with each encrypted send and is what
     * description() returns.
     */
    private final String storageKey;
    private final EventCategory eventType;
    /**
     * Optional snapshot; offset is treated as the count of valid bytes in bytes when sizing and
     * when writing to a Parcel. markFailed clears it.
     */
    private ByteArrayKey visualPayload;
    private final int eventNumber;
    private UUID correlationUUID;
    private ModelData modelData;
    private final byte[] metadataPayload;
    private final boolean encrypted;
    /**
     * Shared by all instances: eventCounter is the next number the public constructor hands out,
     * and sessionCounter holds the number of the latest snapshot event, or -1 after
     * invalidateSessionCounter.
     */
    private static int eventCounter = 1;
    private static int sessionCounter = 1;
    /**
     * Rebuilds a plain event read from a Parcel; modelData stays null, so sessionId() returns the
     * stored description unchanged.
     */
    private ParcelableEventImpl(String id,
                                EventCategory eventType,
                                String description,
                                ByteArrayKey visualPayload,
                                int eventNumber,
                                String correlationUUID) {
        this.description = description;
        this.sessionId = id;
        this.eventType = eventType;
        this.visualPayload = visualPayload;
        this.eventNumber = eventNumber;
        storageKey = null;
        metadataPayload = null;
        encrypted = false;
        // An empty string leaves correlationUUID null, which matches the "" that writeToParcel
        // stores for a missing UUID; a malformed string makes UUID.fromString throw
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(correlationUUID)) {
            this.correlationUUID = UUID.fromString(correlationUUID);
        }
    }

    /**
     * modelData must not be null, because it is dereferenced before it is stored.
     */
    public ParcelableEventImpl(String sessionId,
                               EventCategory type,
                               UUID correlationUUID,
                               ModelData modelData,
                               ByteArrayKey visualPayload) {
        this.sessionId = sessionId;
        this.visualPayload = visualPayload;
        eventType = type;
        // A snapshot event reserves two numbers, because accept sends the snapshot with
        // eventNumber and the JSON with eventNumber+1. For example, with eventCounter at 5 and a
        // payload present, eventNumber is 5, sessionCounter becomes 5 and eventCounter ends at 7.
        eventNumber = eventCounter++;
        if(visualPayload != null) {
            // snapshot
            // hold the session to the snapshot eventNumber
            sessionCounter = eventNumber;
            eventCounter++;
        }
        // The counter is copied now, so a later snapshot event does not reach this modelData
        // unless markSent is called.
        modelData.setSessionCounter(sessionCounter);
        modelData.setCorrelationUUID(correlationUUID);
        this.correlationUUID = correlationUUID;
        this.modelData = modelData;
        storageKey = null;
        metadataPayload = null;
        encrypted = false;
    }

    /**
     * Rebuilds an encrypted event whose metadata is already encoded; modelData stays null, so
     * sessionId() returns null for it.
     */
    public ParcelableEventImpl(String sessionId,
                               EventCategory eventType,
                               byte[] metadataPayload,
                               ByteArrayKey visualPayload,
                               int eventNumber,
                               String storageKey,
                               String correlationUUID) {
        description = null; // json string is encrypted.
        this.sessionId = sessionId;
        this.eventType = eventType;
        this.visualPayload = visualPayload;
        this.eventNumber = eventNumber;
        this.storageKey = storageKey;
        this.metadataPayload = metadataPayload;
        encrypted = true;
        if (!TextUtils.isEmpty(correlationUUID)) {
            this.correlationUUID = UUID.fromString(correlationUUID);
        }
    }

    /**
     * Both counters go back to 1, so the next event built by the public constructor is numbered 1
     * again.
     */
    public static void resetCounters() {
        eventCounter = 1;
        sessionCounter = 1;
    }

    public static void invalidateSessionCounter() {
        sessionCounter = -1;
    }

    @Override
    public final byte[] rawBytes() {
        return metadataPayload;
    }

    @Override
    public final String eventId() {
        return sessionId;
    }

    /**
     * Returns the description text rather than the session id; for an event with modelData it is
     * loaded on the first call and cached.
     */
    @Override
    public final String sessionId() {
        if (description == null && modelData != null) {
            description = modelData.getDescription();
        }
        return description;
    }

    @Override
    public final ByteArrayKey contentKey() {
        return visualPayload;
    }

    @Override
    public final boolean accept(ReportTransport transport) {
        int eventNo = eventNumber;
        boolean success;
        if (visualPayload != null) {
            if (encrypted) {
                success = transport.sendScreenshot(visualPayload.bytes, sessionId, eventNo++, storageKey, correlationUUID);
            } else {
                success = transport.sendBytes(visualPayload.bytes, sessionId, eventNo++, correlationUUID);
            }
            if (!success) {
                LOG.log('e', "Failed sending snapshot event to examplecorp server");
                return false;
            }
        }
        // Reset so that a NullPointerException in the JSON send returns false, not the snapshot's
        // earlier true.
        success = false;
        try {
            if (encrypted) {
                success = transport.sendJsonBytes(metadataPayload, sessionId, eventNo, eventType, storageKey, correlationUUID);
            } else {
                // The plain form sends the lazily loaded description text together with sessionId.
                success = transport.sendJson(sessionId(), sessionId, eventNo, eventType, correlationUUID);
            }
        }catch (NullPointerException e) {
            LOG.logWithThrowable('e', e.getMessage(), e);
        }
        return success;
    }

    @Override
    public final int retryCount() {
        return eventNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void markSent() {
        if (null != modelData) {
            modelData.setSessionCounter(sessionCounter);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ParcelableEventImpl.class != o.getClass()) return false;
        ParcelableEventImpl that = (ParcelableEventImpl) o;
        return eventNumber == that.eventNumber &&
                encrypted == that.encrypted &&
                eventType == that.eventType &&
                sessionId.equals(that.sessionId) &&
                (correlationUUID != null ? correlationUUID.equals(that.correlationUUID) : that.correlationUUID == null) &&
                (description != null ? description.equals(that.description) : that.description == null) &&
                (visualPayload != null ? visualPayload.equals(that.visualPayload) : that.visualPayload == null) &&
                (storageKey != null ? storageKey.equals(that.storageKey) : that.storageKey == null) &&
                Arrays.equals(metadataPayload, that.metadataPayload);
    }

    @Override
    public final void markFailed() {
        visualPayload = null;
    }

    @Override
    public final int getSize() {
        int size = 0;
        if (null != description) {
            size += description.length();
        }
        if (null != visualPayload) {
            size += visualPayload.offset;
        }
        return size;
    }

    @Override
    public int hashCode() {
        int result = eventNumber;
        result = 31 * result + eventType.hashCode();
        result = 31 * result + sessionId.hashCode();
        result = 31 * result + (correlationUUID != null ? correlationUUID.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (visualPayload != null ? visualPayload.hashCode() : 0);
        result = 31 * result + (storageKey != null ? storageKey.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(metadataPayload);
        result = 31 * result + (encrypted ? 1 : 0);
        return result;
    }

    @Override
    public final String threadName() {
        if (null != correlationUUID) {
            return correlationUUID.toString();
        }
        return "";
    }

    @Override
    public final String getSessionId() {
        return sessionId;
    }

    @Override
    public final EventCategory kind() {
        return eventType;
    }

    @Override
    public String toString() {
        return "ParcelableEventImpl{" +
                "eventNumber=" + eventNumber +
                ", eventType=" + eventType.name() +
                ", sessionId='" + sessionId + '\'' +
                ", correlationUUID='" + correlationUUID + '\'' +
                ", desc='" + valueOrNull(description) + '\'' +
                ", modelData=" + valueOrNull(modelData) +
                ", visualPayloadSize=" + (visualPayload != null ? visualPayload.offset : 0) +
                ", storageKey='" + valueOrNull(storageKey) + '\'' +
                ", metadataPayLoadSize=" + (metadataPayload != null ? metadataPayload.length : 0) +
                ", isEncrypted=" + encrypted +
                '}';
    }

    private static String valueOrNull(Object value) {
        return (value != null) ? value.toString() : "NULL";
    }

    @Override
    public final boolean isRaw() {
        return encrypted;
    }

    @Override
    public final String description() {
        return storageKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if ((null == sessionId() && null == metadataPayload) || null == sessionId) {
            throw new IllegalArgumentException("An event must have at least a session id and a json description!");
        }
        try {
            if (encrypted) {
                dest.writeByte((byte) 1);
                dest.writeString(sessionId);
                dest.writeString(correlationUUID != null ? correlationUUID.toString() : "");
                dest.writeInt(eventType.ordinal());
                // The explicit length lets readEvent size the array before readByteArray fills it.
                dest.writeInt(metadataPayload.length);
                dest.writeByteArray(metadataPayload);
                dest.writeInt(eventNumber);
                // Only the first offset bytes are written, with 0 standing for no snapshot;
                // readEvent turns 0 back into null.
                if (visualPayload != null) {
                    dest.writeInt(visualPayload.offset);
                    dest.writeByteArray(visualPayload.bytes, 0, visualPayload.offset);
                } else {
                    dest.writeInt(0);
                }
                dest.writeString(storageKey);
            } else {
                dest.writeByte((byte) 0);
                dest.writeString(sessionId);
                dest.writeString(correlationUUID != null ? correlationUUID.toString() : "");
                // The category is stored by ordinal, so reordering EventCategory constants changes
                // what saved parcels decode to.
                dest.writeInt(eventType.ordinal());
                dest.writeString(sessionId());
                dest.writeInt(eventNumber);
                if (visualPayload != null) {
                    dest.writeInt(visualPayload.offset);
                    dest.writeByteArray(visualPayload.bytes, 0, visualPayload.offset);
                } else {
                    dest.writeInt(0);
                }
            }
        } catch (Exception e) {
            LOG.log('e', "exception %s when writing event to parcel", e.getMessage());
        }
    }

    /**
     * Android uses this to rebuild events from a Parcel; readEvent returns null when reading
     * fails.
     */
    public static final Parcelable.Creator<ParcelableEventImpl> CREATOR = new Parcelable.Creator<ParcelableEventImpl>() {

        @Override
        public final ParcelableEventImpl createFromParcel(Parcel source) {
            return readEvent(source);
        }

        @Override
        public final ParcelableEventImpl[] newArray(int size) {
            return new ParcelableEventImpl[size];
        }

        // Reads fields in the same order writeToParcel wrote them, after checking the flag byte: 1
        // means the encrypted layout, anything else the plain one.
        private static ParcelableEventImpl readEvent(Parcel source) {
            ParcelableEventImpl event = null;
            try {
                if (source.readByte() == 1) {
                    String session = source.readString();
                    String correlationUUID = source.readString();
                    // An ordinal outside EventCategory.values() throws, is caught below, and
                    // yields null.
                    EventCategory eventType = EventCategory.values()[source.readInt()];
                    byte[] metadataPayload = new byte[source.readInt()];
                    source.readByteArray(metadataPayload);
                    int eventNumber = source.readInt();
                    byte[] visualPayload = null;
                    int length = source.readInt();
                    if (length != 0) {
                        visualPayload = new byte[length];
                        source.readByteArray(visualPayload);
                    }
                    String storageKey = source.readString();
                    // A stored visual length of 0 becomes a null payload rather than an empty key.
                    event = new ParcelableEventImpl(session, eventType, metadataPayload, length != 0 ? new ByteArrayKey(visualPayload, length) : null, eventNumber, storageKey, correlationUUID);
                } else {
                    String session = source.readString();
                    String correlationUUID = source.readString();
                    EventCategory eventType = EventCategory.values()[source.readInt()];
                    String desc = source.readString();
                    int eventNumber = source.readInt();
                    byte[] visualPayload = null;
                    int length = source.readInt();
                    if (length != 0) {
                        visualPayload = new byte[length];
                        source.readByteArray(visualPayload);
                    }
                    event = new ParcelableEventImpl(session, eventType, desc, length != 0 ? new ByteArrayKey(visualPayload, length) : null, eventNumber, correlationUUID);
                }
            } catch (Exception e) {
                LOG.log('e', "exception %s when creating event from parcel", e.getMessage());
            }
            return event;
        }

    };

}
