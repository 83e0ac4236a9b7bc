import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap text from a font strip: one row of equal cells for the characters 32 (space) to 126 (~).
 */
public final class TextRenderer {

	/**
	 * Screen width, across which each line is centred.
	 * */
	private int width;

	private String title;
	private Vector lines = new Vector();

	public TextRenderer(int width, int height) {
		this.width = width;
	}

	/**
	 * Draws the text centred on x with its top at y; a character outside the strip is a space.
	 */
	public static void drawText(Graphics g, String text, int x, int y, Image font) {
		// 95 cells are the characters 32 to 126. Example: a 950-pixel strip has 10-pixel cells.
		int cellWidth = font.getWidth() / 95;
		// Example: "ABC" in 10-pixel cells centred on 120 starts at 105. An odd total width sits
		// half a pixel left.
		int left = x - text.length() * cellWidth / 2;

		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i);
			if (c < 32 || c > 126)
				c = 32;
			g.drawRegion(font, (c - 32) * cellWidth, 0, cellWidth, font.getHeight(),
					Sprite.TRANS_NONE, left + i * cellWidth, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Draws a soft-key label: the text inside a rectangle in the current colour.
	 */
	public static void drawLabel(Graphics g, String text, int x, int y, Image font) {
		int textWidth = text.length() * (font.getWidth() / 95);
		// Leaves 2 pixels around the text; drawRect covers width + 1 pixels.
		g.drawRect(x - textWidth / 2 - 2, y - 2, textWidth + 3, font.getHeight() + 3);
		drawText(g, text, x, y, font);
	}

	/**
	 * Keeps the title and breaks the text at spaces into lines of at most charsPerLine characters.
	 */
	public void setText(String title, String text, int charsPerLine) {
		this.title = title;
		this.lines.removeAllElements();

		int start = 0;
		while (start < text.length()) {
			// charsPerLine must be positive, or start never moves and the loop never ends.
			int end = start + charsPerLine;
			if (end >= text.length())
				end = text.length();
			else if (text.lastIndexOf(' ', end) > start)
				end = text.lastIndexOf(' ', end);
			this.lines.addElement(text.substring(start, end).trim());

			start = end;
			// Skips the spaces at the break, so the next line does not begin with one.
			while (start < text.length() && text.charAt(start) == ' ')
				start++;
		}
	}

	/**
	 * Draws the title, when there is one, and the lines, lineGap pixels apart, centred on y but
	 * starting no higher than top.
	 */
	public void render(Graphics g, int y, int top, int lineGap, Image titleFont, Image textFont) {
		// The title counts as a line. It must not be null, so setText must come before render.
		int count = this.lines.size() + (this.title.length() > 0 ? 1 : 0);
		int lineY = Math.max(y - count * lineGap / 2, top);

		if (this.title.length() > 0) {
			drawText(g, this.title, this.width / 2, lineY, titleFont);
			lineY += lineGap;
		}
		for (int i = 0; i < this.lines.size(); i++, lineY += lineGap)
			drawText(g, (String) this.lines.elementAt(i), this.width / 2, lineY, textFont);
	}
}
