/*
 * Builds small command objects that each change one part of a Meta when applyTo is called. Callers
 * get a patch from a static factory method, which captures the argument in a private subclass, and
 * later hand a Meta to applyTo, which writes the captured value through a Meta setter. The patches
 * for agent video position, screen sharing and drawing first create any missing nested object on
 * the Meta, so they also work on a Meta where that part is still null. noOp gives a patch that
 * leaves the Meta untouched.
 */
package com.salesforce.android.sos.client;

import android.graphics.Color;

import com.salesforce.android.sos.api.SosShareType;
import com.salesforce.android.sos.util.Coordinate;
import com.salesforce.android.sos.util.Size;

public abstract class MetaPatch {
    /**
     * Mutates the given meta in place and returns nothing. Every subclass except the no-op one
     * calls a method on meta, so meta must be non-null for them.
     */
    public abstract void applyTo(Meta meta);

    public static MetaPatch agentPublish(boolean enabled) {
        return new AgentPublishPatch(enabled);
    }

    public static MetaPatch backgroundStatus(boolean backgrounded) {
        return new BackgroundPatch(backgrounded);
    }

    /**
     * Takes a boxed Boolean, unlike the primitive flags, so null is kept and passed to
     * setDeviceHold unchanged; agentHold below works the same way.
     */
    public static MetaPatch deviceHold(Boolean enabled) {
        return new DeviceHoldPatch(enabled);
    }

    public static MetaPatch agentHold(Boolean enabled) {
        return new AgentHoldPatch(enabled);
    }

    public static MetaPatch agentSubscriptionInfo(Meta.AgentSubscriptionInfo subscriptionInfo) {
        return new SubscribedToAgentPatch(subscriptionInfo);
    }

    /**
     * Wraps the UI value in a new Meta.FeatureFlag here, so each call yields its own FeatureFlag
     * object.
     */
    public static MetaPatch featureFlag(Meta.FeatureFlag.UI featureFlag) {
        return new FeatureFlagPatch(new Meta.FeatureFlag(featureFlag));
    }

    /**
     * The conversion to Meta.ShareType happens once, when the patch is built, not on each apply.
     */
    public static MetaPatch shareType(SosShareType sosShareType) {
        return new ShareTypePatch(Meta.ShareType.fromSosShareType(sosShareType));
    }

    /**
     * Size goes to Meta.setAgentVideoSize, while position goes into the Meta's AgentVideo object.
     */
    public static MetaPatch containerSize(Size containerVideoSize) {
        return new ContainerSizePatch(containerVideoSize);
    }

    public static MetaPatch containerCoordinates(Coordinate containerPosition) {
        return new ContainerPositionPatch(containerPosition);
    }

    public static MetaPatch screenSharingActive(boolean active) {
        return new ScreenSharingActivePatch(active);
    }

    public static MetaPatch viewport(Meta.Viewport viewport) {
        return new ViewportPatch(viewport);
    }

    public static MetaPatch noOp() {
        return new NoOpPatch();
    }

    public static MetaPatch drawing(int color, int drawingWidth) {
        return new DrawingPatch(color, drawingWidth);
    }

    private static class SubscribedToAgentPatch extends MetaPatch {
        private final Meta.AgentSubscriptionInfo mSubscriptionInfo;

        private SubscribedToAgentPatch(Meta.AgentSubscriptionInfo subscriptionInfo) {
            mSubscriptionInfo = subscriptionInfo;
        }

        @Override
        public void applyTo(Meta meta) {
            meta.setAgentSubscriptionInfo(mSubscriptionInfo);
        }
    }

    private static class DeviceHoldPatch extends MetaPatch {
        private final Boolean mDeviceHold;
        private DeviceHoldPatch(Boolean holdOn) {
            mDeviceHold = holdOn;
        }

        @Override public void applyTo(Meta meta) {
            meta.setDeviceHold(mDeviceHold);
        }
    }

    private static class AgentHoldPatch extends MetaPatch {
        private final Boolean mAgentHold;
        private AgentHoldPatch(Boolean holdOn) {
            mAgentHold = holdOn;
        }

        @Override public void applyTo(Meta meta) {
            meta.setAgentHold(mAgentHold);
        }
    }

    private static class BackgroundPatch extends MetaPatch {
        private final boolean mBackgrounded;
        private BackgroundPatch(boolean backgrounded) {
            mBackgrounded = backgrounded;
        }

        @Override
        public void applyTo(Meta meta) {
            meta.setBackgrounded(mBackgrounded);
        }
    }

    private static class ViewportPatch extends MetaPatch {
        private final Meta.Viewport mViewport;

        private ViewportPatch(Meta.Viewport viewport) {
            mViewport = viewport;
        }

        @Override
        public void applyTo(Meta meta) {
            meta.setViewport(mViewport);
        }
    }

    private static class ContainerPositionPatch extends MetaPatch {
        private final Coordinate mPosition;

        private ContainerPositionPatch(Coordinate containerPosition) {
            mPosition = containerPosition;
        }

        @Override public void applyTo(Meta meta) {
            // Creates an empty AgentVideo when the meta has none, so setPosition below never runs
            // on null.
            if (meta.getAgentVideo() == null) {
                meta.setAgentVideo(new Meta.AgentVideo());
            }
            meta.getAgentVideo().setPosition(mPosition);
        }
    }

    private static class ContainerSizePatch extends MetaPatch {
        private final Size mSize;

        private ContainerSizePatch(Size containerVideoSize) {
            mSize = containerVideoSize;
        }

        /**
         * Unlike position, size is written through one Meta setter, with no AgentVideo null check
         * here.
         */
        @Override public void applyTo(Meta meta) {
            meta.setAgentVideoSize(mSize);
        }
    }


    private static class AgentPublishPatch extends MetaPatch {
        private final boolean mEnabled;

        private AgentPublishPatch(boolean enabled) {
            mEnabled = enabled;
        }

        @Override
        public void applyTo(Meta meta) {
            meta.setAgentPublish(mEnabled);
        }
    }

    private static class ScreenSharingActivePatch extends MetaPatch {
        private final boolean mActive;

        private ScreenSharingActivePatch(boolean active) {
            mActive = active;
        }

        @Override
        public void applyTo(Meta meta) {
            // Same create-if-missing step as for agent video, so setActive always has an object to
            // write to.
            if (meta.getScreenSharing() == null) {
                meta.setScreenSharing(new Meta.ScreenSharing());
            }
            meta.getScreenSharing().setActive(mActive);
        }
    }

    /**
     * Public with a public constructor, so a caller can build it directly from a Meta.ShareType
     * and skip fromSosShareType.
     */
    public static class ShareTypePatch extends MetaPatch {
        private final Meta.ShareType mShareType;

        public ShareTypePatch(Meta.ShareType shareType) {
            mShareType = shareType;
        }

        @Override
        public void applyTo(Meta meta) {
            meta.setShareType(mShareType);
        }
    }

    private static class FeatureFlagPatch extends MetaPatch {
        private final Meta.FeatureFlag mFeatureFlag;

        public FeatureFlagPatch(Meta.FeatureFlag featureFlag) {
            mFeatureFlag = featureFlag;
        }

        @Override
        public void applyTo(Meta meta) {
            meta.setFeatureFlag(mFeatureFlag);
        }
    }

    private static class DrawingPatch extends MetaPatch {
        private final int mColor;
        private final int mWidth;

        public DrawingPatch(int color, int width) {
            mColor = color;
            mWidth = width;
        }

        @Override
        public void applyTo(Meta meta) {
            // Annotations must exist before the Drawing check below, because that check reads
            // getAnnotations().
            if (meta.getAnnotations() == null) {
                meta.setAnnotations(new Meta.Annotations());
            }

            if (meta.getAnnotations().getDrawing() == null) {
                meta.getAnnotations().setDrawing(new Meta.Annotations.Drawing());
            }

            final Meta.Annotations.Drawing drawing = meta.getAnnotations().getDrawing();
            drawing.setWidth(mWidth);
            // The packed ARGB int is split into four floats in the range 0 to 1. For example,
            // 0x80FF0000 gives alpha 128/255 ≈ 0.502, red 1.0, green 0 and blue 0. The width is
            // stored unchanged.
            drawing.setColor(
                    new Meta.Annotations.Drawing.Color(
                            Color.alpha(mColor) / 255f, // Scale each channel to the 0..1 range
                            Color.red(mColor) / 255f,
                            Color.green(mColor) / 255f,
                            Color.blue(mColor) / 255f
                    ));
        }
    }

    private static class NoOpPatch extends MetaPatch {

        @Override
        public void applyTo(Meta meta) {
            // Does nothing with meta, so a null meta is allowed here.
            return;
        }
    }
}
