/*
 * Connects chat commands and settings screens to a stored pairing token and a remote API. Pairing
 * checks the code, calls the API on the single IO thread, saves the returned token, name and UUID
 * in STORE, then starts the poller. Every 15 seconds the poller fetches events, filters them
 * through NotificationPreferences, drops duplicates via SEEN and shows them with
 * MinecraftBridge.toast. A 401 or 403 from status, poll or disconnect clears the stored
 * connection. The settings getters and toggles forward to STORE and turn its indexes into labels
 * or color codes.
 */
package de.fendevan.mod;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class ModCore{
 public static final String VERSION="1.0.1";
 /**
  * Matches case-insensitively, but pairAsync uppercases first anyway, so " lb-ab12-cd34 " becomes
  * "LB-AB12-CD34" and passes.
  */
 private static final Pattern PAIR_CODE=Pattern.compile("(?i)^LB-[A-Z0-9]{4}-[A-Z0-9]{4}$");
 private static final TokenStore STORE=new TokenStore();
 private static final ApiClient API=new ApiClient();
 /**
  * One thread runs pair, status and disconnect requests one at a time in submission order. As a
  * daemon it does not keep the JVM alive.
  */
 private static final ExecutorService IO=Executors.newSingleThreadExecutor(r->{Thread t=new Thread(r,"Fendevan-API");t.setDaemon(true);return t;});
 /**
  * Polling has its own thread, so it never waits behind queued IO tasks.
  */
 private static final ScheduledExecutorService POLLER=Executors.newSingleThreadScheduledExecutor(r->{Thread t=new Thread(r,"Fendevan-Poller");t.setDaemon(true);return t;});
 /**
  * Holds the keys of notifications already toasted. showUnique caps it at 500 entries by emptying
  * it.
  */
 private static final Set<String> SEEN=ConcurrentHashMap.newKeySet();
 /**
  * Indexed by STORE.soundIndex(), which settingSoundLabel clamps into 0..7.
  */
 private static final String[] SOUND_LABELS={"Challenge","Level-Up","XP-Ping","Glocke","Beacon","Feuerwerk","Toast","Vault"};
    /**
     * Parallel to TITLE_COLOR_CODES: the same index names the same color, and both arrays have 16
     * entries.
     */
    private static final String[] TITLE_COLOR_LABELS={"Schwarz","Dunkelblau","Dunkelgrün","Dunkelaqua","Dunkelrot","Dunkellila","Gold","Grau","Dunkelgrau","Blau","Grün","Aqua","Rot","Helllila","Gelb","Weiß"};
    /**
     * Minecraft § formatting codes that applyTitleColor prepends to title text.
     */
    private static final String[] TITLE_COLOR_CODES={"§0","§1","§2","§3","§4","§5","§6","§7","§8","§9","§a","§b","§c","§d","§e","§f"};
 /**
  * Written only inside the synchronized startPoller and never reset. The poller is therefore
  * scheduled at most once per run, even after a disconnect and a re-pair.
  */
 private static volatile boolean pollStarted;
 private ModCore(){}
 /**
  * Starts polling at launch only if a token from an earlier session is stored. Otherwise pairing
  * starts it.
  */
 public static void initialize(){System.out.println("[Fendevan] Mod "+VERSION+" gestartet (Minecraft 1.21.11). Device-ID: "+STORE.deviceId());if(!STORE.token().isBlank())startPoller();UpdateManager.ensureCheckAsync();}
 public static String helpText(){return "§6[Fendevan] §f/fendevan status §7| §f/fendevan pair LB-XXXX-XXXX §7| §f/fendevan settings §7| §f/fendevan disconnect";}
 /**
  * Reads only the local store and makes no request; statusAsync does the server check.
  */
 public static String localStatus(){if(STORE.token().isBlank())return "§6[Fendevan] §eNicht verbunden. Erzeuge im Fendevan-Profil einen Pairing-Code und nutze §f/fendevan pair CODE§e.";String n=STORE.playerName();return "§6[Fendevan] §aLokal verbunden"+(n.isBlank()?"":" als §f"+n)+"§a. Serverstatus wird geprüft ...";}
 public static boolean settingToast(){return STORE.notifyToast();}public static boolean settingTitle(){return STORE.notifyTitle();}public static boolean settingChat(){return STORE.notifyChat();}public static boolean settingSound(){return STORE.notifySound();}
 /**
  * Converts the stored percent to a float factor, for example 75 becomes 0.75f.
  */
 public static int settingSoundIndex(){return STORE.soundIndex();}public static float settingVolume(){return STORE.volumePercent()/100f;}public static int settingVolumePercent(){return STORE.volumePercent();}
 public static int settingTitleColorIndex(){return STORE.titleColorIndex();}
 /**
  * Clamps the stored index, so -3 gives "Schwarz" and 20 gives "Weiß".
  */
 public static String settingTitleColorLabel(){int i=Math.max(0,Math.min(TITLE_COLOR_LABELS.length-1,STORE.titleColorIndex()));return TITLE_COLOR_LABELS[i];}
 /**
  * Uses the same clamping as the label. A null text yields just the color code.
  */
 public static String applyTitleColor(String text){int i=Math.max(0,Math.min(TITLE_COLOR_CODES.length-1,STORE.titleColorIndex()));return TITLE_COLOR_CODES[i]+(text==null?"":text);}
 public static String settingSoundLabel(){int i=Math.max(0,Math.min(SOUND_LABELS.length-1,STORE.soundIndex()));return SOUND_LABELS[i];}
 public static String toastButtonLabel(){return "Toast rechts oben: "+onOff(settingToast());}
 public static String titleButtonLabel(){return "Große Bildschirmmeldung: "+onOff(settingTitle());}
 public static String titleColorButtonLabel(){return "Bildschirmfarbe: "+settingTitleColorLabel();}
 public static String chatButtonLabel(){return "Chatmeldung: "+onOff(settingChat());}
 public static String soundButtonLabel(){return "Sound: "+onOff(settingSound());}
 public static String soundChoiceButtonLabel(){return "Sound wählen: "+settingSoundLabel();}
 public static String volumeButtonLabel(){return "Lautstärke: "+settingVolumePercent()+"%";}
 private static String onOff(boolean value){return value?"AN":"AUS";}
 public static void toggleToastSetting(){STORE.toggleToast();}public static void toggleTitleSetting(){STORE.toggleTitle();}public static void cycleTitleColorSetting(){STORE.cycleTitleColor();}public static void toggleChatSetting(){STORE.toggleChat();}public static void toggleSoundSetting(){STORE.toggleSound();}public static void cycleSoundSetting(){STORE.cycleSound();}public static void cycleVolumeSetting(){STORE.cycleVolume();}
 /**
  * Goes straight to the toast, skipping the type filter and the SEEN deduplication.
  */
 public static void testNotification(){MinecraftBridge.toast("Fendevan · Test","So werden deine Fendevan-Meldungen mit den aktuellen Einstellungen angezeigt.");}
 /**
  * Checks the input on the caller's thread. A bad code or a missing name or UUID is reported in
  * chat, and no request is sent.
  */
 public static void pairAsync(String code,String playerName,String playerUuid){String clean=code==null?"":code.trim().toUpperCase(Locale.ROOT);if(!PAIR_CODE.matcher(clean).matches()){MinecraftBridge.chat("§6[Fendevan] §cUngültiger Pairing-Code. Erwartet: LB-XXXX-XXXX");return;}if(playerName==null||playerName.isBlank()||playerUuid==null||playerUuid.isBlank()){MinecraftBridge.chat("§6[Fendevan] §cMinecraft-Name oder UUID konnten nicht gelesen werden.");return;}
 // A blank name or UUID in the response falls back to the local player values, and the UUID is
 // lowercased. A blank token saves nothing. The token is saved before startPoller, so the first
 // poll already sees it. Exceptions become a cleaned chat message.
 IO.execute(()->{try{ApiClient.Result r=API.pair(clean,STORE.deviceId(),playerName.trim(),playerUuid.trim().toLowerCase());if(!r.ok()){MinecraftBridge.chat("§6[Fendevan] §c"+message(r,"Pairing fehlgeschlagen (HTTP "+r.status+")."));return;}String token=r.str("token");String name=r.str("minecraft_name");String uuid=r.str("minecraft_uuid");if(token.isBlank()){MinecraftBridge.chat("§6[Fendevan] §c"+message(r,"Pairing-Antwort enthält keinen Token."));return;}if(name.isBlank())name=playerName.trim();if(uuid.isBlank())uuid=playerUuid.trim().toLowerCase();STORE.save(token,name,uuid);startPoller();String ok=message(r,"Fendevan-Mod wurde erfolgreich verbunden.");MinecraftBridge.chat("§6[Fendevan] §a"+ok);MinecraftBridge.toast("Fendevan verbunden",ok);}catch(Exception ex){MinecraftBridge.chat("§6[Fendevan] §cVerbindung fehlgeschlagen: "+clean(ex.getMessage()));}});}
 /**
  * Does nothing without a stored token. 401 or 403 clears the stored connection, and any other
  * failure reports the HTTP status in chat.
  */
 public static void statusAsync(){String token=STORE.token();if(token.isBlank())return;IO.execute(()->{try{ApiClient.Result r=API.status(token,STORE.deviceId(),STORE.playerName(),STORE.playerUuid());if(r.status==401||r.status==403){String m=message(r,"Die Verbindung ist nicht mehr gültig. Bitte neu pairen.");STORE.clear();MinecraftBridge.chat("§6[Fendevan] §c"+m);return;}if(!r.ok()){MinecraftBridge.chat("§6[Fendevan] §c"+message(r,"Statusprüfung fehlgeschlagen (HTTP "+r.status+")."));return;}MinecraftBridge.chat("§6[Fendevan] §aVerbindung zum Fendevan-Konto ist aktiv.");}catch(Exception ex){MinecraftBridge.chat("§6[Fendevan] §cStatusprüfung fehlgeschlagen: "+clean(ex.getMessage()));}});}
 /**
  * Treats 401 or 403 as already disconnected and clears locally. Any other failure keeps the token
  * so the user can retry.
  */
 public static void disconnectAsync(){String token=STORE.token();if(token.isBlank()){MinecraftBridge.chat("§6[Fendevan] §eEs ist keine Verbindung gespeichert.");return;}IO.execute(()->{try{ApiClient.Result r=API.disconnect(token,STORE.deviceId());if(r.ok()||r.status==401||r.status==403){STORE.clear();MinecraftBridge.chat("§6[Fendevan] §aMinecraft wurde von Fendevan getrennt.");}else MinecraftBridge.chat("§6[Fendevan] §c"+message(r,"Trennen fehlgeschlagen (HTTP "+r.status+")."));}catch(Exception ex){MinecraftBridge.chat("§6[Fendevan] §cTrennen fehlgeschlagen: "+clean(ex.getMessage()));}});}
 /**
  * Uses a fixed delay: first poll after 5 seconds, then 15 seconds after each poll ends, so a slow
  * request never overlaps the next.
  */
 private static synchronized void startPoller(){if(pollStarted)return;pollStarted=true;POLLER.scheduleWithFixedDelay(ModCore::pollOnce,5,15,TimeUnit.SECONDS);}
 /**
  * Returns early while no token is stored, so the scheduled task keeps running but idles after a
  * disconnect. Non-ok responses other than 401 or 403 are skipped until the next cycle. "events"
  * is read only if it is Iterable. Exceptions go to stderr only, never to chat.
  */
 private static void pollOnce(){String token=STORE.token();if(token.isBlank())return;try{ApiClient.Result r=API.poll(token,STORE.deviceId(),STORE.playerName(),STORE.playerUuid());if(r.status==401||r.status==403){String m=message(r,"Die Verbindung wurde serverseitig getrennt.");STORE.clear();MinecraftBridge.chat("§6[Fendevan] §c"+m);return;}if(!r.ok())return;Object rawEvents=first(r.data,"events");if(rawEvents instanceof Iterable<?> events)for(Object e:events)showNotification(e);}catch(Exception ex){System.err.println("[Fendevan] Polling fehlgeschlagen: "+clean(ex.getMessage()));}}
 /**
  * Without a server key, the key is the hex hashCode of title plus newline plus message, so the
  * same text shows once. When an add pushes the set past 500, the whole set is cleared, including
  * the new key, so old notifications can appear again.
  */
 private static void showUnique(String title,String message,String key){String stable=key.isBlank()?Integer.toHexString((title+"\n"+message).hashCode()):key;if(SEEN.add(stable)){if(SEEN.size()>500)SEEN.clear();MinecraftBridge.toast(clean(title),clean(message));}}
 /**
  * Returns the value of the first key that is present even when that value is null, unlike str,
  * which skips null or blank values.
  */
 private static Object first(Map<String,Object> map,String... keys){for(String key:keys)if(map.containsKey(key))return map.get(key);return null;}
 /**
  * Returns the string form of the first non-null, non-blank value, or "" if no key has one.
  */
 private static String str(Map<String,Object> map,String... keys){for(String key:keys){Object value=map.get(key);if(value!=null&&!String.valueOf(value).isBlank())return String.valueOf(value);}return "";}
 /**
  * Prefers the server's "message", then "error", then "detail", and uses the fallback only when
  * all are blank.
  */
 private static String message(ApiClient.Result r,String fallback){String value=r.str("message","error","detail");return clean(value.isBlank()?fallback:value);} 
 /**
  * Null or blank becomes "Unbekannter Fehler". Line breaks become spaces. Over 260 characters, the
  * text is cut to 257 plus "...", so a 300-character text ends at exactly 260.
  */
 private static String clean(String value){if(value==null||value.isBlank())return "Unbekannter Fehler";String c=value.replace('\n',' ').replace('\r',' ').trim();return c.length()>260?c.substring(0,257)+"...":c;}
 /**
  * Items that are not maps are ignored. A blank title becomes "Fendevan", and an event with a
  * blank message is never shown.
  */
 @SuppressWarnings("unchecked") private static void showNotification(Object item){if(!(item instanceof Map))return;Map<String,Object>e=(Map<String,Object>)item;if(!NotificationPreferences.isEnabled(str(e,"type")))return;String title=str(e,"title");String message=str(e,"message");String key=str(e,"key");if(title.isBlank())title="Fendevan";if(!message.isBlank())showUnique(title,message,key);}
}
