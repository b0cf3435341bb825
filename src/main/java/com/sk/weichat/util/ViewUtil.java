/*
 * Caches findViewById results per root view so repeated lookups skip the tree walk.
 */
package com.sk.weichat.util;

import android.util.SparseArray;
import android.view.View;

public class ViewUtil {

    // view-holder lookup: the found views are kept in a SparseArray in the root's tag
    @SuppressWarnings("unchecked")
    public static View findView(View root, int id) {
        SparseArray<View> holder;
        // Any other tag on root is replaced by the cache.
        if (root.getTag() instanceof SparseArray) {
            holder = (SparseArray<View>) root.getTag();
        } else {
            holder = new SparseArray<>();
            root.setTag(holder);
        }
        View view = holder.get(id);
        // An id that is not found is stored as null, so it is searched again on every call.
        if (view == null) {
            view = root.findViewById(id);
            holder.put(id, view);
        }
        return view;
    }
}
