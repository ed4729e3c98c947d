/*
 * Drives a ContentControlsView through four states, each an anonymous NoOpControlsState that
 * overrides only the events it reacts to and reassigns currentState. Any event a state does not
 * override is ignored. The public methods forward to currentState, with hide() mapped to the
 * state's deactivate() and hideImmediately() to its hide().
 */
package com.garrobex.mobile.sdk.controls;

import androidx.annotation.NonNull;

import com.garrobex.mobile.sdk.controls.view.ContentControlsView;

/**
 * State machine that drives showing, hiding and the auto-hide timer of a {@link ContentControlsView}.
 */
public final class ControlsStateMachine {

    /**
     * This is the starting state. Here show(), hide() and interact() do nothing, so only
     * activate() or the machine's hide() leave it.
     */
    private final ControlsState idleState = new NoOpControlsState() {
        @Override
        public void activate() {
            controlsView.startTimer();
            controlsView.show();
            currentState = visibleState;
        }

        @Override
        public void deactivate() {
            controlsView.cancelTimer();
            controlsView.hide();
            currentState = timeoutState;
        }
    };

    /**
     * Controls are shown with the timer running. show() cancels the timer and moves to idleState,
     * which leaves the controls shown with no timer.
     */
    private final ControlsState visibleState = new NoOpControlsState() {
        @Override
        public void show() {
            controlsView.cancelTimer();
            controlsView.show();
            currentState = idleState;
        }

        @Override
        public void hide() {
            controlsView.hide();
            currentState = lockedState;
        }

        @Override
        public void deactivate() {
            controlsView.cancelTimer();
            controlsView.hide();
            currentState = timeoutState;
        }

        @Override
        public void interact() {
            // Cancelling before starting drops the countdown in progress, so each interaction
            // begins a fresh one.
            controlsView.cancelTimer();
            controlsView.startTimer();
        }
    };

    /**
     * Hidden by hideImmediately; every event other than show leaves the controls hidden.
     */
    private final ControlsState lockedState = new NoOpControlsState() {
        @Override
        public void show() {
            controlsView.cancelTimer();
            controlsView.show();
            currentState = idleState;
        }

        // From here hide() keeps the controls hidden, so repeated hide() calls
        // leave them hidden.
        @Override
        public void deactivate() {
            controlsView.cancelTimer();
            controlsView.hide();
            currentState = lockedState;
        }
    };

    /**
     * Reached by the machine's hide() from idleState or visibleState. show() is ignored here, so
     * only activate() brings the controls back.
     */
    private final ControlsState timeoutState = new NoOpControlsState() {
        @Override
        public void activate() {
            controlsView.startTimer();
            controlsView.show();
            currentState = visibleState;
        }

        // Stays hidden in timeoutState with the timer cancelled.
        @Override
        public void deactivate() {
            controlsView.cancelTimer();
            controlsView.hide();
            currentState = timeoutState;
        }
    };

    @NonNull
    private final ContentControlsView controlsView;

    @NonNull
    private ControlsState currentState;

    /**
     * The state fields are built before this body runs. Their methods read controlsView and
     * currentState only when an event arrives after construction.
     */
    public ControlsStateMachine(@NonNull ContentControlsView controlsView) {
        this.controlsView = controlsView;
        this.currentState = idleState;
    }

    public void show() {
        currentState.show();
    }

    /**
     * Calls deactivate(), which cancels the timer and hides in every state that handles it. In
     * lockedState it keeps the lock.
     */
    public void hide() {
        currentState.deactivate();
    }

    /**
     * Calls the state's hide(), which only visibleState overrides. In every other state the call
     * is ignored.
     */
    public void hideImmediately() {
        currentState.hide();
    }

    public void interact() {
        currentState.interact();
    }

    public void activate() {
        currentState.activate();
    }

    public interface ControlsState {
        void activate();

        void deactivate();

        void show();

        void hide();

        void interact();
    }

    /**
     * Every method is empty, so each subclass reacts only to the events it overrides.
     */
    public class NoOpControlsState implements ControlsState {

        NoOpControlsState() {}

        @Override
        public void activate() {

        }

        @Override
        public void deactivate() {

        }

        @Override
        public void show() {

        }

        @Override
        public void hide() {

        }

        @Override
        public void interact() {

        }
    }

}
