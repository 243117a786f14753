/*
 * Runs on the given looper; a message whose what is 1 makes ServerLoginListFragment show its
 * server logins, and any other message is ignored.
 */
package app.brand;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler
  extends Handler
{
  final ServerLoginListFragment fragment;

  RefreshHandler(ServerLoginListFragment serverLoginListFragment, Looper looper)
  {
    super(looper);
    fragment = serverLoginListFragment;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.what == 1) {
      fragment.showServerLogins();
    }
  }
}
