/*
 * Shows a list of PlanSummary items in a RecyclerView, one data-bound row per plan.
 * onCreateViewHolder inflates fragment_current_plan through DataBindingUtil into a TextPairBinding
 * kept by the holder, and onBindViewHolder hands the plan at each position to that binding with
 * setItem.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import app.binding.TextPairBinding;
import app.brand.PlanSummary;

class CurrentPlanAdapter extends RecyclerView.Adapter<CurrentPlanAdapter.PlanViewHolder> {
    /**
     * Holds the caller's list itself, so the item count and positions follow later changes to it;
     * the view only sees them after a RecyclerView notify call.
     */
    private final List<PlanSummary> plans;
    CurrentPlanAdapter(List<PlanSummary> planSummaries) {
        this.plans = planSummaries;
    }
    public class PlanViewHolder extends RecyclerView.ViewHolder {
        TextPairBinding binding;
        public PlanViewHolder(TextPairBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
    @Override
    public int getItemCount() {
        return this.plans.size();
    }
    @Override
    public void onBindViewHolder(PlanViewHolder planViewHolder, int position) {
        PlanSummary planSummary = this.plans.get(position);
        TextPairBinding binding = planViewHolder.binding;
        // With no binding the row keeps whatever it last showed.
        if (binding != null) {
            binding.setItem(planSummary);
        }
    }
    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        // Not attached to the parent here because RecyclerView adds the row itself.
        TextPairBinding bind = DataBindingUtil.inflate(
                from,
                R.layout.fragment_current_plan,
                parent,
                false);
        PlanViewHolder planViewHolder = new PlanViewHolder(bind);
        return planViewHolder;
    }
}
