/*
 * Bundles the lifecycle guard and the dispatcher so a handler such as TrackingHandler can reach
 * both through one object.
 */
package com.soltefen.mobile.events;

import com.soltefen.mobile.Dispatcher;
import com.soltefen.mobile.Guard;

/**
 * Holds the lifecycle guard and the dispatcher.
 */
public final class Services {

    public final Guard lifecycle;

    public final Dispatcher dispatcher;

    public Services(Guard lifecycle, Dispatcher dispatcher){
        this.lifecycle = lifecycle;
        this.dispatcher = dispatcher;
    }

}
