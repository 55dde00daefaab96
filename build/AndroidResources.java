/*
 * Prepares Android inputs for a plain JVM build. main() takes the project base directory and the
 * build output directory, unpacks the main and test AARs, builds a fresh asset database, then
 * calls aapt with the project's res folder followed by the main AARs' res folders. Only the main
 * AARs' resources reach aapt; the test AARs contribute classes only. Each external command runs in
 * the base directory, so its relative paths resolve there, and a non-zero exit from either command
 * stops the step with an exception.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step run by maven-antrun in generate-sources: unpacks the AARs that copy-dependencies put in
 * target/aars (classes into target/classes or target/test-classes, res/ into one folder per AAR),
 * makes the asset database from src/main/db/rankings.sql with sqlite3, and runs Debian's aapt to
 * write R.java and the resource apk that Robolectric loads.
 */
public class AndroidResources {

    /**
     * Joined with colons for aapt's --extra-packages, so R.java is also written under each of
     * these package names and library code that reads its own R class finds the merged resource
     * ids.
     */
    static final String[] EXTRA_PACKAGES = {"android.support.v7.appcompat", "android.support.design",
            "android.support.compat", "android.support.mediacompat", "android.support.v7.recyclerview",
            "android.support.v7.cardview", "android.support.coordinatorlayout", "android.support.transition",
            "android.support.constraint", "com.bumptech.glide"};

    public static void main(String[] args) throws Exception {
        // args[0] is where the commands run; args[1] is the output directory that every other path
        // is resolved against.
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        List<String> resDirs = new ArrayList<>();
        // Only the main unpack's res folders are kept; the test unpack's result is discarded.
        resDirs.addAll(unpack(target.resolve("aars/main"), target.resolve("classes"), target.resolve("aar-res")));
        unpack(target.resolve("aars/test"), target.resolve("test-classes"), target.resolve("aar-res-test"));

        Path assets = target.resolve("assets");
        Files.createDirectories(assets);
        Path db = assets.resolve("rankings");
        // Removed first so the script always builds the database from empty rather than adding to
        // one left by an earlier run; -bail makes sqlite3 stop at the first failing statement.
        Files.deleteIfExists(db);
        run(base, Arrays.asList("sqlite3", "-bail", db.toString(), ".read src/main/db/rankings.sql"));

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -f overwrites an existing apk, -m writes R.java into package directories under gen, and
        // --auto-add-overlay lets the later -S folders add resources the project's own res does
        // not declare; the project's res comes first, so its resources win over same-named AAR
        // ones.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", gen.toString(), "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // -I links against the framework resources installed on the system, and -F writes the
        // packaged resources.
        cmd.addAll(Arrays.asList("-A", assets.toString(), "--extra-packages", String.join(":", EXTRA_PACKAGES),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", target.resolve("resources.ap_").toString()));
        run(base, cmd);
    }

    /** Unpacks every AAR in aars: jars into classes, res/ into resRoot/NAME/res. Returns those res folders. */
    static List<String> unpack(Path aars, Path classes, Path resRoot) throws IOException {
        List<String> resDirs = new ArrayList<>();
        // A missing AAR directory gives an empty list rather than an error.
        if (!Files.isDirectory(aars)) return resDirs;
        Files.createDirectories(classes);
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            ds.forEach(files::add);
        }
        // Sorted because directory-stream order is unspecified; this keeps the unpack order and
        // the -S order the same on every run.
        Collections.sort(files);
        for (Path aar : files) {
            // For example design.aar gives the name design, so its resources go under
            // resRoot/design/res.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path res = resRoot.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    // All jars from all AARs land in one classes folder, so a class found in
                    // several of them keeps the copy unpacked last.
                    if (e.getName().equals("classes.jar") || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unzip(in, classes);
                        }
                    } else if (e.getName().startsWith("res/")) {
                        // The entry name keeps its res/ prefix, which is why the folder returned
                        // below is resRoot/NAME/res.
                        Path out = res.resolve(e.getName());
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            // An AAR with no res/ entries adds no folder.
            if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res").toString());
        }
        return resDirs;
    }

    static void unzip(InputStream jar, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Only .class entries are extracted; everything else in the jar is skipped.
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Files.copy reads only the current entry from the zip stream; the stream is left open
            // and the caller's try closes the entry stream beneath it.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void run(Path dir, List<String> cmd) throws Exception {
        // inheritIO sends the command's output and errors to the build's own console.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
