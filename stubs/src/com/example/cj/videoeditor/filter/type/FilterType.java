// Stand-in for the video editor module's filter kinds (com.example.cj.videoeditor, not to be had):
// the camera preview is either plain or smoothed by the beauty filter.
package com.example.cj.videoeditor.filter.type;

public enum FilterType {
    NONE,
    BEAUTY
}
