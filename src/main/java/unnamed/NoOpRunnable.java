/*
 * A Runnable whose run method returns immediately and has no effect.
 */
package unnamed;

public class NoOpRunnable
        implements Runnable
{

    @Override
    public void run()
    {
    }

}
