/*
 * Sends GET and POST requests over HttpURLConnection. Each call opens a connection through
 * openConnection, which sets timeouts, the user agent, cache headers, the optional challenge key
 * and the cookie, then hands the connection to the ConnectionConfigurer. Caller headers and the
 * referrer cookie are added afterwards. The body is read with a size cap, Set-Cookie values go to
 * the cookie store, and the connection is disconnected in a finally block. The challenge key is
 * fetched lazily and cached on the instance.
 */
package com.soltefen.mobile.http;

import com.soltefen.mobile.exceptions.CertificateValidationException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * Basic HttpURLConnection based client.
 */
public class DefaultHttpClient implements HttpClient {

    private static final Logger logger = LogManager.getLogger(DefaultHttpClient.class);
    final ConnectionConfigurer configurer;
    private final ClientConfig config;
    private final UrlFactory urlFactory;
    private final CookieStore2 cookieStore;
    /**
     * Maximum number of characters read from a response body. The package constructor sets it to
     * 1048576.
     */
    private final int maxBodySize;
    /**
     * Cached once config.settings returns a non-null key. While it is null, each challenged
     * request asks the source again.
     */
    private String challengeKey;

    DefaultHttpClient(ConnectionConfigurer configurer, ClientConfig config, CookieStore2 cookieStore, UrlFactory urlFactory) {
        this(configurer, config, cookieStore, urlFactory, 1048576);
    }

    private DefaultHttpClient(ConnectionConfigurer configurer, ClientConfig config, CookieStore2 cookieStore, UrlFactory urlFactory, int maxBodySize) {
        this.configurer = configurer;
        this.config = config;
        this.urlFactory = urlFactory;
        this.cookieStore = cookieStore;
        this.maxBodySize = maxBodySize;
    }

    /**
     * Writes the text using the platform default charset, then calls getResponseCode, which sends
     * the request and waits, so the HTTP status is returned.
     */
    private static int writeString(String data, HttpURLConnection con) throws IOException {

        OutputStreamWriter out = null;
        try {
            out = new OutputStreamWriter(con.getOutputStream());
            out.write(data);
            out.flush();
            return con.getResponseCode(); //make request!
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.logWithThrowable('d', "Failed closing OutputStreamWriter object", e);
                }
            }
        }

    }

    /**
     * Byte-array counterpart of writeString: writes the raw bytes, then returns the status read by
     * getResponseCode.
     */
    private static int writeBytes(byte[] data, HttpURLConnection con) throws IOException {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(con.getOutputStream());
            out.write(data);
            return con.getResponseCode(); //make request!
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.logWithThrowable('d', "Failed closing DataOutPutStream object", e);
                }
            }
        }

    }

    /**
     * Reads one character at a time and may read one past maxBodySize so that an oversized body is
     * detected. With a limit of 3, a 3-character body leaves i at 3 and is returned. A 4-character
     * body pushes i to 4 and throws.
     */
    private String readBody(InputStream stream) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));

            StringBuilder result = new StringBuilder();
            int i = 0;
            int read;
            while (i <= maxBodySize && (read = reader.read()) != -1) {
                result.append((char) read);
                i++;
            }
            // reject payloads above the size limit
            if (i > maxBodySize) {
                // SecurityException is unchecked. In get it reaches the caller after the finally
                // block disconnects. In post the catch-all logs it.
                throw new SecurityException("Response payload exceed sdk thresholds");
            }
            return result.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Returns null instead of throwing when the URL is malformed or the connection cannot be
     * opened, so callers must check the result. Only "POST" changes the method and enables output;
     * any other value leaves the connection's default GET. The configurer is applied after all the
     * default headers are set.
     */
    private HttpURLConnection openConnection(String urlString, String method, boolean setKeepAlive, boolean challenge, final String cookie) {
        logger.log('d', "Cookie %s", cookie);
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) urlFactory.create(urlString).openConnection();
            con.setConnectTimeout(config.timeoutMillis);
            con.setReadTimeout(config.timeoutMillis);
            con.setRequestProperty("User-Agent", config.userAgent);
            if (setKeepAlive) {
                con.setRequestProperty("Connection", "Keep-Alive");
            }
            // Only post passes true here, so GET requests never carry the challenge header.
            if (challenge) {
                if (challengeKey == null) {
                    challengeKey = config.settings.getKey();
                }

                if (challengeKey != null) {
                    if (logger.isEnabled()) {
                        logger.log('i', "using challenge key");
                    }
                    con.setRequestProperty("X-Glassbox-Challenge", challengeKey);
                }
            }
            if ("POST".equals(method)) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
            }
            if (cookie != null) {
                con.setRequestProperty("Cookie", cookie);
            }
            // Unlike setRequestProperty, addRequestProperty keeps earlier values, so Cache-Control
            // is sent with both "no-cache" and "max-age=0".
            con.addRequestProperty("Cache-Control", "no-cache");
            con.addRequestProperty("Cache-Control", "max-age=0");
            configurer.configure(con);
        } catch (IOException e) {
            logger.logWithThrowable('e', "Exception when trying to obtain URL connection for URL %s", e, urlString);
            con = null;
        }
        return con;
    }

    /**
     * Keeps only the part of each Set-Cookie value before the first ";". For example, "sid = abc;
     * Path=/" becomes key "sid" with value "abc". An entry without "=", such as "flag", is stored
     * with a null value. Blank names are dropped, and a later duplicate name overwrites an earlier
     * one. The store is called only when at least one cookie remains.
     */
    private void storeCookies(HttpURLConnection connection) {
        Map<String, List<String>> headers = connection.getHeaderFields();
        if (headers != null) {
            List<String> setCookies = headers.get("Set-Cookie");
            if (setCookies != null && !setCookies.isEmpty()) {
                Map<String, String> cookies = new HashMap<String, String>();
                for (String cookie : setCookies) {
                    String keyVal = cookie.split(";", 2)[0];
                    String[] kv = keyVal.split("=", 2);
                    if (kv.length == 2) {
                        String key = kv[0].trim();
                        String value = kv[1].trim();
                        if (!key.isEmpty()) {
                            cookies.put(key, value);
                        }
                    } else if (kv.length == 1) {
                        String key = kv[0].trim();
                        if (!key.isEmpty()) {
                            cookies.put(key, null);
                        }
                    }
                }
                if (!cookies.isEmpty()) {
                    cookieStore.saveCookies(cookies);
                }
            } else {
                logger.log('d', "No cookie header set by reporting server");
            }
        } else {
            logger.log('d', "Response headers are null, can't process");
        }
    }

    /**
     * Adds X-Referrer-Cookie only when the context is non-null and its referrer cookie is
     * non-empty.
     */
    private static void setReferrerCookie(HttpURLConnection con, RequestContext context) {
        String referrer = null;
        if (context != null) {
            referrer = context.getReferrerCookie();
        }
        if (referrer != null && referrer.length() > 0) {
            con.setRequestProperty("X-Referrer-Cookie", context.getReferrerCookie());
        }
    }

    /**
     * Uses set semantics, so a caller header with the same name as a default from openConnection,
     * such as User-Agent or Cache-Control, replaces it.
     */
    private static void setHeaders(HttpURLConnection con, Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                String key = e.getKey();
                // the Cookie header is set from the request context
                if (!"Cookie".equals(key)) {
                    con.setRequestProperty(key, e.getValue());
                }
            }
        }
    }

    /**
     * A certificate failure, which arrives as an SSLException caused by a CertificateException, is
     * rethrown as CertificateValidationException with the cause's message and escapes get and
     * post. Other SSL errors are only logged, and the caller gets the default result.
     */
    private static void handleSslException(SSLException e) {
        if (e.getCause() instanceof CertificateException) {
            throw new CertificateValidationException(e.getCause().getMessage());
        }
        logger.logWithThrowable('e', "Security exception when trying to open URL connection", e);
    }

    private static void disconnect(HttpURLConnection con) {
        if (con != null) {
            con.disconnect();
        }
    }

    @Override
    public final HttpResult get(String url, RequestContext context, Map<String, String> headers) {
        HttpURLConnection con = null;
        int code = -1;
        String message = null;
        String result = null;
        try {
            // A null connection is turned into an IOException so that it goes through the logging
            // path with code -1.
            con = openConnection(url, "GET", false, false, context.getCookie());
            if (con == null) {
                throw new IOException("Failed to obtain URL connection");
            }
            setHeaders(con, headers);
            setReferrerCookie(con, context);
            // getResponseCode sends the request, so every header must be set before this line.
            code = con.getResponseCode();
            InputStream stream = con.getInputStream();
            message = readBody(stream);
            result = message;
            storeCookies(con);
            logger.log('d', "HTTP response = %d; HTTP message = %s", code, message);

        } catch (SSLException e) {
            handleSslException(e);
        } catch (IOException e) {
            logger.logWithThrowable('e', "Exception when trying to GET URL connection for URL %s", e, url);
            if (code == -1) {
                result = e.getMessage();
            }
        } finally {
            disconnect(con);
        }
        return new HttpResultImpl(code, result);
    }

    @Override
    public final boolean post(String url, Object data, Map<String, String> customHeaders, RequestContext context) {
        HttpURLConnection con = null;
        int code = -1;
        try {
            // Unlike get, requests keep-alive and the challenge header.
            con = openConnection(url, "POST", true, true, context.getCookie());

            setReferrerCookie(con, context);
            setHeaders(con, customHeaders);

            if (data instanceof String) {
                code = writeString((String) data, con);
            } else {
                code = writeBytes((byte[]) data, con);
            }
            // Cookies are stored before the body is read, so they are kept even if reading the
            // body then fails.
            storeCookies(con);
            // The body is read and discarded. For a 500 response, getInputStream throws and the
            // exception is logged, but code is already 500, so post still returns true.
            readBody(con.getInputStream());

            logger.log('d', "HTTP response = %d", code);
        } catch (SSLException e) {
            handleSslException(e);
        } catch (Exception e) {
            logger.logWithThrowable('e', "Exception when trying to POST data to URL %s", e, url);
        } finally {
            disconnect(con);
        }

        return 200 == code ||  code >= 500;
    }

    /**
     * Creates the URL that openConnection opens. A MalformedURLException from it is an
     * IOException, so openConnection catches it and returns null.
     */
    interface UrlFactory {
        URL create(String urlString) throws MalformedURLException;
    }

}
