/*
 * Runs one work request per incoming intent and replies to the sender through the ResultReceiver
 * carried in that intent. On the first call it builds a single RequestRouter from the intent's
 * agent metadata, a transport and a DataProtector; every later intent reuses that router. The
 * router's result, or any exception turned into a failure, is packed into a Bundle by sendResult.
 * The class also resolves helper objects by numeric id for ElementFinder callers, and keeps
 * session tokens from CookieStore2 that are attached to every later reply.
 */
package com.soltefen.mobile.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.soltefen.mobile.device.DeviceInfo;
import com.soltefen.mobile.exceptions.CryptoException;
import com.soltefen.mobile.exceptions.InvalidCertificateException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.service.dispatch.SendResult;
import com.soltefen.mobile.http.CookieStore2;
import com.soltefen.mobile.viewstack.ElementFinder;

import java.util.HashMap;
import java.util.Map;

public class SoltefenService implements ElementFinder, CookieStore2 {

    private static final Logger logger = LogManager.getLogger(SoltefenService.class);
    private final Context context;
    private ResultReceiver resultReceiver;
    private RequestRouter serviceUtils;
    /**
     * Replaced whole on each saveCookies call and never cleared, so the last tokens saved go out
     * with every reply after that.
     */
    private HashMap<String, String> sessionTokens;
    /**
     * Overwritten by each intent; it feeds the router only once, but case 19 of createService
     * reads the latest value.
     */
    private DispatchService.ServiceConfig agentMetadata;

    public SoltefenService(final Context appContext) {
        context = appContext;
        serviceUtils = null;
    }

    // Resolves a service object by its numeric service id
    @SuppressWarnings("unchecked")
    private <T> T createService(int id) {
        switch (id) {
            case 11:
                return (T) ConfigManager2.getDefaultConfig();
            case 15:
                return (T) this;
            case 6:
                return (T) context;
            case 13:
                return (T) DeviceInfo.getDeviceData(context);
            case 21:
                // Cases 21 and 19 call createService(11) to get the default config, and the
                // generic return type is inferred as Config2.
                final Config2 minimalConfig = createService(11);
                return (T) new DataProtector(minimalConfig);
            case 19:
                final Config2 minConfig = createService(11);
                return (T) new ChallengeKeyProvider(minConfig, context, agentMetadata);
        }
        throw new IllegalArgumentException(String.format("Service %s isn't supported for SoltefenService context", id));
    }

    public final void handleIntent(final Intent intent) {
        // Defaults to 4 so the reply still has a request id when the intent fails before
        // getRequestType runs.
        int request = 4;
        SendResult result;
        try {
            // Read first so that sendResult can still reply when any later step throws.
            resultReceiver = intent.getParcelableExtra("receiver");
            request = RequestRouter.getRequestType(intent);
            agentMetadata = intent.getParcelableExtra("agentMetadata");
            // The router is built only once, so isEnabled and the transport come from the first
            // intent's metadata alone.
            if (serviceUtils == null) {
                logger.log('d', "instantiating service utils.");
                serviceUtils = RequestRouter.create(agentMetadata.isEnabled(), context,
                        TransportFactory2.createTransport(agentMetadata,  this),
                        this.<DataProtector>createService(21));
            }
            result = serviceUtils.handle(intent);
            logger.log('d', "Work request status for %s is %b", request, result.success);
        } catch (InvalidCertificateException | CryptoException | SecurityException x) {
            if (x instanceof InvalidCertificateException) {
                logger.log('e', "Security breach !!, remote server invalid certificate. canceling request");
            }
            // Certificate, crypto and security failures all give success false with securityBreach
            // set and completedEvents left at 0.
            result = new SendResult(false);
            result.securityBreach = true;
        } catch (Exception x) {
            logger.logWithThrowable('e', "Exception when trying to perform action %s", x, request);
            result = new SendResult(false, 0);
        }
        // Runs on every path, success or failure, so the caller always gets one reply per intent.
        sendResult(result, request);
    }


    /* CookieStore2 */
    @Override
    public final void saveCookies(Map<String, String> tokens) {
        logger.log('d', "Setting session tokens %s", tokens.keySet());
        // Copies the map so later changes to the caller's map do not reach the stored tokens.
        sessionTokens = new HashMap<>(tokens);
    }


    /* ElementFinder */
    @Override
    public final <T> T findById(int id) {
        return createService(id);
    }

    public final void sendResult(final SendResult result, final int requestId) {
        if(resultReceiver == null) {
            logger.log('e', "Can't send result response resultReceiver is NULL ");
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putBoolean("result", result.success);
        if (result.securityBreach) {
            bundle.putBoolean("securityBreach", true);
        }
        bundle.putInt("completedEvents", result.completedEvents);
        bundle.putInt("Request", requestId);

        // Tokens go in a nested Bundle under "token", one string entry per token; an empty or
        // unset map adds nothing.
        if(sessionTokens != null && !sessionTokens.isEmpty() ) {
            final Bundle sendBundle = new Bundle();
            for (Map.Entry<String, String> entry : sessionTokens.entrySet()) {
                sendBundle.putString(entry.getKey(), entry.getValue());
            }

            bundle.putBundle("token", sendBundle);
        }

        final String customData = result.customData;
        if(!TextUtils.isEmpty(customData)) {
            bundle.putString("customData", customData);
        }
        // Every reply uses the same result code, so the caller tells outcomes apart by the
        // "result" and "Request" entries.
        resultReceiver.send(85492, bundle);
    }
}
