/*
 * Sends comet messages to the server as HTTP POST requests whose body is a JSON array of messages,
 * each request running on its own new thread. Two busy flags split the traffic. mS2cConnectionBusy
 * guards the single /meta/connect long poll, and mC2sConnectionBusy guards handshakes (from
 * send(Message)) and batches of other messages (from send(List)). Batched messages wait in a
 * synchronized queue that flushBatchMessages drains whenever the c2s flag is free, including right
 * after each c2s request finishes. Every request ends in handleSuccessfulResponse or handleError:
 * each first releases the matching flag through unlockClient, then passes the received messages or
 * the failure to the Transport listeners.
 */
package com.yahoo.onepush.notification.comet.transport;

import android.text.TextUtils;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.util.URL;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * HTTP transport used to talk with server to send and receive messages
 */
public class HttpTransport extends Transport
{
    private static final String sTAG = HttpTransport.class.getName();

    /**
     * Extra headers added to every request. setHeaders replaces the whole map, and the map is read
     * again for each request.
     */
    private ConcurrentMap<String, String> mHeaders;
    /**
     * Messages waiting for the c2s slot. Multi-step operations (copy then clear, addAll) hold the
     * list's lock, so nothing can be added between the copy and the clear and then lost.
     */
    private final List<Message> mC2SBatchMessagesToSend;
    /**
     * True while a handshake or batch request is in flight, so at most one of these runs at a
     * time.
     */
    private final AtomicBoolean mC2sConnectionBusy;
    /**
     * True while a /meta/connect request is in flight.
     */
    private final AtomicBoolean mS2cConnectionBusy;
    /**
     * Built from mServerEndpoint on the first request, unless setUrl supplied one earlier.
     */
    private URL mUrl;

    /**
     * Constructor
     * 
     * @param serverEndpoint
     *            endpoint to talk with server
     */
    public HttpTransport(String serverEndpoint)
    {
        super(serverEndpoint);
        mHeaders = new ConcurrentHashMap<String, String>();
        mC2SBatchMessagesToSend = Collections.synchronizedList(new ArrayList<Message>());
        mC2sConnectionBusy = new AtomicBoolean(false);
        mS2cConnectionBusy = new AtomicBoolean(false);
    }

    /**
     * flush messages
     */
    private void flushBatchMessages()
    {
        // compareAndSet claims the c2s slot atomically. If a request already holds it, the
        // messages stay queued, and the flush that unlockClient runs when that request completes
        // sends them.
        if (mC2sConnectionBusy.compareAndSet(false, true))
        {
            // With an empty queue the slot is released at once. This is where the
            // flush-after-every-request chain stops.
            if (mC2SBatchMessagesToSend.isEmpty())
            {
                mC2sConnectionBusy.set(false);
                return;
            }
            List<Message> messagesToSend = null;
            synchronized (mC2SBatchMessagesToSend)
            {
                messagesToSend = new ArrayList<Message>
                        (mC2SBatchMessagesToSend);
                mC2SBatchMessagesToSend.clear();
            }
            // The new thread now owns the slot. It is released only in unlockClient, after the
            // response or error is handled.
            SendMessageThread thread = new SendMessageThread
                    (messagesToSend);
            thread.start();
            Log.v(sTAG, "flush message mC2SBatchMessagesToSend ...");
        }
        else
        {
            Log.d(sTAG, "c2s HTTP client is busy");
        }
    }

    /**
     * If the connection is encoded with GZIP, wrap input stream, return
     * buffered stream otherwise.
     */
    private InputStream getInputStream(HttpURLConnection connection,
            InputStream inputStream) throws IOException
    {
        String encoding = connection.getHeaderField("Content-Encoding");
        // The stream is decompressed only when the header is exactly "gzip". Any other value, or
        // no header, is read as is.
        if (encoding != null && encoding.equals("gzip"))
        {
            return new GZIPInputStream(inputStream);
        }
        else
        {
            return new BufferedInputStream(inputStream);
        }
    }

    /**
     * Convert a message list to json string
     * 
     * @return the string representation of the message list
     */
    private String getPostBody(List<Message> messages)
    {
        JSONArray batchMessage = new JSONArray();
        for (int i = 0; i < messages.size(); i++)
        {
            batchMessage.put(messages.get(i).getJsonObject());
        }
        return batchMessage.toString();

    }

    /**
     * Get response body string
     */
    private String getResponseContent(InputStream inputStream)
    {
        // Reads to end of stream in 1024-byte chunks and decodes with the platform default
        // charset. If an IOException occurs, whatever was read so far is returned.
        byte[] buffer = new byte[1024];
        String content = "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            int readLength = 0;
            while ((readLength = inputStream.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, readLength);
            }
            content = bytes.toString();
            Log.d(sTAG, "Response body: ");
            Log.d(sTAG, content);
            inputStream.close();
        }
        catch (IOException e)
        {
            Log.e(sTAG, "Error happened reading response: " + e.getMessage());
            content = bytes.toString();
        }
        return content;
    }

    private void handleError(CometException e, List<Message> sentList)
    {
        // The flag is released before listeners run, so a listener that sends again from its
        // callback finds the slot free.
        unlockClient(sentList);
        notifyListeners(e, sentList);
    }

    /**
     * Parse JSON body array as message list and send it to listeners
     */
    private void handleSuccessfulResponse(String content, List<Message>
            sentList)
    {
        // If parsing fails, the whole sent list is reported as failed and no received messages are
        // delivered.
        unlockClient(sentList);
        List<Message> receivedList = new ArrayList<Message>();
        JSONArray jsonArray;
        try
        {
            // The body must be a JSON array of objects. For example,
            // [{"channel":"/meta/connect","successful":true}] yields one Message, while a
            // top-level object or a non-object element throws JSONException.
            jsonArray = new JSONArray(content.trim());

            for (int i = 0; i < jsonArray.length(); ++i)
            {
                receivedList.add(new Message(jsonArray
                        .getJSONObject(i)));
            }
            notifyListeners(receivedList);
        }
        catch (JSONException e)
        {
            Log.e(sTAG, "JSON parse error: " + e.getMessage() + " " +
                    "response: " + content);
            notifyListeners(new CometException("JSON parse error:" + content,
                    e), sentList);
        }

    }

    /**
     * send message synchronously
     */
    private void sendMessageWithHttpClient(List<Message> messages)
    {
        HttpURLConnection connection = null;
        try
        {
            // The URL is created lazily under a double check, so concurrent first requests build
            // it only once.
            if (mUrl == null)
            {
                synchronized (this)
                {
                    if (mUrl == null)
                    {
                        mUrl = new URL(mServerEndpoint);
                    }
                }
            }
            connection = mUrl.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type",
                    "application/json");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            for (Map.Entry<String, String> entry : mHeaders
                    .entrySet())
            {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // 5 * 60 * 1000 gives a connect timeout of 300000 ms, which is five minutes.
            connection.setConnectTimeout(5 * 60 * 1000);
            String postBody = getPostBody(messages);
            if (TextUtils.isEmpty(postBody))
            {
                handleError(new CometException("Failed to generate post " +
                        "body"), messages);
                return;
            }
            Map<String, List<String>> requestProps = connection
                    .getRequestProperties();
            Log.d(sTAG, "Request URL: " + mServerEndpoint);
            Log.d(sTAG, "Request headers:");

            for (Map.Entry<String, List<String>> entry : requestProps
                    .entrySet())
            {
                Log.d(sTAG, entry.getKey() + ": " + entry.getValue());
            }

            Log.d(sTAG, "Request body: ");
            Log.d(sTAG, postBody);
            OutputStream out = new BufferedOutputStream(connection
                    .getOutputStream());
            // The body is encoded with the platform default charset.
            out.write(postBody.getBytes());
            out.flush();
            out.close();
            int responseCode = connection.getResponseCode();
            // Only status 200 counts as success. Any other status reads the error stream and
            // reports a failure, with the body appended to the message when it is not empty.
            if (responseCode == 200)
            {
                InputStream inputStream = getInputStream(connection,
                        connection.getInputStream());
                String content = getResponseContent(inputStream);
                // A 200 with an empty body is still reported as a failure.
                if (!TextUtils.isEmpty(content))
                {
                    handleSuccessfulResponse(content, messages);

                }
                else
                {
                    handleError(new CometException("Empty response"), messages);
                }
            }
            else
            {
                Log.e(sTAG, "HTTP status: " + responseCode);
                InputStream inputStream = getInputStream(connection,
                        connection.getErrorStream());
                String content = getResponseContent(inputStream);
                if (!TextUtils.isEmpty(content))
                {

                    handleError(new CometException("HTTP not 200 OK: "
                            + content), messages);
                }
                else
                {
                    handleError(new CometException("HTTP not 200 OK"), messages);
                }
            }
        }
        catch (MalformedURLException e)
        {
            // This catch sits ahead of the IOException catch because the exception is a subclass
            // of it. Every catch here still calls handleError, so the busy flag is released.
            Log.e(sTAG, "Malformed URL: " + mServerEndpoint);
            handleError(new CometException("Malformed URL: " +
                    mServerEndpoint, e), messages);
        }
        catch (SocketTimeoutException e)
        {
            Log.e(sTAG, "HTTP timeout: " + e.getMessage());
            handleError(new CometException("HTTP timeout", e), messages);
        }
        catch (IOException e)
        {
            Log.e(sTAG, "HTTP error: " + e.getMessage());
            handleError(new CometException("HTTP connection error", e),
                    messages);
        }
        finally
        {
            if (connection != null)
            {
                // The connection is closed on every path, including after handleError.
                connection.disconnect();
            }
        }
    }

    /**
     * Unlock client to send message. Distinguish client sending long polling
     * request to server and client sending other requests to server.
     */
    private void unlockClient(List<Message> messages)
    {
        // Only a list holding exactly one /meta/connect message counts as the long poll. For
        // example, [connect] frees s2c, while [handshake] or [subscribe, publish] frees c2s. The
        // list must not be empty, because get(0) is called; flushBatchMessages never sends an
        // empty batch.
        boolean isLongPollingConnection = (messages.size() > 1 ? false :
                "/meta/connect".equals(messages.get(0).getChannel()));
        if (isLongPollingConnection)
        {
            Log.v(sTAG, "unlock s2c client");
            mS2cConnectionBusy.set(false);
        }
        else
        {
            // Releasing and then flushing sends, on the next request, any messages queued while
            // this one was in flight.
            mC2sConnectionBusy.set(false);
            Log.v(sTAG, "unlock c2s client");
            flushBatchMessages();
        }
    }

    @Override
    public void send(Message message)
    {
        String channel = message.getChannel();
        // send(Message) accepts only handshake and connect; all other channels go through
        // send(List). The AssertionError is thrown whether or not Java assertions are enabled.
        if (!"/meta/connect".equals(channel) && !"/meta/handshake"
                .equals(channel))
        {
            throw new AssertionError("Channel should either " +
                    "/meta/handshake or /meta/connect");
        }
        List<Message> messages = Collections.synchronizedList(Collections
                .singletonList(message));
        if ("/meta/connect".equals(channel))
        {
            // A second connect while one is still in flight is only logged. Listeners hear
            // nothing, unlike a busy handshake below.
            if (mS2cConnectionBusy.compareAndSet(false, true))
            {
                Log.v(sTAG, "Sending connect message asynchronously ...");
                SendMessageThread thread = new SendMessageThread(messages);
                thread.start();
            }
            else
            {
                Log.d(sTAG, "There is already one connecting message ongoing");
            }
        }
        else
        {
            if (mC2sConnectionBusy.compareAndSet(false, true))
            {
                Log.v(sTAG, "Sending handshake message asynchronously ...");
                SendMessageThread thread = new SendMessageThread(messages);
                thread.start();
            }
            else
            {
                // A handshake is not queued. The caller learns of the clash through
                // onFailureToSend with this exception.
                notifyListeners(new CometException("http client busy"), messages);
                Log.d(sTAG, "c2s HTTP client is busy");
            }
        }
    }

    /**
     * Set http headers used to send out when create connections
     */
    public void setHeaders(ConcurrentMap<String, String> headers)
    {
        mHeaders = headers;
    }

    /**
     * Set changeable HTTP URL
     */
    public void setUrl(URL url)
    {
        // Setting the URL here means the lazy creation from mServerEndpoint is skipped.
        mUrl = url;
    }

    @Override
    public void send(List<Message> messages)
    {
        // Every message is checked before any are queued, so a rejected list adds nothing to the
        // queue.
        for (int i = 0; i < messages.size(); i++)
        {
            String channel = messages.get(i).getChannel();
            if ("/meta/connect".equals(channel) || "/meta/handshake"
                    .equals(channel))
            {
                throw new AssertionError("Channel should not be neither" +
                        "/meta/handshake nor /meta/connect");
            }
        }
        Log.v(sTAG, "Add batch of messages to mC2SBatchMessagesToSend, " +
                "waiting for sending ...");
        synchronized (mC2SBatchMessagesToSend)
        {
            mC2SBatchMessagesToSend.addAll(messages);
        }
        // If a c2s request is already running, these messages wait and go out with the flush that
        // runs when that request finishes.
        flushBatchMessages();
    }

    /**
     * Thread to send message
     */
    private class SendMessageThread extends Thread
    {
        /**
         * The list posted by this thread, and also the one passed to listeners on success or
         * failure.
         */
        private final List<Message> mMessages;

        SendMessageThread(List<Message> messages)
        {
            mMessages = messages;
        }

        @Override
        public void run()
        {
            sendMessageWithHttpClient(mMessages);
        }
    }

}
