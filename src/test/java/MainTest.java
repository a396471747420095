/*
 * Drives the main MIDlet under the headless emulator by calling its command handler directly and
 * polling the display until the expected screen appears. start captures the app and its Display in
 * static fields that every helper reads, so each test must call it first. go compares the screen
 * before and after an action and waits for the right title. pick, send, save and expectErrors
 * build on go, and serially runs painting and key handling on the event thread. records and day
 * read the store back and format dates the way the records are expected to hold them.
 */
import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Starts the MIDlet main in MicroEmulator's headless mode, each test with a new memory record
 * store, and drives it as the phone does.
 */
public class MainTest {
    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000), used to move chosen dates three or ten days
     * back.
     */
    static final long DAY = 86400000L;
    /**
     * Set by start and read by every helper, so the helpers act on the newest MIDlet instance.
     */
    static main app;
    static Display display;

    /**
     * Like Runnable but may throw checked exceptions, so lambdas can call emulator and record
     * store methods.
     */
    interface Action { void run() throws Exception; }

    /** Starts main and waits for its main menu. */
    static List start() throws Exception {
        // The bridge keeps its current MIDlet across tests, so the old instance is remembered to
        // tell the new one apart.
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "main"});
        // Both checks are needed: the MIDlet must change and must be main before the cast below.
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getCurrentMIDlet() instanceof main);
        app = (main) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(app);
        // A null action accepts the screen already shown once its title is "Quran".
        return (List) go(null, "Quran");
    }

    /** Waits at most five seconds for the condition. */
    static void waitUntil(BooleanSupplier condition) throws Exception {
        // 500 polls of 10 ms give the five-second limit.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        // Checked again so that a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the action, then waits for a new screen of that title (null: a canvas). */
    static Displayable go(Action action, String title) throws Exception {
        // Taken before the action runs, so a screen left unchanged by the action never satisfies
        // the wait.
        Displayable before = display.getCurrent();
        if (action != null) {
            action.run();
        }
        waitUntil(() -> {
            Displayable now = display.getCurrent();
            // With an action, the same screen object does not count even if its title matches;
            // without one, it does.
            return now != null && (now != before || action == null)
                    && (title == null ? now instanceof Canvas : title.equals(now.getTitle()));
        });
        return display.getCurrent();
    }

    /** Selects a row of the current IMPLICIT list. */
    static Displayable pick(int row, String title) throws Exception {
        // The cast fails if the current screen is not a List, so callers must be on a list screen.
        List list = (List) display.getCurrent();
        return go(() -> {
            list.setSelectedIndex(row, true);
            // The row is selected before SELECT_COMMAND is sent, so the handler reads the intended
            // row.
            app.commandAction(List.SELECT_COMMAND, list);
        }, title);
    }

    /**
     * Sends the command as if its soft key were pressed on the screen, then waits for the titled
     * screen.
     */
    static Displayable send(Command c, Displayable screen, String title) throws Exception {
        return go(() -> app.commandAction(c, screen), title);
    }

    /** Types sura and ayat, then a date sent with Ok or Cancel unless it is null, then [Save]. */
    static void save(String sura, String ayat, Date date, Command dateCommand) throws Exception {
        // Rows used on the Recitation list are 0 sura, 1 ayat, 2 date and 4 Save, and Save returns
        // to the main menu.
        pick(0, "Recitation");
        TextBox box = (TextBox) pick(0, "Sura No.");
        box.setString(sura);
        send(main.okCommand, box, "Recitation");
        box = (TextBox) pick(1, "Ayat No.");
        box.setString(ayat);
        send(main.okCommand, box, "Recitation");
        if (date != null) {
            Form form = (Form) pick(2, "Enter Date");
            ((DateField) form.get(0)).setDate(date);
            // Cancel also returns to Recitation; the second test shows a cancelled date is not
            // stored.
            send(dateCommand, form, "Recitation");
        }
        pick(4, "Quran");
    }

    /** Runs the action on the emulator's event thread, which also paints, and waits for it. */
    static void serially(Action action) throws Exception {
        // A one-slot array lets the lambda hand its exception back, since captured locals must be
        // effectively final.
        Exception[] thrown = new Exception[1];
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(() -> {
            try {
                action.run();
            } catch (Exception e) {
                thrown[0] = e;
            } finally {
                done.countDown();
            }
        });
        // Fails if the event thread does not run the action within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        if (thrown[0] != null) {
            // Rethrown on the test thread so a failure inside the event thread fails the test.
            throw thrown[0];
        }
    }

    static String[] records() throws Exception {
        // Passing false opens only an existing store; record ids start at 1, hence i + 1 below.
        RecordStore store = RecordStore.openRecordStore("recdata", false);
        String[] all = new String[store.getNumRecords()];
        for (int i = 0; i < all.length; i++) {
            all[i] = new String(store.getRecord(i + 1));
        }
        return all;
    }

    static String day(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(millis));
        // Calendar months start at 0, so month index 2 is written as 3, giving for example "5/3/"
        // followed by the year.
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    @Test
    public void startShowsMenuAndTickerOfLastSave() throws Exception {
        List menu = start();
        String[] items = {"Recitation", "Records", "Report", "Suras", "About"};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getString(i));
        }
        save("2", "10", null, null);
        assertEquals("Last Recitation: 2 (al-Bakrah):10 On date: Today", menu.getTicker().getString());
    }

    @Test
    public void saveStoresBaselineThenOffsetWithChosenDate() throws Exception {
        start();
        long now = System.currentTimeMillis();
        save("2", "10", null, null);
        save("4", "5", new Date(now - 3 * DAY), main.cancelCommand);
        save("4", "6", new Date(now - 3 * DAY), main.okCommand);
        save("17", "1", null, null);
        // Each record is date;sura:ayat;offset; the first save stores offset 0, and the cancelled
        // date leaves today's date on 4:5.
        assertArrayEquals(new String[] {day(now) + ";2:10;0", day(now) + ";4:5;481",
                day(now - 3 * DAY) + ";4:6;1", day(now - 3 * DAY) + ";17:1;1531"}, records());
    }

    @Test
    public void recordsTableShowsNewestFirst() throws Exception {
        start();
        save("2", "10", null, null);
        save("2", "20", null, null);
        // Row 1 opens a canvas, so no title is expected.
        RecordListCanvas table = (RecordListCanvas) pick(1, null);
        StringBuffer drawn = new StringBuffer();
        // Only drawString is recorded; the other drawing calls are ignored, so drawn holds just
        // the table text.
        serially(() -> table.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.append(s).append(' ');
            }
            public void setColor(int r, int g, int b) { }
            public void setFont(Font font) { }
            public void fillRect(int x, int y, int w, int h) { }
            public void drawRect(int x, int y, int w, int h) { }
            public void drawLine(int x1, int y1, int x2, int y2) { }
        }));
        String d = day(System.currentTimeMillis());
        // Drops the last five characters, "/" and a four-digit year, leaving day/month as the
        // table shows it.
        d = d.substring(0, d.length() - 5);
        // The newest save, 2:20 with offset 10, comes before 2:10 with offset 0.
        assertEquals(d + " 2:20 10 " + d + " 2:10 0 ", drawn.toString());
        // A second paint on real image graphics runs the drawing calls the stub ignored.
        serially(() -> table.paint(Image.createImage(table.getWidth(), table.getHeight()).getGraphics()));
        send(main.backCommand, table, "Quran");
    }

    @Test
    public void reportSumsOffsetsOfLastSevenDays() throws Exception {
        List menu = start();
        // The report is opened once on an empty store before returning to the menu.
        pick(2, "Weekly Average");
        go(() -> display.setCurrent(menu), "Quran");
        save("2", "10", null, null);
        save("4", "5", null, null);
        // Dated ten days back, so outside the seven days; 481 / 7 in integer division gives 68.
        save("5", "1", new Date(System.currentTimeMillis() - 10 * DAY), main.okCommand);
        Form report = (Form) pick(2, "LastWeek Report");
        String text = ((StringItem) report.get(0)).getText();
        assertTrue(text, text.endsWith("Ayats : 481\n\nAverage : 68"));
    }

    @Test
    public void suraTableScrollsToLastRowAndStops() throws Exception {
        start();
        RecordListCanvas table = (RecordListCanvas) pick(3, null);
        Image image = Image.createImage(table.getWidth(), table.getHeight());
        // Each round sends both the DOWN game key and KEY_NUM8, 240 presses in all, far past the
        // end of the table.
        for (int i = 0; i < 120; i++) {
            serially(() -> {
                table.keyPressed(table.getKeyCode(Canvas.DOWN));
                table.keyPressed(Canvas.KEY_NUM8);
                table.paint(image.getGraphics());
            });
        }
        java.lang.reflect.Field selected = RecordListCanvas.class.getDeclaredField("selectedRow");
        selected.setAccessible(true);
        // The private selected row must stay at 114 however many more presses follow.
        assertEquals(114, selected.getInt(table));
    }

    @Test
    public void aboutShowsAlertThenSplashAndBackReturns() throws Exception {
        start();
        Alert about = (Alert) pick(4, "About");
        // The emulator's Alert keeps its default listener in a private static field; sending
        // DISMISS_COMMAND to it acts as the alert closing.
        java.lang.reflect.Field done = Alert.class.getDeclaredField("defaultListener");
        done.setAccessible(true);
        SplashCanvas splash = (SplashCanvas) go(() -> ((CommandListener) done.get(null))
                .commandAction(Alert.DISMISS_COMMAND, about), null);
        serially(() -> splash.paint(Image.createImage(splash.getWidth(), splash.getHeight()).getGraphics()));
        send(main.backCommand, splash, "Quran");
    }

    @Test
    public void exitDestroysMidlet() throws Exception {
        List menu = start();
        app.commandAction(main.exitCommand, menu);
        // After exit the bridge's current MIDlet is the launcher again.
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    /** Types each value into the box, sends Ok and expects the Error alert. */
    static void expectErrors(TextBox box, String... values) throws Exception {
        for (String value : values) {
            // Each value is typed and sent on its own, and the Error alert must follow each one.
            go(() -> {
                box.setString(value);
                app.commandAction(main.okCommand, box);
            }, "Error");
        }
    }

    @Test
    public void invalidSuraAyatOrSaveShowsErrorAndStoresNothing() throws Exception {
        List menu = start();
        save("2", "10", null, null);
        pick(0, "Recitation");
        TextBox sura = (TextBox) pick(0, "Sura No.");
        // Empty, 0 and 115 are refused, and so is 1 after 2:10 has been saved.
        expectErrors(sura, "", "0", "115", "1");
        List recitation = (List) send(main.cancelCommand, sura, "Recitation");
        // After the errors, Cancel leaves the sura from the last save.
        assertEquals("Sura: 2 (al-Bakrah)", recitation.getString(0));
        send(main.cancelCommand, recitation, "Quran");
        pick(0, "Recitation");
        TextBox ayat = (TextBox) pick(1, "Ayat No.");
        expectErrors(ayat, "", "0", "287", "10");
        List list = (List) send(main.cancelCommand, ayat, "Recitation");
        // Save with no new position shows Error and writes nothing.
        pick(4, "Error");
        assertEquals(1, records().length);
        // A failing store: the save shows an error and keeps the last position.
        RecordStore.openRecordStore("recdata", false).closeRecordStore();
        // The Error alert is still current, so the Recitation list is shown again directly.
        go(() -> display.setCurrent(list), "Recitation");
        sura = (TextBox) pick(0, "Sura No.");
        sura.setString("3");
        send(main.okCommand, sura, "Recitation");
        // With the store closed, Save shows Error; no record is added and the ticker keeps the
        // last position.
        pick(4, "Error");
        assertEquals(1, records().length);
        assertEquals("Last Recitation: 2 (al-Bakrah):10 On date: Today", menu.getTicker().getString());
    }
}
