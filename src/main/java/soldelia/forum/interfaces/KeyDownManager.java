/*
 * Contract for registering and unregistering KeyDownListener instances that receive key events.
 */
package soldelia.forum.interfaces;

public interface KeyDownManager {

    void register(KeyDownListener listener);

    void unregister(KeyDownListener listener);

}
