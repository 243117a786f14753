/*
 * Redraws the evaluation fragment's focus backgrounds on every focus change of the watched view,
 * whichever way focus moved.
 */
package app.brand;

import android.view.View;

class EvaluationFocusListener
  implements View.OnFocusChangeListener
{
  final EvaluationFragment fragment;

  EvaluationFocusListener(EvaluationFragment evaluationFragment)
  {
    fragment = evaluationFragment;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    EvaluationFragment.refreshFocusBackground(fragment);
  }
}
