// Stand-in for the repackaged support library's jaldalix.android.support.v7.widget.RecyclerView:
// a plain ListView that shows a RecyclerView-style Adapter (holders made by onCreateViewHolder,
// kept on each row and bound by onBindViewHolder). Only vertical lists.
package jaldalix.android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class RecyclerView extends ListView {
    private LayoutManager layoutManager;
    private Adapter<? extends ViewHolder> adapter;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter<? extends ViewHolder> adapter) {
        this.adapter = adapter;
        setAdapter(adapter == null ? null : adapter.listAdapter);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final BaseAdapter listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                return Adapter.this.getItemViewType(position);
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                VH holder;
                if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                    holder = (VH) convertView.getTag();
                } else {
                    holder = onCreateViewHolder(parent, getItemViewType(position));
                    holder.itemView.setTag(holder);
                }
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            listAdapter.notifyDataSetChanged();
        }
    }
}
