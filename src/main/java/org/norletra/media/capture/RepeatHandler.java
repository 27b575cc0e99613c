/*
 * Delivers onTick callbacks on the given looper, either once after a delay or repeatedly at a
 * fixed interval, using one message code. postOnce and postRepeating each call stop first, so only
 * one schedule is pending at a time. handleMessage queues the message again after each tick while
 * repeating is set.
 */
package org.norletra.media.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 重复调度器
 */
public class RepeatHandler extends Handler {
	public static final int WHAT_TICK = 0x00;

	/**
	 * 监听接口
	 */
	public interface Listener {
		void onTick();
	}

	private Listener listener;

	private boolean idle;
	private long interval;
	private boolean repeating;

	public RepeatHandler(Looper looper, Listener listener) {
		super(looper);
		this.listener = listener;

		this.idle = true;
		this.repeating = false;
	}

    /*****************************
     | Controls
     *****************************/

	public void stop() {
		//删除待执行的任务
		while (this.hasMessages(WHAT_TICK)) {
			// hasMessages is checked again, so every queued tick is removed before the flags are
			// reset.
			this.removeMessages(WHAT_TICK);
		}

		//重置参数
		this.repeating = false;
		this.idle = true;
	}

	public void postOnce(long delay) {
		this.stop();
		this.idle = false;
		this.repeating = false;

		this.sendEmptyMessageDelayed(WHAT_TICK, delay);
	}

	/**
	 * 循环执行
	 *
	 * @param delay    首次执行的延迟
	 * @param interval 循环执行的时间间隔
	 */
	public void postRepeating(long delay, long interval) {
		this.stop();
		this.idle = false;
		this.interval = interval;
		this.repeating = true;

		this.sendEmptyMessageDelayed(WHAT_TICK, delay);
	}

	/*****************************
	 | Events
	 *****************************/

	@Override
	public void handleMessage(Message msg) {
		if (this.listener != null) {
			this.listener.onTick();
		}

		// 如果是循环的则按间隔继续执行
		if (this.repeating) {
			// The next tick is queued after the listener returns, so the real period is the
			// interval plus the listener's run time.
			this.sendEmptyMessageDelayed(WHAT_TICK, this.interval);
		}
	}

	/**
	 * 检查是否是空闲的
	 *
	 * @return true:空闲
	 */
	public boolean isIdle() {
		return this.idle;
	}

}
