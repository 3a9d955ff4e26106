/*
 * Checks that sent messages are saved, listed and opened, and that the save setting switches
 * saving off and on. Each test builds on sendAndList, which returns to the phone box, sends, opens
 * the saved list and waits for its last entry.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class SavedTest extends Phone {

    /** Sends, then opens "Xem cac tin da gui" once the list holds last; gives the list. */
    static ChoiceGroup sendAndList(String number, String text, String last)
            throws InterruptedException {
        home();
        // One hour ahead (3600000 ms) is a valid time that does not arrive while the test runs.
        send(number, text, in(3600000));
        command(h.xem);
        ChoiceGroup list = (ChoiceGroup) ((Form) current()).get(0);
        // The list may fill after the form shows, so this polls, up to about ten seconds.
        waitFor(() -> list.size() > 0 && last.equals(list.getString(list.size() - 1)));
        return list;
    }

    @Test
    public void sentMessagesAreListedAndOpened() throws Exception {
        sendAndList("0901111111", "Tin thu nhat", "Gui toi so: 0901111111");
        ChoiceGroup list = sendAndList("0902222222", "Tin thu hai", "Gui toi so: 0902222222");
        int n = list.size();
        // Positions count from the end because the other test may already have added entries.
        assertEquals("Gui toi so: 0901111111", list.getString(n - 2));
        choose(n - 1);
        command(h.tin);
        assertEquals("Noi dung:\nTin thu hai", ((StringItem) ((Form) current()).get(0)).getText());
    }

    @Test
    public void settingTurnsSavingOffAndOn() throws Exception {
        command(h.set);
        choose(1);
        ChoiceGroup list = sendAndList("0903333333", "Khong luu", "Dang o che do khong luu tin nhan");
        // With saving off, the list holds only the notice line.
        assertEquals(1, list.size());
        home();
        command(h.set);
        choose(0);
        list = sendAndList("0904444444", "Luu lai", "Gui toi so: 0904444444");
        // The message sent while saving was off must not have been stored.
        for (int i = 0; i < list.size(); i++)
            assertNotEquals("Gui toi so: 0903333333", list.getString(i));
    }
}
