/*
 * Fetches the ranking from the Scorecard-URL application property on a background thread that
 * refresh() starts. It then replaces the form's items with one item per ranking line, or with an
 * error message if the fetch fails. Back returns to the canvas's main menu.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Global scorecard list, fetched from the scorecard server; Back returns to the main menu.
 */
public final class ScorecardScreen extends Form implements CommandListener, Runnable {

	private ScreenKiss_N240_320 midlet;

	public ScorecardScreen(ScreenKiss_N240_320 midlet) {
		super("Global Scorecard");
		this.midlet = midlet;
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	/**
	 * "Connecting..." stays shown until run() replaces it, and each call starts another fetch
	 * thread.
	 */
	public void refresh() {
		deleteAll();
		append("Connecting...");
		new Thread(this).start();
	}

	/**
	 * Fetches the ranking and shows each of its lines as one item.
	 */
	public void run() {
		String ranking;
		try {
			HttpConnection connection = (HttpConnection) Connector.open(this.midlet.getAppProperty("Scorecard-URL"));
			// A status other than 200 ends in the same catch as a failed connection.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode());
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;)
				bytes.write(b);
			in.close();
			connection.close();
			ranking = new String(bytes.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			deleteAll();
			append("Global Scorecard not available");
			return;
		}

		deleteAll();
		// A trailing newline adds no empty item, so "900 a (X)\n300 b (Y)\n" gives two items.
		for (int start = 0, end; start < ranking.length(); start = end + 1) {
			end = ranking.indexOf('\n', start);
			if (end == -1)
				end = ranking.length();
			append(ranking.substring(start, end) + "\n");
		}
	}

	/**
	 * Back is the only command added, so any command returns to the menu.
	 */
	public void commandAction(Command c, Displayable d) {
		this.midlet.showMenu();
	}
}
