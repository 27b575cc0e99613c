/*
 * Stand-in for youth Banner's OnBannerListener (no registry serves the library): told which page
 * was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
