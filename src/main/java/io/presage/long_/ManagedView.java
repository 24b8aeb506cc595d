package io.presage.long_;

/** A view that a ManagedViewContainer manages under its name. */
public interface ManagedView {
    /**
     * The name is the container's registry key, so it should be unique within one container.
     */
    String getName();
}
