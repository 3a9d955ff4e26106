/*
 * Checks the first screen's title, that About and Help alerts return to the phone box, and that
 * Exit ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest extends Phone {

    @Test
    public void splashThenPhoneBoxAboutHelpAndExit() throws Exception {
        assertEquals("Nhap so phone:", phoneBox.getTitle());
        command(h.about);
        assertSame(h.aAbout, current());
        assertSame(phoneBox, next());
        command(h.help);
        assertSame(h.aHelp, current());
        assertSame(phoneBox, next());
        // Called directly, without idle(), then checked by MicroEmulator no longer reporting this
        // MIDlet as current.
        h.commandAction(h.exit, phoneBox);
        assertNotSame(h, MIDletBridge.getCurrentMIDlet());
    }
}
