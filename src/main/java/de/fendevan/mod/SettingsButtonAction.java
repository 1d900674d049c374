/*
 * Passes its fixed action number to SettingsScreen.handleAction on each button press.
 */
package de.fendevan.mod;

import net.minecraft.class_4185;

public final class SettingsButtonAction implements class_4185.class_4241{
    private final SettingsScreen screen;
    private final int action;
    public SettingsButtonAction(SettingsScreen s,int a){screen=s;action=a;}
    @Override public void onPress(class_4185 b){screen.handleAction(action);}
}
