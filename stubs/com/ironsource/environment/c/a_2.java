// Stand-in for the ironSource SDK event record: an event code, its timestamp and its data.
package com.ironsource.environment.c;

import org.json.JSONObject;

public final class a_2 {
    public final int code;
    public final long timestamp;
    public final JSONObject data;

    public a_2(int code, long timestamp, JSONObject data) {
        this.code = code;
        this.timestamp = timestamp;
        this.data = data;
    }
}
