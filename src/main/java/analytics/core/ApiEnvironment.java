package analytics.core;

/**
 * The value is the label sent with the start config.
 */
public enum ApiEnvironment {
    DEVELOPMENT("dev"),
    DOGFOOD("dogfood"),
    PRODUCTION("prod");

    public final String value;

    ApiEnvironment(String value) {
        this.value = value;
    }
}
