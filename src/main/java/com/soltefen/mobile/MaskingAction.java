package com.soltefen.mobile;

/**
 * One payload redaction step of a {@link MaskingRule}: action 1 drops the body, action 2 masks
 * the fields whose values contain {@link #body}. Ordered by action, then by body bytes.
 */
public class MaskingAction implements Comparable<MaskingAction> {

    public final int action;
    public final byte[] body;

    public MaskingAction(int action, byte[] body) {
        this.action = action;
        this.body = body;
    }

    @Override
    public int compareTo(MaskingAction other) {
        if (action != other.action) {
            return action < other.action ? -1 : 1;
        }
        int n = Math.min(body.length, other.body.length);
        for (int i = 0; i < n; i++) {
            if (body[i] != other.body[i]) {
                return body[i] < other.body[i] ? -1 : 1;
            }
        }
        return body.length - other.body.length;
    }
}
