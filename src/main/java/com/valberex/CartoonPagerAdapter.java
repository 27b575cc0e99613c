/*
 * Serves cartoon pages to a ViewPager, one page per list item, and reuses page views that have
 * left the pager. instantiateItem takes a view from the recycled pool or inflates a new one with
 * its PageHolder tag and click listener. It then maps the item's mmId to a sprite and background
 * drawable and loads both with Glide. destroyItem clears both images and returns the view to the
 * pool for the next instantiateItem.
 */
package com.valberex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wannengbxq.qwer.R;

import java.util.LinkedList;
import java.util.List;

import org.norletra.bean.net.TopicBean;

public class CartoonPagerAdapter<T> extends PagerAdapter {

    private static final String TAG = "b";

    final private Context context;
    final private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    /**
     * Pool of page layouts removed by destroyItem; instantiateItem takes from the front, first in,
     * first out.
     */
    private LinkedList<View> recycledViews = null;

    /**
     * Held by reference rather than copied; getCount treats null as zero pages.
     */
    protected List<T> items;

    public CartoonPagerAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        recycledViews = new LinkedList<>();
        clickListener = listener;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageHolder holder;
        View layout;
        // Only newly inflated layouts get the click listener and holder tag; recycled layouts keep
        // those from when they were inflated.
        if (recycledViews.size() == 0) {
            holder = new PageHolder();
            layout = inflater.inflate(R.layout.cartoon_item_page, null);
            holder.spriteView = (ImageView) layout.findViewById(R.id.cartoon_sprite);
            holder.spriteBgView = (ImageView) layout.findViewById(R.id.cartoon_sprite_bg);
            layout.setOnClickListener(clickListener);
            layout.setTag(holder);
        } else {
            layout = recycledViews.removeFirst();
            holder = (PageHolder) layout.getTag();
        }

        int spriteRes = 0;
        int spriteBgRes = 0;
        // The cast ignores T, so every item must be a DataListBean or this throws
        // ClassCastException.
        TopicBean.ResultBean.DataListBean bean = (TopicBean.ResultBean.DataListBean) items.get(position);
        int sampleRate = bean.getMmId();

        // Chooses the drawable pair from mmId modulo 18; for example 25 % 18 = 7 selects the
        // jiqiren pair, which case 8 also uses. Residues 0 to 4, and the negative residues from a
        // negative mmId, leave both ids at 0.
        switch (sampleRate % 18) {
            case 5:
                spriteRes=R.drawable.baby_0;
                spriteBgRes=R.drawable.baby_bg;
                break;
            case 6:
                spriteRes=R.drawable.gaiguai_0;
                spriteBgRes=R.drawable.gaoguai_bg;
                break;
            case 7:
                spriteRes=R.drawable.jiqiren_1;
                spriteBgRes=R.drawable.jiqiren_bg;
                break;
            case 8:
                spriteRes=R.drawable.jiqiren_1;
                spriteBgRes=R.drawable.jiqiren_bg;
                break;
            case 9:
                spriteRes = R.drawable.jixiezhanshi_1;
                spriteBgRes = R.drawable.jixiezhanshi_bg;
                break;
            case 10:
                spriteRes = R.drawable.wuniu_1;
                spriteBgRes = R.drawable.wuniu_bg;
                break;
            case 11:
                spriteRes = R.drawable.tuzi_1;
                spriteBgRes = R.drawable.tuzi_bg;
                break;
            case 12:
                spriteRes = R.drawable.mao_1;
                spriteBgRes = R.drawable.mao_bg;
                break;
            case 13:
                spriteRes = R.drawable.xiong_1;
                spriteBgRes = R.drawable.xiong_bg;
                break;
            case 14:
                spriteRes = R.drawable.jinsong_1;
                spriteBgRes = R.drawable.jinsong_bg;
                break;
            case 15:
                spriteRes = R.drawable.waixingren_1;
                spriteBgRes = R.drawable.waixingren_bg;
                break;
            case 16:
                spriteRes = R.drawable.zhu_1;
                spriteBgRes = R.drawable.zhu_bg;
                break;
            case 17:
                spriteRes = R.drawable.waiguoren_1;
                spriteBgRes = R.drawable.waiguoren_bg;
                break;
            default:
                break;
        }
        Glide.with(context).load(spriteRes).into(holder.spriteView);
        Glide.with(context).load(spriteBgRes).into(holder.spriteBgView);

        // The layout itself is the key that isViewFromObject later compares by identity.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the layout that instantiateItem returned, so its tag holds the PageHolder.
        View view = (View) object;
        ImageView spriteView = ((PageHolder) view.getTag()).spriteView;
        ImageView spriteBgView = ((PageHolder) view.getTag()).spriteBgView;
        spriteView.setImageBitmap(null);
        spriteBgView.setImageBitmap(null);
        container.removeView(view);
        // Pooled here so the next instantiateItem can reuse the view instead of inflating again.
        recycledViews.add(view);
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Stored as the tag of each page layout so recycled views keep direct references to their two
     * ImageViews.
     */
    public final class PageHolder {
        public ImageView spriteView;
        public ImageView spriteBgView;
    }
}
