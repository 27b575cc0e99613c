package org.norletra.audio.recorder;

import org.norletra.record.RecordState;

/**
 * Used in this order: setOutputPath, prepare, start, stop. start returns false when prepare
 * could not open the file.
 */
public interface Recorder {

    /**
     * 准备
     */
    void prepare();

    /**
     * 开始
     */
    boolean start();

    /**
     * 停止
     */
    void stop();

    /**
     * 释放
     */
    void release();

    /**
     * 设置文件路径
     */
    void setOutputPath(String outputFile);

    /**
     * 获取结果数据
     */
    boolean hasData();

    /**
     * 获取状态
     */
    RecordState getState();

    /**
     * 获取最大波形高度
     */
    int getMaxAmplitude();
}
