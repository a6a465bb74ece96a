/*
 * Sends and receives UDP broadcast datagrams on port 19893 so a client (mode 0, no-argument
 * constructor) and a server (mode 1, built with a GameBean) can find each other. The caller opens
 * the socket with initUdpSocket, which also looks up a broadcast address, and then runs run on its
 * own thread as the blocking receive loop. Messages posted to the handler reach handleMessage,
 * which sends packets through sendPacket or straight to one host. In client mode every received
 * packet goes to the GameScene2 held in context; in server mode only type-8 datagrams matter, and
 * each one leads to a direct reply with the player name and color. close stops the loop and quits
 * the handler's looper.
 */
package app.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.bingo.ui.GameScene2;
import com.game.core.GameBean;
import worker.MulticastWorker;
import game.render.PacketBuffer;
import util.MessagePool;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public final class MulticastEndpoint implements Runnable, Handler.Callback
{
    /**
     * 0 selects the client branches; every switch in this class treats any other value as the
     * server.
     */
    public final int mode;
    /**
     * Written by initBroadcast and read by sendPacket; stays null until some interface reports a
     * broadcast address.
     */
    public InetAddress broadcastAddress;
    /**
     * Volatile so that close on another thread stops run's loop; run sets it true only when a
     * socket exists.
     */
    public volatile boolean running;
    /**
     * Assigned by the caller. close quits its looper, and server-mode run posts reply requests to
     * it.
     */
    public Handler handler;
    /**
     * Holds a GameBean in server mode. In client mode run casts it to GameScene2, so it must be
     * assigned before run, since the no-argument constructor leaves it null.
     */
    public Object context;
    /**
     * Null until initUdpSocket binds port 19893, and it stays null if binding fails.
     */
    public MulticastSocket socket;

    public MulticastEndpoint()
    {
        mode = 0;
    }

    public MulticastEndpoint(GameBean gameBean)
    {
        mode = 1;
        context = gameBean;
    }

    /**
     * Both modes return the same field.
     */
    public final Handler getHandler()
    {
        Handler handle;
        switch(mode)
        {
            case 0:
                handle = handler;
                break;
            default:
                handle = handler;
                break;
        }
        return handle;
    }

    public final void initBroadcast()
    {
        switch(mode)
        {
            case 0:
                try
                {
                    // Walks every interface and each of its addresses. The break leaves only the
                    // inner loop, so an address found on a later interface replaces one found
                    // earlier, and broadcastAddress ends as the last interface's first broadcast
                    // address. If none is found the field keeps its previous value.
                    Enumeration enumeration = NetworkInterface.getNetworkInterfaces();
                    while(enumeration.hasMoreElements())
                    {
                        NetworkInterface networkInterface = (NetworkInterface) enumeration.nextElement();
                        List<InterfaceAddress> list = networkInterface.getInterfaceAddresses();
                        for(int i = 0; i < list.size(); i++)
                        {
                            InetAddress inetAddress = list.get(i).getBroadcast();
                            if(inetAddress != null)
                            {
                                broadcastAddress = inetAddress;
                                break;
                            }
                        }
                    }
                }
                catch(SocketException e)
                {
                    // A lookup failure is only logged; sendPacket repeats the lookup on its next
                    // call while the address is still null.
                    Log.v("TEST", "initBroadcast e:" + e.toString());
                }
                break;
            default:
                try
                {
                    Enumeration enumeration = NetworkInterface.getNetworkInterfaces();
                    while(enumeration.hasMoreElements())
                    {
                        NetworkInterface networkInterface = (NetworkInterface) enumeration.nextElement();
                        List<InterfaceAddress> list = networkInterface.getInterfaceAddresses();
                        for(int i = 0; i < list.size(); i++)
                        {
                            InetAddress inetAddress = list.get(i).getBroadcast();
                            if(inetAddress != null)
                            {
                                broadcastAddress = inetAddress;
                                break;
                            }
                        }
                    }
                }
                catch(SocketException e)
                {
                    Log.v("TEST", "initBroadcast e:" + e.toString());
                }
                break;
        }
    }

    public final void initUdpSocket()
    {
        switch(mode)
        {
            case 0:
                try
                {
                    // Client and server bind the same port because sendPacket addresses broadcasts
                    // to 19893 and run receives there. If the constructor throws, socket stays
                    // null. If a setter throws after it, socket is set but initBroadcast is
                    // skipped, and sendPacket repeats the lookup later.
                    socket = new MulticastSocket(19893);
                    socket.setReuseAddress(true);
                    // Broadcast permission is needed before sending to the subnet broadcast
                    // address.
                    socket.setBroadcast(true);
                    initBroadcast();
                }
                catch(SocketException e)
                {
                    Log.v("TEST", "Client initUdpSocket SocketException:" + e.toString());
                    e.printStackTrace();
                }
                catch(IOException e)
                {
                    Log.v("TEST", "Client initUdpSocket IOException:" + e.toString());
                    e.printStackTrace();
                }
                break;
            default://Server
                try
                {
                    socket = new MulticastSocket(19893);
                    socket.setReuseAddress(true);
                    socket.setBroadcast(true);
                    initBroadcast();
                }
                catch(SocketException e)
                {
                    Log.v("TEST", "Server initUdpSocket SocketException:" + e.toString());
                    e.printStackTrace();
                }
                catch(IOException e)
                {
                    Log.v("TEST", "Server initUdpSocket IOException:" + e.toString());
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * With no broadcast address yet, or no socket because the port could not be bound, the packet
     * is dropped and only the lookup is retried. Callers must send again.
     */
    public final void sendPacket(Packet packet)
    {
        switch(mode)
        {
            case 0:
                if(broadcastAddress != null && socket != null)
                {
                    byte[] bytes = packet.serialize();
                    try
                    {
                        // The destination is the subnet broadcast address at port 19893, so every
                        // endpoint on the subnet bound to that port can receive it.
                        DatagramPacket datagram = new DatagramPacket(bytes, bytes.length, broadcastAddress, 19893);
                        socket.send(datagram);
                    }
                    catch(SocketException e)
                    {
                        Log.v("TEST", "Client sendPacket Socket:" + e.toString());
                        e.printStackTrace();
                    }
                    catch(IOException e)
                    {
                        Log.v("TEST", "Client sendPacket IO:" + e.toString());
                        e.printStackTrace();
                    }
                }
                else initBroadcast();
                break;
            default://Server
                if(broadcastAddress != null && socket != null)
                {
                    byte[] bytes = packet.serialize();
                    try
                    {
                        DatagramPacket datagram = new DatagramPacket(bytes, bytes.length, broadcastAddress, 19893);
                        socket.send(datagram);
                    }
                    catch(SocketException e)
                    {
                        Log.v("TEST", "sendPacket Socket:" + e.toString());
                        e.printStackTrace();
                    }
                    catch(IOException e)
                    {
                        Log.v("TEST", "sendPacket IO:" + e.toString());
                        e.printStackTrace();
                    }
                }
                else initBroadcast();
                break;
        }
    }

    /**
     * Starts a new thread running a MulticastWorker that is given this endpoint and the one passed
     * in; mode picks the first argument, 7 for the client and 8 for the server.
     */
    public final void startWorker(MulticastEndpoint client)
    {
        switch(mode)
        {
            case 0:
                new Thread(new MulticastWorker(7, this, client)).start();
                break;
            default:
                new Thread(new MulticastWorker(8, this, client)).start();
                break;
        }
    }

    /**
     * The socket is closed whenever one was opened, also before run has started. Closing it makes
     * a blocked receive throw, and the loop then ends because running is already false; a run that
     * starts later finds the socket closed and does not loop. Quitting the looper stops this
     * handler from taking further messages.
     */
    public final void close()
    {
        switch(mode)
        {
            case 0:
                if(socket != null)
                {
                    running = false;
                    socket.close();
                }
                if(handler != null)
                {
                    // Quitting ends the looper's processing, and messages still queued on it are
                    // not handled.
                    handler.getLooper().quit();
                }
                else
                {
                    Log.v("TEST", "MulticastClient handler==null");
                }
                break;
            default://Server
                if(socket != null)
                {
                    running = false;
                    socket.close();
                }
                if(handler != null)
                {
                    handler.getLooper().quit();
                }
                else
                {
                    Log.v("TEST", "MulticastServer handler==null");
                }
                break;
        }
    }

    /**
     * Runs on the handler's looper thread. Client mode acts only on what 1, broadcasting the
     * packet from MessagePool.obtain(8). Server mode handles what 1 (broadcast name and color), 2
     * (send the same to one address) and 3 (broadcast the packet from MessagePool.obtain(11));
     * other codes are ignored. Returning true for every message keeps Handler from running its own
     * handleMessage.
     */
    @Override
    public final boolean handleMessage(Message msg)
    {
        switch(mode)
        {
            case 0:
                if(msg.what == 1)
                {
                    Packet packet = MessagePool.obtain(8);
                    sendPacket(packet);
                }
                break;
            default://Server
                switch(msg.what)
                {
                    case 1:
                        Packet packet = MessagePool.obtain(9);
                        // text and param come from the GameBean, so the broadcast carries this
                        // player's name and color.
                        packet.text = ((GameBean)context).playerName;
                        packet.param = ((GameBean)context).playerColor;
                        sendPacket(packet);
                        break;
                    case 2:
                        // msg.obj is the sender's host address string, which server-mode run posts
                        // for each type-8 datagram.
                        String ipAddress = (String) msg.obj;
                        Packet packet2 = MessagePool.obtain(9);
                        packet2.text = ((GameBean)context).playerName;
                        packet2.param = ((GameBean)context).playerColor;
                        byte[] bytes = packet2.serialize();
                        try
                        {
                            // Unlike sendPacket, this goes to one host at port 19893 instead of
                            // the broadcast address, so it does not depend on broadcastAddress
                            // being known.
                            DatagramPacket datagram = new DatagramPacket(bytes, bytes.length, new InetSocketAddress(ipAddress, 19893));
                            socket.send(datagram);
                        }
                        catch(SocketException e)
                        {
                            Log.v("TEST", "Server sendPacket Socket:" + e.toString());
                            e.printStackTrace();
                        }
                        catch(IOException e)
                        {
                            Log.v("TEST", "Server sendPacket IO:" + e.toString());
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        Packet packet3 = MessagePool.obtain(11);
                        sendPacket(packet3);
                        break;
                }
                break;
        }

        return true;
    }

    /**
     * Blocking receive loop that reuses one 10000-byte buffer. A datagram longer than the buffer
     * is cut off. Without an open socket (the port could not be bound, or close came first) it
     * returns at once.
     */
    @Override
    public final void run()
    {
        switch(mode)
        {
            case 0:
                byte[] bytes = new byte[10000];
                DatagramPacket datagram = new DatagramPacket(bytes, bytes.length);
                // Set from socket presence so that, when socket is null, the && short-circuits
                // before socket.isClosed() is called.
                running = socket != null;
                while(running && !socket.isClosed())
                {
                    try
                    {
                        socket.receive(datagram);
                        // A fresh Packet for each datagram. The byte array is reused by the next
                        // receive, so the header ints and the layout-6 fields are copied out of it
                        // first.
                        Packet packet = new Packet();
                        // The sender's textual IP address, passed to handleItem along with the
                        // packet.
                        String ipAddress = datagram.getAddress().getHostAddress();
                        PacketBuffer reader = new PacketBuffer(bytes);
                        // skip the length prefix
                        reader.readInt();
                        packet.type = reader.readInt();
                        packet.targetId = reader.readInt();
                        packet.layout = reader.readInt();
                        // Only a layout-6 body is parsed. Other layouts reach handleItem with only
                        // the header filled in.
                        if(packet.layout == 6)
                        {
                            packet.text = reader.readString();
                            packet.param = reader.readInt();
                        }
                        ((GameScene2) context).handleItem(packet, ipAddress);
                    }
                    catch(IOException e)
                    {
                        // After close, receive throws and lands here; the loop condition then
                        // fails because running is false and the socket is closed.
                        Log.v("TEST", "Client error:" + e.toString());
                        e.printStackTrace();
                    }
                }
                break;
            default://Server
                byte[] bytes2 = new byte[10000];
                DatagramPacket datagram2 = new DatagramPacket(bytes2, bytes2.length);
                running = socket != null;
                while(running && !socket.isClosed())
                {
                    try
                    {
                        socket.receive(datagram2);
                        String ipAddress = datagram2.getAddress().getHostAddress();
                        PacketBuffer reader = new PacketBuffer(bytes2);
                        // skip the length prefix
                        reader.readInt();
                        int type = reader.readInt();
                        // The targetId is read only to advance the cursor. The next readInt is
                        // the layout, and a layout-6 body is also skipped unread.
                        reader.readInt();
                        if(reader.readInt() == 6)
                        {
                            reader.readString();
                            reader.readInt();
                        }
                        // A search datagram (type 8) gets a direct reply on the handler's thread.
                        // The handler must be set before the first one arrives.
                        if(type == 8)
                        {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = ipAddress;
                            handler.sendMessage(msg);
                        }
                    }
                    catch(IOException e)
                    {
                        Log.v("TEST", "error:" + e.toString());
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
