/*
 * Stand-in for the phone that runs the game: starts a MIDlet jar in MicroEmulator 2.0.4, in the emulator's
 * window (org.microemu.app.Main), or without one when the first argument is --headless (org.microemu.app.Headless,
 * under -Djava.awt.headless=true). The emulated device answers the system property with the blank name that
 * GameCanvas reads, and the MIDlet gets the attributes of the jar's manifest as its application properties. The device
 * is launcher/device.xml (beside this file): MicroEmulator's default device as a phone with a full keyboard.
 *
 * usage: java -cp "target/game-stubs.jar:target/lib/*" launcher.Emulator [--headless] [emulator options] game.jar
 */
package launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.microemu.app.Headless;
import org.microemu.app.Main;
import org.microemu.app.util.MIDletSystemProperties;

public final class Emulator {

    public static void main(String[] args) throws Exception {
        MIDletSystemProperties.applyToJavaSystemProperties = false;
        MIDletSystemProperties.setProperty("", "MicroEmulator");
        List<String> options = new ArrayList<String>(Arrays.asList(args));
        boolean headless = options.remove("--headless");
        String jar = options.remove(options.size() - 1);
        JarFile jarFile = new JarFile(jar);
        Manifest manifest = jarFile.getManifest();
        jarFile.close();
        File jad = File.createTempFile("midlet", ".jad");
        jad.deleteOnExit();
        FileOutputStream out = new FileOutputStream(jad);
        manifest.write(out);
        out.close();
        String midlet = manifest.getMainAttributes().getValue("MIDlet-1");
        options.addAll(0, Arrays.asList("--device", "launcher/device.xml"));
        options.addAll(Arrays.asList("--appclasspath", jar, midlet.substring(midlet.lastIndexOf(',') + 1).trim(),
                "--propertiesjad", jad.getPath()));
        if (headless) {
            Headless.main(options.toArray(new String[0]));
        } else {
            Main.main(options.toArray(new String[0]));
        }
    }
}
