package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Each record store holds one value, kept as record 1.
 */
public final class RecordStorage {

    /**
     * Overwrites record 1 once the store has a record and adds it otherwise, so repeated saves
     * keep one record.
     */
    public static void writeRecord(String string, byte[] arrby) throws RecordStoreException {
        RecordStore recordStore = RecordStore.openRecordStore(string, true);
        try {
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, arrby, 0, arrby.length);
            } else {
                recordStore.addRecord(arrby, 0, arrby.length);
            }
        } finally {
            recordStore.closeRecordStore();
        }
    }

    public static byte[] readRecord(String string) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(string, false);
            byte[] arrby = recordStore.getRecord(1);
            recordStore.closeRecordStore();
            return arrby;
        }
        catch (Exception exception) {
            try {
                recordStore.closeRecordStore();
            }
            catch (Exception closeException) {
                // recordStore is null when the store is missing, or already closed.
            }
            return null;
        }
    }

    /**
     * Only the low byte of n is stored, so values outside -128..127 wrap. Example: 200 reads back
     * as -56. Errors are dropped.
     */
    public static void saveInt(String string, int n) {
        try {
            RecordStorage.writeRecord(string, new byte[]{(byte)n});
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * Returns -1 when the store is missing or unreadable.
     */
    public static int loadInt(String string) {
        byte[] arrby = RecordStorage.readRecord(string);
        if (arrby == null) {
            return -1;
        }
        return arrby[0];
    }
}
