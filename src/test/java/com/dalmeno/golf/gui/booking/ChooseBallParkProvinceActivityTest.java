/*
 * Checks that the province picker hands back the province the user taps. The test puts one area
 * with two provinces in the StubServer's bookArea table and opens the picker. It waits for the
 * outer list, lays out the outer and inner recycler views so their rows exist, taps the second
 * province and reads the picker's result intent.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseBallParkProvinceActivityTest {

    @Test
    public void theTappedProvinceIsReturned() {
        // The area holds two provinces. The tapped one is second, so a result of 广东 also shows
        // that the picker did not fall back to the first row.
        TestServer.start().store.table("bookArea").add(JsonParser.parseString(
                "{areaList:[{areaName:'华南',provinceList:[{provinceName:'海南',ballCount:0},{provinceName:'广东',ballCount:2}]}]}").getAsJsonObject());
        ChooseBallParkProvinceActivity screen = Robolectric.buildActivity(ChooseBallParkProvinceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseBallParkProvinceActivity.class)).setup().get();
        RecyclerView areas = ((MultiRecyclerView) screen.findViewById(R.id.multi_recycler_view)).getRecyclerView();
        // A count of 2 means the area rows have arrived, since the location header is always
        // there.
        TestServer.idleUntil(() -> areas.getAdapter().getItemCount() == 2); // the location header and 华南

        // Rows are read by child index, which works only once they are laid out. Index 1 is the 华南
        // row, after the location header at index 0.
        Teams.layout(areas);
        RecyclerView provinces = areas.getChildAt(1).findViewById(R.id.recycler_view);
        Teams.layout(provinces);
        Person.tap(provinces.getChildAt(1).findViewById(R.id.container));
        assertEquals("广东", ChooseBallParkProvinceActivity.getData(shadowOf(screen).getResultIntent()));
    }
}
