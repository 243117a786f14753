/*
 * Binds the fragment's terminal list into rows inflated from fragment_user_terminal with data
 * binding. Each bind stores the item on its holder and sets a new DeleteClickListener on the row
 * root, so a tap anywhere on the row reports that item. The adapter reads the list it was given,
 * so changes made by its owner show after notifyDataSetChanged.
 */
package app.brand;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.binding.PlanTextPairBinding;
import jp.co.beldavia.android.valrovex_tv.R;

class UserTerminalAdapter extends RecyclerView.Adapter {
    private final List<UserTerminalItem> items;
    /**
     * If this is null, row taps do nothing, since DeleteClickListener checks it before calling.
     */
    final UserTerminalFragment.ItemListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TerminalViewHolder vh = (TerminalViewHolder) holder;
        vh.item = items.get(position);
        vh.binding.setItem(vh.item);
        vh.binding.getRoot().setOnClickListener(new DeleteClickListener(this, vh));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PlanTextPairBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_terminal, parent, false);
        return new TerminalViewHolder(itemBinding);
    }

    UserTerminalAdapter(List<UserTerminalItem> items, UserTerminalFragment.ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TerminalViewHolder extends RecyclerView.ViewHolder {
        final PlanTextPairBinding binding;
        UserTerminalItem item;

        public TerminalViewHolder(PlanTextPairBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
