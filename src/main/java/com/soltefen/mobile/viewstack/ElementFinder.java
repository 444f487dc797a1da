package com.soltefen.mobile.viewstack;

/**
 * Allows searching for an element of type T by its id.
 */
public interface ElementFinder {

    /**
     * Finds an element by its id.
     *
     * @param elementId is the id of an element
     * @return the element with the given id.
     */
 <T> T findById(int elementId);
}
