// Stand-in for authlib's GameProfile: a player's name and UUID.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

/** A player's identity: UUID and name. Equal when both match. */
public class GameProfile {
    private final UUID id;
    private final String name;

    /** A profile with the given UUID and name. */
    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The player's UUID. */
    public UUID getId() {
        return id;
    }

    /** The player's name. */
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameProfile other && Objects.equals(id, other.id) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public String toString() {
        return "GameProfile[id=" + id + ", name=" + name + "]";
    }
}
