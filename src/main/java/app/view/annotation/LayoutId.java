package app.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout resource a view class inflates (read at run time by ViewVisibility.layoutId).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutId {
    /**
     * The layout resource id; RUNTIME retention is what lets reflection read it.
     */
    int value();
}
