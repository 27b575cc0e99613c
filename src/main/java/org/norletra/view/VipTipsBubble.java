/*
 * Shows a bubble dialog, placed with BubbleDialog.Position.BOTTOM, that lists VIP features above
 * an upgrade button. The constructor sets the transparent background, bubble layout and position,
 * inflates the feature list view and adds it as content. Clicks on the button come back to
 * onClick, which forwards them to the UpgradeClickListener. setUpgradeVisible shows or hides the
 * button at any time after construction.
 */
package org.norletra.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.wannengbxq.qwer.R;
import com.xujiaji.happybubble.BubbleLayout;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.adapter.FunctionAdapter;
import net.sourceforge.gallarel.model.ItemState;

public class VipTipsBubble extends BubbleDialog implements View.OnClickListener{

    RecyclerView funcList;

    List<ItemState> funcItems;

    FunctionAdapter funcAdapter;

    private VipTipsBubble.UpgradeClickListener upgradeListener;

    BubbleLayout bubble;
    /**
     * Returns the layout passed to the constructor, which the dialog draws its bubble with.
     */
    public BubbleLayout getBubble() {
        return bubble;
    }

    public VipTipsBubble(Context context,BubbleLayout bubbleLayout) {
        super(context);
        setTransParentBackground();
        bubble = bubbleLayout;
        this.setBubbleLayout(bubble);
        //设置气泡的方向
        setPosition(BubbleDialog.Position.BOTTOM);
        // The holder is built from the same view that is handed to addContentView, so the button it
        // finds is the one shown in the bubble.
        View customView = inflateContent(context);
        holder = new UpgradeButtonHolder(customView);
        addContentView(customView);
        holder.upgradeButton.setOnClickListener(this);
    }

    /**
     * Builds five fixed rows, each a label with two flags for ItemState, and shows them in a
     * vertical list. The returned view also holds the upgrade button that the constructor looks
     * up.
     */
    private View inflateContent(Context context){
        /**
         * 添加自定义View的功能列表内容
         */
        funcItems = new ArrayList<>();
        funcItems.add(new ItemState("悬浮窗语音包",true,true));
        funcItems.add(new ItemState("悬浮窗录音、变声",false,true));
        funcItems.add(new ItemState("精品语音库",true,true));
        funcItems.add(new ItemState("视频实时变声",false,true));
        funcItems.add(new ItemState("VIP变声音效",false,true));
        View vip_tips_view = LayoutInflater.from(context).inflate(R.layout.vip_tips_view, null);
        funcList = vip_tips_view.findViewById(R.id.func_item_list);
        funcAdapter = new FunctionAdapter(funcItems, context);
        //创建一个布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        funcList.setLayoutManager(layoutManager);
        funcList.setAdapter(funcAdapter);
        return vip_tips_view;
    }

    /**
     * 升级按钮持有类
     */
    private static class UpgradeButtonHolder {

        Button upgradeButton;

        public UpgradeButtonHolder(View customView) {
            upgradeButton = (Button) customView.findViewById(R.id.upgrade_vip_btn);
        }
    }

    /**
     * Assigned in the constructor, so setUpgradeVisible can rely on it once construction has
     * finished.
     */
    private VipTipsBubble.UpgradeButtonHolder holder;

    /**
     * 是否显示升级按钮
     * @param isShown
     */
    public void setUpgradeVisible(boolean isShown) {
        // GONE removes the button from the layout instead of leaving an empty space.
        if (isShown) {
            holder.upgradeButton.setVisibility(View.VISIBLE);
        } else {
            holder.upgradeButton.setVisibility(View.GONE);
        }
    }
    /**
     * Only the upgrade button is registered with this listener. It calls upgradeListener directly,
     * so setUpgradeListener has to be called before the button can be tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_vip_btn:
                upgradeListener.onUpgrade();
                break;

            default:
                break;
        }
    }



    public void setUpgradeListener(VipTipsBubble.UpgradeClickListener upgradeClickListener) {
        this.upgradeListener = upgradeClickListener;
    }

    public interface UpgradeClickListener {

        void onUpgrade();
    }

}
