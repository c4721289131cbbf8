package com.garvolio.garvolioFMluozhixiang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start: launches the app as a phone would, under Robolectric against the replacement
 * server, saves a screenshot of its window to target/start-screen.png and prints the texts on
 * screen. Not part of the test run; see the README.
 */
public class StartApp extends AppTestBase {

    @Test
    public void startTheApp() throws Exception {
        launch();
        View window = fm.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; launch must leave the window measured,
        // or the width and height are 0.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // A relative path, so the file lands under the working directory of the test run.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        System.out.println("On screen: " + visibleTexts(window));
    }
}
