/*
 * Shows one toggle button per notification category in two columns, plus a back button. Each
 * toggle press flips the preference and opens a fresh instance with the same parent, so every
 * label shows the new state. Back and close both switch to the parent, which the no-argument
 * constructor leaves null.
 */
package de.fendevan.mod;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class NotificationSettingsScreen extends class_437{private final class_437 parent;public NotificationSettingsScreen(){this(null);}public NotificationSettingsScreen(class_437 parent){super(class_2561.method_43470("Fendevan Einstellungen"));this.parent=parent;}
 @Override public void method_25419(){class_310.method_1551().method_1507(parent);}
 /**
  * Indexes 0 to 5 fill the left column, which starts at half of field_22789 minus 245. Later
  * indexes go 250 further right. Rows start at y 54, 28 apart, so index 7 sits in the right column
  * at y 82. The back button uses action -1.
  */
 @Override protected void method_25426(){int x=this.field_22789/2-245,r=x+250,y=54;for(int i=0;i<6;i++)add(x,y+i*28,240,NotificationPreferences.buttonLabel(i),i);for(int i=6;i<NotificationPreferences.count();i++)add(r,y+(i-6)*28,240,NotificationPreferences.buttonLabel(i),i);add(this.field_22789/2-60,226,120,"Zurück",-1);}
 private void add(int x,int y,int width,String label,int action){method_37063(class_4185.method_46430(class_2561.method_43470(label),new NotificationButtonAction(this,action)).method_46434(x,y,width,20).method_46431());}
 public void handleAction(int action){if(action>=0){NotificationPreferences.toggleIndex(action);class_310.method_1551().method_1507(new NotificationSettingsScreen(parent));}else class_310.method_1551().method_1507(parent);}
 @Override public void method_25394(class_332 g,int mx,int my,float d){g.method_25300(this.field_22793,"Fendevan · Welche Meldungen?",this.field_22789/2,18,0xFFD45A);g.method_25300(this.field_22793,"Jede Meldungsart kann einzeln an oder aus geschaltet werden.",this.field_22789/2,32,0xAAB3BD);super.method_25394(g,mx,my,d);}}
