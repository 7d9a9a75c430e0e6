package com.RentaVan.RollerTheBall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Starts the game's activity from the manifest's launcher intent on Robolectric and prints what the
 * engine was told. -Dcalls=name[:text],... makes the game's calls, as its C# code does, in order.
 * Run with: mvn -q test -Dtest=Start -Dcalls=internalCheckSmallPhone,internalShowDialoge:hello
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private int printed;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        UnityPlayerActivity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent()
                .getClassName()).asSubclass(UnityPlayerActivity.class), launcher).setup().get();
        run("started " + launcher.getComponent().flattenToShortString());
        String calls = System.getProperty("calls", "");
        for (String call : calls.isEmpty() ? new String[0] : calls.split(",")) {
            String[] nameAndText = call.split(":", 2);
            if (nameAndText.length == 1) {
                activity.getClass().getMethod(nameAndText[0]).invoke(activity);
            } else {
                activity.getClass().getMethod(nameAndText[0], String.class).invoke(activity, nameAndText[1]);
            }
            run("called " + call);
        }
    }

    // Runs the main looper, then prints what the engine was told since the last time, and a toast.
    private void run(String what) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + what);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        for (; printed < logs.size(); printed++) {
            System.out.println(logs.get(printed).msg);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
