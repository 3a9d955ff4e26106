/*
 * Lets the user enter a phone number and a message, optionally decorate the message with symbols
 * picked from grouped lists read from the resource /kitu.txt, choose a date and time, and then
 * schedule the message on a background thread. That thread records the message in the KhoTin store
 * when saving is on, sleeps until the chosen moment and hands phone and text to GuiTin.gui,
 * showing an alert with the boolean outcome. Screens are chained in commandAction, which switches
 * on the current displayable, while itemStateChanged reacts to selections. The symbol tables and
 * the saveOn flag are shared between the constructor, the handlers and the sending thread.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class HenGioSMS extends
        MIDlet implements
        CommandListener, Runnable, ItemStateListener {

    Display midletDisplay;

    GuiTin cSend;

    DemGio bGio;

    KhoTin dRS;

    TapTin util;

    private TextBox textMsg, textPhone;

    private Form formTime, formView, formList, formGroup, formKind, formSymbol,
            formSettings;

    private ChoiceGroup listSaved, groupChoice, kindChoice, saveChoice;

    private DateField dateField;

    private StringItem sentItem, symbolItem;

    private String[] symbols, kinds, groups;

    /**
     * lastGroup, lastKind and lastSaved hold the previously seen selections, so capNhatKiTu and
     * xemTin can tell which choice actually changed; all start at 0, matching the initial
     * selections.
     */
    private int groupCount, lastGroup, lastKind, lastSaved;

    /**
     * kindStart[g] is the first index in kinds and symbols belonging to group g, and
     * kindStart[groupCount] is the total count, so group g spans kindStart[g] up to but excluding
     * kindStart[g+1]; for groups with 2 and 1 kinds it holds {0, 2, 3}.
     */
    private int[] kindStart;

    /**
     * When true, each scheduled message is written to dRS and the saved list is rebuilt; the
     * settings form toggles it.
     */
    boolean saveOn;

    private String[] savedItems = null;

    Alert alert = new Alert(null, null, null, AlertType.INFO);

    Alert aAbout = new Alert("About",

    "Day la phan mem hen gio gui tin nhan duoc bien tap boi Le Minh Khoa"
            + "\n\n Moi van de xin lien he: \n lienhe1@mail.example \n lienhe2@mail.example \n Phien ban HenGioSMS 1.05 Ngay 6 thang 10 nam 2008",
            null, AlertType.INFO);

    Alert aHelp = new Alert(
            "Giup do",
            "Chuong tring hen gio gui tin nhan duoc phat trien boi Le Minh Khoa\n Voi phan mem nay ban co the gui tin nhan cho ban be, nguoi than kem theo nhung bieu tuong vui theo ngay gio nhat dinh ma ban da dinh san\n Vi du: vao ngay sinh nhat cua ban gai, ban muon gui mot tin chuc mung vao dung gio ma ban gai sinh ra thi ban chi can hen den dung gio do, phan mem se tu dong gui tin chuc mung ho ban.\n Phien ban HenGioSMS 1.05\n Xin chan thanh cam on!",
            null, AlertType.INFO);

    /* parameter: label, commandtype, priority */
    public Command send = new Command("Gui tin",
            Command.OK, 1),

    xem = new Command("Xem cac tin da gui", Command.SCREEN, 1), set = new Command(
            "Cai dat", Command.SCREEN, 1), about = new Command("About",
            Command.HELP, 1), help = new Command("Giup do",
            Command.HELP, 1), exit = new Command("Thoat", Command.EXIT, 1),
            next = new Command("Tiep", Command.OK, 1), back = new Command(
                    "Tro lai", Command.BACK, 1), tin = new Command(
                    "Xem tin", Command.OK, 1), chon, them = new Command(
                    "Them ki tu", Command.SCREEN, 1);

    public HenGioSMS() {

        chon = new Command("Chon", Command.OK, 1);
        symbolItem = new StringItem(null, null);
        // The message box accepts at most 160 characters, which also limits how many symbols can
        // be appended later.
        textMsg = new TextBox("Nhap tin:", "", 160, TextField.ANY);
        textPhone = new TextBox("Nhap so phone:", "", 12, TextField.PHONENUMBER);
        textMsg.addCommand(next);
        textMsg.addCommand(them);
        textMsg.addCommand(xem);
        textMsg.addCommand(set);
        textMsg.addCommand(about);
        textMsg.addCommand(help);
        textMsg.addCommand(back);
        textMsg.addCommand(exit);

        textPhone.addCommand(next);
        textPhone.addCommand(xem);
        textPhone.addCommand(set);
        textPhone.addCommand(about);
        textPhone.addCommand(help);
        textPhone.addCommand(exit);

        /*
         * Binh thuong se xuat hien form textMsg dau tien nhung do o ManHinhChao da
         * thuc hien dong lenh setcurrent ben form textPhone roi.
         */
        textMsg.setCommandListener(this);
        textPhone.setCommandListener(this);

        bGio = new DemGio();

        dateField = new DateField("Thoi gian gui tin la:", DateField.DATE_TIME);
        formTime = new Form(" Hen gio:");
        formTime.append(dateField);
        formTime.addCommand(send);
        formTime.addCommand(back);
        formTime.addCommand(exit);
        formTime.setCommandListener(this);
        formTime.setItemStateListener(this);
        listSaved = new ChoiceGroup(null, Choice.EXCLUSIVE);
        formList = new Form("Cac tin da gui:", new Item[] { listSaved });
        formList.addCommand(tin);
        formList.addCommand(back);
        formList.addCommand(exit);
        formList.setItemStateListener(this);
        formList.setCommandListener(this);

        sentItem = new StringItem(null, null);
        formView = new Form("Tin nhan da gui",
                new Item[] { sentItem });
        formView.addCommand(back);
        formView.addCommand(exit);
        formView.setItemStateListener(this);
        formView.setCommandListener(this);
        util = new TapTin();
        // Must run before the choice groups are filled, because the loops below read groupCount,
        // groups, kinds, symbols and kindStart that it sets.
        docKiTu();
        groupChoice = new ChoiceGroup("Nhom ki tu: ",
                Choice.EXCLUSIVE);
        kindChoice = new ChoiceGroup("Kieu ki tu: ",
                Choice.EXCLUSIVE);
        for (int i = 0; i < groupCount; i++)
            groupChoice.append(groups[i], null);
        // Only group 0's kinds are listed at start; with no group in the file kindStart has length
        // 1 and reading kindStart[1] throws.
        for (int i = kindStart[0]; i < kindStart[1]; i++)
            kindChoice.append(kinds[i], null);
        // Showing symbols[0] matches the default selection of group 0, kind 0.
        symbolItem.setText(symbols[0]);
        formGroup = new Form("Goi bieu tuong vui:",
                new Item[] { groupChoice });
        formGroup.addCommand(chon);
        formGroup.addCommand(back);
        formGroup.setItemStateListener(this);
        formGroup.setCommandListener(this);
        formKind = new Form("Nhom bieu tuong vui:",
                new Item[] { kindChoice });
        formKind.addCommand(chon);
        formKind.addCommand(back);
        formKind.setItemStateListener(this);
        formKind.setCommandListener(this);
        formSymbol = new Form("Bieu tuong vui:",
                new Item[] { symbolItem });
        formSymbol.addCommand(chon);
        formSymbol.addCommand(back);
        formSymbol.setItemStateListener(this);
        formSymbol.setCommandListener(this);
        dRS = new KhoTin();

        /***********
         * true: lam viec binh thuong (co luu tin) false: khong luu
         **********/
        saveOn = true;

        // Opening the store and filling listSaved here makes earlier records visible before the
        // first send.
        if (saveOn) {
            dRS.mo();
            luu();
        }
        saveChoice = new ChoiceGroup("Co luu tin nhan khong: ",
                Choice.EXCLUSIVE);
        saveChoice.append("Luu tin", null);
        saveChoice.append("Khong luu", null);
        formSettings = new Form("Cai dat",
                new Item[] { saveChoice });
        formSettings.addCommand(back);
        formSettings.setItemStateListener(this);
        formSettings.setCommandListener(this);
    }

    public void startApp() throws MIDletStateChangeException {
        midletDisplay = Display.getDisplay(this);

        // The splash screen receives textPhone so it can switch to phone entry itself after its
        // delay.
        ManHinhChao lf = new ManHinhChao(this, textPhone);
        midletDisplay.setCurrent(lf);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        exit();
    }

    public Display getDisplay() {
        return midletDisplay;
    }

    public void exit() {
        notifyDestroyed();
    }

    /**
     * Splits the file content on "[nhom]" into group chunks; each chunk's first line is the group
     * name and the rest is split on "[kieu]" into kinds, whose first line is the kind name and
     * whose remainder, untrimmed, is the symbol text. symbols and kinds are sized from the count
     * of "[kieu]" in the whole content, and ii keeps running across groups so indexes are global.
     */
    public void docKiTu() {
        String content = TapTin.doc("/kitu.txt");
        String[] k = util.cat(content,
                "[nhom]");
        symbols = new String[util.dem(content,
                "[kieu]")];
        kinds = new String[symbols.length];
        groupCount = k.length;
        groups = new String[groupCount];
        kindStart = new int[groupCount + 1];

        int ii = 0;
        int jj = 0;
        for (jj = 0; jj < groupCount; jj++) {
            // Each group chunk needs a newline; without one indexOf returns -1 and substring(0,
            // -1) throws.
            int iPos = k[jj].indexOf('\n');
            groups[jj] = k[jj].substring(0, iPos).trim();

            String[] s1 = util.cat(k[jj].substring(iPos + 1),
                    "[kieu]");
            kindStart[jj] = ii;
            for (int i = 0; i < s1.length; i++) {
                iPos = s1[i].indexOf('\n');
                kinds[ii] = s1[i].substring(0, iPos).trim();
                symbols[ii++] = s1[i].substring(iPos + 1);
            }
        }
        // After the loop jj equals groupCount, so this writes the closing sentinel used as the end
        // of the last group.
        kindStart[jj] = ii;
    }

    /**
     * A group change rebuilds the kind list, shows the group's first symbol and resets lastKind to
     * 0; only otherwise is a kind change examined, mapping the local kind index to a global one by
     * adding kindStart of the group. With kindStart {0, 2, 3}, group 1 and kind 0 give symbols[2].
     */
    public void capNhatKiTu() {
        if (lastGroup != groupChoice.getSelectedIndex()) {
            lastGroup = groupChoice.getSelectedIndex();
            int iGroup = groupChoice.getSelectedIndex();
            kindChoice.deleteAll();
            for (int i = kindStart[iGroup]; i < kindStart[iGroup + 1]; i++)
                kindChoice.append(kinds[i], null);
            symbolItem.setText(symbols[kindStart[iGroup]]);
            lastKind = 0;
        } else if (lastKind != kindChoice.getSelectedIndex()) {
            int iGroup = groupChoice.getSelectedIndex();
            lastKind = kindChoice.getSelectedIndex();
            int iKind = kindChoice.getSelectedIndex() + kindStart[iGroup];
            symbolItem.setText(symbols[iKind]);
        }
    }

    public void xemTin() {
        if (lastSaved != listSaved.getSelectedIndex())
            lastSaved = listSaved.getSelectedIndex();
        // The record is looked up by the list entry's display string and its content written into
        // sentItem.
        dRS.xem(listSaved.getString(lastSaved), sentItem);
    }

    /**
     * Rebuilds listSaved from dRS.rsR(); if that returns null the length access throws, the
     * exception is only logged and the list stays empty.
     */
    public void luu() {
        listSaved.deleteAll();
        savedItems = dRS.rsR();
        try {
            for (int i = 0; i < savedItems.length; i++)
                listSaved.append(savedItems[i], null);
        } catch (Exception e) {
            System.err.println("HenGio nhap:" + e.toString());
        }
    }

    /**
     * Runs on the thread started by the send command, so sleeping here keeps the user interface
     * responsive; phone and text are read once at the start and later edits do not affect this
     * message.
     */
    public void run() {
        String text = textMsg.getString();
        String phone = textPhone.getString();

        if (saveOn) {
            // The record is stored before the wait, so the saved list shows the message even if
            // the wait or the send never finishes.
            dRS.rsW("Gui toi so: " + phone, "Noi dung:\n" + text);
            luu();
        } else
            listSaved.append("Dang o che do khong luu tin nhan", null);

        // A negative delay means the chosen time is not acceptable to DemGio.conLai; zero sends at
        // once.
        long delayMs = bGio.conLai(dateField.getDate());

        if (delayMs >= 0) {
            // Any exception from sleeping or sending is caught with no alert shown, and the thread
            // simply ends.
            try {
                Thread.sleep(delayMs);
                cSend = new GuiTin();
                if (cSend.gui(phone, text)) {
                    alert.setString("Tin nhan gui thanh cong");
                    // Display.getDisplay is static, so calling it through midletDisplay returns
                    // the display for this MIDlet; the alert then returns to phone entry.
                    midletDisplay.getDisplay(this).setCurrent(alert,
                            textPhone);
                } else {
                    alert.setString("Tin nhan gui that bai");
                    midletDisplay.getDisplay(this).setCurrent(alert,
                            textPhone);
                }
            } catch (Exception e) {
            }
        }

        else {
            // The user is sent back to the time form to pick another moment.
            alert.setString("Thoi gian gui khong hop le \n De nghi nhap lai thoi gian gui");
            midletDisplay.getDisplay(this).setCurrent(alert,
                    formTime);
        }

    }

    public void itemStateChanged(Item item) {
        if (item == groupChoice || item == kindChoice)
            capNhatKiTu();
        else if (item == listSaved)
            xemTin();
        else if (item == saveChoice)
            switch (saveChoice.getSelectedIndex()) {
            // Reopens the store; the list is refilled only at the next send, when run calls luu.
            case 0:
                dRS.mo();// luu tin nhan
                saveOn = true;
                break;
            case 1:
                // Closes the store and empties the list, so nothing is shown or recorded until
                // saving is turned back on.
                dRS.dong();// khong luu tin
                listSaved.deleteAll();
                saveOn = false;
                break;
            }
    }

    /**
     * The first chain handles navigation per screen; the second chain at the end runs for every
     * screen, so view, settings, about, help and exit work from any screen that carries them.
     */
    public void commandAction(Command v, Displayable s) {
        if (s == textPhone) {
            if (v == next)
                midletDisplay.getDisplay(this).setCurrent(textMsg);
        }

        else if (s == textMsg) {
            if (v == back)
                midletDisplay.getDisplay(this).setCurrent(textPhone);

            else if (v == next)
                midletDisplay.getDisplay(this).setCurrent(formTime);

            else if (v == them)
                midletDisplay.getDisplay(this).setCurrent(formGroup);
        }

        else if (s == formGroup) {
            if (v == back)
                midletDisplay.getDisplay(this).setCurrent(textPhone);
            else if (v == chon)
                midletDisplay.getDisplay(this).setCurrent(formKind);
        }

        else if (s == formKind) {
            if (v == back)
                midletDisplay.getDisplay(this).setCurrent(formGroup);
            else if (v == chon)
                midletDisplay.getDisplay(this).setCurrent(formSymbol);
        }

        else if (s == formSymbol) {
            if (v == back)
                midletDisplay.getDisplay(this).setCurrent(formKind);
            else if (v == chon) {
                // The chosen symbol becomes the whole message if the box is empty, otherwise it is
                // appended on a new line; TextBox.setString throws if the result exceeds 160
                // characters.
                String sText = textMsg.getString().trim();
                if (sText.length() == 0)
                    sText = symbolItem.getText();
                else
                    sText = sText + '\n' + symbolItem.getText();
                textMsg.setString(sText);
                midletDisplay.getDisplay(this).setCurrent(textMsg);
            }
        }

        else if (s == formTime) {
        	// A new thread is created on every command here but started only for send, so each
        	// send schedules an independent message and several may wait at once.
        	Thread thread = new Thread(this);
            if (v == send) { 
                alert.setString("Tin nhan se duoc gui vao luc: "
                        + dateField.getDate());
                // The shared alert keeps the FOREVER timeout for its later uses in run, so those
                // alerts also stay until dismissed.
                alert.setTimeout(Alert.FOREVER);
                midletDisplay.getDisplay(this).setCurrent(alert, formTime);
                // Started after the alert is set, so run's later alerts replace this one.
                thread.start();
            } else if (v == back)
                midletDisplay.getDisplay(this).setCurrent(textMsg);
        }

        else if (s == formList) {
            if (v == back)
                midletDisplay.getDisplay(this).setCurrent(textPhone);
            else if (v == tin)
                midletDisplay.getDisplay(this).setCurrent(formView);
        }

        else if (s == formView) {
            if (v == back)
                midletDisplay.getDisplay(this).setCurrent(formList);
        }

        else if (s == formSettings) {
            if (v == back)
                midletDisplay.getDisplay(this).setCurrent(textPhone);
        }

        // Handled separately from the chain above, so these commands act even when the
        // screen-specific branch already matched.
        if (v == xem)
            midletDisplay.getDisplay(this).setCurrent(formList);
        else if (v == about) {
            aAbout.setTimeout(Alert.FOREVER);
            midletDisplay.getDisplay(this).setCurrent(aAbout, textPhone);
        } else if (v == set)
            midletDisplay.getDisplay(this).setCurrent(formSettings);
        else if (v == help) {
            aHelp.setTimeout(Alert.FOREVER);
            midletDisplay.getDisplay(this).setCurrent(aHelp, textPhone);
        } else if (v == exit)
            exit();

    }
}
