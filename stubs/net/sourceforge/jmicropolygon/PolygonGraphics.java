package net.sourceforge.jmicropolygon;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the jmicropolygon library's PolygonGraphics, which no package registry serves:
 * only the two members that the visuals call, written from those callers on MIDP Graphics calls.
 */
public class PolygonGraphics {

	/**
	 * Fills the closed polygon through all the points with g's current colour. Each pixel row is
	 * filled between pairs of edge crossings (even-odd rule), so shapes need not be convex.
	 */
	public static void fillPolygon(Graphics g, int[] xPoints, int[] yPoints) {
		int n = xPoints.length;
		int top = yPoints[0], bottom = yPoints[0];
		for (int i = 1; i < n; i++) {
			top = Math.min(top, yPoints[i]);
			bottom = Math.max(bottom, yPoints[i]);
		}
		top = Math.max(top, g.getClipY());
		bottom = Math.min(bottom, g.getClipY() + g.getClipHeight());
		int[] crossings = new int[n];
		for (int y = top; y <= bottom; y++) {
			int count = 0;
			for (int i = 0, j = n - 1; i < n; j = i++) {
				int y1 = yPoints[j], y2 = yPoints[i];
				// an edge crosses row y when y lies in [lower end, upper end)
				if ((y1 <= y && y < y2) || (y2 <= y && y < y1)) {
					int x = xPoints[j] + (int) ((long) (y - y1) * (xPoints[i] - xPoints[j]) / (y2 - y1));
					// insertion sort, crossings from left to right
					int k = count++;
					while (k > 0 && crossings[k - 1] > x) {
						crossings[k] = crossings[k - 1];
						k--;
					}
					crossings[k] = x;
				}
			}
			for (int k = 0; k + 1 < count; k += 2) {
				g.drawLine(crossings[k], y, crossings[k + 1], y);
			}
		}
	}

	/**
	 * Draws the closed outline through all the points.
	 */
	public static void drawPolygon(Graphics g, int[] xPoints, int[] yPoints) {
		int n = xPoints.length;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			g.drawLine(xPoints[j], yPoints[j], xPoints[i], yPoints[i]);
		}
	}

}
