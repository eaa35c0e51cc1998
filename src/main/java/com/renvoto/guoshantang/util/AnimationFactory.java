/*
 * Builds loading spinners; each call returns a new animation, so views never share one animation's
 * timing state.
 */
package com.renvoto.guoshantang.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画工具类
 */
public class AnimationFactory {

	/**
	 * 加载中的旋转动画：绕自身中心匀速转一圈用时duration毫秒，无限重复
	 */
	public static Animation createLoadingAnimation(long duration) {
		RotateAnimation animation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		// Linear speed keeps each turn even and avoids a slow-down at every loop; with a duration
		// of 1000 the view turns once per second.
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		return animation;
	}
}
