package com.rentenix.shopsave;

import android.content.Intent;

import com.rentenix.shopsave.activities.Splash_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher, Splash_activity, with the backend stand-in running, and prints
 * each screen it lands on. Steps given in -Dsteps (separated by ";") are then done one by one:
 * tap ID, touch ID, type ID TEXT, pick ID POSITION, row LIST POSITION ID, menu ID, back, wait MILLIS,
 * open CLASS [KEY=VALUE...].
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        App.start(Splash_activity.class);
        App.waitFor(() -> !(App.current() instanceof Splash_activity), 5000);
        System.out.println(App.screen());
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" +", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + step.trim());
            switch (words[0]) {
                case "tap": App.tap(words[1]); break;
                case "touch": App.touch(words[1]); break;
                case "type": App.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "pick": App.pick(words[1], Integer.parseInt(words[2])); break;
                case "row":
                    String[] row = words[2].split(" ");
                    App.tapIn(words[1], Integer.parseInt(row[0]), row[1]);
                    break;
                case "menu": App.menu(words[1]); break;
                case "back": App.back(); break;
                case "wait": App.waitFor(() -> false, Long.parseLong(words[1])); break;
                case "open":
                    Intent intent = new Intent(App.context(), Class.forName("com.rentenix.shopsave." + words[1]));
                    for (String extra : words.length > 2 ? words[2].split(" ") : new String[0]) {
                        intent.putExtra(extra.split("=", 2)[0], extra.split("=", 2)[1]);
                    }
                    App.current().startActivity(intent);
                    App.settle();
                    break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.println(App.screen());
        }
    }
}
