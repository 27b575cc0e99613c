package org.norletra.adapter.touch;

/**
 * 状态改变时ItemTouchHelper.Callback用户交互的回调可以侦听。
 */
public interface ItemTouchStateListener {

    /**
     * 调用当用户与Recyclerview和返回。
     */
    void onItemSelected();

    /**
     * 调用当用户完成交互与Recyclerview和返回。
     */
    void onItemClear();
}
