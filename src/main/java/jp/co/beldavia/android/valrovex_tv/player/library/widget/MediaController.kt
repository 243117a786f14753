/*
 * A player control overlay built on Controller that inflates a data-bound controls layout and
 * shows, hides and animates its buttons, seek bar, time texts and quality and speed groups. A
 * PlayerViewModel created in init holds the click, radio and completion actions, and the public
 * setters pass their values to it. Every visibility change goes through setControllerVisibility,
 * where the hold lock forces all controls but the lock button to INVISIBLE. Showing and hiding run
 * 250 ms slide-and-fade animations whose listeners set the fadein and fadeout flags, and these
 * flags block overlapping transitions and hold toggles. While a seek is dragged, a preview image
 * is loaded from the thumbnails map and placed over the seek bar thumb.
 */
package jp.co.beldavia.android.valrovex_tv.player.library.widget

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.player.PlayerControlsBinding
import app.quality.MediaPlayerControl
import app.quality.PlaybackControl
import app.quality.VideoQualitySelector
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.cast.framework.CastButtonFactory
import jp.co.beldavia.android.valrovex_tv.R
import log.Logger
import java.util.HashMap

class MediaController(context: Context) :
    Controller(context) {

    private val tag: String = MediaController::class.java.simpleName
    private lateinit var viewModel: PlayerViewModel
    var castButtonEnabled = false
    /**
     * Maps a position rounded down to a 30000 step to an image source for the seek preview; empty
     * means no preview is ever shown.
     */
    private var thumbnails: HashMap<Int, String> = HashMap()
    /**
     * Key of the last preview requested, so dragging within the same step does not start a new
     * load; -1 matches no key before the first load.
     */
    private var lastThumbnailPos = -1
    var currentPos = 0
    /**
     * Last preview bitmap that loaded, kept so a later load that is not a BitmapDrawable keeps
     * showing it instead of the error image.
     */
    var preThumbnailBitmap: Bitmap? = null
    var videoQuality: VideoQualitySelector? = null
    /**
     * fadein is true while the show animation runs and fadeout while the hide animation runs; both
     * are set only from animation listeners and hideOnTouch.
     */
    var fadein = false
    var fadeout = false

    private val hideTask: Runnable = DispatchRunnable(this)

    /**
     * Hold state is stored as the lock button's tag and not in a field: it reads true only when
     * the tag is the lock-open icon, and init sets the tag to the hold icon, so it starts false.
     */
    private var hold: Boolean
        get() = viewBinding.buttonSkipForward.tag == R.drawable.ic_player_lock_open
        set(value) {
            Logger.debug(tag, "value: $value")
            val icon = if (value) R.drawable.ic_player_lock_open else R.drawable.ic_player_lock_hold
            viewBinding.buttonSkipForward.setImageDrawable(resources.getDrawable(icon, null))
            viewBinding.buttonSkipForward.tag = icon
            // Reapplies visibility right away so toggling the lock hides or restores the other
            // controls at once.
            setControllerVisibility(View.VISIBLE)
        }

    fun setMediaPlayerCtrl(control: MediaPlayerControl?) {
        super.mediaPlayerControl = control
        viewModel.setPlayerControl(control)
    }

    override fun onShown() {
        // Does nothing before a control is set; the cast throws if the control does not also
        // implement PlaybackControl.
        mediaPlayerControl?.let {
            viewBinding.buttonPlayPause.setImageResource(
                if ((it as PlaybackControl).isPlaying()) {
                    R.drawable.ic_player_pause
                } else {
                    R.drawable.ic_player_play
                }
            )
        }
    }

    override fun updateTimeText(currentTime: String, endTime: String) {
        viewBinding.textCurrentPosition.text = currentTime
        viewBinding.textEndPosition.text = endTime
    }

    override fun updateProgress(i: Int, i1: Int) {
        viewBinding.seekBar.progress = i
        viewBinding.seekBar.secondaryProgress = i1
    }

    override fun onSeekStart() {
        Logger.debug(tag, "")
        // Previews are only used in non-portrait orientation and only when a thumbnail map has
        // been set.
        if (thumbnails.isNotEmpty() && resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            viewBinding.imageThumbnail.visibility = View.VISIBLE
        }
    }

    override fun onSeekProgress(seekBar: SeekBar, newPosition: Int) {
        Logger.debug(tag, "newPosition: $newPosition")
        currentPos = newPosition

        if (thumbnails.isNotEmpty() && resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            // Builds fresh params on every progress step so the preview follows the thumb: it sits
            // just above the seek bar, with its start margin at the thumb centre minus 50 px.
            val lp = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 160x90 dp becomes pixels for the screen density, e.g. 320x180 px at density 2.0.
            lp.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP // Scales measure to screen density
                , 160F, resources.displayMetrics
            ).toInt()
            lp.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP // Scales measure to screen density
                , 90F, resources.displayMetrics
            ).toInt()
            lp.bottomToTop = viewBinding.seekBar.id
            lp.startToStart = ConstraintSet.PARENT_ID
            val bounds: Rect = viewBinding.seekBar.seekBarThumb.bounds
            lp.setMargins(bounds.centerX() - 50, 0, 0, 0)

            // thumbnails are keyed by 30 second steps
            val thumbnailPos = (currentPos / 30000) * 30000
            viewBinding.imageThumbnail.layoutParams = lp
            // Loads only when the step changed and a source exists for it; a missing key keeps the
            // current image and leaves lastThumbnailPos unchanged, so that step is checked again
            // on the next move.
            if (lastThumbnailPos != thumbnailPos && thumbnails[thumbnailPos] != null) {
                // Caching is turned off on disk and in memory, so each new step fetches its image
                // again.
                Glide.with(context.applicationContext)
                    .load(thumbnails[thumbnailPos])
                    .error(com.lantalia.mediaplayer.widget.R.drawable.image_load_error)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            val drawable = resource
                            val placeholderResId = com.lantalia.mediaplayer.widget.R.drawable.image_load_error

                            // A bitmap result replaces the stored bitmap; another drawable type
                            // shows the error image only if no bitmap has loaded yet, otherwise
                            // the previous bitmap stays shown.
                            if (drawable is BitmapDrawable) {
                                preThumbnailBitmap = drawable.bitmap
                                viewBinding.imageThumbnail.setImageBitmap(preThumbnailBitmap)
                            } else if (preThumbnailBitmap == null) {
                                if (placeholderResId != 0) {
                                    viewBinding.imageThumbnail.setImageResource(placeholderResId)
                                }
                            } else {
                                viewBinding.imageThumbnail.setImageBitmap(preThumbnailBitmap)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
                lastThumbnailPos = thumbnailPos
            }
        }
    }

    override fun onSeekEnd() {
        if (thumbnails.isNotEmpty() && resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            viewBinding.imageThumbnail.visibility = View.GONE
        }
    }

    private fun setControllerVisibility(visibility: Int) {
        // With hold on, the requested visibility is overridden to INVISIBLE for every control but
        // the lock button, which gets the raw value on the lock button line below.
        val visibilityByHold = if (hold) View.INVISIBLE else visibility
        val visibleByHold = visibilityByHold == View.VISIBLE

        Logger.debug(
            tag,
            "visibility: $visibility visibilityByHold: $visibilityByHold visibleByHold: $visibleByHold"
        )

        viewBinding.buttonSkipBack.visibility = visibilityByHold
        viewBinding.textTitle.visibility = visibilityByHold
        Logger.debug(tag, "visible: $visibleByHold")
        // The cast button is GONE rather than INVISIBLE whenever it is hidden or cast is disabled.
        viewBinding.mediaRouteButton.visibility =
            if (visibleByHold && castButtonEnabled) View.VISIBLE else View.GONE
        viewBinding.buttonFastForward.visibility = visibilityByHold
        viewBinding.buttonPlayPause.visibility = visibilityByHold
        viewBinding.buttonRewind.visibility = visibilityByHold
        viewBinding.seekBar.visibility = visibilityByHold
        viewBinding.textCurrentPosition.visibility = visibilityByHold
        viewBinding.textEndPosition.visibility = visibilityByHold
        viewBinding.qualityRadioGroup.visibility = visibilityByHold
        // With no selector the speed group is hidden; with a selector that is not high quality its
        // visibility is left as it was.
        if (videoQuality == null) {
            viewBinding.speedRadioGroup.visibility = View.INVISIBLE
        } else if (videoQuality!!.isHighQuality()) {
            viewBinding.speedRadioGroup.visibility = visibilityByHold
        }

        // Forced, so the next button is updated even if it is hidden now; it shows only if it is
        // also enabled.
        setSkipNextVisible(visibleByHold, true)

        viewBinding.buttonSkipForward.visibility = visibility

        if (visibility == View.GONE) {
            viewBinding.imageThumbnail.visibility = View.GONE
        }

        // The gradient follows the raw value, so it stays drawn while held, and the background
        // turns transparent for INVISIBLE as well as GONE.
        viewBinding.rootLayout.background = if (visibility == View.VISIBLE) {
            resources.getDrawable(R.drawable.player_gradient, null)
        } else {
            ColorDrawable(
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            )
        }
    }

    /**
     * Without force, this only acts on a button that is visible now: it hides it when visible is
     * false or the button is disabled. With force it can also show the button.
     */
    private fun setSkipNextVisible(visible: Boolean, force: Boolean) {
        Logger.debug(tag, "visible: $visible force: $force")
        val visibility = viewBinding.buttonNext
        val hiddenVisibility = View.INVISIBLE
        Logger.debug(tag, "visible: $visible hiddenVisibility: $hiddenVisibility force: $force")
        if (force || visibility.visibility == View.VISIBLE) {
            Logger.debug(tag, "visible: $visible, hiddenVisibility: $hiddenVisibility")
            if (visibility.isEnabled && visible) {
                Logger.debug(tag, "View.VISIBLE")
                visibility.visibility = View.VISIBLE
            } else {
                Logger.debug(tag, "hiddenVisibility: $hiddenVisibility")
                visibility.visibility = hiddenVisibility
            }
        }
    }

    fun setSkipNextEnabled(enabled: Boolean) {
        Logger.debug(tag, "enabled: $enabled")
        viewBinding.buttonNext.isEnabled = enabled
        // Not forced, so enabling while the button is hidden does not show it; it appears at the
        // next setControllerVisibility(VISIBLE). Disabling hides it at once.
        setSkipNextVisible(enabled, false)
    }

    /**
     * onClick
     */
    private fun onHoldClick(view: View) {
        // Toggles are ignored while a show or hide animation runs, so the lock state cannot change
        // partway through one.
        if (!fadein && !fadeout) hold = !hold
    }

    private fun onQualityChecked(radioGroup: RadioGroup?, radioId: Int) {
        val quality: VideoQualitySelector.VideoQualityType
        quality = when (radioId) {
            R.id.radioButtonQualityAuto -> {
                Logger.debug(
                    tag, "OnCheckedChangeListener: Auto"
                )
                VideoQualitySelector.VideoQualityType.AUTO
            }

            R.id.radioButtonQualityStd -> {
                Logger.debug(
                    tag, "OnCheckedChangeListener: Standard"
                )
                VideoQualitySelector.VideoQualityType.STANDARD
            }

            R.id.radioButtonQualityHigh -> {
                Logger.debug(
                    tag, "OnCheckedChangeListener: High"
                )
                VideoQualitySelector.VideoQualityType.HIGH
            }

            else -> {
                // Any other id, such as the -1 a RadioGroup reports when cleared, leaves the
                // quality unchanged.
                return
            }
        }
        videoQuality?.setVideoQuality(quality)
    }

    override fun showFor(timeout: Long) {
        Logger.debug(tag, "timeout: $timeout")
        super.showFor(timeout)
        // Visibility is reapplied after the base class acts, so hold and the cast, speed and next
        // rules take effect on every show.
        setControllerVisibility(View.VISIBLE)
    }

    override fun hideOnTouch() {
        Logger.debug(tag, "hold: $hold")
        // A hide already in progress is not restarted.
        if (fadeout) {
            Logger.debug(tag, "fadeout: $fadeout")
            return
        }

        // This writes the property; the local AnimationSet declared next shadows the name for the
        // rest of the method.
        fadein = false

        val fadein = AnimationSet(true)
        val fadein2 = AnimationSet(true)
        // TranslateAnimation arguments are fromX, toX, fromY, toY: this one moves the view up by
        // 1.2 of its own height, and the next one moves it down by the same amount.
        val left = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -1.2f
        )
        val right = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1.2f
        )
        val leftAnimationSet = AlphaAnimation(1.0f, 0.0f)
        val rightAnimationSet = AlphaAnimation(1.0f, 0.0f)

        // The listener sits on the alpha animation shared by both slide sets. At start it shows
        // the controls so they stay drawn while they fade and sets fadeout; at end reset() hides
        // everything and clears fadeout.
        leftAnimationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                Logger.debug(tag, "onAnimationStart")
                showFor(0L)
                fadeout = true
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                Logger.debug(tag, "onAnimationEnd")
                reset()
                fadeout = false
            }
        })

        fadein.addAnimation(left)
        fadein.addAnimation(leftAnimationSet)
        fadein.interpolator = AccelerateInterpolator()
        fadein.duration = 250

        fadein2.addAnimation(right)
        fadein2.addAnimation(leftAnimationSet)
        fadein2.interpolator = AccelerateInterpolator()
        fadein2.duration = 250

        rightAnimationSet.interpolator = AccelerateInterpolator()
        rightAnimationSet.duration = 250

        // The slide-up set goes to the lock, back button, title and cast button, the fade-only set
        // to the centre buttons, seek bar and times, and the slide-down set to the quality, speed
        // and next groups.
        startFadeAnimations(fadein, rightAnimationSet, fadein2)
    }

    private fun startFadeAnimations(
        fadein: AnimationSet,
        rightAnimationSet: AlphaAnimation,
        fadein2: AnimationSet
    ) {
        viewBinding.buttonSkipForward.startAnimation(fadein)
        // While held only the lock button is shown, so only it is animated.
        if (hold) return

        viewBinding.buttonFastForward.startAnimation(rightAnimationSet)
        viewBinding.buttonPlayPause.startAnimation(rightAnimationSet)
        viewBinding.buttonRewind.startAnimation(rightAnimationSet)
        viewBinding.seekBar.startAnimation(rightAnimationSet)
        viewBinding.textCurrentPosition.startAnimation(rightAnimationSet)
        viewBinding.textEndPosition.startAnimation(rightAnimationSet)
        viewBinding.buttonSkipBack.startAnimation(fadein)
        viewBinding.textTitle.startAnimation(fadein)
        // Each optional control is animated only under the same condition that makes
        // setControllerVisibility show it.
        if (castButtonEnabled) viewBinding.mediaRouteButton.startAnimation(fadein)
        viewBinding.qualityRadioGroup.startAnimation(fadein2)
        if (videoQuality?.isHighQuality() == true)
            viewBinding.speedRadioGroup.startAnimation(fadein2)
        if (viewBinding.buttonNext.isEnabled)
            viewBinding.buttonNext.startAnimation(fadein2)
    }

    override fun onSeekStep(timeout: Long) {
        Logger.debug(tag, "timeout: $timeout hold: $hold")
        // A seek step during the hide animation is dropped, so the hide finishes and reset() runs.
        if (fadeout) {
            Logger.debug(tag, "fadeout: $fadeout")
            return
        }

        // The entry animation runs only when the lock button is not visible and no show is
        // running; otherwise the controls are already up and only the timeout is renewed.
        if (!fadein && viewBinding.buttonSkipForward.visibility != View.VISIBLE) {
            val showSet = AnimationSet(true)
            val showSet2 = AnimationSet(true)
            // Mirror of the hide slides: the views start 1.2 of their height above or below and
            // move into place while fading in.
            val left = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                -1.2f,
                Animation.RELATIVE_TO_SELF,
                0.0f
            )
            val right = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.2f,
                Animation.RELATIVE_TO_SELF,
                0.0f
            )
            val leftAlphaAnimation = AlphaAnimation(0.0f, 1.0f)
            val rightAlphaAnimation = AlphaAnimation(0.0f, 1.0f)
            leftAlphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    Logger.debug(tag, "onAnimationStart")
                    fadein = true
                    // Visibility is applied when the animation starts, so the controls are visible
                    // while they slide in.
                    showFor(timeout)
                }

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    Logger.debug(tag, "onAnimationEnd")
                    fadein = false
                }
            })

            showSet.addAnimation(left)
            showSet.addAnimation(leftAlphaAnimation)
            showSet.interpolator = AccelerateInterpolator()
            showSet.duration = 250

            showSet2.addAnimation(right)
            showSet2.addAnimation(leftAlphaAnimation)
            showSet2.interpolator = AccelerateInterpolator()
            showSet2.duration = 250

            rightAlphaAnimation.interpolator = AccelerateInterpolator()
            rightAlphaAnimation.duration = 250

            startFadeAnimations(showSet, rightAlphaAnimation, showSet2)
        } else {
            Logger.debug(tag, "already visible")
            showFor(timeout)
        }
    }

    fun setOnClickSkipNextListener(l: OnClickListener?) {
        viewModel.setNextListener(l)
    }

    override fun reset() {
        Logger.debug(tag, "")
        super.reset()
        // GONE hides every control including the lock button and the preview, and clears the
        // gradient background.
        setControllerVisibility(View.GONE)
    }

    fun setThumbnails(thumbnails: HashMap<Int, String>?) {
        // Null keeps the current map; a non-null map is kept by reference, so later changes to it
        // by the caller affect the previews.
        if (thumbnails != null) {
            this.thumbnails = thumbnails
        }
    }

    companion object {
        const val DEFAULT_INT = 0

        /**
         * These static forms take the controller as their first argument, so the private handlers
         * can be called from outside the class.
         */
        @JvmStatic
        fun onHoldClick(controller: MediaController, view: View) = controller.onHoldClick(view)

        @JvmStatic
        fun onQualityChecked(controller: MediaController, radioGroup: RadioGroup?, radioId: Int) =
            controller.onQualityChecked(radioGroup, radioId)
    }

    fun setTitle(title: String?) {
        Logger.debug(tag, "title: $title")
        viewModel.setSource(title)
    }

    private lateinit var viewBinding: PlayerControlsBinding

    init {
        Logger.debug(tag, "")
        val activity: Context = context
        // Inflated straight into this view (attach is true), so the binding's root is a child of
        // the controller.
        viewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.media_controller,
            this,
            true
        )
        // Requires the application context to be an Application, or the cast throws.
        viewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity.applicationContext as Application)
                .create(PlayerViewModel::class.java)
        // The hide task is given to the view model as its completion action.
        viewModel.setCompletionAction(hideTask)
        viewBinding.setPlayerViewModel(viewModel)
        Logger.debug(tag, "")
        bindSeekBar(viewBinding.seekBar)
        // Sets the initial icon tag so the hold getter reads false.
        viewBinding.buttonSkipForward.tag = R.drawable.ic_player_lock_hold
        viewModel.setPreviousListener(View.OnClickListener { onHoldClick(it) })
        CastButtonFactory.setUpMediaRouteButton(applicationContext, viewBinding.mediaRouteButton)

        // The next button starts disabled, so every forced visibility pass keeps it hidden until
        // setSkipNextEnabled(true).
        viewBinding.buttonNext.isEnabled = false

        viewModel.setRadioListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            onQualityChecked(group, checkedId)
        })
    }
}
