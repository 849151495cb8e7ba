package unnamed;

public final class ForwardingListener implements BaseException.Callback {

  public BaseException.Callback listener;

  public ForwardingListener(BaseException.Callback listener) {
    this.listener = listener;
  }

  @Override
  public final void onResult(NotificationInfo info) {
    this.listener.onResult(info);
  }
}
