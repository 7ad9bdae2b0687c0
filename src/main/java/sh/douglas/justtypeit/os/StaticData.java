/*
 * Holds one process-wide redraw flag, read and written through synchronized static methods so
 * threads see each other's writes.
 */
package sh.douglas.justtypeit.os;

public class StaticData {

	private static boolean forceRedraw = false;

	public static synchronized boolean isForceRedraw() {
		return forceRedraw;
	}

	public static synchronized void setForceRedraw(boolean forceRedraw) {
		StaticData.forceRedraw = forceRedraw;
	}
}
