package unnamed;

/** A deferred step that a menu item, dialog or screen runs when chosen. */
public interface Task {
	void execute();
}
