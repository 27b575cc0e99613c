// Stand-in for the video editor module's butterknife-style R2 class (com.example.cj.videoeditor,
// not to be had): each constant names the resource of the same name in the app's R
// (com.wannengbxq.qwer.R), looked up by name so this class builds before those resources exist.
package com.example.cj.videoeditor;

public final class R2 {

    private static int find(String type, String name) {
        try {
            return Class.forName("com.wannengbxq.qwer.R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    public static final class id {
        public static final int tipsLoding = find("id", "tipsLoding");
        public static final int title = find("id", "title");
    }

    public static final class layout {
        public static final int t_loading = find("layout", "t_loading");
    }

    public static final class style {
        public static final int dialog_style = find("style", "dialog_style");
    }
}
