/*
 * Binds the tutorial count label and list to TutorialActivity fields from a root view, and clears
 * them on unbind. Lookups fail immediately if either id is missing from the layout.
 */
package com.gardeno.insurance.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardeno.insurance.R;

public class TutorialActivity_ViewBinding implements Unbinder {
    private TutorialActivity target;

    public TutorialActivity_ViewBinding(TutorialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
        this.target = target;

        target.tvTotalTutorials = Utils.findRequiredViewAsType(source, R.id.tv_total_tutorials, "field 'tvTotalTutorials'", TextView.class);
        target.rvTutorials = Utils.findRequiredViewAsType(source, R.id.rv_tutorials, "field 'rvTutorials'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TutorialActivity target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's view references; no listeners were attached, so
        // nothing else needs removing.
        target.tvTotalTutorials = null;
        target.rvTutorials = null;
    }
}
