/*
 * Serves cookies to java.net callers from a private in-memory CookieStore that sits behind an
 * actor queue and is filled with the A cookies that ACookieProvider holds. The constructor starts
 * an asynchronous copy of every provider cookie into that store. Until the copy finishes, get()
 * builds its answer straight from the provider for the one URL, adding the cached AO, B and OOC
 * cookies for yahoo.com subdomains. A deferred queue is resumed once the copy ends, or at once
 * when there is no provider, and getCookies, getURIs, remove and removeAll run through it so that
 * they work on the filled store.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;

import acookie.provider.CookieData2;
import acookie.provider.ACookieProvider;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ExecutorQueue;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BCookieCacheStore extends Actor implements CookieStore {
    private Context mContext;
    private HttpCookie mCachedAOCookie;
    private HttpCookie mCachedBCookie;
    private List<HttpCookie> mOOCCookieList;
    private CookieStore mCookieStore;
    private ACookieProvider mACookieProvider;
    private DeferredQueue mBCookieStoreQueue;
    /**
     * Set true only after the seeding task has copied all provider cookies. It is volatile because
     * get() reads it on the caller's thread while the actor thread writes it. When there is no
     * provider it stays false, so get() keeps using the per-URL fallback.
     */
    private volatile boolean mCookiesAddedForAllDomains = false;
    /**
     * The three cached cookies are kept as given and are read only by get()'s fallback path. Any
     * of them may be null, and a null one is then skipped.
     */
    public BCookieCacheStore(Context context, HttpCookie aoCookie, HttpCookie bCookie, List<HttpCookie> oocCookies) {
        super("BCookieCacheStore Actor", new ExecutorQueue("Executor queue for BCookieCacheStore", 30));
        this.mContext = context;
        this.mCachedAOCookie = aoCookie;
        this.mCachedBCookie = bCookie;
        this.mOOCCookieList = oocCookies;

        this.mBCookieStoreQueue = createDeferredQueue("BCookieCacheStore deferred queue");

        // The store of a freshly built CookieManager serves as private storage, separate from any
        // process-wide cookie handler.
        CookieManager cookieManager = new CookieManager();
        mCookieStore = cookieManager.getCookieStore();
        mACookieProvider = ACookieProvider.fromContext(mContext);
        if (mACookieProvider != null) {
            addACookiesForAllDomainsAsynchronously();
        } else {
            mBCookieStoreQueue.resume();
        }
    }

    private void addACookiesForAllDomainsAsynchronously() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Copy every A cookie known to the provider into the local store.
                // Until this is done, get() asks the provider for the requested URL only.
                Set<CookieData2> allSoapCookies = mACookieProvider.getAllCookies();
                // Copying into a new HashSet drops entries that CookieData2 equality treats as the
                // same before they reach the store.
                Set<CookieData2> soapCookiesNoDuplicates = new HashSet<>();
                soapCookiesNoDuplicates.addAll(allSoapCookies);
                for (CookieData2 a_cookieData : soapCookiesNoDuplicates) {
                    mCookieStore.add(null, a_cookieData.getA1CookieHttpCookie2());
                    mCookieStore.add(null, a_cookieData.getA3CookieHttpCookie2());
                    // buildA1sCookie yields a header string. Only the first cookie that
                    // HttpCookie.parse returns is kept, and an empty parse adds nothing.
                    List<HttpCookie> cookieList = HttpCookie.parse(a_cookieData.buildA1sCookie());
                    if (!cookieList.isEmpty()) {
                        HttpCookie a1sCookie = cookieList.get(0);
                        mCookieStore.add(null, a1sCookie);
                    }
                }
                // The queue is resumed before the flag is set, so deferred operations can proceed
                // as soon as the store is complete. get() switches to the store only once it sees
                // the flag as true.
                mBCookieStoreQueue.resume();
                mCookiesAddedForAllDomains = true;
            }
        });
    }

    @Override
    public void add(final URI uri, final HttpCookie cookie) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mCookieStore.add(uri, cookie);
            }
        });
    }

    @Override
    public List<HttpCookie> get(final URI uri) {
        final List<HttpCookie> cookieList = new ArrayList<>();
        if (uri == null || uri.getHost() == null) {
            return new ArrayList<>();
        }

        if (mCookiesAddedForAllDomains) {
            // runSync waits for the read on the actor queue, so the list is filled before it is
            // returned.
            runSync(new Runnable() {
                @Override
                public void run() {
                    cookieList.addAll(mCookieStore.get(uri));
                }
            });
        } else {
            // This fallback queries the provider on the caller's thread, not on the actor.
            CookieData2 cookieData = mACookieProvider != null ? mACookieProvider.getCookieForUrl(uri.toString()) : null;
            if (cookieData != null) {
                cookieList.add(cookieData.getA1CookieHttpCookie2());
                cookieList.add(cookieData.getA3CookieHttpCookie2());
                List<HttpCookie> cookLst = HttpCookie.parse(cookieData.buildA1sCookie());
                if (!cookLst.isEmpty()) {
                    HttpCookie a1sCookie = cookLst.get(0);
                    cookieList.add(a1sCookie);
                }
            }
            // This is a suffix test. A host of "news.yahoo.com" matches, but a bare "yahoo.com"
            // does not, because it has no leading dot.
            if (uri.getHost().endsWith(".yahoo.com")) {
                if (mCachedAOCookie != null) {
                    cookieList.add(mCachedAOCookie);
                }
                if (mCachedBCookie != null) {
                    cookieList.add(mCachedBCookie);
                }
                if (mOOCCookieList != null) {
                    cookieList.addAll(mOOCCookieList);
                }
            }
        }
        return cookieList;
    }

    @Override
    public List<HttpCookie> getCookies() {
        final List<HttpCookie> cookieList = new ArrayList<>();
        mBCookieStoreQueue.runSync(new Runnable() {
            @Override
            public void run() {
                cookieList.addAll(mCookieStore.getCookies());
            }
        });
        return cookieList;
    }

    @Override
    public List<URI> getURIs() {
        final List<URI> uriList = new ArrayList<>();
        mBCookieStoreQueue.runSync(new Runnable() {
            @Override
            public void run() {
                uriList.addAll(mCookieStore.getURIs());
            }
        });
        return uriList;
    }

    @Override
    public boolean remove(final URI uri, final HttpCookie cookie) {
        // A one-element array carries the result out of the anonymous Runnable, because the locals
        // it captures must be effectively final.
        final boolean[] removeCookie = new boolean[1];
        mBCookieStoreQueue.runSync(new Runnable() {
            @Override
            public void run() {
                removeCookie[0] = mCookieStore.remove(uri, cookie);
            }
        });
        return removeCookie[0];
    }

    @Override
    public boolean removeAll() {
        final boolean[] removeAllCookies = new boolean[1];
        mBCookieStoreQueue.runSync(new Runnable() {
            @Override
            public void run() {
                removeAllCookies[0] = mCookieStore.removeAll();
            }
        });
        return removeAllCookies[0];
    }
}
