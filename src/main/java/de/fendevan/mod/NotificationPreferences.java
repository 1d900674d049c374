/*
 * Keeps one on/off switch per notification category in a properties file under config/fendevan in
 * the working directory. The static initializer loads the file once, adds any missing category as
 * true and writes the file back. The settings screen works by index through count, label,
 * buttonLabel and toggleIndex. ModCore.showNotification calls isEnabled with the server's event
 * type, which category maps onto one of KEYS.
 */
package de.fendevan.mod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

public final class NotificationPreferences{
 private static final Path FILE=Paths.get(System.getProperty("user.dir","."),"config","fendevan","notification-types.properties");
 private static final Properties P=new Properties();
 /**
  * Parallel to LABELS. Each key is stored as "event_" plus the key.
  */
 private static final String[] KEYS={"loan_started","loan_30min","loan_10min","loan_2min","loan_due","loan_returned","cooldown_ended","day_reservation","application","fees_refunds","general"};
 private static final String[] LABELS={"Leihe gestartet","30-Minuten-Warnung","10-Minuten-Warnung","2-Minuten-Warnung","Rückgabe fällig","Rückgabe bestätigt","Cooldown beendet","Tagesleihe","Bewerbung & Level","Gebühren & Rückerstattung","Allgemeine Meldungen"};
 static{load();}
 private NotificationPreferences(){}
 /**
  * Read errors, such as no file on first start, are ignored, so every category defaults to true
  * and persist then creates the file.
  */
 private static synchronized void load(){try(Reader r=Files.newBufferedReader(FILE,StandardCharsets.UTF_8)){P.load(r);}catch(IOException ignored){}boolean chg=false;for(String k:KEYS){String key="event_"+k;if(!P.containsKey(key)){P.setProperty(key,"true");chg=true;}}if(chg)persist();}
 /**
  * Rewrites the whole file each time. Write errors are ignored, so the in-memory value still
  * applies for this session.
  */
 private static synchronized void persist(){try{Files.createDirectories(FILE.getParent());try(Writer w=Files.newBufferedWriter(FILE,StandardCharsets.UTF_8,StandardOpenOption.CREATE,StandardOpenOption.TRUNCATE_EXISTING)){P.store(w,"Fendevan Mod - Benachrichtigungsarten");}}catch(IOException ignored){}}
 public static int count(){return KEYS.length;}public static String label(int i){return i>=0&&i<KEYS.length?LABELS[i]:"Unbekannt";}
 /**
  * An out-of-range index counts as enabled. A stored value other than "true" (case-insensitive)
  * reads as false.
  */
 public static synchronized boolean enabledIndex(int i){if(i<0||i>=KEYS.length)return true;return Boolean.parseBoolean(P.getProperty("event_"+KEYS[i],"true"));}
 /**
  * Writes the file on every toggle.
  */
 public static synchronized void toggleIndex(int i){if(i>=0&&i<KEYS.length){String key="event_"+KEYS[i];P.setProperty(key,Boolean.toString(!enabledIndex(i)));persist();}}
 public static String buttonLabel(int i){return label(i)+": "+(enabledIndex(i)?"AN":"AUS");}
 /**
  * A null or blank type and "minecraft_mod_test" are always shown. Unknown types fall into
  * "general", for example "reservation_refunded" uses event_day_reservation and "foo" uses
  * event_general.
  */
 public static synchronized boolean isEnabled(String type){if(type==null||type.isBlank()||"minecraft_mod_test".equals(type))return true;String category=category(type);if(category==null)category="general";return Boolean.parseBoolean(P.getProperty("event_"+category,"true"));}
 /**
  * Several server types share one switch: the five reservation types, the two application types,
  * and the two fee types plus "membership_refunded".
  */
 private static String category(String t){return switch(t){case "loan_started"->"loan_started";case "loan_30min"->"loan_30min";case "loan_10min"->"loan_10min";case "loan_2min"->"loan_2min";case "loan_due"->"loan_due";case "loan_returned"->"loan_returned";case "cooldown_ended"->"cooldown_ended";case "reservation_confirmed","reservation_rejected","reservation_10min","reservation_active","reservation_refunded"->"day_reservation";case "application_approved","application_rejected"->"application";case "fee_3days","fee_overdue","membership_refunded"->"fees_refunds";default->"general";};}
}
