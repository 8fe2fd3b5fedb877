// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) SimpleClickListener: a RecyclerView touch listener that turns taps and long presses on a row into item / child-view click callbacks.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Sets no pressed state on the touched row or child, and does not skip header, footer or
 * empty-view rows, both of which the library's listener does.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null
                || !(recyclerView.getChildViewHolder(itemView) instanceof BaseViewHolder)
                || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(itemView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        // This is the raw layout position, while the library subtracts the adapter's header count,
        // so the two differ once headers are added.
        int position = holder.getLayoutPosition();
        for (int id : longPress ? holder.getItemChildLongClickViewIds() : holder.getChildClickViewIds()) {
            View child = itemView.findViewById(id);
            if (child != null && child.isShown() && child.isEnabled() && isUnder(child, e)) {
                if (longPress) {
                    onItemChildLongClick(adapter, child, position);
                } else {
                    onItemChildClick(adapter, child, position);
                }
                return;
            }
        }
        if (longPress) {
            onItemLongClick(adapter, itemView, position);
        } else {
            onItemClick(adapter, itemView, position);
        }
    }

    private boolean isUnder(View child, MotionEvent e) {
        int[] list = new int[2];
        int[] view = new int[2];
        recyclerView.getLocationOnScreen(list);
        child.getLocationOnScreen(view);
        float x = e.getX() + list[0];
        float y = e.getY() + list[1];
        return x >= view[0] && x < view[0] + child.getWidth() && y >= view[1] && y < view[1] + child.getHeight();
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
