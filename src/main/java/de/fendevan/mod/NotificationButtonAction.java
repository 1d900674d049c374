/*
 * Button press handler that passes its fixed action number to
 * NotificationSettingsScreen.handleAction. -1 means back, 0 or more toggles that preference index.
 */
package de.fendevan.mod;

import net.minecraft.class_4185;

public final class NotificationButtonAction implements class_4185.class_4241{private final NotificationSettingsScreen screen;private final int action;public NotificationButtonAction(NotificationSettingsScreen screen,int action){this.screen=screen;this.action=action;}@Override public void onPress(class_4185 button){screen.handleAction(action);}}
