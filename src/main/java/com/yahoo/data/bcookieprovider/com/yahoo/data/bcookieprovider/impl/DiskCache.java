/*
 * Persists the ad-serving B cookie bundle, the AO cookie, a set of cookie domains and three
 * account identifiers in app-private files, one value per line, and reads them back. Writers and
 * the callback-based readers submit their work with runAsync from the Actor base, so each returns
 * at once and delivers results through an InternalCallback. getCachedCookieData instead uses
 * runSync and combines every file, plus OOC cookies built from CookieProvider, into one
 * CookieData. The line order each writer uses must match its readers exactly, because readers take
 * values by position.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.util.Log;

import privacy.consent.CookieProvider;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Actor subclass whose file work runs as Runnables on the supplied actor queue; the only state it
 * keeps is the Context used to open files and the reader wrapper.
 */
public class DiskCache extends Actor {

    /**
     * File names inside the app's private storage; renaming any of them leaves data already on
     * disk unread.
     */
    private static final String CACHE_FILE_BCOOKIE =
            "com.yahoo.data.bcookieprovider.diskcache_file.bcookie";
    private static final String CACHE_FILE_AOCOOKIE =
            "com.yahoo.data.bcookieprovider.diskcache_file.aocookie";
    private static final String CACHE_FILE_DOMAINS =
            "com.yahoo.data.bcookieprovider.diskcache_file.domains";
    /**
     * Written as the first line of the B cookie and AO cookie files; readers accept "1" or "2",
     * and only "2" makes the B cookie reader expect the trailing amazon advertiser id line.
     */
    private static final String CACHE_FILE_VERSION = "2";

    /**
     * Version line for the account identifier file; a mismatch on read is only logged and the
     * lines are still used.
     */
    public static final String CACHE_FILE_ACCOUNT_IDENTIFIERS =
            "com.yahoo.data.bcookieprovider.diskcache_file.account_identifiers";
    private static final String CACHE_ACCOUNT_IDENTIFIERS_FILE_VERSION = "1";

    /**
     * Platform line separator; BufferedReader.readLine splits on \n, \r or \r\n, so files written
     * with it read back line by line.
     */
    private static final String NEW_LINE = System.getProperty("line.separator");

    private Context mContext;
    /**
     * Supplies the reader only for the account identifier file; the other readers build an
     * InputStreamReader over UTF-8 themselves.
     */
    private final BufferedReaderWrapper bufferedReaderWrapper;

    public DiskCache(
            QueueBase actorQueue,
            Context context, BufferedReaderWrapper bufferedReaderWrapper
                    ) {
        super("DiskCache Actor", actorQueue);
        mContext = context;
        this.bufferedReaderWrapper = bufferedReaderWrapper;
    }

    /**
     * Writes six lines in a fixed order: version, bcookie, advertiserId, di, bcookieSource,
     * amazonAdvertiserId. A null string or a source of 0 becomes an empty line; for example
     * bcookie "abc", source 3 and all else null gives "2", "abc", "", "", "3", "". The amazon id
     * is last so that version 1 files, which lack it, still parse with the same positions.
     */
    protected void CacheBCookieWithAdvertiserID(final String bcookie, final String advertiserId, final String amazonAdvertiserId, final String di, final int bcookieSource) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append(CACHE_FILE_VERSION + NEW_LINE);
                if (bcookie != null) {
                    sb.append(bcookie);
                }
                sb.append(NEW_LINE);
                if (advertiserId != null) {
                    sb.append(advertiserId);
                }
                sb.append(NEW_LINE);
                if (di != null) {
                    sb.append(di);
                }
                sb.append(NEW_LINE);
                // A source of 0 is left as an empty line; the reader's parseInt then fails and
                // keeps its default of 0, so 0 survives the round trip.
                if (bcookieSource != 0) {
                    sb.append(bcookieSource);
                }
                sb.append(NEW_LINE);
                if (amazonAdvertiserId != null) {
                    sb.append(amazonAdvertiserId);
                }
                sb.append(NEW_LINE);
                String bcookieData = sb.toString();
                // The content always holds at least the version line, so writeValueToFile never
                // skips it as empty.
                writeValueToFile(CACHE_FILE_BCOOKIE, bcookieData);
                Logger.e("BCookieProvider", "Cache bcookie data : " + bcookieData);
            }
        });
    }

    /**
     * Reads the B cookie file in the writer's line order and always calls back with status 0. If
     * the file is missing or unreadable, the exception is logged and the fields keep their
     * defaults of "" and 0. If the file ends early, readLine returns null, so the remaining fields
     * become null rather than "".
     */
    protected void getBCookieData(final InternalCallback.DiskCacheBCookieStuffRetrivalCallback callback) {

        runAsync(new Runnable() {
            @Override
            public void run() {

                String adServingBCookie = "";
                String advertiserId = "";
                String di = "";
                String amazonAdvertiserId = "";
                int bcookieSource = 0;

                BufferedReader bufferedReader = null;
                FileInputStream fis = null;
                try {
                    fis = mContext.openFileInput(CACHE_FILE_BCOOKIE);
                    bufferedReader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
                    String version = bufferedReader.readLine();
                    // An unknown version is only logged; parsing continues with the same line
                    // positions.
                    if(!"1".equals(version) && !"2".equals(version)) {
                        Logger.e("BCookieProvider", "B Cookie file's version is not equal to 1 or 2");
                    }
                    adServingBCookie = bufferedReader.readLine();
                    advertiserId = bufferedReader.readLine();
                    di = bufferedReader.readLine();
                    // Integer.parseInt throws NumberFormatException for both an empty line and a
                    // null line, so either case leaves bcookieSource at 0 without aborting the
                    // read.
                    try{
                        bcookieSource = Integer.parseInt(bufferedReader.readLine());
                    } catch(NumberFormatException e) {}
                    // Only version 2 files carry the amazon advertiser id line
                    if("2".equals(version)){
                        amazonAdvertiserId = bufferedReader.readLine();
                    }
                }
                catch (RuntimeException e) {
                    Logger.e("BCookieProvider", "Retrieving b cookie encountered an exception : " + e.toString());
                }
                catch (Exception e) {
                    Logger.e("BCookieProvider", "Retrieving b cookie encountered an exception : " + e.toString());
                } finally {
                    // Each close has its own try block, so a failure closing the stream still lets
                    // the reader be closed.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception fisException) {
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + fisException.toString());
                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        }catch (Exception e){
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e.toString());
                        }
                    }
                }
                // Runs after the finally block, so the callback fires whether or not the read
                // succeeded.
                callback.onCompleted(0, adServingBCookie, bcookieSource, di, advertiserId, amazonAdvertiserId);
            }
        });
    }

    /**
     * Writes two lines, the version and the AO cookie; a null cookie is stored as an empty line
     * and read back as "".
     */
    protected void cacheAOCookie(final String aoCookie) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append(CACHE_FILE_VERSION + NEW_LINE);
                if (aoCookie != null) {
                    sb.append(aoCookie);
                }
                sb.append(NEW_LINE);
                String aoCookieData = sb.toString();
                writeValueToFile(CACHE_FILE_AOCOOKIE, aoCookieData);
                Logger.e("BCookieProvider", "Cache aocookie : " + aoCookieData);
            }
        });
    }

    protected void getCachedAOCookie(final InternalCallback.DiskCacheRetrivalCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Reuses the same synchronous reader that getCachedCookieData calls, so both paths
                // parse the file identically.
                String aoCookie = getCachedAOCookieInternal();
                callback.onCompleted(0, aoCookie);
            }
        });
    }

    /**
     * Returns "" when the file cannot be opened or read. It returns null when the file holds only
     * the version line, because readLine reports end of file.
     */
    private String getCachedAOCookieInternal() {
        String aoCookie = "";
        BufferedReader bufferedReader = null;
        FileInputStream fis = null;
        try {
            fis = mContext.openFileInput(CACHE_FILE_AOCOOKIE);
            bufferedReader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String version = bufferedReader.readLine();
            if(!"1".equals(version) && !"2".equals(version)) {
                Logger.e("BCookieProvider", "AO Cookie file's version is not equal to 1 or 2");
            }
            aoCookie = bufferedReader.readLine();
        }
        catch (RuntimeException e) {
            Logger.e("BCookieProvider", "Retrieving ao cookie encountered an exception : " + e.toString());
        }
        catch (Exception e) {
            Logger.e("BCookieProvider", "Retrieving ao cookie encountered an exception : " + e.toString());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception fisException) {
                    Logger.e("BCookieProvider", "Closing ao cookie file encountered an exception : " + fisException.toString());
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }catch (Exception e){
                    Logger.e("BCookieProvider", "Closing ao cookie file encountered an exception : " + e.toString());
                }
            }
        }
        return aoCookie;
    }

    /**
     * The early return happens before anything is queued, so a null or empty set leaves any
     * earlier domain file in place rather than clearing it.
     */
    protected void cacheDomainNames(final HashSet<String> domains) {
        //If there's no domain, there is nothing to cache
        if(domains == null || domains.size() == 0) {
            return;
        }
        runAsync(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                // Empty entries are skipped. If every entry is empty, the content is "" and
                // writeValueToFile writes nothing, so the old file stays. This file has no version
                // line.
                for(String domain : domains) {
                    if (!Utils.isEmpty(domain)) {
                        sb.append(domain + NEW_LINE);
                    }
                }
                String domainContents = sb.toString();
                writeValueToFile(CACHE_FILE_DOMAINS, domainContents);
                Logger.e("BCookieProvider", "Cache domains : " + domainContents);
            }
        });
    }

    protected void getCachedDoamins(final InternalCallback.DomainsCacheRetrivalCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                HashSet<String> domains = getCachedDomainsInternal();
                callback.onCompleted(0, domains);
            }
        });
    }

    /**
     * Reads lines while the reader reports ready and adds each non-empty one; the HashSet drops
     * duplicates. A missing file yields an empty set, not null.
     */
    private HashSet<String> getCachedDomainsInternal() {
        HashSet<String> domains = new HashSet<>();
        BufferedReader bufferedReader = null;
        FileInputStream fis = null;
        try {
            fis = mContext.openFileInput(CACHE_FILE_DOMAINS);
            bufferedReader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            while (bufferedReader.ready()) {
                String domain = bufferedReader.readLine();
                if(!Utils.isEmpty(domain)) {
                    domains.add(domain);
                }
            }
        }
        catch (RuntimeException e) {
            Logger.e("BCookieProvider", "Retrieving domains encountered an exception : " + e.toString());
        }
        catch (Exception e) {
            Logger.e("BCookieProvider", "Retrieving domains encountered an exception : " + e.toString());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception fisException) {
                    Logger.e("BCookieProvider", "Closing domains file encountered an exception : " + fisException.toString());
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }catch (Exception e){
                    Logger.e("BCookieProvider", "Closing domain file encountered an exception : " + e.toString());
                }
            }
        }
        return domains;
    }

    /**
     * runSync makes the caller wait until the Runnable has run, so the result can be returned
     * directly. The one-element array carries it out, because the anonymous class can only capture
     * effectively final locals.
     */
    protected CookieData getCachedCookieData() {
        final CookieData[] resultWrapper = new CookieData[1];
        runSync(new Runnable() {
            @Override
            public void run() {

                String aoCookie = getCachedAOCookieInternal();

                // Builds the OOC cookie string from the provider's legacy identifiers, then builds
                // cookie objects from it together with the cached domain set.
                String oocCookieString = PrivacyCookie.constructOOCCookie(CookieProvider
                        .getProvider(mContext).getLegacyIdentifiers());
                List<HttpCookie> oocCookieList = PrivacyCookie.constructOOCCookies(oocCookieString,
                        getCachedDomainsInternal());

                String adServingBCookie = "";
                String advertiserId = "";
                String di = "";
                String amazonAdvertiserId = "";
                int bcookieSource = 0;
                BufferedReader bufferedReader = null;
                FileInputStream fis = null;
                // Same parsing as getBCookieData; keep both in step with
                // CacheBCookieWithAdvertiserID whenever the line layout changes.
                try {
                    fis = mContext.openFileInput(CACHE_FILE_BCOOKIE);
                    bufferedReader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
                    String version = bufferedReader.readLine();
                    if(!"1".equals(version) && !"2".equals(version)) {
                        Logger.e("BCookieProvider", "B Cookie file's version is not equal to 1 or 2");
                    }
                    adServingBCookie = bufferedReader.readLine();
                    advertiserId = bufferedReader.readLine();
                    di = bufferedReader.readLine();
                    try{
                        bcookieSource = Integer.parseInt(bufferedReader.readLine());
                    } catch(NumberFormatException e) {}
                    if("2".equals(version)){
                        amazonAdvertiserId = bufferedReader.readLine();
                    }
                }
                catch (RuntimeException e) {
                    Logger.e("BCookieProvider", "Retrieving b cookie encountered an exception : " + e.toString());
                }
                catch (Exception e) {
                    Logger.e("BCookieProvider", "Retrieving b cookie encountered an exception : " + e.toString());
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception fisException) {
                            Logger.e("BCookieProvider",
                                    "Closing b cookie file encountered an exception : " +
                                            fisException.toString());
                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        }catch (Exception e){
                            Logger.e("BCookieProvider", "Closing b cookie file encountered an exception : " + e.toString());
                        }
                    }
                }

                HttpCookie bCookie = null;
                // Creates a B cookie object only for a value that validateBCookieString accepts;
                // otherwise bCookie stays null.
                if(BCookie.validateBCookieString(adServingBCookie)) {
                    // create B cookie object for CookieStore
                    bCookie = Utils.generateHTTPCookieObject("B", adServingBCookie, Constants.ONE_YR_SECONDS);
                }

                HttpCookie aoHttpCookie = null;
                // An AO cookie that is empty or null, as getCachedAOCookieInternal can return,
                // produces no cookie object.
                if(!Utils.isEmpty(aoCookie)){
                    aoHttpCookie = Utils.generateHTTPCookieObject("AO", aoCookie, Constants.ONE_YR_SECONDS);
                }

                CookieStore cookieStore = null;
                // The cache-backed store is used only when the AO cookie, the B cookie and the OOC
                // list all exist. When any is missing, the CookieData still carries whichever
                // cookie objects were built, but the store holds none of them.
                if (aoHttpCookie != null && bCookie != null && oocCookieList != null) {
                    cookieStore = new BCookieCacheStore(mContext, aoHttpCookie, bCookie, oocCookieList);
                    // Add cookie into CookieStore
                    cookieStore.add(null, aoHttpCookie);
                    cookieStore.add(null, bCookie);
                    for(HttpCookie oocCookie : oocCookieList) {
                        cookieStore.add(null, oocCookie);
                    }
                } else {
                    // Any cookie missing: fall back to an empty in-memory store
                    CookieManager cookieManager = new CookieManager();
                    cookieStore = cookieManager.getCookieStore();
                }

                // The hash is computed only for a non-empty advertiser id; otherwise the field
                // stays "".
                String advertiserIdSHA1 = "";
                if (!Utils.isEmpty(advertiserId)) {
                    advertiserIdSHA1 = Utils.toSHA1(advertiserId);
                }

                String guidCookie = "";
                String esidCookie = "";
                String eSLangESIDCookie = "";
                // getCachedAccountIdentifiersInternal returns either an empty list or exactly
                // three entries, so in practice the size-3 branch applies. Entries can be null
                // when the file was cut short.
                ArrayList<String> accountIdentifiers = getCachedAccountIdentifiersInternal();
                if(accountIdentifiers != null && accountIdentifiers.size() > 0) {
                    int size = accountIdentifiers.size();
                    if(size == 1) {
                        guidCookie = accountIdentifiers.get(0);
                    } else if (size == 2) {
                        guidCookie = accountIdentifiers.get(0);
                        esidCookie = accountIdentifiers.get(1);
                    } else if(size == 3) {
                        guidCookie = accountIdentifiers.get(0);
                        esidCookie = accountIdentifiers.get(1);
                        eSLangESIDCookie = accountIdentifiers.get(2);
                    } else {
                        Logger.i("BCookieProvider", "AccountIdentifiers size is greater than 3.");
                    }
                }

                // The arguments are positional; their order must match the CookieData constructor,
                // with the OOC string and the cookie store last.
                CookieData data = new CookieData(
                        bCookie,
                        aoHttpCookie,
                        null, null, null,
                        advertiserId, advertiserIdSHA1,
                        amazonAdvertiserId,
                        null, null,
                        di, bcookieSource, null,
                        "", guidCookie,
                        eSLangESIDCookie, esidCookie, null,
                        oocCookieString, cookieStore);
                // Stored inside the Runnable, so it is set by the time runSync returns.
                resultWrapper[0] = data;
            }
        });
        return resultWrapper[0];
    }

    /**
     * Reads the account identifier file on the actor queue and maps the first three entries to
     * guid, esid and the language esid, using the same size rules as getCachedCookieData. It calls
     * back with status 0 and "" for any entry that is absent.
     */
    protected  void getCachedAccountIdentifiers(final InternalCallback.DiskCacheAccountIdentifiersRetrivalCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> accountIdentifiers = getCachedAccountIdentifiersInternal();
                String guidCookie = "";
                String esidCookie = "";
                String eSLangESIDCookie = "";
                if(accountIdentifiers != null && accountIdentifiers.size() > 0) {
                    int size = accountIdentifiers.size();
                    if(size == 1) {
                        guidCookie = accountIdentifiers.get(0);
                    } else if (size == 2) {
                        guidCookie = accountIdentifiers.get(0);
                        esidCookie = accountIdentifiers.get(1);
                    } else if(size == 3) {
                        guidCookie = accountIdentifiers.get(0);
                        esidCookie = accountIdentifiers.get(1);
                        eSLangESIDCookie = accountIdentifiers.get(2);
                    } else {
                        Logger.i("BCookieProvider", "AccountIdentifiers size is greater than 3.");
                    }
                }
                // Logs the three values at debug level before calling back.
                Logger.d("BCookieProvider", "getCachedAccountIdentifiers: " + guidCookie + "\n"
                                                                            + esidCookie + "\n"
                                                                            + eSLangESIDCookie);
                callback.onCompleted(0,guidCookie,esidCookie,eSLangESIDCookie);
            }
        });
    }

    /*
    * Utility Methods
    */

    private void writeValueToFile(String fileName, String data) {
        // Returns without writing when data is empty. This only happens for a domain set with no
        // usable entries, because every other writer adds a version line.
        if(Utils.isEmpty(data)) {
            return;
        }

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE without append replaces the whole file. Write and close failures are
            // caught silently, so the previous contents can remain after a failed write.
            fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(data.getBytes("UTF-8"));
        }
        catch (RuntimeException e) {
        }
        catch (Exception e) {

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException fosException) {
                }
            }
        }
    }

    public void cacheAccountIdentifers(String guidCookie, String esidCookie,
                                       String eSLangESIDCookie) {

        // Copied into final locals so the anonymous Runnable can capture them.
        final String guidCookieStr = guidCookie;
        final String esidCookieStr = esidCookie;
        final String eSLangEsidCookieStr = eSLangESIDCookie;

        runAsync(new Runnable() {
            @Override
            public void run() {
                writeValueToFile(CACHE_FILE_ACCOUNT_IDENTIFIERS,
                                prepareContentsToWrite(guidCookieStr,esidCookieStr,
                                                       eSLangEsidCookieStr));
            }
        });
    }

    /**
     * Opens the file, reads its reader from bufferedReaderWrapper and reads the version line plus
     * three value lines. The entries are added only after all three reads succeed, so any
     * exception, such as a missing file, returns an empty list.
     */
    public ArrayList<String> getCachedAccountIdentifiersInternal() {
        ArrayList<String> accountIdentifiers = new ArrayList<>();
        BufferedReader bufferedReader = null;
        FileInputStream fis = null;
        try {
            fis = mContext.openFileInput(CACHE_FILE_ACCOUNT_IDENTIFIERS);
            bufferedReader = bufferedReaderWrapper.getBufferedReader(fis);
            String version = bufferedReader.readLine();
            if(!CACHE_ACCOUNT_IDENTIFIERS_FILE_VERSION.equals(version)) {
                // Uses android.util.Log directly; a version mismatch is logged and the following
                // lines are still read.
                Log.d("BCookieProvider","Account Identifier File version mismatch");
            }
            String guidCookie = bufferedReader.readLine();
            String esidCookie = bufferedReader.readLine();
            String eSLangESIDCookie = bufferedReader.readLine();
            accountIdentifiers.add(guidCookie);
            accountIdentifiers.add(esidCookie);
            accountIdentifiers.add(eSLangESIDCookie);
        }
        catch (Exception e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception fisException) {
                    Logger.e("BCookieProvider",
                            "Closing Account Identifier file encountered an exception : " +
                            fisException.toString());
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }catch (Exception e){
                    Logger.e("BCookieProvider",
                            "Closing Account Identifier file encountered an exception : " +
                                    e.toString());
                }
            }
        }
        return accountIdentifiers;
    }

    /**
     * Builds the account identifier file: version "1", then guid, esid and language esid on
     * separate lines, with null stored as an empty line. For example ("g", null, "l") gives "1",
     * "g", "", "l", each followed by NEW_LINE, and getCachedAccountIdentifiersInternal reads these
     * back in the same order.
     */
    public String prepareContentsToWrite(String guidCookie, String esidCookie,
                                         String eSLangESIDCookie) {
        StringBuilder sb = new StringBuilder();
        sb.append(CACHE_ACCOUNT_IDENTIFIERS_FILE_VERSION + NEW_LINE);
        if (guidCookie != null) {
            sb.append(guidCookie);
        } else {
            sb.append("");
        }
        sb.append(NEW_LINE);
        if (esidCookie != null) {
            sb.append(esidCookie);
        } else {
            sb.append("");
        }
        sb.append(NEW_LINE);
        if (eSLangESIDCookie != null) {
            sb.append(eSLangESIDCookie);
        } else {
            sb.append("");
        }
        sb.append(NEW_LINE);

        return sb.toString();
    }
}
