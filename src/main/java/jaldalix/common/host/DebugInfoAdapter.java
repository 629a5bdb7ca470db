/*
 * RecyclerView adapter that builds each row in code, as a vertical LinearLayout holding a key
 * TextView and a value TextView. It binds each DebugInfoItem's fields to them by position.
 */
package jaldalix.common.host;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jaldalix.android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the debug screen: key, then value (selectable, for copying).
 */
public class DebugInfoAdapter extends RecyclerView.Adapter<DebugInfoAdapter.Holder> {
    private final ArrayList<DebugInfoItem> items;

    /**
     * Keeps the caller's list rather than a copy, so later changes to it need the usual adapter
     * notifications to show up.
     */
    public DebugInfoAdapter(ArrayList<DebugInfoItem> items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // 12dp converted to pixels: at density 3 that is 36 px left and right and 18 px top and
        // bottom.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        TextView key = new TextView(parent.getContext());
        key.setTextColor(0xFF222222);
        TextView value = new TextView(parent.getContext());
        value.setTextColor(0xFF666666);
        value.setTextIsSelectable(true);
        row.addView(key);
        row.addView(value);
        return new Holder(row, key, value);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DebugInfoItem item = items.get(position);
        holder.key.setText(item.key);
        holder.value.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the two text views so binding does not have to search the row.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView key;
        final TextView value;

        Holder(LinearLayout row, TextView key, TextView value) {
            super(row);
            this.key = key;
            this.value = value;
        }
    }
}
