/*
 * Turns a folder of .aar archives and the app's own manifest, res and assets into one linked
 * resource package and compilable R sources by running aapt. main runs the stages in a fixed
 * order, and each later stage reads folders an earlier one fills: unpack and rewrite library
 * resources, build the extra attribute package, do one aapt link whose R.txt becomes the symbol
 * table, then derive per-library R classes from that table. A stamp file of the sorted .aar names
 * lets a repeat run skip unpacking while the set of archives is unchanged. The unzip, tree-delete
 * and process helpers are shared by all stages.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin) as `java src/build/AndroidRes.java BASEDIR TARGET ANDROID_ALL_JAR`.
 * Unpacks the AAR dependencies (classes into target/classes, res rewritten for Debian's aapt v1), builds a small
 * supplementary framework package for attributes newer than framework-res.apk, links the app's and the libraries'
 * resources with aapt into target/resources.ap_, and writes R classes plus Robolectric's test_config.properties.
 */
public class AndroidRes {
    /**
     * Passed with -I to both aapt package runs; its attribute dump also decides which attributes
     * the extra package has to define.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * copyRes skips any res folder whose -vNN qualifier is above this; with 29, values-v29 is
     * copied and values-v30 is dropped.
     */
    static final int MAX_API = 29;

    /**
     * args[0] is the project root holding src/main, args[1] the output folder, and args[2] a jar
     * whose android.R$attr supplies attribute ids; fewer than three arguments throw
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path androidAll = Paths.get(args[2]);
        Path aarFiles = target.resolve("aar-files"), aars = target.resolve("aars"), aarRes = target.resolve("aar-res");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);

        List<Path> aarList;
        // Files.list throws NoSuchFileException when target/aar-files is absent, so that folder
        // has to exist, even if empty, before this runs.
        try (Stream<Path> s = Files.list(aarFiles)) {
            // Sorting fixes the stamp text and the order of the per-library R loop below, whatever
            // order the file system lists in.
            aarList = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // Only file names go into the stamp, so replacing an archive with a same-named one of
        // other content does not trigger re-extraction.
        String stamp = aarList.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        Path stampFile = target.resolve("aars.stamp");
        // Work is redone unless the stamp matches and classes/androidx exists; the second check
        // catches a classes folder that was wiped while the stamp file survived.
        boolean fresh = !(Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(classes.resolve("androidx")));
        if (fresh) {
            // Old extractions are removed so resources of an archive no longer listed cannot reach
            // the link.
            deleteTree(aars);
            deleteTree(aarRes);
            for (Path aar : aarList) {
                // Only a trailing .aar is stripped; the rest names both the extraction folder and
                // the copied res folder, and the R loop below rebuilds the name the same way.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = aars.resolve(name);
                // Every entry is kept, since R.txt and AndroidManifest.xml from here are read
                // later when library R classes are written.
                unzip(aar, dir, e -> true);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path jar : jars) {
                    // META-INF entries are skipped except .kotlin_module files; since unzip
                    // replaces existing files, a class present in several jars ends up as the copy
                    // from the last jar unpacked.
                    unzip(jar, classes, e -> !e.startsWith("META-INF/") || e.endsWith(".kotlin_module"));
                }
                if (Files.isDirectory(dir.resolve("res"))) copyRes(dir.resolve("res"), aarRes.resolve(name));
            }
        }

        Path extra = target.resolve("framework-extra.apk");
        // The extra package depends only on the copied library res, so it is rebuilt when
        // libraries were re-extracted or when the apk is missing.
        if (fresh || !Files.exists(extra)) buildFrameworkExtra(target, aarRes, androidAll, extra);

        // Link the app's resources first, then every library's.
        Path gen = target.resolve("generated-sources/r");
        // Cleared so R.java files of packages no longer produced do not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        // The two -I includes resolve android: references against framework-res.apk and the extra
        // attributes; --output-text-symbols writes the R.txt read below into gen, and -F writes
        // resources.ap_, which the test config points at.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-I", extra.toString(), "-J", gen.toString(),
                "--output-text-symbols", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Path appRes = base.resolve("src/main/res");
        // A missing res or assets folder is simply left off the command.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        Path appAssets = base.resolve("src/main/assets");
        if (Files.isDirectory(appAssets)) cmd.addAll(List.of("-A", appAssets.toString()));
        List<Path> resDirs = new ArrayList<>();
        if (Files.isDirectory(aarRes)) {
            try (Stream<Path> s = Files.list(aarRes)) {
                // Sorted by folder name, which is the archive name, so the command line is
                // identical on every run.
                s.sorted().forEach(resDirs::add);
            }
        }
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        // A non-zero aapt exit throws here, before any R file is copied or written.
        run(cmd);

        // The app's R goes to kotlinc and javac; each library's R holds only its own symbols (from its R.txt).
        String appPackage = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
        Path rApp = target.resolve("generated-sources/r-app"), rLibs = target.resolve("generated-sources/r-libs");
        deleteTree(rApp);
        deleteTree(rLibs);
        // aapt writes the app's R.java under its package path, e.g. package com.example.app gives
        // com/example/app/R.java under gen.
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        Path appRDest = rApp.resolve(appPackage.replace('.', '/')).resolve("R.java");
        Files.createDirectories(appRDest.getParent());
        // rApp was deleted above, so the target never exists yet and the copy without
        // REPLACE_EXISTING does not fail on that.
        Files.copy(appR, appRDest);
        Map<String, String> symbols = new HashMap<>();
        // R.txt lines look like "int id foo 0x7f0a0001" or "int[] styleable Bar { 0x7f010001,
        // 0x7f010002 }"; the map keys on type and name and keeps the Java type with the value,
        // e.g. "id foo" maps to "int 0x7f0a0001".
        for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
            // The limit of 4 keeps the spaces inside an int[] initializer together in p[3].
            String[] p = line.split(" ", 4);
            if (p.length == 4) symbols.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        // Seeded with the app package, so a library sharing it gets no second R; a package named
        // by several archives is written once, for the first archive in sorted order.
        Set<String> done = new HashSet<>(Set.of(appPackage));
        for (Path aar : aarList) {
            Path dir = aars.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            Path rTxt = dir.resolve("R.txt");
            // An archive without an R.txt, or with an empty one, exposes no symbols and gets no R
            // class.
            if (!Files.exists(rTxt) || Files.size(rTxt) == 0) continue;
            // Throws IllegalStateException if the library manifest has no package attribute.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (!done.add(pkg)) continue;
            writeLibraryR(pkg, Files.readAllLines(rTxt), symbols, rLibs);
        }

        Path cfg = target.resolve("generated-test-resources/robolectric/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /**
     * Writes one library's R source, listing the symbols named in that library's R.txt but taking
     * every value from the app-wide link, since that link is what produced resources.ap_. Symbols
     * the link did not produce are dropped. For example, library line "int id title 0x7f0b0001"
     * with link entry "id title" → "int 0x7f0b0023" becomes "public static int title =
     * 0x7f0b0023;" inside class id; the fields are not final.
     */
    static void writeLibraryR(String pkg, List<String> lines, Map<String, String> symbols, Path out) throws IOException {
        // TreeMap orders the nested classes by type name, e.g. attr before id before styleable.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            String value = symbols.get(p[1] + " " + p[2]);
            if (value == null) continue;
            String[] tv = value.split(" ", 2);
            // Any type other than int[] is written as int; an int[] value is already a brace list
            // such as "{ 0x1, 0x2 }", so only "new int[] " is prefixed.
            String javaType = tv[0].equals("int[]") ? "int[]" : "int";
            String init = javaType.equals("int[]") ? "new int[] " + tv[1] : tv[1];
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static ").append(javaType).append(' ').append(p[2]).append(" = ")
                    .append(init).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        sb.append("}\n");
        Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }

    /** Attributes used by the libraries' resources that framework-res.apk (API 29) lacks, with their real ids. */
    static void buildFrameworkExtra(Path target, Path aarRes, Path androidAll, Path out) throws Exception {
        // A TreeSet keeps the names sorted, so attrs.xml comes out the same on every run.
        Set<String> used = new TreeSet<>();
        // Values files name attributes as name="android:foo" in style items and styleables;
        // layouts and drawables use them as android:foo= after whitespace, which the second
        // pattern catches.
        Pattern valuesAttr = Pattern.compile("name=\"android:([A-Za-z0-9_]+)\"");
        Pattern xmlAttr = Pattern.compile("\\sandroid:([A-Za-z0-9_]+)=");
        try (Stream<Path> s = Files.walk(aarRes)) {
            for (Path p : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(p, StandardCharsets.UTF_8);
                Matcher m = valuesAttr.matcher(text);
                while (m.find()) used.add(m.group(1));
                m = xmlAttr.matcher(text);
                while (m.find()) used.add(m.group(1));
            }
        }
        // Every attr in the framework dump is removed, leaving only names framework-res.apk does
        // not define; runOutput does not check aapt's exit status.
        String dump = runOutput(List.of("aapt", "dump", "resources", FRAMEWORK));
        Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(dump);
        while (m.find()) used.remove(m.group(1));
        StringBuilder attrs = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // A null parent confines the lookup to the given jar and the bootstrap classes; initialize
        // false reads the constants without running static initializers.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            Class<?> attr = Class.forName("android.R$attr", false, cl);
            for (String name : used) {
                int id;
                try {
                    // Public static ids are read reflectively; a name the jar's android.R$attr
                    // lacks is skipped without error and stays undefined for aapt.
                    id = attr.getField(name).getInt(null);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                // Each attribute gets a broad format and a public entry pinning its id, e.g. an id
                // of 16843008 is written as 0x1010100 because toHexString drops leading zeros.
                attrs.append("  <attr name=\"").append(name)
                        .append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n")
                        .append("  <public type=\"attr\" name=\"").append(name)
                        .append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
            }
        }
        attrs.append("</resources>\n");
        Path dir = target.resolve("framework-extra");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/attrs.xml"), attrs.toString());
        // The manifest names the package android, matching the android: prefix under which these
        // attributes are referenced.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", out.toString()));
    }

    /** Copies an AAR's res folder, rewriting what aapt v1 cannot read. */
    static void copyRes(Path res, Path dest) throws IOException {
        // Matches a -vNN qualifier at the end of the folder name or before another qualifier, e.g.
        // values-v21 or layout-v26-land.
        Pattern api = Pattern.compile("-v(\\d+)(?=$|-)");
        Map<String, String> macros = new HashMap<>();
        List<Path> files = new ArrayList<>();
        try (Stream<Path> s = Files.list(res)) {
            for (Path dir : s.collect(Collectors.toList())) {
                Matcher m = api.matcher(dir.getFileName().toString());
                // A skipped folder is neither scanned for macros nor copied.
                if (m.find() && Integer.parseInt(m.group(1)) > MAX_API) continue;
                try (Stream<Path> f = Files.list(dir)) {
                    // Only the direct children of each res folder are collected.
                    f.forEach(files::add);
                }
            }
        }
        // A macro element plus its trailing whitespace; the value text cannot contain '<'.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        // All macros from every values folder are gathered before any file is written, since
        // references can sit in any file; a name defined twice keeps the last one found.
        for (Path f : files) {
            if (!f.toString().endsWith(".xml") || !f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            // Same relative path under dest, e.g. res/layout/a.xml goes to dest/layout/a.xml.
            Path out = dest.resolve(res.relativize(f).toString());
            Files.createDirectories(out.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String text = Files.readString(f, StandardCharsets.UTF_8);
            // A reference is replaced only when a quote or '<' follows it, as a whole attribute
            // value or element text; with macro m defined as @string/x, android:text="@macro/m"
            // becomes android:text="@string/x".
            for (Map.Entry<String, String> e : macros.entrySet()) {
                text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                        .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
            }
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // The macro definitions themselves are removed once inlined.
                text = macro.matcher(text).replaceAll("");
                // Self-closing <id> elements are rewritten to the <item type="id"> form.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Percentage dimens, e.g. <dimen name="w">50%</dimen>, become fraction items.
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // Any format on an android: attr is removed, whichever order name and format
                // appear in.
                text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                text = dropDuplicateStyleableAttrs(text);
            } else {
                // Outside values folders, @id/ references become @+id/, which creates the id when
                // no file declares it.
                text = text.replace("\"@id/", "\"@+id/");
            }
            Files.writeString(out, text, StandardCharsets.UTF_8);
        }
    }

    /**
     * Keeps the first <attr> of each name within each declare-styleable and removes later ones
     * with their leading whitespace. The seen set starts over per styleable, so the same attr in
     * two styleables stays in both; text outside styleables is copied unchanged.
     */
    static String dropDuplicateStyleableAttrs(String text) {
        Matcher s = Pattern.compile("(?s)<declare-styleable[^>]*>(.*?)</declare-styleable>").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (s.find()) {
            Set<String> seen = new HashSet<>();
            // An attr is either self-closing or runs to its </attr>; [^/]*? keeps the opening tag
            // from crossing a slash before its '>'.
            Matcher a = Pattern.compile("(?s)\\s*<attr name=\"([^\"]+)\"(\\s*/>|[^/]*?>.*?</attr>)").matcher(s.group());
            StringBuilder body = new StringBuilder();
            while (a.find()) a.appendReplacement(body, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(body);
            s.appendReplacement(sb, Matcher.quoteReplacement(body.toString()));
        }
        s.appendTail(sb);
        return sb.toString();
    }

    /**
     * Returns the first package="..." anywhere in the file, found by regex rather than by XML
     * parsing, and throws IllegalStateException when none exists.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    interface EntryFilter { boolean keep(String name); }

    /**
     * Streams each file entry to its relative path under dest, overwriting existing files;
     * directory entries are skipped because parent folders are created per file.
     */
    static void unzip(Path zip, Path dest, EntryFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path lands outside dest, e.g. ../x, is skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // Copying from the ZipInputStream reads only the current entry's data.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Deletes a file or a whole tree; an absent path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before parents, e.g. a/b/c, then a/b, then a, so each
            // folder is empty when deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /**
     * The child's output goes to this process's streams; a non-zero exit throws with the first two
     * command words, e.g. "failed: aapt package".
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }

    /**
     * Stderr is merged into stdout and read to the end before waiting, so the child cannot stall
     * on a full pipe; the exit code is ignored.
     */
    static String runOutput(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }
}
