// Stand-in for the IM SDK's message-type annotation (io.rong.imlib.MessageTag): names a content type and
// says whether the client stores it (ISPERSISTED) and counts it as unread when it arrives (ISCOUNTED).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Kept in the local store. */
    int ISPERSISTED = 1;
    /** Kept and counted as unread on arrival. */
    int ISCOUNTED = 2;

    String value();

    int flag() default ISPERSISTED | ISCOUNTED;
}
