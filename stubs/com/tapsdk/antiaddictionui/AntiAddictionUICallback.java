package com.tapsdk.antiaddictionui;

import java.util.Map;

/**
 * Stand-in for the anti-addiction kit's callback (the kit is not served here).
 */
public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> data);
}
