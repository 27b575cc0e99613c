package org.norletra.adapter.touch;

/**
 * 这是处理触摸移动的处理程序时RecylcerView的适配器必须实现,或者至少提供类似的公共方法交互。
 */
public interface ItemTouchHelperAdapter {

    /**
     * 交互时调用移动项目
     * @param fromPosition 原项的索引 。
     * @param toPosition 更新项目的索引。
     * @返回代表是否成功项目移动。
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 交互调用
     * @param position 调用的索引
     */
    void onItemDismiss(int position);
}
