/*
 * Wraps the given Adapter by handing it to AdapterBase, adding no behaviour of its own.
 */
package unnamed;

public class ContextBoundAdapter extends AdapterBase
{

    public ContextBoundAdapter(Adapter adapter) {
        super(adapter);
    }

}
