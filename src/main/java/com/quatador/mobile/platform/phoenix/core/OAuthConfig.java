/*
 * Holds the OAuth endpoint settings (host, authorize and token paths, client id, redirect URI and
 * scopes) and builds https URIs from them. createDefault fills these from string resources; shared
 * preference entries can override the client id, and buildServerHost lets them override the domain
 * and the host prefix. The class is Parcelable and flattens all six fields into strings and a
 * string list.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.yahoo.mobile.client.share.util.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

class OAuthConfig implements Parcelable {

    private String host;
    private String authorizePath;
    private String tokenPath;
    private String clientId;
    private String redirectUri;
    private List<String> scopes;
    private static final long DELAY_IN_MILLIS = TimeUnit.DAYS.toMillis(7);

    public static final Parcelable.Creator<OAuthConfig> CREATOR = new Parcelable.Creator<OAuthConfig>() {
        public OAuthConfig createFromParcel(Parcel source) {
            return new OAuthConfig(source);
        }

        public OAuthConfig[] newArray(int size) {
            return new OAuthConfig[size];
        }
    };

    OAuthConfig(String host,
                        String authorizePath,
                        String tokenPath,
                        String clientId,
                        String redirectUri,
                        List<String> scopes) {
        this.host = host;
        this.authorizePath = authorizePath;
        this.tokenPath = tokenPath;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.scopes = scopes;
    }

    static OAuthConfig createDefault(Context context) {
        final String serverHost = buildServerHost(context);
        // The stored client id is looked up under a key equal to the client_id resource's text. An
        // empty or absent entry falls back to that resource text itself.
        final String clientId = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(AppStringResources.client_id), "");
        return new OAuthConfig(serverHost,
                "/oauth2/request_auth",
                "/oauth2/get_token",
                Util.isEmpty(clientId)? context.getString(AppStringResources.client_id) : clientId,
                context.getString(AppStringResources.redirect_uri),
                Arrays.asList(context.getResources().getStringArray(PartnerBrandArrays.scopes)));
    }

    static String buildServerHost(Context context) {
        String domainName = "";
        String apiKey = "";
        try {
            // A missing domain resource is logged and ends the method with an empty string. A
            // missing prefix key, by contrast, is logged and only swaps in a placeholder key.
            domainName = context.getString(AppStringResources.oath_idp_top_level_domain);
        } catch (IndexOutOfBoundsException | Resources.NotFoundException ex) {
            PhoenixAnalytics analytics = PhoenixAnalytics.getInstance();
            String msg = "oath_idp_top_level_domain not found with id: " + AppStringResources.oath_idp_top_level_domain;
            analytics.logErrorMessage("p_res_error", msg);
            //exception in getting domain name - can't continue
            return "";
        }

        try {
            apiKey = context.getString(AppStringResources.phx_oath_idp_server_prefix_key);
        } catch (IndexOutOfBoundsException | Resources.NotFoundException ex) {
            PhoenixAnalytics analytics = PhoenixAnalytics.getInstance();
            String msg = "phx_oath_idp_server_prefix_key not found with id: " + AppStringResources.phx_oath_idp_server_prefix_key;
            analytics.logErrorMessage("p_res_error", msg);
            // The placeholder is used as a preference key below. Unless an entry exists under that
            // exact text, the prefix falls back to "api".
            apiKey = "Prefix key not exists";
        }

        // Both preferences are keyed by resource text rather than by fixed names. For example, the
        // domain override lives under a key equal to the domain resource value.
        String domain = PreferenceManager.getDefaultSharedPreferences(context).getString(domainName, "");
        String prefix = PreferenceManager.getDefaultSharedPreferences(context).getString(apiKey, "api");

        //a domain stored in the shared preferences overrides the resource
        String topDomainLevel = TextUtils.isEmpty(domain)? context.getString(AppStringResources.oath_idp_top_level_domain) : domain;

        //without a domain the host would be invalid
        if (!Util.isEmpty(topDomainLevel)) {
            // With prefix "api" and domain "example.com", the first format yields "api.login.%s".
            // The second then returns "api.login.example.com".
            final String format = String.format("%s.%s", prefix, "login.%s");
            return String.format(Locale.US, format, topDomainLevel);
        }

        return "";
    }

    static String buildLoginHost(Context context) {
        // Unlike buildServerHost, this method adds no prefix and catches nothing, so a missing
        // domain resource throws Resources.NotFoundException here. A domain of "example.com" gives
        // "login.example.com".
        String domain = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(AppStringResources.oath_idp_top_level_domain), "");

        //a domain stored in the shared preferences overrides the resource
        String topDomainLevel = TextUtils.isEmpty(domain)? context.getString(AppStringResources.oath_idp_top_level_domain) : domain;

        //without a domain the host would be invalid
        if (!Util.isEmpty(topDomainLevel)) {
            return String.format("login.%s", topDomainLevel);
        }

        return "";
    }

    /**
     * Only the scheme, host and path are set here. BaseUri adds the rest of the request.
     */
    public Uri buildAuthorizeUri(final Context context) {
        final Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority(host)
                .path(authorizePath);
        BaseUri authUrlBuilder = new BaseUri(builder);
        return authUrlBuilder.getThemedBuilder(context).build();
    }

    public String getClientId() {
        return clientId;
    }

    public String getHost() {
        return this.host;
    }

    public Uri getRedirectUri() {
        // The URI is parsed from the stored string on each call. Nothing checks that string when
        // the config is built.
        return Uri.parse(redirectUri);
    }

    public Uri buildRevokeUri() {
        // Revoke always uses a fixed path on the same host, whereas the token URI takes its path
        // from tokenPath.
        return new Uri.Builder().scheme("https").authority(this.host).path("/oauth2/revoke").build();
    }

    public List<String> getScopes() {
        return this.scopes;
    }

    public Uri buildTokenUri() {
        return new Uri.Builder().scheme("https").authority(this.host).path(this.tokenPath).build();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in OAuthConfig(Parcel). Reordering either
     * side shifts every field after the change.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.host);
        dest.writeString(this.authorizePath);
        dest.writeString(this.tokenPath);
        dest.writeString(this.clientId);
        dest.writeString(this.redirectUri);
        dest.writeStringList(this.scopes);
    }

    protected OAuthConfig(Parcel in) {
        this.host = in.readString();
        this.authorizePath = in.readString();
        this.tokenPath = in.readString();
        this.clientId = in.readString();
        this.redirectUri = in.readString();
        // If writeToParcel wrote a null scopes list, createStringArrayList returns null here. The
        // round trip therefore keeps a null list as null.
        this.scopes = in.createStringArrayList();
    }
}
