/*
 * Any focus gain or loss on the attached text view refreshes the evaluation fragment's focus
 * backgrounds.
 */
package app.brand;

import android.view.View;

class EvaluationTextFocusListener
  implements View.OnFocusChangeListener
{
  final EvaluationFragment fragment;

  EvaluationTextFocusListener(EvaluationFragment evaluationFragment)
  {
    fragment = evaluationFragment;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    EvaluationFragment.refreshFocusBackground(fragment);
  }
}
