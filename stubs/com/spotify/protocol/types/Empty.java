// Stand-in for com.spotify.protocol.types.Empty of the Spotify App Remote SDK: the result of player commands.
package com.spotify.protocol.types;

public final class Empty {
    @Override
    public String toString() {
        return "Empty{}";
    }
}
