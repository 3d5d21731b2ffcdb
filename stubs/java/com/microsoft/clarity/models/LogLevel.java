// Stand-in for Microsoft Clarity's LogLevel (not served by any registry).
package com.microsoft.clarity.models;

public enum LogLevel {
    None
}
