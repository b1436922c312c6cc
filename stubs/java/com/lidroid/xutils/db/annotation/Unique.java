// Stands in for xUtils 2's db annotation @Unique: marks a column whose values are unique.
package com.lidroid.xutils.db.annotation;

public @interface Unique {
}
