/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which no registry serves: only what
 * class GuiTin uses. The connection that Connector.open("sms://<number>") gives.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Unlike JSR 120, this stub has no receive, listener or binary-message members.
 */
public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
