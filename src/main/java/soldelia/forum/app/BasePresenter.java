/*
 * Declares the single call a presenter must support, start, which takes no arguments and returns
 * nothing.
 */
package soldelia.forum.app;

interface BasePresenter
{
    void start();
}
