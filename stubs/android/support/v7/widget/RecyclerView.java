// Stand-in for the support library's RecyclerView (not served by any registry here).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** A scrolling grid: rows of up to spanCount item views, one view holder per item, no recycling. */
public class RecyclerView extends ScrollView {

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void notifyDataSetChanged() {
            if (view != null) view.rebuild();
        }

        View itemView(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, 0);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView view;

        public void requestLayout() {
            if (view != null) view.rebuild();
        }
    }

    private final LinearLayout rows;
    private Adapter<?> adapter;
    private LayoutManager layout;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null && this.adapter.view == this) this.adapter.view = null;
        this.adapter = adapter;
        if (adapter != null) adapter.view = this;
        rebuild();
    }

    public void setLayoutManager(LayoutManager layout) {
        // A manager still attached to another view is silently taken over here, whereas
        // RecyclerView throws IllegalArgumentException for a layout manager already attached
        // elsewhere.
        if (this.layout != null) this.layout.view = null;
        this.layout = layout;
        if (layout != null) layout.view = this;
        rebuild();
    }

    /** Item views are not resized by content changes here, so this hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Replaces any running fling with a zero-length scroll. */
    public void stopScroll() {
        smoothScrollBy(0, 0);
    }

    /**
     * Creates and binds a fresh view holder for every item on each call, unlike RecyclerView,
     * which binds only visible items and recycles holders.
     */
    void rebuild() {
        rows.removeAllViews();
        if (adapter == null || layout == null) return;
        int spans = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 1;
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i % spans == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(spans);
                rows.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            row.addView(adapter.itemView(row, i), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
