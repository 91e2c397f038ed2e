/*
 * Turns a click on the view it is set on into a click on the second child, at index 1, of the view
 * given at construction.
 */
package com.mbridge.msdk.widget.custom.a;

import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.foundation.tools.z;

final class ChildClickListener implements View.OnClickListener {
    final View parent;
    final d owner;

    ChildClickListener(d owner, View view) {
        this.owner = owner;
        this.parent = view;
    }

    @Override
    public final void onClick(View view) {
        try {
            // If the parent is not a ViewGroup, the cast throws, the exception is caught and its
            // message is passed to z.a; with fewer than two children, getChildAt returns null and
            // the click is dropped.
            View childAt = ((ViewGroup) this.parent).getChildAt(1);
            if (childAt != null) {
                childAt.performClick();
            }
        } catch (Exception e) {
            z.a("render", e.getMessage());
        }
    }
}
