// Stand-in for Microsoft Clarity's ClarityConfig (not served by any registry).
package com.microsoft.clarity;

import com.microsoft.clarity.models.LogLevel;

public class ClarityConfig {

    public ClarityConfig(String projectId) {
    }

    /** Nothing is recorded, so there is nothing to log. */
    public void setLogLevel(LogLevel logLevel) {
    }
}
