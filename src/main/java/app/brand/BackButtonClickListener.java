/*
 * Forwards a tap on the finish screen's button to the held fragment, which then goes back two
 * screens.
 */
package app.brand;

import android.view.View;

class BackButtonClickListener
  implements View.OnClickListener
{
  final ServerLoginFinishFragment fragment;

  BackButtonClickListener(ServerLoginFinishFragment serverLoginFinishFragment)
  {
    fragment = serverLoginFinishFragment;
  }
  
  @Override
  public void onClick(View view)
  {
    fragment.returnToPreviousScreen();
  }
}
