/*
 * Connects MainVoicePackFrag's annotated fields to views in an inflated layout and routes clicks
 * on the three "more" layouts to the fragment's onViewClicked. The constructor looks up each id
 * under source, casts it to the field's type and assigns it to the fragment. unbind reverses this
 * by nulling every field and detaching the listeners it set. ButterKnife.bind in the fragment
 * builds this class and returns it as the Unbinder the fragment stores.
 */
package org.norletra.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wannengbxq.qwer.R;

public class MainVoicePackFrag_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so null marks a binding that has already been released.
     */
    private MainVoicePackFrag target;

    /**
     * The views that received click listeners, kept so unbind can detach them.
     */
    private View viewMoreLayout1;
    private View viewMoreLayout2;
    private View viewMoreLayout3;

    @UiThread
    public MainVoicePackFrag_ViewBinding(final MainVoicePackFrag target, View source) {
        this.target = target;

        View view;
        // The required lookups throw IllegalStateException naming the field when the id is absent
        // from the layout or has the wrong type, so a layout missing any of these ids fails here
        // at bind time.
        target.more1 = Utils.findRequiredViewAsType(source, R.id.more1, "field 'more1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.moreLayout1, "field 'moreLayout1' and method 'onViewClicked'");
        target.moreLayout1 = Utils.castView(view, R.id.moreLayout1, "field 'moreLayout1'", LinearLayout.class);
        viewMoreLayout1 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.more2 = Utils.findRequiredViewAsType(source, R.id.more2, "field 'more2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.moreLayout2, "field 'moreLayout2' and method 'onViewClicked'");
        target.moreLayout2 = Utils.castView(view, R.id.moreLayout2, "field 'moreLayout2'", LinearLayout.class);
        viewMoreLayout2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.more3 = Utils.findRequiredViewAsType(source, R.id.more3, "field 'more3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.moreLayout3, "field 'moreLayout3' and method 'onViewClicked'");
        target.moreLayout3 = Utils.castView(view, R.id.moreLayout3, "field 'moreLayout3'", LinearLayout.class);
        viewMoreLayout3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mNodatasTips = Utils.findRequiredViewAsType(source, R.id.main_page_tv_tips, "field 'mNodatasTips'", TextView.class);
        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_page_rv, "field 'mXRecyclerView'", XRecyclerView.class);
        target.lastmore = Utils.findRequiredViewAsType(source, R.id.lastmore, "field 'lastmore'", TextView.class);
        target.lastmoreLayout = Utils.findRequiredViewAsType(source, R.id.lastmoreLayout, "field 'lastmoreLayout'", LinearLayout.class);
        target.lastTypeText = Utils.findRequiredViewAsType(source, R.id.last_type_text, "field 'lastTypeText'", TextView.class);
        target.lastTypeLayout = Utils.findRequiredViewAsType(source, R.id.last_type_layout, "field 'lastTypeLayout'", RelativeLayout.class);
        // Array order fixes list order: type_text1 becomes index 0, matching typeCategoryIds[0]
        // and index 0 of the two lists built below.
        target.typeTexts = Utils.listOf(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.type_text1, "field 'typeTexts'", TextView.class)
                ,Utils.findRequiredViewAsType(source, R.id.type_text2, "field 'typeTexts'", TextView.class)
                ,Utils.findRequiredViewAsType(source, R.id.type_text3, "field 'typeTexts'", TextView.class)});
        target.typeRecyclers = Utils.listOf(new RecyclerView[]{
                Utils.findRequiredViewAsType(source, R.id.type1_recycler, "field 'typeRecyclers'", RecyclerView.class)
                ,Utils.findRequiredViewAsType(source, R.id.type2_recycler, "field 'typeRecyclers'", RecyclerView.class)
                ,Utils.findRequiredViewAsType(source, R.id.type3_recycler, "field 'typeRecyclers'", RecyclerView.class)});
        target.type_layouts = Utils.listOf(new RelativeLayout[]{
                Utils.findRequiredViewAsType(source, R.id.type1_layout, "field 'type_layouts'", RelativeLayout.class)
                ,Utils.findRequiredViewAsType(source, R.id.type2_layout, "field 'type_layouts'", RelativeLayout.class)
                ,Utils.findRequiredViewAsType(source, R.id.type3_layout, "field 'type_layouts'", RelativeLayout.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        MainVoicePackFrag target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the fragment holding no reference to the destroyed view tree.
        target.more1 = null;
        target.moreLayout1 = null;
        target.more2 = null;
        target.moreLayout2 = null;
        target.more3 = null;
        target.moreLayout3 = null;
        target.mNodatasTips = null;
        target.mXRecyclerView = null;
        target.lastmore = null;
        target.lastmoreLayout = null;
        target.lastTypeText = null;
        target.lastTypeLayout = null;
        target.typeTexts = null;
        target.typeRecyclers = null;
        target.type_layouts = null;

        // Detaching the listeners drops the references the views held back to target through the
        // anonymous listener classes.
        viewMoreLayout1.setOnClickListener(null);
        viewMoreLayout1 = null;
        viewMoreLayout2.setOnClickListener(null);
        viewMoreLayout2 = null;
        viewMoreLayout3.setOnClickListener(null);
        viewMoreLayout3 = null;
    }
}
