package com.yahoo.mobile.client.crashmanager.utils;

import java.math.BigInteger;
import java.util.TreeMap;

/**
 * Associates entries with non-overlapping ranges of BigInteger keys and quickly finds the range
 * into which a particular key falls.  Ranges are stored keyed by their inclusive top.
 */
public class RangeMap {
    /**
     * Keyed by inclusive top, so ceilingKey(x) gives the only range that could contain x.
     */
    private final TreeMap<BigInteger, Range> mMap;

    /**
     * A range starting at an inclusive base, with its associated entry.
     */
    public static class Range {
        private final BigInteger mBase;
        private final Object mEntry;

        public Range(BigInteger base, Object entry) {
            mBase = base;
            mEntry = entry;
        }

        public BigInteger base() {
            return mBase;
        }

        public Object entry() {
            return mEntry;
        }
    }

    public RangeMap() {
        mMap = new TreeMap<BigInteger, Range>();
    }

    /**
     * Registers a range.
     *
     * @param base range to start at, inclusive.
     * @param size length of the range.
     * @return true if the registration succeeded.
     */
    public boolean putRange(BigInteger base, BigInteger size, Object entry) {
        // Zero or negative sizes are rejected.
        if (size.compareTo(BigInteger.ZERO) <= 0) {
            return false;
        }
        // Detect range conflicts:
        //  a) no clobbering of base
        //  b) detect if new base inside or within a known range
        //  c) detect if old base inside or within new range
        BigInteger top = base.add(size.subtract(BigInteger.ONE));
        // top = base + size - 1; e.g. base 0x10, size 0x20 gives top 0x2F.
        BigInteger targetBase = mMap.ceilingKey(base);
        BigInteger targetTop = mMap.ceilingKey(top);
        // ceilingKey returns the stored key object, so identity here means the same entry.
        // Different tops mean an existing top lies in [base, top); everything up to it, including
        // any gap below that range, is skipped. E.g. an existing top 0x17 gives skip 8 and a retry
        // at base 0x18, size 0x18.
        if (targetBase != targetTop) {
            // Pick up any non-clobbered tail portion.
            BigInteger skipLength = targetBase.subtract(base).add(BigInteger.ONE);
            // skipLength falls inside size
            return putRange(base.add(skipLength),
                    size.subtract(skipLength), entry);
        }
        // b: new base in range
        if (targetTop != null && mMap.get(targetTop).base().compareTo(top) <= 0) {
            // targetTop is never below top, so this means a range with the same top already
            // exists.
            if (targetTop.compareTo(top) <= 0) {
                // a: base is present.  Cannot partially overwrite.
                return false;
            }
            // b: move base to end of new range, then recurse
            Range targetRange = mMap.get(targetTop);
            // Any part of the existing range below the new base is kept as its own range.
            if (targetRange.base().compareTo(base) < 0) {
                mMap.put(base.subtract(BigInteger.ONE), new Range(targetRange.base(), targetRange.entry()));
            }
            // The existing range runs past the new top; its base moves to top + 1, e.g. old base
            // 0x20, new top 0x2F gives skip 0x10 and new base 0x30. The recursion then finds no
            // overlap.
            BigInteger specifiedSkip = top.subtract(targetRange.base()).add(BigInteger.ONE);
            mMap.put(targetTop, new Range(targetRange.base().add(specifiedSkip), targetRange.entry()));
            return putRange(base, size, entry);
        }
        // Finally, actually register the base.
        mMap.put(top, new Range(base, entry));
        return true;
    }

    public Range getRange(BigInteger index) {
        BigInteger target = mMap.ceilingKey(index);
        if (target == null) {
            return null;
        }
        Range entry = mMap.get(target);
        // Below the base of the nearest range means the index lies in a gap.
        if (index.compareTo(entry.base()) < 0) {
            return null;
        }
        return entry;
    }

    /**
     * Gets the range that contains index (inclusive), or null if none.
     *
     * @param index to look up, treated as unsigned.
     * @return the found range
     */
    public Range getRange(long index) {
        // Long.toHexString yields the unsigned bits, so -1 maps to 2^64 - 1 and high addresses
        // sort above low ones.
        return getRange(new BigInteger(Long.toHexString(index), 16));
    }

    /**
     * Registers a range given by its left end and size, both treated as unsigned.
     *
     * @param left   of the range.
     * @param size   of interest above the left.
     * @param entry associated with the range.
     * @return true if the range was registered.
     */
    public boolean putRange(long left, long size, Object entry) {
        // Both values are converted as unsigned, as in getRange(long).
        return putRange(new BigInteger(Long.toHexString(left), 16),
                new BigInteger(Long.toHexString(size), 16), entry);
    }
}
