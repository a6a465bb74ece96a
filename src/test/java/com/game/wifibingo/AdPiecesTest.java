/*
 * Checks the ad and event pieces by what they produce. d_2 reports are read back from the event
 * lists held by e_2.d() and i_2.d(). PacketBuffer fingerprints are compared with the Base64 text
 * of kb(64) hashes. An interstitial handed to AdLoadListener is followed through MainActivity's
 * main looper. The event lists are shared across tests and never cleared, so each check reads only
 * the entries added after a size taken beforehand.
 */
package com.game.wifibingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.util.Base64;

import app.bingo.ui.AdLoadListener;
import app.bingo.ui.MenuScene;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.ads.gb;
import com.google.android.gms.internal.ads.kb;
import com.ironsource.environment.c.a_2;
import com.ironsource.mediationsdk.IronSource.AD_UNIT;
import com.ironsource.mediationsdk.adunit.b.b_2;
import com.ironsource.mediationsdk.adunit.b.d_2;
import com.ironsource.mediationsdk.events.e_2;
import com.ironsource.mediationsdk.events.i_2;

import game.render.PacketBuffer;

import icons.ResourceIcons;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The ad and SDK pieces: event codes, the n-gram fingerprint, resource icons, the interstitial. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdPiecesTest {

    /** Reports one event; returns what e_2 (viaE2) or i_2 got and checks the other got nothing. */
    private static List<a_2> report(AD_UNIT unit, d_2.b_2 source, b_2 event, boolean viaE2) {
        List<a_2> interstitials = e_2.d().events;
        List<a_2> rewarded = i_2.d().events;
        // These sizes mark where this report's entries begin, since both lists still hold entries
        // from earlier reports.
        int first = interstitials.size();
        int firstRewarded = rewarded.size();
        // The provider gives p=1 and x=1 while the caller passes x=2; the checks below expect p=1
        // and x=2, so caller data wins on a shared key.
        new d_2(unit, source, e -> Map.of("p", 1, "x", 1)).a(event, new HashMap<>(Map.of("x", 2)), 7L);
        // These are subList views over the new tail. viaE2 picks the list that must stay
        // untouched, so a report landing on the wrong unit's list fails here.
        List<a_2> other = viaE2 ? rewarded.subList(firstRewarded, rewarded.size()) : interstitials.subList(first, interstitials.size());
        assertTrue(other.isEmpty());
        return viaE2 ? interstitials.subList(first, interstitials.size()) : rewarded.subList(firstRewarded, rewarded.size());
    }

    @Test
    public void eventsCarryTheCodeOfTheirUnitAndSourceWithMergedData() throws Exception {
        // Interstitial, banner and native reports are read from e_2's list and rewarded video from
        // i_2's. The expected code changes with both unit and source: 2001 for mediation against
        // 2002 for provider on the same interstitial load.
        a_2 event = report(AD_UNIT.INTERSTITIAL, d_2.b_2.MEDIATION, b_2.LOAD_AD, true).get(0);
        assertEquals(2001, event.code);
        assertEquals(7L, event.timestamp);
        assertEquals(1, event.data.getInt("p"));
        assertEquals(2, event.data.getInt("x"));
        assertEquals(2002, report(AD_UNIT.INTERSTITIAL, d_2.b_2.PROVIDER, b_2.LOAD_AD, true).get(0).code);
        assertEquals(1000, report(AD_UNIT.REWARDED_VIDEO, d_2.b_2.MEDIATION, b_2.LOAD_AD, false).get(0).code);
        assertEquals(3001, report(AD_UNIT.BANNER, d_2.b_2.MEDIATION, b_2.LOAD_AD, true).get(0).code);
        assertEquals(4001, report(AD_UNIT.NATIVE_AD, d_2.b_2.MEDIATION, b_2.LOAD_AD, true).get(0).code);
    }

    @Test
    public void nothingIsSentWithoutACode() {
        assertTrue(report(AD_UNIT.INTERSTITIAL, d_2.b_2.MEDIATION, b_2.SESSION_CAPPED, true).isEmpty());
        assertTrue(report(AD_UNIT.INTERSTITIAL, d_2.b_2.MEDIATION, b_2.AD_REWARDED, true).isEmpty());
        // Offerwall is read from i_2 with e_2's list required to stay empty, so it must reach
        // neither list.
        assertTrue(report(AD_UNIT.OFFERWALL, d_2.b_2.MEDIATION, b_2.LOAD_AD, false).isEmpty());
        // no provider and no caller data: still sent, with empty data
        List<a_2> events = e_2.d().events;
        int first = events.size();
        new d_2(AD_UNIT.INTERSTITIAL, d_2.b_2.MEDIATION, null).a(b_2.LOAD_AD, null, 1L);
        // get(first) would throw if nothing had been added, so this line also proves the event was
        // sent.
        assertEquals(0, events.get(first).data.length());
    }

    /**
     * Builds one gb per order value with e set to that value, the index of the text the entry
     * points at.
     */
    private static String fingerprint(int limit, int hashSize, int ngram, int[] order, String... texts) {
        ArrayList<gb> entries = new ArrayList<>();
        for (int index : order) {
            gb entry = new gb();
            entry.e = index;
            entries.add(entry);
        }
        return new PacketBuffer(limit, hashSize, ngram).fingerprint(new ArrayList<>(List.of(texts)), entries);
    }

    private static String fingerprint(int limit, int ngram, String... texts) {
        int[] order = new int[texts.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        return fingerprint(limit, 64, ngram, order, texts);
    }

    /**
     * Gives the expected fingerprint of a single n-gram: its kb(64) hash, the first 8 bytes of
     * MD5, in Base64 with flags 7.
     */
    private static String hash(String ngram) {
        return Base64.encodeToString(new kb(64).b(ngram), 7);
    }

    @Test
    public void fingerprintHashesEachWordNgramOnce() {
        // "Hello  World" must give only "hello world": case is folded and the double space yields
        // no empty word.
        assertEquals(hash("hello world"), fingerprint(10, 2, "Hello  World"));
        // "'s" leaves its word; any other inner apostrophe becomes a space
        assertEquals(hash("it 's"), fingerprint(10, 2, "it's"));
        assertEquals(hash("it s"), fingerprint(10, 2, "it 's"));
        assertEquals(hash("rock n"), fingerprint(10, 2, "rock'n"));
        // lines are split, lines shorter than the n-gram add nothing, duplicates count once
        assertEquals(fingerprint(10, 2, "a b", "c d"), fingerprint(10, 2, "a b\nc d\ne", "c d"));
        assertNotEquals(fingerprint(10, 2, "a b c"), fingerprint(10, 2, "a b"));
        // out-of-range sizes: hash size 64, n-gram length 1
        assertEquals(fingerprint(10, 64, 1, new int[] {0}, "a b"), fingerprint(10, 100, 0, new int[] {0}, "a b"));
    }

    @Test
    public void fingerprintStopsAtTheLimitInEntryOrder() {
        // With limit 2 and 1-grams, "a b c" stops after "a" and "b", so "c" adds nothing.
        assertEquals(fingerprint(2, 1, "a b"), fingerprint(2, 1, "a b c"));
        // The entries come as {1, 0}, pointing first at "c", yet the result equals the first two
        // words of "a b". So entries are taken by ascending text index, not list order.
        assertEquals(fingerprint(2, 1, "a b"), fingerprint(2, 64, 1, new int[] {1, 0}, "a b", "c"));
    }

    @Test
    public void resourceIconsGivesTheIconOfThatResource() {
        Icon icon = ResourceIcons.create(R.mipmap.ic_launcher, "com.game.wifibingo");
        assertEquals(Icon.TYPE_RESOURCE, icon.getType());
        assertEquals(R.mipmap.ic_launcher, icon.getResId());
        assertEquals("com.game.wifibingo", icon.getResPackage());
    }

    @Test
    public void noFillGoesOnWithoutAnAdAndALoadedAdShowsWithTheMenu() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The field is null after setup, before any ad has been handed over.
        assertNull(activity.interstitialAd);
        List<Activity> shownOn = new ArrayList<>();
        // show is the only abstract method, so this subclass just records each activity it is
        // shown on.
        InterstitialAd ad = new InterstitialAd() {
            @Override
            public void show(Activity on) {
                shownOn.add(on);
            }
        };
        new AdLoadListener(activity).onAdLoaded(ad);
        assertSame(ad, activity.interstitialAd);
        // After 1500 ms of looper time the menu must be up and the held ad shown once on this
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.gameBean.sceneManager.scene instanceof MenuScene);
        assertEquals(List.of(activity), shownOn);
        // shown once; the next load answers no-fill
        assertNull(activity.interstitialAd);
        // Sending handler message 8 and idling must not show the recorded ad a second time.
        activity.handler.sendEmptyMessage(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shownOn.size());
        controller.pause().stop().destroy();
    }
}
