/*
 * Bus event carrying one mute flag, with two subclasses that separate local audio from agent audio
 * so subscribers can listen for one kind by type. Lombok generates the accessor without the m
 * prefix, plus equals, hashCode and toString.
 */
package com.salesforce.android.sos.state;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public abstract class MuteStateEvent {
    public static class LocalAudio extends MuteStateEvent {
        public LocalAudio(boolean isMuted) {
            super(isMuted);
        }
    }

    public static class AgentAudio extends MuteStateEvent {
        public AgentAudio(boolean isMuted) {
            super(isMuted);
        }
    }

    private final boolean mIsMuted;
    public MuteStateEvent(boolean isMuted) {
        mIsMuted = isMuted;
    }
}
