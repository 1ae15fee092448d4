// Stand-in for the IM SDK (io.rong.*): marks a message item provider with the content class it
// shows and how the message list lays the item out.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** Show the sender's name beside the item. */
    boolean showPortrait() default true;

    /** Centre the item instead of placing it by direction (notices). */
    boolean centerInHorizontal() default false;

    /** Leave the item out of the list. */
    boolean hide() default false;

    /** Show the sending state under the item. */
    boolean showProgress() default true;

    /** Prefix the conversation-list summary with the sender's name. */
    boolean showSummaryWithName() default true;

    boolean showReadState() default false;
}
