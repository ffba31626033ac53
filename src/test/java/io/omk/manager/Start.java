/*
 * Launches the app through a Host that prints every screen, waits five seconds for it to settle,
 * then works through the semicolon-separated steps property in order. Each step's prefix picks one
 * Host action. Its argument is the text after the first colon, and for some steps that text is
 * split again at the first '='. After each step, whether or not it was recognised, the current
 * screen is shown and, when png is set, saved as a numbered picture.
 */
package io.omk.manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app the way a phone does, against the server at -Domk.host, and prints each screen
 * that shows. -Dsteps="type:ID=TEXT;click:ID;menu:ID;back;wait:SECONDS;item:ID=N;long:ID=N;
 * swipe:ID=N;tap:TEXT;launch;offline;online" acts on the screens in turn (see the README) and
 * -Dpng=DIR saves a picture of each step. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.print = true;
        host.launch();
        host.settle(5000);
        String png = System.getProperty("png");
        int n = 0;
        // With no steps property the split yields one empty string, which the emptiness check
        // skips, as it does blanks left by a trailing ";".
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            // For a step without a colon, indexOf gives -1, so arg is the whole step; "back" and
            // the other bare steps never read it.
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("click:")) {
                host.click(arg);
            } else if (step.startsWith("menu:")) {
                host.menu(arg);
            } else if (step.startsWith("type:")) {
                // Splits at the first '=', so the text may itself hold '='. For example,
                // "type:name=a=b" types "a=b" into "name". A type step with no '=' makes
                // substring(0, -1) throw.
                host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (step.equals("back")) {
                host.back();
            } else if (step.startsWith("wait:")) {
                // Seconds become milliseconds: "wait:3" settles for 3000.
                host.settle(Long.parseLong(arg) * 1000);
            } else if (step.startsWith("item:") || step.startsWith("long:") || step.startsWith("swipe:")) {
                String id = arg.substring(0, arg.indexOf('='));
                // A non-numeric N after '=' throws NumberFormatException and ends the run.
                int index = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
                if (step.startsWith("item:")) {
                    host.item(id, index);
                } else if (step.startsWith("long:")) {
                    host.longPress(id, index);
                } else {
                    host.swipe(id, index);
                }
            } else if (step.startsWith("tap:")) {
                host.tap(arg);
            } else if (step.equals("launch")) {
                host.relaunch();
                // A relaunch gets the same five-second settle as the first launch.
                host.settle(5000);
            } else if (step.equals("offline") || step.equals("online")) {
                host.network(step.equals("online"));
            }
            // Unknown steps fall through to here too, so every step still prints a screen.
            host.show();
            if (png != null) {
                // n only counts saved pictures, so the files run step-1.png, step-2.png and on.
                host.savePng(new File(png, "step-" + (++n) + ".png"));
            }
        }
    }
}
