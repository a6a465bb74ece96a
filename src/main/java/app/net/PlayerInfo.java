package app.net;

/**
 * A phone that SocketManager talks to: its address, its slot id and its player's name.
 */
public final class PlayerInfo {
    public String host;
    public int id;
    public String name;
}
