package app.util2.mvp;

/**
 * Base of the screens' presenters: keeps the view as {@code mView} and hands itself to the view,
 * which stores it in its presenter field.
 *
 * @param <V> the view type
 */
public class BasePresenter<V extends BaseView> implements IPresenter {

    public V mView;

    @SuppressWarnings("unchecked")
    public BasePresenter(V view) {
        this.mView = view;
        if (view != null) {
            // Runs inside this constructor, so the view receives the presenter before the subclass
            // constructor body has set its own fields.
            view.withPresenter(this);
        }
    }

    @Override
    public void task() {
    }

    /** Releases what the presenter holds; called by the base screens when they are destroyed. */
    public void onDestroy() {
    }
}
