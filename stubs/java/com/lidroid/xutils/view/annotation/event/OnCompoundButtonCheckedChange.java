// Stands in for xUtils 2's @OnCompoundButtonCheckedChange: ViewUtils.inject makes the method (CompoundButton, boolean) the checked-change handler of these buttons.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnCompoundButtonCheckedChange {
	int[] value();
}
