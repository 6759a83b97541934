/*
 * Eagerly created singleton holding classroom state: a time-seeded random generator, a map from
 * long ids to lists of classroom info, the current room and an enabled flag. The constructor is
 * private, so getInstance is the only access point, and setEnabled only stores the flag.
 */
package com.pelrarex.livetver.stats;

import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryClassRoomInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ClassRoomStateManager {
   private static ClassRoomStateManager instance = new ClassRoomStateManager();

   private Random random = null;

   private QueryClassRoomInfo currentRoom = null;

   private Map<Long, List<QueryClassRoomInfo>> roomListsById;

   private boolean enabled = false;

   public static ClassRoomStateManager getInstance() {
      return instance;
   }

   private ClassRoomStateManager() {
      random = new Random(System.currentTimeMillis());
      roomListsById = new HashMap<Long, List<QueryClassRoomInfo>>();
   }

   public void setEnabled(boolean enabled) {
	   this.enabled = enabled;
   }
}
