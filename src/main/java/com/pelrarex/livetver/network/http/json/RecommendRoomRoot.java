/*
 * Wrapper whose public rooms list holds recommended rooms; the list stays null until it is
 * assigned.
 */
package com.pelrarex.livetver.network.http.json;

import java.util.List;

public class RecommendRoomRoot {
    public List<RecommendRoomModel> rooms;
}
