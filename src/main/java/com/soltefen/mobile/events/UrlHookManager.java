package com.soltefen.mobile.events;

import com.soltefen.mobile.TaskScheduler;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.FeatureCapabilities;
import com.soltefen.mobile.exceptions.SoltefenException;
import com.soltefen.mobile.lifecycle.CaptureFeature;
import com.soltefen.mobile.lifecycle.ViewTracker;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ReflectionHelper;
import com.soltefen.mobile.viewstack.ElementFinder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * Responsible for replacing the {@link URLStreamHandler}s registered in {@link URL} with
 * {@link HookedStreamHandler}'s that will wrap {@link java.net.HttpURLConnection} implementations with {@link HttpConnectionWrapper}
 * or {@link HttpsConnectionWrapper} according to the protocol used.
 * Class supports both HTTP and HTTPS url hooking and thus is responsible of:
 *
 * <ul>
 *     <li>hooking them by wrapping non hooked handlers</li>
 *     <li>HTTP Payload capturing (by letting the connection dispatch events to the given payload reporter</li>
 *     <li>disabling hooked handlers.</li>
 * </ul>
 */
public class UrlHookManager implements ViewTracker, ConfigListener {

    private static final Logger log = LogManager.getLogger(UrlHookManager.class);

    /**
     * reflection state: 1 not initialized, 2 failed, 3 initialized.
     */

    private static int hookState = 1;

    /**
     * Set on each session event. applyHooks only runs once reporter exists, and that is set in the
     * same call.
     */
    private FeatureCapabilities settings;

    private PayloadReporter reporter;

    /**
     * list of hooked protocols
     */
    private List<WeakReference<HookedStreamHandler>> hooked = Collections.synchronizedList(new ArrayList<WeakReference<HookedStreamHandler>>());

    /**
     * Resolved once and shared by all instances, because hookState is static too.
     */
    private static Field streamHandlersField;

    /**
     * Check that a url can be created for the protocol
     *
     * @param protocol hooked
     * @return <code>true</code> whether the protocol can be hooked.
     */
    private static boolean isProtocolSupported(String protocol) {
        try {
            // Creating a URL resolves the protocol's handler. A protocol with no handler throws
            // here and is reported as unsupported.
            new URL(String.format("%s://dummy.com", protocol));
            return true;
        } catch (MalformedURLException e) {
            log.log('e', "Failed creating url for protocol %s", protocol, e);
        }
        return false;
    }

    private boolean initReflection() {
        // Only the first call tries reflection. After a failure hookState stays 2 and no retry is
        // made.
        if (hookState == 1) {
            try {
                streamHandlersField = URL.class.getDeclaredField(ReflectionHelper.STREAM_HANDLERS_FIELD);
                // The handler table is not public, so access has to be forced.
                streamHandlersField.setAccessible(true);
                hookState = 3;
            } catch (Exception e) {
                log.logWithThrowable('e', "Failed to initialize reflection fields for URL hooking", e);
                disableHooks();
            }
        }
        return hookState == 3;
    }

    /**
     * hooking the protocol handler for the given HTTP on the given protocol
     *
     * @param protocol to hook
     * @return <code>true</code> if the hooking was successful and <code>false</code> otherwise
     */
    private boolean hookProtocol(String protocol) {
        try {
            Map<String, URLStreamHandler> map =
                    (Map<String, URLStreamHandler>) streamHandlersField.get(null);
            URLStreamHandler handler = map.get(protocol);
            if (null == handler) {
                log.log('w', "UnExpected Handler for %s is null", protocol);
                return false;
            }
            // An existing hook is unwrapped, so repeated applyHooks calls wrap the original
            // handler and never nest hooks.
            if (handler instanceof HookedStreamHandler) {
                handler = ((HookedStreamHandler) handler).delegate;
            }

            log.log('i', "Hooking handler %s for protocol %s with URLStreamHandlerInterceptor", handler.getClass().getName(), protocol);
            HookedStreamHandler hookedHandler = new HookedStreamHandler(reporter, handler);
            // URL objects created earlier keep the handler they were built with. Only later URLs
            // pick up the hook.
            map.put(protocol, hookedHandler);
            // Only a weak reference is kept here. The handler table is what keeps the active hook
            // reachable.
            hooked.add(new WeakReference<HookedStreamHandler>(hookedHandler));
            return true;
        } catch (IllegalAccessException e) {
            // Access or cast failures disable hooking for the rest of the process, because
            // hookState is static.
            disableHooks();
            log.logWithThrowable('e', "Exception while trying to obtain streamHandlers field of URL", e);
        } catch (ClassCastException e) {
            disableHooks();
            log.logWithThrowable('e', "Exception when trying to cast streamHandlers field to Map<String, URLStreamHandler>", e);
        }
        return false;
    }

    /**
     * Hooks the http and https handlers when raw capture is enabled, and disables existing hooks otherwise.
     */
    private void applyHooks() {
        // With raw capture off, hooks are only switched off. They stay installed and hand back
        // connections unwrapped.
        if (!settings.isEnabled(CaptureFeature.rawCapture)) {
            unhookAll();
            return;
        }
        if (!initReflection()) {
            return;
        }

        if (!isProtocolSupported("http") || !isProtocolSupported("https")) {
            return;
        }

        // A fresh list for this round. Earlier hooks have just been replaced in the handler table
        // by the new ones.
        hooked = Collections.synchronizedList(new ArrayList<WeakReference<HookedStreamHandler>>());
        // Short-circuits: if http fails, https is not tried, and if https fails, http stays
        // hooked.
        if (!hookProtocol("http") ||
                !hookProtocol("https")) {
            log.log('w', "Hooking http and https protocol failed");
            return;
        }
    }

    private void disableHooks() {
        hookState = 2;
        // An empty unmodifiable list, so unhookAll finds nothing and returns. No hookProtocol call
        // follows, because initReflection now returns false.
        hooked = Collections.unmodifiableList(new ArrayList<WeakReference<HookedStreamHandler>>());
    }

    private void unhookAll() {
        if (hooked.isEmpty()) {
            return;
        }

        for (WeakReference<HookedStreamHandler> weakRef : hooked) {
            final HookedStreamHandler handler = weakRef.get();
            if (null != handler) {
                // A disabled handler stays in the table and forwards connections without wrapping.
                handler.enabled = false;
            }
        }
        hooked.clear();
    }

    /**
     * called once the tracker should start; nothing to do here.
     */
    @Override
    public final void start() {
    }

    /**
     * Called once the tracker should be cleaned up; disables all hooked handlers.
     */
    @Override
    public final void stop() {
        unhookAll();
    }

    @Override
    public final void onConfig(Config2 srvr) {
        // Configuration that arrives before the first session event is ignored, since reporter is
        // created there.
        if (null != reporter) {
            // just refresh the payload reporter according the received configuration
            reporter.configure(srvr);
            applyHooks();
        }
    }

    /**
     * New session has been asserted
     *
     * @param settings resolver to find new content in
     */
    @Override
    public final void onSessionEvent(ElementFinder settings) {
        // A new reporter per session. Hooks created by applyHooks below take this reporter.
        this.settings = (FeatureCapabilities) settings.findById(12);
        EventBus manager = (EventBus) settings.findById(4);
        Config2 cfg = (Config2) settings.findById(11);
        TaskScheduler scheduler = (TaskScheduler) settings.findById(10);
        // The constructor applies cfg straight away, including URL filters and size limits.
        reporter = new PayloadReporter(manager, cfg, scheduler);
        applyHooks();
    }

    /**
     * specifies the required sampling ratios for this component.
     *
     * @return configuration ratios.
     */
    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }

    /**
     * Implementation {@link URLStreamHandler} that pairs with {@link HttpURLConnection} implementations to allow url events
     * reporting mechanism to capture and report Http activity related events while enabled and for non filtered
     * urls.
     * HookedStreamHandler is implemented according to delegation/wrapper Gof pattern which means that
     * stream handler implementation holds onto and delegates to original {@link URLStreamHandler}.
     * To simplify all methods are delegated through the {@link #invokeDelegate(Method, Object...)} method
     * <p/>
     * Since {@link URLStreamHandler} includes protected methods,
     * calls to the delegate's methods are done via cached reflection.
     */
    static class HookedStreamHandler extends URLStreamHandler implements ViewTracker {

        private static final Logger log = LogManager.getLogger(HookedStreamHandler.class);

        /**
         * the original handler (delegate)
         */
        final URLStreamHandler delegate;

        /**
         * reporter for captured payloads
         */
        private final PayloadReporter reporter;

        /**
         * Keyed by name plus signature, because overloads share a method name.
         */
        private final Map<String, Method> cachedMethods = Collections.synchronizedMap(new HashMap<String, Method>());

        /**
         * A method that threw SecurityException falls back to the base URLStreamHandler
         * implementation for the life of this handler.
         */
        private final Set<String> unsupported = Collections.synchronizedSet(new HashSet<String>());

        /**
         * When false, connections are returned unwrapped. All other calls still go to the
         * delegate.
         */
        boolean enabled;

        /**
         * @param reporter  for monitoring
         * @param delegator original stream handler to delegate to.
         */
        HookedStreamHandler(PayloadReporter reporter, URLStreamHandler delegator) {
            delegate = delegator;
            this.reporter = reporter;
            enabled = true;
        }

        private Object invokeDelegate(Method method, Object... parameters) {
            try {
                // RuntimeExceptions thrown by the delegate are rethrown unchanged. Checked
                // exceptions and access failures are logged and yield null.
                return method.invoke(delegate, parameters);
            } catch (InvocationTargetException e) {
                log.log('e', "InvocationTargetException Exception %s when trying to invoke method %s with %d parameters on class %s",
                        e.getMessage(), method.getName(), parameters.length, delegate.getClass().getName());
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
            } catch (IllegalAccessException e) {
                log.log('e', "IllegalAccessException Exception %s when trying to invoke method %s with %d parameters on class %s",
                        e.getMessage(), method.getName(), parameters.length, delegate.getClass().getName());
            }
            return null;
        }

        private static Method findMethod(Class<?> clsType, String methodName, Class<?>... parameterTypes) {
            try {
                // getDeclaredMethod sees only this class's own methods, so cacheMethod walks up
                // the superclasses.
                Method method = clsType.getDeclaredMethod(methodName, parameterTypes);
                // Needed because the URLStreamHandler methods are protected.
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                log.log('w', "Failed getting method %s with %d parameters from class %s"
                        , methodName, parameterTypes != null ? parameterTypes.length : 0, clsType.getName());
                return null;
            }
        }


        /**
         * wrap connection via dedicated wrapper class.
         *
         * @param url        to connect to.
         * @param connection provided by the inherited url stream handler.
         * @return connection wrapper (either {@link HttpConnectionWrapper} in case of {@link HttpURLConnection} or
         * {@link HttpsConnectionWrapper} in case of {@link HttpsURLConnection}
         */
        private URLConnection wrapConnection(URL url, URLConnection connection) {
            // Disabled hooks, null URLs and URLs matched by the drop filter get the delegate's
            // connection as is.
            if (!enabled || url == null || reporter.isUrlFiltered(url.toString())) {
                log.log('d', "filter out payload for url %s", url);
                return connection;
            }
            // HttpsURLConnection extends HttpURLConnection, so it has to be tested first.
            return (connection instanceof HttpsURLConnection) ?
                    new HttpsConnectionWrapper(url, (HttpsURLConnection) connection, reporter)
                    : new HttpConnectionWrapper(url, (HttpURLConnection) connection, reporter);
        }

        /**
         * cache reflection method to be invoked upon hook methods invocation.
         *
         * @param keyName    as will be used for caching
         * @param methodName to invoke from the delegate class
         * @param args       parameter types of the method
         */
        private void cacheMethod(String keyName, String methodName, Class<?>... args) {
            Class<?> cls = delegate.getClass();
            Method method = null;
            // The walk includes URLStreamHandler itself and ends before Object.
            while (URLStreamHandler.class.isAssignableFrom(cls)) {
                method = findMethod(cls, methodName, args);
                if (null != method) {
                    break;
                }
                cls = cls.getSuperclass();
            }

            // When no class in the chain declares the method, the hooked call throws rather than
            // silently doing nothing.
            if (null == method) {
                log.log('e', "Failed getting method %s for class %s cannot delegate execution..."
                        , methodName, delegate.getClass().getName());
                throw new SoltefenException(String.format("Soltefen java.net.URL Hooking manager could not delegate call to method %s of class %s. Please contact soltefen support"
                        , methodName, delegate.getClass().getName()));
            }

            cachedMethods.put(keyName, method);
        }

        /**
         * called once the tracker should start; nothing to do here.
         */
        @Override
        public final void start() {
        }

        /**
         * Called once the tracker should be cleaned up; disables wrapping of connections.
         */
        @Override
        public final void stop() {
            enabled = false;
        }

        //region API delegation methods (all will be invoke by reflection)

        @Override
        protected boolean equals(URL u1, URL u2) {
            if (unsupported.contains("equals")) {
                return super.equals(u1, u2);
            }
            if (!cachedMethods.containsKey("equals")) {
                cacheMethod("equals", "equals",
                        URL.class, URL.class);
            }
            try {
                return (Boolean) invokeDelegate(cachedMethods.get("equals"), u1, u2);
            } catch (SecurityException e) {
                unsupported.add("equals");
                return super.equals(u1, u2);
            }
        }

        @Override
        protected int getDefaultPort() {
            if (unsupported.contains("getDefaultPort")) {
                return super.getDefaultPort();
            }
            if (!cachedMethods.containsKey("getDefaultPort")) {
                cacheMethod("getDefaultPort", "getDefaultPort");
            }
            try {
                return (Integer) invokeDelegate(cachedMethods.get("getDefaultPort"));
            } catch (SecurityException e) {
                unsupported.add("getDefaultPort");
                return super.getDefaultPort();
            }
        }

        @Override
        protected InetAddress getHostAddress(URL u) {
            if (unsupported.contains("getHostAddress")) {
                return super.getHostAddress(u);
            }
            if (!cachedMethods.containsKey("getHostAddress")) {
                cacheMethod("getHostAddress", "getHostAddress",
                        URL.class);
            }
            try {
                return (InetAddress) invokeDelegate(cachedMethods.get("getHostAddress"), u);
            } catch (SecurityException e) {
                unsupported.add("getHostAddress");
                return super.getHostAddress(u);
            }
        }

        @Override
        protected int hashCode(URL u) {
            if (unsupported.contains("hashCode_URL")) {
                return super.hashCode(u);
            }
            if (!cachedMethods.containsKey("hashCode_URL")) {
                cacheMethod("hashCode_URL", "hashCode",
                        URL.class);
            }
            try {
                return (Integer) invokeDelegate(cachedMethods.get("hashCode_URL"), u);
            } catch (SecurityException e) {
                unsupported.add("hashCode_URL");
                return super.hashCode(u);
            }
        }

        @Override
        protected boolean hostsEqual(URL a, URL b) {
            if (unsupported.contains("hostsEqual_URL_URL")) {
                return super.hostsEqual(a, b);
            }
            if (!cachedMethods.containsKey("hostsEqual_URL_URL")) {
                cacheMethod("hostsEqual_URL_URL", "hostsEqual",
                        URL.class, URL.class);
            }
            try {
                return (Boolean) invokeDelegate(cachedMethods.get("hostsEqual_URL_URL"), a, b);
            } catch (SecurityException e) {
                unsupported.add("hostsEqual_URL_URL");
                return super.hostsEqual(a, b);
            }
        }

        @Override
        protected URLConnection openConnection(URL u) {
            // openConnection has no fallback to super, since the base class method is abstract.
            if (!cachedMethods.containsKey("openConnection_url")) {
                cacheMethod("openConnection_url", "openConnection",
                        URL.class);
            }
            return wrapConnection(u, (URLConnection) invokeDelegate(cachedMethods.get("openConnection_url"), u));
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) {
            if (!cachedMethods.containsKey("openConnection_url_proxy")) {
                cacheMethod("openConnection_url_proxy", "openConnection",
                        URL.class, Proxy.class);
            }
            return wrapConnection(u, (URLConnection) invokeDelegate(cachedMethods.get("openConnection_url_proxy"), u, proxy));
        }

        /**
         * New session has been asserted
         *
         * @param settings resolver to find new content in
         */
        @Override
        public final void onSessionEvent(ElementFinder settings) {
            // A new session re-enables wrapping even after stop or unhookAll.
            enabled = true;
        }

        @Override
        protected void parseURL(URL u, String spec, int start, int limit) {
            if (unsupported.contains("parseURL_url_spec_start_end")) {
                super.parseURL(u, spec, start, limit);
                return;
            }
            if (!cachedMethods.containsKey("parseURL_url_spec_start_end")) {
                cacheMethod("parseURL_url_spec_start_end", "parseURL",
                        URL.class, String.class, int.class, int.class);
            }
            try {
                invokeDelegate(cachedMethods.get("parseURL_url_spec_start_end"), u, spec, start, limit);
            } catch (SecurityException e) {
                unsupported.add("parseURL_url_spec_start_end");
                super.parseURL(u, spec, start, limit);
            }
        }

        @Override
        protected boolean sameFile(URL u1, URL u2) {
            // The key string must be identical in all three places it is used in this method.
            if (unsupported.contains("sameFilel_URL_URL")) {
                return super.sameFile(u1, u2);
            }
            if (!cachedMethods.containsKey("sameFilel_URL_URL")) {
                cacheMethod("sameFilel_URL_URL", "sameFile",
                        URL.class, URL.class);
            }
            try {
                return (Boolean) invokeDelegate(cachedMethods.get("sameFilel_URL_URL"), u1, u2);
            } catch (SecurityException e) {
                unsupported.add("sameFilel_URL_URL");
                return super.sameFile(u1, u2);
            }
        }

        @Override
        protected void setURL(URL u, String protocol, String host, int port, String file, String ref) {
            if (unsupported.contains("setURL_URL_protocol_host_port_file_ref")) {
                super.setURL(u, protocol, host, port, file, ref);
                return;
            }
            if (!cachedMethods.containsKey("setURL_URL_protocol_host_port_file_ref")) {
                cacheMethod("setURL_URL_protocol_host_port_file_ref", "setURL",
                        URL.class, String.class, String.class, int.class, String.class, String.class);
            }
            try {
                invokeDelegate(cachedMethods.get("setURL_URL_protocol_host_port_file_ref"), u, protocol, host, port, file, ref);
            } catch (SecurityException e) {
                unsupported.add("setURL_URL_protocol_host_port_file_ref");
                super.setURL(u, protocol, host, port, file, ref);
            }
        }

        @Override
        protected void setURL(URL u, String protocol, String host, int port, String authority, String userInfo, String path, String query, String ref) {
            if (unsupported.contains("setURL_URL_protocol_host_port_authority_userInfo_path_query_ref")) {
                super.setURL(u, protocol, host, port, authority, userInfo, path, query, ref);
                return;
            }
            if (!cachedMethods.containsKey("setURL_URL_protocol_host_port_authority_userInfo_path_query_ref")) {
                cacheMethod("setURL_URL_protocol_host_port_authority_userInfo_path_query_ref", "setURL",
                        URL.class, String.class, String.class, int.class, String.class, String.class, String.class, String.class, String.class);
            }
            try {
                invokeDelegate(cachedMethods.get("setURL_URL_protocol_host_port_authority_userInfo_path_query_ref"), u, protocol, host, port,
                        authority, userInfo, path, query, ref);
            } catch (SecurityException e) {
                unsupported.add("setURL_URL_protocol_host_port_authority_userInfo_path_query_ref");
                super.setURL(u, protocol, host, port, authority, userInfo, path, query, ref);
            }
        }

        @Override
        protected String toExternalForm(URL u) {
            if (unsupported.contains("toExternalForm_url")) {
                return super.toExternalForm(u);
            }
            if (!cachedMethods.containsKey("toExternalForm_url")) {
                cacheMethod("toExternalForm_url", "toExternalForm",
                        URL.class);
            }
            try {
                return (String) invokeDelegate(cachedMethods.get("toExternalForm_url"), u);
            } catch (SecurityException e) {
                unsupported.add("toExternalForm_url");
                return super.toExternalForm(u);
            }
        }
        //endregion
    }

}
