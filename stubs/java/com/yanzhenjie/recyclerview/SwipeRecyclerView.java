// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview): only the header row is used.
// a(View) is its addHeaderView(View); header rows come before the items of the adapter given to setAdapter.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SwipeRecyclerView extends RecyclerView {

    private final List<View> headers = new ArrayList<>();
    private final HeaderAdapter headerAdapter = new HeaderAdapter();
    private Adapter<?> origin;

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void a(View header) {
        headers.add(header);
        headerAdapter.notifyItemInserted(headers.size() - 1);
        if (origin != null && getAdapter() == origin) {
            setAdapter(origin);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        origin = adapter;
        super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new ConcatAdapter(headerAdapter, adapter));
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = headers.get(viewType);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return headers.size();
        }
    }
}
