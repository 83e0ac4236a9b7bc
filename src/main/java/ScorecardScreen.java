import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Global scorecard list; Back returns to the main menu.
 */
public final class ScorecardScreen extends Form implements CommandListener {

	private ScreenKiss_N240_320 midlet;

	public ScorecardScreen(ScreenKiss_N240_320 midlet) {
		super("Global Scorecard");
		this.midlet = midlet;
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	public void refresh() {
		deleteAll();
	}

	public void commandAction(Command c, Displayable d) {
		this.midlet.showMenu();
	}
}
