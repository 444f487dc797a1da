package privacy.consent;

/**
 * A JSON body posted to the consent service.
 */
interface RequestBody {
    String DEFAULT_LANGUAGE = "en";
    String DEFAULT_COUNTRY = "US";
}
