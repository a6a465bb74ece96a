package com.game.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;

import app.net.MulticastEndpoint;
import app.net.SocketManager;

import cache.ResourceCache;

import game.render.Cursor;
import game.render.PacketBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The state that every scene and control shares: the player, the scene switch, the screen scale,
 * the caches, the network parts and this player's card.
 */
public final class GameBean extends ContextWrapper {
    public String playerName = Build.MODEL;
    public int playerColor = Color.rgb(6, 154, 254);
    public SceneManager sceneManager;
    public int sceneId;
    public int nextScene = 1;
    public final Cursor scale = new Cursor();
    public final ResourceCache imageCache = new ResourceCache(this);
    public final ResourceCache paintCache = new ResourceCache(this);
    public Handler handler;
    public final SocketManager socketManager = new SocketManager();
    public final MulticastEndpoint hostEndpoint = new MulticastEndpoint(this);
    public final MulticastEndpoint searchEndpoint = new MulticastEndpoint();
    public int[][] grid = new int[5][5];
    // The address of the host picked in the lobby.
    public String selectedHost;
    // Every host found, the lobby's history.
    public final ConcurrentSkipListMap knownItems = new ConcurrentSkipListMap();
    public PacketBuffer buffer;
    public boolean resultPending;

    public GameBean(Context base) {
        super(base);
        regenerateGrid();
    }

    /**
     * Fills the card with 1 to 25 in a new random order.
     */
    public final void regenerateGrid() {
        ArrayList<Integer> numbers = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            numbers.add(i);
        }
        Collections.shuffle(numbers);
        int[][] fresh = new int[5][5];
        for (int i = 0; i < 25; i++) {
            fresh[i / 5][i % 5] = numbers.get(i);
        }
        grid = fresh;
    }
}
