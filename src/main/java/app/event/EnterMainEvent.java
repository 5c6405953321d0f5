package app.event;

import app.stub.Placeholder;

/**
 * Posted when a guide user is sent straight to the main screen; as a {@link Placeholder} event it
 * also closes the browse-mode screen, which waits for one.
 */
public class EnterMainEvent extends Placeholder {
}
