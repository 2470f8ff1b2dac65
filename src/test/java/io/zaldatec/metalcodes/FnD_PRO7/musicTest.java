/*
 * Drives the screen end to end. start sets the CSV that Spreadsheet reads, feeds lines to
 * Form.main through standard input, and returns standard output, which the tests match against
 * rows, Playing lines and Error alerts. Other tests call the runtime primitives and the frame's
 * selectors directly, with Form.activeForm set because the runtime looks everything up there.
 * printed restores the original streams even when the run throws, so a failing test doesn't leave
 * later ones reading from the fake input.
 */
package io.zaldatec.metalcodes.FnD_PRO7;

import static org.junit.Assert.*;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.Player;
import com.google.youngandroid.runtime;

import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.WrongType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class musicTest
{
    interface Run
    {
        void run() throws Exception;
    }

    // Runs r with these input lines on standard input; returns what it prints.
    static String printed(String input, Run r) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(printed, true));
        try {
            r.run();
        }
        finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }

    // Starts the screen as the README does, with this sheet and these input lines.
    static String start(String csv, String input) throws Exception {
        // A system property, so it stays in force for later tests until another start replaces it.
        System.setProperty("spreadsheet.csv", csv);
        return printed(input, () -> Form.main(new String[] { "io.zaldatec.metalcodes.FnD_PRO7.music" }));
    }

    /**
     * Returns the RuntimeException that r throws; if r returns normally, the test fails with
     * AssertionError.
     */
    static RuntimeException error(Runnable r) {
        try {
            r.run();
        }
        catch (RuntimeException ex) {
            return ex;
        }
        throw new AssertionError("no error");
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        // back finishes the form, so main's loop stops before it reads 1 and nothing is played.
        String out = start("stubs/songs.csv", "back\n1\n");
        assertTrue(out.startsWith("== music =="));
        assertFalse(out.contains("Playing"));
    }

    @Test
    public void listsOneRowPerSongWithItsFileName() throws Exception {
        String out = start("stubs/songs.csv", "");
        // Four rows are expected, numbered from 1, so no line starts with 5.
        assertTrue(out.contains("1. m.png  Thunder Road.mp3  [Play]\n"));
        assertTrue(out.contains("3. m.png  Blue Night.mp3  [Play]\n"));
        assertTrue(out.contains("4. m.png  intro.mp3  [Play]\n"));
        assertFalse(out.contains("5."));
    }

    @Test
    public void emptyColumnShowsNoRowsAndNoError() throws Exception {
        Path csv = Files.createTempFile("songs", ".csv");
        // The only line has an empty first cell, so column A holds nothing and only the title is
        // printed.
        Files.writeString(csv, ",b.mp3\n");
        assertEquals("== music ==\n", start(csv.toString(), ""));
    }

    @Test
    public void missingSheetIsShownAsError() throws Exception {
        // ReadColumn's NoSuchFileException is not a RuntimeException, so callComponentMethod wraps
        // it in one whose message is the exception's class and text. The Initialize handler's
        // handle call then catches it and shows it as an alert.
        assertTrue(start("no/such.csv", "").contains("Error: java.nio.file.NoSuchFileException: no/such.csv"));
    }

    @Test
    public void playsTheChosenSong() throws Exception {
        assertTrue(start("stubs/songs.csv", "2\n").contains("Playing music/metal/Iron Heart.mp3\n"));
    }

    @Test
    public void wrongNumberShowsTheErrorAndTheScreenGoesOn() throws Exception {
        // Rows 0 and 5 both lie outside 1 to 4. Each gives an alert, and the loop goes on to play
        // row 1.
        String out = start("stubs/songs.csv", "0\n5\n1\n");
        assertTrue(out.contains("Error: Invalid list operation: Select list item: Attempt to get item number 0 of a list of length 4"));
        assertTrue(out.contains("Attempt to get item number 5 of a list of length 4"));
        assertTrue(out.endsWith("Playing music/rock/Thunder Road.mp3\n"));
    }

    @Test
    public void primitivesReportUnboundAndBadArguments() {
        music$frame0 frame0 = new music$frame0();
        frame0.$list = Object.class.getPackage();
        assertEquals("Unbound Variable: The variable list is not bound in the current context", error(() -> frame0.lambda$Fn14.applyN(1)).getMessage());
        LList songs = LList.list1("a/b.mp3");
        assertEquals("Bad arguments to select list item: The operation select list item cannot accept the arguments: [[a/b.mp3], x]",
            error(() -> runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem, LList.list2(songs, "x"), music.Lit107, "select list item")).getMessage());
        assertTrue(error(() -> runtime.callYailPrimitive(runtime.yail$Mnlist$Mnlength, LList.list1(null), music.Lit111, "length of list")).getMessage()
            .startsWith("Bad arguments to length of list"));
        // " 1" is accepted because the number coercion trims the text before parsing it.
        assertEquals("a/b.mp3", runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem, LList.list2(songs, " 1"), music.Lit107, "select list item"));
    }

    @Test
    public void formEnvironmentAndGlobalsThroughTheSelectors() {
        music m = new music();
        // The global calls go through Form.activeForm, so the new screen is made active first.
        Form.activeForm = m;
        Symbol x = Symbol.valueOf("x");
        assertEquals(Boolean.FALSE, m.is$Mnbound$Mnin$Mnform$Mnenvironment.applyN(x));
        assertEquals("none", m.lookup$Mnin$Mnform$Mnenvironment.applyN(x, "none"));
        m.add$Mnto$Mnform$Mnenvironment.applyN(x, "bound");
        assertEquals("bound", m.lookup$Mnin$Mnform$Mnenvironment.applyN(x));
        assertEquals(Boolean.TRUE, m.is$Mnbound$Mnin$Mnform$Mnenvironment.applyN(x));
        m.add$Mnto$Mnglobal$Mnvar$Mnenvironment.applyN(music.Lit3, "songs");
        assertEquals("songs", runtime.lookupGlobalVarInCurrentFormEnvironment(music.Lit3, null));
        // lookup-handler joins the two names with $ and finds the handler that the constructor
        // bound.
        assertEquals(m.music$Initialize, m.lookup$Mnhandler.applyN("music", "Initialize"));
    }

    @Test
    public void typeChecksOfTheSelectors() {
        music m = new music();
        // match1 and match2 return 0 when the arguments fit the selector and a nonzero code
        // otherwise, here for a string where a Symbol is expected.
        assertEquals(-786431, m.frame.match1(m.lookup$Mnin$Mnform$Mnenvironment, "x", new CallContext()));
        assertEquals(-786431, m.frame.match2(m.add$Mnto$Mnform$Mnenvironment, "x", 1, new CallContext()));
        assertEquals(0, m.frame.match2(m.lookup$Mnin$Mnform$Mnenvironment, Symbol.valueOf("x"), 1, new CallContext()));
        Player player = new Player(m);
        assertEquals(0, m.frame.match4(m.dispatchEvent, player, "Player1", "Completed", new Object[0], new CallContext()));
        assertEquals(-786428, m.frame.match4(m.dispatchEvent, player, "Player1", "Completed", "no array", new CallContext()));
        assertEquals(0, m.frame.match4(m.dispatchGenericEvent, player, "Completed", Boolean.TRUE, new Object[0], new CallContext()));
        assertEquals(0, m.frame.match1(m.process$Mnexception, new RuntimeException("x"), new CallContext()));
        assertTrue(error(() -> m.lookup$Mnin$Mnform$Mnenvironment.applyN("x")) instanceof WrongType);
        assertTrue(error(() -> m.dispatchEvent.applyN(m, "music", "Initialize", "no array")).getMessage().startsWith("Argument #4"));
        // Selector 6 has no procedure, so applying it throws IllegalArgumentException.
        assertTrue(error(() -> new ModuleMethod(m.frame, 6, null, 0).applyN()) instanceof IllegalArgumentException);
    }

    @Test
    public void dispatchRunsTheHandlerAndShowsItsError() throws Exception {
        // start leaves the started screen as Form.activeForm, with its songs in g$songs, for the
        // calls below.
        start("stubs/songs.csv", "");
        music m = (music) Form.activeForm;
        Object list = m.lookupInFormEnvironment(music.Lit6);
        String out = printed("", () -> {
            // Row 4 plays intro.mp3. "four" fails the number coercion and shows an alert, yet
            // dispatch still returns true. Click has no handler, so it gives false.
            assertEquals(Boolean.TRUE, m.dispatchEvent.applyN(list, "ColinTreeListView1", "ExtraButtonClick", new Object[] { 4 }));
            assertEquals(Boolean.TRUE, m.dispatchEvent.applyN(list, "ColinTreeListView1", "ExtraButtonClick", new Object[] { "four" }));
            assertEquals(Boolean.FALSE, m.dispatchEvent.applyN(list, "ColinTreeListView1", "Click", new Object[0]));
        });
        assertEquals("Playing intro.mp3\nError: Bad arguments to select list item: The operation select list item cannot accept the arguments: "
            + "[[music/rock/Thunder Road.mp3, music/metal/Iron Heart.mp3, music/jazz/live/Blue Night.mp3, intro.mp3], four]\n", out);
    }
}
