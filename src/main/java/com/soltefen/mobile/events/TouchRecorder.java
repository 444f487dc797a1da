package com.soltefen.mobile.events;

import android.os.Parcelable;
import android.util.Pair;

import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.event.parcel.EventInfo;

import java.util.List;

/**
 * Interface of a Touch Recorder
 */
public interface TouchRecorder extends ConfigListener {

    /**
     * Registers an item to collect
     *
     * @param eventParcel event parcel represent the item
     */
    void register(EventInfo eventParcel);

    /**
     * Unregisters an item
     *
     * @param eventParcel event parcel represent the item
     */
    void unregister(EventInfo eventParcel);

    /**
     * Returns list of items
     *
     * @return list of items
     */
    List<? extends Parcelable> getItems() throws IllegalStateException;

    /**
     * Sets listener of record records
     *
     * @param recordListener records listener
     */
    void setRecordListener(RecordListener recordListener);

    /**
     * the information that was collected.
     * @return the items identifiers that was recorded
     */
    Pair<String, List<Integer>> getTouchIds() throws IllegalStateException;

    void updateState(boolean isPopUpActive, int  popUpVersion);

    boolean isActive();

    /**
     * Receives the recorded items as Parcelables once they are ready.
     */
    interface RecordListener {

        void onItemsReady(List<? extends Parcelable> parcelables);
    }
}
