/*
 * Keeps one value per named RecordStore in record 1, using the MIDP record store API. writeRecord
 * creates the store if needed, then overwrites or adds that record. readRecord returns null when
 * the store or record can't be read. saveInt and loadInt wrap these for a single byte, with -1
 * meaning nothing is stored.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {

    public static void writeRecord(String name, byte[] data) throws RecordStoreException {
        RecordStore recordStore = RecordStore.openRecordStore(name, true);
        try {
            // A non-empty store has record 1 replaced, and an empty store gets its first record
            // added.
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, data, 0, data.length);
            } else {
                recordStore.addRecord(data, 0, data.length);
            }
        } finally {
            // The store is closed even when the write throws.
            recordStore.closeRecordStore();
        }
    }

    public static byte[] readRecord(String name) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(name, false);
            byte[] data = recordStore.getRecord(1);
            recordStore.closeRecordStore();
            return data;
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
     * Only the low byte of value is stored, so values outside -128..127 wrap. Example: 200 reads
     * back as -56. Errors are dropped.
     */
    public static void saveInt(String name, int value) {
        try {
            RecordStorage.writeRecord(name, new byte[]{(byte)value});
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    public static int loadInt(String name) {
        byte[] data = RecordStorage.readRecord(name);
        if (data == null) {
            // A stored byte of -1 reads the same as no record at all.
            return -1;
        }
        return data[0];
    }
}
