package com.lorvera.sdk.utils

/**
 * Reference-counts visible overlays, with a separate counter for MRAID overlays. Listeners hear
 * only the transitions between zero and one.
 */
class OverlayManager private constructor() {

    companion object {

        /**
         * The instance is created by the holder object on first access.
         */
        private val instanceLazy = lazy { OverlayHolder.instance }
        val instance: OverlayManager get() = instanceLazy.value
        fun isOverlayShowing(): Boolean = instance.overlayCount > 0
        fun isMRAIDOverlayShowing(): Boolean = instance.mraidOverlayCount > 0

        /**
         * Register OverlayManager listener.
         */
        fun addListener(listener: Listener) {
            instance.listeners.add(listener)
        }

        /**
         * Hides an overlay from the view.
         * Counter decrement by 1.
         *
         * If counter is 0, all listeners will be notified.
         */
        fun hideOverlay(view: Any) {
            // A hide with the counter already at zero is ignored, so unmatched hides never push it
            // negative.
            if (instance.overlayCount > 0) {
                instance.overlayCount--
                debugLog(instance, "Overlay ${view.javaClass.simpleName} hides. Counter: ${instance.overlayCount}.")

                if (instance.overlayCount == 0) {
                    // Iterates a copy of the listener set, so listeners added or removed during
                    // dispatch don't affect this round.
                    instance.listeners.toSet().forEach { listener ->
                        doAsync { listener.onOverlayHide() }.execute()
                    }
                }
            }
        }

        /**
         * Hides MRAID specific overlay from the view.
         * Counter decrement by 1.
         *
         * If counter is 0, all listeners will be notified.
         */
        fun hideMRAIDOverlay() {
            if (instance.mraidOverlayCount > 0) {
                instance.mraidOverlayCount--
                debugLog(instance, "MRAID Overlay hides. Counter: ${instance.mraidOverlayCount}.")

                if (instance.mraidOverlayCount == 0) {
                    instance.listeners.toSet().forEach { listener ->
                        doAsync { listener.onMRAIDOverlayHide() }.execute()
                    }
                }
            }
        }

        /**
         * Remove OverlayManager listener.
         */
        fun removeListener(listener: Listener) {
            instance.listeners.remove(listener)
        }

        /**
         * Shows an overlay from the view.
         * Counter increment by 1.
         *
         * If counter is 1, all listeners will be notified.
         */
        fun showOverlay(view: Any) {
            instance.overlayCount++
            debugLog(instance, "Overlay ${view.javaClass.simpleName} shows. Counter: ${instance.overlayCount}.")

            // Only the first show notifies. For example, two shows then one hide leaves the
            // counter at 1 and sends no hide notification.
            if (instance.overlayCount == 1) {
                instance.listeners.toSet().forEach { listener ->
                    doAsync { listener.onOverlayShow() }.execute()
                }
            }
        }

        /**
         * Shows a MRAID specific overlay from the view.
         * Counter increment by 1.
         *
         * If counter is 1, all listeners will be notified.
         */
        fun showMRAIDOverlay() {
            instance.mraidOverlayCount++
            debugLog(instance, "MRAID Overlay shows. Counter: ${instance.mraidOverlayCount}.")

            if (instance.mraidOverlayCount == 1) {
                instance.listeners.toSet().forEach { listener ->
                    doAsync { listener.onMRAIDOverlayShow() }.execute()
                }
            }
        }
    }

    // Overlay counters
    private var overlayCount = 0
    private var mraidOverlayCount = 0

    private val listeners = mutableSetOf<Listener>()

    //region Singleton holder
    private object OverlayHolder {
        val instance = OverlayManager()
    }
    //endregion

    interface Listener {
        fun onOverlayHide()
        fun onOverlayShow()
        fun onMRAIDOverlayShow()
        fun onMRAIDOverlayHide()
    }
}
