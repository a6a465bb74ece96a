/*
 * Callback through which SocketManager delivers decoded packets with the sender's client id and
 * reports a failed bind.
 */
package app.net;

public interface PacketSink
{
    void onPacket(Packet packet, int clientId);

    void onError();
}
