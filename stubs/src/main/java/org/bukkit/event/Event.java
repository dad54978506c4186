/* Stand-in for the Bukkit API (not the real server): the base of the events, each of which the plug-ins may cancel. */
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
