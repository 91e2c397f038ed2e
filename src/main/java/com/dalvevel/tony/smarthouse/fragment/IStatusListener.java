package com.dalvevel.tony.smarthouse.fragment;

/**
 * Control fragments of the live view register with P2PVideoActivity; it calls these when the
 * camera's state changes, and each fragment redraws its buttons from the stored device row.
 */
public interface IStatusListener {
    void updateFuncFg();

    void updateRecordFg();

    void updateSpeakFg();
}
