/*
 * Reassembles one video frame from sequential chunks. pushData filters by type, checks each chunk
 * against the state kept from the previous one and appends accepted chunks to msgList.
 * getFrameData joins them in arrival order, and Clean resets everything for the next frame.
 */
package com.pelrarex.live.logic.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 视频帧属性
 */
public class VedioFrameBean {
    private final String TAG = "VedioFrameBean";
    public int iLastDataType = 0;
    public int iLastDataDisplay = 0;
    public int iLastPackageCount = 0;
    public int iLastPackageNum = 0;
    public int iLastDataSize = 0;
    public long iLastTimestamp = 0;
    public ArrayList<byte[]> msgList = new ArrayList<byte[]>();

    /**
     * Returns -1 on a rejected chunk, -2 when lLiveTime differs from the frame in progress, 0 when
     * more chunks are due and 1 on chunk iCurTrunkCount-1. State is not reset on any return, so
     * the caller calls Clean before the next frame.
     */
    public synchronized int pushData(int type, int iVideoKeyFrameCount, int iVideoSeq, int iCurTrunkCount, int iTrunkNum, byte[] pData, long lLiveTime) {
        int iReturn = -1;
        // Types 6 and up to 3 are always rejected; types 10, 5 and 9 reject sequence 4, types 7, 4
        // and 8 reject sequence 5, and other types pass.
        if (type == 6 || type <= 3) {
            return iReturn;
        } else if (type == 10 || type == 5 || type == 9) {
            if (iVideoSeq == 4) {
                return iReturn;
            }
        } else if (type == 7 || type == 4 || type == 8) {
            if (iVideoSeq == 5) {
                return iReturn;
            }
        }
		if (iLastPackageCount == 0) {
			if (iTrunkNum != 0) {
				return iReturn;
			}
			iLastDataType = iVideoKeyFrameCount;
			iLastDataDisplay = iVideoSeq;
			iLastPackageCount = iCurTrunkCount;
			iLastPackageNum = iTrunkNum;
			iLastDataSize = pData.length;
			iLastTimestamp = lLiveTime;
			msgList.add(pData);
		} else {

			if (iVideoKeyFrameCount != iLastDataType || iVideoSeq != iLastDataDisplay)// 数据类型不一致
				return iReturn;
			if (iCurTrunkCount != iLastPackageCount)// 总包数不一致
				return iReturn;
			if (iTrunkNum <= iLastPackageNum || iTrunkNum >= iCurTrunkCount)// 包序号越界
				return iReturn;
			// Each later chunk must be exactly one past the previous and no longer than it.
			if ((iTrunkNum != 0 && iTrunkNum != iLastPackageNum + 1) || (iTrunkNum != 0 && pData.length > iLastDataSize))// 包序号不连续
				return iReturn;
			if (iLastTimestamp != lLiveTime) {
				return -2;
			}
			iLastDataType = iVideoKeyFrameCount;
			iLastDataDisplay = iVideoSeq;
			iLastPackageCount = iCurTrunkCount;
			iLastPackageNum = iTrunkNum;
			iLastDataSize = pData.length;
			iLastTimestamp = lLiveTime;
			msgList.add(pData);
		}
        // For a 3-chunk frame, chunks 0 and 1 return 0 and chunk 2 returns 1; a 1-chunk frame
        // returns 1 at once.
        iReturn = iTrunkNum == iCurTrunkCount - 1 ? 1 : 0;
        return iReturn;
    }

    public byte[] getFrameData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < msgList.size(); i++) {
                baos.write(msgList.get(i));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            return baos.toByteArray();
        }

    }

    public void Clean() {
        iLastDataType = 0;
        iLastDataDisplay = 0;
        iLastPackageCount = 0;
        iLastPackageNum = 0;
        iLastDataSize = 0;
        iLastTimestamp = 0;
        msgList.clear();

    }
}
