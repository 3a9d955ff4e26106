import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Doc tap tin ki tu trong jar va cat noi dung theo dau hieu ("[nhom]", "[kieu]").
 */
public class TapTin {

    /**
     * Toan bo noi dung tap tin path trong jar, doc theo UTF-8.
     */
    public static String doc(String path) {
        try {
            // A missing resource gives null, so the read throws and an empty string is returned.
            InputStream in = TapTin.class.getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int c;
            // Bytes are decoded only at the end, so multi-byte UTF-8 characters are never split.
            while ((c = in.read()) != -1)
                out.write(c);
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            System.out.println("TapTin doc loi: " + e);
            return "";
        }
    }

    /**
     * Cac doan nam sau moi lan xuat hien cua marker, moi doan den lan xuat hien ke tiep hoac den
     * het text; phan truoc marker dau tien bi bo.
     */
    public String[] cat(String text, String marker) {
        // Sized by dem, which steps the same way as this loop, so every slot is filled.
        String[] k = new String[dem(text, marker)];
        int pos = text.indexOf(marker);
        for (int i = 0; i < k.length; i++) {
            int start = pos + marker.length();
            pos = text.indexOf(marker, start);
            // Example: "dau[k]mot[k][k]ba" with "[k]" gives "mot", "" and "ba".
            k[i] = (pos < 0) ? text.substring(start) : text.substring(start, pos);
        }
        return k;
    }

    /**
     * So lan marker xuat hien trong text.
     */
    public int dem(String text, String marker) {
        int n = 0;
        // The search resumes after the whole match, so overlaps count once: "aaa" with "aa" gives
        // 1.
        for (int pos = text.indexOf(marker); pos >= 0; pos = text.indexOf(marker,
                pos + marker.length()))
            n++;
        return n;
    }
}
