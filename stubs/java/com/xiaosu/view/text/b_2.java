// Stand-in for VerticalRollingTextView (com.xiaosu.view.text): b_2 is its DataSetAdapter, a(T) gives an item's text.
package com.xiaosu.view.text;

import java.util.List;

public abstract class b_2<T> {

    private final List<T> data;

    public b_2(List<T> data) {
        this.data = data;
    }

    protected abstract CharSequence a(T data);

    int getCount() {
        return data == null ? 0 : data.size();
    }

    CharSequence getText(int index) {
        return a(data.get(index));
    }
}
