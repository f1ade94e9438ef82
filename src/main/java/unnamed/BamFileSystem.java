/*
 * Reads numbered entries out of one packed resource file and turns them into images. The pack
 * starts with an entry count and one int offset per entry. loadFileTable reads these once into
 * fileOffsets. readFile then reopens the stream, skips to an entry's start and reads up to the
 * next entry's offset. loadImage passes those bytes to Image.createImage, so callers only give an
 * entry number.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class BamFileSystem {
    private static int[] fileOffsets;
    private static String packPath;
    private static byte[] cache;

    private static void loadFileTable() {
        if (fileOffsets == null) {
            try {
                byte[] data = new byte[1];
                // The one-byte array only supplies a Class for getResourceAsStream, and the
                // resource path is absolute.
                DataInputStream dataInputStream = new DataInputStream(data.getClass().getResourceAsStream(packPath));
                fileOffsets = new int[dataInputStream.readInt()];
                // Stored offsets are relative to the data that follows the count and the offset table.
                int headerSize = (fileOffsets.length << 2) + 4;
                int n = 0;
                while (n < fileOffsets.length) {
                    int offset = dataInputStream.readInt();
                    // Example: with 3 entries the header is 3*4 + 4 = 16 bytes, so a stored offset
                    // of 0 becomes 16.
                    fileOffsets[n++] = offset + headerSize;
                }
                dataInputStream.close();
                return;
            }
            catch (Exception exception) {
                System.out.println("BamFS getFileTable error: " + exception);
                return;
            }
        }
    }

    private static byte[] readFile(int n) {
        BamFileSystem.loadFileTable();
        byte[] data = new byte[1];
        DataInputStream dataInputStream = null;
        try {
            dataInputStream = new DataInputStream(data.getClass().getResourceAsStream(packPath));
            // Entry n runs from its own offset up to the offset of entry n+1, so its length is the
            // gap between them.
            int length = fileOffsets[n + 1] - fileOffsets[n];
            int offset = fileOffsets[n];
            data = new byte[length];
            dataInputStream.skipBytes(offset);
            dataInputStream.readFully(data);
        }
        catch (Exception exception) {
            System.out.println("BamFS getFile error: " + exception);
        }
        finally {
            try {
                dataInputStream.close();
            }
            catch (Exception exception) {
                // Nothing to close when the pack is missing.
            }
        }
        return data;
    }

    public static Image loadImage(int n) {
        BamFileSystem.loadFileTable();
        Image image = null;
        try {
            byte[] data = BamFileSystem.readFile(n);
            // On any read or decode error the message is printed and null is returned instead of
            // throwing.
            image = Image.createImage(data, 0, data.length);
        }
        catch (Exception exception) {
            System.out.println("BamFS createImage error:" + exception);
        }
        return image;
    }

    static {
        packPath = "/ImagePack.bfs";
        cache = null;
    }
}
