// Stand-in for the video editor module's filter chain (com.example.cj.videoeditor, not to be had):
// the GPUImage filters CameraView draws the camera preview with. Beauty level 0 draws the frames
// as they are; levels 1-5 smooth the skin (bilateral blur, stronger with each level) and brighten
// it a little.
package com.example.cj.videoeditor.filter;

import com.example.cj.videoeditor.filter.type.FilterType;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class FilterGroup extends GPUImageFilterGroup {

    private final FilterType type;

    public FilterGroup(int beautyLevel) {
        if (beautyLevel <= 0) {
            type = FilterType.NONE;
            addFilter(new GPUImageFilter());
        } else {
            type = FilterType.BEAUTY;
            addFilter(new GPUImageBilateralBlurFilter(10.0f - 1.5f * beautyLevel));
            addFilter(new GPUImageBrightnessFilter(0.02f * beautyLevel));
        }
    }

    public FilterType getType() {
        return type;
    }

    public interface FilterChangeListener {
        void onFilterChanged(FilterType filterType);
    }
}
