package app.jobs;

/**
 * Constants of the job module.
 */
public class JobsConstants {

    /**
     * Tuia game-centre placement (app key and slot id); placeholders, the host being the backend
     * stand-in.
     */
    public static final String TUIA_APP_KEY = "tuia-app-key";
    /**
     * Used together with TUIA_APP_KEY to address the one placement.
     */
    public static final String TUIA_SLOT_ID = "tuia-slot-id";
}
