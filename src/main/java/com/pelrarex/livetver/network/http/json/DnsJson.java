/*
 * Holds two string arrays, file and nginx; toString prints each through Arrays.toString, so a null
 * array shows as null.
 */
package com.pelrarex.livetver.network.http.json;

import java.util.Arrays;

public class DnsJson {
    private String[] file;
    private String[] nginx;

    public String[] getFile() {
        return file;
    }

    public void setFile(String[] file) {
        this.file = file;
    }

    public String[] getNginx() {
        return nginx;
    }

    public void setNginx(String[] nginx) {
        this.nginx = nginx;
    }


    @Override
    public String toString() {
        return "DnsJson [file=" + Arrays.toString(file) + ", nginx=" + Arrays.toString(nginx) + "]";
    }
}
