/*
 * Shows a list of format titles where at most one is selected. The selected row draws in the focus
 * color over a blue background, and the others in the divider color over gray. mSelectPosition is
 * the shared state: taps set it, setSelectPosition redraws the old and new rows, and getSelectData
 * reads the chosen title back.
 */
package com.zalletia.musiceditor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;

/**
 * 音频格式适配器
 *
 */

public class FormatAdapter extends RecyclerView.Adapter {

    // 当前选择项
    private int mSelectPosition = -1;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Supplies both the row count and each row's text.
     */
    private String[] mTitles;

    public FormatAdapter(Context context,String[] titles) {
        mTitles = titles;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FormatItemViewHolder(mLayoutInflater.inflate(R.layout.item_format,
                parent,false));
    }

    /**
     * Passes the title for this position; the highlight check inside uses the holder's layout
     * position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FormatItemViewHolder)holder).bindViewData(mTitles[position]);
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * Notifies the old row before the change and the new row after, so both redraw; for example, 2
     * to 5 redraws rows 2 and 5. Choosing the current position again does nothing, so a tap never
     * deselects.
     */
    public void setSelectPosition(int position) {
        if (mSelectPosition != position){
            notifyItemChanged(mSelectPosition);
            mSelectPosition = position;
            notifyItemChanged(mSelectPosition);
        }
    }

    public String getSelectData(){
        // Returns an empty string while nothing is selected (-1).
        return mSelectPosition == -1?"":mTitles[mSelectPosition];
    }

    @Override
    public int getItemCount() {
        return mTitles.length;
    }

    public class FormatItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        AppCompatTextView mTvTitle;
        @BindColor(R.color.mp_btn_red_normal)
        int mFocusColor;
        @BindColor(R.color.mp_divider)
        int mNormalColor;

        FormatItemViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        void bindViewData(String title){
            mTvTitle.setText(title);
            // Color and background follow the same test, so a row is highlighted in both or in
            // neither.
            mTvTitle.setTextColor(getLayoutPosition() == mSelectPosition?mFocusColor:mNormalColor);
            mTvTitle.setBackgroundResource(getLayoutPosition() == mSelectPosition?R.drawable.shape_rect_blue_bg:
                    R.drawable.shape_rect_gray_bg);
        }

        @OnClick(R.id.tv_title)
        public void onSelectItem(){
            setSelectPosition(getLayoutPosition());
        }

    }
}
