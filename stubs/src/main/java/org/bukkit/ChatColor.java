package org.bukkit;

/**
 * Stand-in for the Bukkit server API (not the real API): chat colour codes.
 */
public class ChatColor {
	/**
	 * The sign that starts a colour or format code in the game's chat.
	 */
	private static final char COLOR_CHAR = '\u00A7';
	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

	/**
	 * Turns altColorChar followed by a valid colour or format code into the colour sign with the
	 * code in lower case; any other altColorChar stays as it is.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
