package analytics.core;

/**
 * The value is the label sent with the start config.
 */
public enum SdkEnvironment {
    DEVELOPMENT("dev"),
    DOGFOOD("dogfood"),
    PRODUCTION("prod");

    public final String value;

    SdkEnvironment(String value) {
        this.value = value;
    }
}
