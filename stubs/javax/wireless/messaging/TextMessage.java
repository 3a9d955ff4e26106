/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which no registry serves: only what
 * class GuiTin uses. A message whose payload is text.
 */
package javax.wireless.messaging;

/**
 * JSR 120 also declares getPayloadText; this stub does not.
 */
public interface TextMessage extends Message {

    void setPayloadText(String data);
}
