/*
 * One configured menu entry; appComponentButtons nests further entries, so menus form a tree.
 * Being Serializable lets Java serialization carry it whole, children included. Nothing here sets
 * the other fields, so they come from deserialization. linkTarget alone can be set in code, as
 * LoginFragment does for /digitalKey. isIsCustomContent keeps the field's is prefix.
 */
package com.seltetor.models;

import java.io.Serializable;
import java.util.List;

public class MenuItem implements Serializable {
    private String linkTarget, label, description, customContentType, customContentScript;
    private boolean openInSystemBrowser, isCustomContent;
    private int customContentId, targetMobileAppComponentTypeId;
    private List<MenuItem> appComponentButtons;

    public String getLinkTarget() { return linkTarget; }
    public void setLinkTarget(String linkTarget) { this.linkTarget = linkTarget; }
    public String getLabel() { return label; }
    public String getDescription() { return description; }
    public boolean isOpenInSystemBrowser() { return openInSystemBrowser; }
    public boolean isIsCustomContent() { return isCustomContent; }
    public int getCustomContentId() { return customContentId; }
    public String getCustomContentType() { return customContentType; }
    public String getCustomContentScript() { return customContentScript; }
    public List<MenuItem> getAppComponentButtons() { return appComponentButtons; }
    public int getTargetMobileAppComponentTypeId() { return targetMobileAppComponentTypeId; }
}
