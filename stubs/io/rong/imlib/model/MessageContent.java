// Stand-in for the RongCloud IM SDK (an IM service; not served by any registry): the body of a message.
package io.rong.imlib.model;

public abstract class MessageContent {
}
