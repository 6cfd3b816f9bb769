package com.zalletia.musiceditor.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are views made by createView; each row view binds its own item through
 * IAdapterView.bind, and a tap on a row is reported with its position.
 */
public abstract class ListAdapter<T, V extends IAdapterView> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    private OnItemClickListener mOnItemClickListener;

    public ListAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<>();
    }

    /**
     * Makes the view of one row; the view must be an android View.
     */
    protected abstract V createView(Context context);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The backing list itself; edits through it are not reported to the RecyclerView.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Returns null for a position outside the list.
     */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void addItem(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Appends the items; a null or empty list changes nothing.
     */
    public void addItems(List<T> items) {
        if (items != null && items.size() > 0) {
            int start = mData.size();
            mData.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void clearItems() {
        int itemCount = mData.size();
        if (itemCount > 0) {
            mData.clear();
            notifyItemRangeRemoved(0, itemCount);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = (View) createView(mContext);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView) {
        };
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((IAdapterView<T>) holder.itemView).bind(getItem(position), position);
    }
}
