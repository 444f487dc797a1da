/*
 * Keeps the views that are to be masked, reached by view id, content description or hash code, and
 * finds the first such view under a root. maskView records a view in one of three maps according
 * to its MaskInfo flags; isMasked and the nested visitor check those maps and then the
 * MaskingConfig rules, which onConfig rebuilds from each new config. findMaskTarget walks the tree
 * with the supplied ViewWalker and stops at the first match. onReset clears only the hash map and
 * the ignored set, so id and description entries persist across resets.
 */
package com.soltefen.mobile.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.soltefen.mobile.MaskInfo;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.EmptyConfig;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view.ViewWalker;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
        Masking Manager holds all masking rules and know what to do with them.
 */
public class MaskingManager implements ActivityObserver, MaskingFilter, ConfigListener {

    private static final Logger logger = LogManager.getLogger(MaskingManager.class);

    /**
     * android config -
     * mode - input/textual/strict , "screens" = [
     * {"name": screen_name,
     * "mode": input/textual/strict,
     * "unmask_views": [{"accLabel": acc}, {"id": (the id as written on your R.id)}],
     * "mask_views": [{"accLabel": acc}, {"id": (the id as written on your R.id)}],
     * "excludeOnSwipe": boolean}
     * ]
     */
    private final WeakReference<Context> contextRef;
    /**
     * Replaced by a fresh instance on each onConfig call and never modified in place.
     */
    private MaskingConfig config;
    /**
     * Keyed by View.hashCode, so an entry follows that view instance rather than its id.
     */
    private Map<Integer, MaskInfo> hiddenByHash;
    private Map<Integer, MaskInfo> hiddenById;
    private Map<CharSequence, MaskInfo> hiddenByDescription;
    /**
     * Hash codes of views to pass over: findMaskTarget returns null for an ignored root, the
     * visitor skips ignored views, and maskView removes a view it masks.
     */
    private Collection<Integer> ignoredHashes;


    private final ViewWalker viewTraverser;

  public MaskingManager(Context context, ViewWalker traverser) {
        // The context is held weakly; if it has been collected, MaskingConfig receives null.
        contextRef = new WeakReference<>(context);
        config = new MaskingConfig(contextRef.get(),EmptyConfig.getInstance());

        hiddenByHash = new ConcurrentHashMap<>();
        hiddenById = new ConcurrentHashMap<>();
        hiddenByDescription = new ConcurrentHashMap<>();
        ignoredHashes = Collections.synchronizedSet(new HashSet<>());
        viewTraverser = traverser;
    }

    /**
     * Local class name with the package stripped, the first key that rule lookups try.
     */
    static String getScreenName(Activity activity) {
        String className = activity.getLocalClassName();
        return MaskingConfig.stripPackageName(className);
    }

    /**
     * Empty string for null, which getRule answers with no rule.
     */
    public static String getActivitySimpleName(Activity activity) {
        if (null == activity) {
            return "";
        }
        return activity.getClass().getSimpleName();
    }

    @Override
    public final void onReset() {
        hiddenByHash.clear();
        ignoredHashes.clear();
    }

    @Override
    public final boolean isIgnored(View v) {
        // Matches by hash code only; a null view counts as ignored.
        if (null != v) {
            return ignoredHashes.contains(v.hashCode());
        }
        return true;
    }

    @Override
    public final boolean isExcludedScreen(String name) {
        // Only a rule under exactly this name decides; no simple-name fallback is tried, and with
        // no rule the screen is not excluded.
        ScreenMaskingRule rule = config.getRule(name);
        if (null != rule) {
            return rule.excludeOnSwipe;
        }

        return false;
    }

    @Override
    public final boolean isStrictMasking(Activity activity) {
        // Same lookup order as MaskingConfig.shouldMask: local name without package, then simple
        // class name, then the global default; a null activity throws a NullPointerException here.
        ScreenMaskingRule rule = config.getRule(MaskingConfig.stripPackageName(activity.getLocalClassName()));
        if (null != rule) {
            return rule.isStrictMode();
        }

        rule = config.getRule(getActivitySimpleName(activity));
        if (null != rule) {
            return rule.isStrictMode();
        }

        return ScreenMaskingRule.isStrictDefault();
    }

    /*
        The view should be masked if
        has id , and view have same id
        have label and view have same label
        has default rule in config file

    */
    @Override
    public final boolean isMasked(View view) {

        if (null == view) {
            return false;
        }

        // Map lookups come before the config rules; the description map is checked only for a
        // non-empty description. A view without an id gives -1, which matches nothing because
        // maskView never stores under -1.
        return hiddenById.containsKey(view.getId()) ||
                hiddenByHash.containsKey(view.hashCode()) ||
                config.shouldMask(view) ||
                (!TextUtils.isEmpty(view.getContentDescription()) && hiddenByDescription.containsKey(view.getContentDescription()));
    }

    @Override
    public final Pair<WeakReference<View>, MaskInfo> findMaskTarget(View root) {
        // Returns null for a null or ignored root, and also when the walk finds nothing, since the
        // visitor's result then stays null.
        if (null != root && !ignoredHashes.contains(root.hashCode())) {
            MaskingVisitor visitor = new MaskingVisitor();
            viewTraverser.walk(root, visitor);
            return visitor.result;
        }
        return null;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void maskView(View view, MaskInfo maskInfo) {

        // viewId is only passed to the log messages.
        String viewId = ViewUtils.emptyString();
        // Masking a view explicitly takes it out of the ignored set.
        ignoredHashes.remove(view.hashCode());
        // The first usable key wins: id if the flags allow it and the view has one, else
        // description under the same condition, else the hash code; a hash already present keeps
        // its old MaskInfo and only logs.
        if (maskInfo.isMaskById() && -1 != view.getId()) {
            hiddenById.put(view.getId(), maskInfo);
            logger.log('d', "hiding view %s by id with flags %s", viewId, maskInfo);
        } else if (maskInfo.isMaskByDescription() && !TextUtils.isEmpty(view.getContentDescription())) {
            hiddenByDescription.put(view.getContentDescription(), maskInfo);
            logger.log('d', "hiding view %s by id with flags %s", viewId, maskInfo);
        } else if (!hiddenByHash.containsKey(view.hashCode())) {
            hiddenByHash.put(view.hashCode(), maskInfo);
            logger.log('d', "hiding view %s by reference with flags %s", viewId, maskInfo);
        } else {
            logger.log('d', "Fail hiding view %s with flags %s", viewId, maskInfo);
        }
    }

    @Override
    public final void onConfig(Config2 config) {
        // Rules from the old config are dropped; the new one may also change the static default
        // mode if it sets one.
        this.config = new MaskingConfig(contextRef.get(),config);
    }

    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }

    /**
     * Records the first view found to be masked and stops the walk; result stays null if every
     * view is passed over.
     */
    final class MaskingVisitor implements ViewWalker.Visitor {

         Pair<WeakReference<View>, MaskInfo> result;

        @Override
        public final int visit(View current) {
            if (ignoredHashes.contains(current.hashCode())) {
                return ViewWalker.Result.CONTINUE;
            }

            Pair<WeakReference<View>, MaskInfo> _result;
            MaskInfo info;
            // Checks id, then hash, then description, a different order from isMasked; the first
            // map hit supplies its stored MaskInfo.
            if (null != (info = hiddenById.get(current.getId()))) {
                _result = new Pair<>(new WeakReference<>(current), info);
            } else if (null != (info = hiddenByHash.get(current.hashCode()))) {
                _result = new Pair<>(new WeakReference<>(current), info);
            } else if (!TextUtils.isEmpty(current.getContentDescription()) && null != (info = hiddenByDescription.get(current.getContentDescription()))) {
                _result = new Pair<>(new WeakReference<>(current), info);
            } else if (config.shouldMask(current)) {
                MaskInfo.MaskInfoBuilder builder = MaskInfo.builder();
                builder.setMasked();
                _result = new Pair<>(new WeakReference<>(current), builder.build());
            } else {
                return ViewWalker.Result.CONTINUE;
            }
            result = _result;
            return ViewWalker.Result.STOP;
        }
    }
}
