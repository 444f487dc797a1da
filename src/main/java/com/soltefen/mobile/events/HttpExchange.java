package com.soltefen.mobile.events;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * message exchange
 */
interface HttpExchange {
    /**
     * retrieves response code
     */
    int responseCode() throws IOException;

    /**
     * retrieves url for the connection
     */
    URL url();

    /**
     * retrieves request output stream for reporting
     */
    CapturingOutputStream capturedOutput();

    /**
     * retrieves the response headers
     */
    Map<String, List<String>> responseHeaders();

    /**
     * Headers as recorded by the wrapper from set/addRequestProperty plus Host, not read back from
     * the connection.
     */
    Map<String, List<String>> requestHeaders();

    /**
     * retrieves the time the request was first intercepted
     */
    long requestTime();

    String getRequestMethod();

    /**
     * Millisecond timestamp. report subtracts requestTime from it to get the duration.
     */
    long completionTime();
}
