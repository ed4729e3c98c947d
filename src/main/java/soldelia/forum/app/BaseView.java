package soldelia.forum.app;

/**
 * View contract of the presenter screens. The presenter registers itself through setPresenter
 * when it is built, so the view always talks to the newest presenter.
 */
interface BaseView<T>
{
    void setPresenter(T presenter);
}
