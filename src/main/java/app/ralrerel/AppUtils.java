/*
 * Static helpers shared across the app: they parse pipe-separated lesson and article lines from
 * the APK assets into Lesson and MessageItem lists, keep small settings and scores in three
 * SharedPreferences files, and wrap Android, Glide, ad-size and confetti calls. The topicIds map
 * links the lesson helpers: initTopicIds fills it, loadConversations turns topic names in asset
 * lines into ids through it, getConversations filters by those ids, and getTopicList and
 * getTopicName read it back. getTopicList, loadConversations and getTopicName fill the map
 * themselves when it is null, but getChristmasConversations does not, so the map must be filled
 * before that method runs. The three DatabaseHelper fields stay null until their init methods run.
 * Many helpers catch their exceptions and return an empty string, null or false instead of
 * throwing.
 */
package app.ralrerel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.ixtebex.dailyenglishconversation.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nl.dionsegijn.konfetti.KonfettiView;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class AppUtils {

    public static String removeAdsKey = "remove_ads";

    /**
     * Set by initDataDb, initFixedDataDb and initWordsDb in turn; each stays null until its init
     * method has run, so callers must run the matching init first.
     */
    public static DatabaseHelper dataDb;
    public static DatabaseHelper fixedDataDb;
    public static DatabaseHelper wordsDb;

    /**
     * Defaults to true; loadStreamingSetting replaces it with the stored value when one exists,
     * and saveStreamingSetting writes it back as 1 or 0.
     */
    public static boolean streamingEnabled = true;
    public static float slowSpeed = 0.75f;
    public static String appFolderName = "FBRalreRel";
    /**
     * These two paths are relative and start with appFolderName, so renaming the folder means
     * changing all three fields together.
     */
    public static String recordFolderPath = "FBRalreRel/Record";
    public static String sentencesFolderPath = "FBRalreRel/Sentences";
    public static String versionPrefix = "v_";
    /**
     * Name of the SharedPreferences file that holds the streaming flag and the dictionary tip
     * flag; scores, reading ids and string settings use the "spf" file, and the speak-English
     * score uses its own file.
     */
    public static String prefsName = "FBDEC2014";
    public static String streamingKey = "DEC_StreamingEnabled";
    public static String showDictGuideTipKey = "DEC_ShowDictGuideTip";

    public static String wordLookupUrl = "https://content.example/americanenglish/getenword_v2.php";
    public static String articlesUrl = "https://content.example/eenspeaking/service/getarticles.php";
    public static String articleImageBaseUrl = "https://content.example/enarticles/images/";

    public static String versionTrackingUrl = "https://content.example/americanenglish/spfversiontracking.php";

    /**
     * Topic name to numeric id, null until initTopicIds runs. Two pairs of names share one id, so
     * a reverse lookup from id to name is not unique.
     */
    public static Map<String, Integer> topicIds;

    public static String poppinsRegularFontPath = "fonts/Poppins-Regular.ttf";
    public static String poppinsMediumFontPath = "fonts/Poppins-Medium.ttf";
    public static String poppinsSemiBoldFontPath = "fonts/Poppins-SemiBold.ttf";

    public static float imageAspectRatio = 0.61f;

    public static boolean checkVersionOnStart = true;

    /**
     * Returns the translation stored in meta under the language code, using the same field order
     * that loadArticleEntries fills. For example, "de" returns meta.de, and an unknown code such
     * as "xx" returns "". A null language throws NullPointerException, because a switch on a
     * String dereferences it.
     */
    public static String getTranslation(String language, ConversationMeta meta) {

        // A null meta gives "" for every language, so callers can treat a missing entry as an
        // empty translation.
        if (meta == null) return "";
        switch (language) {
            case "es":
                return meta.es;
            case "fr":
                return meta.fr;
            case "pt":
                return meta.pt;
            case "de":
                return meta.de;
            case "ar":
                return meta.ar;
            case "tr":
                return meta.tr;
            case "vi":
                return meta.vi;
            case "hi":
                return meta.hi;
            case "it":
                return meta.it;
            case "nl":
                return meta.nl;
            case "id":
                return meta.id;
            case "ja":
                return meta.ja;
            case "ru":
                return meta.ru;
            case "ko":
                return meta.ko;
            case "sv":
                return meta.sv;
            case "fi":
                return meta.fi;
            case "ro":
                return meta.ro;
            case "th":
                return meta.th;
            case "bn":
                return meta.bn;
            case "ms":
                return meta.ms;
            case "nb":
                return meta.nb;
            case "cs":
                return meta.cs;
            case "gr":
                return meta.gr;
            case "da":
                return meta.da;
            case "uk":
                return meta.uk;
            case "hu":
                return meta.hu;
            case "po":
                return meta.po;
            case "cns":
                return meta.cns;
            // Codes not listed above, English included, fall through to an empty string rather
            // than null.
            default:
                return "";

        }
    }

    /**
     * Reads from the separate "miracle_speakenglish" file, which saveSpeakEnglishScore writes; the
     * result is 0 when the score has never been saved.
     */
    public static int getSpeakEnglishScore(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("miracle_speakenglish", 0);
        return mPrefs.contains("miracle_speakenglish_score") ? mPrefs.getInt("miracle_speakenglish_score", 0) : 0;
    }

    /**
     * Reads a string from the "spf" file that saveStringPref writes; an absent key gives "".
     */
    public static String getStringPref(Context context, String key) {
        String result;
        SharedPreferences mPrefs = context.getSharedPreferences("spf", 0);
        result = mPrefs.contains(key) ? mPrefs.getString(key, "") : "";
        return result;
    }

    /**
     * Returns false as soon as one permission is not granted. A null or empty permission list
     * gives true, and so does any device below API 23, where permissions are granted at install
     * time and are not checked here.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Hides the soft keyboard for whichever view has focus. When nothing has focus,
     * getCurrentFocus returns null, the token lookup throws, and the catch turns the call into a
     * no-op.
     */
    public static void hideKeyboard(Activity act) {
        try {
            InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Turns a byte count into text with one decimal, using powers of 1000 when si is true and 1024
     * otherwise. For example, 1536 bytes with si false gives "1.5 KiB", 1500 with si true gives
     * "1.5 kB", and anything below the unit, such as 999, is returned as "999 B". String.format
     * uses the default locale, so the decimal separator follows the device settings.
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // The exponent is the whole number of units in the count. For 1536 with unit 1024,
        // log(1536)/log(1024) is about 1.06, so exp is 1 and selects the first prefix letter.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // The SI prefix string uses lower-case k and the binary one uses K, and only the binary
        // form gets the "i" suffix, which turns K into Ki.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * returns null when there is no network at all.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        connected = activeNetwork != null && activeNetwork.isConnected();
        return connected;
    }

    public static void showConfetti(KonfettiView view) {
        try {
            // Fires a stream across the whole top edge. The x range runs from 50 px left of the
            // view to 50 px past its right edge, and y is fixed 50 px above it. streamFor emits
            // 200 particles a second for 3 seconds, each fading out within 4 seconds. If the view
            // has not been measured yet, its width is 0 and the emitter spans only -50 to 50.
            // Exceptions from the library are ignored.
            view.build()
                    .addColors(-256, -16711936, -65281, -16776961, -16711681)
                    .setDirection(0.0D, 359.0D)
                    .setSpeed(2.0f, 6.0f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(4000L)
                    .addShapes(Shape.Circle.INSTANCE, Shape.Square.INSTANCE)
                    .addSizes(new Size(12, 6.0f))
                    .setPosition(-50.0f, (float) view.getWidth() + 50.0f, -50.0f, -50.0f)
                    .streamFor(200, 3000L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns a value from min to max, both inclusive: for (3, 5), nextInt(3) gives 0 to 2, which
     * becomes 3 to 5. max must not be below min, or nextInt gets a bound of 0 or less and throws.
     */
    public static int randomInt(int min, int max) {
        Random r = new Random();
        return r.nextInt(max - min + 1) + min;
    }

    /**
     * Leaves streamingEnabled at its current value when nothing is stored; a stored 1 means
     * enabled and any other stored number means disabled.
     */
    public static void loadStreamingSetting(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(prefsName, 0);
        if (mPrefs.contains(streamingKey)) {
            streamingEnabled = mPrefs.getInt(streamingKey, 1) == 1;
        }
    }

    /**
     * Reads a whole asset into a String with the platform default charset; on IOException, such as
     * a missing asset, it returns "".
     */
    public static String readAssetText(Context context, String resourcePath) {
        String result = "";
        try {
            InputStream is = context.getAssets().open(resourcePath);
            // The buffer is sized by available(), and the asset is read with a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer);
        } catch (IOException e) {

        }
        return result;
    }

    /**
     * Reads a text file from the app's internal files directory. Lines are joined with no
     * separator, so "a\nb" comes back as "ab". Any failure, including a missing file, gives "".
     */
    public static String readFileText(Context context, String fileName) {
        String result = "";
        try {

            BufferedReader br = new BufferedReader(new FileReader(new File(context.getFilesDir().getPath() + File.separator + fileName)));
            StringBuilder sb = new StringBuilder("");
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            result = sb.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Parses asset lines of the form id|title|topic|audio|textPath into Lessons and keeps those
     * whose topic contains filter. Unlike loadConversations, it keeps the topic as text and does
     * not map it through topicIds. Any parse or read error makes the whole result null rather than
     * a partial list.
     */
    public static ArrayList<Lesson> loadConversationList(Context context, String resourcePath, String filter) {
        ArrayList<Lesson> conversationList;
        try {
            conversationList = new ArrayList<>();
            InputStream is = context.getAssets().open(resourcePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines starting with // after trimming, and blank lines, are skipped so asset
                // files can carry comments.
                if (!line.trim().startsWith("//") && line.trim().length() > 0) {
                    String[] strArray = line.split("\\|");
                    int id = Integer.parseInt(strArray[0].trim());
                    String title = strArray[1].trim();
                    String topicStr = strArray[2].trim();
                    // The topic "sci" is renamed "tec" before filtering, so a filter of "tec" also
                    // matches science lines.
                    if (topicStr.equalsIgnoreCase("sci")) {
                        topicStr = "tec";
                    }
                    String audioUrl = strArray[3].trim();
                    String textPath = strArray[4].trim();
                    Lesson e = new Lesson(id, title, "", topicStr, 0);
                    e.filePath = textPath;
                    e.audioUrl = audioUrl;
                    e.text = title;
                    e.category = topicStr;
                    // The audio field is stored a second time as imageName, and the title as text,
                    // so both fields hold copies of the line's values.
                    e.imageName = audioUrl;
                    // An empty filter keeps every line, since contains("") is true for any topic;
                    // otherwise "tr" would also match a topic like "travel", because the test is
                    // containment, not equality.
                    if (filter == "" || topicStr.contains(filter)) {
                        conversationList.add(e);
                    }
                }
            }
            reader.close();
            is.close();
        } catch (Exception e) {
            // A malformed line, such as one with fewer than five fields or a non-numeric id, lands
            // here and discards the lines already parsed.
            conversationList = null;
        }
        return conversationList;
    }

    /**
     * Parses asset lines of the form id|english|second text|code=value... into MessageItems.
     * Fields 3 to 30 fill the ConversationMeta languages in the same order as getTranslation. Any
     * error, including a short line, makes the result null.
     */
    public static ArrayList<MessageItem> loadArticleEntries(Context context, String resourcePath) {
        ArrayList<MessageItem> conversationList = null;
        try {
            conversationList = new ArrayList<>();
            InputStream is = context.getAssets().open(resourcePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("//") && line.trim().length() > 0) {
                    // Fields are read by position only: the text before each "=" is never checked,
                    // so swapping two fields in the asset swaps their languages.
                    String[] strArray = line.split("\\|");
                    String eng = strArray[1].trim();
                    String id = strArray[0].trim();
                    String tur = strArray[2].trim();
                    ConversationMeta e = new ConversationMeta();
                    // Each field needs a non-empty value after its first "=". "es=" splits into a
                    // single element and throws, and text after a second "=" is cut off, so
                    // "es=a=b" stores "a".
                    e.es = strArray[3].trim().split("=")[1];
                    e.fr = strArray[4].trim().split("=")[1];
                    e.pt = strArray[5].trim().split("=")[1];
                    e.de = strArray[6].trim().split("=")[1];
                    e.ar = strArray[7].trim().split("=")[1];
                    e.tr = strArray[8].trim().split("=")[1];
                    e.vi = strArray[9].trim().split("=")[1];
                    e.hi = strArray[10].trim().split("=")[1];
                    e.it = strArray[11].trim().split("=")[1];
                    e.nl = strArray[12].trim().split("=")[1];
                    e.id = strArray[13].trim().split("=")[1];

                    e.ja = strArray[14].trim().split("=")[1];
                    e.ru = strArray[15].trim().split("=")[1];
                    e.ko = strArray[16].trim().split("=")[1];
                    e.sv = strArray[17].trim().split("=")[1];

                    e.fi = strArray[18].trim().split("=")[1];
                    e.ro = strArray[19].trim().split("=")[1];
                    e.th = strArray[20].trim().split("=")[1];
                    e.bn = strArray[21].trim().split("=")[1];
                    e.ms = strArray[22].trim().split("=")[1];
                    e.nb = strArray[23].trim().split("=")[1];
                    e.cs = strArray[24].trim().split("=")[1];
                    e.gr = strArray[25].trim().split("=")[1];
                    e.da = strArray[26].trim().split("=")[1];
                    e.uk = strArray[27].trim().split("=")[1];
                    e.hu = strArray[28].trim().split("=")[1];
                    e.po = strArray[29].trim().split("=")[1];
                    e.cns = strArray[30].trim().split("=")[1];

                    MessageItem messageItem = new MessageItem(eng, tur, id, e);
                    conversationList.add(messageItem);
                }
            }

            reader.close();
            is.close();
        } catch (Exception e) {
            // An exception from any line replaces the partly built list with null, so callers see
            // all-or-nothing.
            conversationList = null;
        }
        return conversationList;
    }

    /**
     * Same line format and parsing as loadArticleEntries, but it keeps only lines whose id text is
     * in list. The match is exact string equality on the trimmed id, so "7" does not match "07".
     */
    public static ArrayList<MessageItem> loadFilteredArticles(Context context, String resourcePath, ArrayList<String> list) {
        ArrayList<MessageItem> conversationList = null;
        try {
            conversationList = new ArrayList<>();
            InputStream is = context.getAssets().open(resourcePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("//") && line.trim().length() > 0) {
                    String[] strArray = line.split("\\|");
                    String eng = strArray[1].trim();
                    String id = strArray[0].trim();
                    String tur = strArray[2].trim();
                    ConversationMeta e = new ConversationMeta();
                    e.es = strArray[3].trim().split("=")[1];
                    e.fr = strArray[4].trim().split("=")[1];
                    e.pt = strArray[5].trim().split("=")[1];
                    e.de = strArray[6].trim().split("=")[1];
                    e.ar = strArray[7].trim().split("=")[1];
                    e.tr = strArray[8].trim().split("=")[1];
                    e.vi = strArray[9].trim().split("=")[1];
                    e.hi = strArray[10].trim().split("=")[1];
                    e.it = strArray[11].trim().split("=")[1];
                    e.nl = strArray[12].trim().split("=")[1];
                    e.id = strArray[13].trim().split("=")[1];

                    e.ja = strArray[14].trim().split("=")[1];
                    e.ru = strArray[15].trim().split("=")[1];
                    e.ko = strArray[16].trim().split("=")[1];
                    e.sv = strArray[17].trim().split("=")[1];

                    e.fi = strArray[18].trim().split("=")[1];
                    e.ro = strArray[19].trim().split("=")[1];
                    e.th = strArray[20].trim().split("=")[1];
                    e.bn = strArray[21].trim().split("=")[1];
                    e.ms = strArray[22].trim().split("=")[1];
                    e.nb = strArray[23].trim().split("=")[1];
                    e.cs = strArray[24].trim().split("=")[1];
                    e.gr = strArray[25].trim().split("=")[1];
                    e.da = strArray[26].trim().split("=")[1];
                    e.uk = strArray[27].trim().split("=")[1];
                    e.hu = strArray[28].trim().split("=")[1];
                    e.po = strArray[29].trim().split("=")[1];
                    e.cns = strArray[30].trim().split("=")[1];

                    // Filtering happens after parsing, so a malformed line still nulls the result
                    // even when its id is not in the list.
                    if (list.contains(id)) {
                        MessageItem messageItem = new MessageItem(eng, tur, id, e);
                        conversationList.add(messageItem);
                    }
                }
            }
            reader.close();
            is.close();
        } catch (Exception e) {
            conversationList = null;
        }
        return conversationList;
    }

    /**
     * Stores the flag as an int to match loadStreamingSetting. commit writes to disk before
     * returning, so the value is saved even if the process ends right after.
     */
    public static void saveStreamingSetting(Context ctx) {
        SharedPreferences mPrefs = ctx.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt(streamingKey, streamingEnabled ? 1 : 0);
        ed.commit();
    }

    /**
     * Read back by getShowDictGuideTip, which treats a missing key as true.
     */
    public static void setShowDictGuideTip(Context context, boolean show) {
        SharedPreferences mPrefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean(showDictGuideTipKey, show);
        ed.commit();
    }

    /**
     * Kept in the "spf" file and read by getHideAdsCount, which returns 0 when the key is absent.
     */
    public static void saveHideAdsCount(Context context, int count) {
        SharedPreferences mPrefs = context.getSharedPreferences("spf", 0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt("spf_hide_ads", count);
        ed.commit();
    }

    /**
     * apply saves in the background, unlike the commit used by the hide-ads and streaming setters;
     * a read through the same SharedPreferences object still sees the new value at once.
     */
    public static void saveKnowScore(Context context, int count) {
        SharedPreferences mPrefs = context.getSharedPreferences("spf", 0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt("spf_know_score", count);
        ed.apply();
    }

    /**
     * The two reading-id slots are separate keys in "spf", each defaulting to 0 in its getter.
     */
    public static void saveReadingId(Context context, int count) {
        SharedPreferences mPrefs = context.getSharedPreferences("spf", 0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt("spf_reading_id", count);
        ed.apply();
    }

    public static void saveReadingId2(Context context, int count) {
        SharedPreferences mPrefs = context.getSharedPreferences("spf", 0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt("spf_reading_id_2", count);
        ed.apply();
    }

    /**
     * Written to the "miracle_speakenglish" file, not "spf", so getSpeakEnglishScore must use the
     * same file name.
     */
    public static void saveSpeakEnglishScore(Context context, int number) {
        SharedPreferences mPrefs = context.getSharedPreferences("miracle_speakenglish", 0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt("miracle_speakenglish_score", number);
        ed.commit();
    }

    /**
     * Pairs with getStringPref; apply saves asynchronously.
     */
    public static void saveStringPref(Context context, String key, String value) {
        SharedPreferences mPrefs = context.getSharedPreferences("spf", 0);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString(key, value);
        ed.apply();
    }

    /**
     * Loads an image from baseUrl plus path joined with no separator, so baseUrl must end with "/"
     * as articleImageBaseUrl does. The loading drawable stands in both while the request runs and
     * when it fails. Exceptions thrown while starting the request are ignored.
     */
    public static void loadImageIntoView(Context context, ImageView imageView, String baseUrl, String path) {
        try {
            // Every request sends a fixed browser-style User-Agent header.
            GlideUrl glideUrl = new GlideUrl(baseUrl + path, new LazyHeaders.Builder()
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .build());

            Glide.with(context).load(glideUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.loading))
                    .into(imageView);
        } catch (Exception e) {
        }

    }

    /**
     * Loads a drawable resource, decoded at w by h pixels through override, with the same loading
     * drawable as placeholder and error image.
     */
    public static void loadImageResource(Context context, ImageView imageView, int resourceId, int w, int h) {
        try {
            Glide.with(context).load(resourceId)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.loading)
                            .override(w,h)
                            .error(R.drawable.loading))
                    .into(imageView);
        } catch (Exception e) {
        }

    }

    /**
     * Shows a dialog with an empty title and a single positive button that dismisses it. Failures
     * in show, such as a context that can no longer host a window, are ignored.
     */
    public static void showAlert(Context context, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle("").setMessage(content).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { dialog.dismiss();   }
        });
        try {
            builder.show();
        } catch (Exception e) {
        }
    }

    public static void showConfettiFromView(Context context, KonfettiView confettiView, View target) {
        try {

            // Screen coordinates are taken for both views, so the emitter point can be expressed
            // relative to the confetti view's own origin.
            float sourceX = getLocationOnScreen(confettiView)[0]*1.0f;
            float sourceY = getLocationOnScreen(confettiView)[1]*1.0f;

            float targetX = getLocationOnScreen(target)[0]*1.0f;
            float targetY = getLocationOnScreen(target)[1]*1.0f;


            // Bursts 100 squares once from 50 px above the target's centre, in confetti-view
            // coordinates. For example, a confetti view at screen (0, 200) and an 80 by 40 target
            // at (100, 500) give x = 100 - 0 + 40 = 140 and y = 500 - 200 + 20 - 50 = 270. Half
            // sizes use integer division. Particles live 500 ms.
            confettiView.build()
                    .addColors(-256, -16711936, -65281, -16711681)
                    .setDirection(0.0D, 359.0D)
                    .setSpeed(1.0f, 5.0f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(500L)
                    .addShapes(Shape.Square.INSTANCE)
                    .addSizes(new Size(12, 6.0f), new Size(16, 6.0f))
                    .setPosition(targetX - sourceX + target.getWidth()/2,
                            targetY - sourceY + target.getHeight()/2 - 50.0f)
                    .burst(100);
        } catch (Exception ignored) {
        }
    }

    // Shuffles the array while the value at lockedIndex stays in place.
    public static void shuffleKeepingIndex(int[] array, int lockedIndex)
    {
        Random rnd = new Random();
        // The locked value is saved first, because the loop below may still move it when a random
        // index lands on lockedIndex.
        int lock = array[lockedIndex];
        for(int i = array.length - 1; i > 0; i--)
        {
            // Position lockedIndex is never the outer swap slot, but it can still be picked as the
            // random partner of another position.
            if(i == lockedIndex)
                continue;
            // nextInt(i + 1) picks from 0 to i inclusive, so an element may also swap with itself.
            int index = rnd.nextInt(i + 1);
            int a = array[index];
            array[index] = array[i];
            array[i] = a;
        }
        // Finds the first slot holding the locked value and swaps it back into lockedIndex. With
        // duplicate values, the first equal element is moved, which still leaves an equal value at
        // lockedIndex. lockedIndex must be a valid index, or array[lockedIndex] throws first.
        for(int i = 0; i < array.length; i++){
            if(array[i]==lock){
                array[i] = array[lockedIndex];
                array[lockedIndex] = lock;
                break;
            }
        }

    }
    /**
     * Trims and upper-cases the first character only, so " hello world " becomes "Hello world". An
     * empty or all-whitespace string throws StringIndexOutOfBoundsException from substring.
     */
    public static String capitalize(String s){
        String tmp = s.trim();
        return  tmp.substring( 0, 1 ).toUpperCase() + tmp.substring( 1 );
    }
    /**
     * Splits text into sentences with the US-English sentence rules of BreakIterator. Each piece
     * keeps its trailing spaces, so "Hi there. How are you?" gives "Hi there. " and "How are
     * you?". Empty input gives an empty list.
     */
    public static ArrayList<String> splitSentences(String input){
        ArrayList<String> sentences = new ArrayList<>();

        BreakIterator breakIterator = BreakIterator.getSentenceInstance(Locale.US);
        breakIterator.setText(input);
        int index = breakIterator.first();
        while (index != BreakIterator.DONE) {
            int endIndex = breakIterator.next();
            // next returns DONE after the last boundary, and the loop stops there so substring
            // never receives the DONE value -1.
            if (endIndex == BreakIterator.DONE) break;
            sentences.add(input.substring(index, endIndex));
            //start the next one
            index = endIndex;
        }

        return sentences;
    }
    /**
     * Converts dp to pixels for the current display density and truncates. For example, 10 dp at
     * density 2.75 is 27.5, which becomes 27.
     */
    public static int dpToPx(float valueInDp, Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }
    /**
     * Splits on runs of whitespace. Leading whitespace yields an empty first word, so " a  b"
     * gives "", "a" and "b", and an empty input gives a list holding one empty string.
     */
    public static ArrayList<String> splitWords(String input) {
        String[] split=input.split("\\s+");
        ArrayList<String> output = new ArrayList<>();
        for(String x : split){
            output.add(x);
        }
        return output;
    }
    /**
     * Like dpToPx, but SP also applies the user's font scale, so the result changes with the
     * system text-size setting.
     */
    public static int spToPx(float valueInSP, Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, valueInSP, metrics);
    }
    /**
     * Prefixes "0" to any number below 10, so 7 becomes "07"; this also applies to negatives, so
     * -3 becomes "0-3". Numbers of 10 and above are returned unchanged.
     */
    public static String padTwoDigits(int number){
        if(number<10){
            return "0"+String.valueOf(number);
        }
        return String.valueOf(number);
    }

    /**
     * Builds a fixed list of five holiday lessons, all at level 2 and filed under SPECIAL_EVENTS.
     * It reads topicIds without filling it first, so initTopicIds must already have run, or the
     * get call throws NullPointerException.
     */
    public static ArrayList<Lesson> getChristmasConversations(){
        ArrayList<Lesson> list = new ArrayList<>();
        list.add(new Lesson(9117,"What does your family often do during Christmas?",topicIds.get("SPECIAL_EVENTS"),"http://content.example/myconversations/e2015/e46.mp3","intermediate/e/e46.txt",2));
        list.add(new Lesson(9118,"White Christmas.",topicIds.get("SPECIAL_EVENTS"),"http://content.example/myconversations/e2015/e47.mp3","intermediate/e/e47.txt",2));
        list.add(new Lesson(9119,"Celebrating  Christmas in a different country",topicIds.get("SPECIAL_EVENTS"),"http://content.example/myconversations/e2015/e48.mp3","intermediate/e/e48.txt",2));
        list.add(new Lesson(9120,"Decorating",topicIds.get("SPECIAL_EVENTS"),"http://content.example/myconversations/e2015/e49.mp3","intermediate/e/e49.txt",2));
        list.add(new Lesson(9121,"Buying gifts",topicIds.get("SPECIAL_EVENTS"),"http://content.example/myconversations/e2015/e50.mp3","intermediate/e/e50.txt",2));
        return list;
    }
    /**
     * Extracts a zip from the app's external files directory into folder under that same directory
     * and returns true once every entry is processed. Any IOException prints its stack trace and
     * returns false, which can leave a partial extraction.
     */
    public static boolean unzipFile(Context context, final String zipFileName, final String folder) {
        boolean result=false;
        try {

            FileInputStream fis=new FileInputStream(new File(context.getExternalFilesDir(null), zipFileName));
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze;
            int size;
            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                // Entries inside a __MACOSX/ folder are skipped.
                if(filename.contains("__MACOSX/")){
                    continue;
                }


                if (ze.isDirectory()) {
                    // Each directory entry is created under folder only when its canonical path
                    // stays inside folder; an entry such as "../x/" is skipped.
                    File fmd = new File(context.getExternalFilesDir(null), folder+"/" + filename);
                    // Directory entries are made under folder, like the files, and skipped if they
                    // resolve outside it.
                    if (!isInsideFolder(new File(context.getExternalFilesDir(null), folder), fmd)) {
                        continue;
                    }
                    fmd.mkdirs();
                    continue;
                }

                File outFile = new File(context.getExternalFilesDir(null),
                        folder+"/" + filename);
                // File entries get the same containment check, so names that resolve outside
                // folder are never written.
                if (!isInsideFolder(new File(context.getExternalFilesDir(null), folder), outFile)) {
                    continue;
                }
                // The parent directory must already exist, for example from an earlier directory
                // entry, otherwise FileOutputStream throws and the whole method returns false. An
                // existing file with the same name is overwritten.
                FileOutputStream fout = new FileOutputStream(outFile);

                while ((size = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, size);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
            result=true;
        } catch (IOException e) {
            e.printStackTrace();
            result=false;
        }
        return result;
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing, so the test is on the
     * real location rather than the spelled-out name.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator stops a sibling with a longer name from matching: with base
        // /files/data, /files/data2/a fails the check while /files/data/a passes.
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Picks lessons by level: 1 reads the easy asset, 2 the intermediate one, 0 both combined, and
     * 50 the fixed holiday list. A topicId above 0 keeps only lessons with that topic, and the
     * holiday list is never filtered. Any other level returns null when topicId is 0 or less.
     */
    public static ArrayList<Lesson> getConversations(Context context, int level, int topicId){
        ArrayList<Lesson> conversations = null;

        if(level==50){
            conversations = getChristmasConversations();
        }
        else{
            if(level==1){
                conversations = loadConversations(context,"easyconversation");
            }
            else if(level==2){
                conversations = loadConversations(context,"intermediateconversation");
            }
            else if(level==0){
                conversations = loadConversations(context,"easyconversation");
                conversations.addAll(loadConversations(context,"intermediateconversation"));
            }
        }


        // Filtering removes items in place through the iterator, so the list is changed while it
        // is being walked without a ConcurrentModificationException.
        if(level!=50 && topicId>0){
            for(Iterator<Lesson> iterator = conversations.iterator(); iterator.hasNext(); ) {
                Lesson lesson = iterator.next();
                if (lesson.topic!=topicId) {
                    iterator.remove();
                }
            }
        }




        return conversations;
    }

    /**
     * Overwrites, or creates, the named file in internal storage with content; write failures are
     * ignored. readFileText reads it back without line breaks.
     */
    public static void writeFileText(Context context, String fileName, String content) {
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(new File(context.getFilesDir().getPath() + File.separator + fileName)));
            bw.write(content);
            bw.close();
        } catch (IOException e) {
        }
    }

    /**
     * Points dataDb at a file in the app's internal files directory; dataDb is null until this
     * runs.
     */
    public static void initDataDb(Context context) {
        String dbFilesPath = context.getFilesDir().getPath() + File.separator + "data14.db";
        AppUtils.dataDb = new DatabaseHelper(context, dbFilesPath, null, 1);
    }

    public static void initFixedDataDb(Context context) {
        String dbFilesPath = context.getFilesDir().getPath() + File.separator + "fixeddata4.db";
        AppUtils.fixedDataDb = new DatabaseHelper(context, dbFilesPath, null, 1);
    }

    /**
     * Fills topicIds with fresh values each time it is called. The ids are the numbers stored on
     * Lesson.topic by loadConversations and used to filter in getConversations.
     */
    public static void initTopicIds() {
        topicIds = new HashMap<>();
        topicIds.put("SMALLTALKS", 2);

        topicIds.put("TRAVEL_TRANSPORT", 3);
        topicIds.put("HOUSE_HOME", 4);
        topicIds.put("BANK", 5);
        topicIds.put("MEDIA", 6);
        topicIds.put("WORK_JOBS", 7);
        topicIds.put("SERVICES", 8);
        topicIds.put("EDUCATION", 9);
        topicIds.put("CRIME", 10);
        topicIds.put("HEALTH", 11);
        topicIds.put("RELATIONSHIPS", 12);
        topicIds.put("HOBBIES", 13);
        topicIds.put("ENVIRONMENT", 14);
        topicIds.put("CLOTHES", 15);
        topicIds.put("TECHNOLOGY", 16);
        topicIds.put("TOURISM", 17);
        topicIds.put("TIMES", 18);
        topicIds.put("ARRANGEMENTS", 19);

        topicIds.put("SOCIETY", 21);
        topicIds.put("SPORTS", 22);
        topicIds.put("FOOD_DRINK", 23);
        topicIds.put("PEOPLE", 24);
        // WEATHER_CLIMATE reuses 14, the ENVIRONMENT id, and MONEY below reuses 5, the BANK id, so
        // lessons tagged with either name of a pair share one topic.
        topicIds.put("WEATHER_CLIMATE", 14);
        topicIds.put("SPECIAL_EVENTS", 26);
        topicIds.put("MONEY", 5);

        // Shopping lessons use id 1 through SHOPPINGTOPIC. getTopicName maps that name back to
        // "SHOPPING", whose own id 999 is used by no topic that getTopicList builds.
        topicIds.put("SHOPPINGTOPIC", 1);
        topicIds.put("SHOPPING",999);

    }

    public static void initWordsDb(Context context) {
        String dbFilesPath = context.getFilesDir().getPath() + File.separator + "words1.db";
        AppUtils.wordsDb = new DatabaseHelper(context, dbFilesPath, null, 1);
    }

    /**
     * Deletes the direct children of the app folder in shared external storage. File.delete does
     * not remove directories that still hold files, so nested folders with content survive.
     */
    public static void clearDownloadFolder() {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" + appFolderName);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }

    }

    /**
     * Sums file lengths under f recursively; a missing path counts as 0. f is expected to be a
     * directory, since its children are listed.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f.exists()) {
            File[] fileList = f.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += getFolderSize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        }
        return size;
    }

    public static void doNothing() {
    }

    /**
     * Builds an anchored adaptive banner size for the current orientation from the full display
     * width in dp.
     */
    public static AdSize getAdaptiveBannerSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The pixel width divided by density gives dp, then is truncated: 1080 px at density 2.75
        // is about 392.7, which becomes 392.
        float dpWidth = outMetrics.widthPixels / outMetrics.density;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) dpWidth);
    }

    public static ArrayList<TopicItem> emptyTopicList() {
        ArrayList<TopicItem> allTopics = new ArrayList<>();

        return allTopics;
    }


    /**
     * Builds the topic cards in a fixed order, each with an id from topicIds, a title, sample
     * lesson names, a drawable and a colour. levelId above 1 adds Work and Jobs and Law and Crime,
     * giving 21 items instead of 19. The map is filled first if needed.
     */
    public static ArrayList<TopicItem> getTopicList(int levelId) {
        ArrayList<TopicItem> allTopics = new ArrayList<>();
        if (AppUtils.topicIds == null) {
            AppUtils.initTopicIds();
        }
        allTopics.add(new TopicItem(AppUtils.topicIds.get("EDUCATION"), "Education", "Register a subject, Pass an exam with flying colors, Studying together,...", R.drawable.education, Color.rgb(17, 203, 165)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("HOUSE_HOME"), "House and Home", "Help out with housework, Cleaning the couch, Broken microwave,...", R.drawable.house, Color.rgb(39, 156, 170)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("SHOPPINGTOPIC"), "Shopping", "A crowded mall, A hard bargain, Promotion...", R.drawable.shopping, Color.rgb(249, 69, 32)));


        allTopics.add(new TopicItem(AppUtils.topicIds.get("SMALLTALKS"), "Small Talks", "Living on the moon, Social networking, Nuclear programs...", R.drawable.smalltalks, Color.rgb(73, 159, 247)));


        allTopics.add(new TopicItem(AppUtils.topicIds.get("TRAVEL_TRANSPORT"), "Travel and Transport", "On the bus, Travelling by plane, Missing the train to...", R.drawable.travel, Color.rgb(245, 171, 27)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("BANK"), "Money - Bank - Business", "Spending millions of dollars, The stock market, How is your business?...", R.drawable.bank, Color.rgb(101, 195, 152)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("MEDIA"), "Media", "A video clip, Watching TV, An advertisement,...", R.drawable.media, Color.rgb(218, 132, 239)));

        // Levels of 1 or lower leave out this topic and Law and Crime below.
        if (levelId > 1) {
            allTopics.add(new TopicItem(AppUtils.topicIds.get("WORK_JOBS"), "Work and Jobs", "Being a pilot, Find a job, Preparing for an interview...", R.drawable.work, Color.rgb(237, 140, 62)));
        }

        allTopics.add(new TopicItem(AppUtils.topicIds.get("SERVICES"), "Services", "Booking a reservation, Where is the restroom?, At a hotel...", R.drawable.restaurant, Color.rgb(252, 89, 104)));

        if (levelId > 1) {
            allTopics.add(new TopicItem(AppUtils.topicIds.get("CRIME"), "Law and Crime", "A terrible accident, A robbery, Investigation,...", R.drawable.crime, Color.rgb(109, 118, 110)));
        }

        allTopics.add(new TopicItem(AppUtils.topicIds.get("HEALTH"), "Health", "Organic Products, A sore throat, A stomachache,...", R.drawable.health, Color.rgb(200, 70, 137)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("HOBBIES"), "Hobbies and interests", "Lily likes drawing, Spare time activities, Getting a tattoo,...", R.drawable.hobbies, Color.rgb(238, 118, 107)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("CLOTHES"), "Fashion - Clothes", "Wearing suits and ties, A new shirt, ...", R.drawable.clothes, Color.rgb(152, 144, 218)));
        allTopics.add(new TopicItem(AppUtils.topicIds.get("TECHNOLOGY"), "Science and Technology", "Laptop does not work, A film about space, ...", R.drawable.technology, Color.rgb(7, 173, 250)));
        allTopics.add(new TopicItem(AppUtils.topicIds.get("TOURISM"), "Tourism and Attractions", "Nancy’s trip to Haiti, Let's go on a picnic,...", R.drawable.tourism, Color.rgb(41, 181, 18)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("ARRANGEMENTS"), "Arrangements", "Invitation to eat out, Arranging an airport pick up, ...", R.drawable.arrangements, Color.rgb(216, 149, 42)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("SPECIAL_EVENTS"), "Special events", "King Pop Festival, New Year, Christmas, A Wedding,...", R.drawable.events, Color.rgb(252, 89, 70)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("SPORTS"), "Sports and fitness", "Climbing Everest, Running slow, watching football,...", R.drawable.sports, Color.rgb(73, 188, 38)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("FOOD_DRINK"), "Food and drink", "Making the dumplings, Green beans and pork, ...", R.drawable.foodanddrink, Color.rgb(188, 209, 48)));

        allTopics.add(new TopicItem(AppUtils.topicIds.get("PEOPLE"), "People and lifestyle", "David Archuleta, Polite manner, Drunk man,...", R.drawable.people, Color.rgb(245, 120, 37)));

        // This card uses the WEATHER_CLIMATE id, which equals the ENVIRONMENT id, so filtering by
        // it also picks up lessons tagged ENVIRONMENT.
        allTopics.add(new TopicItem(AppUtils.topicIds.get("WEATHER_CLIMATE"), "Environment - Weather - Climate", "A flood in the countryside, It's raining,...", R.drawable.weather, Color.rgb(0, 198, 255)));

        return allTopics;

    }


    /**
     * Parses every asset line as int|text|text|text with no trimming and no comment or blank-line
     * skipping. Any bad line, including a blank one, makes the whole result null.
     */
    public static ArrayList<DailyExpression> loadDailyExpressions(Context context) {
        ArrayList<DailyExpression> exampleList = new ArrayList<>();
        try {
            InputStream is = context.getAssets().open("db/dailyex.med");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // A blank line splits into one empty field, so reading strArray[1] throws and ends
                // the parse with null.
                String[] strArray = line.split("\\|");
                DailyExpression p = new DailyExpression(Integer.parseInt(strArray[0]), strArray[1], strArray[2], strArray[3]);
                exampleList.add(p);
            }
            reader.close();
        } catch (Exception e) {
            exampleList = null;
        }
        return exampleList;
    }

    /**
     * Defaults to true, so the tip shows until setShowDictGuideTip stores false.
     */
    public static boolean getShowDictGuideTip(Context ctx) {
        boolean mShow = true;
        SharedPreferences mPrefs = ctx.getSharedPreferences(prefsName, 0);
        if (mPrefs.contains(showDictGuideTipKey)) {
            mShow = mPrefs.getBoolean(showDictGuideTipKey, true);
        }
        return mShow;
    }

    /**
     * Returns the text after the last '/'. A path with no slash comes back whole, since -1 + 1 is
     * 0, and a path ending in '/' gives "".
     */
    public static String getFileName(String filePath) {
        int firstPos = filePath.lastIndexOf('/') + 1;
        int lastPos = filePath.length();
        return filePath.substring(firstPos, lastPos);
    }

    /**
     * Counterpart of saveHideAdsCount; it returns 0 when nothing has been stored.
     */
    public static int getHideAdsCount(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("spf", 0);
        return mPrefs.contains("spf_hide_ads") ? mPrefs.getInt("spf_hide_ads", 0) : 0;
    }

    public static int getKnowScore(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("spf", 0);
        return mPrefs.contains("spf_know_score") ? mPrefs.getInt("spf_know_score", 0) : 0;
    }

    /**
     * Reads lessons from the asset chosen by levelId and turns each line's topic name into an id
     * through topicIds. Any failure returns null and shows an alert with the fixed text
     * "lessonid".
     */
    public static ArrayList<Lesson> loadConversations(Context context, String levelId) {
        ArrayList<Lesson> conversationList;
        try {
            String resourcePath = "";

            // Only these two names are recognised, ignoring case; any other levelId leaves the
            // path empty.
            if (levelId.equalsIgnoreCase("easyconversation")) {
                resourcePath = "db/econvos.med";
            } else if (levelId.equalsIgnoreCase("intermediateconversation")) {
                resourcePath = "db/iconvos.med";
            }
            if (AppUtils.topicIds == null) {
                AppUtils.initTopicIds();
            }
            conversationList = new ArrayList<>();
            InputStream is = context.getAssets().open(resourcePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("//") && line.trim().length() > 0) {
                    String[] strArray = line.split("\\|");
                    int id = Integer.parseInt(strArray[0].trim());
                    String title = strArray[1].trim();
                    // The topic name must be a key in topicIds. An unknown name returns null,
                    // unboxing it into an int throws NullPointerException, and the catch below
                    // then returns null for the whole file.
                    int topicId = topicIds.get(strArray[2].trim());
                    String audioUrl = strArray[3].trim();
                    String textPath = strArray[4].trim();
                    Lesson e = new Lesson(id, title, topicId, audioUrl, textPath, 0);
                    conversationList.add(e);
                }
            }

            reader.close();
            is.close();
        } catch (Exception e) {
            conversationList = null;
            // The alert runs on the calling context, so this method must be called where a dialog
            // can be shown.
            AppUtils.showAlert(context,"lessonid");
        }
        return conversationList;
    }

    /**
     * Returns a new two-element array with the view's x and y on screen, in pixels.
     */
    public static int[] getLocationOnScreen(View view)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Counterpart of saveReadingId; 0 means nothing has been saved yet.
     */
    public static int getReadingId(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("spf", 0);
        if (mPrefs.contains("spf_reading_id")) {
            return mPrefs.getInt("spf_reading_id", 0);
        }
        return 0;
    }
    public static int getReadingId2(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("spf", 0);
        if (mPrefs.contains("spf_reading_id_2")) {
            return mPrefs.getInt("spf_reading_id_2", 0);
        }
        return 0;
    }

    /**
     * Reverse lookup from id to topic name, with SHOPPINGTOPIC reported as "SHOPPING" and
     * "SMALLTALKS" returned when nothing matches. For ids shared by two names, such as 5 or 14,
     * the result is whichever name the HashMap's iteration reaches first.
     */
    public static String getTopicName(Object topicId) {
        String topicName = "SMALLTALKS";
        if (AppUtils.topicIds == null) {
            AppUtils.initTopicIds();
        }
        for (Object key : AppUtils.topicIds.keySet()) {
            // Integer.equals matches only an Integer of equal value, so passing a Long or a String
            // such as "5" never matches and falls back to the default name.
            if (AppUtils.topicIds.get(key).equals(topicId)) {
                return key.toString().replace("SHOPPINGTOPIC", "SHOPPING");
            }
        }
        return topicName;
    }
}
