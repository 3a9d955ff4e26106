import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator headless (a fresh JVM per test class) and drives its screens;
 * each test begins at the phone-number box that the splash leads to.
 */
public abstract class Phone {

    static HenGioSMS h;

    static TextBox phoneBox;

    @BeforeClass
    public static void start() throws Exception {
        // Record stores are kept in memory, so each test class starts with no saved messages.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "HenGioSMS" });
        h = (HenGioSMS) MIDletBridge.getCurrentMIDlet();
        // The splash switches on another thread after its delay, so poll instead of reading at
        // once.
        waitFor(() -> current() instanceof TextBox);
        phoneBox = (TextBox) current();
    }

    @Before
    public void atPhoneBox() throws InterruptedException {
        home();
    }

    static void home() throws InterruptedException {
        Display.getDisplay(h).setCurrent(phoneBox);
        // Ensures the switch has taken effect before the test reads current().
        idle();
    }

    static Displayable current() {
        return Display.getDisplay(h).getCurrent();
    }

    /** The screen that dismissing the shown alert goes to. */
    static Displayable next() throws Exception {
        // The field is static in this Alert, hence get(null).
        Field f = Alert.class.getDeclaredField("nextDisplayable");
        f.setAccessible(true);
        return (Displayable) f.get(null);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 s, then checks once more before failing.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        if (!done.getAsBoolean())
            throw new AssertionError("timed out on " + current());
    }

    /** Waits until the display has handled what the MIDlet asked of it. */
    static void idle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the display's pending work, so the count-down marks it all done.
        Display.getDisplay(h).callSerially(done::countDown);
        done.await();
    }

    static void command(Command c) throws InterruptedException {
        // Invokes the MIDlet's command listener directly, bypassing the UI.
        h.commandAction(c, current());
        idle();
    }

    /** Picks index in the choice group of the shown form. */
    static void choose(int index) {
        ChoiceGroup choice = (ChoiceGroup) ((Form) current()).get(0);
        // In MIDP, setting a selection from code does not notify listeners, so itemStateChanged is
        // called by hand.
        choice.setSelectedIndex(index, true);
        h.itemStateChanged(choice);
    }

    static Date in(long ms) {
        return new Date(System.currentTimeMillis() + ms);
    }

    /** From the phone-number box: number, Tiep, message, Tiep, time, Gui tin; gives the time form. */
    static Form send(String number, String text, Date when) throws InterruptedException {
        phoneBox.setString(number);
        command(h.next);
        ((TextBox) current()).setString(text);
        command(h.next);
        Form timeForm = (Form) current();
        ((DateField) timeForm.get(0)).setDate(when);
        command(h.send);
        return timeForm;
    }
}
