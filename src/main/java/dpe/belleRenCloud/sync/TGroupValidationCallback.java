/*
 * Collects the outcome of a tournament-group server call through its setters and, when run, turns
 * it into display strings for the abstract resultCall. A single message wins over the per-player
 * messages. Each per-player entry has its user ID matched, ignoring case, against the roster's
 * tournament user IDs to get a name, and each text key is translated. The exception is passed
 * through unchanged, so the setters have to be called before run.
 */
package dpe.belleRenCloud.sync;

import com.parse.ParseException;

import dpe.belleRen.TranslationContext;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerSortMap;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TGroupValidationCallback implements Runnable {

	private PlayerSortMap playersList;
	private ArrayList<ArrayList<String>> messages;
	private ArrayList<String> message;
	private ParseException exception;

	public TGroupValidationCallback(PlayerSortMap pPlayersList) {
		this.playersList = pPlayersList;
	}

	@Override
	public void run() {
		// a single message takes precedence; otherwise per-player messages are
		// resolved to player names before the callback is run
		ArrayList<String> messageList = null;
		if (this.message != null && !this.message.isEmpty()) {
			messageList = new ArrayList<>();
			// Only elements 1 and 2 are read: element 1 is shown as it is, and element 2 is a
			// translation key.
			messageList.add(this.message.get(1) + "\n" + TranslationContext.getInstance().getTranslation(this.message.get(2)));
		} else if (this.playersList != null && this.messages != null && !this.messages.isEmpty()) {
			messageList = new ArrayList<>();
			for (ArrayList<String> pvMsg : this.messages) {
				String playerName = null;
				Iterator<Player> iterator = this.playersList.getIterator();
				// Stops at the first matching player; when none matches, the name stays null.
				while (iterator.hasNext() && playerName == null) {
					Player plr = iterator.next();
					if (pvMsg.get(1).equalsIgnoreCase(plr.getTournamentUserID()))
						playerName = plr.getName();
				}
				messageList.add(playerName + "\n" + TranslationContext.getInstance().getTranslation(pvMsg.get(2)));
			}
		}
		resultCall(messageList, exception);
	}

	public void setMessages(ArrayList<ArrayList<String>> messages) {
		this.messages = messages;
	}

	public void setException(ParseException exception) {
		this.exception = exception;
	}

	public void setSingleMessage(ArrayList<String> message) {
		this.message = message;
	}

	public abstract void resultCall(ArrayList<String> messages, ParseException exception);
}
