/*
 * Passes both ints to IndexRange; isFlagEnabled reads the holder's project settings enabled flag
 * afresh on each call.
 */
package unnamed;

public class FlagCheckedPredicate extends SelectionModel.IndexRange {
    public final DelegatingContext holder;

    public FlagCheckedPredicate(int i, int i2, DelegatingContext delegatingContext) {
        super(i, i2);
        this.holder = delegatingContext;
    }

    @Override
    public boolean isFlagEnabled() {
        return this.holder.getProject().getSettings().enabled;
    }
}
