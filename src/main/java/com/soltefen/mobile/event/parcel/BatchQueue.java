package com.soltefen.mobile.event.parcel;

import android.os.Parcelable;

import java.util.List;

/**
 * Queue of parcelable elements that is drained in batches. Batches that fail to send can be put
 * back at the front.
 */
public interface BatchQueue<Element extends Parcelable> extends Iterable<Element> {
    
    /**
     * Adds all given elements to the queue.
     * @param elements collection of elements to be enqueued
     * @return {@code true} if all elements were added successfully,
     *         {@code false} otherwise
     */
    boolean addAll(Iterable<Element> elements);

    /**
     * @return the number of elements in the queue
     */
    int size();

    /**
     * Drains the queued elements.
     * @return the drained elements
     */
    List<Element> drainAll();

    /**
     * Removes queued elements.
     */
    void clear();
    
    /**
     * Puts the given elements back at the front of the queue.
     * @param elements the elements to be requeued
     * @return {@code true} if all elements were requeued, {@code false} otherwise
     */
    boolean requeue(List<Element> elements);
    
    /**
     * Moves the next batch of queued elements into the given list.
     */
    void drainNext(List<Element> elements);

    /**
     * Tries to add an element to the end of the queue.
     * @param element to be enqueued
     * @return {@code true} if the element was added successfully, {@code false} otherwise
     */
    boolean add(Element element);
}
