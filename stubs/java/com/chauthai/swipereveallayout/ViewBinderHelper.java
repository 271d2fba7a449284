// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout), which no
// registry here serves. Own code written from the app's callers: remembers, per row id, whether a
// row's SwipeRevealLayout is open, so a recycled layout shows the state of the row it is bound to;
// the states can be kept across recreation in a Bundle.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private static final String BUNDLE_OPEN_IDS = "ViewBinderHelper_open_ids";

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layoutById = new HashMap<>();

    /** Ties the layout to the row id and shows that row's state without animation. */
    public void bind(final SwipeRevealLayout layout, final String id) {
        String oldId = null;
        for (Map.Entry<String, SwipeRevealLayout> entry : layoutById.entrySet()) {
            if (entry.getValue() == layout) {
                oldId = entry.getKey();
                break;
            }
        }
        if (oldId != null) {
            layoutById.remove(oldId);
        }
        layoutById.put(id, layout);
        layout.setStateListener(null);
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout l, boolean opened) {
                if (opened) {
                    openIds.add(id);
                } else {
                    openIds.remove(id);
                }
            }
        });
    }

    /** Marks the row closed and slides its layout shut if one is bound to it. */
    public void closeLayout(String id) {
        openIds.remove(id);
        SwipeRevealLayout layout = layoutById.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }

    public void saveStates(Bundle outState) {
        if (outState != null) {
            outState.putStringArrayList(BUNDLE_OPEN_IDS, new ArrayList<>(openIds));
        }
    }

    public void restoreStates(Bundle inState) {
        if (inState != null && inState.containsKey(BUNDLE_OPEN_IDS)) {
            openIds.clear();
            ArrayList<String> ids = inState.getStringArrayList(BUNDLE_OPEN_IDS);
            if (ids != null) {
                openIds.addAll(ids);
            }
        }
    }
}
