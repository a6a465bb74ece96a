/*
 * Routes ad events to numeric event codes and hands them off as reportable events. The constructor
 * fixes the ad unit and the source, builds one lookup table per ad unit mapping each event type to
 * a pair of integer codes, picks a sink based on the ad unit, and then creates six helper objects
 * that each receive this instance. Callers go through a(...), which reads the table for the
 * configured ad unit and asks the stored pair for the code matching the source. If a code is
 * found, it merges the provider's data with the caller's data into a JSONObject and passes the
 * event to the sink. Events without a code are dropped without any error.
 */
package com.ironsource.mediationsdk.adunit.b;

import com.ironsource.mediationsdk.IronSource;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Everything this class uses to pick a code is set in the constructor: the ad unit h, the source i
 * and the four tables. Only the provider a and the six helper fields can be reassigned later, so
 * an instance always reports for the ad unit and source it was built with.
 */
public final class d_2 {
    /**
     * Chooses the lookup table in a(...); INTERSTITIAL, REWARDED_VIDEO, BANNER and NATIVE_AD each
     * have a table, and any other ad unit gets no table, so all of its events are dropped.
     */
    public final IronSource.AD_UNIT h;
    /**
     * This is the nested enum declared at the bottom of this class, not the package-level event
     * type with the same simple name. It is passed to the pair's a(...) so that the same event
     * type can produce a different code, or none, depending on the source.
     */
    public final b_2 i;
    /**
     * Optional contributor of per-event data; when it is null, a(...) sends only the caller's
     * data. It is not final and can be replaced after construction.
     */
    public c_2 a;
    /**
     * Final sink for every event that gets a code. It is chosen once in the constructor from the
     * ad unit.
     */
    public final com.ironsource.mediationsdk.events.b_2 j;
    /**
     * The four tables are keyed by the package-level event type, which must be fully qualified
     * here because the nested enum b_2 hides that simple name inside this class. An event type
     * missing from a table is never reported for that ad unit.
     */
    public final HashMap<com.ironsource.mediationsdk.adunit.b.b_2, f_2> k;
    public final HashMap<com.ironsource.mediationsdk.adunit.b.b_2, f_2> l;
    public final HashMap<com.ironsource.mediationsdk.adunit.b.b_2, f_2> m;
    public final HashMap<com.ironsource.mediationsdk.adunit.b.b_2, f_2> n;
    /**
     * Helper objects, each constructed with this instance at the end of the constructor.
     */
    public g_2 b;
    public h_2 c;
    public i_2 d;
    public e_2 e;
    public a_2 f;
    public j_2 g;

    /**
     * The parameters must be non-null where they are dereferenced: adUnit is used with equals(...)
     * right away. source and eventDataProvider are only stored, and a null provider is allowed by
     * a(...).
     */
    public d_2(IronSource.AD_UNIT adUnit, b_2 source, c_2 eventDataProvider) {
        this.h = adUnit;
        this.i = source;

        this.a = eventDataProvider;
        // REWARDED_VIDEO and OFFERWALL share one sink and every other ad unit uses the other one.
        // OFFERWALL has no table below, so that sink is selected but a(...) never reaches it for
        // that ad unit.
        this.j = adUnit.equals(IronSource.AD_UNIT.REWARDED_VIDEO) || adUnit.equals(IronSource.AD_UNIT.OFFERWALL) ?
                com.ironsource.mediationsdk.events.i_2.d() : com.ironsource.mediationsdk.events.e_2.d();

        // Interstitial
        k = new HashMap<>();
        // Each entry stores two codes, and -1 in a slot marks that pairing as not reported. For
        // example, INIT_STARTED here stores 82312 and -1, so it can yield a code for one source
        // and nothing for the other.
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_STARTED, new f_2(82312, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_ENDED, new f_2(82313, -1));
        // SESSION_CAPPED and PLACEMENT_CAPPED put their code in opposite slots, so which source
        // can report a capping depends on which of the two events is raised.
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.SESSION_CAPPED, new f_2(-1, 2401));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.PLACEMENT_CAPPED, new f_2(2400, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_REQUEST, new f_2(2000, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_SUCCESS, new f_2(2301, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_FAILED, new f_2(2300, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_REQUEST_WATERFALL, new f_2(2310, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_RESULT_WATERFALL, new f_2(2311, -1));
        // INIT_SUCCESS and INIT_FAILED have -1 in both slots, the same value a(...) treats as
        // unreported. Keeping the key in the table does not make the event reportable.
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_SUCCESS, new f_2(-1, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_FAILED, new f_2(-1, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.SHOW_AD_SUCCESS, new f_2(-1, 2202));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_OPENED, new f_2(-1, 2005));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_CLOSED, new f_2(-1, 2204));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_CLICKED, new f_2(-1, 2006));
        // Entries with real codes in both slots, such as LOAD_AD with 2001 and 2002, let the same
        // event be reported under a different code for each source.
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD, new f_2(2001, 2002));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_SUCCESS, new f_2(2004, 2003));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_FAILED_WITH_REASON, new f_2(2110, 2200));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_NO_FILL, new f_2(-1, 2213));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.SHOW_AD, new f_2(2100, 2201));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.SHOW_AD_FAILED, new f_2(2111, 2203));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_UNIT_CAPPED, new f_2(2303, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKEN, new f_2(2320, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKENS_COMPLETED, new f_2(2321, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKENS_FAILED, new f_2(2322, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN, new f_2(2020, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_SUCCESS, new f_2(2021, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_FAILED, new f_2(2022, -1));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new f_2(2023, -1));
        // The troubleshooting entries mostly repeat one code in both slots, so the code they yield
        // does not depend on the source.
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new f_2(82040, 82040));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_BIDDING_DATA_MISSING, new f_2(82041, 82041));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new f_2(82050, 82050));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new f_2(82051, 82051));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new f_2(82060, 82060));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new f_2(82061, 82061));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new f_2(82070, 82070));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new f_2(82071, 82071));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new f_2(82074, 82074));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_CLOSED, new f_2(82075, 82075));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new f_2(82073, 82073));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_INTERNAL_ERROR, new f_2(82072, 82072));
        // 88001 and, where present, 88002 appear unchanged in several tables, so these events
        // carry the same code whatever ad unit raised them.
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new f_2(88001, 88001));
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new f_2(88002, 88002));
        // TROUBLESHOOT_NOTIFICATION_ERROR has a code in only one slot, unlike the other
        // troubleshooting entries around it.
        k.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_NOTIFICATION_ERROR, new f_2(82317, -1));


        // Rewarded video
        l = new HashMap<>();
        // The rewarded table has events that the interstitial table lacks, such as AD_VISIBLE,
        // AD_STARTED, AD_ENDED, AD_REWARDED, the availability-change pair, LOAD_AD_FAILED and
        // SHOW_AD_CHANCE. It does not contain TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, so
        // that event is dropped for rewarded video.
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_STARTED, new f_2(81312, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_ENDED, new f_2(81313, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.SESSION_CAPPED, new f_2(-1, 1401));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.PLACEMENT_CAPPED, new f_2(1400, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_REQUEST, new f_2(1300, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_SUCCESS, new f_2(1302, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_FAILED, new f_2(1301, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_REQUEST_WATERFALL, new f_2(1310, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_RESULT_WATERFALL, new f_2(1311, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_SUCCESS, new f_2(-1, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_FAILED, new f_2(-1, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_VISIBLE, new f_2(-1, 1206));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_OPENED, new f_2(-1, 1005));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_CLOSED, new f_2(-1, 1203));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_STARTED, new f_2(-1, 1204));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_ENDED, new f_2(-1, 1205));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_CLICKED, new f_2(-1, 1006));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_REWARDED, new f_2(-1, 1010));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_AVAILABILITY_CHANGED_TRUE, new f_2(1111, 1207));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_AVAILABILITY_CHANGED_FALSE, new f_2(1112, 1208));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD, new f_2(1000, 1001));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_SUCCESS, new f_2(1003, 1002));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_FAILED, new f_2(-1, 1200));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_FAILED_WITH_REASON, new f_2(1220, 1212));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_NO_FILL, new f_2(-1, 1213));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.SHOW_AD, new f_2(1100, 1201));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.SHOW_AD_CHANCE, new f_2(-1, 1209));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.SHOW_AD_FAILED, new f_2(1113, 1202));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_UNIT_CAPPED, new f_2(1303, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKEN, new f_2(1320, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKENS_COMPLETED, new f_2(1321, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKENS_FAILED, new f_2(1322, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN, new f_2(1020, -1));
        // In this table the instance token success, failure and timeout entries fill both slots,
        // while INSTANCE_COLLECT_TOKEN just above fills only one.
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_SUCCESS, new f_2(1021, 1021));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_FAILED, new f_2(1022, 1022));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new f_2(1023, 1023));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new f_2(81040, 81040));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_BIDDING_DATA_MISSING, new f_2(81041, 81041));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new f_2(81050, 81050));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new f_2(81051, 81051));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new f_2(81060, 81060));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new f_2(81061, 81061));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new f_2(81070, 81070));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new f_2(81071, 81071));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new f_2(81074, 81074));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new f_2(81073, 81073));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_CLOSED, new f_2(81075, 81075));
        // TROUBLESHOOT_LOAD_FAILED, TROUBLESHOOTING_WATERFALL_OVERHEAD and TROUBLESHOOT_AD_EXPIRED
        // appear only in this table, so they are dropped for the other ad units.
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_LOAD_FAILED, new f_2(81001, 81001));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_INTERNAL_ERROR, new f_2(81072, 81072));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new f_2(88001, 88001));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOTING_WATERFALL_OVERHEAD, new f_2(81318, 81318));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_NOTIFICATION_ERROR, new f_2(81317, -1));
        l.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_AD_EXPIRED, new f_2(81323, 81323));

        // Banner
        m = new HashMap<>();
        // The banner table has no SESSION_CAPPED, SHOW_AD or AD_CLOSED entries, so those events
        // are never reported for banners. It adds reload, destroy, skip-reload and screen-related
        // events.
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_STARTED, new f_2(83312, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_ENDED, new f_2(83313, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.PLACEMENT_CAPPED, new f_2(3400, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_REQUEST, new f_2(3500, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_SUCCESS, new f_2(3502, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_FAILED, new f_2(3501, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_REQUEST_WATERFALL, new f_2(3510, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_RESULT_WATERFALL, new f_2(3511, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_SUCCESS, new f_2(-1, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_FAILED, new f_2(-1, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_OPENED, new f_2(3119, 3009));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_CLICKED, new f_2(3112, 3008));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD, new f_2(3001, 3002));
        // Each reload event has its own codes, separate from the matching load event; RELOAD_AD
        // yields 3011 or 3012, while LOAD_AD yields 3001 or 3002.
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.RELOAD_AD, new f_2(3011, 3012));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_SUCCESS, new f_2(3110, 3005));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.RELOAD_AD_SUCCESS, new f_2(3116, 3015));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_FAILED_WITH_REASON, new f_2(3111, 3300));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.RELOAD_AD_FAILED_WITH_REASON, new f_2(3201, 3301));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_NO_FILL, new f_2(-1, 3306));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.RELOAD_AD_NO_FILL, new f_2(-1, 3307));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_UNIT_CAPPED, new f_2(3506, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKEN, new f_2(3520, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKENS_COMPLETED, new f_2(3521, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKENS_FAILED, new f_2(3522, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN, new f_2(3020, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_SUCCESS, new f_2(3021, 3021));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_FAILED, new f_2(3022, 3022));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new f_2(3023, 3023));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.DESTROY_AD, new f_2(3100, 3305));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.SKIP_RELOAD_AD, new f_2(3200, -1));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_LEFT_APPLICATION, new f_2(3115, 3304));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_PRESENT_SCREEN, new f_2(3113, 3302));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_DISMISS_SCREEN, new f_2(3114, 3303));

        // The banner troubleshooting set includes unexpected reload and opened cases instead of
        // the unexpected show-failed and closed cases in the other tables.
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new f_2(83040, 83040));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_BIDDING_DATA_MISSING, new f_2(83041, 83041));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new f_2(83050, 83050));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new f_2(83051, 83051));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new f_2(83060, 83060));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new f_2(83061, 83061));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new f_2(83070, 83070));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new f_2(83071, 83071));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_RELOAD_SUCCESS, new f_2(83074, 83074));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_RELOAD_FAILED, new f_2(83075, 83075));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new f_2(83073, 83073));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_OPENED, new f_2(83076, 83076));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_INTERNAL_ERROR, new f_2(83072, 83072));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new f_2(88001, 88001));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new f_2(88002, 88002));
        m.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_NOTIFICATION_ERROR, new f_2(83317, -1));


        // Native
        n = new HashMap<>();
        // The native table follows the banner layout without the reload, skip-reload and screen
        // events, so those event types are dropped for native ads.
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_STARTED, new f_2(84312, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_ENDED, new f_2(84313, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.PLACEMENT_CAPPED, new f_2(4400, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_REQUEST, new f_2(4500, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_SUCCESS, new f_2(4502, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_FAILED, new f_2(4501, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_REQUEST_WATERFALL, new f_2(4510, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.AUCTION_RESULT_WATERFALL, new f_2(4511, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_SUCCESS, new f_2(-1, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.INIT_FAILED, new f_2(-1, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_OPENED, new f_2(4119, 4009));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_CLICKED, new f_2(4112, 4008));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD, new f_2(4001, 4002));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_SUCCESS, new f_2(4110, 4005));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_FAILED_WITH_REASON, new f_2(4111, 4300));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.LOAD_AD_NO_FILL, new f_2(-1, 4306));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.AD_UNIT_CAPPED, new f_2(4506, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKEN, new f_2(4520, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKENS_COMPLETED, new f_2(4521, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.COLLECT_TOKENS_FAILED, new f_2(4522, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN, new f_2(4020, -1));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_SUCCESS, new f_2(4021, 4021));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_FAILED, new f_2(4022, 4022));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.INSTANCE_COLLECT_TOKEN_TIMED_OUT, new f_2(4023, 4023));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.DESTROY_AD, new f_2(4100, 4305));

        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new f_2(84040, 84040));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_BIDDING_DATA_MISSING, new f_2(84041, 84041));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new f_2(84050, 84050));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new f_2(84051, 84051));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new f_2(84060, 84060));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new f_2(84061, 84061));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new f_2(84070, 84070));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new f_2(84071, 84071));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new f_2(84073, 84073));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_UNEXPECTED_OPENED, new f_2(84076, 84076));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_INTERNAL_ERROR, new f_2(84072, 84072));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new f_2(88001, 88001));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new f_2(88002, 88002));
        n.put(com.ironsource.mediationsdk.adunit.b.b_2.TROUBLESHOOT_NOTIFICATION_ERROR, new f_2(84317, -1));

        // The helpers are created only after all four tables are filled, and each receives this
        // instance while the constructor is still running.
        b = new g_2(this);
        c = new h_2(this);
        d = new i_2(this);
        e = new e_2(this);
        f = new a_2(this);
        g = new j_2(this);
    }

    /**
     * Looks up the code for adEventType under the configured ad unit and source, builds the event
     * payload and sends it to the sink. It returns early, sending nothing, when no code is found.
     * The caller's data map is only read, and the payload is built in a new map.
     */
    public final void a(com.ironsource.mediationsdk.adunit.b.b_2 adEventType, HashMap<String, Object> data, long timestamp) {
        // -1 means the event is not reported for this ad unit and source
        int eventCode = -1;
        try {
            // Stays null unless the branch for the configured ad unit finds the key. Because the
            // key check is part of each condition, a missing key falls through the remaining
            // branches, whose ad-unit checks fail, and leaves codes null.
            f_2 codes = null;
            // A null adEventType makes every containsKey(...) false, so it ends in the early
            // return instead of throwing.
            if (IronSource.AD_UNIT.INTERSTITIAL.equals(h) && k.containsKey(adEventType)) {
                codes = k.get(adEventType);
            } else if (IronSource.AD_UNIT.REWARDED_VIDEO.equals(h) && l.containsKey(adEventType)) {
                codes = l.get(adEventType);
            } else if (IronSource.AD_UNIT.BANNER.equals(h) && m.containsKey(adEventType)) {
                codes = m.get(adEventType);
            } else if (IronSource.AD_UNIT.NATIVE_AD.equals(h) && n.containsKey(adEventType)) {
                codes = n.get(adEventType);
            }

            if (codes != null) {
                // This is the only assignment to eventCode, so if this call throws, eventCode
                // keeps the value -1 set above.
                eventCode = codes.a(i);
            }
        } catch (Exception e) {
            // The lookup exception is only printed and not rethrown, so a failed lookup is handled
            // the same way as an unknown event.
            e.printStackTrace();
        }

        // This is the early return for unknown event types, ad units without a table, slots
        // holding -1 and failed lookups. In every one of those cases, nothing reaches the sink.
        if (-1 == eventCode) {
            return;
        }

        // Everything from here on runs outside the try block, so exceptions from the provider, the
        // JSON conversion or the sink reach the caller.
        HashMap<String, Object> eventData = new HashMap<>();

        if (a != null) {
            // The provider's map is added first, and HashMap.putAll throws on a null map, so a
            // non-null provider must return a map.
            eventData.putAll(a.a(adEventType));
        }

        if (data != null && !data.isEmpty()) {
            // The caller's entries are added after the provider's, so on a shared key the caller
            // wins. For example, if the provider supplies reason=1 and data has reason=2, the
            // event carries reason=2.
            eventData.putAll(data);
        }

        // The event carries the resolved code, the caller's timestamp unchanged and a JSONObject
        // built from the merged map. A null or empty data map still produces an event, with only
        // the provider's fields or none.
        com.ironsource.environment.c.a_2 event = new com.ironsource.environment.c.a_2(eventCode, timestamp, new JSONObject(eventData));
        // Called only after a code other than -1 has been resolved.
        j.b(event);
    }

    /**
     * The source of an instance. Its value is stored in i and passed to each pair's a(...) to
     * choose which code applies.
     */
    public enum b_2 {
        MEDIATION,
        PROVIDER,
    }
}
