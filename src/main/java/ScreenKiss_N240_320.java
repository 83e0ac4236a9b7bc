import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet: keeps the top 5 in a record store and shows the game canvas.
 */
public class ScreenKiss_N240_320 extends MIDlet {

	/**
	 * Country chosen in the picker, pause flag and end of the shuffle, shared with the canvas.
	 * */
	public String country;
	public boolean paused;
	/**
	 * Written by the shuffle thread and read by others, hence volatile.
	 */
	public volatile boolean shuffleDone;

	/**
	 * Top 5 names and scores, best first.
	 * */
	public static int[] topScores = new int[5];
	public static String[] topNames = { "---", "---", "---", "---", "---" };

	private FugoCanvas canvas;

	protected void startApp() {
		// Only the first start loads the scores and builds the canvas; a resume reuses both.
		if (this.canvas == null) {
			loadTopScores();
			this.canvas = new FugoCanvas(this);
		}
		Display.getDisplay(this).setCurrent(this.canvas);
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		notifyDestroyed();
	}

	/**
	 * Leaves a form for the canvas's main menu.
	 */
	public void showMenu() {
		// The screen is set before the canvas becomes current, so the menu is the first thing it
		// shows.
		this.canvas.setScreen(0);
		Display.getDisplay(this).setCurrent(this.canvas);
	}

	private void loadTopScores() {
		try {
			RecordStore store = RecordStore.openRecordStore("top5", true);
			// Record IDs start at 1. An empty store keeps the defaults "---" and 0.
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				// The record must hold 5 name and score pairs in saveTopScores' order; a short one
				// throws and leaves the rest as they were.
				for (int i = 0; i < 5; i++) {
					topNames[i] = in.readUTF();
					topScores[i] = in.readInt();
				}
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the top 5 back to the record store, as its single record.
	 */
	public void saveTopScores() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < 5; i++) {
				out.writeUTF(topNames[i]);
				out.writeInt(topScores[i]);
			}
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("top5", true);
			// Only this method adds a record, so a store that has any record has record 1.
			if (store.getNumRecords() > 0)
				store.setRecord(1, record, 0, record.length);
			else
				store.addRecord(record, 0, record.length);
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
