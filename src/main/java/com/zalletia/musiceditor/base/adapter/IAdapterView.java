/*
 * Contract for a view holder that fills itself from one data item at its list position.
 */
package com.zalletia.musiceditor.base.adapter;

public interface IAdapterView<T> {
    void bind(T data, int position);
}
