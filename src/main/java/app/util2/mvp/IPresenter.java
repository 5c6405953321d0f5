package app.util2.mvp;

/**
 * A screen's presenter. The screen calls {@link #task()} to start the first load; presenters that
 * hold resources release them in {@code onDestroy()} (BasePresenter has it, and the base screens
 * call it when they go away).
 */
public interface IPresenter {

    /** Starts the presenter's work: the first request of the screen. */
    void task();
}
