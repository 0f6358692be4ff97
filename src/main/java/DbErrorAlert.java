/*
 * Shows one alert reporting a database error, created on first use and reused after that. It never
 * times out, and either of its commands exits the whole application.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class DbErrorAlert extends Alert implements CommandListener{

	private static DbErrorAlert instance;
	private Command exitCommand;

	public static DbErrorAlert getInstance() {
		if (instance == null)
			instance = new DbErrorAlert();
		return instance;
	}
	
	private DbErrorAlert() {
		super("DB Error", "DB Error " , null,
				AlertType.INFO);
		this.setTimeout(Alert.FOREVER);
		exitCommand = new Command("Esci", Command.EXIT, 0);
		this.addCommand(exitCommand);
		this.setCommandListener(this);
	}
	
	public final void commandAction(Command cmd, Displayable disp) {
		// Both the added exit command and the alert's own dismiss command shut down the midlet.
		if (cmd == exitCommand || cmd == DISMISS_COMMAND) {
			jbingoMidlet.getInstance().exitApp();
		} 
	}
}
