/*
 * Holds one user's registration for an app id: the credential, producer id, notification type, app
 * context, and a private comet service created from the credential's cookie. It also acts as
 * client id storage for the comet client, keeping the latest client id in private shared
 * preferences under a key built from producer id, user id and type. Message listeners added here
 * are read and copied by the comet message listener. The tag operations validate their input and
 * then report ERR_NOT_IMPLEMENTED synchronously.
 */
package com.yahoo.onepush.notification.registration;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.PrivateCometService;
import com.yahoo.onepush.notification.comet.client.Client;
import com.yahoo.onepush.notification.registration.credential.UserCredential;
import com.yahoo.onepush.notification.registration.credential.YahooGUIDCredential;
import com.yahoo.onepush.notification.registration.tag.GetTagsOperationContext;
import com.yahoo.onepush.notification.registration.tag.IGetTagsOperationListener;
import com.yahoo.onepush.notification.registration.tag.ISetTagsOperationListener;
import com.yahoo.onepush.notification.registration.tag.IUnsetTagsOperationListener;
import com.yahoo.onepush.notification.registration.tag.SetTagsOperationContext;
import com.yahoo.onepush.notification.registration.tag.UnsetTagsOperationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Registration implements Client.ClientIdStorage {
    static final String TAG_NAGGING = "nagging";
    private final List<IRegistrationMessageListener> mListeners =
        Collections.synchronizedList(new ArrayList<IRegistrationMessageListener>());
    private UserCredential mUserCredential;
    private String mProducerId;
    private NotificationType mNotificationType;
    Context mAppContext;
    private PrivateCometService mPrivateCometService;
    private SharedPreferences mSharedPreferences;
    /**
     * The key is computed once, so updateCredential with a different user id keeps storing under
     * the old user's key.
     */
    private String mClientIdPreferenceKey;

    public Registration(String appId, UserCredential credential, Context context, NotificationType type) {
        mUserCredential = credential;
        mProducerId = appId;
        mNotificationType = type;
        mAppContext = context;
        // This call must follow the field assignments because it reads the producer id, credential
        // and type.
        mClientIdPreferenceKey = getCometClientIdPreferenceKey();
        mSharedPreferences = mAppContext.getSharedPreferences("notification_service_preference", Context.MODE_PRIVATE);
        // The credential must be the concrete type cast here; any other UserCredential throws
        // ClassCastException.
        mPrivateCometService = new PrivateCometService(((YahooGUIDCredential) mUserCredential).getYTCookie(), this, mAppContext);
    }

    private String getCometClientIdPreferenceKey() {
        // Example: app id "app1", user "u9" and a type whose text is T give "private_app1_u9_T".
        return "private_" + mProducerId + "_" + mUserCredential.getUserId() + "_"
                + mNotificationType.toString();
    }

    public void addMessageListener(IRegistrationMessageListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    public String getCometChannel() {
        return "/" + TAG_NAGGING + "/" + mProducerId + "/"
                + mAppContext.getPackageName() + "/*";
    }

    List<IRegistrationMessageListener> getMessageListeners() {
        // Returns the live synchronized list, so callers must hold its lock while iterating, as
        // the comet message listener does.
        return this.mListeners;
    }

    public NotificationType getNotificationType() {
        return mNotificationType;
    }

    public CometService getPrivateCometSerivce() {
        return mPrivateCometService;
    }

    public String getProducerId() {
        return mProducerId;
    }

    @Override
    public String getRecentClientId() {
        // Returns an empty string when no client id has been stored for this key.
        return mSharedPreferences.getString(mClientIdPreferenceKey, "");
    }

    public void getTags(IGetTagsOperationListener listener) {
        if (listener != null) {
            // The callback runs inline on the calling thread with a null result.
            listener.onComplete(new GetTagsOperationContext(OperationError.ERR_NOT_IMPLEMENTED, this), null);
        }
    }

    public UserCredential getUserCredential() {
        return mUserCredential;
    }

    public String getUserId() {
        return mUserCredential.getUserId();
    }

    public void setTags(Set<String> tags, ISetTagsOperationListener listener) {
        // Validation comes before the listener check, so bad tags throw even when no listener is
        // given.
        if (tags == null || tags.isEmpty()) {
            throw new IllegalArgumentException("tags can not be null or empty list");
        }
        if (listener != null) {
            listener.onComplete(new SetTagsOperationContext(OperationError.ERR_NOT_IMPLEMENTED, this, tags));
        }
    }

    public void unsetTags(Set<String> tags, IUnsetTagsOperationListener listener) {
        if (tags == null || tags.isEmpty()) {
            throw new IllegalArgumentException("tags can not be null or empty list");
        }
        if (listener != null) {
            listener.onComplete(new UnsetTagsOperationContext(
                    OperationError.ERR_NOT_IMPLEMENTED, this, tags));
        }
    }

    public void updateCredential(UserCredential credential) {
        if (credential == null) {
            throw new IllegalArgumentException("credential can not be null");
        }
        // Only the credential is swapped; the comet service and the preference key built from the
        // old credential are left as they were.
        mUserCredential = credential;
    }

    @Override
    public void updateRecentClientId(String clientId) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        mSharedPreferences.edit().putString(mClientIdPreferenceKey, clientId).apply();
    }
}
