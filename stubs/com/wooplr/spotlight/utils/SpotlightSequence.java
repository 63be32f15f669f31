// Stand-in for the Spotlight library's SpotlightSequence: shows a list of spotlights one after the
// other, each when the one before is dismissed. A tour whose usage id was shown before is skipped;
// steps that share the usage id of an earlier step of the same tour still show.
package com.wooplr.spotlight.utils;

import android.app.Activity;
import android.view.View;

import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.prefs.PreferencesManager;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SpotlightSequence {

    /** The spotlight the running sequence shows now. */
    public static SpotlightView spotlightView;

    private final Activity activity;
    private final SpotlightConfig config;
    private final Set<String> shownIds = new HashSet<>();

    private SpotlightSequence(Activity activity, SpotlightConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public static SpotlightSequence getInstance(Activity activity, SpotlightConfig config) {
        return new SpotlightSequence(activity, config);
    }

    /** Adds a step: target, heading and sub-heading string resources, usage id. */
    public SpotlightSequence addSpotlight(List<Model> spotlights, View target, int titleRes, int subTitleRes, String usageId) {
        spotlights.add(new Model(target, activity.getString(titleRes), activity.getString(subTitleRes), usageId));
        return this;
    }

    public void startSequence(LinkedList<Model> spotlights) {
        showNext(new LinkedList<>(spotlights));
    }

    private void showNext(final LinkedList<Model> remaining) {
        PreferencesManager prefs = new PreferencesManager(activity);
        while (!remaining.isEmpty()) {
            Model model = remaining.removeFirst();
            boolean sameTour = model.usageId != null && shownIds.contains(model.usageId);
            if (!sameTour && model.usageId != null && prefs.isDisplayed(model.usageId)) {
                continue;
            }
            if (model.usageId != null) {
                shownIds.add(model.usageId);
            }
            SpotlightView.Builder builder = new SpotlightView.Builder(activity)
                    .setConfiguration(config)
                    .target(model.target)
                    .headingTvText(model.title)
                    .subHeadingTvText(model.subtitle)
                    .nextBtn(!remaining.isEmpty())
                    .setListener(new SpotlightListener() {
                        @Override
                        public void onUserClicked(String usageId) {
                            showNext(remaining);
                        }
                    });
            if (!sameTour) {
                builder.usageId(model.usageId);
            }
            spotlightView = builder.show();
            return;
        }
        spotlightView = null;
    }
}
