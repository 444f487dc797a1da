/*
 * Wraps an HttpsURLConnection the same way its plain HTTP counterpart wraps HttpURLConnection,
 * adding pass-through of the TLS accessors and settings. All calls reach the delegate, while the
 * wrapper stamps the first interception, mirrors request headers and wraps the request and
 * response streams for capture. Response getters schedule a completion task through the
 * PayloadReporter, and that task calls onStatus. A response stream the app obtained calls
 * onPayload at end or close instead. An atomic flag makes the first of those two the only report
 * sent for the connection.
 */
package com.soltefen.mobile.events;

import android.annotation.TargetApi;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wrapper responsible wrapping various interaction with the HTTPS protocol through {@link java.net.URLStreamHandler} including capturing
 * both request and response payload.
 */
class HttpsConnectionWrapper extends HttpsURLConnection implements HttpExchange, ResponseSink {

    /**
     * Distinct from the HTTP wrapper's logger, so log lines name which wrapper handled the
     * request.
     */
    private static final Logger log = LogManager.getLogger(HttpsConnectionWrapper.class);

    private final HttpsURLConnection delegate;

    /**
     * Shared with the stream wrappers; it applies the capture limit, filters, schedules completion
     * and dispatches the PayLoad event.
     */
    private final PayloadReporter reporter;

    /**
     * Assigned by getOutputStream; the reporter takes the request body, byte count and truncation
     * flag from it, and reports no body while it is null.
     */
    private CapturingOutputStream capturedOutput;

    /**
     * First-interception millis; zero is the not-yet-stamped sentinel markIntercepted checks.
     */
    private long requestTime;

    /**
     * request completion time
     */
    private long completionTime;


    /**
     * Stops repeated response getters from scheduling more than one completion task.
     */
    private boolean completionScheduled;

    /**
     * Once a response stream has been handed out, onStatus defers to onPayload so the body is part
     * of the record.
     */
    private boolean inputRequested;

    /**
     *  determines whether wrapped payload is already reported
     */
    private AtomicBoolean reported = new AtomicBoolean();

    /**
     * Request headers as set through this wrapper, starting with Host from the URL; the reporter
     * takes request headers from here. addRequestProperty appends to a field's list, while
     * setRequestProperty replaces it with a single value.
     */
    private final Map<String, List<String>> requestHeaders;


    /**
     * c'tor
     *
     * @param u         url represented by the connection
     * @param delegate  main delegate connection
     * @param reporter to use
     */
    HttpsConnectionWrapper(URL u, HttpsURLConnection delegate, PayloadReporter reporter) {
        // Overridden methods forward to the delegate rather than using state held by the
        // superclass.
        super(u);
        if (null == delegate) {
            throw new NullPointerException("Internal url-connection must be provided !");
        }
        this.delegate = delegate;
        this.reporter = reporter;
        requestHeaders = new HashMap<String, List<String>>();
        // No Host entry is put in when getHost returns null.
        String host = u.getHost();
        if (null != host) {
            requestHeaders.put("Host", Arrays.asList(host));
        }

    }

    /**
     * atomic reporting dispatching
     *
     * @param responseBody payload of response stream
     * @param length       length copied
     * @param truncated    whether the <code>length</code> is bounded by the max capacity
     * @param statusCode   response status code
     * @throws IOException
     */
    private void report(byte[] responseBody, long length, boolean truncated, int statusCode) throws IOException {
        // Only the first caller flips the flag and reports, so a scheduled onStatus and an
        // onPayload from the stream cannot both send a record; the loser only logs.
        if (reported.compareAndSet(false, true)) {
            reporter.report(this, responseBody, length, truncated, statusCode);
            log.log('i', "Reporting HTTPS request for URL %s", delegate.getURL());
        } else {
            log.log('d', "HTTPS request for URL %s is ignored since it is already reported", delegate.getURL());
        }
    }

    /**
     * schedule self to complete response Data (notifying appropriate capturing sinks)
     */
    private void scheduleCompletion() {
        // No-op after the first scheduling or after a report has gone out; completionTime gets a
        // provisional stamp here and is stamped again if onPayload runs.
        if (!completionScheduled && !reported.get()) {
            completionTime = System.currentTimeMillis();
            reporter.schedulePayload(this);
            completionScheduled = true;
            log.log('d', "Scheduled HTTPS completion task for URL %s", delegate.getURL());
        }
    }

    private void markIntercepted() {
        // Whichever call the app makes first (connect, a getter, a stream request) fixes
        // requestTime; later calls leave it as is.
        if (requestTime == 0) {
            log.log('d', "Intercepted request: %s", delegate.getURL());
            requestTime = System.currentTimeMillis();
        }

    }

    @Override
    public final int responseCode() throws IOException {
        // Calls the delegate directly, so the reporter's lookups do not stamp times or schedule
        // completion again.
        return delegate.getResponseCode();
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
        // Mirrored only after the delegate accepts the value; if the delegate throws, the mirror
        // is untouched.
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
        // Reached from the reporter's scheduled task. When no stream was requested, the record
        // goes out with null body, length 0, not truncated, and the completion status as
        // statusCode.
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
        // A new shallow map on each call, kept apart from the map the delegate returns.
        return new HashMap<String, List<String>>(delegate.getHeaderFields());
    }

    @Override
    public void disconnect() {
        // Disconnecting sends no record; reporting still waits for the completion task or the
        // capturing stream.
        delegate.disconnect();
    }

    @Override
    public final Map<String, List<String>> requestHeaders() {
        return requestHeaders;
    }

    /**
     * Equality, hashing and toString defer to the delegate connection.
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
        // Called by the capturing stream at end of stream or close; the response time is restamped
        // and the body, bytes read and truncation flag are reported with status 0.
        completionTime = System.currentTimeMillis();
        report(responseBody, length, truncated, 0);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    /**
     * TLS accessors and settings are forwarded as is; they neither stamp interception nor schedule
     * completion.
     */
    @Override
    public String getCipherSuite() {
        return delegate.getCipherSuite();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    /**
     * Pattern shared by the response getters: stamp interception, call the delegate (which may
     * connect and read the response), then schedule completion. A delegate exception skips the
     * scheduling for that call.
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
     * TargetApi restricts this to Android API level 24 and up, where the delegate method exists.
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
        // Set before anything else so that an already scheduled onStatus defers to the stream.
        // After a report has gone out, the delegate's stream is returned unwrapped; a null stream
        // stays null.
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

    /**
     * Also limited to API level 24 and up by TargetApi.
     */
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
    public HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        inputRequested = true;
        markIntercepted();
        // As in getErrorStream, the delegate's stream is wrapped in a CapturingInputStream that
        // keeps at most maxPayloadSize bytes of the body while counting every byte read.
        if (reported.get()) {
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
    public Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

    @Override
    public Principal getLocalPrincipal() {
        return delegate.getLocalPrincipal();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Stamping here lets requestTime cover body upload. Every call wraps the delegate's stream
        // again and replaces capturedOutput, so the record holds only what went through the last
        // returned stream.
        markIntercepted();
        capturedOutput = reporter.wrapOutput(delegate.getOutputStream());
        return capturedOutput;
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return delegate.getPeerPrincipal();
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
        // Comes from the delegate, not from the requestHeaders mirror that goes into the report.
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        // Unlike responseCode, this is an app call and so schedules completion.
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
    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return delegate.getServerCertificates();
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
        // Setters from here on are forwarded without mirroring; the reporter reads method and URL
        // back from the delegate.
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
    public void setHostnameVerifier(HostnameVerifier v) {
        delegate.setHostnameVerifier(v);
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
        // Replaces any values mirrored for this field, matching set semantics on the delegate.
        StreamUtils.putHeader(requestHeaders, field, newValue);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        delegate.setSSLSocketFactory(sf);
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
