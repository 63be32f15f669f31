/*
 * Runnable that, when run, passes the stored response and its owner's listener to the owner's
 * handler for delivery.
 */
package unnamed;

public class DeliveryTask
    implements Runnable
{
    public final RequestDispatcher owner;
    public final RequestInfo response;

    public DeliveryTask(RequestDispatcher owner, RequestInfo response)
    {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run()
    {
        owner.handler.deliver(response, owner.listener);
    }
}
