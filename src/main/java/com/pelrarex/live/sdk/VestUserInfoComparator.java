/*
 * Sorts VestUserInfo objects by wealth level, highest first, with nulls after every non-null
 * entry.
 */
package com.pelrarex.live.sdk;

import com.pelrarex.livetver.network.http.response.VestUserInfo;

import java.util.Comparator;

 /**
 * 马甲用户比较器
*/
public class VestUserInfoComparator implements Comparator {
    private static final String TAG = VestUserInfoComparator.class.getSimpleName();

    /**
     * 比较两个VestUserInfo对象
     */
    @Override
    public int compare(Object o1, Object o2) {
        VestUserInfo vestUserInfo1 = (VestUserInfo) o1;
        VestUserInfo vestUserInfo2 = (VestUserInfo) o2;
        // A null second argument against a non-null first returns -1, pushing nulls to the end.
        if (vestUserInfo2 == null && vestUserInfo1 != null) {
			return -1;
		} else if(vestUserInfo2 != null &&  vestUserInfo1 == null){
			return 1;
		} else if (vestUserInfo2 == null && vestUserInfo1 == null) {
			return 0;
		}else{
	        // Arguments are swapped for descending order: levels 5 and 3 give 3 compared to 5,
	        // which is -1, so the level-5 object comes first.
	        return Integer.valueOf(vestUserInfo2.getWealthLevel()).compareTo(Integer.valueOf(vestUserInfo1.getWealthLevel()));
        }
    }

}
