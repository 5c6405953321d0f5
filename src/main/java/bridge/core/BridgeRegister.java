/*
 * Marks a type to be registered under targetName, as NORMAL unless type says otherwise. It is kept
 * in class files but not visible at runtime.
 */
package bridge.core;

import com.quanovan.bridge_annotation.enums.BridgeType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface BridgeRegister {
    String targetName();
    BridgeType type() default BridgeType.NORMAL;
}
