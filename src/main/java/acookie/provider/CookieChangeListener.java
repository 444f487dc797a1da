package acookie.provider;

/** Listener for ACookie changes. */
public interface CookieChangeListener {

    /**
     * Called on an ACookie change.
     *
     * @param cookieData {@link CookieData2} cookie data
     */
    void onACookieChange(CookieData2 cookieData);

}
