import java.util.Date;

/**
 * Tinh thoi gian cho truoc khi gui tin.
 */
public class DemGio {

    /**
     * So mili giay tu bay gio den when; am khi when la null (chua chon gio) hoac da qua.
     */
    public long conLai(Date when) {
        if (when == null)
            return -1;
        // Example: a time 1500 ms ahead gives about 1500; a past time gives a negative value.
        return when.getTime() - System.currentTimeMillis();
    }
}
