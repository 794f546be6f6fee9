/*
 * Holds one process-wide client name: a value set at run time wins, and otherwise the ClientName
 * entry of the app properties is read again on every call.
 */
package com.seltetor.config;

import com.seltetor.utils.Utils;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private String clientName;

    public static AppConfig getInstance() { return instance; }

    public String getClientName() {
        return clientName != null ? clientName : Utils.getProperties().getProperty("ClientName");
    }

    public void setClientName(String clientName) { this.clientName = clientName; }
}
