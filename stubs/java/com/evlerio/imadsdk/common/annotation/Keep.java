// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.common.annotation.Keep (outside code, not served):
// marks API kept from shrinking; it has no effect here.
package com.evlerio.imadsdk.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface Keep {
}
