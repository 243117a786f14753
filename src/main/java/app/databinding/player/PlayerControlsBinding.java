/*
 * Declares the data-binding holder for the player controls layout. It keeps final references to
 * the playback buttons, the thumbnail, the media route button, the root layout, the speed and
 * quality radio groups, the seek bar and three text views, plus the PlayerViewModel they are bound
 * to. A concrete subclass locates the views, passes them to this constructor and implements
 * setPlayerViewModel, which feeds the view model's listeners and source text into those views.
 */
package app.databinding.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.mediarouter.app.MediaRouteButton;

import jp.co.beldavia.android.valrovex_tv.player.library.widget.PlayerViewModel;
import jp.co.beldavia.android.valrovex_tv.player.ui.video.MediaSeekBar;

public abstract class PlayerControlsBinding extends ViewDataBinding {
  public final ImageButton buttonSkipBack;

  public final ImageButton buttonPlayPause;

  public final ImageButton buttonSkipForward;

  public final ImageButton buttonRewind;

  public final ImageButton buttonFastForward;

  public final ImageButton buttonNext;

  public final ImageView imageThumbnail;

  public final MediaRouteButton mediaRouteButton;

  public final ConstraintLayout rootLayout;

  public final RadioGroup speedRadioGroup;

  public final RadioGroup qualityRadioGroup;

  public final MediaSeekBar seekBar;

  public final TextView textCurrentPosition;

  public final TextView textEndPosition;

  public final TextView textTitle;

  /**
   * Assigned by the subclass's setPlayerViewModel and read each time bindings run. A null value
   * makes those bindings clear every listener and the title text.
   */
  protected PlayerViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the binding tracks.
   * PlayerControlsBindingImpl passes 0, so property changes inside the view model are not
   * observed, and rebinds come only from setPlayerViewModel or invalidateAll.
   */
  protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonSkipBack, ImageButton buttonPlayPause, ImageButton buttonSkipForward,
      ImageButton buttonRewind, ImageButton buttonFastForward, ImageButton buttonNext,
      ImageView imageThumbnail, MediaRouteButton mediaRouteButton, ConstraintLayout rootLayout,
      RadioGroup speedRadioGroup, RadioGroup qualityRadioGroup, RadioButton radioButtonQualityAuto,
      RadioButton radioButtonQualityHigh, RadioButton radioButtonQualityStd,
      RadioButton radioButtonSpeed05, RadioButton radioButtonSpeed10,
      RadioButton radioButtonSpeed15, RadioButton radioButtonSpeed20, MediaSeekBar seekBar,
      TextView textCurrentPosition, TextView textEndPosition, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSkipBack = buttonSkipBack;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonSkipForward = buttonSkipForward;
    this.buttonRewind = buttonRewind;
    this.buttonFastForward = buttonFastForward;
    this.buttonNext = buttonNext;
    this.imageThumbnail = imageThumbnail;
    this.mediaRouteButton = mediaRouteButton;
    this.rootLayout = rootLayout;
    this.speedRadioGroup = speedRadioGroup;
    this.qualityRadioGroup = qualityRadioGroup;
    this.seekBar = seekBar;
    this.textCurrentPosition = textCurrentPosition;
    this.textEndPosition = textEndPosition;
    this.textTitle = textTitle;
  }

  public abstract void setPlayerViewModel(PlayerViewModel playerViewModel);
}
