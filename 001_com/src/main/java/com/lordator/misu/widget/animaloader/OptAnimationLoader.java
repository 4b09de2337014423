package com.lordator.misu.widget.animaloader;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 读取动画资源（set/alpha/scale/translate/rotate）。
 */
public class OptAnimationLoader {

	public static Animation loadAnimation(Context context, int id) {
		return AnimationUtils.loadAnimation(context, id);
	}
}
