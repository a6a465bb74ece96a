package app.net;

/**
 * A packet waiting in SocketManager.tasks to be sent to one client.
 */
public final class PacketTask {
    public final PlayerInfo client;
    public final Packet packet;

    public PacketTask(PlayerInfo client, Packet packet) {
        this.client = client;
        this.packet = packet;
    }
}
