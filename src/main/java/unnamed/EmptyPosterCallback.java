/*
 * Action callback whose success and failure handlers do nothing; the constructor argument is not
 * kept.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.CreatePosterBase;

public class EmptyPosterCallback implements ActionCallback {
    public EmptyPosterCallback(CreatePosterBase createPosterBase) {
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
