package com.netease.LDNetDiagnoService;

/**
 * Part of the LDNetDiagnoService replacement: progress and the final report, as text.
 */
public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
