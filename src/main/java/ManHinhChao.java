/*
 * Splash form that shows the /H.png image centered and starts a thread that waits two seconds,
 * then makes the given text box the current screen through the MIDlet's display.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextBox;

public class ManHinhChao extends Form {
  HenGioSMS sms;
  private TextBox tB;

    public ManHinhChao(HenGioSMS hen_Gio_SMS, TextBox t) {
        super("Phan mem hen gio gui tin nhan");  //Nap dong chu len dau trang.
        sms = hen_Gio_SMS;  //Khoi tao gia tri chu dang dung.
        tB = t;             //Khoi tao gia tri chu dang dung.
        Image anh = null;
        try {
            // If loading fails, anh stays null and an ImageItem with no image is appended.
            anh = Image.createImage("/H.png");
        }
        catch (Exception e) {
            System.out.println("ManHinhChao load image loi: " + e);
        }

        append(new ImageItem(null, anh, ImageItem.LAYOUT_CENTER, null));
        Cho runnable = new Cho();
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public class Cho implements Runnable {
        private final int delay = 2000; // 2s

        public void run() {
            try {
                Thread.sleep(delay);
            } catch (Exception e) {
               System.out.println("ManHinhChao loi anh: " + e);
            }
            // getDisplay returns a value set in startApp before this form is built, so the display
            // is already available here.
            sms.getDisplay().setCurrent(tB);
        }

    }

}
