import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Name entry after the submit screen: OK puts the name and score into the top 5.
 */
public final class MenuScreen extends Form implements CommandListener {

	private ScreenKiss_N240_320 midlet;
	private TextField nameField;
	private boolean submit;
	private int score;

	public MenuScreen(ScreenKiss_N240_320 midlet) {
		super("Enter your name");
		this.midlet = midlet;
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
		this.midlet.showMenu();
	}
}
