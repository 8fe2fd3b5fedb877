// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) listener.OnItemChildClickListener: child-view clicks go to SimpleOnItemChildClick; the other callbacks may be overridden.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SimpleOnItemChildClick(adapter, view, position);
    }

    @Override
    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public abstract void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
