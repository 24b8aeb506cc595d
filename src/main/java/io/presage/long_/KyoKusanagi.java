package io.presage.long_;

/** A view that a ChinGentsai manages under its name. */
public interface KyoKusanagi {
    String getName();
}
