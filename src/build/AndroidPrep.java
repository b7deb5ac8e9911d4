/*
 * Turns a directory of AAR archives plus the app's res, assets and manifest into inputs that plain
 * javac can compile. Library classes land in the classes directory, resources are rewritten in
 * place for aapt v1, and aapt produces the app's R.java, an R.txt symbol list and a resource
 * package. main runs the steps in a fixed order: it clears old output, unpacks each AAR and its
 * jars, patches resources, merges assets and runs aapt. Only after aapt succeeds does it loosen
 * the app R and write one R per library. The helpers share no state; main passes them paths under
 * the build directory.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (generate-sources): what the Android Gradle plugin would do before javac.
 * Unpacks the AARs that maven-dependency-plugin copied, puts their classes into target/classes, makes
 * their resources readable by Debian's aapt v1, merges the assets, runs aapt for the app's R.java and
 * resource package, and writes an R class for every library package (and the extra R packages named),
 * each extending the app's R so that library bytecode finds its ids.
 *
 * Usage: java src/build/AndroidPrep.java BASEDIR BUILDDIR APP_PACKAGE FRAMEWORK_APK [EXTRA_R_PACKAGE...]
 */
public class AndroidPrep {
    /**
     * Matches self-closing id declarations, which values files get back in the item type="id"
     * form.
     */
    static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    /**
     * Matches an attr declaration that puts a format before an android: name; the replacement
     * drops that format attribute.
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr format=\"[^\"]*\" name=\"android:");
    static final Pattern MANIFEST_PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Captures each nested class name of aapt's R.java, such as id or layout; each becomes a
     * subclass in every library R.
     */
    static final Pattern NESTED_CLASS = Pattern.compile("public static final class (\\w+) \\{");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]), build = Path.of(args[1]);
        String appPackage = args[2];
        Path aarFiles = build.resolve("aar-files"), aars = build.resolve("aars"), classes = build.resolve("classes");
        Path appRes = build.resolve("app-res"), assets = build.resolve("app-assets"), out = build.resolve("android");
        Path rDir = build.resolve("generated-sources/r");
        // The classes directory is not cleared, so its files are only overwritten by name; the
        // listed trees are emptied so resources from removed AARs do not linger.
        for (Path p : List.of(aars, appRes, assets, out, rDir)) deleteTree(p);
        Files.createDirectories(classes);
        Files.createDirectories(out);

        List<Path> libraries = new ArrayList<>();
        try (Stream<Path> s = Files.list(aarFiles)) {
            // Sorting keeps the library order, and with it the -S order and the asset overwrite
            // order, the same on every run.
            for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().toList()) {
                // For example foo.aar unpacks to aars/foo.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = aars.resolve(name);
                unzip(aar, dir, e -> true);
                libraries.add(dir);
                Path jar = dir.resolve("classes.jar");
                if (Files.exists(jar)) unzip(jar, classes, AndroidPrep::keepClassEntry);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> j = Files.list(libs)) {
                        for (Path lib : j.filter(p -> p.toString().endsWith(".jar")).toList()) unzip(lib, classes, AndroidPrep::keepClassEntry);
                    }
                }
                if (Files.isDirectory(dir.resolve("res"))) fixResources(dir.resolve("res"));
            }
        }

        // Copying first means fixResources rewrites the copy and never src/main/res.
        copyTree(base.resolve("src/main/res"), appRes);
        fixResources(appRes);
        Files.createDirectories(assets);
        // Later copies overwrite earlier ones: library assets in sorted order, then the app's own
        // assets win any clash.
        for (Path lib : libraries) copyTree(lib.resolve("assets"), assets);
        copyTree(base.resolve("src/main/assets"), assets);

        // The app res comes first among the -S directories, so aapt v1 takes its match over
        // library ones; --auto-add-overlay lets library directories add resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", appRes.toString()));
        for (Path lib : libraries) {
            if (Files.isDirectory(lib.resolve("res"))) {
                cmd.add("-S");
                cmd.add(lib.resolve("res").toString());
            }
        }
        cmd.addAll(List.of("-A", assets.toString(), "-I", args[3], "-J", rDir.toString(),
                "--output-text-symbols", out.toString(), "-F", out.resolve("resources.ap_").toString()));
        Files.createDirectories(rDir);
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build before any R file is touched.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path appR = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR);
        List<String> nested = new ArrayList<>();
        Matcher m = NESTED_CLASS.matcher(r);
        while (m.find()) nested.add(m.group(1));
        // aapt writes the nested classes as final; dropping final lets the library R classes below
        // extend them.
        Files.writeString(appR, r.replace("public static final class ", "public static class "));

        List<String> packages = new ArrayList<>();
        for (Path lib : libraries) {
            Path txt = lib.resolve("R.txt");
            // Only libraries with a non-empty R.txt get an R, in the package read from their
            // manifest.
            if (Files.exists(txt) && Files.size(txt) > 0) {
                Matcher pm = MANIFEST_PACKAGE.matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
                if (pm.find()) packages.add(pm.group(1));
            }
        }
        for (int i = 4; i < args.length; i++) packages.add(args[i]);
        for (String pkg : packages) {
            // The app package is skipped so aapt's own R.java is not replaced.
            if (pkg.equals(appPackage)) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            // With nested [id] and app package a.b this writes class id extends a.b.R.id, so
            // library code reading pkg.R.id.x reaches the app's field through inheritance.
            for (String n : nested) sb.append("    public static final class ").append(n).append(" extends ")
                    .append(appPackage).append(".R.").append(n).append(" {}\n");
            Path file = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.append("}\n").toString());
        }
    }

    static boolean keepClassEntry(String name) {
        // Drops module descriptors, jar manifests, multi-release copies and signature files, which
        // describe one jar and would clash in the shared classes directory.
        return !(name.equals("module-info.class") || name.equals("META-INF/MANIFEST.MF") || name.startsWith("META-INF/versions/")
                || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)"));
    }

    interface EntryFilter { boolean keep(String name); }

    static void unzip(Path zip, Path dest, EntryFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path target = dest.resolve(e.getName()).normalize();
                // An entry that still points outside dest after normalizing is skipped.
                if (!target.startsWith(dest)) continue;
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt v1 reads resources written for aapt2 once these three spellings are changed. */
    static void fixResources(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).toList()) {
                String text = Files.readString(f, StandardCharsets.UTF_8), fixed;
                // Files in values directories get both tag rewrites; every other XML file has its
                // @id/ references turned into @+id/.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    fixed = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    fixed = ANDROID_ATTR_FORMAT.matcher(fixed).replaceAll("<attr name=\"android:");
                } else {
                    fixed = text.replace("\"@id/", "\"@+id/");
                }
                // A file is written only when a rewrite changed it.
                if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source, such as a library without assets, copies nothing.
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).toList()) {
                Path target = to.resolve(from.relativize(p).toString());
                Files.createDirectories(target.getParent());
                Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path f : s.sorted((a, b) -> b.compareTo(a)).toList()) Files.delete(f);
        }
    }
}
