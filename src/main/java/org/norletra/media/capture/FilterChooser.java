package org.norletra.media.capture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * The camera demo's filter list, and the strength of the chosen filter from a 0-100 slider.
 */
public class FilterChooser {

    private static final String[] NAMES = {"原图", "对比度", "亮度", "饱和度", "锐化", "怀旧", "黑白"};

    public interface FilterSelectionListener {
        void onFilterChosen(GPUImageFilter filter);
    }

    public static void showDialog(Activity activity, final FilterSelectionListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("选择滤镜")
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFilterChosen(createFilter(which));
                    }
                })
                .show();
    }

    private static GPUImageFilter createFilter(int index) {
        switch (index) {
            case 1:
                return new GPUImageContrastFilter(1.0f);
            case 2:
                return new GPUImageBrightnessFilter(0.0f);
            case 3:
                return new GPUImageSaturationFilter(1.0f);
            case 4:
                return new GPUImageSharpenFilter(0.0f);
            case 5:
                return new GPUImageSepiaToneFilter(1.0f);
            case 6:
                return new GPUImageGrayscaleFilter();
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Filters without a strength ignore the slider.
     */
    public static class FilterIntensityController {
        private final GPUImageFilter filter;

        public FilterIntensityController(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * @param percent 0-100, the middle (50) is the filter's plain setting where it has one
         */
        public void adjust(int percent) {
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percent, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageSepiaToneFilter) {
                ((GPUImageSepiaToneFilter) filter).setIntensity(range(percent, 0.0f, 2.0f));
            }
        }

        private static float range(int percent, float start, float end) {
            return start + (end - start) * percent / 100.0f;
        }
    }
}
