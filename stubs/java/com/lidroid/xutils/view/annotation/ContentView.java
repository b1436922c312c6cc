// Stands in for xUtils 2's @ContentView: the layout that ViewUtils.inject(Activity) sets as the content view.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
	int value();
}
