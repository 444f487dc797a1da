// Stand-in for the Salesforce Service SDK's logger, which no package registry serves: fills each "{}" of the
// message with the next argument and writes it to android.util.Log; a Throwable left over is logged with it.
package com.salesforce.android.service.common.utilities.logging;

import android.util.Log;

public class ServiceLogger {
    private final String mTag;

    ServiceLogger(String tag) {
        mTag = tag;
    }

    public void trace(String message, Object... args) {
        log(Log.VERBOSE, message, args);
    }

    public void debug(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public void info(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public void warn(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    public void error(String message, Object... args) {
        log(Log.ERROR, message, args);
    }

    private void log(int priority, String message, Object[] args) {
        StringBuilder out = new StringBuilder();
        int used = 0;
        int from = 0;
        for (int at = message.indexOf("{}"); at >= 0 && used < args.length; at = message.indexOf("{}", from)) {
            out.append(message, from, at).append(args[used++]);
            from = at + 2;
        }
        out.append(message.substring(from));
        if (used < args.length && args[args.length - 1] instanceof Throwable) {
            out.append('\n').append(Log.getStackTraceString((Throwable) args[args.length - 1]));
        }
        Log.println(priority, mTag, out.toString());
    }
}
