import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class SymbolTest extends Phone {

    /**
     * In the message box: Them ki tu, Chon on the group, the kind and the symbols; a negative
     * index leaves that choice as it is.
     */
    static String pick(String typed, int group, int kind) throws InterruptedException {
        command(h.next);
        ((TextBox) current()).setString(typed);
        command(h.them);
        if (group >= 0)
            choose(group);
        // Three Chon steps: group, then kind, then the symbols are inserted.
        command(h.chon);
        if (kind >= 0)
            choose(kind);
        command(h.chon);
        command(h.chon);
        return ((TextBox) current()).getString();
    }

    @Test
    public void pickedSymbolsGoIntoMessage() throws Exception {
        // With no choice made, the first group and kind are used; the inserted symbols end with a
        // newline.
        assertEquals(":) :D =))\n", pick("", -1, -1));
        home();
        // Typed text stays in front of the inserted symbols.
        assertEquals("Chuc mung\n:* :-*\n", pick("Chuc mung ", 1, 1));
    }

    @Test
    public void piecesAndCountAgree() {
        String text = "dau[k]mot[k][k]ba";
        String[] pieces = h.util.cat(text, "[k]");
        assertArrayEquals(new String[] { "mot", "", "ba" }, pieces);
        // dem counts exactly the pieces that cat returns.
        assertEquals(pieces.length, h.util.dem(text, "[k]"));
    }
}
