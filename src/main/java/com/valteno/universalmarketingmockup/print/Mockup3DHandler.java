/*
 * Holds final references to a 3D mockup activity and a poster-load callback, both set once by the
 * constructor, and implements that activity's SaveListener type.
 */
package com.valteno.universalmarketingmockup.print;

import unnamed.PosterLoadCallback;

public class Mockup3DHandler implements Activity3DMockup.SaveListener {

    public final Activity3DMockup mockup;
    public final PosterLoadCallback binding;


    public Mockup3DHandler(Activity3DMockup mockup, PosterLoadCallback binding) {
        this.mockup = mockup;
        this.binding = binding;
    }


}
