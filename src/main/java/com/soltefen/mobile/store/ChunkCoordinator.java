package com.soltefen.mobile.store;

import android.os.Parcelable;

public interface ChunkCoordinator<DBRECORD extends Parcelable> {

    /**
     * Called by the crawler after each handled session.
     *
     * @return if or not crawling should continue for the database.
     */
    boolean shouldContinue();

    /**
     * Accepts data crawled from the database. should be called from within the runnable
     * object that will execute the crawling{@link java.lang.Runnable#run()}
     *
     * @param datachunk the data crawled from the database.
     * @return true if data was accepted, false otherwise. The crawled session is deleted
     * from the database in both cases.
     */
    boolean accept(Iterable<DBRECORD> datachunk);

    /**
     * Called when the crawling task failed.
     */
    void abort();
}
