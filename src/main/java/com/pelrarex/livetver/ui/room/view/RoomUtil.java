/*
 * Returns roomStar + 13*channelId + 17*roomStatus plus a random 0 to 9; for example, star 2,
 * status 1 and channel 5 give 84 to 93.
 */
package com.pelrarex.livetver.ui.room.view;

import java.util.Random;

public class RoomUtil {
    public static Long getRoomPeople(int roomStar, int roomStatus, Long channelId) {
        Random random = new Random();
        Long ret = roomStar + channelId * 13L + roomStatus * 17;
        return random.nextInt(10)+ret;
    }
}
