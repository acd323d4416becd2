// The start: under Robolectric it starts the server stand-in, launches the game's activity,
// registers Lua handles 1 to 5, then makes the UserSdk calls listed in the file that -Dcalls names.
// A line is a UserSdk method and its argument (login, getInfo, payGoods {json}, ...), or
// "click <text>" to press a button of the dialog showing, or "type <n> <text>" to fill its n-th field.
package com.zalnetec.example;

import android.app.Dialog;
import android.widget.TextView;

import com.zalnetec.userSdk.UserSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameRunner {
    /**
     * How many toasts have already been printed; report compares it with Robolectric's running
     * total to find the new ones.
     */
    private int toasts;
    /**
     * The dialog that report printed last, compared by identity, so each dialog is printed once,
     * when it first becomes the newest one showing.
     */
    private Dialog shown;

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8);
        StandInServer.start();
        // Grants every permission but turns System.exit into a SecurityException, so an exit
        // requested by the SDK ends the loop at the catch below instead of stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // setup() takes the activity through create, start and resume, so the matching UserSdk
        // lifecycle calls run before any line of the file.
        Robolectric.buildActivity(GameActivity.class).setup();
        UserSdk.registerLuaFunc(1, 2, 3, 4, 5);
        report();
        try {
            for (String line : lines) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    System.out.println("> " + line);
                    // Splitting into at most two parts keeps the spaces inside the argument:
                    // payGoods {"a": 1} becomes the name payGoods and the single argument {"a":
                    // 1}.
                    call(line.trim().split(" ", 2));
                    report();
                }
            }
        } catch (SecurityException e) {
            System.out.println("the game exits");
        } finally {
            System.setSecurityManager(null);
        }
    }

    private void call(String[] words) throws Exception {
        String arg = words.length > 1 ? words[1] : null;
        if (words[0].equals("click")) {
            System.out.println(Ui.click(arg) ? "clicked " + arg : "no button " + arg);
        } else if (words[0].equals("type")) {
            // type 2 hello world fills field 2 with hello world, and type 2 alone empties it; the
            // number must parse, or NumberFormatException ends the run.
            String[] field = arg.split(" ", 2);
            if (!Ui.type(Integer.parseInt(field[0]), field.length > 1 ? field[1] : "")) {
                System.out.println("no field " + field[0]);
            }
        } else {
            // Only public UserSdk methods taking nothing or one String are found; an unknown name
            // throws NoSuchMethodException, which ends the run.
            Method method = arg == null ? UserSdk.class.getMethod(words[0])
                    : UserSdk.class.getMethod(words[0], String.class);
            try {
                Object result = arg == null ? method.invoke(null) : method.invoke(null, arg);
                if (result != null) {
                    System.out.println(words[0] + ": " + result);
                }
            } catch (InvocationTargetException e) {
                // Unwrapping lets a SecurityException thrown by System.exit inside the SDK reach
                // the catch in run.
                throw (Exception) e.getCause();
            }
        }
    }

    /** Lets the SDK's answers come, printing each new toast and dialog, until 700 ms pass with none. */
    private void report() {
        // The window restarts at 700 ms after each new toast or dialog change, so a chain of
        // answers keeps it open: a toast seen at 300 ms moves the end to 1000 ms.
        long quiet = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < quiet) {
            Ui.settle(50);
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                quiet = System.currentTimeMillis() + 700;
            }
            Dialog dialog = Ui.dialog();
            if (dialog != shown) {
                shown = dialog;
                if (dialog != null) {
                    List<String> texts = new ArrayList<>();
                    for (TextView view : Ui.views()) {
                        // An empty field that has a hint prints the hint in brackets, so an empty
                        // field hinted account shows as [account].
                        boolean empty = view.getText().length() == 0 && view.getHint() != null;
                        texts.add(empty ? "[" + view.getHint() + "]" : view.getText().toString());
                    }
                    System.out.println("dialog: " + String.join(" | ", texts));
                }
                quiet = System.currentTimeMillis() + 700;
            }
        }
    }
}
