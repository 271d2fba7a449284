// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseMultiItemQuickAdapter),
// which no registry here serves. Written from the app's callers: rows of several view types, each
// type with its own layout (addItemType), and group rows (AbstractExpandableItem) whose child rows
// are inserted into and removed from the adapter's list by expand / collapse / expandAll.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Ties a view type to its row layout. */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item == null ? super.getDefItemViewType(position) : item.getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = layouts.get(viewType, -1);
        if (layoutResId == -1) {
            throw new IllegalStateException("No layout added for item type " + viewType);
        }
        return createBaseViewHolder(parent, layoutResId);
    }

    /**
     * Shows the child rows of the group at the adapter position (headers counted) right below it.
     * Returns how many rows were inserted.
     */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        int index = position - getHeaderLayoutCount();
        AbstractExpandableItem group = groupAt(index);
        if (group == null || group.isExpanded()) {
            return 0;
        }
        group.setExpanded(true);
        List<T> subItems = group.getSubItems();
        int count = 0;
        if (subItems != null && !subItems.isEmpty()) {
            mData.addAll(index + 1, subItems);
            count = subItems.size();
            notifyItemRangeInserted(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /**
     * Hides the child rows of the group at the adapter position (headers counted). Returns how
     * many rows were removed.
     */
    public int collapse(int position) {
        int index = position - getHeaderLayoutCount();
        AbstractExpandableItem group = groupAt(index);
        if (group == null || !group.isExpanded()) {
            return 0;
        }
        group.setExpanded(false);
        List subItems = group.getSubItems();
        int count = 0;
        if (subItems != null) {
            while (index + 1 < mData.size() && containsSame(subItems, mData.get(index + 1))) {
                mData.remove(index + 1);
                count++;
            }
        }
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /** Expands every group in the list. */
    public void expandAll() {
        // From the end, so that inserting child rows does not move the groups still to expand.
        for (int index = mData.size() - 1; index >= 0; index--) {
            expand(index + getHeaderLayoutCount());
        }
    }

    private AbstractExpandableItem groupAt(int index) {
        T item = getItem(index);
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem) item : null;
    }

    private static boolean containsSame(List list, Object item) {
        for (Object o : list) {
            if (o == item) {
                return true;
            }
        }
        return false;
    }
}
