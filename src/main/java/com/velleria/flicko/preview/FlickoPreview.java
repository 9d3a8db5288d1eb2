/*
 * Runs an export built from the first command-line argument, then opens a desktop window that
 * hosts PreviewApp at 533 by 320.
 */
package com.velleria.flicko.preview;

import com.velleria.flicko.app.DesktopApp;
import com.velleria.java.export.BgoExporter;

public class FlickoPreview {

    public static void main(String[] args) {
        try {
            // With no argument, args[0] throws, and the catch prints the error before the window
            // is ever started.
            new BgoExporter(args[0]).export();
            new DesktopApp("flicko.preview", new PreviewApp(), 533, 320, true).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
