/*
 * Stands in for an HttpURLConnection handed out by the hooked URL stream handler, forwarding every
 * call to the delegate connection. Along the way it stamps when the request was first touched,
 * mirrors request headers, and wraps the request body stream and the response streams for capture.
 * Response getters call markIntercepted before the delegate and scheduleCompletion after it, so
 * the reporter's scheduled task later calls onStatus. If the app asked for the input or error
 * stream, onStatus stands aside and the capturing stream's onPayload reports with the body
 * instead. The reported flag makes whichever path fires first the only report.
 */
package com.soltefen.mobile.events;

import android.annotation.TargetApi;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper responsible wrapping various interaction with the HTTP protocol through {@link java.net.URLStreamHandler} including capturing
 * both request and response payload.
 */
class HttpConnectionWrapper extends HttpURLConnection implements HttpExchange, ResponseSink {
    private static final Logger log = LogManager.getLogger(HttpConnectionWrapper.class);
    private final HttpURLConnection delegate;
    /**
     * Set by getOutputStream and read by the reporter for the request body, byte count and
     * truncation flag; it stays null when no request body stream was asked for, and the request is
     * then reported with no body and length 0.
     */
    private CapturingOutputStream capturedOutput;
    /**
     * Millis of the first intercepted call; zero means not yet intercepted, which markIntercepted
     * relies on to stamp it only once.
     */
    private long requestTime;
    /**
     * Stamped when completion is scheduled and stamped again when the response stream ends or is
     * closed; the reporter subtracts requestTime from it to get the duration.
     */
    private long completionTime;
    /**
     * Keeps the completion task from being scheduled more than once, since nearly every response
     * getter calls scheduleCompletion.
     */
    private boolean completionScheduled;
    /**
     * Set once getInputStream or getErrorStream is called; it tells onStatus to leave reporting to
     * the capturing stream so the body is included.
     */
    private boolean inputRequested;
    private final PayloadReporter reporter;

    /**
     * determines whether wrapped payload is already reported
     */
    private AtomicBoolean reported = new AtomicBoolean();


    /**
     * Mirror of the headers set through this wrapper, seeded with Host from the URL; the reporter
     * reads request headers from here, not from the delegate. For example
     * addRequestProperty("Accept", "a") then ("Accept", "b") gives [a, b], while
     * setRequestProperty replaces the list with one value.
     */
    private final Map<String, List<String>> requestHeaders;

    HttpConnectionWrapper(URL u, HttpURLConnection connection, PayloadReporter reporter) {
        // Every overridden method below forwards to the delegate rather than to state held by the
        // superclass.
        super(u);
        if (null == connection) {
            throw new NullPointerException("Internal url-connection must be provided!");
        }
        delegate = connection;
        this.reporter = reporter;
        requestHeaders = new HashMap<String, List<String>>();
        // When getHost returns null, no Host entry is added.
        String host = u.getHost();
        if (null != host) {
            requestHeaders.put("Host", Arrays.asList(host));
        }

    }

    /**
     * atomic reporting dispatching
     *
     * @param responseBody response
     * @param statusCode   status code
     * @throws IOException
     */
    private void report(byte[] responseBody, long length, boolean truncated, int statusCode) throws IOException {
        // compareAndSet lets only the first of onStatus and onPayload report, even when the
        // scheduled task and the stream reader run on different threads; any later call only logs.
        if (reported.compareAndSet(false, true)) {
            reporter.report(this, responseBody, length, truncated, statusCode);
            log.log('i', "Reporting HTTP request for URL %s", delegate.getURL());
        } else {
            log.log('d', "HTTP request for URL %s is ignored since it is already reported", delegate.getURL());
        }
    }

    /**
     * schedule self to complete response Data (notifying appropriate capturing sinks)
     */
    private void scheduleCompletion() {
        // Skipped once scheduled or once a report has gone out, so only the first response getter
        // schedules. The reporter's task later calls onStatus with a completion status.
        if (!completionScheduled && !reported.get()) {
            completionTime = System.currentTimeMillis();
            reporter.schedulePayload(this);
            completionScheduled = true;
            log.log('d', "Scheduled HTTP completion task for URL %s", delegate.getURL());
        }
    }

    private void markIntercepted() {
        // Every entry point calls this, so requestTime is the time of whichever call the app made
        // first: connect, a getter or a stream request.
        if (requestTime == 0) {
            log.log('d', "Intercepted request: %s", delegate.getURL());
            requestTime = System.currentTimeMillis();
        }

    }

    @Override
    public final int responseCode() throws IOException {
        // Used by the reporter and filter. It calls the delegate directly, so it neither stamps
        // times nor schedules completion again.
        return delegate.getResponseCode();
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
        // Mirrored only after the delegate accepts the value, so a call the delegate rejects with
        // an exception leaves the mirror unchanged.
        StreamUtils.appendHeader(requestHeaders, field, newValue);
    }

    @Override
    public final URL url() {
        return delegate.getURL();
    }

    @Override
    public final CapturingOutputStream capturedOutput() {
        return capturedOutput;
    }

    @Override
    public final void onStatus(int statusCode) throws IOException {
        // Without a stream request, the record carries no body: null data, length 0, not
        // truncated. The statusCode is the completion status handed over by the scheduled task.
        if (!inputRequested) {
            report(null, 0, false, statusCode);
        } else {
            log.log('d', "Not reporting request for URL %s since getInputStreamCalled was called and will be reported later", delegate.getURL());
        }
    }

    @Override
    public void connect() throws IOException {
        markIntercepted();
        delegate.connect();
    }

    @Override
    public final Map<String, List<String>> responseHeaders() {
        // A shallow copy per call, so the reporter's snapshot is a separate map from the one the
        // delegate returns.
        return new HashMap<String, List<String>>(delegate.getHeaderFields());
    }

    @Override
    public void disconnect() {
        // Does not report; a pending completion task or an open capturing stream still decides
        // when the record is sent.
        delegate.disconnect();
    }

    @Override
    public final Map<String, List<String>> requestHeaders() {
        return requestHeaders;
    }

    /**
     * Equality, hashing and toString are those of the delegate connection.
     */
    @Override
    public boolean equals(Object obj) {
        return delegate.equals(obj);
    }

    @Override
    public final long requestTime() {
        return requestTime;
    }

    @Override
    public final void onPayload(byte[] responseBody, long length, boolean truncated) throws IOException {
        // The response stream reached its end or was closed. The completion time is stamped now,
        // and the captured body, total bytes read and truncation flag are reported with status 0.
        completionTime = System.currentTimeMillis();
        report(responseBody, length, truncated, 0);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    /**
     * Same pattern for every response getter below: stamp the first interception, let the delegate
     * do the work (which may connect and read the response), then schedule completion. If the
     * delegate throws, completion is not scheduled by that call.
     */
    @Override
    public Object getContent() throws IOException {
        markIntercepted();
        final Object content = delegate.getContent();
        scheduleCompletion();
        return content;
    }

    @Override
    public Object getContent(Class[] classes) throws IOException {
        markIntercepted();
        final Object content = delegate.getContent(classes);
        scheduleCompletion();
        return content;
    }

    @Override
    public String getContentEncoding() {
        markIntercepted();
        final String contentEncoding = delegate.getContentEncoding();
        scheduleCompletion();
        return contentEncoding;
    }

    @Override
    public int getContentLength() {
        markIntercepted();
        final int contentLength = delegate.getContentLength();
        scheduleCompletion();
        return contentLength;
    }

    /**
     * TargetApi marks this as callable only from Android API level 24, where the delegate method
     * exists.
     */
    @TargetApi(24)
    @Override
    public long getContentLengthLong() {
        markIntercepted();
        final long contentLengthLong = delegate.getContentLengthLong();
        scheduleCompletion();
        return contentLengthLong;
    }

    @Override
    public String getContentType() {
        markIntercepted();
        final String contentType = delegate.getContentType();
        scheduleCompletion();
        return contentType;
    }

    @Override
    public long getDate() {
        markIntercepted();
        final long date = delegate.getDate();
        scheduleCompletion();
        return date;
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        // The flag is set first so that an already scheduled onStatus leaves reporting to the
        // stream. Once a report has gone out, the delegate's stream is returned unwrapped since
        // nothing more would be recorded; a null stream from the delegate stays null.
        inputRequested = true;
        markIntercepted();
        if (reported.get()) {
            return delegate.getErrorStream();
        }
        return reporter.wrapInput(delegate.getErrorStream(), this);
    }

    @Override
    public long getExpiration() {
        markIntercepted();
        final long expiration = delegate.getExpiration();
        scheduleCompletion();
        return expiration;
    }

    @Override
    public String getHeaderField(int i) {
        markIntercepted();
        final String headerField = delegate.getHeaderField(i);
        scheduleCompletion();
        return headerField;
    }

    @Override
    public String getHeaderField(String s) {
        markIntercepted();
        final String headerField = delegate.getHeaderField(s);
        scheduleCompletion();
        return headerField;
    }

    @Override
    public long getHeaderFieldDate(String s, long l) {
        markIntercepted();
        final long headerFieldDate = delegate.getHeaderFieldDate(s, l);
        scheduleCompletion();
        return headerFieldDate;
    }

    @Override
    public int getHeaderFieldInt(String s, int i) {
        markIntercepted();
        final int exp = delegate.getHeaderFieldInt(s, i);
        scheduleCompletion();
        return exp;
    }

    @Override
    public String getHeaderFieldKey(int i) {
        markIntercepted();
        final String headerFieldKey = delegate.getHeaderFieldKey(i);
        scheduleCompletion();
        return headerFieldKey;
    }

    @TargetApi(24)
    @Override
    public long getHeaderFieldLong(String s, long l) {
        markIntercepted();
        final long exp = delegate.getHeaderFieldLong(s, l);
        scheduleCompletion();
        return exp;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        markIntercepted();
        final Map<String, List<String>> headerFields = delegate.getHeaderFields();
        scheduleCompletion();
        return headerFields;
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        inputRequested = true;
        markIntercepted();
        if (reported.get()) {
            // Same as getErrorStream: the delegate's stream is wrapped in a CapturingInputStream
            // that keeps at most maxPayloadSize bytes. It calls onPayload at end of stream or on
            // close.
            return delegate.getInputStream();
        }
        return reporter.wrapInput(delegate.getInputStream(), this);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        markIntercepted();
        final long exp = delegate.getLastModified();
        scheduleCompletion();
        return exp;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        markIntercepted();
        // markIntercepted first makes requestTime include time spent writing the body. Each call
        // wraps the delegate's stream afresh and replaces capturedOutput, so only bytes written
        // through the last returned stream reach the record. No completion is scheduled here.
        capturedOutput = reporter.wrapOutput(delegate.getOutputStream());
        return capturedOutput;
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        // Reads from the delegate, not from the requestHeaders mirror that the reporter uses.
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        // Unlike responseCode, this counts as an app call and schedules completion.
        markIntercepted();
        final int responseCode = delegate.getResponseCode();
        scheduleCompletion();
        return responseCode;
    }

    @Override
    public String getResponseMessage() throws IOException {
        markIntercepted();
        final String responseMessage = delegate.getResponseMessage();
        scheduleCompletion();
        return responseMessage;
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public final long completionTime() {
        return completionTime;
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        // Settings from here on are forwarded without being mirrored; the reporter reads method
        // and URL back from the delegate when it reports.
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @TargetApi(19)
    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
        // Replaces any values mirrored for this field, in line with set semantics on the delegate.
        StreamUtils.putHeader(requestHeaders, field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }


}
