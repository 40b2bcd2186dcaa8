/*
 * Drives the Stress v. Strain window as a user would. Each test starts the program, finds its
 * StressComponent, clicks buttons, fills and answers option-pane dialogs, and sends mouse presses,
 * then checks the component's public fields and the dialog texts. A dialog step follows a fixed
 * order: click opens it, dialog(title) waits until it shows, fill sets its fields, and answer
 * presses a button and waits for it to close. Calls that change Swing state go through the event
 * thread, and the test thread polls for dialogs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Goes through the program as a user does, under a display (Xvfb): real buttons, real dialogs,
 * mouse presses dispatched to the component.
 */
public class StressVStrainTest {

    /**
     * Set by start and read by every test and by close; it is the first StressComponent found in
     * the frame titled "Stress v. Strain".
     */
    StressComponent comp;

    @Before
    public void start() throws Exception {
        // The frames are scanned as soon as main returns, with no waiting.
        StressVStrain.main(new String[0]);
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "Stress v. Strain".equals(f.getTitle())) {
                comp = find(f, StressComponent.class).get(0);
            }
        }
    }

    @After
    public void close() throws Exception {
        // invokeAndWait makes dispose finish before the next test's start scans the frames.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(comp).dispose());
    }

    @Test
    public void startOpensTheWindowWithItsThreeButtons() {
        List<String> names = new ArrayList<>();
        for (AbstractButton b : find(comp, AbstractButton.class)) { names.add(b.getText()); }
        // The names come in component-tree order, so this also checks the order of the buttons.
        assertEquals(List.of("New Deformation", "Background", "About"), names);
        assertEquals(800, SwingUtilities.getWindowAncestor(comp).getWidth());
    }

    @Test
    public void newDeformationChecksItsFieldsAndReportsTheMatrix() throws Exception {
        click(comp, "New Deformation");
        // A step count of 0 is rejected: the dialog stays open and only that field is emptied.
        fill(dialog("Input Deformation Parameters"), "2", "1", ".5", "0");
        answer(dialog("Input Deformation Parameters"), "OK");
        assertEquals(List.of("2", "1", ".5", ""), fields(dialog("Input Deformation Parameters")));
        // A non-number in the first field is blanked the same way, and the other fields keep their
        // text.
        fill(dialog("Input Deformation Parameters"), "abc", "1", ".5", "5");
        answer(dialog("Input Deformation Parameters"), "OK");
        assertEquals(List.of("", "1", ".5", "5"), fields(dialog("Input Deformation Parameters")));
        answer(dialog("Input Deformation Parameters"), "Cancel");
        // An empty task on the event thread lets the Cancel handling finish before the flags are
        // read.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(comp.input);
        assertFalse(comp.pressed);

        String message = deform("2", "1", ".5", "5");
        // 1.15 is 2 to the power 1/5 and 0.87 is .5 to the power 1/5, so the reported matrix is
        // per increment, not the whole deformation.
        assertTrue(message, message.contains("through 5 increments"));
        assertTrue(message, message.contains("x position by 1.15 x and 0.19 y"));
        assertTrue(message, message.contains("y position by 0.00 x and 0.87 y"));
    }

    @Test
    public void leftPressStepsForwardAndRightOrCtrlPressStepsBack() throws Exception {
        deform("2", "1", ".5", "5");
        // Six forward presses leave k at 5, because stepping stops at the step count.
        for (int i = 0; i < 6; i++) { press(InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1); }
        assertEquals(5, comp.k);
        assertEquals("5.05", comp.numform2.format(comp.ellip));
        assertEquals("5.9", comp.numform1.format(-comp.phi));

        // A right press, or a left press with Ctrl, steps back one increment.
        press(InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
        assertEquals(4, comp.k);
        press(InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
        assertEquals(3, comp.k);
        for (int i = 0; i < 3; i++) { press(InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3); }
        assertEquals(0, comp.k);
        // After stepping back to 0, the corners return to the undeformed square, 300 to 500 across
        // and 250 to 450 down.
        double[] x = {300, 500, 500, 300}, y = {250, 250, 450, 450};
        for (int i = 0; i < 4; i++) {
            assertEquals(x[i], comp.x[i], 1e-9);
            assertEquals(y[i], comp.y[i], 1e-9);
        }
    }

    @Test
    public void withoutShearTheLongAxisFollowsTheLargerStretch() throws Exception {
        deform("2", "0", "3", "2");
        // With 2 steps, two presses reach the full deformation.
        press(InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        press(InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        // With no shear, 1.50 is 3 divided by 2, the larger stretch over the smaller.
        assertEquals("1.50", comp.numform2.format(comp.ellip));
        assertEquals(400, comp.fsx[1], 1e-6);
        assertEquals(650, comp.fsy[1], 1e-6);
    }

    @Test
    public void helpAndItsMoreInfoShowTheirImages() throws Exception {
        click(comp, "New Deformation");
        click(dialog("Input Deformation Parameters"), "Help");
        // A width of 64 shows that the image loaded and is not an empty icon.
        assertEquals(64, dialog("Help - The Deformation Matrix").getIcon().getIconWidth());
        answer(dialog("Help - The Deformation Matrix"), "More Info");
        assertEquals(64, dialog("Help - Incremental Strain").getIcon().getIconWidth());
        answer(dialog("Help - Incremental Strain"), "OK");
        answer(dialog("Input Deformation Parameters"), "Cancel");
    }

    @Test
    public void backgroundAndItsMoreInfoOpen() throws Exception {
        click(comp, "Background");
        JOptionPane first = dialog("Scientific Background");
        assertTrue(first.getMessage().toString().startsWith("The point of this program"));
        answer(first, "More Info");
        // Both dialogs have the same title, and answer waits for the first to close, so this finds
        // the second.
        JOptionPane second = dialog("Scientific Background");
        assertTrue(second.getMessage().toString().startsWith("The first-order difference"));
        answer(second, "OK");
    }

    @Test
    public void aboutShowsItsImage() throws Exception {
        click(comp, "About");
        JOptionPane about = dialog("About");
        assertTrue(about.getMessage().toString().startsWith("Stress v. Strain 1.4.1"));
        assertEquals(64, about.getIcon().getIconWidth());
        answer(about, "OK");
    }

    /** Runs New Deformation with these values and answers the message; returns its text. */
    String deform(String kx, String gamma, String ky, String steps) throws Exception {
        click(comp, "New Deformation");
        fill(dialog("Input Deformation Parameters"), kx, gamma, ky, steps);
        answer(dialog("Input Deformation Parameters"), "OK");
        JOptionPane message = dialog("Message");
        answer(message, "OK");
        // The pane keeps its message after its dialog closes.
        return message.getMessage().toString();
    }

    void press(int modifiers, int button) throws Exception {
        // invokeAndWait means the component has handled the press before this returns. The
        // modifiers carry the button masks, and the button is passed separately.
        SwingUtilities.invokeAndWait(() -> comp.dispatchEvent(new MouseEvent(comp,
                MouseEvent.MOUSE_PRESSED, 0, modifiers, 600, 600, 1, false, button)));
    }

    /**
     * Searches depth first, adding each match before its children, so matches nested inside a
     * matching container are found as well.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) { found.add(type.cast(child)); }
            if (child instanceof Container) { found.addAll(find((Container) child, type)); }
        }
        return found;
    }

    /** Waits for the showing dialog with this title and returns its option pane. */
    static JOptionPane dialog(String title) throws Exception {
        // Polls 100 times at 50 ms, about five seconds, and returns the first JOptionPane of the
        // first matching dialog.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                    return find((JDialog) w, JOptionPane.class).get(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Presses the button later on the event thread, as a modal dialog may open from it. */
    static void click(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                // invokeLater keeps the test thread free: a doClick that opens a modal dialog does
                // not return until that dialog closes.
                SwingUtilities.invokeLater(b::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Presses the button and waits until the dialog has closed. */
    static void answer(JOptionPane pane, String text) throws Exception {
        // The window is taken before the click so that its closing can be watched.
        Window w = SwingUtilities.getWindowAncestor(pane);
        click(pane, text);
        // Stops waiting after about five seconds without failing; a test only fails later if it
        // depends on the window being gone.
        for (int i = 0; i < 100 && w.isShowing(); i++) { Thread.sleep(50); }
    }

    static void fill(JOptionPane pane, String... values) throws Exception {
        List<JTextField> f = find(pane, JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            // Values are set by index in component order. Extra fields keep their text, and more
            // values than fields throws IndexOutOfBoundsException.
            for (int i = 0; i < values.length; i++) { f.get(i).setText(values[i]); }
        });
    }

    static List<String> fields(JOptionPane pane) {
        List<String> texts = new ArrayList<>();
        // Reads the fields in the same order that fill writes them.
        for (JTextField f : find(pane, JTextField.class)) { texts.add(f.getText()); }
        return texts;
    }
}
