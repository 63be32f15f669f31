/*
 * Index range that counts as enabled only while the project's paper is landscape; the paper is
 * checked again on every call.
 */
package unnamed;

public class ProjectConstraint extends SelectionModel.IndexRange {
    public final DelegatingContext project;

    public ProjectConstraint (int start, int endExclusive, DelegatingContext project) {
        super(start, endExclusive);
        this.project = project;
    }

    @Override
    public boolean isEnabled()
    {
        return project.getProject().getPaper().isLandscape();
    }
}
