/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which no registry serves: only what
 * class GuiTin uses. A message that a MessageConnection sends.
 */
package javax.wireless.messaging;

/**
 * JSR 120 declares getAddress, setAddress and getTimestamp here; this stub declares none.
 */
public interface Message {
}
