/*
 * Keeps the evaluation fragment's spoiler flag in step with a two-button radio group.
 */
package app.brand;

import android.widget.RadioGroup;

import jp.co.beldavia.android.valrovex_tv.R;

class EvaluationRadioListener
  implements RadioGroup.OnCheckedChangeListener
{
  final EvaluationFragment fragment;

  EvaluationRadioListener(EvaluationFragment evaluationFragment)
  {
    fragment = evaluationFragment;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // Reads the group's current checked id, not the argument; any other id, such as -1 after
    // clearing, leaves the flag as it was.
    switch (group.getCheckedRadioButtonId())
    {
    case R.id.evaluation_Radio_OButton: 
      fragment.spoiler = false;
      return;
    case R.id.evaluation_Radio_TButton: 
      fragment.spoiler = true;
      return;
    default: 
      return;
    }
  }
}
