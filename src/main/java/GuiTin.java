import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Gui mot tin nhan SMS qua Wireless Messaging API (JSR 120).
 */
public class GuiTin {

    /**
     * Gui text toi so phone; true khi da gui, false khi co loi (ca so khong hop le).
     */
    public boolean gui(String phone, String text) {
        MessageConnection conn = null;
        try {
            // Any exception, including a refused number, lands in the catch and gives false.
            conn = (MessageConnection) Connector.open("sms://" + phone);
            TextMessage msg = (TextMessage) conn
                    .newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(text);
            conn.send(msg);
            return true;
        } catch (Exception e) {
            System.out.println("GuiTin loi: " + e);
            return false;
        } finally {
            // Runs after either return; a failing close is ignored so it cannot change the result.
            try {
                if (conn != null)
                    conn.close();
            } catch (Exception e) {
            }
        }
    }
}
