import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Name entry after the submit screen: OK puts the name and score into the top 5 and, when the score
 * is submitted, sends it with the name and country to the scorecard server.
 */
public final class MenuScreen extends Form implements CommandListener, Runnable {

	private ScreenKiss_N240_320 midlet;
	private TextField nameField;
	private boolean submit;
	private int score;

	/**
	 * Name, country and score lines being sent.
	 * */
	private String entry;

	public MenuScreen(ScreenKiss_N240_320 midlet) {
		super("Enter your name");
		this.midlet = midlet;
		// Holds at most 10 characters, so names in the top 5 and the entry are that short.
		this.nameField = new TextField("Name", "", 10, TextField.ANY);
		append(this.nameField);
		addCommand(new Command("OK", Command.OK, 1));
		setCommandListener(this);
	}

	public void setScore(boolean submit, int score) {
		this.submit = submit;
		this.score = score;
		this.nameField.setString("");
	}

	public void commandAction(Command c, Displayable d) {
		if (this.submit) {
			// Built on this thread before the sender starts, so the sent name is the one typed at
			// OK.
			this.entry = this.nameField.getString() + "\n" + this.midlet.country + "\n" + this.score + "\n";
			new Thread(this).start();
		}

		int[] scores = ScreenKiss_N240_320.topScores;
		String[] names = ScreenKiss_N240_320.topNames;

		// A score that beats the fifth takes its place in the order; the lower ones move down.
		if (this.score > scores[4]) {
			int i = 4;
			for (; i > 0 && this.score > scores[i - 1]; i--) {
				scores[i] = scores[i - 1];
				names[i] = names[i - 1];
			}
			scores[i] = this.score;
			names[i] = this.nameField.getString();
			this.midlet.saveTopScores();
		}
		// Returns at once; the send goes on in the background.
		this.midlet.showMenu();
	}

	/**
	 * Posts the entry to the scorecard server.
	 */
	public void run() {
		try {
			HttpConnection connection = (HttpConnection) Connector.open(this.midlet.getAppProperty("Scorecard-URL"));
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			OutputStream out = connection.openOutputStream();
			out.write(this.entry.getBytes("UTF-8"));
			out.close();
			// Asking for the response code sends the request and waits for the answer, whose value
			// is ignored.
			connection.getResponseCode();
			connection.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
