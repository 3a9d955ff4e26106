/*
 * Checks scheduled sending by reading what the sms protocol class prints, "SMS to <number>:
 * <text>", on standard output captured in out. The static out keeps growing across this class's
 * tests, so each test looks for its own distinct texts.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

public class SendTest extends Phone {

    /** What the SMS stand-in prints. */
    static ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeClass
    public static void capture() {
        // Autoflush makes each println reach out at once.
        System.setOut(new PrintStream(out, true));
    }

    @Test
    public void messageSentAtChosenTime() throws Exception {
        // The message is due 1500 ms ahead, so right after sending only the confirmation alert
        // shows and nothing is printed.
        send("0901234567", "Chuc mung sinh nhat", in(1500));
        assertSame(h.alert, current());
        assertTrue(h.alert.getString().startsWith("Tin nhan se duoc gui vao luc: "));
        assertFalse(out.toString().contains("Chuc mung sinh nhat"));
        home();
        send("0907654321", "Hen gap lai", in(2000));
        waitFor(() -> "Tin nhan gui thanh cong".equals(h.alert.getString()));
        // The first message was due 500 ms before this one, so it must be printed by now.
        waitFor(() -> out.toString().contains("SMS to 0907654321: Hen gap lai\n"));
        assertTrue(out.toString().contains("SMS to 0901234567: Chuc mung sinh nhat\n"));
    }

    @Test
    public void emptyNumberFails() throws Exception {
        send("", "Khong co so", in(500));
        waitFor(() -> "Tin nhan gui that bai".equals(h.alert.getString()));
        assertFalse(out.toString().contains("Khong co so"));
    }

    @Test
    public void pastOrNoTimeIsRefused() throws Exception {
        // Null means no time was chosen; the other is one minute (60000 ms) in the past.
        Date[] times = { null, in(-60000) };
        for (int i = 0; i < times.length; i++) {
            home();
            Form timeForm = send("0901234567", "Sai gio " + i, times[i]);
            waitFor(() -> h.alert.getString().startsWith("Thoi gian gui khong hop le"));
            assertSame(h.alert, current());
            // Dismissing the alert returns to the time form, so another time can be picked.
            assertSame(timeForm, next());
        }
        // Gives a send fired for a past time half a second to print before checking.
        Thread.sleep(500);
        assertFalse(out.toString().contains("Sai gio"));
    }
}
