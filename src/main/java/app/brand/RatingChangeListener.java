/*
 * Mirrors the rating bar's value into the evaluation fragment's text view as a two-decimal string.
 */
package app.brand;

import android.widget.RatingBar;

class RatingChangeListener
  implements RatingBar.OnRatingBarChangeListener
{
  final EvaluationFragment fragment;

  RatingChangeListener(EvaluationFragment evaluationFragment)
  {
    fragment = evaluationFragment;
  }
  
  @Override
  public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
  {
    // For example, a rating of 3.5 becomes "3.50"; the format uses the default locale, so the
    // decimal separator can vary.
    String str = String.format("%.2f", new Object[] { Float.valueOf(ratingBar.getRating()) });
    fragment.pullDownText.setText(str);
  }
}
