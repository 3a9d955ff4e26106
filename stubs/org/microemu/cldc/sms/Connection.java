/*
 * Stand-in for the phone's SMS service: the "sms" protocol for MicroEmulator, whose Connector
 * opens "sms://<number>" through this class. It refuses an address that is not a phone number
 * and delivers a sent text message by printing "SMS to <number>: <text>" on standard output.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    private String number;

    public javax.microedition.io.Connection open(String name) throws IOException {
        number = name.substring(name.indexOf("://") + 3);
        int i = number.startsWith("+") ? 1 : 0;
        if (i == number.length())
            throw new IllegalArgumentException("not a phone number: " + number);
        for (; i < number.length(); i++)
            if (!Character.isDigit(number.charAt(i)))
                throw new IllegalArgumentException("not a phone number: " + number);
        return this;
    }

    public Message newMessage(String type) {
        // The type is ignored; JSR 120 throws IllegalArgumentException for an unknown type.
        return new Text();
    }

    public void send(Message msg) throws IOException {
        System.out.println("SMS to " + number + ": " + ((Text) msg).text);
    }

    public void close() {
    }

    static class Text implements TextMessage {
        String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
