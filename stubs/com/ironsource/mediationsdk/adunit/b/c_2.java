// Stand-in for the ironSource mediation SDK event data provider: gives the extra data d_2 attaches
// to an event.
package com.ironsource.mediationsdk.adunit.b;

import java.util.Map;

public interface c_2 {
    Map<String, Object> a(b_2 event);
}
