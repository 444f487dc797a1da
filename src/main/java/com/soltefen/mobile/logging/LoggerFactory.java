package com.soltefen.mobile.logging;

/**
 * interface to create a Logger object
 * 
 */
public interface LoggerFactory {

    /**
     * create an instance of logger 
     * 
     * @param clazz class that will use the logger
     * @return Logger instance
     */
    Logger createLogger(Class clazz);
}
