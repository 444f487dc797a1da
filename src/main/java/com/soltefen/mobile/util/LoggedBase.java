/*
 * Gives each instance a logger named for its runtime class, so subclasses log under their own
 * name.
 */
package com.soltefen.mobile.util;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

public class LoggedBase {

    public final Logger logger;

    public LoggedBase(){
       logger = LogManager.getLogger(getClass());
    }
}
