// Stands in for xUtils 2's @OnClick: ViewUtils.inject makes the method (View) the click handler of these views.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
