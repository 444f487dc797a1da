package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;

import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.MultiPartForm;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class YCrashReportSender {

    /** Time between report send attempts. */
    private static final int NORMAL_SEND_INTERVAL_MS = 10 * 1000;

    /** Time between report send attempts after being throttled. */
    private static final int THROTTLED_SEND_INTERVAL_MS = 60 * 1000;

    private static final int MAXIMUM_SEND_INTERVAL_MS = 60 * 60 * 1000;

    private static final int MAX_FATAL_REPORTS_TO_KEEP = 3;

    private static final int MAX_NON_FATAL_REPORTS_TO_KEEP = 2;

    private static final int MAX_REPORTS_PER_DAY = 100;

    /** HttpUrlConnection connection timeout in milliseconds. */
    private static final int CONNECTION_TIMEOUT_MS = 20 * 1000;

    /** Number of consecutive 429 responses after which fatal reports are dropped too.
     *  When 429 occurs, the interval between sending reports is set to THROTTLED_SEND_INTERVAL_MS
     *  and non-fatal reports are dropped right away.
     */
    private static final int MAX_THROTTLED_COUNT = 3;

    /** User agent name and version. */
    private static final String USER_AGENT = "YCrashManager-Android/4.2.0";

    private final Application mApp;

    private final URL mFatalReportURL;

    private final URL mNonFatalReportURL;

    private long mSendInterval = NORMAL_SEND_INTERVAL_MS;

    // How many times we have consecutively been throttled.
    private int mThrottledCount = 0;

    private final File mReportDir;

    private final YCrashReportBuilder mReportBuilder;

    /**
     * A single thread runs every send task, so sendReport and the fields it updates
     * (mSendInterval, mThrottledCount) are only touched from that thread.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

    private Future mFuture;

    private boolean mDidCrashOnLastLoad = false;
    /**
     * Counted down only by start(), so didCrashOnLastLoad blocks until start() has run its crash
     * checks, and forever if start() is never called.
     */
    private final CountDownLatch mDidCrashOnLastLoadLatch = new CountDownLatch(1);

    private static class Response {
        /**
         * -1 stays when no response was read, which sendReport treats as a server error and backs
         * off.
         */
        int code = -1;
        String text = null;

        private boolean is2xx() {
            return code >= 200 && code < 300;
        }
        private boolean is429() {
            return code == 429;
        }
        private boolean is4xx() {
            return code >= 400 && code < 500;
        }
    }

    public YCrashReportSender(Application app, YCrashManagerConfig.FrozenConfig config, YCrashReportBuilder reportBuilder) {
        mApp = app;
        mReportDir = config.reportDir;
        mFatalReportURL = config.crashesURL();
        mNonFatalReportURL = config.exceptionsURL();

        // Both URLs are required up front so sendReport never posts to a null URL.
        if (mFatalReportURL == null) {
            throw new NullPointerException("crashesURL is null");
        }
        if (mNonFatalReportURL == null) {
            throw new NullPointerException("exceptionsURL is null");
        }

        mReportBuilder = reportBuilder;
    }

    /** Synchronized so this can be assumed thread safe. */
    private synchronized void cancelFuture() {
        if (mFuture != null) {
            mFuture.cancel(false);
        }
    }

    private boolean checkAndSetHadUncaughtException(boolean didJustCrash) {
        return YCrashReportUtil.checkAndSetHadUncaughtException(mReportDir, didJustCrash);
    }

    private void deleteReport(String name) {
        YCrashReportUtil.deleteFile(new File(mReportDir, name));
    }

    private void deleteStaleFiles() {
        YCrashReportUtil.deleteStaleFiles(mReportDir);
    }

    private void didSendReport(String reportName) {
        boolean isFatal = YCrashReportUtil.reportSeverity(reportName) == YCrashSeverity.FATAL;
        YCrashReportUtil.incrementReportsSentTodayCount(mApp, isFatal);
    }

    /* Get the name of the next report to send, or null if none. A report will only be returned if
       shouldSendReport(String) returns true. */
    private String getNextReportName() {
        for (String name : YCrashReportUtil.listReportNames(mReportDir)) {
            if (shouldSendReport(name)) {
                return name;
            }
        }
        return null;
    }

    /* Open a FileInputStream for a report, or null on failure. */
    private FileInputStream openReport(String name) {
        try {
            return new FileInputStream(new File(mReportDir, name));
        }
        catch (FileNotFoundException e) {
            // Report file just went missing. This shouldn't really happen, but handle gracefully.
            return null;
        }
    }

    /* Send report data to URL using HTTP POST. Connection, write and response errors are logged;
       errors reading the content are thrown. */
    private Response postData(URL url, int contentLength, String contentType, InputStream content) throws IOException {
        OutputStream out = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        Response resp = new Response();

        try {
            try {
                conn = (HttpURLConnection)url.openConnection();
                conn.setConnectTimeout(CONNECTION_TIMEOUT_MS);
                conn.setRequestProperty("Content-type", contentType);
                conn.setRequestProperty("User-Agent", USER_AGENT);
                conn.setRequestProperty("connection", "close");
                conn.setDoOutput(true);
                // The length comes from the header saved with the report, so the bytes streamed
                // from content must match it exactly.
                conn.setFixedLengthStreamingMode(contentLength);
                out = conn.getOutputStream();
            }
            catch (IOException e) {
                Log.error("IOException connecting to server");
                return resp;
            }
            // Caps the buffer at 4096 bytes. With a zero length the buffer is empty, read returns
            // 0 and nothing is written.
            int bufSize = (contentLength > 4096) ? 4096 : contentLength;
            byte[] buf = new byte[bufSize];
            // Read errors from content are not caught here and reach the caller; only write errors
            // are logged and turned into an empty response.
            for (int n; (n = content.read(buf)) > 0;) {
                try {
                    out.write(buf, 0, n);
                }
                catch (IOException e) {
                    Log.error("IOException writing content");
                    return resp;
                }
            }

            // The request body is closed before asking for the response code. Setting out to null
            // keeps the finally block from closing it twice.
            Util.safeClose(out);
            out = null;

            try {
                resp.code = conn.getResponseCode();
                InputStream inputStream;
                try {
                    inputStream = conn.getInputStream();
                } catch (IOException e) {
                    // getInputStream throws for error status codes, so the error stream is used to
                    // still read the body of 4xx and 5xx replies.
                    inputStream = conn.getErrorStream();
                }
                in = inputStream;
                resp.text = Util.readStream(in, 500);
            }
            catch (IOException e) {
                Log.error("IOException reading response");
            }
        }
        finally {
            Util.safeClose(out);
            Util.safeClose(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resp;
    }

    private void queueDumpFile(File dump) {
        YCrashSeverity severity = YCrashSeverity.FATAL;
        // With a null throwable the redundancy callback is skipped and only the daily limit
        // applies.
        if (shouldQueueReport(null, severity)) {
            MultiPartForm form = mReportBuilder.nativeCrashReport(dump);
            if (form != null) {
				saveReportAndPrune(form, severity);
			}
        }

        // The dump is deleted even when no report was queued, for example over the daily limit or
        // when the build returns null.
        YCrashReportUtil.deleteDumpFile(dump);
    }

    /* Look thru the report directory for dump files and queue them
       up then delete them. Returns true if any were found. */
    private boolean queuePendingDumpFiles() {
        String dumpNames[] = YCrashReportUtil.listDumpNames(mReportDir);
        for (String name : dumpNames) {
            queueDumpFile(new File(mReportDir, name));
        }
        // True when any dump file existed, whether or not a report was queued from it.
        return dumpNames.length > 0;
    }

    private void reportWillBeSent() {
        YCrashReportUtil.reportWillBeSent(mApp);
    }

    /* Writes the report to a temp file then renames it to fatal/non-fatal. Returns true on success. */
    private boolean saveReport(MultiPartForm form, YCrashSeverity severity) {
        if (form == null) {
            return false;
        }

        File tmp = YCrashReportUtil.createTempFile(mReportDir);
        if (tmp == null) {
			return false;
		}

        boolean success = false;
        DataOutputStream out = null;

        try {
            out = new DataOutputStream(new FileOutputStream(tmp));

            // Header layout is an int length, then a UTF content type, then the form bytes.
            // sendReport reads them back in the same order.
            out.writeInt(form.contentLength());
            out.writeUTF(form.contentType());

            form.writeTo(out);

            form.close();

            // Closed before the rename so all bytes are on disk when the file takes its report
            // name.
            out.close();

            File fatalFile = new File(mReportDir, YCrashReportUtil.reportFilename(severity));
            // A report only gets its final name after it is fully written, so a half-written file
            // never carries a report name.
            success = tmp.renameTo(fatalFile);
            if (success) {
                Log.info("Wrote %s (%s bytes)", fatalFile, fatalFile.length());
            }
            else {
                throw new IOException("Renaming " + tmp + " to " + fatalFile + " failed");
            }
        }
        catch (IOException e) {
            Log.exception(e, "in YCrashReportSender.saveReport");
        }
        finally {
            Util.safeClose(form);
            Util.safeClose(out);
            // The temp file is removed on any failure, including a failed rename.
            if (!success) {
                // noinspection ResultOfMethodCallIgnored
                tmp.delete();
            }
        }
        return success;
    }

    /**
     * Synchronized so a save and its pruning are not interleaved between the crashing thread and
     * other callers.
     */
    private synchronized void saveReportAndPrune(MultiPartForm form, YCrashSeverity severity) {
        if (saveReport(form, severity)) {
            YCrashReportUtil.pruneReportFiles(mReportDir, MAX_FATAL_REPORTS_TO_KEEP, MAX_NON_FATAL_REPORTS_TO_KEEP);
        }
    }

    /* Returns the number of milliseconds to wait before sending the next report. */
    private long sendDelayMillis() {
        return YCrashReportUtil.sendDelayMillis(mApp, mSendInterval);
    }

    private void sendReport(String name) {
        Log.info("Uploading %s", name);

        FileInputStream in = openReport(name);
        try {
            if (in == null) {
				return;
			}

            DataInputStream content = new DataInputStream(in);

            int length = content.readInt();
            String type = content.readUTF();

            boolean isFatal = YCrashReportUtil.reportSeverity(name) == YCrashSeverity.FATAL;
            URL url = isFatal ? mFatalReportURL : mNonFatalReportURL;
            Log.debug("ReportURL is %s", url);
            Response resp = postData(url, length, type, content);
            Log.info("Uploaded %s code=%s response=%s", name, resp.code, resp.text);

            if (resp.is429()) {
                // Throttled: non-fatal reports are dropped right away,
                // fatal ones only after repeated throttling.
                mSendInterval = THROTTLED_SEND_INTERVAL_MS;

                // The count is clamped at MAX_THROTTLED_COUNT. A non-fatal report is deleted on
                // the first 429, a fatal one only on the third consecutive 429. Until then it
                // stays on disk and is retried.
                if (++mThrottledCount >= MAX_THROTTLED_COUNT) {
                    mThrottledCount = MAX_THROTTLED_COUNT;
                }

                if (!isFatal || mThrottledCount >= MAX_THROTTLED_COUNT) {
                    // Stop sending non-fatal crashes or fatal crashes if we are spammed by server.
                    Log.debug("Deleting report due to throttling");
                    deleteReport(name);
                }
            }
            else if (resp.is2xx() || resp.is4xx()) {
                mSendInterval = NORMAL_SEND_INTERVAL_MS;
                mThrottledCount = 0;
                deleteReport(name);
                didSendReport(name);
            }
            else {
                // Increase send interval if not 2xx, 429, or 4xx
                mSendInterval *= 1.5;
                if (mSendInterval > MAXIMUM_SEND_INTERVAL_MS) {
                    mSendInterval = MAXIMUM_SEND_INTERVAL_MS;
                }
            }
        }
        catch (IOException e) {
            // postData logs its own network errors, so this comes from reading the stored header
            // or content. The unreadable report is deleted.
            Log.exception(e, "in YCrashReportSender.sendReport(\"%s\")", name);
            deleteReport(name);
        }
        finally {
            Util.safeClose(in);
        }
    }

    private boolean shouldQueueReport(Throwable throwable, YCrashSeverity severity) {
        YCrashManagerCallback callback = YCrashManager.getCallback();
        if (throwable != null && callback != null) {
            try {
                if (callback.isRedundantException(throwable, severity)) {
                    Log.info("Not queueing %s report - YCrashManagerCallback.isRedundantException returned true",
						severity.levelName());
                    return false;
                }
            }
            catch (RuntimeException e) {
                // A failing callback is logged and ignored; the report is still queued if under
                // the daily limit.
                Log.exception(e, "in YCrashManagerCallback.isRedundantException");
            }
        }

        boolean isFatal = severity == YCrashSeverity.FATAL;
        int maxReportsPerDay = MAX_REPORTS_PER_DAY;
        int count = YCrashReportUtil.getReportsSentTodayCount(mApp, isFatal);
        // The limit is checked against reports sent today for the same fatal or non-fatal class,
        // not against reports queued.
        boolean canQueue = count < maxReportsPerDay;

        if (!canQueue) {
            Log.info("Not queueing %s report - maximum per day reached", severity.levelName());
        }

        return canQueue;
    }

    private boolean shouldSendReport(String name) {
        boolean isFatal = YCrashReportUtil.reportSeverity(name) == YCrashSeverity.FATAL;

        int maxReportsPerDay = MAX_REPORTS_PER_DAY;
        int count = YCrashReportUtil.getReportsSentTodayCount(mApp, isFatal);
        // Reports over today's limit are left on disk rather than deleted.
        return count < maxReportsPerDay;
    }

    /* Starts sending pending reports without delay. */
    private void startSending() {
        startSendingImpl(0);
    }

    /* Schedules the next send attempt. Each attempt sends at most one report and then
       schedules the next one while reports remain. */
    private void startSendingImpl(long delayMillis) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String name = getNextReportName();
                if (name == null) {
					return;
				}
                long remaining = sendDelayMillis();
                if (remaining == 0) {
                    reportWillBeSent();
                    sendReport(name);
                    if (getNextReportName() != null) {
                        // After a send, the next attempt waits mSendInterval only while reports
                        // remain. Otherwise remaining stays 0 and the chain stops.
                        remaining = mSendInterval;
                    }
                }
                if (remaining > 0) {
                    Log.debug("Next send attempt in %s seconds", remaining / 1000);
                    startSendingImpl(remaining);
                }
            }
        };

		// Only schedule if nothing is pending, unless this is a delayed retry.
		synchronized (this) {
			// An immediate start is ignored while a task is pending or running. A delayed
			// reschedule is issued from inside the running task, whose own future is not yet done,
			// so it must always be allowed.
			if(mFuture==null || mFuture.isDone() || delayMillis>0) {
				mFuture = mExecutor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
			}
		}
    }

    /**
     * Determine if the app crashed last time it was run. This method blocks until start() completes, so call from a bg thread.
     * @throws InterruptedException thrown if interrupted while waiting for start() to complete.
     * @return true if app crashed last time it was run, false otherwise.
     */
    public boolean didCrashOnLastLoad() throws InterruptedException {
        mDidCrashOnLastLoadLatch.await();
        return mDidCrashOnLastLoad;
    }

    public void queueException(Throwable exception, YCrashSeverity severity) {
        queueException(exception, severity, null);
    }

    /* Creates a report for the uncaught exception and queues it up for sending. */
    public void queueUncaughtException(Thread thread, Throwable exception) {
        // Called with true before the report is built, so it is done even if building or saving
        // the report fails.
        checkAndSetHadUncaughtException(true);
        YCrashSeverity severity = YCrashSeverity.FATAL;
        queueException(exception, severity, thread);
    }

    public void start() {
        new Thread(){
			@Override
            public void run() {
                // The latch is released only after both checks, so didCrashOnLastLoad waiters see
                // the final value. Dump files are queued before sending starts.
                boolean didCrashDotTxt = checkAndSetHadUncaughtException(false);
                boolean didCrashDotDmp = queuePendingDumpFiles();
                mDidCrashOnLastLoad = didCrashDotTxt || didCrashDotDmp;
                mDidCrashOnLastLoadLatch.countDown();
                deleteStaleFiles();
                startSending();
            }
        }.start();
    }

    private void queueException(Throwable exception, YCrashSeverity severity, Thread fatalExceptionThread) {
        if (shouldQueueReport(exception, severity)) {
            boolean isFatal = severity.isFatal();
            if (isFatal) {
				// A fatal report cancels any scheduled send without interrupting one in progress.
				// Fatal reports do not restart sending here.
				cancelFuture();
			}
            MultiPartForm form = mReportBuilder.exceptionReport(exception, severity, fatalExceptionThread);
            if (form != null) {
                saveReportAndPrune(form, severity);
                if (!isFatal) {
					startSending();
				}
            }
        }
    }
}
