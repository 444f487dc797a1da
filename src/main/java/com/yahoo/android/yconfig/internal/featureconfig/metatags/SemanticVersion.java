/*
 * A three-part version in which a negative part means "absent". Every comparison checks minor or
 * patch only when both sides have that part, so a shorter version matches a longer one at every
 * level it leaves out. VersionMetaTag parses both the current version and each rule into this type
 * and picks the comparison by operator.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

public class SemanticVersion {

    private final int major;
    private final int minor;
    private final int patch;

    public SemanticVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * The major parts must match, while minor and patch are checked only when present on both
     * sides. For example, 11 equals 11.4.2 and 11.4 equals 11.4.9, but 11.3 does not equal 11.4.
     */
    public boolean isEqualTo(SemanticVersion rhs) {
        boolean resp = major == rhs.major;
        if (!resp) {
            return false;
        }

        if (minor >= 0 && rhs.minor >= 0) {
            resp &= minor == rhs.minor;
        }

        if (!resp) {
            return false;
        }

        if (patch >= 0 && rhs.patch >= 0) {
            resp &= patch == rhs.patch;
        }

        return resp;
    }

    /**
     * Ties fall through to the next part. If patch is missing on either side, an exact tie returns
     * false. For example, 11.4.2 > 11.4 is false because the patch is skipped and nothing is left
     * to break the tie.
     */
    public boolean isGreaterThan(SemanticVersion rhs) {
        if (major > rhs.major) {
            return true;
        }

        if (major < rhs.major) {
            return false;
        }

        if (minor >= 0 && rhs.minor >= 0) {
            if (minor > rhs.minor) {
                return true;
            }

            if (minor < rhs.minor) {
                return false;
            }
        }

        if (patch >= 0 && rhs.patch >= 0) {
            if (patch > rhs.patch) {
                return true;
            }
        }

        return false;
    }

    /**
     * A higher major or minor returns true at once without looking further down. For example,
     * 11.5.0 >= 11.4.7 is true, 11.3.9 >= 11.4 is false, and 11.4.2 >= 11.4.2 is true.
     */
    public boolean isGreaterThanOrEqualTo(SemanticVersion rhs) {
        boolean resp = major >= rhs.major;
        if (!resp) {
            return false;
        }

        if (major > rhs.major) {
            return true;
        }

        if (minor >= 0 && rhs.minor >= 0) {
            if (minor > rhs.minor) {
                return true;
            }
            resp &= minor >= rhs.minor;
        }

        if (!resp) {
            return false;
        }

        if (patch >= 0 && rhs.patch >= 0) {
            resp &= patch >= rhs.patch;
        }
        return resp;
    }

    public boolean isLessThan(SemanticVersion rhs) {
        if (major < rhs.major) {
            return true;
        }

        if (major > rhs.major) {
            return false;
        }

        if (minor >= 0 && rhs.minor >= 0) {
            if (minor < rhs.minor) {
                return true;
            }

            if (minor > rhs.minor) {
                return false;
            }
        }

        if (patch >= 0 && rhs.patch >= 0) {
            if (patch < rhs.patch) {
                return true;
            }
        }
        return false;
    }

    /**
     * The mirror of isGreaterThanOrEqualTo. For example, 11.3.9 <= 11.4 is true and 12.0 <= 11.9
     * is false.
     */
    public boolean isLessThanOrEqualTo(SemanticVersion rhs) {
        boolean resp = major <= rhs.major;
        if (!resp) {
            return false;
        }

        if (major < rhs.major) {
            return true;
        }

        if (minor >= 0 && rhs.minor >= 0) {
            if (minor < rhs.minor) {
                return true;
            }
            resp &= minor <= rhs.minor;
        }

        if (!resp) {
            return false;
        }

        if (patch >= 0 && rhs.patch >= 0) {
            resp &= patch <= rhs.patch;
        }

        return resp;
    }

    /**
     * Used for "~>" rules. With patches on both sides, the major must be equal, the minor may be
     * the rule's minor or one above it, and the patch must be at least the rule's patch. For rule
     * 2.3.1, versions 2.3.4 and 2.4.5 pass, while 2.4.0 and 2.5.9 fail. With minors only, any
     * higher minor within the same major passes. With major only, any equal or higher major
     * passes.
     */
    public boolean isOptimisticallyValid(SemanticVersion rhs) {
        if (rhs.patch >= 0 && patch >= 0) {
            return patch >= rhs.patch && minor >= rhs.minor && minor <= rhs.minor + 1 && major == rhs.major;
        }

        if (rhs.minor >= 0 && minor >= 0) {
            return minor >= rhs.minor && major == rhs.major;
        }

        return major >= rhs.major;
    }
}
