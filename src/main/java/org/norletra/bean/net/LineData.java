package org.norletra.bean.net;

import java.util.List;

/**
 * A line-library asset file: {"data":[LineBean...]}.
 */
public class LineData {
    private List<LineBean> data;

    public List<LineBean> getData() {
        return data;
    }
}
