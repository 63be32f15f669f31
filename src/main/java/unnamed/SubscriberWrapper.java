/*
 * On delivery, hands the fetched data to the builder it extends, then connects the inherited
 * source stream to the target. The buffer callback and the dispatch callback share one
 * ResultBuffer, and a TargetDispatcher sends results under a WrapperListener.
 */
package unnamed;

public class SubscriberWrapper extends LoadRequest.LoadRequestBuilder {
  public final LoadRequest owner;
  public final LoadTarget target;
  public LoadRequest.LoadRequestBuilder<Object> self = this;

  public SubscriberWrapper(LoadRequest owner, Runnable loader, final LoadTarget target) {
    // The builder is an inner class of LoadRequest, so its constructor must be invoked on the
    // owning instance.
    owner.super(loader);
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void deliver(Object stream) {
    // Both this cast and the one to LoadTargetImpl throw ClassCastException for other types.
    super.deliverData((ImageFetchResult.Data)stream);
    final LoadTarget t = this.target;
    final ByteStream s = this.source;
    LoadTargetImpl target = (LoadTargetImpl)t;
    ResultBuffer values = new ResultBuffer();
    ResultDispatcher dispatcher = new TargetDispatcher(target, s);
    s.setBufferCallback(new ResultBufferCallback(target, values));
    s.setDispatchCallback(new DispatchResultCallback(target, dispatcher, values));
    dispatcher.setListener(new WrapperListener(this));
  }
}
