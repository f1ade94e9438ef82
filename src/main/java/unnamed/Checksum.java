package unnamed;

/**
 * The checksum that the second line of config.txt must hold for its first line.
 */
public final class Checksum {
	/**
	 * Folds each character into a 32-bit value and returns it as eight hex digits.
	 */
	public static String checksum(String text) {
		int hash = 0x811c9dc5;
		for (int i = 0; i < text.length(); i++) {
			hash = (hash ^ text.charAt(i)) * 0x01000193;
		}
		String hex = "0000000" + Integer.toHexString(hash);
		return hex.substring(hex.length() - 8);
	}
}
