/*
 * Concrete binding for the player controls: it finds the layout's views once, then copies the
 * PlayerViewModel's click listeners, radio-group listeners and source text onto them whenever a
 * rebind runs. setPlayerViewModel and invalidateAll record what changed in mDirtyFlags under the
 * object's lock and request a rebind. The data-binding framework later calls executeBindings,
 * which takes and clears the flags and applies the values.
 */
package app.databinding.player;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.mediarouter.app.MediaRouteButton;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.library.widget.PlayerViewModel;
import jp.co.beldavia.android.valrovex_tv.player.ui.video.MediaSeekBar;

public class PlayerControlsBindingImpl extends PlayerControlsBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills, covering slots 10 to 21.
     * Views in slots 0 to 9 carry binding tags in the layout and are found through those tags
     * instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mediaRouteButton, 10);
        sViewsWithIds.put(R.id.imageThumbnail, 11);
        sViewsWithIds.put(R.id.textCurrentPosition, 12);
        sViewsWithIds.put(R.id.seekBar, 13);
        sViewsWithIds.put(R.id.textEndPosition, 14);
        sViewsWithIds.put(R.id.radioButtonSpeed05, 15);
        sViewsWithIds.put(R.id.radioButtonSpeed10, 16);
        sViewsWithIds.put(R.id.radioButtonSpeed15, 17);
        sViewsWithIds.put(R.id.radioButtonSpeed20, 18);
        sViewsWithIds.put(R.id.radioButtonQualityAuto, 19);
        sViewsWithIds.put(R.id.radioButtonQualityStd, 20);
        sViewsWithIds.put(R.id.radioButtonQualityHigh, 21);
    }
    // bit 0: view model changed, bit 1: full rebind
    private long mDirtyFlags = -1;

    public PlayerControlsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }
    private PlayerControlsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order comes from the layout, not from the parameter order: slot 0 is the root
        // ConstraintLayout, slot 1 is skip-back and slot 6 is play/pause. A wrong index casts the
        // wrong view or throws ClassCastException.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[5]
            , (ImageButton) bindings[4]
            , (ImageButton) bindings[9]
            , (ImageView) bindings[11]
            , (MediaRouteButton) bindings[10]
            , (ConstraintLayout) bindings[0]
            , (RadioGroup) bindings[8]
            , (RadioGroup) bindings[7]
            , (RadioButton) bindings[19]
            , (RadioButton) bindings[21]
            , (RadioButton) bindings[20]
            , (RadioButton) bindings[15]
            , (RadioButton) bindings[16]
            , (RadioButton) bindings[17]
            , (RadioButton) bindings[18]
            , (MediaSeekBar) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[14]
            , (TextView) bindings[2]
            );
        // Clears the binding tags that mapBindings used to find the views in slots 0 to 9.
        this.buttonSkipBack.setTag(null);
        this.buttonPlayPause.setTag(null);
        this.buttonSkipForward.setTag(null);
        this.buttonRewind.setTag(null);
        this.buttonFastForward.setTag(null);
        this.buttonNext.setTag(null);
        this.rootLayout.setTag(null);
        this.speedRadioGroup.setTag(null);
        this.qualityRadioGroup.setTag(null);
        this.textTitle.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Schedules a first full bind. If no view model has been set by the time that bind runs,
        // all listeners and the title are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are overwritten rather than ORed, because bit 1 alone already makes
                // the 0x3 mask in executeBindings non-zero, so a pending view-model bit does not
                // need to be kept.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlayerViewModel(PlayerViewModel PlayerViewModel) {
        this.mViewModel = PlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen together under the lock, so a change flagged after
        // this point stays set and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayerViewModel viewModel = mViewModel;
        // Both bits lead to the same work. For example, after invalidateAll the flags are 0x2, and
        // 0x2 & 0x3 = 2, so every listener and the text are reapplied exactly as for a view-model
        // change (0x1).
        long viewModelDirtyFlags = dirtyFlags & 0x3L;
        RadioGroup.OnCheckedChangeListener speedListener = null;
        RadioGroup.OnCheckedChangeListener qualityListener = null;
        View.OnClickListener rewindListener = null;
        String source = null;
        View.OnClickListener skipForwardListener = null;
        View.OnClickListener playPauseListener = null;
        View.OnClickListener fastForwardListener = null;
        View.OnClickListener skipBackListener = null;
        View.OnClickListener nextListener = null;

        if (viewModelDirtyFlags != 0 && viewModel != null) {
            speedListener = viewModel.getSpeedListener();
            qualityListener = viewModel.getQualityListener();
            rewindListener = viewModel.getRewindListener();
            source = viewModel.getSource();
            skipForwardListener = viewModel.getSkipForwardListener();
            playPauseListener = viewModel.getPlayPauseListener();
            fastForwardListener = viewModel.getFastForwardListener();
            skipBackListener = viewModel.getSkipBackListener();
            nextListener = viewModel.getNextListener();
        }
        // Runs even when viewModel is null, so clearing the view model detaches every listener and
        // sets the title to null.
        if (viewModelDirtyFlags != 0) {
            this.buttonSkipBack.setOnClickListener(skipBackListener);
            this.buttonPlayPause.setOnClickListener(playPauseListener);
            this.buttonSkipForward.setOnClickListener(skipForwardListener);
            this.buttonRewind.setOnClickListener(rewindListener);
            this.buttonFastForward.setOnClickListener(fastForwardListener);
            this.buttonNext.setOnClickListener(nextListener);
            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.speedRadioGroup, speedListener, null);
            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.qualityRadioGroup, qualityListener, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, source);
        }
    }
}
