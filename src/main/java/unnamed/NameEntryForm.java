/*
 * Shows a text field for a player's name, at most 3 characters long. On a command it stores that
 * name with GameCanvas.score in the game's score store, then puts the game canvas back on screen
 * with the score list showing.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jeep.JeepMidlet;

public class NameEntryForm extends Form implements CommandListener {
    public TextField nameField;
    public Command saveCommand = null;

    public NameEntryForm() {
        // A form for the name input
        super("恭喜进入前五名");
        nameField = new TextField("请输入姓名", "", 3, TextField.ANY);
        saveCommand = new Command("保存", Command.OK, 1);
        this.addCommand(saveCommand);
        this.setCommandListener(this);
        append(nameField);
    }

    /**
     * saveCommand is the only command added, so any call here is a save.
     */
    public void commandAction(Command actionCommand, Displayable d) {
        // Store score and release form
        JeepMidlet.game.scoreStore.addScore(nameField.getString(), GameCanvas.score);
        nameField.setString("");
        JeepMidlet.game.showingScores = true;
        JeepMidlet.game.gameOver = false;
        // Both fields are cleared after one save, so this form can save only once.
        nameField = null;
        saveCommand = null;
        System.gc();
        Display.getDisplay(JeepMidlet.instance).setCurrent(JeepMidlet.game);
    }
}
