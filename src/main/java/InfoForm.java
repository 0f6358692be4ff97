/*
 * Builds the info screen as one form, created on first use, that holds a back command and one text
 * from the shared Strings table. The back command returns to the menu canvas. refresh rebuilds the
 * command and the text, so a language change shows new labels.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class InfoForm 
extends Form implements CommandListener {

  private static InfoForm _instance; 

  private Command backCommand;

  public static InfoForm getInstance() { 

	  if (_instance == null) {
		  _instance = new InfoForm(); 
	  }
	  return _instance; 

  }

  public InfoForm () { 
    super("Info");
    // The public constructor also records itself, so a form built directly becomes the one
    // getInstance returns.
    _instance = this;
	backCommand = new Command(Strings.getInstance().texts[8], Command.BACK, 0);
    this.addCommand(backCommand);
    this.setCommandListener(this);
    this.append(Strings.getInstance().texts[15]);
    
  }

  public final void commandAction(final Command cmd, final Displayable disp) {
	  if (cmd == backCommand) {
		  jbingoMidlet.getInstance().setScreen(MenuCanvas.getInstance());
		  }
	  }
  public final void refresh(){
	  this.deleteAll();
	  // Command labels can't be changed after creation, so the command is removed and recreated.
	  // The field is reassigned because commandAction matches by identity.
	  this.removeCommand(backCommand);
	  backCommand = new Command(Strings.getInstance().texts[8], Command.BACK, 0);
	  this.addCommand(backCommand);
	this.append(Strings.getInstance().texts[15]);
	  
  }

}
