/*
 * Holds a target view with its title, subtitle and usage id as fixed values. It also has an
 * optional extra message that stays mutable after construction.
 */
package com.wooplr.spotlight.utils;

import android.view.View;

public class Model {

    public final View target;
    public final String title;
    public final String subtitle;
    public final String usageId;

    public String extra_msg=null;

    public Model(View target, String title, String subtitle, String usageId, String extra_msg) {
        this.target = target;
        this.title = title;
        this.subtitle = subtitle;
        this.usageId = usageId;
        this.extra_msg = extra_msg;
    }

    /**
     * This constructor leaves extra_msg at its null initializer.
     */
    public Model(View target, String title, String subtitle, String usageId) {
        this.target = target;
        this.title = title;
        this.subtitle = subtitle;
        this.usageId = usageId;
    }

}
