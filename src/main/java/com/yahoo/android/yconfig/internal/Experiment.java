package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Denotes a single experiment under which variants can be assigned to users for A/B testing.
 */
public class Experiment implements Comparable<Experiment> {

    public static final String VARIANT_NAME_NONE = "___none___";
    public static final String EXPERIMENT_NAME_DEFAULT = "default";

    public String name;

    /*
     * Embedded variants, keyed by name.
     */
    private Map<String, Variant> mVariantsData;

    /**
     * The variant assigned to this user for this experiment.
     */
    private String mAssignedVariantName;

    /**
     * The variant overridden by the user.
     */
    private String mOverriddenVariantName;

    /**
     * Nulls sort before non-null strings, and two nulls compare equal. For example, (null, "a")
     * gives -1 and ("a", null) gives 1.
     */
    private static int nullSafeStringComparator(final String s1, final String s2) {
        if ((s1 == null) ^ (s2 == null)) {
            return (s1 == null) ? -1 : 1;
        }

        if (s1 == null && s2 == null)
            return 0;

        return s1.compareTo(s2);
    }

    public Experiment() {
        mVariantsData = new HashMap<String, Variant>();
    }

    /**
     * Shallow copy constructor.
     */
    public Experiment(Experiment other) {
        // The variant map is shared with other, so add() on either object changes both. The name
        // fields are copied, so an override set on the copy does not reach other.
        this.name = other.name;
        this.mVariantsData = other.mVariantsData;
        this.mAssignedVariantName = other.mAssignedVariantName;
        this.mOverriddenVariantName = other.mOverriddenVariantName;
    }

    public void add(Variant variant) {
        mVariantsData.put(variant.name, variant);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (Experiment.class != obj.getClass()) {
            return false;
        } else {
            final Experiment rhs = (Experiment) obj;
            // Equality and ordering look only at the active variant names, not at the experiment
            // names. Two different experiments with the same active variant are equal, and two
            // inactive experiments are also equal.
            return compareTo(rhs) == 0;
        }
    }

    public Variant getActiveVariant() {
        if (getOverriddenVariantName() != null) {

            // The user has manually overridden. If the override indicates no Variant, then this
            // experiment is 'off' and has no active Variant.
            if (getOverriddenVariantName().equals(VARIANT_NAME_NONE)) {
                return null;
            }

            // An override naming a variant that is not in the map also yields null.
            return mVariantsData.get(getOverriddenVariantName());
        }

        // No overridden variant. Return the assigned variant. If none is assigned, the
        // experiment is off.
        if (getAssignedVariantName() != null) {
            return mVariantsData.get(getAssignedVariantName());
        }

        return null;
    }

    public String getActiveVariantName() {
        Variant active = getActiveVariant();
        return active != null ? active.name : null;
    }

    public String getAssignedVariantName() {
        return mAssignedVariantName;
    }

    public String getName() {
        return name;
    }

    public String getOverriddenVariantName() {
        return mOverriddenVariantName;
    }

    public Variant getVariantByName(String variantName) {
        return mVariantsData.get(variantName);
    }

    public Map<String, Variant> getVariants() {
        return mVariantsData;
    }

    public void setAssignedVariantName(String assignedVariantName) {
        mAssignedVariantName = assignedVariantName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverriddenVariantName(String overriddenVariantName) {
        mOverriddenVariantName = overriddenVariantName;
    }

    public void setVariantList(Map<String, Variant> mList) {
        this.mVariantsData = mList;
    }

    public String toString() {
        return "{name=" + name + ", variants=" + mVariantsData.toString() + ", assigned=" + mAssignedVariantName + ", overridden=" + mOverriddenVariantName
                + "}";
    }

    @Override
    public int compareTo(Experiment another) {
        return Experiment.nullSafeStringComparator(getActiveVariantName(), another.getActiveVariantName());
    }
}
