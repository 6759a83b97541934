/*
 * Reports whether a shell su command can start and exit with status 0. isRooted writes "exit" to
 * su's stdin and waits for its exit code. Failure to start su, or any other exception, leaves the
 * result false. The method is synchronized, so only one probe runs at a time.
 */
package com.pelrarex.livetver.util;

import java.io.DataOutputStream;

/**
 * 判断设备是否root的类
 */

public class RootChecker{
private static String TAG = RootChecker.class.getSimpleName();
    public static synchronized boolean isRooted(){
        boolean isrooted = false;
        Process pro = null;
        DataOutputStream dos = null;
        try {
            pro = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(pro.getOutputStream());
            dos.writeBytes("exit\n");
            dos.flush();
            if (pro.waitFor() == 0) {
                isrooted = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != dos) {
                    dos.close();
                }
                pro.destroy();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return isrooted;
    }


}
