/*
 * Callback receiving a TalbevelTopicWebView with its new and previous x and y scroll positions.
 */
package com.talbevel.app.interfaces;

import com.talbevel.app.topichighlight.TalbevelTopicWebView;

public interface ScrollViewListener {
     void onScrollChanged(TalbevelTopicWebView scrollView,
                          int x, int y, int oldx, int oldy);
}
