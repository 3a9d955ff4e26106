import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

/**
 * Luu cac tin da gui trong RecordStore; moi ban ghi giu nhan (label) va noi dung (body). Khi kho
 * dang dong thi cac ham khong lam gi.
 */
public class KhoTin {

    /**
     * Null means closed; every public method checks this first and then does nothing.
     */
    private RecordStore rs = null;

    /** Mo kho, tao moi neu chua co. */
    public void mo() {
        try {
            // If opening fails, rs keeps its previous value and the error is only logged.
            rs = RecordStore.openRecordStore("HenGioSMS", true);
        } catch (Exception e) {
            System.out.println("KhoTin mo loi: " + e);
        }
    }

    /** Dong kho. */
    public void dong() {
        try {
            if (rs != null)
                rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("KhoTin dong loi: " + e);
        }
        // Cleared even when closing fails, so the store always counts as closed afterwards.
        rs = null;
    }

    /** Them mot ban ghi gom label va body. */
    public void rsW(String label, String body) {
        if (rs == null)
            return;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            // writeUTF adds a length prefix, so label and body must be read back in this order;
            // each is limited to 65535 encoded bytes.
            out.writeUTF(label);
            out.writeUTF(body);
            byte[] b = bo.toByteArray();
            rs.addRecord(b, 0, b.length);
        } catch (Exception e) {
            System.out.println("KhoTin ghi loi: " + e);
        }
    }

    /** Nhan cua moi ban ghi, theo thu tu da ghi (khong ban ghi nao bi xoa nen id la 1..n). */
    public String[] rsR() {
        if (rs == null)
            return new String[0];
        try {
            // Assumes ids run from 1 to getNumRecords(); any failed read makes the whole list come
            // back empty.
            String[] labels = new String[rs.getNumRecords()];
            for (int i = 0; i < labels.length; i++)
                labels[i] = doc(i + 1).readUTF();
            return labels;
        } catch (Exception e) {
            System.out.println("KhoTin doc loi: " + e);
            return new String[0];
        }
    }

    /** Dat noi dung cua ban ghi dau tien co nhan label vao item. */
    public void xem(String label, StringItem item) {
        if (rs == null)
            return;
        try {
            for (int id = 1; id <= rs.getNumRecords(); id++) {
                DataInputStream in = doc(id);
                // The stream now sits after the label, so the next readUTF gives the body.
                if (in.readUTF().equals(label)) {
                    item.setText(in.readUTF());
                    return;
                }
            }
        } catch (Exception e) {
            System.out.println("KhoTin xem loi: " + e);
        }
    }

    private DataInputStream doc(int id) throws Exception {
        return new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
    }
}
