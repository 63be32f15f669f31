/*
 * On success, when the activity holds file names in fontNames, switches the T-shirt screen to its
 * side selector. The work is posted to the background layer, so it runs on the UI thread. It hides
 * every side and logo layout, shows the wait screen and a progress dialog, maps each file name to
 * the side poster it names, and hands that map to a new VisiblePosterHandler. Failure does
 * nothing.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.view.View;

import java.util.HashMap;

import unnamed.ActionCallback;

public class TShirtPreviewCallback implements ActionCallback {
        public final OCTShirtActivity activity;

        public TShirtPreviewCallback(OCTShirtActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            // A null or empty fontNames array skips everything, leaving all layouts as they are.
            if (activity.fontNames != null && activity.fontNames.length > 0) {
                activity.backgroundLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.sideRadioGroup.setVisibility(View.VISIBLE);
                        activity.frontSideLayout.setVisibility(View.GONE);
                        activity.backSideLayout.setVisibility(View.GONE);
                        activity.leftSideLayout.setVisibility(View.GONE);
                        activity.rightSideLayout.setVisibility(View.GONE);
                        activity.leftLogoLayout.setVisibility(View.GONE);
                        activity.rightLogoLayout.setVisibility(View.GONE);

                        activity.leftLogoHelp.setVisibility(View.GONE);

                        activity.collarLayout.setVisibility(View.GONE);

                        activity.setWaitScreen(true);
                        HashMap<String, String> layersMap = new HashMap<>();
                        // The checks are tested in order and stop at the first match. Names that
                        // match none are dropped. A later name with the same suffix replaces an
                        // earlier one: "a_front_poster" then "b_front_poster" leaves only the b
                        // entry.
                        for (String fileName : activity.fontNames) {
                            if (fileName.contains("_front_poster")) {
                                layersMap.put("_front_poster", fileName);
                            } else if (fileName.contains("_back_poster")) {
                                layersMap.put("_back_poster", fileName);
                            } else if (fileName.contains("_left_poster")) {
                                layersMap.put("_left_poster", fileName);
                            } else if (fileName.contains("_right_poster")) {
                                layersMap.put("_right_poster", fileName);
                            } else if (fileName.contains("_left_logo_poster")) {
                                layersMap.put("_left_logo_poster", fileName);
                            } else if (fileName.contains("_right_logo_poster")) {
                                layersMap.put("_right_logo_poster", fileName);
                            }
                        }

                        activity.showProgressDialog();
                        // The handler receives the last index of the map: 2 for three matched
                        // sides, or -1 when nothing matched.
                        activity.new VisiblePosterHandler(layersMap.size() - 1, layersMap);
                    }
                });
            }
        }

        @Override
        public void onFailure() {
        }
    }
