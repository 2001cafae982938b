// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper, which is not served: remembers the
// open/closed state of each SwipeRevealLayout by an id, so a recycled row shows the state of the
// item bound to it, and optionally keeps only one layout open at a time.
package com.chauthai.swipereveallayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout swipeLayout, final String id) {
        // A recycled layout drops the id it was bound to before.
        Iterator<Map.Entry<String, SwipeRevealLayout>> entries = layouts.entrySet().iterator();
        while (entries.hasNext()) {
            if (entries.next().getValue() == swipeLayout) {
                entries.remove();
            }
        }
        layouts.put(id, swipeLayout);
        Boolean open = openStates.get(id);
        swipeLayout.applyState(open != null && open);
        swipeLayout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onOpened(SwipeRevealLayout layout) {
                openStates.put(id, true);
                if (openOnlyOne) {
                    closeOthers(id);
                }
            }

            @Override
            public void onClosed(SwipeRevealLayout layout) {
                openStates.put(id, false);
            }
        });
    }

    private void closeOthers(String openId) {
        for (String id : new ArrayList<>(openStates.keySet())) {
            if (!id.equals(openId)) {
                openStates.put(id, false);
            }
        }
        for (Map.Entry<String, SwipeRevealLayout> entry : new ArrayList<>(layouts.entrySet())) {
            if (!entry.getKey().equals(openId)) {
                entry.getValue().close(true);
            }
        }
    }
}
