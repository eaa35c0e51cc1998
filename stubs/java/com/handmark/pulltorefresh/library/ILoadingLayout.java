// Small working replacement for the pull-to-refresh library's ILoadingLayout: the labels shown
// while pulling, past the release point, and while refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
