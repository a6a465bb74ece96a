// Stand-in for the ironSource mediation SDK event reporter. Nothing is sent anywhere; the events it
// is given are kept in order in events.
package com.ironsource.mediationsdk.events;

import com.ironsource.environment.c.a_2;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public final List<a_2> events = new ArrayList<>();

    public void b(a_2 event) {
        events.add(event);
    }
}
