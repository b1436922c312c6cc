// Stands in for xUtils 2's db annotation @NotNull: marks a column that may not be null.
package com.lidroid.xutils.db.annotation;

public @interface NotNull {
}
