/*
 * Wraps a layout whose root is a ConstraintLayout holding a ProtectionLayout and a RecyclerView.
 * inflate creates the tree and calls bind, which finds the two children by ID in order and throws,
 * naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.insets.ProtectionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

public final class RecyclerBinding {
    private final ConstraintLayout rootView;

    public final ProtectionLayout protectionLayout;

    public final RecyclerView recyclerView;

    private RecyclerBinding(ConstraintLayout rootView, ProtectionLayout protectionLayout,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.protectionLayout = protectionLayout;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attaching is deferred to addView below, so inflate returns the new root rather than the
        // parent.
        View root = inflater.inflate(2131558510, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerBinding bind(View rootView) {
        int id;
        // Left with the ID of the first required view that is missing.
        missingId: {
            id = 2131362467;
            ProtectionLayout protectionLayout = (ProtectionLayout) ViewBindings.findChildViewById(rootView, 2131362467);
            if (protectionLayout == null) {
                break missingId;
            }

            id = 2131363027;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131363027);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout; the cast runs only after both children
            // are found.
            return new RecyclerBinding((ConstraintLayout) rootView, protectionLayout, recyclerView);
        }
        // If the ProtectionLayout is missing, the RecyclerView is not searched and id still holds
        // the ProtectionLayout's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
